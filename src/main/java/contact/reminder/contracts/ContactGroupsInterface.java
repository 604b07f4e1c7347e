/*
 * Contract between the contact-groups screen and its presenter, which covers storage calls for
 * groups, the contacts in them and their reminders. Several reads come in pairs that differ only
 * by a Sync suffix and have the same return type. The View also reports its current pager page,
 * and deleteOneContactFromContactGroups takes a page index of that kind.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;

import java.util.List;

public interface ContactGroupsInterface {

    public interface View {
        void showToast(String message);

        /**
         * Both callbacks pass a long id separately from the group object, so the View does not
         * have to read the id from the group.
         */
        void contactInserted(ContactGroup contactGroup, long id);

        void contactEdited(ContactGroup contactGroup, long id);

        /**
         * Carries the removed contact plus an int position, like the position-based removal
         * callbacks in the other screen contracts here.
         */
        void contactRemoved(Contact contact, int position);

        int getCurrentViewPagerItem();
    }

    public interface Presenter {
        void setView(View createGroupView);

        void setContext(Context context);

        List<Contact> getAllContactsFromAllContactGroups();

        List<ContactGroup> getAllContactGroups();

        List<ContactGroup> getAllContactGroupsSortById();

        void insertOneContactGroup(ContactGroup contactGroup);

        void updateOneContactGroup(ContactGroup contactGroup);

        void updateOneContactGroupPosition(ContactGroup contactGroup, int position);

        /**
         * The contact's current group id is passed as its own int rather than read from the
         * contact.
         */
        void updateContactGroupId(Contact contact, int currentContactGroupId);

        void removeOneContactGroup(ContactGroup contactGroup);

        List<ContactGroupWithContacts> getAllContactGroupsWithContacts();

        ReminderWithContactGroup getContactGroupByIdWithReminder(int contactGroupId);

        /**
         * The boxed Integer return type lets an implementation return null, so callers should not
         * unbox it without a check; the same holds for the Long returned by getReminderMaxId and
         * getContactGroupMaxId.
         */
        Integer getContactGroupMaxPosition();

        void insertContactsForContactGroups(ContactGroup contactGroup, List<Contact> chosenHistoryContactList);

        /**
         * Returns a boxed Long, unlike insertContactsForContactGroups, which inserts a whole list
         * and returns nothing.
         */
        Long insertOneContactForContactGroups(ContactGroup contactGroup, Contact contactWithLink);

        void insertOneReminder(Reminder reminder);

        void removeOneReminder(long oneReminderId);

        Long getReminderMaxId();

        void updateOneReminder(Reminder reminder);

        ContactGroupWithContacts getContactGroupByIdWithContactsSync(int contactGroupId);

        void updateContactSync(Contact contactForInsert);

        List<Contact> getAllContactsFromAllContactGroupsWithoutFilterVisibility();

        void updateContact(Contact contact);

        Long getContactGroupMaxId();

        List<Contact> getAllContactsFromAllContactGroupsSync();

        ContactGroupWithContacts getContactGroupByIdWithContacts(int contactGroupId);

        /**
         * Takes the pager page index along with the contact, the same kind of value the View's
         * getCurrentViewPagerItem gives.
         */
        void deleteOneContactFromContactGroups(Contact contact, int currentViewPagerItem);
    }
}
