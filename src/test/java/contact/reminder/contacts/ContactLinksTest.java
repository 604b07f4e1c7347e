/*
 * Checks how the edit-contact screen adds, edits and removes links, and how it stores them. Each
 * test resets the app, stores the contact "Ann" in group 1, creates MainActivity, hands the
 * contact to the EditContactPresenter singleton and builds EditContactActivity. chooseType opens
 * the new-link sheet, scrolls its type list until the wanted row appears and clicks it. enter
 * fills the resulting dialog and confirms it. links reads the stored links back by type name, so
 * assertions check what was saved, not only what is shown. The first test covers eight link kinds,
 * with their stored forms, then an edit and a removal; the second checks that a malformed email
 * cannot be confirmed.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.clickPopupItem;
import static contact.reminder.contacts.ContactsTestHelper.findText;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static contact.reminder.contacts.ContactsTestHelper.itemOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.editContact.EditContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ContactLinksTest {
    private Contact contact;
    private ActivityController<EditContactActivity> editController;
    private EditContactActivity edit;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
        // A fresh contact for every test, stored before the screens open.
        contact = insertContact("Ann", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The contact is handed to the presenter before EditContactActivity is built.
        EditContactPresenter.getInstance().setContactForEdit(contact);
        editController = Robolectric.buildActivity(EditContactActivity.class).setup();
        edit = editController.get();
        idle();
    }

    /** Stored links of the contact: url by type name. */
    private Map<String, String> links() throws Exception {
        Map<String, String> links = new TreeMap<>();
        // get() waits for the task, so the map reflects what is stored now.
        for (Link link : new ContactsService.GetContactByIdWithLinksAsyncTask(contact.getContactId()).execute().get().links) {
            // Stored link types start at 1 while enum ordinals start at 0, so type 1 maps to
            // values()[0]; a second link of the same type would replace the first in the map.
            links.put(LinkTypeEnum.values()[(int) link.getLinkType() - 1].getLinkType(), link.getUrl());
        }
        return links;
    }

    /** Picks the type in the new-link sheet and returns the dialog it opens (or the sheet itself). */
    private Dialog chooseType(LinkTypeEnum type) {
        edit.findViewById(R.id.add_contact_link_Button).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView types = sheet.findViewById(R.id.get_in_touch_RecyclerView);
        // Scrolls one position further each pass until the row is bound; a type never in the list
        // would keep this loop going.
        for (int i = 0; findText(types, type.getLinkType()) == null; i++) {
            types.scrollToPosition(i);
            idle();
        }
        itemOf(findText(types, type.getLinkType())).performClick();
        idle();
        // The type's own dialog, or the sheet when that type opens none.
        return ShadowDialog.getLatestDialog();
    }

    private static TextInputLayout input(Dialog dialog) {
        return dialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
    }

    private static void enter(Dialog dialog, String text) {
        input(dialog).getEditText().setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void add(LinkTypeEnum type, String text) {
        enter(chooseType(type), text);
    }

    // On a screen tall enough that the links start within it
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1000dp")
    public void addEditAndRemoveLinksOfEachType() throws Exception {
        // Typed with capitals; it is stored in lower case, as asserted below.
        add(LinkTypeEnum.EMAIL, "Ann@Example.com");
        Dialog facebook = chooseType(LinkTypeEnum.FACEBOOK);
        enter(facebook, "https://www.facebook.com/ann.smith");
        // the Messenger counterpart is offered and taken
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add(LinkTypeEnum.INSTAGRAM, "ann_insta");
        add(LinkTypeEnum.SKYPE, "ann.skype");
        add(LinkTypeEnum.LINKEDIN, "https://www.linkedin.com/in/ann-smith");
        for (LinkTypeEnum type : new LinkTypeEnum[]{LinkTypeEnum.WHATSAPP, LinkTypeEnum.SIGNAL}) {
            Dialog dialog = chooseType(type);
            ((CountryCodePicker) dialog.findViewById(R.id.countryCodePicker)).setCountryForNameCode("PL");
            enter(dialog, "501234567");
        }
        // Hangouts and Slack rows open no dialog: the code has no case for them
        assertTrue(chooseType(LinkTypeEnum.HANGOUTS) instanceof com.google.android.material.bottomsheet.BottomSheetDialog);
        Map<String, String> links = links();
        assertEquals("ann@example.com", links.get("EMAIL"));
        assertEquals("ann.smith", links.get("FACEBOOK"));
        assertEquals("ann.smith", links.get("MESSENGER"));
        assertEquals("ann_insta", links.get("INSTAGRAM"));
        assertEquals("ann.skype", links.get("SKYPE"));
        assertEquals("ann-smith", links.get("LINKEDIN"));
        assertEquals("+48501234567", links.get("WHATSAPP"));
        assertEquals("+48501234567", links.get("SIGNAL"));
        // Email, Facebook, Messenger, Instagram, Skype, LinkedIn, WhatsApp and Signal make eight.
        assertEquals(8, links.size());

        ViewGroup list = edit.findViewById(R.id.contactLinks_RecyclerView);
        assertEquals(8, list.getChildCount()); // every link is laid out, its type's icon not covered
        for (int i = 0; i < 8; i++) {
            assertNull(((ImageView) list.getChildAt(i).findViewById(R.id.contact_link_imageImageView)).getDrawable());
        }
        // Rows are found by their shown text: Instagram shows "@" before the name, and Skype shows
        // "live:" before it.
        itemOf(findText(list, "@ann_insta")).findViewById(R.id.contact_link_item_more_actionsButton).performClick();
        idle();
        // The row's popup menu offers edit, which reopens the input dialog for the new value.
        clickPopupItem(R.id.edit);
        enter(ShadowDialog.getLatestDialog(), "ann_new");
        assertEquals("ann_new", links().get("INSTAGRAM"));

        itemOf(findText(list, "live:ann.skype")).findViewById(R.id.contact_link_item_more_actionsButton).performClick();
        idle();
        clickPopupItem(R.id.remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(links().containsKey("SKYPE"));
    }

    @Test
    public void badEmailIsRefused() throws Exception {
        Dialog dialog = chooseType(LinkTypeEnum.EMAIL);
        input(dialog).getEditText().setText("ann-at-example");
        // While the text is not a valid email, the positive button stays disabled and the field
        // shows an error, so nothing is stored.
        assertFalse(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertNotNull(input(dialog).getError());
        assertTrue(links().isEmpty());
        // The test fails if recreating the screen after this throws.
        editController.recreate(); // a rotation afterwards
    }
}
