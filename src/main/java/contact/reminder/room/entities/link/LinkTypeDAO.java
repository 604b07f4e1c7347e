/*
 * Inserts LinkType rows and reads all of them in id order. With @Insert's default abort strategy,
 * inserting an id that already exists fails.
 */
package contact.reminder.room.entities.link;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LinkTypeDAO {
    @Insert
    void insertLinkTypes(LinkType... linkTypes);

    @Query("SELECT * FROM LinkType ORDER BY id")
    List<LinkType> getAllLinkTypes();
}
