/*
 * Room DAO for contacts and their Link rows. The relation reads use @Transaction so that a contact
 * and its links are loaded together.
 */
package contact.reminder.room.entities.contactWithLinks;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;

import java.util.List;

@Dao
public interface ContactWithLinksDAO {
    @Insert
    void insertContact(Contact contact);

    /**
     * Returns the generated id of the inserted link.
     */
    @Insert
    long insertLink(Link link);

    @Insert
    void insertLinks(List<Link> links);

    @Delete
    void deleteLink(Link link);

    @Update
    void updateLink(Link link);

    /**
     * Deletes every contact row; this query itself touches no Link row.
     */
    @Query("DELETE FROM contact")
    void deleteAllContacts();

    @Transaction
    @Query("SELECT * FROM Contact")
    List<ContactWithLinks> getContactsWithLinks();

    /**
     * Returns null when no contact has the id.
     */
    @Transaction
    @Query("SELECT * FROM Contact WHERE ID_CONTACT = :id")
    ContactWithLinks getContactByIdWithLinks(long id);

    /**
     * The LiveData emits again each time the contact table changes.
     */
    @Query("SELECT * FROM contact")
    LiveData<List<Contact>> getAllContactsLiveData();
}
