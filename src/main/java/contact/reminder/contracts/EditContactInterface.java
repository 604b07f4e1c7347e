/*
 * Contract between the contact editor and its presenter, which holds the contact being edited and
 * saves it into a chosen group.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.List;

public interface EditContactInterface {

    public interface View {
        void showToast(String message);

        void contactEdited(ContactGroup contactGroup, long id);
    }

    public interface Presenter {
        void setView(View addEditContactView);

        void setContext(Context context);

        List<ContactGroup> getAllContactGroups();

        /**
         * Unlike updateContact, this variant returns a boolean, so the caller can branch on the
         * outcome of the save.
         */
        boolean updateContactSync(ContactGroup contactGroup, Contact contactForEdit);

        void updateContact(ContactGroup contactGroup, Contact contactForEdit);

        Contact getContactForEdit();

        void setContactForEdit(Contact contactForEdit);
    }
}
