/*
 * Shows a screen for choosing contacts to add to a presentation, either a stored one or one being
 * logged, by hosting an AddPresentationContactsFragment. onCreate reads the presentation id and a
 * view-type string from the intent extras, then puts the fragment for the matching type into the
 * fragment container. If the type matches neither known type, the container stays empty. The
 * activity publishes itself through a static field so that the fragment can reach its toolbar and
 * set the title. onDestroy clears that field only if it still points at this instance.
 */
package contact.reminder.ui.presentations;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.presenters.AddPresentationContactsViewType;

public class AddPresentationContactsActivity extends AppCompatActivity {

    private static final String TAG = "AddPresentationContactsActivity";

    private FirebaseAnalytics mFirebaseAnalytics;

    private long presentationId;

    private String addPresentationContactsViewType;

    private static AddPresentationContactsActivity addPresentationContactsActivity;

    private MaterialToolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_presentation_contacts);
        // Assigned before setContacts creates the fragment, so the fragment's setToolbarTitle
        // finds this activity through getInstance.
        addPresentationContactsActivity = this;

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, so the done item that the fragment adds through
        // setHasOptionsMenu appears in it.
        setSupportActionBar(toolbar);
        initToolbar(toolbar);

        Bundle extras = getIntent().getExtras();
        // With no extras, no fragment is added and presentationId keeps its default of 0.
        if (extras != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing id shows up as
            // presentation 0.
            presentationId = extras.getLong(getResources().getString(R.string.activity_add_presentation_contacts_presentation_id_extra));
            addPresentationContactsViewType = extras.getString(getResources().getString(R.string.activity_add_presentation_contacts_add_presentation_contacts_view_type_extra));

            setContacts(presentationId, addPresentationContactsViewType);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        // Logs a SELECT_CONTENT event with the class tag as the item id and "onCreate" as the
        // name, so each opening of the screen is counted.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AddPresentationContactsActivity.TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns null until the first onCreate. After that it points at the most recently created
     * activity, and is null again once that activity is destroyed.
     */
    public static AddPresentationContactsActivity getInstance() {
        return addPresentationContactsActivity;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference. Without this check, the
        // late onDestroy of an older activity would null out the current one.
        if (addPresentationContactsActivity == this) {
            addPresentationContactsActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes. Unlike the toolbar's navigation icon, it does not re-enable the done
        // item on AddPresentationActivity.
        finish();
    }

    /*
     * Φτιάχνει Toolbar
     */
    private void initToolbar(MaterialToolbar toolbar) {
        toolbar.setNavigationOnClickListener((v) -> {
            // The navigation icon re-enables the done item on a live AddPresentationActivity
            // before closing, and skips that step when none exists.
            if (AddPresentationActivity.getInstance() != null) {
                AddPresentationActivity.getInstance().setMenuItemDoneEnable();
            }

            finish();
        });
    }

    private void setContacts(long presentationId, String addPresentationContactsViewType) {
        // Both branches differ only in the enum constant passed on. The fragment gets it back as
        // the same string form and compares it again with equals.
        if (addPresentationContactsViewType.equals(AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_PRESENTATION.getAddPresentationContactsViewType())) {
            AddPresentationContactsFragment addPresentationContactsFragment = AddPresentationContactsFragment.newInstance(presentationId, AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_PRESENTATION);
            // replace removes any fragment already in the container, so running onCreate again
            // leaves a single fragment there.
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.fragment_container_view, addPresentationContactsFragment).commit();
        }
        else if (addPresentationContactsViewType.equals(AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION.getAddPresentationContactsViewType())) {
            AddPresentationContactsFragment addPresentationContactsFragment = AddPresentationContactsFragment.newInstance(presentationId, AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION);
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.fragment_container_view, addPresentationContactsFragment).commit();
        }
    }

    /**
     * Read by the fragment to set a title that counts the chosen contacts. It is null before
     * onCreate has run.
     */
    public MaterialToolbar getToolbar() {
        return toolbar;
    }
}
