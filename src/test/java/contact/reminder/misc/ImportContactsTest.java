/*
 * These tests cover importing phone contacts. A fake contacts provider serves three people, and
 * the import screen is opened by long-pressing the main board's FAB. The first test filters,
 * selects and deselects, picks two people, and assigns groups on AssignContactsActivity across
 * recreations. It then checks the saved contacts, links and reminders. The second test fills the
 * free-user contact limit up to one below the maximum and checks that only one more person can be
 * chosen. setUp grants the read permission, refills the provider's static rows and registers the
 * provider before any screen is built.
 */
package contact.reminder.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinks;
import contact.reminder.room.entities.link.Link;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.importContacts.AssignContactsActivity;
import contact.reminder.ui.importContacts.ImportContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImportContactsTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
        PremiumManager.getInstance().setPremiumUser(false);
        // Granting READ_CONTACTS lets the import screen query the provider.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // ROWS is static and shared across tests, so it is emptied first to stop rows from piling
        // up.
        PhoneContactsProvider.ROWS.clear();
        // Anna gets phone, email and birthday rows (three rows in total), while Bob and Carl get
        // one phone row each.
        PhoneContactsProvider.addPerson("1", "Anna Nowak", "+48501000001", "anna@example.com", "1990-05-17");
        PhoneContactsProvider.addPerson("2", "Bob Linked", "+48501000002", null, null);
        PhoneContactsProvider.addPerson("3", "Carl", "+48501000003", null, null);
        // Registers the fake provider under the contacts authority, so the app's contact queries
        // reach PhoneContactsProvider.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        db = AppDatabase.getDatabase();
    }

    /**
     * Idles the main looper every 50 ms, up to 100 times, until the adapter shows the expected row
     * count, and then asserts that count. It finishes with a measure and a 1000×3000 layout so
     * that view holders exist for row(). Without the layout, findViewHolderForAdapterPosition
     * would return null.
     */
    private static void waitFor(RecyclerView list, int rows) throws Exception {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() != rows); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }

    private static View row(RecyclerView list, int position) {
        // Requires waitFor to have laid the list out first. A position with no holder gives null
        // and a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Saves a contact in group 1 with a link whose URL is the given phone-contact id, typed as a
     * phone-contact link. The import list then treats that phone contact as already linked, as the
     * checks at the first test's start show for Bob, id "2".
     */
    private long saveContactLinkedTo(String phoneContactId, String name) {
        Contact contact = new Contact();
        contact.setName(name);
        long id = ContactGroupsService.InsertOneContactForContactGroup(db.contactGroupDAO().loadOneContactGroupById(1), contact);
        ContactsService.InsertOneLinkForContact(db.contactDAO().loadContactById(id),
                new Link(phoneContactId, GetInTouchPresenter.getInstance().getPhoneContactLinkTypeSync().getId()));
        return id;
    }

    private ImportContactsActivity openImportFromTheBoard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // performLongClick returns true only when a listener consumed the long press, which here
        // opens the import screen.
        assertTrue(main.getFAB().performLongClick());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImportContactsActivity.class.getName(), started.getComponent().getClassName());
        ImportContactsActivity importActivity = Robolectric.buildActivity(ImportContactsActivity.class, started).setup().get();
        TestSupport.assertUpArrow(importActivity);
        return importActivity;
    }

    @Test
    public void chosenPhoneContactsBecomeContactsInTheirGroupsWithLinksAndReminders() throws Exception {
        saveContactLinkedTo("2", "Bob");
        ImportContactsActivity importActivity = openImportFromTheBoard();
        RecyclerView list = importActivity.findViewById(R.id.import_contacts_RecyclerView);
        // There are three rows, one per person rather than one per provider row, even though Anna
        // alone has three provider rows.
        waitFor(list, 3);
        // Row 1 is Bob, who was linked beforehand. His row shows the linked label, and his
        // checkbox is disabled.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.imported_contact_already_linked_TextView).getVisibility());
        assertFalse(row(list, 1).findViewById(R.id.imported_contact_checkBox).isEnabled());

        SearchView search = importActivity.findViewById(R.id.searchView);
        // The lower-case query "nowak" still matches "Anna Nowak" and leaves 1 row. Clearing the
        // query restores all 3.
        search.setQuery("nowak", false);
        waitFor(list, 1);
        search.setQuery("", false);
        waitFor(list, 3);

        // Select-all toggles. The first click checks every selectable row (Carl's row 2 ends up
        // checked), and the second click clears them. Clicking rows 0 and 2 then chooses Anna and
        // Carl, so the title is formatted with the count 2.
        assertTrue(shadowOf(importActivity).clickMenuItem(R.id.import_contacts_topappbar_item_select_all));
        waitFor(list, 3);
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.imported_contact_checkBox)).isChecked());
        assertTrue(shadowOf(importActivity).clickMenuItem(R.id.import_contacts_topappbar_item_select_all));
        waitFor(list, 3);
        row(list, 0).performClick();
        row(list, 2).performClick();
        assertEquals(importActivity.getString(R.string.import_contacts_toolbar_title, 2), importActivity.getToolbar().getTitle().toString());

        assertTrue(shadowOf(importActivity).clickMenuItem(R.id.import_contacts_topappbar_item_done));
        Intent assign = shadowOf(importActivity).getNextStartedActivity();
        assertEquals(AssignContactsActivity.class.getName(), assign.getComponent().getClassName());
        ActivityController<AssignContactsActivity> assignController = Robolectric.buildActivity(AssignContactsActivity.class, assign).setup();
        // Recreating before any assignment checks that the chosen contacts survive a configuration
        // change. get() must be called after recreate to reach the new instance.
        assignController.recreate();
        AssignContactsActivity assignActivity = assignController.get();
        TestSupport.assertUpArrow(assignActivity);
        RecyclerView assignList = assignActivity.findViewById(R.id.assign_imported_contacts_RecyclerView);
        // Two rows remain, for Anna and Carl. Bob was never chosen.
        waitFor(assignList, 2);
        row(assignList, 0).performClick();
        // Clicking a row opens a list of groups. Position 2 puts Anna in group 3, as asserted
        // below, so each position is one below the group id it picks.
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(groups.getListView()).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        row(assignList, 1).performClick(); // Carl into group 16, which has no reminder
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(15);
        shadowOf(Looper.getMainLooper()).idle();

        // Done is followed at once by a recreate. The loop then idles for up to about 5 s until
        // the current instance finishes, and the import screen must finish with it.
        assertTrue(shadowOf(assignActivity).clickMenuItem(R.id.assign_imported_contacts_topappbar_item_done));
        assignController.recreate(); // a rotation while the contacts are added
        for (int i = 0; i < 100 && !assignController.get().isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(assignController.get().isFinishing());
        assertTrue(importActivity.isFinishing());

        Map<String, ContactWithLinks> byName = new HashMap<>();
        // Indexes every saved contact by name. The three entries are the pre-saved Bob plus the
        // imported Anna and Carl.
        for (ContactWithLinks contact : new ContactsService.GetAllContactsWithLinksAsyncTask().execute().get()) {
            byName.put(contact.contact.getName(), contact);
        }
        assertEquals(3, byName.size());
        ContactWithLinks anna = byName.get("Anna Nowak");
        assertEquals(3, anna.contact.getContactGroupId());
        // Anna holds two links in this order: first the phone-contact id "1", then her email. Her
        // parsed birthday yields birthday reminders, and her group gives one contact reminder.
        assertEquals(2, anna.links.size());
        assertEquals("1", anna.links.get(0).getUrl());
        assertEquals("anna@example.com", anna.links.get(1).getUrl());
        assertNotNull(anna.contact.getDateOfBirth());
        assertFalse(anna.contact.getBirthdayReminderUuidList().isEmpty());
        assertEquals(1, anna.contact.getContactReminderUuidList().size());
        ContactWithLinks carl = byName.get("Carl");
        // Carl landed in group 16 through dialog position 15 and is linked to phone contact "3".
        assertEquals(16, carl.contact.getContactGroupId());
        assertEquals("3", carl.links.get(0).getUrl());
    }

    @Test
    public void aFreeUserCannotChooseMoreThanTheLimit() throws Exception {
        // Saves one contact fewer than the free maximum, so exactly one slot is left. The "x" ids
        // are not in the provider, so all three people stay selectable.
        for (int i = 0; i < PremiumManager.getInstance().getMaxContactsCount() - 1; i++) {
            saveContactLinkedTo("x" + i, "Saved " + i);
        }
        ImportContactsActivity importActivity = openImportFromTheBoard();
        RecyclerView list = importActivity.findViewById(R.id.import_contacts_RecyclerView);
        waitFor(list, 3);
        // The first click takes the last free slot. The second click is refused: row 2 stays
        // unchecked, and the limit message, formatted with the maximum count, is shown.
        row(list, 0).performClick();
        row(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.imported_contact_checkBox)).isChecked());
        assertFalse(((CheckBox) row(list, 2).findViewById(R.id.imported_contact_checkBox)).isChecked());
        String limit = importActivity.getString(R.string.functionality_is_for_premium_user_add_unlimited_contacts_title,
                PremiumManager.getInstance().getMaxContactsCount());
        assertNotNull(BuyPremiumTest.findText(importActivity.getWindow().getDecorView(), limit));
    }
}
