/*
 * Drives the edit screen's flow for linking a contact to a phone contact, with
 * PhoneContactsProvider serving the phone's rows from its static ROWS list. setUp fills those rows
 * and registers the provider under the contacts authority with READ_CONTACTS granted, so each pick
 * result the tests deliver resolves to those rows. openEditScreen hands the contact to the shared
 * edit presenter before the edit activity is built. After the save settles, storedLinks reads the
 * saved links back through the service task. The second test replaces the rows partway through, so
 * the same picked URI then resolves to a different person.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.misc.PhoneContactsProvider;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.editContact.EditContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneContactLinkTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Fixing the default locale keeps locale-dependent text and date handling the same on
        // every host that runs the test.
        Locale.setDefault(Locale.ENGLISH);
        // the phone's contacts: one person, id 7, with a number, two emails (one bad), a birthday and a photo
        PhoneContactsProvider.ROWS.clear();
        PhoneContactsProvider.addPerson("7", "Ann Phone", "+48501234567", "Ann@Phone.com", "1990-05-17");
        // Writes the photo URI into index 6 of the row addPerson just added; the first test later
        // expects the stored image to decode to a width of 2.
        PhoneContactsProvider.ROWS.get(0)[6] = "content://com.android.contacts/contacts/7/photo";
        // A second email row for the same id 7 whose value is not an address; the saved links are
        // expected to hold only the valid email.
        PhoneContactsProvider.ROWS.add(new String[]{"7", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "Ann Phone", "not an email", "1", null, null});
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // Without this grant, the app's reads of the phone contacts would not be permitted.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Opens the edit screen of the contact, with the main screen behind it. */
    private static EditContactActivity openEditScreen(Contact contact) {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The presenter must hold the contact before EditContactActivity is set up on the next
        // line, because the activity is created after this call.
        EditContactPresenter.getInstance().setContactForEdit(contact);
        EditContactActivity edit = Robolectric.buildActivity(EditContactActivity.class).setup().get();
        idle();
        return edit;
    }

    /** The contact's stored links, each as "type:url". */
    private static List<String> storedLinks(Contact contact) throws Exception {
        List<String> urls = new ArrayList<>();
        // Blocks on get(), and each link becomes linkType:url; for example, link type 1 with url 7
        // becomes "1:7".
        for (Link link : new ContactsService.GetContactByIdWithLinksAsyncTask(contact.getContactId()).execute().get().links) {
            urls.add(link.getLinkType() + ":" + link.getUrl());
        }
        return urls;
    }

    @Test
    public void linkToPhoneContactTakesBirthdayEmailsAndPhoto() throws Exception {
        Contact contact = insertContact("Ann", 1);
        EditContactActivity edit = openEditScreen(contact);
        edit.findViewById(R.id.contact_link_with_phone_contact_LinearLayout).performClick();
        // The header click is expected to start a pick for a result, and the captured intent is
        // reused to deliver that result.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers RESULT_OK with a phones data URI, which the edit screen resolves through the
        // provider registered in setUp.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
        idle();

        assertEquals("Ann Phone", ((TextView) edit.findViewById(R.id.contact_link_with_phone_contact_name_TextView)).getText().toString());
        // the birthday, email and photo offers, each taken
        List<Dialog> offers = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Takes the last three shown dialogs, which the test treats as the birthday, email and
        // photo offers, and accepts each one; earlier dialogs are left alone.
        for (Dialog offer : offers.subList(offers.size() - 3, offers.size())) {
            ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        edit.findViewById(R.id.add_contact_save_Button).performClick();
        ContactsTestHelper.settle();

        // Expects a type-1 link holding the phone id 7 and a type-3 link with the email in lower
        // case; the "not an email" row leaves no link.
        assertEquals(List.of("1:7", "3:ann@phone.com"), storedLinks(contact));
        Contact stored = AppDatabase.getDatabase().contactDAO().loadContactById(contact.getContactId());
        Calendar birthday = Calendar.getInstance();
        // Only the year and month of 1990-05-17 are checked.
        birthday.setTime(stored.getDateOfBirth());
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, birthday.get(Calendar.MONTH));
        assertNotNull(stored.getImage());
        // The stored image string goes back through Converters.StringToBitMap, and the result is
        // expected to be 2 pixels wide.
        assertEquals(2, Converters.StringToBitMap(stored.getImage()).getWidth());
    }

    @Test
    public void linkAfterCancelledChangeAndDeleteStoresNewPhoneContact() throws Exception {
        Contact contact = insertContact("Ann", 1);
        EditContactActivity edit = openEditScreen(contact);
        View header = edit.findViewById(R.id.contact_link_with_phone_contact_LinearLayout);
        header.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // picked is kept and delivered again later; by then the rows have been swapped, so its URI
        // resolves to Bob.
        Intent picked = new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1"));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, picked);
        idle();

        // change, but the picker is cancelled
        header.performClick();
        // With a phone contact linked, clicking the header opens a list dialog; item 0 starts a
        // new pick, which is then cancelled with null data.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // delete, then link another phone contact
        header.performClick();
        // Item 1 of the same list dialog removes the link, and no picker result follows it.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        idle();
        // Rows are replaced before relinking, so the reused URI now yields Bob, id 8, with no
        // email and no birthday.
        PhoneContactsProvider.ROWS.clear();
        PhoneContactsProvider.addPerson("8", "Bob Phone", "+48601234567", null, null);
        header.performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ContactsTestHelper.settle();

        assertEquals("Bob Phone", ((TextView) edit.findViewById(R.id.contact_link_with_phone_contact_name_TextView)).getText().toString());
        // Only the link to id 8 is expected: nothing for id 7 is kept after the delete, and Bob's
        // null email adds no email link.
        assertEquals(List.of("1:8"), storedLinks(contact));
    }
}
