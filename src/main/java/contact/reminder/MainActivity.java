/*
 * Hosts the app's main screen: each bottom-navigation item swaps one fragment into the container,
 * and the floating button opens the add or import screens. A static field holds the latest created
 * instance, so other code can reach its button and toast helpers. Only a fresh start (no saved
 * state) shows the board, counts the launch, opens onboarding on the first launch and checks the
 * subscription limits. The notification extras are read on every creation and on every new intent.
 */
package contact.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import contact.reminder.helpers.SharedPreferencesHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.NotificationActionType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.addContact.AddContactActivity;
import contact.reminder.ui.board.DragContactGroupsFragment;
import contact.reminder.ui.getInTouch.GetInTouchFragment;
import contact.reminder.ui.history.HistoryFragment;
import contact.reminder.ui.importContacts.ImportContactsActivity;
import contact.reminder.ui.logContact.LogContactActivity;
import contact.reminder.ui.onboard.OnBoardingActivity;
import contact.reminder.ui.presentations.PresentationsFragment;
import contact.reminder.ui.settings.additional.datetime.DateFormatHelper;
import contact.reminder.ui.settings.additional.datetime.TimeFormatHelper;
import contact.reminder.ui.upcomingActivities.UpcomingActivitiesFragment;

import java.util.List;

/**
 * The main screen: the board, upcoming activities, history and presentations under a bottom
 * navigation, with the FAB that adds a contact. It also opens what a reminder's action asks for.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance; it stays null until the first
     * onCreate runs.
     */
    private static MainActivity mainActivity;

    private FloatingActionButton floatingActionButton;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the rest of setup, so code reached later in onCreate can already get
        // this instance through getMainActivity.
        mainActivity = this;
        // Every start reads, and every choice writes, this activity's date and time formats.
        DateFormatHelper.getInstance(this);
        TimeFormatHelper.getInstance(this);
        setContentView(R.layout.activity_main);
        // The presenter is given the application Context rather than this activity.
        NotificationsPresenter.getInstance().setContext(getApplicationContext());

        floatingActionButton = findViewById(R.id.main_floatingActionButton);
        floatingActionButton.setOnClickListener(v -> startActivity(new Intent(this, AddContactActivity.class)));
        // Returning true consumes the long press, so the click listener does not also fire.
        floatingActionButton.setOnLongClickListener(v -> { startActivity(new Intent(this, ImportContactsActivity.class)); return true; });

        BottomNavigationView bottomNavigationView = findViewById(R.id.main_bottom_navigation);
        // Returning true marks the tapped item as selected.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            showFragment(item.getItemId());
            return true;
        });
        // Null only on a real start, not on recreation, where the fragment manager restores the
        // shown fragment itself. The launch count therefore rises once per start and not per
        // rotation.
        if (savedInstanceState == null) {
            showFragment(R.id.main_navigation_board);
            int launchCount = SharedPreferencesHelper.getUserLaunchCountSharedPreferences(this);
            // Example: the first launch reads 0, opens onboarding and stores 1. The next launch
            // reads 1, skips onboarding and stores 2.
            if (launchCount == 0) {
                startActivity(new Intent(this, OnBoardingActivity.class));
            }
            SharedPreferencesHelper.saveUserLaunchCountSharedPreferences(this, launchCount + 1);
            showCancelledSubscriptionDialogs();
        }

        // Runs on recreation too, so the Intent must have its action-type extra removed once it is
        // handled.
        handleNotificationAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationAction(intent);
    }

    /**
     * Any id not matched below, the board item included, falls through to the board. Each call
     * builds a new fragment, and replace drops whatever the container held.
     */
    private void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.main_navigation_upcoming_activities) {
            fragment = UpcomingActivitiesFragment.newInstance();
        } else if (itemId == R.id.main_navigation_history) {
            fragment = new HistoryFragment();
        } else if (itemId == R.id.main_navigation_presentations) {
            fragment = PresentationsFragment.newInstance();
        } else {
            fragment = new DragContactGroupsFragment();
        }
        // commit() is asynchronous; the swap happens on a later pass of the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
    }

    /**
     * A user who is not premium (a subscription ended) and keeps more contacts or presentations
     * than the free count is told so, once each.
     */
    private void showCancelledSubscriptionDialogs() {
        PremiumManager premiumManager = PremiumManager.getInstance();
        // A null list skips the contact check. The presentation count below has no such guard.
        List<Contact> contacts = ContactGroupsPresenter.getInstance().getAllContactsFromAllContactGroupsWithoutFilterVisibility();
        if (contacts != null && premiumManager.isUserNotPremiumAndHaveUnlimitedContacts(contacts.size())) {
            premiumManager.showYouCancelSubscriptionHaveUnlimitedContactsDialog(this, contacts.size());
        }
        int presentations = PresentationsPresenter.getInstance().getAllPresentationsNotRealized().size();
        if (premiumManager.isUserNotPremiumAndHaveUnlimitedPresentations(presentations)) {
            premiumManager.showYouCancelSubscriptionHaveUnlimitedPresentationsDialog(this, presentations);
        }
    }

    /**
     * A reminder's action (get in touch or log the contact) for the contact whose id it carries;
     * its notification is dismissed.
     */
    private void handleNotificationAction(Intent intent) {
        NotificationActionType actionType = (NotificationActionType) intent.getSerializableExtra(getString(R.string.notification_action_type_extra_foreground));
        // Ordinary launches carry no action type and stop here.
        if (actionType == null) {
            return;
        }
        // Defaults to -1 when the extra is missing, which then finds no contact and returns below.
        long contactId = intent.getLongExtra(getString(R.string.notification_contact_id_extra_foreground), -1);
        NotificationManagerCompat.from(this).cancel(intent.getIntExtra(getString(R.string.notification_id_extra_foreground), -1));
        // Removing the extra makes any later call with this same Intent object return at the null
        // check.
        intent.removeExtra(getString(R.string.notification_action_type_extra_foreground));
        Contact contact;
        try {
            // get() blocks the main thread until the lookup finishes. Any exception counts as "not
            // found", and nothing opens.
            contact = new ContactsService.GetContactByIdAsyncTask(contactId).execute().get();
        } catch (Exception e) {
            contact = null;
        }
        if (contact == null) {
            return;
        }
        // Every action type other than GET_IN_TOUCH takes the log path.
        if (actionType == NotificationActionType.GET_IN_TOUCH) {
            GetInTouchPresenter.getInstance().setContact(contact);
            // Added with no container view, tagged by the class's simple name, so the fragment in
            // the main container stays in place.
            getSupportFragmentManager().beginTransaction()
                    .add(new GetInTouchFragment(null, null, null), GetInTouchFragment.class.getSimpleName())
                    .commit();
        } else {
            // The contact is handed over through the presenter singleton, not through Intent
            // extras.
            LogContactPresenter.getInstance().setContactForLog(contact);
            startActivity(new Intent(this, LogContactActivity.class));
        }
    }

    /**
     * Returns the button found in onCreate; the result is null before onCreate runs.
     */
    public FloatingActionButton getFAB() {
        return floatingActionButton;
    }

    public void showFAB() {
        floatingActionButton.show();
    }

    public void hideFAB() {
        floatingActionButton.hide();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
