/*
 * Hosts the full list of one contact's logs by reading a contact id from the launching intent's
 * extras and placing a ContactLogsFragment in CONTACT_LOGS_FULL mode into the fragment container.
 * The toolbar's navigation button closes the screen, and each creation logs an analytics
 * select-content event tagged with the class name. If the intent carries no extras, no fragment is
 * added and contactId stays 0.
 */
package contact.reminder.ui.logContact;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.presenters.ContactLogsViewType;

public class ContactLogsActivity extends AppCompatActivity {

    private static final String TAG = ContactLogsActivity.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;
    private long contactId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_logs);

        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(materialToolbar);

        initToolbar(materialToolbar);

        // The extra's key comes from a string resource, the same key ContactLogsFragment uses when
        // it starts this activity for its view-more button.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contactId = extras.getLong(getResources().getString(R.string.activity_contact_logs_contact_id_extra));
            setContactLogs(contactId);
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        //Use Firebase Analytics to send custom events
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    private void initToolbar(MaterialToolbar materialToolbar) {
        materialToolbar.setNavigationOnClickListener(view -> finish());
    }

    private void setContactLogs(long contactId) {
        // In CONTACT_LOGS_FULL mode the fragment shows every log and keeps its view-more button
        // hidden.
        final ContactLogsFragment contactLogsFragment = ContactLogsFragment.newInstance(contactId, ContactLogsViewType.CONTACT_LOGS_FULL);

        // Replace, rather than add, means running onCreate again swaps out any fragment already in
        // the container instead of stacking a second list.
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, contactLogsFragment)
                .commit();
    }

}
