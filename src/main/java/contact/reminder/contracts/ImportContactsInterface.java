/*
 * Contract for importing contacts. The presenter keeps the current list of chosen imported
 * contacts together with an earlier chosen list, reads every stored contact and inserts one
 * contact into a group.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.presenters.ImportedContact;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.List;

public interface ImportContactsInterface {

    public interface View {

        void showToast(String message);
    }

    public interface Presenter {

        void setView(View importContactsView);

        void setContext(Context context);

        List<ImportedContact> getChosenImportedContacts();

        void setChosenImportedContacts(List<ImportedContact> chosenImportedContacts);

        /**
         * Exposes only a getter, so this earlier list cannot be replaced through this contract,
         * unlike the current list.
         */
        List<ImportedContact> getOldChosenImportedContactList();

        List<Contact> getAllContacts();

        /**
         * Returns a boxed Long, so a null result has to be checked before unboxing.
         */
        Long insertOneContactForContactGroups(ContactGroup selectedContactGroup, Contact contactWithLink);
    }
}
