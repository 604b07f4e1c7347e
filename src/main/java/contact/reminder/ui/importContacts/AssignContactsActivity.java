package contact.reminder.ui.importContacts;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;

/**
 * Holds the most recently created instance in a static field so other screens can reach it through
 * getInstance(). It is null until the first onCreate and again once that instance is destroyed.
 */
public class AssignContactsActivity extends AppCompatActivity {
    private static AssignContactsActivity assignContactsActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = AssignContactsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assign_imported_contacts);

        // This is set before the fragment is attached, so getInstance() already returns this
        // activity while the fragment is being set up.
        assignContactsActivity = this;

        final MaterialToolbar topAppBar = findViewById(R.id.toolbar);
        setSupportActionBar(topAppBar);
        initToolbar(topAppBar);

        // A recreated screen gets its fragment back from the framework, so it is added only once.
        if (savedInstanceState == null) {
            setAssignImportedContacts();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }
    /**
     * Logs a SELECT_CONTENT event whose item id is the class's simple name. It marks that this
     * screen was created.
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    public static AssignContactsActivity getInstance() {
        return assignContactsActivity;
    }

    @Override
    protected void onDestroy() {
        if (assignContactsActivity == this) {
            assignContactsActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Closes the screen directly with finish() instead of going through the default back handling.
     */
    @Override
    public void onBackPressed(){
        finish();
    }
    private void initToolbar(MaterialToolbar topAppBar) {
        topAppBar.setNavigationOnClickListener((View view) -> finish());
    }

    //<editor-fold desc="Fragments">
    public void setAssignImportedContacts() {
        AssignContactsFragment fragment = AssignContactsFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, fragment)
                .commit();
    }
    //</editor-fold>
}
