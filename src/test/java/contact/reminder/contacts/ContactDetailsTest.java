/*
 * Stores a contact in group 2 together with needs, problems, a reminder, a log, a link and a
 * presentation. It then opens the contact's card from the main board's second column and checks
 * that the details screen shows each of them. The data goes in through the DAO and the app's
 * service tasks, each awaited with get(), so it is stored before MainActivity is created. The
 * expected reminder texts come from the same Contact object, so the check follows its formatting.
 * A final long click checks that the needs text lands on the clipboard.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.findText;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static contact.reminder.contacts.ContactsTestHelper.itemOf;
import static contact.reminder.contacts.ContactsTestHelper.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.woxthebox.draglistview.BoardView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.log.Log;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.services.ContactsService;
import contact.reminder.services.PresentationsService;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {
    @Before
    public void setUp() throws Exception {
        // Reset before each test, as the database and other singletons otherwise carry over.
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void cardOpensDetailsWithFieldsLogsLinksAndPresentations() throws Exception {
        // The note checked later, "note of Ann Smith", is the one this helper gives the contact.
        Contact contact = insertContact("Ann Smith", 2);
        contact.setNeeds("a car");
        contact.setProblems("no time");
        contact.setReminder(true);
        // Next contact three days from now (3 × 86,400,000 ms), at 10 hours into the day
        // (36,000,000 ms).
        contact.setNextContactDate(new Date(System.currentTimeMillis() + 3 * 86400000L));
        contact.setNextContactTime(10 * 3600000L);
        // The new field values only reach the database through this update.
        AppDatabase.getDatabase().contactDAO().updateContacts(contact);
        Log log = new Log();
        log.date = new Date(System.currentTimeMillis() - 86400000L);
        log.note = "coffee talk";
        // execute().get() blocks until the task's background work is done, so the log is stored
        // before the screen loads.
        new ContactsService.InsertOneLogForContactAsyncTask(contact, log).execute().get();
        ContactsService.InsertOneLinkForContact(contact, new Link("ann@example.com", 3));
        Presentation presentation = new Presentation();
        presentation.setName("Pitch");
        // The presentation is given the id returned by its insert before contacts are linked to
        // it.
        presentation.setPresentationId(new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get());
        new PresentationsService.InsertContactsForPresentationAsyncTask(presentation, Collections.singletonList(contact)).execute().get();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BoardView board = main.findViewById(R.id.board_view);
        // Group 2's contacts show in board column 1; clicking the card requests the details
        // screen, which is then built from that intent.
        itemOf(findText(board.getRecyclerView(1), "Ann Smith")).performClick();
        ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class,
                nextStarted(main, ContactDetailsActivity.class)).setup().get();
        idle();

        assertEquals("Ann Smith", text(details, R.id.contact_details_name_TextView));
        assertEquals("note of Ann Smith", text(details, R.id.contact_details_note_TextView));
        assertEquals("a car", text(details, R.id.contact_details_needs_TextView));
        assertEquals("no time", text(details, R.id.contact_details_problems_TextView));
        assertEquals(AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2).getTitle(),
                text(details, R.id.contact_details_category_TextView));
        // Expected text comes from the contact object itself rather than a fixed string.
        assertEquals(contact.getNextContactFriendlyUserText(), text(details, R.id.contact_reminder_next_contact_in_days_TextView));
        assertEquals(contact.getNextContactDateFriendlyUserText(), text(details, R.id.contact_reminder_next_contact_date_TextView));
        // Log, link and presentation each appear in their own fragment container.
        assertNotNull(findText(details.findViewById(R.id.fragment_container_view), "coffee talk"));
        assertNotNull(findText(details.findViewById(R.id.fragment_contact_links_container_view), "ann@example.com"));
        assertNotNull(findText(details.findViewById(R.id.fragment_contact_presentations_container_view), "Pitch"));

        // A long click on the needs text puts it on the clipboard as the first clip item.
        details.findViewById(R.id.contact_details_needs_TextView).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a car", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String text(ContactDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
