/*
 * Exercises the main screen: the launch path through the splash screen, the board of group
 * columns, its menu settings and sort choices, the limits for a free user, and the upcoming,
 * history and presentations tabs. Data goes straight in through DAOs and service tasks before
 * start builds MainActivity. Dates are offsets of DAY from the current time, so reminders and logs
 * fall a set number of days from now. Asynchronous loading is handled by idling the main looper,
 * or by waitFor, which sleeps and idles until a condition holds; tab, sort, names, headerText and
 * texts read results back from the views.
 */
package contact.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;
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
    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000. As a long, it makes products such as
     * nextInDays * DAY long arithmetic.
     */
    private static final long DAY = 24 * 3600_000L;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        TestSupport.resetApp();
        // Free status is set after the reset, so the contact and presentation limits apply in
        // freeUserSeesTenContactsOfAGroup.
        PremiumManager.getInstance().setPremiumUser(false);
        db = AppDatabase.getDatabase();
    }

    @Test
    public void launcherOpensTheBoardWithOneColumnPerGroup() {
        // The launcher intent must resolve to SplashScreenActivity, not straight to the board.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("contact.reminder");
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Advances the main looper by two seconds, after which the splash screen is expected to
        // have started MainActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        BoardView board = main.findViewById(R.id.board_view);
        List<ContactGroup> groups = db.contactGroupDAO().getAllContactGroups();
        // Sixteen columns are expected; group positions run from 1 while board columns start at 0,
        // so column i shows group i's title with a count of 0.
        assertEquals(16, board.getColumnCount());
        for (int i = 0; i < groups.size(); i++) {
            assertEquals(i + 1, groups.get(i).getPosition());
            assertEquals(groups.get(i).getTitle(), headerText(board, i, R.id.column_header_name));
            assertEquals("0", headerText(board, i, R.id.column_header_item_count));
        }
        assertEquals(View.VISIBLE, main.getFAB().getVisibility());
    }

    @Test
    public void boardShowsContactsInTheirColumns() throws Exception {
        // Ann, in group 1, has a reminder in 3 days and a log from 2 days ago; Bob, in group 2,
        // has neither, so only his card shows both none-scheduled texts.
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
    public void boardSettingsRebuildAndAreKeptForTheNextStart() throws Exception {
        insert(1, "Ann", -1);
        long cid = insert(1, "Cid", 1);
        long bob = insert(1, "Bob", 3);
        // Each pair is {contact id, days ago}: Cid's log is 9 days back and Bob's 1 day back,
        // while Ann has no log and no reminder.
        for (long[] touch : new long[][]{{cid, 9}, {bob, 1}}) {
            Log log = new Log();
            log.date = new Date(System.currentTimeMillis() - touch[1] * DAY);
            new ContactsService.InsertOneLogForContactAsyncTask(db.contactDAO().loadContactById(touch[0]), log).execute().get();
        }
        MainActivity main = start();
        BoardView board = main.findViewById(R.id.board_view);
        // Drag is turned off and then on again, with the board's state checked after each click.
        shadowOf(main).clickMenuItem(R.id.action_disable_drag);
        idle();
        assertFalse(board.isDragEnabled());
        shadowOf(main).clickMenuItem(R.id.action_enable_drag);
        idle();
        assertTrue(board.isDragEnabled());
        shadowOf(main).clickMenuItem(R.id.contact_groups_topappbar_item_change_layout_to_grid);
        idle();
        assertTrue(((RecyclerView) board.getRecyclerView(0)).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
        // One expected column-0 order for each sort choice from 0 to 5. Cid has a reminder in 1
        // day and a log 9 days ago, Bob a reminder in 3 days and a log 1 day ago, and Ann neither;
        // choice 4 gives alphabetical order.
        String[] expected = {"[Cid, Bob, Ann]", "[Bob, Cid, Ann]", "[Bob, Cid, Ann]", "[Cid, Bob, Ann]", "[Ann, Bob, Cid]", "[Cid, Bob, Ann]"};
        for (int choice = 0; choice < 6; choice++) {
            sort(main, R.id.contact_groups_sort_topappbar_item_sort, choice);
            assertEquals(expected[choice], names(board).toString());
        }
        // After the last pick, index 5, the value stored under the sort key in the activity's
        // private preferences is expected to be 6.
        assertEquals(6, main.getPreferences(Context.MODE_PRIVATE).getInt(main.getString(R.string.contact_sort_shared_pref), 0));
        // A fresh activity must restore both the last sort, which gives choice 5's order, and the
        // grid layout.
        MainActivity again = start();
        BoardView board2 = again.findViewById(R.id.board_view);
        assertEquals("[Cid, Bob, Ann]", names(board2).toString());
        assertTrue(((RecyclerView) board2.getRecyclerView(0)).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
    }

    @Test
    public void freeUserSeesTenContactsOfAGroup() throws Exception {
        // Twelve contacts, Ca to Cl, in group 1 with reminders 1 to 12 days ahead, plus six
        // upcoming unrealized presentations, go past the free counts of 10 and 5.
        for (int i = 0; i < 12; i++) {
            insert(1, "C" + (char) ('a' + i), i + 1);
        }
        for (int i = 0; i < 6; i++) {
            presentation("P" + i, 2, false);
        }
        // The first start hides the extra contacts in the background; waitFor holds until exactly
        // 2 of the 12 are invisible, and the second start builds the board from that state.
        start();
        waitFor(() -> db.contactDAO().getAllContacts().stream().filter(c -> !c.isVisible()).count() == 2);
        MainActivity main = start();
        BoardView board = main.findViewById(R.id.board_view);
        assertEquals("10", headerText(board, 0, R.id.column_header_item_count));
        // Cl, the twelfth contact with the furthest reminder, is expected to be among the hidden
        // ones.
        assertFalse(names(board).contains("Cl"));
        // each start tells once of the contacts and once of the presentations above the free count
        List<String> notices = new ArrayList<>();
        // getShownDialogs includes dialogs from both starts, so the list holds four notices in the
        // order they were shown.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            notices.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
        // The arguments are 12 stored contacts and the limit of 10, and then 6 presentations and
        // the limit of 5.
        String contacts = main.getString(R.string.canceled_subscription_have_unlimited_contacts_title, "12", "10", "10");
        String presentations = main.getString(R.string.canceled_subscription_have_unlimited_presentations_title, "6", "5", "5");
        assertEquals(List.of(contacts, presentations, contacts, presentations), notices);
    }

    @Test
    public void upcomingListsContactsWithAReminderSoonestFirst() throws Exception {
        // Cid has no reminder, so the upcoming list holds two rows, and Bob's reminder in 1 day
        // puts him above Ann's in 5.
        insert(1, "Ann", 5);
        insert(2, "Bob", 1);
        insert(3, "Cid", -1);
        MainActivity main = start();
        RecyclerView list = tab(main, R.id.main_navigation_upcoming_activities, R.id.upcoming_activitiesRecyclerView, 2);
        List<ContactGroup> groups = db.contactGroupDAO().getAllContactGroups();
        List<String> bob = texts(list.getChildAt(0));
        List<String> ann = texts(list.getChildAt(1));
        assertTrue(bob.contains("Bob") && bob.contains(groups.get(1).getTitle()));
        assertTrue(ann.contains("Ann") && ann.contains(groups.get(0).getTitle()));
    }

    @Test
    public void historyListsContactAndPresentationLogsSortable() throws Exception {
        for (String name : new String[]{"Ann", "Bob"}) {
            Log log = new Log();
            log.date = new Date();
            log.note = name + " met";
            // Each name gets a contact in group 1 with no reminder and a log dated now; the id
            // returned by insert is used to load the contact back for the log task.
            new ContactsService.InsertOneLogForContactAsyncTask(db.contactDAO().loadContactById(insert(1, name, -1)), log).execute().get();
            Presentation presentation = new Presentation();
            presentation.setName("Talk " + name);
            // The generated id is set back on the presentation object because the log task on the
            // next lines receives this object.
            presentation.setPresentationId(new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get());
            PresentationLog presentationLog = new PresentationLog();
            presentationLog.date = new Date();
            new PresentationsService.InsertOneLogForPresentationAsyncTask(presentation, presentationLog).execute().get();
        }
        MainActivity main = start();
        RecyclerView contacts = tab(main, R.id.main_navigation_history, R.id.contact_history_RecyclerView, 2);
        // Both contact logs are dated now, with Bob's written second; sort choice 3 is expected to
        // put Bob first.
        sort(main, R.id.contact_groups_sort_topappbar_item_sort, 3);
        waitFor(() -> texts(contacts.getChildAt(0)).contains("Bob"));
        assertTrue(texts(contacts.getChildAt(1)).contains("Ann"));
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.history_tab_layout)).getTabAt(1).select();
        // The presentation history list is looked up only after its tab, index 1, has been
        // selected.
        RecyclerView presentations = main.findViewById(R.id.presentation_history_RecyclerView);
        waitFor(() -> presentations.getChildCount() == 2);
        sort(main, R.id.presentation_History_sort_topappbar_item_sort, 2);
        waitFor(() -> texts(presentations.getChildAt(0)).contains("Talk Ann"));
        sort(main, R.id.presentation_History_sort_topappbar_item_sort, 3);
        waitFor(() -> texts(presentations.getChildAt(0)).contains("Talk Bob"));
    }

    @Test
    public void presentationsTabListsUpcomingOnesAndDropsDrafts() throws Exception {
        // Of four presentations (Beta in 2 days, Alpha in 5, a realized Done and one with no
        // name), the tab is expected to show two and the database to hold three.
        presentation("Beta", 2, false);
        presentation("Alpha", 5, false);
        presentation("Done", 1, true);
        presentation(null, 1, false);
        MainActivity main = start();
        RecyclerView list = tab(main, R.id.main_navigation_presentations, R.id.presentations_RecyclerView, 2);
        assertTrue(texts(list.getChildAt(0)).contains("Beta"));
        assertTrue(texts(list.getChildAt(0)).contains("Participants: 0"));
        assertEquals(3, db.presentationDAO().getAllPresentations().size());
        // Sort choice 2 is expected to put Alpha, the later date, above Beta.
        sort(main, R.id.presentations_sort_topappbar_item_sort, 2);
        waitFor(() -> texts(list.getChildAt(0)).contains("Alpha"));
        assertTrue(texts(list.getChildAt(1)).contains("Beta"));
    }

    @Test
    public void topBarSharesTheAppAndOpensItsScreens() {
        MainActivity main = start();
        // The share item starts a chooser that wraps a SEND intent whose text begins with the
        // hello message.
        shadowOf(main).clickMenuItem(R.id.action_menu_share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_intent_hello_message)));
        // items and screens are parallel arrays, so each menu click must start the screen at the
        // same index.
        int[] items = {R.id.action_menu_buy_premium, R.id.action_menu_promocodes, R.id.action_menu_settings, R.id.action_menu_help, R.id.action_menu_faq};
        Class<?>[] screens = {BuyPremiumActivity.class, PromoCodesActivity.class, SettingsActivity.class, HelpActivity.class, FaqActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * A negative nextInDays leaves the reminder off and the next date unset; the returned id from
     * the group service insert is what callers load the contact by.
     */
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

    /**
     * inDays may be negative for a past date, and name may be null, as with the nameless
     * presentation.
     */
    private void presentation(String name, int inDays, boolean realized) throws Exception {
        Presentation presentation = new Presentation();
        presentation.setName(name);
        presentation.setDate(new Date(System.currentTimeMillis() + inDays * DAY));
        presentation.setRealized(realized);
        new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get();
    }

    /**
     * rows is the exact child count to wait for, so a list with more or fewer rows fails the
     * assertion at the end of waitFor.
     */
    private static RecyclerView tab(MainActivity main, int item, int listId, int rows) throws InterruptedException {
        main.findViewById(item).performClick();
        idle();
        RecyclerView list = main.findViewById(listId);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Assumes the sort dialog is the newest one; performItemClick selects the choice, and the
     * positive button then applies it.
     */
    private static void sort(MainActivity main, int item, int choice) {
        shadowOf(main).clickMenuItem(item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, choice, choice);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Each call builds a new MainActivity, so a second call sees state that the first one saved.
     */
    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 100 rounds of a 50 ms sleep and an idle, about 5 seconds, stopping early once the
     * condition holds; the final assertTrue fails the test if it never held.
     */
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

    /**
     * Reads column 0's adapter item list, so it includes items that are not laid out and casts
     * each one to Contact.
     */
    private static List<String> names(BoardView board) {
        List<String> names = new ArrayList<>();
        for (Object contact : board.getAdapter(0).getItemList()) {
            names.add(((Contact) contact).getName());
        }
        return names;
    }

    /**
     * Collects every TextView's text depth first; a null view, such as getChildAt beyond the last
     * child, gives an empty list.
     */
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
