/*
 * Room relation result: one group row plus every Contact whose CONTACT_GROUP_FK equals the group's
 * ID_GROUP. It is filled by the @Transaction queries in ContactGroupWithContactsDAO.
 */
package contact.reminder.room.entities.contactGroupWithContacts;

import androidx.room.Embedded;
import androidx.room.Relation;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.List;

public class ContactGroupWithContacts {
    @Embedded
    public ContactGroup contactGroup;

    @Relation(parentColumn = "ID_GROUP", entityColumn = "CONTACT_GROUP_FK")
    public List<Contact> contacts;
}
