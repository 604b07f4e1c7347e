package contact.reminder.room.entities.reminder;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * insertReminders has no conflict strategy, so an id that is already stored aborts the insert.
 * getReminderByMaxId emits null while the table is empty.
 */
@Dao
public interface ReminderDAO {
    // INSERT

    /**
     * Inserts elements into the "Reminder" table
     * @param reminder
     */
    @Insert
    void insertReminders(Reminder... reminder);

    // UPDATE

    /**
     * Updates given elements in the "Reminder" table
     * @param reminder
     */
    @Update
    void updateReminders(Reminder... reminder);

    // DELETE

    /**
     * Deletes given elements in the "Reminder" table
     * @param reminder
     */
    @Delete
    void deleteReminders(Reminder... reminder);

    /**
     * Deletes element in the "Reminder" table
     * @param id long
     */
    @Query("DELETE FROM Reminder WHERE id=:id")
    void deleteReminder(long id);

    // FETCH

    /**
     * Returns all Reminder records list by primary keys
     *
     * @param reminderIds array of reminderId primary keys
     * @return List<Reminder>
     */
    @Query("SELECT * FROM Reminder WHERE id IN (:reminderIds)")
    List<Reminder> loadAllRemindersByIds(int[] reminderIds);

    /**
     * Returns all Reminder records list
     *
     * @return List<Reminder>
     */
    @Query("SELECT * FROM Reminder ORDER BY id DESC")
    List<Reminder> getAllReminders();

    /**
     * Returns all Reminder records list live data
     *
     * @return LiveData<List<Reminder>>
     */
    @Query("SELECT * FROM Reminder ORDER BY id DESC")
    LiveData<List<Reminder>> getAllRemindersLiveData();

    /**
     * Returns the highest reminder id
     *
     * @return long
     */
    @Query("SELECT MAX(id) FROM Reminder")
    long getMaxId();

    /**
     * Returns the reminder with the highest id
     *
     * @return LiveData<Reminder>
     */
    @Query("SELECT * FROM Reminder WHERE id = (SELECT MAX(id) FROM Reminder) ORDER BY id DESC LIMIT 1")
    LiveData<Reminder> getReminderByMaxId();

    /**
     * Deletes all records from the table
     * @return void
     */
    @Query("DELETE FROM Reminder")
    void deleteAllReminders();
}
