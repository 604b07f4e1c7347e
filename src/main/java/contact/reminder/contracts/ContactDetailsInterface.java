/*
 * Contract between a contact-details screen and its presenter: the presenter holds the contact on
 * show through a setter and getter and looks up groups by id, while the View gets toasts and a
 * removal callback with the contact and its list position.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;

public interface ContactDetailsInterface {

    public interface View {
        void showToast(String message);

        void contactRemoved(Contact contact, int position);
    }

    public interface Presenter {
        void setView(View contactDetailsView);

        void setContext(Context context);

        Contact getContactForDetails();

        void setContactForDetails(Contact contact);

        ContactGroup getOneContactGroupById(int contactGroupId);

        void deleteContactDetailsFromContactGroups();

    }
}
