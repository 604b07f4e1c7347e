/*
 * Room data access interface for the Presentation table: it inserts one row and returns its
 * generated id, updates and deletes by entity, and reads rows by id, by id list, all rows
 * newest-first, or the highest-id row as LiveData.
 */
package contact.reminder.room.entities.presentation;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PresentationDAO {

    // Presentation
    @Insert
    long insertPresentation(Presentation note);

    @Update
    void updatePresentations(Presentation... notes);

    @Delete
    void deletePresentations(Presentation... notes);

    @Query("SELECT * FROM Presentation WHERE presentationId IN (:presentationIds)")
    List<Presentation> loadAllPresentationByIds(int[] presentationIds);

    /**
     * IN with a single id matches the same rows as equality; Room returns null when no row has
     * that id.
     */
    @Query("SELECT * FROM Presentation WHERE presentationId IN (:presentationId)")
    Presentation loadPresentationById(long presentationId);

    @Query("SELECT * FROM Presentation ORDER BY presentationId DESC")
    List<Presentation> getAllPresentations();

    @Query("SELECT * FROM Presentation ORDER BY presentationId DESC")
    LiveData<List<Presentation>> getAllPresentationsLiveData();

    /**
     * Emits the row with the largest presentationId, or null for an empty table, and re-emits
     * whenever the Presentation table changes.
     */
    @Query("SELECT * FROM Presentation WHERE presentationId = (SELECT MAX(presentationId) FROM Presentation) ORDER BY presentationId DESC LIMIT 1")
    LiveData<Presentation> getPresentationByMaxId();

    @Query("DELETE FROM Presentation")
    void deleteAllPresentations();
}
