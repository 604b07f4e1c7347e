package contact.reminder.room.entities.presentationWithContacts;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.List;

/**
 * Presentation - Contact Many to Many structure
 */
@Dao
public interface PresentationWithContactsDAO {
    // FETCH
    @Transaction
    @Query("SELECT * FROM Presentation")
    List<PresentationWithContacts> getPresentationsWithContacts();

    @Transaction
    @Query("SELECT * FROM Presentation WHERE presentationId = :presentationId")
    PresentationWithContacts getPresentationByIdWithContacts(long presentationId);

    /**
     * Loads every contact with its presentations in one transaction. Work grows with the number of
     * contacts and links.
     */
    @Transaction
    @Query("SELECT * FROM Contact")
    List<ContactWithPresentations> getContactWithPresentations();

    /**
     * Returns null when no contact has this id. Its presentation list is empty when it has no
     * cross-ref rows.
     */
    @Transaction
    @Query("SELECT * FROM Contact WHERE ID_CONTACT = :contactId")
    ContactWithPresentations getContactByIdWithPresentations(long contactId);


    // ADD
    /**
     * Allows user to add a contact in a specified Presentation
     *
     * @param presentationContactCrossRef
     */
    @Insert
    void insertPresentationContact(PresentationContactCrossRef presentationContactCrossRef);

    /**
     * Inserts a single Presentation element in the database
     * @param presentation
     */
    @Insert
    void insertPresentation(Presentation presentation);


    /**
     * Inserts a single Contact element in the database
     * @param contact
     */
    @Insert
    long insertContact(Contact contact);

    /**
     * Inserts a number of Contact elements in the database
     * @param contacts
     */
    @Insert
    void insertContacts(List<Contact> contacts);


    // UPDATE
    @Update
    void updateContact(Contact contact);

    /**
     * Allows to update contact id in a given presentation
     * @param presentationId
     * @param contactId
     * @param actualContactId
     */
    @Query("UPDATE PresentationContactCrossRef SET contactId=:actualContactId WHERE presentationId=:presentationId AND contactId=:contactId")
    void updateContactInPresentation(long presentationId, long contactId, long actualContactId);


    // DELETE
    /**
     * Allows user to delete contact from a specified Presentation
     * @param presentationId
     * @param contactId
     */
    @Query("DELETE FROM PresentationContactCrossRef WHERE presentationId=:presentationId AND contactId=:contactId")
    void deleteContactFromPresentation(long presentationId, long contactId);

    /**
     * Allows user to delete presentation from DB
     * @param presentationId
     */
    @Query("DELETE FROM Presentation WHERE presentationId=:presentationId")
    void deletePresentation(long presentationId);

    /**
     * Allows user to delete a Contact, with potential orphan crossRef
     * @param contact
     */
    @Delete
    void deleteContact(Contact contact);


    // LIVE DATA
    /**
     * Returns all presentation list as LiveData
     *
     * @return LiveData<List<Presentation>>
     */
    @Query("SELECT * FROM Presentation ORDER BY presentationId DESC")
    LiveData<List<Presentation>> getAllPresentationsLiveData();


    // DELETE
    /**
     * Deletes all presentation records from the database
     *
     * @return void
     */
    @Query("DELETE FROM Presentation")
    void deleteAllPresentations();
}
