/*
 * Room DAO for log entries: deleteLogs removes every Log row logged for the given contact id.
 */
package contact.reminder.room.entities.log;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface LogDAO {
    @Query("DELETE FROM Log WHERE loggedContactId = :contactId")
    void deleteLogs(long contactId);
}
