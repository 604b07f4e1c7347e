/*
 * Drives the contact group settings screen through Robolectric and checks each change against the
 * Room database, the settings list and the board in MainActivity. Each test starts from
 * SettingsTestSupport.reset() with premium off, builds MainActivity, then opens the group list
 * from its settings entry. The helpers lay out rows, open a row's menu, build the editor from the
 * intent the list started, or send touch events. The assertions count on sixteen groups at the
 * start, with ids 1 and 2 in the first two rows and positions numbered from 1.
 */
package contact.reminder.settings;

import static contact.reminder.settings.SettingsTestSupport.click;
import static contact.reminder.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.BoardView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.log.Log;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.board.DragContactGroupsFragment;
import contact.reminder.ui.settings.SettingsActivity;
import contact.reminder.ui.settings.contactGroups.AddContactGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupsSettingsTest {
    /**
     * One day in milliseconds, the unit in which a reminder stores its interval.
     */
    private static final long DAY = 24 * 3600000L;
    /**
     * MainActivity is kept as a controller so that board() can pause and resume it.
     */
    private ActivityController<MainActivity> main;
    private SettingsActivity settings;
    /**
     * The list that openGroupList() found; a new call to openGroupList() replaces it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        openGroupList();
    }

    /**
     * Clicks the settings entry by its key and keeps the fragment's RecyclerView. Tests that
     * change data behind the list call this again so the list reads that data.
     */
    private void openGroupList() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Fragment fragment = click(settings, "manage_contact_groups_header");
        list = fragment.requireView().findViewById(R.id.contact_group_card_list_recycler_view);
    }

    private AppDatabase db() {
        return AppDatabase.getDatabase();
    }

    /**
     * Robolectric runs no layout pass by itself, so the list is measured and laid out over a tall
     * area. Without this, findViewHolderForAdapterPosition gives null and the call after it fails.
     */
    private View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts every row in the table with raw SQL through Room's open helper, because no DAO count
     * is used here.
     */
    private long count(String table) {
        android.database.Cursor cursor = db().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * The board is read only after MainActivity is paused and resumed and the main looper has run.
     * The tests then expect its columns to match the stored groups.
     */
    private BoardView board() {
        main.pause().resume();
        idle();
        return DragContactGroupsFragment.getInstance().requireView().findViewById(R.id.board_view);
    }

    private String columnTitle(BoardView board, int column) {
        return ((TextView) board.getHeaderView(column).findViewById(R.id.column_header_name)).getText().toString();
    }

    /**
     * Robolectric records a started activity instead of running it, so the editor is built here
     * from the recorded intent. The intent is taken off the queue, and the class check fails if no
     * editor was started.
     */
    private AddContactGroupActivity openEditor() {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddContactGroupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddContactGroupActivity.class, intent).setup().get();
    }

    private void type(AddContactGroupActivity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    /**
     * Opens the row's overflow menu, then clicks the entry whose menu id matches itemId in the
     * popup's ListView. If no entry matches, nothing is clicked. The looper runs after each step
     * so the popup and the action's results are in place.
     */
    private void clickMoreAction(int position, int itemId) {
        row(position).findViewById(R.id.contact_group_card_list_item_details_more_actionsButton).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
            }
        }
        idle();
    }

    @Test
    public void addGroupWithReminder_showsInListAndAsBoardColumn() {
        // Sixteen columns before the add, so the new group should become the seventeenth.
        assertEquals(16, board().getColumnCount());
        shadowOf(settings).clickMenuItem(R.id.manage_contact_groups_topappbar_item_add_new);
        AddContactGroupActivity editor = openEditor();
        // Each number field has a label of its own that stays when the field is filled.
        int[] numberFields = {R.id.add_contact_group_interval_days_EditText, R.id.add_contact_group_day_randomness_EditText,
                R.id.add_contact_group_time_hours_EditText, R.id.add_contact_group_time_minutes_EditText,
                R.id.add_contact_group_time_randomness_EditText};
        // The five number fields share one parent, and each child that is a label for one of them
        // and has text counts once. One label per field gives 5.
        ViewGroup form = (ViewGroup) editor.findViewById(numberFields[0]).getParent();
        int labelled = 0;
        for (int i = 0; i < form.getChildCount(); i++) {
            for (int id : numberFields) {
                labelled += form.getChildAt(i).getLabelFor() == id && ((TextView) form.getChildAt(i)).length() > 0 ? 1 : 0;
            }
        }
        assertEquals(5, labelled);
        // Saving with an empty title must set an error on the title and leave the editor open.
        editor.findViewById(R.id.add_contact_group_save_Button).performClick();
        assertEquals(editor.getString(R.string.add_contact_error_enter_valid_value_title),
                ((EditText) editor.findViewById(R.id.add_contact_group_title_EditText)).getError().toString());
        assertFalse(editor.isFinishing());
        type(editor, R.id.add_contact_group_title_EditText, "Clients");
        type(editor, R.id.add_contact_group_interval_days_EditText, "14");
        type(editor, R.id.add_contact_group_day_randomness_EditText, "2");
        type(editor, R.id.add_contact_group_time_hours_EditText, "9");
        type(editor, R.id.add_contact_group_time_minutes_EditText, "30");
        type(editor, R.id.add_contact_group_time_randomness_EditText, "1");
        editor.findViewById(R.id.add_contact_group_save_Button).performClick();
        idle();

        assertTrue(editor.isFinishing());
        List<ContactGroup> groups = db().contactGroupDAO().getAllContactGroups();
        // The new group comes last in the DAO's list at index 16, and its position is 17 because
        // positions start at 1.
        ContactGroup added = groups.get(16);
        assertEquals("Clients", added.getTitle());
        assertEquals(17, added.getPosition());
        Reminder reminder = db().reminderDAO().loadAllRemindersByIds(new int[]{(int) added.getReminderId()}).get(0);
        // 14 days is 14 × 86,400,000 = 1,209,600,000 ms.
        assertEquals(14 * DAY, reminder.getInterval());
        // 9:30 is stored as milliseconds from midnight: 9 × 3,600,000 + 30 × 60,000 = 34,200,000.
        assertEquals(9 * 3600000L + 30 * 60000L, reminder.getTime());
        assertEquals(2, reminder.getDayRandomness());
        assertEquals(1, reminder.getTimeRandomness());

        // The list opened in setUp must show the new group without being reopened.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals("Clients", ((TextView) row(16).findViewById(R.id.contact_group_card_list_item_title)).getText().toString());
        BoardView board = board();
        assertEquals(17, board.getColumnCount());
        assertEquals("Clients", columnTitle(board, 16));
    }

    @Test
    public void editGroupAndItsReminder() {
        // Row 1 is expected to hold the group with id 2, which is loaded next.
        row(1).performClick();
        AddContactGroupActivity editor = openEditor();
        ContactGroup before = db().contactGroupDAO().loadOneContactGroupById(2);
        assertEquals(before.getTitle(), ((EditText) editor.findViewById(R.id.add_contact_group_title_EditText)).getText().toString());
        type(editor, R.id.add_contact_group_title_EditText, "Friends");
        type(editor, R.id.add_contact_group_interval_days_EditText, "30");
        editor.findViewById(R.id.add_contact_group_save_Button).performClick();
        idle();

        ContactGroup after = db().contactGroupDAO().loadOneContactGroupById(2);
        assertEquals("Friends", after.getTitle());
        assertEquals(30 * DAY, db().reminderDAO().loadAllRemindersByIds(new int[]{(int) after.getReminderId()}).get(0).getInterval());
        assertEquals("Friends", ((TextView) row(1).findViewById(R.id.contact_group_card_list_item_title)).getText().toString());
        // The board column at index 1 must show the new title as well.
        assertEquals("Friends", columnTitle(board(), 1));
    }

    @Test
    public void removeGroupWithItsContactsLinksLogsAndReminder() throws Exception {
        ContactGroup group = db().contactGroupDAO().loadOneContactGroupById(2);
        // Gives the group a contact with one link and one log, so the removal can be checked to
        // take them too.
        long contactId = ContactGroupsService.InsertOneContactForContactGroup(group, new Contact("Ann"));
        Contact contact = db().contactDAO().loadContactById(contactId);
        ContactsService.InsertOneLinkForContact(contact, new Link("ann@example.com", 3));
        Log log = new Log();
        log.date = new Date();
        // get() waits for the AsyncTask, so the log is stored before the removal.
        new ContactsService.InsertOneLogForContactAsyncTask(contact, log).execute().get();

        // Without premium, remove must neither show a dialog nor delete anything.
        clickMoreAction(1, R.id.remove);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(16, db().contactGroupDAO().getAllContactGroups().size());

        PremiumManager.getInstance().setPremiumUser(true);
        clickMoreAction(1, R.id.remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        List<ContactGroup> groups = db().contactGroupDAO().getAllContactGroups();
        // Fifteen groups remain, id 2 is gone, and positions are renumbered 1 to 15 with no gap.
        assertEquals(15, groups.size());
        for (int i = 0; i < groups.size(); i++) {
            assertFalse(groups.get(i).getId() == 2);
            assertEquals(i + 1, groups.get(i).getPosition());
        }
        assertNull(db().contactDAO().loadContactById(contactId));
        // A count of zero needs the whole table to be empty, not only the rows that belong to Ann.
        assertEquals(0, count("Link"));
        assertEquals(0, count("Log"));
        assertTrue(db().reminderDAO().loadAllRemindersByIds(new int[]{(int) group.getReminderId()}).isEmpty());
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(15, board().getColumnCount());
    }

    /**
     * With premium on and only one group left, remove shows a dialog that refuses. Its positive
     * button only closes it.
     */
    @Test
    public void lastGroupIsNotRemoved() {
        PremiumManager.getInstance().setPremiumUser(true);
        for (ContactGroup group : db().contactGroupDAO().getAllContactGroups()) {
            // Deletes directly through the DAO, so the list that is open still shows the old rows
            // until it is reopened.
            if (group.getId() != 1) db().contactGroupDAO().deleteContactGroups(group);
        }
        openGroupList();
        clickMoreAction(0, R.id.remove);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.remove_contact_group_cannot_remove_one_group_exist_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, db().contactGroupDAO().getAllContactGroups().size());
    }

    /**
     * Simulates a finger drag on the row's handle: a press at the handle's centre, ten moves, then
     * a release rows × row height lower.
     */
    private void drag(int position, float rows) {
        View row = row(position);
        View handle = row.findViewById(R.id.contact_group_card_list_item_drag_handle);
        // The handle's centre in list coordinates adds its parent's offset. This assumes the
        // handle sits one level inside the row and the row starts at x 0.
        float x = handle.getLeft() + handle.getWidth() / 2f + ((View) handle.getParent()).getLeft();
        float y = row.getTop() + handle.getTop() + ((View) handle.getParent()).getTop() + handle.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves come 10 ms apart, each a tenth of the way down. With rows 1.5 and 100 px rows,
        // that is 15 px per step, ending 150 px lower.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * rows * step / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y + row.getHeight() * rows, 0));
        idle();
    }

    @Test
    public void reorderGroupsByDrag_premiumOnly_boardColumnsFollow() {
        String first = db().contactGroupDAO().loadOneContactGroupById(1).getTitle();
        String second = db().contactGroupDAO().loadOneContactGroupById(2).getTitle();
        // Without premium the drag must leave group 1 at position 1.
        drag(0, 1.5f);
        assertEquals(1, db().contactGroupDAO().loadOneContactGroupById(1).getPosition());

        PremiumManager.getInstance().setPremiumUser(true);
        // A new list is opened after premium is turned on, and the drag repeats on it.
        openGroupList();
        // Dragging one and a half rows carries the first row past the middle of the second, so ids
        // 1 and 2 swap positions 1 and 2.
        drag(0, 1.5f);
        assertEquals(2, db().contactGroupDAO().loadOneContactGroupById(1).getPosition());
        assertEquals(1, db().contactGroupDAO().loadOneContactGroupById(2).getPosition());
        // Rebinds the rows from the adapter's data so row 0 shows the title now stored first.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(second, ((TextView) row(0).findViewById(R.id.contact_group_card_list_item_title)).getText().toString());
        BoardView board = board();
        assertEquals(second, columnTitle(board, 0));
        assertEquals(first, columnTitle(board, 1));
    }
}
