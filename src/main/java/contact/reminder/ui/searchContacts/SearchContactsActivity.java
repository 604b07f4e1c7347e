/*
 * Hosts the contact search screen. On creation it inflates its layout, makes the toolbar the
 * action bar, places a new search fragment in the fragment container and logs one analytics event
 * naming the screen. Both the toolbar's navigation button and a back press end the activity with
 * finish().
 */
package contact.reminder.ui.searchContacts;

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

public class SearchContactsActivity extends AppCompatActivity {

    private static final String TAG = "SearchContactsActivity";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_contacts);

        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, so the menu items the hosted fragment adds,
        // sort and search, are shown on it.
        setSupportActionBar(materialToolbar);
        initToolbar(materialToolbar);

        setContacts();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle analyticsBundle = new Bundle();
        // The event names this screen by its TAG, with the fixed item name onCreate and an empty
        // content type.
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly; no fragment back stack is consulted.
        finish();
    }

    private void initToolbar(MaterialToolbar materialToolbar) {
        materialToolbar.setNavigationOnClickListener(view -> finish());
    }

    private void setContacts() {
        SearchContactsFragment searchContactsFragment = SearchContactsFragment.newInstance();

        // replace removes any fragment already in the container, such as one restored after
        // recreation, before adding the new one.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, searchContactsFragment)
                .commit();
    }
}
