/*
 * Deletes every Link row of one contact id; deleting from a contact with no links is not an error.
 */
package contact.reminder.room.entities.link;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface LinkDAO {
    @Query("DELETE FROM Link WHERE linkedContactId = :contactId")
    void deleteLinks(long contactId);
}
