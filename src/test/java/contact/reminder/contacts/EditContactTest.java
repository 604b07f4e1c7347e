/*
 * Robolectric tests that edit a contact through EditContactActivity. One test reaches the screen
 * from a board card's popup menu, the other from the details screen's top bar. Each test checks
 * the stored row, the WorkManager state of the reminder work and what the board or details screen
 * shows afterwards. Saves finish the form at once while the database writes run in the background,
 * so ContactsTestHelper.settle runs before every read.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.clickPopupItem;
import static contact.reminder.contacts.ContactsTestHelper.findText;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static contact.reminder.contacts.ContactsTestHelper.itemOf;
import static contact.reminder.contacts.ContactsTestHelper.nextStarted;
import static contact.reminder.contacts.ContactsTestHelper.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.woxthebox.draglistview.BoardView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.editContact.EditContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EditContactTest {
    /**
     * Each test starts from a reset app, and the English default locale keeps locale-dependent
     * text fixed.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * get() blocks on WorkManager's future. The work is expected to exist: a null WorkInfo would
     * throw a NullPointerException here.
     */
    private static WorkInfo.State workState(String uuid) throws Exception {
        return WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfoById(UUID.fromString(uuid)).get().getState();
    }

    // From the card's menu on the board
    @Test
    public void editFromCardMenuMovesToGroupWithReminderAndSchedulesIt() throws Exception {
        // Group 1 is shown in board column 0, which is why the card is looked up in
        // getRecyclerView(0).
        long id = insertContact("Ann", 1).getContactId();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        BoardView board = main.get().findViewById(R.id.board_view);
        // The card's more-actions button opens the popup menu that holds the edit item.
        itemOf(findText(board.getRecyclerView(0), "Ann")).findViewById(R.id.contact_item_details_more_actionsButton).performClick();
        idle();
        clickPopupItem(R.id.edit);
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class,
                nextStarted(main.get(), EditContactActivity.class)).setup().get();
        idle();
        EditText name = edit.findViewById(R.id.add_contact_name_EditText);
        assertEquals("Ann", name.getText().toString());
        name.setText("Ann Brown");
        ((EditText) edit.findViewById(R.id.add_contact_problems_EditText)).setText("busy");
        ((CheckBox) edit.findViewById(R.id.add_contact_reminder_CheckBox)).setChecked(true);
        ((Spinner) edit.findViewById(R.id.add_contact_group_Spinner)).setSelection(1);
        // Pausing the board before saving lets the later resume reload it, so the card shows in
        // its new column.
        main.pause();
        edit.findViewById(R.id.add_contact_save_Button).performClick();
        // finish() happens inside the click handler, before any background work has run.
        assertTrue(edit.isFinishing());
        settle();

        Contact stored = AppDatabase.getDatabase().contactDAO().loadContactById(id);
        assertEquals("Ann Brown", stored.getName());
        assertEquals("busy", stored.getProblems());
        assertEquals(2, stored.getContactGroupId());
        assertTrue(stored.isReminder());
        // Turning the reminder on gives the contact a next contact date later than today.
        assertTrue(stored.getDifferenceBetweenTodayNextContactDateTime() > 0);
        // The first reminder UUID stored on the contact names a work that WorkManager holds as
        // ENQUEUED.
        assertEquals(WorkInfo.State.ENQUEUED, workState(stored.getContactReminderUuidList().get(0)));
        main.resume();
        idle();
        assertNotNull(findText(board.getRecyclerView(1), "Ann Brown"));
    }

    // From the details' menu: turning the reminder off cancels its work, details show the change
    @Test
    public void editFromDetailsTurnsReminderOffAndDetailsShowIt() throws Exception {
        // Group 2 is board column 1.
        long id = insertContact("Bob", 2).getContactId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BoardView board = main.findViewById(R.id.board_view);
        // give Bob a reminder first, through the form
        itemOf(findText(board.getRecyclerView(1), "Bob")).findViewById(R.id.contact_item_details_more_actionsButton).performClick();
        idle();
        clickPopupItem(R.id.edit);
        // This first edit only switches the reminder on, so the contact has work that the second
        // edit can cancel.
        EditContactActivity first = Robolectric.buildActivity(EditContactActivity.class, nextStarted(main, EditContactActivity.class)).setup().get();
        ((CheckBox) first.findViewById(R.id.add_contact_reminder_CheckBox)).setChecked(true);
        first.findViewById(R.id.add_contact_save_Button).performClick();
        settle();
        // The UUID is kept so that the second edit can be checked to cancel this same work.
        String oldWork = AppDatabase.getDatabase().contactDAO().loadContactById(id).getContactReminderUuidList().get(0);

        // A click on the card itself opens the contact's details screen.
        itemOf(findText(board.getRecyclerView(1), "Bob")).performClick();
        ActivityController<ContactDetailsActivity> details = Robolectric.buildActivity(ContactDetailsActivity.class,
                nextStarted(main, ContactDetailsActivity.class)).setup();
        idle();
        shadowOf(details.get()).clickMenuItem(R.id.contact_details_topappbar_item_edit);
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class,
                nextStarted(details.get(), EditContactActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.add_contact_needs_EditText)).setText("a loan");
        ((CheckBox) edit.findViewById(R.id.add_contact_reminder_CheckBox)).setChecked(false);
        edit.findViewById(R.id.add_contact_save_Button).performClick();
        settle();

        Contact stored = AppDatabase.getDatabase().contactDAO().loadContactById(id);
        assertEquals("a loan", stored.getNeeds());
        assertFalse(stored.isReminder());
        // With the reminder off the UUID list is null, not empty.
        assertNull(stored.getContactReminderUuidList());
        assertEquals(WorkInfo.State.CANCELLED, workState(oldWork));
        // the details screen rebuilds itself on return
        details.pause().stop().restart();
        // The new details screen is the one that the restarted activity started. If the restart
        // started none, nextStarted fails with an AssertionError.
        ContactDetailsActivity again = Robolectric.buildActivity(ContactDetailsActivity.class,
                nextStarted(details.get(), ContactDetailsActivity.class)).setup().get();
        assertEquals("a loan", ((TextView) again.findViewById(R.id.contact_details_needs_TextView)).getText().toString());
    }
}
