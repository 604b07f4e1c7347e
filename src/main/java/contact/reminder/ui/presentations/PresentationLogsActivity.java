/*
 * Shows the full list of presentation logs for one contact by hosting PresentationLogsFragment.
 * onCreate sets up the toolbar, reads the contact id from the intent extras and embeds the
 * fragment. When there are no extras, no fragment is added. A creation event is logged to
 * analytics on every start.
 */
package contact.reminder.ui.presentations;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.presenters.PresentationLogsViewType;

public class PresentationLogsActivity extends AppCompatActivity {

    private static final String TAG = PresentationLogsActivity.class.getSimpleName();
    /**
     * Set only from the intent. getLong returns 0 when the key is missing from otherwise present
     * extras.
     */
    private long contactId;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation_logs);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar(toolbar);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            contactId = extras.getLong(getResources().getString(R.string.activity_presentation_logs_contact_id_extra));
            setContactLogs(contactId);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    /**
     * Logs a SELECT_CONTENT event with the class name as item id and "onCreate" as item name.
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Delegates unchanged to the superclass.
        return super.onCreateView(parent, name, context, attrs);
    }

    private void initToolbar(MaterialToolbar toolbar) {
        // The navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Embeds the logs fragment for this contact in full mode. replace keeps a single fragment in
     * the container, even after the activity is recreated.
     */
    private void setContactLogs(long contactId) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = PresentationLogsFragment.newInstance(contactId, PresentationLogsViewType.PRESENTATION_LOGS_FULL);
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, fragment)
                .commit();
    }

}
