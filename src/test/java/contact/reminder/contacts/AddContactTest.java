/*
 * Runs the add-contact screen against a freshly reset database and WorkManager. The first test
 * goes from the main screen's floating button through every form field, a birthday and group
 * choice. It then checks the stored contact, its enqueued reminder work and the main board's
 * column. The second fixes time zone and clock to 05:00 on the contact's birthday and checks how
 * many birthday reminders are scheduled and the first one's delay. The third checks that an empty
 * name is refused and that a free user cannot save past ten contacts.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.findText;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static contact.reminder.contacts.ContactsTestHelper.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.woxthebox.draglistview.BoardView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.misc.RemindersTest;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.ui.addContact.AddContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AddContactTest {
    @Before
    public void setUp() throws Exception {
        // Each test needs a new database, WorkManager and a non-premium user, since the app's
        // singletons outlive a single test.
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Sets the text directly, without focus or keyboard events.
     */
    private static void type(AddContactActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void fabAddsContactToChosenGroupWithScheduledReminder() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.main_floatingActionButton).performClick();
        // Robolectric does not start the activity the floating button asks for, so it is built
        // from that requested intent.
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                nextStarted(main.get(), AddContactActivity.class)).setup().get();
        type(add, R.id.add_contact_name_EditText, "Ann Smith");
        type(add, R.id.add_contact_note_EditText, "met at fair");
        type(add, R.id.add_contact_needs_EditText, "a car");
        type(add, R.id.add_contact_problems_EditText, "no time");
        add.findViewById(R.id.add_contact_birthday_Button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the dialog and then confirmed with its positive button, the same way
        // a user would.
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) add.findViewById(R.id.add_contact_group_Spinner)).setSelection(1);
        // Main is paused while the add screen is in front and resumed at the end, like leaving and
        // coming back to it.
        main.pause();
        add.findViewById(R.id.add_contact_save_Button).performClick();
        // Finishing is how the screen shows the save went through.
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.add_new_contact_success), ShadowToast.getTextOfLatestToast());

        List<Contact> contacts = AppDatabase.getDatabase().contactDAO().getAllContacts();
        assertEquals(1, contacts.size());
        Contact stored = contacts.get(0);
        assertEquals("met at fair", stored.getNote());
        assertEquals("a car", stored.getNeeds());
        assertEquals("no time", stored.getProblems());
        // Group 2, the spinner's second entry.
        assertEquals(2, stored.getContactGroupId());
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(stored.getDateOfBirth());
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(17, birthday.get(Calendar.DAY_OF_MONTH));
        // group 2 has reminder 2: the next contact lies ahead, its reminder is scheduled
        assertTrue(stored.isReminder());
        // A positive difference means the next contact date lies in the future.
        assertTrue(stored.getDifferenceBetweenTodayNextContactDateTime() > 0);
        WorkManager workManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext());
        // The contact's first reminder UUID must be known to WorkManager and still waiting as
        // ENQUEUED.
        WorkInfo work = workManager.getWorkInfoById(UUID.fromString(stored.getContactReminderUuidList().get(0))).get();
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertFalse(stored.getBirthdayReminderUuidList().isEmpty());

        main.resume();
        idle();
        // Board column 1 shows the contact and column 0 does not, so the card sits in its chosen
        // group's column.
        BoardView board = main.get().findViewById(R.id.board_view);
        assertNotNull(findText(board.getRecyclerView(1), "Ann Smith"));
        assertNull(findText(board.getRecyclerView(0), "Ann Smith"));
    }

    /**
     * On the birthday itself at 05:00 (the contact's "now" read from the device's clock), that
     * day's 08:00 reminder is still ahead: fifteen are scheduled, the first for today.
     */
    @Test
    @Config(instrumentedPackages = "contact.reminder.room.entities.contact")
    public void birthdayTodayBeforeEightSchedulesTodaysReminderFirst() throws Exception {
        // The default time zone is shared by the whole JVM, so it is restored in finally even if
        // an assertion fails, and later tests don't inherit UTC.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            birthdayTodayAtFive();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void birthdayTodayAtFive() throws Exception {
        // 05:00 today in UTC, the default set by the caller.
        Calendar fiveAm = Calendar.getInstance();
        fiveAm.set(Calendar.HOUR_OF_DAY, 5);
        fiveAm.set(Calendar.MINUTE, 0);
        fiveAm.set(Calendar.SECOND, 0);
        fiveAm.set(Calendar.MILLISECOND, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        type(add, R.id.add_contact_name_EditText, "Ann Smith");
        add.findViewById(R.id.add_contact_birthday_Button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today's month and day in 1992 make the birthday fall on today.
        picker.updateDate(1992, fiveAm.get(Calendar.MONTH), fiveAm.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) add.findViewById(R.id.add_contact_group_Spinner)).setSelection(1);
        // Moves Robolectric's clock to 05:00 just before saving; because the contact entity
        // package is instrumented, its reads of the current time see this value.
        assertTrue(SystemClock.setCurrentTimeMillis(fiveAm.getTimeInMillis()));
        add.findViewById(R.id.add_contact_save_Button).performClick();
        assertTrue(add.isFinishing());

        Contact stored = AppDatabase.getDatabase().contactDAO().getAllContacts().get(0);
        // Fifteen birthday reminders are scheduled, today's included.
        assertEquals(15, stored.getBirthdayReminderUuidList().size());
        // 08:00 minus 05:00 is 3 × 3,600,000 = 10,800,000 ms of initial delay for the first one.
        assertEquals(3 * 3_600_000L, RemindersTest.storedWork(ApplicationProvider.getApplicationContext(),
                UUID.fromString(stored.getBirthdayReminderUuidList().get(0))).initialDelay);
    }

    @Test
    public void emptyNameIsRefusedAndFreeUserStopsAtTheLimit() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // The name is still empty: the screen stays open and the name field carries an error.
        add.findViewById(R.id.add_contact_save_Button).performClick();
        assertFalse(add.isFinishing());
        assertNotNull(((EditText) add.findViewById(R.id.add_contact_name_EditText)).getError());
        // Ten contacts stored straight into group 1 reach the free limit; the premium flag was
        // turned off by resetApp.
        for (int i = 0; i < 10; i++) {
            insertContact("C" + i, 1);
        }
        type(add, R.id.add_contact_name_EditText, "Eleventh");
        add.findViewById(R.id.add_contact_save_Button).performClick();
        assertFalse(add.isFinishing());
        // The eleventh save is refused and the count stays at ten.
        assertEquals(10, AppDatabase.getDatabase().contactDAO().getAllContacts().size());
    }
}
