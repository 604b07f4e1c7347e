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
import org.robolectric.shadows.ShadowDialog;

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
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        TestSupport.resetDatabase();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // ---------- helpers ----------

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Intent nextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void clickMenu(Activity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        idle();
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    static void clickAppCompatDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    static void pickDate(View dateView, int year, int month, int day) {
        dateView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    static void pickTime(View timeView, int hours, int minutes) {
        timeView.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hours, minutes);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Clicks an item of the popup menu shown last (androidx PopupMenu), found among the window root views. */
    @SuppressWarnings("unchecked")
    static void clickPopupItem(int itemId) throws Exception {
        idle();
        Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
        Object global = globalClass.getMethod("getInstance").invoke(null);
        Field viewsField = globalClass.getDeclaredField("mViews");
        viewsField.setAccessible(true);
        List<View> roots = new ArrayList<>((List<View>) viewsField.get(global));
        for (int r = roots.size() - 1; r >= 0; r--) {
            AbsListView list = findList(roots.get(r));
            if (list == null) continue;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == itemId) {
                    list.performItemClick(null, i, adapter.getItemId(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("popup item not found");
    }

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

    static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 5000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    static int itemCount(RecyclerView recyclerView) {
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    static Contact newContact(String name, int groupId) {
        ContactGroup group = AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(groupId);
        long id = ContactGroupsService.InsertOneContactForContactGroup(group, new Contact(name));
        return AppDatabase.getDatabase().contactDAO().loadContactById(id);
    }

    static long utcMidnight(Calendar day) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    static List<PresentationWithContacts> stored() {
        return PresentationsService.GetAllPresentationsWithContactsSync();
    }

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
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        pickDate(add.findViewById(R.id.add_presentation_date_TextView), day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        pickTime(add.findViewById(R.id.add_presentation_time_TextView), 10, 30);
        ((EditText) add.findViewById(R.id.add_presentation_note_EditText)).setText("Room 4");
        add.findViewById(R.id.add_presentation_reminders_TextView).performClick();
        androidx.appcompat.app.AlertDialog reminders = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        reminders.getListView().performItemClick(null, 0, 0);
        reminders.getListView().performItemClick(null, 6, 6);
        clickAppCompatDialogButton(DialogInterface.BUTTON_POSITIVE);
        return day;
    }

    static Presentation createPresentation(String name, int daysAhead, Contact... contacts) throws Exception {
        Presentation presentation = new Presentation();
        presentation.setName(name);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        presentation.setDate(new java.util.Date(utcMidnight(day)));
        presentation.setTimeHours(9);
        presentation.setTimeFromHoursMinutes(9, 0);
        presentation.setNote("note " + name);
        presentation.setPresentationId(new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get());
        if (contacts.length > 0) {
            new PresentationsService.InsertContactsForPresentationAsyncTask(presentation, java.util.Arrays.asList(contacts)).execute().get();
        }
        return presentation;
    }

    // ---------- jobs ----------

    @Test
    public void j20_createPresentationFromTheTabWithRemindersScheduled() throws Exception {
        RecyclerView list = showPresentationsTab();
        main.findViewById(R.id.add_floatingActionButton).performClick();
        AddPresentationActivity add = start(AddPresentationActivity.class, nextStarted(main, AddPresentationActivity.class));
        Calendar day = fill(add, "Product demo");
        clickMenu(add, R.id.add_presentation_topappbar_item_done);

        assertTrue(add.isFinishing());
        Presentation saved = stored().get(0).presentation;
        assertEquals("Product demo", saved.getName());
        assertEquals(utcMidnight(day), saved.getDate().getTime());
        assertEquals(10, saved.getTimeHours());
        assertEquals(30, saved.getTimeMinutes());
        assertEquals((10 * 60 + 30) * 60 * 1000L, saved.getTime());
        assertEquals("Room 4", saved.getNote());
        assertTrue(saved.isReminder());
        assertEquals("true", saved.getPresentationRemindersBoolList().get(0));
        assertEquals("true", saved.getPresentationRemindersBoolList().get(6));
        assertEquals("false", saved.getPresentationRemindersBoolList().get(1));
        assertEquals(2, saved.getPresentationReminderUuidList().size());
        for (String uuid : saved.getPresentationReminderUuidList()) {
            WorkInfo work = WorkManager.getInstance(main).getWorkInfoById(UUID.fromString(uuid)).get();
            assertFalse(work.getState().isFinished());
        }
        waitFor(() -> itemCount(list) == 1);
        assertEquals("Product demo", ((TextView) row(list, 0).findViewById(R.id.presentation_nameTextView)).getText().toString());
    }
}
