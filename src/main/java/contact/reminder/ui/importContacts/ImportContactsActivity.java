/*
 * Hosts ImportContactsFragment and keeps itself in a static field for getInstance(). Back, the
 * toolbar navigation button and onDestroy each start CancelImportedContactsAsyncTask, which
 * cancels the fragment's running import task on a background thread, if there is one, and then
 * finishes the activity. When starting that task throws, back and navigation call finish directly.
 */
package contact.reminder.ui.importContacts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;

public class ImportContactsActivity extends AppCompatActivity {
    private static ImportContactsActivity importContactsActivity;

    private MaterialToolbar toolbar;

    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = ImportContactsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);

        // Stores this instance for getInstance(); onDestroy clears it only if it still points
        // here.
        importContactsActivity = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar(toolbar);

        // Runs on every onCreate, so a recreated activity replaces any restored fragment with a
        // new one.
        setImportedContacts();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    public static ImportContactsActivity getInstance() {
        return importContactsActivity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared only when it still refers to this instance, so a newer activity that has already
        // registered is kept.
        if (importContactsActivity == this) {
            importContactsActivity = null;
        }

        try {
            // Destroying the activity also stops the fragment's import task, whichever way the
            // screen closes.
            new CancelImportedContactsAsyncTask().execute();
        } catch (Exception ignore) { ignore.printStackTrace(); }
    }

    @Override
    public void onBackPressed(){
       // Back does not finish at once: the cancel task finishes the activity once the import task
       // has been told to stop.
       try {
           new CancelImportedContactsAsyncTask().execute();
       } catch (Exception ignore) { finish(); }
    }

    private void initToolbar(MaterialToolbar topAppBar) {
        topAppBar.setNavigationOnClickListener((View view) ->  {
            try {
                new CancelImportedContactsAsyncTask().execute();
            } catch (Exception ignore) { finish(); }
        });
    }

    //<editor-fold desc="Fragments">
    private void setImportedContacts() {
        ImportContactsFragment fragment = ImportContactsFragment.newInstance(1, "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, fragment)
                .commit();
    }
    //</editor-fold>

    //<editor-fold desc="Cancel Async matching contacts">
    class CancelImportedContactsAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // cancel(true) lets the fragment's running task be interrupted instead of running to
            // its end.
            if (ImportContactsFragment
                    .getInstance()
                    .getExecuteSetImportedContactsAsyncTask() != null) {

                ImportContactsFragment
                        .getInstance()
                        .getExecuteSetImportedContactsAsyncTask()
                        .cancel(true);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread after the cancel, so closing the screen always follows the
            // cancel request.
            finish();
        }
    }
    //</editor-fold >

    public MaterialToolbar getToolbar() {
        return toolbar;
    }
}
