/*
 * Declares one operation: saving a new contact group to the database.
 */
package contact.reminder.room;

import contact.reminder.room.entities.contactGroup.ContactGroup;

public interface AppDatabaseManagerInterface {

    void saveNewContactGroupToDatabase(ContactGroup contactGroup);

}
