/*
 * Removes a contact through two paths on a board that setUp builds once for each test, then checks
 * the database and the board column. The card-menu test also checks the contact's scheduled work.
 * Both tests create the contact with addThroughForm on the shared controller, start the removal,
 * and accept it through confirm, which presses the positive button of the newest dialog. settle
 * runs after confirming so the deletion is finished before the database is read back.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.addThroughForm;
import static contact.reminder.contacts.ContactsTestHelper.clickPopupItem;
import static contact.reminder.contacts.ContactsTestHelper.findText;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.itemOf;
import static contact.reminder.contacts.ContactsTestHelper.nextStarted;
import static contact.reminder.contacts.ContactsTestHelper.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RemoveContactTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BoardView board;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        // The board is looked up after idle so that its columns have already been built.
        board = main.findViewById(R.id.board_view);
    }

    /**
     * Assumes the confirmation is the latest dialog shown; idling afterwards lets the click's
     * main-thread work run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // From the board card's menu: the scheduled reminder is cancelled too
    @Test
    public void removeFromCardMenuAfterConfirm() throws Exception {
        Contact ann = addThroughForm(controller, "Ann", 1);
        // The contact's first reminder UUID names a WorkManager request, and it is parsed with
        // UUID.fromString below to read that request's state.
        String work = ann.getContactReminderUuidList().get(0);
        // Ann is searched for in column 1 after being added with 1 as the group argument.
        itemOf(findText(board.getRecyclerView(1), "Ann")).findViewById(R.id.contact_item_details_more_actionsButton).performClick();
        idle();
        clickPopupItem(R.id.remove);
        confirm();
        settle();
        assertNull(AppDatabase.getDatabase().contactDAO().loadContactById(ann.getContactId()));
        // The request must end up CANCELLED, not merely finished or left enqueued.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(ApplicationProvider.getApplicationContext())
                .getWorkInfoById(UUID.fromString(work)).get().getState());
        assertNull(findText(board.getRecyclerView(1), "Ann"));
    }

    // From the details screen's remove button (this path leaves scheduled work as it is)
    @Test
    public void removeFromDetailsAfterConfirm() throws Exception {
        Contact bob = addThroughForm(controller, "Bob", 0);
        itemOf(findText(board.getRecyclerView(0), "Bob")).performClick();
        // Clicking the card only records the start intent; the details activity is built from the
        // intent that nextStarted returns.
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class,
                nextStarted(main, ContactDetailsActivity.class)).setup().get();
        idle();
        details.findViewById(R.id.remove_contact_MaterialButton).performClick();
        idle();
        confirm();
        settle();
        // The details screen is expected to close itself once the removal is confirmed.
        assertTrue(details.isFinishing());
        assertNull(AppDatabase.getDatabase().contactDAO().loadContactById(bob.getContactId()));
        assertNull(findText(board.getRecyclerView(0), "Bob"));
        // Column 0 still exists after its only card is removed.
        assertNotNull(board.getRecyclerView(0));
    }
}
