package contact.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.BoardView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.log.Log;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.services.PresentationsService;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.premium.BuyPremiumActivity;
import contact.reminder.ui.promocodes.PromoCodesActivity;
import contact.reminder.ui.settings.SettingsActivity;
import contact.reminder.ui.splash.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final long DAY = 24 * 3600_000L;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        TestSupport.resetDatabase();
        PremiumManager.getInstance().setPremiumUser(false);
        db = AppDatabase.getDatabase();
    }

    @Test
    public void j1LauncherOpensTheBoardWithOneColumnPerGroup() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        BoardView board = main.findViewById(R.id.board_view);
        List<ContactGroup> groups = db.contactGroupDAO().getAllContactGroups();
        assertEquals(16, board.getColumnCount());
        for (int i = 0; i < groups.size(); i++) {
            assertEquals(groups.get(i).getTitle(), headerText(board, i, R.id.column_header_name));
            assertEquals("0", headerText(board, i, R.id.column_header_item_count));
        }
        assertEquals(View.VISIBLE, main.getFAB().getVisibility());
    }

    @Test
    public void j3BoardShowsContactsInTheirColumns() throws Exception {
        long ann = insert(1, "Ann", 3);
        insert(2, "Bob", -1);
        Log log = new Log();
        log.date = new Date(System.currentTimeMillis() - 2 * DAY);
        new ContactsService.InsertOneLogForContactAsyncTask(db.contactDAO().loadContactById(ann), log).execute().get();
        MainActivity main = start();
        BoardView board = main.findViewById(R.id.board_view);
        assertEquals("1", headerText(board, 0, R.id.column_header_item_count));
        assertEquals("1", headerText(board, 1, R.id.column_header_item_count));
        List<String> first = texts(board.getRecyclerView(0));
        List<String> second = texts(board.getRecyclerView(1));
        assertTrue(first.contains("Ann"));
        assertTrue(second.contains("Bob"));
        assertTrue(second.contains(main.getString(R.string.next_contact_none_scheduled_title)));
        assertTrue(second.contains(main.getString(R.string.last_contact_none_scheduled_title)));
        assertFalse(first.contains(main.getString(R.string.last_contact_none_scheduled_title)));
        assertFalse(first.contains(main.getString(R.string.next_contact_none_scheduled_title)));
    }

    @Test
    public void j4BoardSettingsRebuildAndAreKeptForTheNextStart() {
        insert(1, "Ann", 5);
        insert(1, "Cid", 1);
        insert(1, "Bob", 3);
        MainActivity main = start();
        BoardView board = main.findViewById(R.id.board_view);
        shadowOf(main).clickMenuItem(R.id.action_enable_drag);
        idle();
        assertTrue(board.isDragEnabled());
        shadowOf(main).clickMenuItem(R.id.action_disable_drag);
        idle();
        assertFalse(board.isDragEnabled());
        shadowOf(main).clickMenuItem(R.id.contact_groups_topappbar_item_change_layout_to_grid);
        idle();
        assertTrue(((RecyclerView) board.getRecyclerView(0)).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        String[] expected = {"[Cid, Bob, Ann]", "[Ann, Bob, Cid]", "[Ann, Cid, Bob]", "[Ann, Cid, Bob]", "[Ann, Bob, Cid]", "[Cid, Bob, Ann]"};
        for (int choice = 0; choice < 6; choice++) {
            shadowOf(main).clickMenuItem(R.id.contact_groups_sort_topappbar_item_sort);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, choice, choice);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(expected[choice], names(board).toString());
        }
        assertEquals(6, main.getPreferences(Context.MODE_PRIVATE).getInt(main.getString(R.string.contact_sort_shared_pref), 0));
        MainActivity again = start();
        BoardView board2 = again.findViewById(R.id.board_view);
        assertEquals("[Cid, Bob, Ann]", names(board2).toString());
        assertTrue(((RecyclerView) board2.getRecyclerView(0)).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
    }

    @Test
    public void b3FreeUserSeesTenContactsOfAGroup() throws Exception {
        for (int i = 0; i < 12; i++) {
            insert(1, "C" + (char) ('a' + i), i + 1);
        }
        start();
        waitFor(() -> db.contactDAO().getAllContacts().stream().filter(c -> !c.isVisible()).count() == 2);
        MainActivity main = start();
        BoardView board = main.findViewById(R.id.board_view);
        assertEquals("10", headerText(board, 0, R.id.column_header_item_count));
        assertFalse(names(board).contains("Cl"));
    }

    private long insert(int groupId, String name, int nextInDays) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setVisible(true);
        if (nextInDays >= 0) {
            contact.setReminder(true);
            contact.setNextContactDate(new Date(System.currentTimeMillis() + nextInDays * DAY));
        }
        return ContactGroupsService.InsertOneContactForContactGroup(db.contactGroupDAO().loadOneContactGroupById(groupId), contact);
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String headerText(BoardView board, int column, int id) {
        return ((TextView) board.getHeaderView(column).findViewById(id)).getText().toString();
    }

    private static List<String> names(BoardView board) {
        List<String> names = new ArrayList<>();
        for (Object contact : board.getAdapter(0).getItemList()) {
            names.add(((Contact) contact).getName());
        }
        return names;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
