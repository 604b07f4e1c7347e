/*
 * Hosts the screen where the contacts of a logged presentation are assigned to contact groups.
 * onCreate inflates the layout, makes the toolbar the action bar and, on a first launch only,
 * places a new AssignContactsPresentationLogFragment in the fragment container; on re-creation the
 * FragmentManager restores the fragment itself. Each created instance is stored in a static field
 * for getInstance, and onDestroy clears that field only while it still points at the instance
 * being destroyed. Every creation also logs a Firebase SELECT_CONTENT event.
 */
package contact.reminder.ui.presentations;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;

public class AssignContactsPresentationLogActivity extends AppCompatActivity {
    private static AssignContactsPresentationLogActivity assignContactsActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = AssignContactsPresentationLogActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_contacts_presentation_log);
        // Kept static so getInstance can hand this screen to other classes. It holds the most
        // recently created instance until that instance is destroyed.
        assignContactsActivity = this;

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A restored activity already has its fragment back from the FragmentManager, and
        // replacing it again would throw away that fragment's state.
        if (savedInstanceState == null) {
            setAssignContacts();
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must run after mFirebaseAnalytics is assigned, because onCreateAnalytics calls logEvent
        // on that field.
        onCreateAnalytics();

    }

    private void onCreateAnalytics() {
        // Log that this screen was created.
        Bundle bundle = new Bundle();
        // ITEM_ID carries the class name and ITEM_NAME the lifecycle step, so events from
        // different screens can be told apart in the same event type; CONTENT_TYPE is sent empty.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns null until onCreate has run, and after the held instance is destroyed.
     */
    public static AssignContactsPresentationLogActivity getInstance(){
        return assignContactsActivity;
    }

    @Override
    protected void onDestroy() {
        // An older instance can be destroyed after a newer one was created, for example on
        // rotation; without this check it would wipe the newer reference.
        if (assignContactsActivity == this) {
            assignContactsActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds no items here; the toolbar items come from the fragment, which calls
        // setHasOptionsMenu and inflates its own menu.
        return super.onCreateOptionsMenu(menu);
    }

    public void setAssignContacts(){
        // Set and show the contacts to assign to contact groups.
        AssignContactsPresentationLogFragment assignContactsPresentationsFragment = AssignContactsPresentationLogFragment.newInstance();
        // replace removes whatever fragment sits in the container before adding the new one, and
        // setReorderingAllowed lets the FragmentManager optimise the transaction; commit runs
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, assignContactsPresentationsFragment)
                .commit();
    }
}
