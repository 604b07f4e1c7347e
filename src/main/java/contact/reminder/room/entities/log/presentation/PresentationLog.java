/*
 * Room entity for one logged presentation, tied to its presentation by loggedPresentationId, with
 * its participant names kept as a list. The hour and minute fields feed the display text, while
 * date plus time gives the offset from now. The list field needs a Room type converter to be
 * stored.
 */
package contact.reminder.room.entities.log.presentation;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import contact.reminder.helpers.ContactDatesHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * One logged presentation with its participants. time holds milliseconds since the start of the
 * day, as in Presentation.
 */
@Entity
public class PresentationLog {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public Date date;
    public long time;
    public long timeHours;
    public long timeMinutes;
    public String note;
    public ArrayList<String> presentationParticipantsList;
    /**
     * Holds the owning presentation's id; it stays 0 until setLoggedPresentationId runs.
     */
    public long loggedPresentationId;

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }

    public void setTime(long time) { this.time = time; }

    public long getTimeHours() { return timeHours; }

    public void setTimeHours(long timeHours) { this.timeHours = timeHours; }

    public long getTimeMinutes() { return timeMinutes; }

    public void setTimeMinutes(long timeMinutes) { this.timeMinutes = timeMinutes; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public void setPresentationParticipantsList(ArrayList<String> list) { this.presentationParticipantsList = list; }

    public void setLoggedPresentationId(long loggedPresentationId) { this.loggedPresentationId = loggedPresentationId; }

    public String getDateFriendlyUserText() {
        return ContactDatesHelper.formatDate(date);
    }

    public String getTimeFriendlyUserText() {
        // The long hour and minute fields are cast to int for the formatter.
        return ContactDatesHelper.getTimeLocaleDefault((int) timeHours, (int) timeMinutes);
    }

    /**
     * Milliseconds from now to the logged date-time, negative for a past log; -1 when no date is
     * set.
     */
    public long getDifferenceBetweenTodayPresentationLogDateTime() {
        if (date == null) {
            return -1;
        }
        // Adds the default zone's current offset to the epoch clock, e.g. 3,600,000 ms at UTC+1,
        // so the logged date and time are compared on that shifted scale.
        long now = System.currentTimeMillis() + TimeZone.getDefault().getOffset(new Date().getTime());
        // Example: a log at 18:30 (time 66,600,000 ms) on today's stored date gives a positive
        // result before 18:30 and a negative one after it.
        return date.getTime() + time - now;
    }
}
