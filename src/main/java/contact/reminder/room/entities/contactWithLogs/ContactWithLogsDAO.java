/*
 * Room DAO for contacts and their Log rows. The relation reads use @Transaction so that a contact
 * and its logs are loaded together.
 */
package contact.reminder.room.entities.contactWithLogs;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.Log;

import java.util.List;

@Dao
public interface ContactWithLogsDAO {
    @Insert
    void insertContact(Contact contact);

    /**
     * Returns the generated id of the inserted log.
     */
    @Insert
    long insertLog(Log log);

    @Insert
    void insertLogs(List<Log> logs);

    @Delete
    void deleteLog(Log log);

    @Update
    void updateLog(Log log);

    /**
     * Deletes every contact row; this query itself touches no Log row.
     */
    @Query("DELETE FROM contact")
    void deleteAllContacts();

    @Transaction
    @Query("SELECT * FROM Contact")
    List<ContactWithLogs> getContactsWithLogs();

    /**
     * Returns null when no contact has the id.
     */
    @Transaction
    @Query("SELECT * FROM Contact WHERE ID_CONTACT = :id")
    ContactWithLogs getContactByIdWithLogs(long id);

    @Query("SELECT * FROM contact")
    LiveData<List<Contact>> getAllContactsLiveData();
}
