/*
 * Robolectric tests of logging a contact. A log is entered from the upcoming card's button or from
 * a notification action, and logs are listed, edited and removed on the details screen's full log
 * list. The tests check the stored logs and the contact's last and next contact dates. They reach
 * background results by blocking on AsyncTask futures or by polling the main looper with
 * LogContactTestHelper.waitFor. The static openDetails, notificationIntent and nextStarted helpers
 * are also used by GetInTouchTest.
 */
package contact.reminder.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.datepicker.MaterialDatePicker;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.presenters.NotificationActionType;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.Log;
import contact.reminder.services.ContactsService;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactLogsRecyclerViewAdapter;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.logContact.ContactLogsActivity;
import contact.reminder.ui.logContact.ContactLogsFragment;
import contact.reminder.ui.logContact.LogContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LogContactTest {
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void upcomingCardLogStoresTheTouchAndMovesTheNextContactOn() throws Exception {
        Contact ann = LogContactTestHelper.insertContact("Ann");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_navigation_upcoming_activities);
        RecyclerView upcoming = upcomingList(main.get());
        assertEquals("No contact yet", lastContactText(upcoming));

        upcoming.getChildAt(0).findViewById(R.id.contact_item_details_log_contactButton).performClick();
        LogContactActivity logActivity = Robolectric.buildActivity(LogContactActivity.class, nextStarted(main.get(), LogContactActivity.class)).setup().get();
        // The calendar is in UTC, and the date picker gets this calendar's year, month and day.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.add(Calendar.DAY_OF_MONTH, -5);
        logActivity.findViewById(R.id.log_contact_date_Button).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        logActivity.findViewById(R.id.log_contact_time_Button).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 0 hours and 5 minutes is stored as milliseconds since midnight: 5 * 60000 = 300000,
        // checked below.
        timePicker.updateTime(0, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) logActivity.findViewById(R.id.log_contact_note_EditText)).setText("Coffee");
        logActivity.findViewById(R.id.log_contact_save_Button).performClick();

        assertTrue(logActivity.isFinishing());
        // The save has already stored the log by the time these reads run, since the reads are
        // synchronous and come straight after the click.
        List<Log> logs = ContactsService.GetContactByIdWithLogsSync(ann.getContactId()).logs;
        assertEquals(1, logs.size());
        assertEquals("Coffee", logs.get(0).getNote());
        assertEquals(5 * 60000L, logs.get(0).getTime());
        long logDate = logs.get(0).getDate().getTime();
        // execute().get() blocks until the background load returns the contact.
        Contact stored = new ContactsService.GetContactByIdAsyncTask(ann.getContactId()).execute().get();
        assertEquals(logDate, stored.getLastContactDate().getTime());
        long nextAfter = stored.getNextContactDate().getTime() - logDate;
        // The next contact date must fall 12 to 16 days after the log date. A log on day D passes
        // with a next date anywhere from D+12 to D+16.
        assertTrue(nextAfter >= 12 * DAY && nextAfter <= 16 * DAY);
        assertEquals(1, stored.getContactReminderUuidList().size());

        // Pause and resume make the board reload, and waitFor polls until the first card reads "5
        // days ago" or the attempts run out.
        main.pause().resume();
        LogContactTestHelper.waitFor(() -> "5 days ago".equals(lastContactText(main.get().findViewById(R.id.upcoming_activitiesRecyclerView))));
        assertEquals("5 days ago", lastContactText(upcomingList(main.get())));
    }

    @Test
    public void notificationLogActionOpensTheLogScreenForThatContact() throws Exception {
        Contact bob = LogContactTestHelper.insertContact("Bob");
        // The LOG_CONTACT action makes MainActivity start LogContactActivity for that contact at
        // once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notificationIntent(bob, "LOG_CONTACT")).setup().get();

        LogContactActivity logActivity = Robolectric.buildActivity(LogContactActivity.class, nextStarted(main, LogContactActivity.class)).setup().get();
        assertEquals("Bob", logActivity.getTitle().toString());
        // Saved with no date chosen, the log is dated today at midnight UTC, the value
        // MaterialDatePicker.todayInUtcMilliseconds() returns.
        logActivity.findViewById(R.id.log_contact_save_Button).performClick();
        assertEquals(1, ContactsService.GetContactByIdWithLogsSync(bob.getContactId()).logs.size());
        assertEquals(MaterialDatePicker.todayInUtcMilliseconds(), ContactsService.GetContactByIdWithLogsSync(bob.getContactId()).logs.get(0).getDate().getTime());
    }

    @Test
    public void detailsViewMoreListsAllLogsWhichCanBeEditedAndRemoved() throws Exception {
        Contact ann = LogContactTestHelper.insertContact("Ann");
        // Six logs dated one to six days before today at midnight UTC, named "note 1" to "note 6".
        // Each insert is awaited, so all six exist before the screens open.
        for (int i = 1; i <= 6; i++) {
            Log log = new Log();
            log.setDate(new Date(MaterialDatePicker.todayInUtcMilliseconds() - i * DAY));
            log.setNote("note " + i);
            new ContactsService.InsertOneLogForContactAsyncTask(ann, log).execute().get();
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        ContactDetailsActivity details = openDetails(ann);

        details.findViewById(R.id.view_more_contact_logs_Button).performClick();
        ContactLogsActivity logsActivity = Robolectric.buildActivity(ContactLogsActivity.class, nextStarted(details, ContactLogsActivity.class)).setup().get();
        TestSupport.assertUpArrow(logsActivity);
        RecyclerView list = logsActivity.findViewById(R.id.contactLogs_RecyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        long lastLogId = ContactsService.GetContactByIdWithLogsSync(ann.getContactId()).logs.stream()
                .filter(log -> log.getNote().equals("note 1")).findFirst().get().getId();
        // The newest log, "note 1" from one day ago, is at adapter position 0, so the list runs
        // newest first.
        assertEquals(0, ((ContactLogsRecyclerViewAdapter) list.getAdapter()).getPositionForItemId(lastLogId));

        list.getChildAt(0).performClick();
        Intent edit = nextStarted(logsActivity, LogContactActivity.class);
        // -1 is the default when the extra is absent, so this also checks that the position was
        // sent.
        assertEquals(0, edit.getIntExtra(logsActivity.getString(R.string.activity_log_contact_edit_contact_log_position_extra), -1));
        LogContactActivity logActivity = Robolectric.buildActivity(LogContactActivity.class, edit).setup().get();
        EditText note = logActivity.findViewById(R.id.log_contact_note_EditText);
        assertEquals("note 1", note.getText().toString());
        note.setText("edited");
        logActivity.findViewById(R.id.log_contact_save_Button).performClick();
        assertTrue(logActivity.isFinishing());
        // execute() runs on AsyncTask's serial executor, so get() returns only after tasks queued
        // on it earlier have run. The log read comes after that point.
        new ContactsService.GetContactByIdAsyncTask(ann.getContactId()).execute().get();
        List<Log> logs = ContactsService.GetContactByIdWithLogsSync(ann.getContactId()).logs;
        assertTrue(logs.stream().anyMatch(log -> log.getNote().equals("edited")));

        // The fragment's singleton is called directly to remove position 0, the edited log, and
        // the confirmation dialog's positive button is then clicked.
        ContactLogsFragment.getInstance().onRemoveContactLogClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        new ContactsService.GetContactByIdAsyncTask(ann.getContactId()).execute().get();
        logs = ContactsService.GetContactByIdWithLogsSync(ann.getContactId()).logs;
        // Six logs minus the removed one leaves five, and the edited note must be gone.
        assertEquals(5, logs.size());
        assertTrue(logs.stream().noneMatch(log -> log.getNote().equals("edited")));
    }

    static ContactDetailsActivity openDetails(Contact contact) {
        // The details screen reads its contact from the presenter singleton, so the contact is set
        // before the activity is built.
        ContactDetailsPresenter.getInstance().setContactForDetails(contact);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.activity_contact_details_title_extra), contact.getName());
        return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
    }

    static Intent notificationIntent(Contact contact, String action) {
        Context context = RuntimeEnvironment.getApplication();
        // valueOf throws IllegalArgumentException when the action string names no
        // NotificationActionType constant.
        return new Intent(context, MainActivity.class)
                .putExtra(context.getString(R.string.notification_action_type_extra_foreground), NotificationActionType.valueOf(action))
                .putExtra(context.getString(R.string.notification_contact_id_extra_foreground), contact.getContactId())
                .putExtra(context.getString(R.string.notification_id_extra_foreground), 7);
    }

    /**
     * Polls until the upcoming list exists and has at least one row, then returns it. If the
     * polling gives up, the returned list may still be null or empty.
     */
    private static RecyclerView upcomingList(MainActivity main) throws InterruptedException {
        LogContactTestHelper.waitFor(() -> main.findViewById(R.id.upcoming_activitiesRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.upcoming_activitiesRecyclerView)).getChildCount() > 0);
        return main.findViewById(R.id.upcoming_activitiesRecyclerView);
    }

    private static String lastContactText(RecyclerView list) {
        // Returns null for an empty list; otherwise the first card's last-contact text.
        if (list.getChildCount() == 0) return null;
        return ((TextView) list.getChildAt(0).findViewById(R.id.contact_item_details_last_contactTextView)).getText().toString();
    }

    /**
     * With a null target this returns the first intent that has no component, an implicit one.
     * Otherwise it returns the first intent whose component class matches. Skipped intents are
     * removed from the queue, and null comes back when none matches instead of an error.
     */
    static Intent nextStarted(android.app.Activity activity, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (target == null ? intent.getComponent() != null : intent.getComponent() == null
                || !target.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }
}
