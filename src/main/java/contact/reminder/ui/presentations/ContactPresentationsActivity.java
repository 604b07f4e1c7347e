/*
 * Shows the presentations of one contact. onCreate makes the toolbar the action bar, wires its
 * navigation button to finish, reads the contact id from the launching intent's extras under a key
 * held in a string resource, and places a ContactPresentationsFragment for that id in full view
 * mode into the container. Each creation also logs a Firebase SELECT_CONTENT event.
 */
package contact.reminder.ui.presentations;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.presenters.ContactPresentationsViewType;

public class ContactPresentationsActivity extends AppCompatActivity {
    private long contactId;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = ContactPresentationsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_presentations);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar(toolbar);

        Bundle extras = getIntent().getExtras();

        // Without extras no fragment is added and the container stays empty; with extras a new
        // fragment replaces the one in the container on every onCreate, including re-creation.
        if (extras != null) {
            // getLong returns 0 when the key is missing from the extras.
            contactId = extras.getLong(getResources().getString(R.string.activity_contact_presentations_contact_id_extra));
            setContactPresentations(contactId);

        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must run after mFirebaseAnalytics is assigned, because onCreateAnalytics calls logEvent
        // on it.
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        // Log that this screen was created.
        Bundle bundle = new Bundle();
        // Same event shape as the other screens: the class name as ITEM_ID, the lifecycle step as
        // ITEM_NAME, an empty CONTENT_TYPE.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void initToolbar(MaterialToolbar toolbar){
        // The navigation button closes this screen and returns to the one below it in the task.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void setContactPresentations(long contactId){
        // Set and show the presentations of the contact.
        ContactPresentationsFragment contactPresentationsFragment = ContactPresentationsFragment.newInstance(contactId, ContactPresentationsViewType.CONTACT_PRESENTATIONS_FULL);
        // replace removes any fragment already in the container; commit runs asynchronously.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, contactPresentationsFragment)
                .commit();
    }
}
