/*
 * Room DAO that reads groups together with their contacts and inserts, updates or deletes Contact
 * rows.
 */
package contact.reminder.room.entities.contactGroupWithContacts;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import contact.reminder.room.entities.contact.Contact;

import java.util.List;

@Dao
public interface ContactGroupWithContactsDAO {
    @Transaction
    @Query("SELECT * FROM CONTACT_GROUP ORDER BY POSITION_IN_RECYCLER_VIEW")
    List<ContactGroupWithContacts> getContactGroupsWithContacts();

    /**
     * Returns null when no group has the given id.
     */
    @Transaction
    @Query("SELECT * FROM CONTACT_GROUP WHERE ID_GROUP = :contactGroupId")
    ContactGroupWithContacts getContactGroupByIdWithContacts(int contactGroupId);

    /**
     * Returns the new row's id.
     */
    @Insert
    long insertContact(Contact contact);

    @Insert
    void insertContacts(List<Contact> contacts);

    @Update
    void updateContact(Contact contact);

    @Delete
    void deleteContact(Contact contact);
}
