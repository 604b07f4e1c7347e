package contact.reminder.room.entities.contact;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The list queries sort by POSITION_IN_RECYCLER_VIEW, so contacts built with position -1 come
 * first. Inserts use Room's default abort strategy, so a duplicate ID_CONTACT throws.
 * loadContactById returns null when no row matches. REMINDER is compared to 1 because Room stores
 * booleans as integers.
 */
@Dao
public interface ContactDAO {
    /**
     * Inserts new contacts into database
     *
     * @param contacts New data
     */
    @Insert
    void insertContacts(Contact... contacts);
    /**
     * Updates existed contacts into database
     *
     * @param contacts
     */
    @Update
    void updateContacts(Contact... contacts);
    /**
     * Deletes existed contact from database
     *
     * @param contacts
     */
    @Delete
    void deleteContacts(Contact... contacts);
    /**
     * Returns all contacts from contact table
     *
     * @return all contacts
     */
    @Query("SELECT * FROM CONTACT ORDER BY POSITION_IN_RECYCLER_VIEW ASC")
    List<Contact> getAllContacts();
    /**
     * Returns livedata of all contacts from contact table
     *
     * @return all contacts livedata
     */
    @Query("SELECT * FROM CONTACT ORDER BY POSITION_IN_RECYCLER_VIEW ASC")
    LiveData<List<Contact>> getAllContactsLiveData();
    /**
     * Returns contact with certain id from contact table
     *
     * @param contactId id of contact
     * @return returns contact
     */
    @Query("SELECT * FROM CONTACT WHERE ID_CONTACT = :contactId")
    Contact loadContactById(long contactId);
    /**
     * Deletes contact with certain id from database
     *
     * @param contactId id of contact
     */
    @Query("DELETE FROM CONTACT WHERE ID_CONTACT = :contactId")
    void deleteContacts(long contactId);
    /**
     * Deletes all contacts from database
     */
    @Query("DELETE FROM CONTACT")
    void deleteAllContacts();
    /**
     * Returns contact with highest id
     *
     * @return contact
     */
    @Query("SELECT * FROM CONTACT ORDER BY ID_CONTACT DESC LIMIT 1")
    LiveData<Contact> getContactByMaxId();
    //******************************* OTHERS *********************************************
    /**
     * Takes array of integers as a @param parameter, and returns all contacts from contact table
     * with certain ids
     *
     * @param contactIds Array of int
     * @return returns list of contacts
     */
    @Query("SELECT * FROM contact WHERE ID_CONTACT IN (:contactIds)")
    List<Contact> loadAllContactByIds(int[] contactIds);
    /**
     * Returns list of contacts with reminder enabled
     *
     * @return list of contacts
     */
    @Query("SELECT * FROM contact WHERE REMINDER = 1")
    List<Contact> getAllContactsWithReminder();
}
