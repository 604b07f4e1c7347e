/*
 * Robolectric tests that drag contact cards between board columns. Synthetic touch events are sent
 * to the BoardView. Each test checks the group id stored after the drop, whether the reminder work
 * is replaced, and the premium limit on moves. setUp builds one MainActivity and keeps its board
 * for the drag helpers, and tearDown clears the premium flag on the PremiumManager singleton.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.addThroughForm;
import static contact.reminder.contacts.ContactsTestHelper.findText;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static contact.reminder.contacts.ContactsTestHelper.itemOf;
import static contact.reminder.contacts.ContactsTestHelper.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.woxthebox.draglistview.BoardView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MoveContactTest {
    /**
     * One controller and board per test, set in setUp after the app reset.
     */
    private ActivityController<MainActivity> controller;
    private BoardView board;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        board = controller.get().findViewById(R.id.board_view);
    }

    /** The work's state; CANCELLED also when a newer work under its unique name replaced it. */
    @After
    public void tearDown() {
        // The premium flag lives on a singleton, so it is reset and the next test starts as a free
        // user.
        PremiumManager.getInstance().setPremiumUser(false);
    }

    private static WorkInfo.State workState(String uuid) throws Exception {
        WorkInfo info = WorkManager.getInstance(ApplicationProvider.getApplicationContext()).getWorkInfoById(UUID.fromString(uuid)).get();
        // get() yields null when WorkManager has no record of the id. That case counts as
        // cancelled here, alongside a real CANCELLED state.
        return info == null ? WorkInfo.State.CANCELLED : info.getState();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are relative to the board, since the event goes straight to its
        // dispatchTouchEvent. The event is recycled right after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        board.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Long-presses the card and drags it right by dx pixels on the board, then lets go. */
    private void drag(View card, float dx) throws Exception {
        int[] boardAt = new int[2];
        int[] cardAt = new int[2];
        board.getLocationInWindow(boardAt);
        card.getLocationInWindow(cardAt);
        // This is the card's centre in board coordinates. A card at window x 300, 200 wide, on a
        // board at x 0 gives x = 300 - 0 + 100 = 400.
        float x = cardAt[0] - boardAt[0] + card.getWidth() / 2f;
        float y = cardAt[1] - boardAt[1] + card.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The long click after ACTION_DOWN is what starts the drag. The moves below then carry the
        // card.
        card.performLongClick();
        idle();
        // Ten even steps of dx / 10. With dx = -800 from x = 400, the moves go to 320, 240 and so
        // on down to -400, where the card is released.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y);
        // After a real-time wait, settle runs the queued background and main-thread work, so the
        // stored move can be read.
        Thread.sleep(400);
        settle();
    }

    @Test
    public void dropOnAnotherColumnMovesContactAndReschedulesReminder() throws Exception {
        // Spinner position 1 places Ann in board column 1. Dragging left by 80% of the board's
        // width drops her in column 0, which is group 1.
        Contact ann = addThroughForm(controller, "Ann", 1);
        String oldWork = ann.getContactReminderUuidList().get(0);
        // The scroll is immediate, with no animation, so column 1's card is on screen and its
        // window position is current.
        board.scrollToColumn(1, false);
        idle();
        View card = itemOf(findText(board.getRecyclerView(1), "Ann"));
        drag(card, -board.getWidth() * 0.8f);
        Contact moved = AppDatabase.getDatabase().contactDAO().loadContactById(ann.getContactId());
        assertEquals(1, moved.getContactGroupId());
        // The next contact date stays the same, while the reminder work is replaced by a new one.
        assertEquals(ann.getNextContactDate(), moved.getNextContactDate());
        String newWork = moved.getContactReminderUuidList().get(0);
        assertNotEquals(oldWork, newWork);
        assertEquals(WorkInfo.State.CANCELLED, workState(oldWork));
        assertEquals(WorkInfo.State.ENQUEUED, workState(newWork));
        assertNotNull(findText(board.getRecyclerView(0), "Ann"));
    }

    // In landscape the board does not snap, so the focused column is not the one dropped on
    @Test
    @Config(qualifiers = "land")
    public void landscapeDropSavesTheColumnDroppedOn() throws Exception {
        // Spinner position 0 is column 0. The drag distance below moves the card's centre onto
        // column 1's centre, and column 1 is group 2.
        Contact ann = addThroughForm(controller, "Ann", 0);
        View card = itemOf(findText(board.getRecyclerView(0), "Ann"));
        int[] cardAt = new int[2];
        int[] columnAt = new int[2];
        card.getLocationInWindow(cardAt);
        board.getRecyclerView(1).getLocationInWindow(columnAt);
        // dx = column x + column width / 2 - card x - card width / 2. A card at 0, 200 wide, and a
        // column at 500, 400 wide, give dx = 500 + 200 - 0 - 100 = 600.
        drag(card, columnAt[0] + board.getRecyclerView(1).getWidth() / 2f - cardAt[0] - card.getWidth() / 2f);
        assertEquals(2, AppDatabase.getDatabase().contactDAO().loadContactById(ann.getContactId()).getContactGroupId());
    }

    // A free user whose board's last column holds more than the free maximum cannot move a
    // contact; a premium user can, and a group without a reminder turns the contact's reminder off
    @Test
    public void freeUserOverTheLimitCannotMoveButPremiumCan() throws Exception {
        // Spinner position 11 is group 12, board column 11. The loop then puts eleven more
        // contacts straight into group 16, the 16th group listed.
        long id = addThroughForm(controller, "Ann", 11).getContactId();
        for (int i = 0; i < 11; i++) {
            insertContact("L" + i, 16);
        }
        // Those contacts were inserted without the UI, so pause and resume reload the board to
        // show them.
        controller.pause().resume();
        idle();
        board.scrollToColumn(11, false);
        idle();
        drag(itemOf(findText(board.getRecyclerView(11), "Ann")), board.getWidth() * 0.8f);
        // The refused move leaves Ann in group 12, and the premium message is found anywhere under
        // the decor view.
        assertEquals(12, AppDatabase.getDatabase().contactDAO().loadContactById(id).getContactGroupId());
        assertNotNull(findText(controller.get().getWindow().getDecorView(),
                controller.get().getString(R.string.functionality_is_for_premium_user_under_10_contacts_swap_contacts_title)));

        // As a premium user the same drag succeeds and lands in group 13.
        PremiumManager.getInstance().setPremiumUser(true);
        controller.pause().resume();
        idle();
        board.scrollToColumn(11, false);
        idle();
        drag(itemOf(findText(board.getRecyclerView(11), "Ann")), board.getWidth() * 0.8f);
        Contact moved = AppDatabase.getDatabase().contactDAO().loadContactById(id);
        assertEquals(13, moved.getContactGroupId());
        // After the move the reminder is off, and the next contact date and reminder UUID list are
        // both null.
        assertFalse(moved.isReminder());
        assertNull(moved.getNextContactDate());
        assertNull(moved.getContactReminderUuidList());
    }
}
