/*
 * Contract between the contact-group editor and its presenter. The presenter holds the group being
 * edited through a setter and getter, lists all groups and saves the edited group. Two boolean
 * flags, each with a getter and setter, record whether the editor was opened from the edit-contact
 * or the add-contact screen.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;

import java.util.List;

public interface EditContactGroupInterface {

    public interface View {
        void showToast(String message);

        void contactEdited(ContactGroup contactGroup);
    }

    public interface Presenter {
        void setView(View editContactGroupView);

        void setContext(Context context);

        List<ContactGroup> getAllContactGroups();

        ContactGroup getContactGroupForEdit();

        void setContactGroupForEdit(ContactGroup contactGroupForEdit);

        void updateContactGroup(ContactGroup contactGroupAfterEditing);

        /**
         * Takes no argument, so the reminder it returns can only come from state the presenter
         * already holds.
         */
        Reminder getReminder();

        boolean isManageContactGroupFromEditContactActivity();

        /**
         * The two flags are independent booleans, so the contract itself does not stop both from
         * being true at once.
         */
        void setManageContactGroupFromEditContactActivity(boolean manageContactGroupFromEditContactActivity);

        boolean isManageContactGroupFromAddContactActivity();

        void setManageContactGroupFromAddContactActivity(boolean manageContactGroupFromAddContactActivity);
    }
}
