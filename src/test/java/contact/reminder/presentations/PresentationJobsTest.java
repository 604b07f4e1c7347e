/*
 * Drives the presentation features end to end under Robolectric by clicking real views, menus and
 * dialogs, then checks the Room database, the WorkManager jobs and the lists on screen. Before
 * each test, setUp resets the app and launches the main activity. When the app asks to open a
 * screen, nextStarted captures that request and start launches the screen by hand, so control
 * moves from one screen to the next. Seed data is written straight through the services with
 * blocking AsyncTask get calls. Results that arrive later are polled with waitFor, which runs the
 * main looper between checks.
 */
package contact.reminder.presentations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.presenters.PresentationDetailsPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogs;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.presentations.AddPresentationContactsActivity;
import contact.reminder.ui.presentations.AssignContactsPresentationLogActivity;
import contact.reminder.ui.presentations.ContactPresentationsActivity;
import contact.reminder.ui.presentations.ContactPresentationsFragment;
import contact.reminder.ui.presentations.LogPresentationActivity;
import contact.reminder.ui.presentations.PresentationDetailsActivity;
import contact.reminder.ui.presentations.PresentationLogsActivity;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.PresentationsService;
import contact.reminder.ui.presentations.AddPresentationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PresentationJobsTest {
    /**
     * The main activity built in setUp. Tests read the tab views from it, and it is the source
     * activity for screens opened from the tabs.
     */
    private MainActivity main;
    /**
     * Kept so tests can pause and resume the main activity, which makes the presentations tab show
     * database changes made elsewhere.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        // An English default locale makes string assertions, such as "1 hour before", match the
        // English resources.
        Locale.setDefault(Locale.ENGLISH);
        // Runs before any activity is built, so each test starts from the same app state.
        TestSupport.resetApp();
        // Premium is off by default, so the free-user limits apply unless a test turns premium on,
        // as the limit test does.
        PremiumManager.getInstance().setPremiumUser(false);
        // setup() takes the activity through create, start and resume and makes it visible.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    // ---------- helpers ----------

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, running pending main-looper tasks and sleeping 50 ms between
        // checks, which gives background work about five seconds. If the condition turns true on
        // the third check, the loop stops there.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs callbacks posted by the final background step. The assertion then
        // fails the test if the condition never held.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs the tasks queued on the main looper, so clicks, posted adapter updates and dialog
     * callbacks take effect before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the activity with the given intent and takes it to resumed. The extra idle flushes
     * work that onCreate or onResume posted.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Robolectric records the intents of activities the app starts instead of launching them. This
     * takes the next recorded intent, so each call consumes one. It fails if nothing was started
     * or if the intent targets another class.
     */
    static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The idle before the action lets pending menu inflation run. performIdentifierAction returns
     * false when the id is not in the menu, which fails the assertion.
     */
    static void clickMenu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        idle();
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /**
     * For framework AlertDialogs, which the date and time picker dialogs extend. Dialogs of the
     * androidx type need clickAppCompatDialogButton, because this cast would throw on them.
     */
    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /**
     * For dialogs built with the androidx AlertDialog, such as the reminder choices and the delete
     * confirmations in these tests.
     */
    static void clickAppCompatDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /**
     * month is zero-based, as Calendar.MONTH gives it. The date is confirmed with the positive
     * button so the screen's date listener fires.
     */
    static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * hours is a 24-hour value. Confirming with the positive button hands the time to the screen's
     * listener.
     */
    static void pickTime(View timeView, int hours, int minutes) {
        timeView.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hours, minutes);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Clicks an item of the popup menu shown last (androidx PopupMenu), found among the window root views. */
    @SuppressWarnings("unchecked")
    static void clickPopupItem(int itemId) throws Exception {
        // Idles first so the popup opened by the preceding click is attached as a window before
        // the window roots are read.
        idle();
        // WindowManagerGlobal and its mViews list of window root views are hidden framework
        // members, so they are reached through reflection.
        Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalClass.getMethod("getInstance").invoke(null);
        Field viewsField = globalClass.getDeclaredField("mViews");
        viewsField.setAccessible(true);
        // Copied into a new list, so the scan works on a snapshot of the roots taken at this
        // moment.
        List<View> roots = new ArrayList<>((List<View>) viewsField.get(global));
        // Scans from the newest window back, so the popup opened last is searched before older
        // windows such as the screen itself.
        for (int r = roots.size() - 1; r >= 0; r--) {
            // Only the first list found in each window is checked, and a window without a list is
            // skipped.
            AbsListView list = findList(roots.get(r));
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                // Items that are not MenuItems are skipped. The first item whose id matches is
                // clicked through the list, which runs the popup's item listener.
                if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == itemId) {
                    // The clicked view is passed as null; the list's item listener still gets the
                    // position and the adapter's id for it.
                    list.performItemClick(null, i, adapter.getItemId(i));
                    idle();
                    return;
                }
            }
        }
        // Reached when no window holds a list item with this id, for example when the popup never
        // opened.
        throw new AssertionError("popup item not found");
    }

    /**
     * Depth-first search that returns the first AbsListView met in child order, or null when the
     * tree has none.
     */
    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The list is not laid out by a real window, so it is measured and laid out by hand into a
     * 1000 by 5000 pixel box. Only positions that fit in that box get a view holder; asking for
     * any other position fails the assertion.
     */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 5000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    /**
     * Returns -1 while no adapter is set, so a wait for 0 items is not satisfied before the list
     * has loaded.
     */
    static int itemCount(RecyclerView recyclerView) {
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    /**
     * Loads the group with the given id and inserts the contact into it through the service. The
     * contact is then read back by the returned id, so callers get the stored row with its contact
     * id.
     */
    static Contact newContact(String name, int groupId) {
        ContactGroup group = AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(groupId);
        Contact contact = new Contact(name);
        contact.setVisible(true);
        long id = ContactGroupsService.InsertOneContactForContactGroup(group, contact);
        return AppDatabase.getDatabase().contactDAO().loadContactById(id);
    }

    /**
     * Builds 00:00 UTC of the same calendar day as the given local calendar, because clear()
     * zeroes the time fields first. A local time of 23:00 on some day gives midnight UTC of that
     * day, whatever the default time zone. Tests compare stored presentation dates against this
     * value.
     */
    static long utcMidnight(Calendar day) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /**
     * Returns every stored presentation with its contacts. Tests read index 0 when only one row is
     * expected.
     */
    static List<PresentationWithContacts> stored() {
        return PresentationsService.GetAllPresentationsWithContactsSync();
    }

    /**
     * Selects the presentations item of the bottom navigation, then waits for the list adapter,
     * which is set only after loading.
     */
    RecyclerView showPresentationsTab() throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_navigation_presentations);
        idle();
        RecyclerView list = main.findViewById(R.id.presentations_RecyclerView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Fills the add screen: name, a date 30 days on at 10:30, a note, and reminders 5 minutes and 1 day before. */
    static Calendar fill(AddPresentationActivity add, String name) {
        ((EditText) add.findViewById(R.id.add_presentation_name_EditText)).setText(name);
        // Today plus 30 days in the default zone. It is returned so callers can compare the stored
        // date through utcMidnight.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        pickDate(add.findViewById(R.id.add_presentation_date_TextView), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pickTime(add.findViewById(R.id.add_presentation_time_TextView), 10, 30);
        ((EditText) add.findViewById(R.id.add_presentation_note_EditText)).setText("Room 4");
        // Clicking the reminders field opens the reminder choices dialog.
        add.findViewById(R.id.add_presentation_reminders_TextView).performClick();
        // The choices form a multi-choice list. Clicking positions 0 and 6 checks both before the
        // positive button confirms them.
        androidx.appcompat.app.AlertDialog reminders = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        reminders.getListView().performItemClick(null, 0, 0);
        reminders.getListView().performItemClick(null, 6, 6);
        clickAppCompatDialogButton(DialogInterface.BUTTON_POSITIVE);
        return day;
    }

    /**
     * Writes a presentation straight through the service, bypassing the add screen. The date is
     * midnight UTC daysAhead days from today, the time is 9:00 and the note is "note " plus the
     * name. Each get() blocks until its AsyncTask returns, so the row and its contact links exist
     * when this method returns.
     */
    static Presentation createPresentation(String name, int daysAhead, Contact... contacts) throws Exception {
        Presentation presentation = new Presentation();
        presentation.setName(name);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        presentation.setDate(new java.util.Date(utcMidnight(day)));
        presentation.setTimeHours(9);
        presentation.setTimeFromHoursMinutes(9, 0);
        presentation.setNote("note " + name);
        // The insert returns the new id, which is set on the object so later updates and lookups
        // by id refer to the same row.
        presentation.setPresentationId(new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get());
        // With no contacts given, no contact links are written.
        if (contacts.length > 0) {
            new PresentationsService.InsertContactsForPresentationAsyncTask(presentation, java.util.Arrays.asList(contacts)).execute().get();
        }
        return presentation;
    }

    // ---------- jobs ----------

    @Test
    public void createPresentationFromTheTabWithRemindersScheduled() throws Exception {
        // The tab is opened first so its list can be checked after the add screen finishes.
        RecyclerView list = showPresentationsTab();
        main.findViewById(R.id.add_floatingActionButton).performClick();
        // The floating button only requests the add screen; the captured intent is then used to
        // launch it.
        AddPresentationActivity add = start(AddPresentationActivity.class, nextStarted(main, AddPresentationActivity.class));
        Calendar day = fill(add, "Product demo");
        clickMenu(add, R.id.add_presentation_topappbar_item_done);

        // A finishing screen shows the save was accepted. Refused saves keep the screen open, as
        // later tests check.
        assertTrue(add.isFinishing());
        Presentation saved = stored().get(0).presentation;
        assertEquals("Product demo", saved.getName());
        // The date is stored as midnight UTC of the picked day, without the picked time.
        assertEquals(utcMidnight(day), saved.getDate().getTime());
        assertEquals(10, saved.getTimeHours());
        assertEquals(30, saved.getTimeMinutes());
        // The combined time is in milliseconds since midnight: 10 * 60 + 30 = 630 minutes, times
        // 60,000 gives 37,800,000.
        assertEquals((10 * 60 + 30) * 60 * 1000L, saved.getTime());
        assertEquals("Room 4", saved.getNote());
        assertTrue(saved.isReminder());
        // The reminder flags are stored as strings, one per choice, at the positions clicked in
        // fill.
        assertEquals("true", saved.getPresentationRemindersBoolList().get(0));
        assertEquals("true", saved.getPresentationRemindersBoolList().get(6));
        assertEquals("false", saved.getPresentationRemindersBoolList().get(1));
        // One WorkManager job is expected per checked reminder. Each id must name a job that is
        // not finished, meaning it is still scheduled.
        assertEquals(2, saved.getPresentationReminderUuidList().size());
        for (String uuid : saved.getPresentationReminderUuidList()) {
            WorkInfo work = WorkManager.getInstance(main).getWorkInfoById(UUID.fromString(uuid)).get();
            assertFalse(work.getState().isFinished());
        }
        // The tab updates asynchronously after the save, so it is polled.
        waitFor(() -> itemCount(list) == 1);
        assertEquals("Product demo", ((TextView) row(list, 0).findViewById(R.id.presentation_nameTextView)).getText().toString());
    }

    /**
     * Keeps only presentations that have a name. Rows without a name, such as those that appear
     * when an add screen opens, are left out, so counts cover saved presentations only.
     */
    static List<Presentation> named() {
        List<Presentation> named = new ArrayList<>();
        for (PresentationWithContacts p : stored()) if (p.presentation.getName() != null) named.add(p.presentation);
        return named;
    }

    /**
     * Covers two add-screen paths. Starting from a contact's details invites that contact, and a
     * free user is held to five named presentations until premium is turned on.
     */
    @Test
    public void createPresentationFromContactDetailsInvitesThatContactAndFreeUsersAreLimited() throws Exception {
        Contact ann = newContact("Ann", 2);
        // The contact reaches the details screen through the presenter singleton; the intent only
        // carries the title.
        ContactDetailsPresenter.getInstance().setContactForDetails(ann);
        Intent detailsIntent = new Intent().putExtra(main.getString(R.string.activity_contact_details_title_extra), "Ann");
        ContactDetailsActivity details = start(ContactDetailsActivity.class, detailsIntent.setClass(main, ContactDetailsActivity.class));
        details.findViewById(R.id.add_presentation_floatingActionButton).performClick();
        AddPresentationActivity add = start(AddPresentationActivity.class, nextStarted(details, AddPresentationActivity.class));
        fill(add, "Coffee talk");
        clickMenu(add, R.id.add_presentation_topappbar_item_done);
        assertTrue(add.isFinishing());
        assertEquals("Coffee talk", stored().get(0).presentation.getName());
        assertEquals("Ann", stored().get(0).contacts.get(0).getName());

        // Four more stored presentations make five named ones in all.
        for (int i = 0; i < 4; i++) createPresentation("P" + i, 5);
        AddPresentationActivity sixth = start(AddPresentationActivity.class, new Intent(main, AddPresentationActivity.class));
        fill(sixth, "Sixth");
        clickMenu(sixth, R.id.add_presentation_topappbar_item_done);
        // The sixth save is refused for a free user: the screen stays open and the named count
        // stays at five.
        assertFalse(sixth.isFinishing());
        assertEquals(5, named().size());
        // Turning premium on while the same screen is open lets the next save through without
        // entering anything again.
        PremiumManager.getInstance().setPremiumUser(true);
        clickMenu(sixth, R.id.add_presentation_topappbar_item_done);
        assertTrue(sixth.isFinishing());
        assertEquals(6, named().size());
    }

    @Test
    public void inviteSearchCheckDoneThenRemoveParticipant() throws Exception {
        newContact("Ann", 2);
        newContact("Bob", 2);
        // The controller is kept so the add screen can later be paused and resumed, which
        // refreshes its participant list.
        ActivityController<AddPresentationActivity> addController = Robolectric.buildActivity(AddPresentationActivity.class, new Intent(main, AddPresentationActivity.class)).setup();
        AddPresentationActivity add = addController.get();
        // The test relies on the add screen having stored a presentation row during setup. Its id
        // is used to check participants written before the user saves.
        long presentationId = stored().get(0).presentation.getPresentationId();
        add.findViewById(R.id.add_presentation_contact_Button).performClick();
        AddPresentationContactsActivity pick = start(AddPresentationContactsActivity.class, nextStarted(add, AddPresentationContactsActivity.class));
        TestSupport.assertUpArrow(pick);
        RecyclerView contacts = pick.findViewById(R.id.contactsRecyclerView);
        waitFor(() -> itemCount(contacts) == 2);
        ((androidx.appcompat.widget.SearchView) pick.findViewById(R.id.searchView)).setQuery("Bo", false);
        idle();
        // The query "Bo", set without submitting, leaves only Bob's row.
        assertEquals(1, itemCount(contacts));
        // Checking the box and pressing done writes the participant link for the presentation at
        // once, as the lookup by id shows.
        row(contacts, 0).findViewById(R.id.presentation_contact_checkBox).performClick();
        clickMenu(pick, R.id.add_presentation_contacts_topappbar_item_done);
        assertTrue(pick.isFinishing());
        assertEquals("Bob", PresentationsService.GetPresentationByIdWithContactsAsyncTask(presentationId).contacts.get(0).getName());
        RecyclerView participants = add.findViewById(R.id.presentationContacts_RecyclerView);
        assertEquals(1, itemCount(participants));

        // Without premium one participant is the most: Ann cannot be checked.
        AddPresentationContactsActivity second = start(AddPresentationContactsActivity.class, new Intent(pick.getIntent()));
        // Opened from a copy of the first pick screen's intent, so it is for the same
        // presentation. It lists both contacts because the filter is not carried over, and the
        // test takes row 0 to be Ann.
        RecyclerView all = second.findViewById(R.id.contactsRecyclerView);
        waitFor(() -> itemCount(all) == 2);
        android.widget.CheckBox annBox = row(all, 0).findViewById(R.id.presentation_contact_checkBox);
        annBox.performClick();
        assertFalse(annBox.isChecked());
        second.finish();
        // Pausing and resuming the add screen makes it reload its participants after the pick
        // screen closes.
        addController.pause().resume();

        // The participant row's more-actions popup has a remove item. It drops Bob from the
        // presentation in the database and then from the list.
        row(participants, 0).findViewById(R.id.contact_item_more_actionsButton).performClick();
        clickPopupItem(R.id.remove);
        waitFor(() -> PresentationsService.GetPresentationByIdWithContactsAsyncTask(presentationId).contacts.isEmpty());
        assertEquals(0, itemCount(participants));
    }

    /**
     * Edits the same presentation twice, first from the card's popup on the tab and then from the
     * details screen's menu.
     */
    @Test
    public void editPresentationFromCardMenuAndFromDetails() throws Exception {
        Presentation presentation = createPresentation("Old name", 3);
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        // The card's popup offers edit. The requested intent carries the presentation id as the
        // edit-mode extra; -1 is only the default used when the extra is missing.
        row(list, 0).findViewById(R.id.presentation_item_details_more_actionsButton).performClick();
        clickPopupItem(R.id.edit);
        Intent editIntent = nextStarted(main, AddPresentationActivity.class);
        assertEquals(presentation.getPresentationId(), editIntent.getLongExtra(main.getString(R.string.activity_add_presentation_edit_mode_extra), -1));
        AddPresentationActivity edit = start(AddPresentationActivity.class, editIntent);
        EditText name = edit.findViewById(R.id.add_presentation_name_EditText);
        // In edit mode the screen loads the stored fields.
        assertEquals("Old name", name.getText().toString());
        name.setText("New name");
        clickMenu(edit, R.id.add_presentation_topappbar_item_done);
        assertEquals("New name", stored().get(0).presentation.getName());
        // Saving an edit updates the same row instead of inserting a second one.
        assertEquals(1, stored().size());
        // The row is laid out again on each check, so the wait lasts until the card shows the new
        // name.
        waitFor(() -> itemCount(list) == 1 && "New name".equals(((TextView) row(list, 0).findViewById(R.id.presentation_nameTextView)).getText().toString()));

        // The details screen takes its presentation from the presenter singleton, which is filled
        // here from the presentations presenter for the same id.
        PresentationDetailsPresenter.getInstance().setPresentationForDetails(PresentationsPresenter.getInstance().getOnePresentationByIdWithContactsViewModel(presentation));
        PresentationDetailsActivity details = start(PresentationDetailsActivity.class, new Intent(main, PresentationDetailsActivity.class));
        clickMenu(details, R.id.presentation_details_topappbar_item_more);
        clickPopupItem(R.id.edit);
        AddPresentationActivity edit2 = start(AddPresentationActivity.class, nextStarted(details, AddPresentationActivity.class));
        ((EditText) edit2.findViewById(R.id.add_presentation_note_EditText)).setText("Moved to room 7");
        clickMenu(edit2, R.id.add_presentation_topappbar_item_done);
        assertEquals("Moved to room 7", stored().get(0).presentation.getNote());
        // Saving an edit started from details also closes the details screen, and the presenter's
        // current presentation carries the new note.
        assertTrue(details.isFinishing());
        assertEquals("Moved to room 7", PresentationDetailsPresenter.getInstance().getPresentationForDetails().getPresentation().getNote());
    }

    @Test
    public void removePresentationFromCardCancelsRemindersAndFromDetails() throws Exception {
        Presentation first = createPresentation("First", 3);
        // Schedules a reminder job 60,000 ms out by hand and saves its id on the presentation, so
        // the test can check that deleting the presentation cancels the job.
        UUID reminder = NotificationsPresenter.getInstance().scheduleOneTimePresentationNotification(60000, first, NotificationType.PRESENTATION_REMINDER);
        first.setPresentationReminderUuidList(new ArrayList<>(java.util.Collections.singletonList(reminder.toString())));
        new PresentationsService.UpdateOnePresentationAsyncTask(first).execute().get();
        Presentation second = createPresentation("Second", 4);
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 2);
        // Row 0 is taken to be "First", whose date is earlier than Second's.
        row(list, 0).findViewById(R.id.delete_presentationButton).performClick();
        clickAppCompatDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> stored().size() == 1);
        assertEquals("Second", stored().get(0).presentation.getName());
        // Deleting a presentation cancels the WorkManager jobs whose ids it holds.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(main).getWorkInfoById(reminder).get().getState());
        // The tab reloads at once, racing the delete it started; opened again, it lists the rest.
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_navigation_board);
        RecyclerView reloaded = showPresentationsTab();
        waitFor(() -> itemCount(reloaded) == 1);

        PresentationDetailsPresenter.getInstance().setPresentationForDetails(PresentationsPresenter.getInstance().getOnePresentationByIdWithContactsViewModel(second));
        PresentationDetailsActivity details = start(PresentationDetailsActivity.class, new Intent(main, PresentationDetailsActivity.class));
        // Removal from details also asks for confirmation. Confirming closes the details screen
        // and deletes the row.
        details.findViewById(R.id.remove_presentation_MaterialButton).performClick();
        clickAppCompatDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        waitFor(() -> stored().isEmpty());
    }

    @Test
    public void detailsShowNameDateTimeNoteRemindersAndParticipants() throws Exception {
        Contact ann = newContact("Ann", 2);
        Presentation presentation = createPresentation("Launch", 10, ann);
        // Only index 3 of the reminder flags is set, and the details screen is expected to show it
        // as "1 hour before".
        presentation.setReminder(true);
        presentation.setPresentationRemindersBoolList(new ArrayList<>(java.util.Arrays.asList("false", "false", "false", "true", "false", "false", "false", "false", "false")));
        new PresentationsService.UpdateOnePresentationAsyncTask(presentation).execute().get();
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        // Clicking the card itself, rather than one of its buttons, opens the details screen.
        row(list, 0).performClick();
        PresentationDetailsActivity details = start(PresentationDetailsActivity.class, nextStarted(main, PresentationDetailsActivity.class));
        TestSupport.assertUpArrow(details);
        assertEquals("Launch", ((TextView) details.findViewById(R.id.presentation_name_TextView)).getText().toString());
        // Date and time texts are compared with the entity's own formatting methods, so the check
        // follows whatever format they produce.
        assertEquals(presentation.getDateFriendlyUserText(), ((TextView) details.findViewById(R.id.presentation_date_TextView)).getText().toString());
        assertEquals(presentation.getTimeFriendlyUserText(), ((TextView) details.findViewById(R.id.presentation_time_TextView)).getText().toString());
        assertEquals("note Launch", ((TextView) details.findViewById(R.id.presentation_note_TextView)).getText().toString());
        assertEquals("1 hour before", ((TextView) details.findViewById(R.id.presentation_reminder_value_TextView)).getText().toString().trim());
        RecyclerView participants = details.findViewById(R.id.presentationContacts_RecyclerView);
        assertEquals("Ann", ((TextView) row(participants, 0).findViewById(R.id.presentation_contact_name_TextView)).getText().toString());
    }

    /** Logs the only presentation from its card: Bob is removed from the attendees, a note is written. */
    LogPresentationActivity logFromCard(RecyclerView list) throws Exception {
        // The card's log button opens the log screen, whose attendees start as the presentation's
        // two contacts.
        row(list, 0).findViewById(R.id.log_presentationButton).performClick();
        LogPresentationActivity log = start(LogPresentationActivity.class, nextStarted(main, LogPresentationActivity.class));
        RecyclerView attendees = log.findViewById(R.id.presentationContacts_RecyclerView);
        assertEquals(2, itemCount(attendees));
        row(attendees, 1).findViewById(R.id.contact_item_more_actionsButton).performClick();
        clickPopupItem(R.id.remove);
        assertEquals(1, itemCount(attendees));
        // Picks 11:15 as the time the presentation took place.
        pickTime(log.findViewById(R.id.log_presentation_time_TextView), 11, 15);
        ((EditText) log.findViewById(R.id.log_presentation_note_EditText)).setText("Good questions");
        clickMenu(log, R.id.log_presentation_topappbar_item_done);
        return log;
    }

    /**
     * Logs a presentation with two contacts from its card, checks the stored log and the realized
     * flag, then checks that the tab no longer lists it.
     */
    @Test
    public void logPresentationStoresAttendeesAndTheRealisedPresentationLeavesTheList() throws Exception {
        Contact ann = newContact("Ann", 2);
        Contact bob = newContact("Bob", 2);
        Presentation presentation = createPresentation("Workshop", 1, ann, bob);
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        LogPresentationActivity log = logFromCard(list);

        // Reads the presentation with its logs. Logging sets the realized flag and adds one log.
        PresentationWithLogs withLogs = new PresentationsService.GetPresentationByIdWithLogsAsyncTask(presentation.getPresentationId()).execute().get();
        assertTrue(withLogs.presentation.isRealized());
        PresentationLog stored = withLogs.presentationLogs.get(0);
        assertEquals("Good questions", stored.getNote());
        // The log keeps the presentation's date, while its time is the one picked on the log
        // screen.
        assertEquals(presentation.getDate(), stored.getDate());
        assertEquals(11, stored.getTimeHours());
        assertEquals(15, stored.getTimeMinutes());
        // Only Ann's id is listed, as a string, because Bob was removed before saving.
        assertEquals(java.util.Collections.singletonList(String.valueOf(ann.getContactId())), stored.presentationParticipantsList);
        // Saving the log requests the assign screen; that intent is only consumed here, not
        // launched.
        nextStarted(log, AssignContactsPresentationLogActivity.class);
        // Pausing and resuming the main activity reloads the tab, and a realized presentation is
        // no longer listed.
        mainController.pause().resume();
        waitFor(() -> itemCount(list) == 0);
    }

    @Test
    public void afterTheLogAttendeesMoveToANewGroupWithNextContactDateAndReminder() throws Exception {
        // Both contacts start in group 16.
        Contact ann = newContact("Ann", 16);
        Contact bob = newContact("Bob", 16);
        createPresentation("Workshop", 1, ann, bob);
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        LogPresentationActivity log = logFromCard(list);
        AssignContactsPresentationLogActivity assign = start(AssignContactsPresentationLogActivity.class, nextStarted(log, AssignContactsPresentationLogActivity.class));
        RecyclerView rows = assign.findViewById(R.id.assign_imported_contacts_RecyclerView);
        // Only Ann, the one attendee logged, gets a row.
        assertEquals(1, itemCount(rows));
        // Clicking a row opens a single-choice dialog. Position 1 is picked, and the test expects
        // that to move the contact to group id 2.
        row(rows, 0).performClick();
        androidx.appcompat.app.AlertDialog groups = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        groups.getListView().performItemClick(null, 1, 1);
        idle();
        clickMenu(assign, R.id.assign_imported_contacts_topappbar_item_done);
        // Done closes the assign screen, and with it the log screen that started it.
        waitFor(assign::isFinishing);
        assertTrue(log.isFinishing());
        // The move and the scheduling finish in the background, so the test waits until the
        // contact's reminder id list is set.
        waitFor(() -> AppDatabase.getDatabase().contactDAO().loadContactById(ann.getContactId()).getContactReminderUuidList() != null);
        Contact moved = AppDatabase.getDatabase().contactDAO().loadContactById(ann.getContactId());
        assertEquals(2, moved.getContactGroupId());
        assertTrue(moved.isReminder());
        assertNotNull(moved.getNextContactDate());
        // The contact's first reminder id must name a job that is still scheduled.
        assertFalse(WorkManager.getInstance(main).getWorkInfoById(UUID.fromString(moved.getContactReminderUuidList().get(0))).get().getState().isFinished());
        // Bob was not an attendee, so he stays in group 16.
        assertEquals(16, AppDatabase.getDatabase().contactDAO().loadContactById(bob.getContactId()).getContactGroupId());
    }

    @Test
    public void attendeesAddedWhileLoggingAPresentationWithoutContactsAreKept() throws Exception {
        Contact ann = newContact("Ann", 2);
        // No contacts are given, so the log screen opens with an empty attendee list.
        Presentation presentation = createPresentation("Empty", 1);
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        row(list, 0).findViewById(R.id.log_presentationButton).performClick();
        LogPresentationActivity log = start(LogPresentationActivity.class, nextStarted(main, LogPresentationActivity.class));
        RecyclerView attendees = log.findViewById(R.id.presentationContacts_RecyclerView);
        assertEquals(0, itemCount(attendees));
        // The log screen reuses the contact pick screen. Picking Ann adds her to the attendees
        // shown, and the stored log lists her id.
        log.findViewById(R.id.add_presentation_contact_Button).performClick();
        AddPresentationContactsActivity pick = start(AddPresentationContactsActivity.class, nextStarted(log, AddPresentationContactsActivity.class));
        RecyclerView contacts = pick.findViewById(R.id.contactsRecyclerView);
        // Only Ann exists, so the pick list has one row.
        waitFor(() -> itemCount(contacts) == 1);
        row(contacts, 0).findViewById(R.id.presentation_contact_checkBox).performClick();
        clickMenu(pick, R.id.add_presentation_contacts_topappbar_item_done);
        assertTrue(pick.isFinishing());
        assertEquals(1, itemCount(attendees));
        assertEquals("Ann", ((TextView) row(attendees, 0).findViewById(R.id.presentation_contact_name_TextView)).getText().toString());
        clickMenu(log, R.id.log_presentation_topappbar_item_done);

        PresentationLog stored = new PresentationsService.GetPresentationByIdWithLogsAsyncTask(presentation.getPresentationId()).execute().get().presentationLogs.get(0);
        assertEquals(java.util.Collections.singletonList(String.valueOf(ann.getContactId())), stored.presentationParticipantsList);
        nextStarted(log, AssignContactsPresentationLogActivity.class);
    }

    @Test
    public void assignScreenAfterTheLogKeepsItsRowsWhenRecreated() throws Exception {
        createPresentation("Workshop", 1, newContact("Ann", 16), newContact("Bob", 16));
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        LogPresentationActivity log = logFromCard(list);
        ActivityController<AssignContactsPresentationLogActivity> assignController =
                Robolectric.buildActivity(AssignContactsPresentationLogActivity.class, nextStarted(log, AssignContactsPresentationLogActivity.class)).setup();
        idle();
        // recreate() destroys and rebuilds the activity, as on a configuration change. The rows
        // must survive it, still holding only Ann.
        assignController.recreate();
        idle();
        RecyclerView rows = assignController.get().findViewById(R.id.assign_imported_contacts_RecyclerView);
        assertEquals(1, itemCount(rows));
        assertEquals("Ann", ((TextView) row(rows, 0).findViewById(R.id.assign_imported_contact_name_TextView)).getText().toString());
    }

    /**
     * Inserts a log for the presentation with its date, 9 o'clock and the given note, blocking
     * until the insert is done. The same object passed to the insert task is returned.
     */
    static PresentationLog logOf(Presentation presentation, String note) throws Exception {
        PresentationLog log = new PresentationLog();
        log.setDate(presentation.getDate());
        log.setTimeHours(9);
        log.setNote(note);
        new PresentationsService.InsertOneLogForPresentationAsyncTask(presentation, log).execute().get();
        return log;
    }

    @Test
    public void editLogFromHistoryAndDeleteItFromTheContactsLogs() throws Exception {
        Contact ann = newContact("Ann", 2);
        // A presentation two days in the past, marked realized before its log is added.
        Presentation presentation = createPresentation("Seminar", -2, ann);
        presentation.setRealized(true);
        new PresentationsService.UpdateOnePresentationAsyncTask(presentation).execute().get();
        logOf(presentation, "first note");
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_navigation_history);
        idle();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.history_pager)).setCurrentItem(1, false);
        idle();
        // This list is read after the history pager is set to page 1 without animation, which the
        // test expects to show presentation logs.
        RecyclerView history = main.findViewById(R.id.presentation_history_RecyclerView);
        waitFor(() -> itemCount(history) == 1);
        // Clicking a history row opens the log screen with that log's fields for editing.
        row(history, 0).performClick();
        LogPresentationActivity edit = start(LogPresentationActivity.class, nextStarted(main, LogPresentationActivity.class));
        EditText note = edit.findViewById(R.id.log_presentation_note_EditText);
        assertEquals("first note", note.getText().toString());
        note.setText("edited note");
        clickMenu(edit, R.id.log_presentation_topappbar_item_done);
        assertTrue(edit.isFinishing());
        // The update finishes in the background, so it is polled. get(0) is the only presentation
        // and its only log.
        waitFor(() -> "edited note".equals(PresentationsService.GetAllPresentationsWithLogsSync().get(0).presentationLogs.get(0).getNote()));

        // The logs screen lists the logs of the contact whose id is passed as the extra.
        Intent logsIntent = new Intent(main, PresentationLogsActivity.class).putExtra(main.getString(R.string.activity_presentation_logs_contact_id_extra), ann.getContactId());
        PresentationLogsActivity logs = start(PresentationLogsActivity.class, logsIntent);
        TestSupport.assertUpArrow(logs);
        RecyclerView logRows = logs.findViewById(R.id.presentationLogs_RecyclerView);
        waitFor(() -> itemCount(logRows) == 1);
        row(logRows, 0).performClick();
        LogPresentationActivity remove = start(LogPresentationActivity.class, nextStarted(logs, LogPresentationActivity.class));
        // The remove menu item deletes the log and closes the screen.
        clickMenu(remove, R.id.log_presentation_topappbar_item_remove);
        assertTrue(remove.isFinishing());
        waitFor(() -> PresentationsService.GetAllPresentationsWithLogsSync().get(0).presentationLogs.isEmpty());
    }

    @Test
    public void contactsPresentationsFromDetailsViewMore() throws Exception {
        Contact ann = newContact("Ann", 2);
        Contact bob = newContact("Bob", 2);
        createPresentation("Mine", 2, ann);
        createPresentation("Not mine", 3, bob);
        // Six more for Ann, 4 to 9 days ahead, give her seven presentations; the one with Bob is
        // not hers.
        for (int i = 0; i < 6; i++) createPresentation("Later " + i, 4 + i, ann);
        ContactDetailsPresenter.getInstance().setContactForDetails(ann);
        Intent detailsIntent = new Intent(main, ContactDetailsActivity.class).putExtra(main.getString(R.string.activity_contact_details_title_extra), "Ann");
        ContactDetailsActivity details = start(ContactDetailsActivity.class, detailsIntent);
        // The fragment on the contact details screen is reached through its static instance.
        View fragmentView = ContactPresentationsFragment.getInstance().getView();
        // The preview on contact details is expected to show five of Ann's seven presentations.
        waitFor(() -> itemCount(fragmentView.findViewById(R.id.presentationLogs_RecyclerView)) == 5);
        fragmentView.findViewById(R.id.view_more_presentation_logs_Button).performClick();
        // View more opens the full list, which is expected to show all seven with "Mine", two days
        // ahead, first.
        ContactPresentationsActivity all = start(ContactPresentationsActivity.class, nextStarted(details, ContactPresentationsActivity.class));
        TestSupport.assertUpArrow(all);
        RecyclerView rows = all.findViewById(R.id.presentationLogs_RecyclerView);
        waitFor(() -> itemCount(rows) == 7);
        assertEquals("Mine", ((TextView) row(rows, 0).findViewById(R.id.presentation_name_TextView)).getText().toString());
    }

    @Test
    public void unfinishedPresentationsArePurgedWhenTheListLoads() throws Exception {
        // A presentation inserted with no fields set is expected to be deleted when the tab loads,
        // leaving only the complete one.
        new PresentationsService.InsertOnePresentationAsyncTask(new Presentation()).execute().get();
        createPresentation("Complete", 2);
        RecyclerView list = showPresentationsTab();
        waitFor(() -> itemCount(list) == 1);
        assertEquals(1, stored().size());
        assertEquals("Complete", stored().get(0).presentation.getName());
    }

    @Test
    public void addingWithoutDateAndTimeIsRefused() throws Exception {
        AddPresentationActivity add = start(AddPresentationActivity.class, new Intent(main, AddPresentationActivity.class));
        ((EditText) add.findViewById(R.id.add_presentation_name_EditText)).setText("No date yet");
        // With only a name, done is refused: the screen stays open, a toast shows the
        // fields-required text, and nothing named is stored.
        clickMenu(add, R.id.add_presentation_topappbar_item_done);
        assertFalse(add.isFinishing());
        assertEquals(main.getString(R.string.add_presentation_fields_required_title), ShadowToast.getTextOfLatestToast());
        assertTrue(named().isEmpty());
    }
}
