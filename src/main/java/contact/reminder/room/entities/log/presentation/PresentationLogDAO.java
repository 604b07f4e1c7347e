/*
 * Room DAO for presentation logs; it declares no methods.
 */
package contact.reminder.room.entities.log.presentation;

import androidx.room.Dao;

@Dao
public interface PresentationLogDAO {
}
