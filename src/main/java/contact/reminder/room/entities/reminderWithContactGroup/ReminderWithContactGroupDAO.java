/*
 * Loads one reminder with its related group inside a transaction, returning null when no reminder
 * has the id.
 */
package contact.reminder.room.entities.reminderWithContactGroup;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

@Dao
public interface ReminderWithContactGroupDAO {
    @Transaction
    @Query("SELECT * FROM Reminder WHERE id = :reminderId")
    ReminderWithContactGroup getReminderByIdWithContactGroup(int reminderId);
}
