package contact.reminder.room.entities.presentation.presentationWithLogs;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.List;

@Dao
public interface PresentationWithLogsDAO {
    @Transaction
    @Query("SELECT * FROM Presentation")
    List<PresentationWithLogs> getPresentationsWithLogs();

    /**
     * Returns a specified Presentation with its logs
     *
     * @param presentationId
     */
    @Transaction
    @Query("SELECT * FROM Presentation WHERE presentationId = :presentationId")
    PresentationWithLogs getPresentationByIdWithLogs(long presentationId);

    /**
     * Inserts a single Presentation element in the database
     * @param presentation
     */
    @Insert
    void insertContact(Presentation presentation);

    /**
     * Inserts a number of PresentationLog elements in the database
     * @param presentations
     */
    @Insert
    void insertLogs(List<PresentationLog> presentations);

    /**
     * Updates a single PresentationLog in the database
     * @param presentationLog
     */
    @Update
    void updateLog(PresentationLog presentationLog);

    /**
     * Remove a single PresentationLog in the database
     * @param presentationLog
     */
    @Delete
    void deleteLog(PresentationLog presentationLog);

    /**
     * Inserts a single log in the database
     *
     * @param log PresentationLog
     * @return long ID of the inserted element
     */
    @Insert
    long insertLog(PresentationLog log);

    /**
     * Returns all presentation list as LiveData
     *
     * @return LiveData<List<Presentation>>
     */
    @Query("SELECT * FROM Presentation ORDER BY presentationId DESC")
    LiveData<List<Presentation>> getAllPresentationsLiveData();

    /**
     * Deletes all presentation records from the database
     *
     * @return void
     */
    @Query("DELETE FROM Presentation")
    void deleteAllPresentations();
}
