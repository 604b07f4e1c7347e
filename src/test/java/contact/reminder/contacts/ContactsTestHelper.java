/*
 * Drives the Robolectric contact-screen tests through shared steps. They run posted main-thread
 * work, wait for queued AsyncTasks, take the intents an activity started, and find views by text
 * or by their RecyclerView item. They also click entries of a popup menu shown in its own window,
 * and add contacts either through the add form or straight into the database. The helpers keep no
 * state of their own. They work on the Robolectric shadows and on the database that
 * AppDatabase.getDatabase() returns, so each test resets the app before using them.
 */
package contact.reminder.contacts;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.services.ContactGroupsService;

/** Shared steps of the contact screens' tests. */
final class ContactsTestHelper {
    /**
     * Only static helpers, so no instances.
     */
    private ContactsTestHelper() {
    }

    /**
     * Five passes rather than one, so that work posted while one pass runs is picked up by a later
     * pass, up to five rounds deep.
     */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the AsyncTasks queued so far, then runs the posted main-thread work. */
    static void settle() throws Exception {
        // A no-op task on the serial executor runs only after every task queued there before it,
        // so waiting for it means those earlier AsyncTasks have finished. The wait throws
        // TimeoutException after 10 seconds. Tasks started on other executors are not awaited.
        java.util.concurrent.FutureTask<Void> task = new java.util.concurrent.FutureTask<>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(task);
        task.get(10, java.util.concurrent.TimeUnit.SECONDS);
        // The finished tasks post their results to the main looper, and these passes run that
        // work.
        idle();
    }

    /** The next activity that the given one started of the given class (skipping others). */
    static Intent nextStarted(Activity activity, Class<?> cls) {
        Intent intent;
        // Each call removes intents from the shadow's queue, so intents skipped on the way are
        // gone for later calls. Intents without a component (implicit ones) never match. An empty
        // queue ends in an AssertionError.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** The first view under root that shows exactly this text, or null. */
    static TextView findText(View root, String text) {
        // A depth-first, pre-order search with children in index order. contentEquals compares the
        // characters of any CharSequence, so a styled text still matches its plain string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ancestor of a view that is a card item (its RecyclerView's child). */
    static View itemOf(View view) {
        View v = view;
        // The view must sit somewhere under a RecyclerView. Otherwise the walk reaches a null
        // parent and then fails with a NullPointerException on the next getParent call.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the item with this id in the popup menu that is showing (appcompat's PopupMenu). */
    static void clickPopupItem(int itemId) {
        // A popup is shown in a window of its own, not under the activity's decor view, so every
        // root view that WindowManagerGlobal tracks is searched.
        android.view.WindowManagerGlobal global = android.view.WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            android.widget.ListView list = findList(global.getRootView(name));
            // The null check in the loop condition skips windows that hold no ListView. The first
            // matching item id in the first window that has one wins.
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == itemId) {
                    // The position is passed both as the position and as the row id. No row view
                    // is passed.
                    list.performItemClick(null, i, i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    /**
     * Returns the first ListView in a depth-first search, or null when there is none.
     */
    private static android.widget.ListView findList(View root) {
        if (root instanceof android.widget.ListView) {
            return (android.widget.ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds a contact through the FAB's form into the group at this spinner position; its stored row. */
    static Contact addThroughForm(org.robolectric.android.controller.ActivityController<contact.reminder.MainActivity> controller,
                                  String name, int groupPosition) throws Exception {
        // The FAB starts AddContactActivity; that intent is built here by hand, filled in and
        // saved. The new row is then found by its name, so with duplicate names the first one the
        // DAO lists is returned.
        contact.reminder.MainActivity main = controller.get();
        main.findViewById(contact.reminder.R.id.main_floatingActionButton).performClick();
        contact.reminder.ui.addContact.AddContactActivity add = org.robolectric.Robolectric.buildActivity(
                contact.reminder.ui.addContact.AddContactActivity.class,
                nextStarted(main, contact.reminder.ui.addContact.AddContactActivity.class)).setup().get();
        ((android.widget.EditText) add.findViewById(contact.reminder.R.id.add_contact_name_EditText)).setText(name);
        ((android.widget.Spinner) add.findViewById(contact.reminder.R.id.add_contact_group_Spinner)).setSelection(groupPosition);
        // The main activity is paused around the save, as when the form covers it. Its resume then
        // reloads the board with the new contact.
        controller.pause();
        add.findViewById(contact.reminder.R.id.add_contact_save_Button).performClick();
        controller.resume();
        // The save runs in the background, so the lookup below waits for it first.
        settle();
        java.util.List<Contact> all = AppDatabase.getDatabase().contactDAO().getAllContacts();
        for (Contact c : all) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        throw new AssertionError("not added: " + name);
    }

    /**
     * groupId is used as a position: the group at list index groupId - 1 of getAllContactGroups is
     * taken, so insertContact("Ann", 1) uses the first group returned. The note becomes "note of
     * Ann".
     */
    static Contact insertContact(String name, int groupId) {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setNote("note of " + name);
        long id = ContactGroupsService.InsertOneContactForContactGroup(
                AppDatabase.getDatabase().contactGroupDAO().getAllContactGroups().get(groupId - 1), contact);
        // The id from the insert is set on the local object, which is then returned rather than
        // the stored row. The assertion only checks that a row with that id exists.
        contact.setContactId(id);
        assertNotNull(AppDatabase.getDatabase().contactDAO().loadContactById(id));
        return contact;
    }
}
