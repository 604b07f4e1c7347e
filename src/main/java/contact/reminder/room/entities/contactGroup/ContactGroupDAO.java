package contact.reminder.room.entities.contactGroup;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * The list queries sort by POSITION_IN_RECYCLER_VIEW. On an empty table MAX yields NULL, which
 * getMaxPosition and getMaxId return as 0 because their return types are primitive.
 * loadOneContactGroupById returns null when no row matches. Inserts use Room's default abort
 * strategy, so a duplicate ID_GROUP throws.
 */
@Dao
public interface ContactGroupDAO {
    /**
     * Inserts new contactGroups into database
     *
     * @param contactGroups New data
     */
    @Insert
    void insertContactGroups(ContactGroup... contactGroups);
    /**
     * Updates existed group into database
     *
     * @param contactGroups
     */
    @Update
    void updateContactGroups(ContactGroup... contactGroups);
    /**
     * Deletes existed contact groups from database
     *
     * @param contactGroup
     */
    @Delete
    void deleteContactGroups(ContactGroup... contactGroup);
    /**
     * Returns all contactGroups from contact group table
     *
     * @return all contactGroup
     */
    @Query("SELECT * FROM CONTACT_GROUP ORDER BY POSITION_IN_RECYCLER_VIEW ASC")
    List<ContactGroup> getAllContactGroups();
    /**
     * Returns livedata of all contact groups from contact group table
     *
     * @return all contactGroups
     */
    @Query("SELECT * FROM CONTACT_GROUP ORDER BY POSITION_IN_RECYCLER_VIEW ASC")
    LiveData<List<ContactGroup>> getAllContactGroupsLiveData();
    /**
     * Returns contact group with certain id from contact group table
     *
     * @return contactGroup
     */
    @Query("SELECT * FROM CONTACT_GROUP WHERE ID_GROUP = :groupId")
    ContactGroup loadOneContactGroupById(int groupId);
    /**
     * Deletes all contact groups from database
     */
    @Query("DELETE FROM CONTACT_GROUP")
    void deleteAllContactGroups();
    /**
     * Returns highest position number in contact group table, to help sort groups in UI
     */
    @Query("SELECT MAX(POSITION_IN_RECYCLER_VIEW) FROM CONTACT_GROUP")
    int getMaxPosition();
    /**
     * Returns contact group with highest id in table
     */
    @Query("SELECT * FROM CONTACT_GROUP ORDER BY ID_GROUP DESC LIMIT 1")
    LiveData<ContactGroup> getContactGroupByMaxId();
    /**
     * Returns highest contact group id in table
     */
    @Query("SELECT MAX(ID_GROUP) FROM CONTACT_GROUP")
    long getMaxId();
    //******************************* OTHERS *********************************************
    /**
     * Takes array of integers as a @param parameter, and returns all group from contact group table
     * with certain ids
     *
     * @param groupIds Array of int
     * @return returns list of contact group
     */
    @Query("SELECT * FROM contact_group WHERE ID_GROUP IN (:groupIds)")
    List<ContactGroup> loadAllContactGroupsByIds(int[] groupIds);

}
