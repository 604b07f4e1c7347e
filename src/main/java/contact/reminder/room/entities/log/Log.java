/*
 * Room entity for one logged touch, tied to its contact by loggedContactId. The hour and minute
 * fields feed the display text, while date plus time gives the offset from now.
 */
package contact.reminder.room.entities.log;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import contact.reminder.helpers.ContactDatesHelper;

import java.util.Date;
import java.util.TimeZone;

/**
 * One logged touch with a contact. time holds milliseconds since the start of the day, as in
 * Presentation.
 */
@Entity
public class Log {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public Date date;
    public long time;
    public long timeHours;
    public long timeMinutes;
    public String note;
    public long loggedContactId;

    public long getId() { return id; }

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public long getTimeHours() { return timeHours; }

    public void setTimeHours(long timeHours) { this.timeHours = timeHours; }

    public long getTimeMinutes() { return timeMinutes; }

    public void setTimeMinutes(long timeMinutes) { this.timeMinutes = timeMinutes; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public void setLoggedContactId(long loggedContactId) { this.loggedContactId = loggedContactId; }

    public String getDateFriendlyUserText() {
        return ContactDatesHelper.formatDate(date);
    }

    public String getTimeFriendlyUserText() {
        return ContactDatesHelper.getTimeLocaleDefault((int) timeHours, (int) timeMinutes);
    }

    public String getLastContactFriendlyUserText() {
        long difference = getDifferenceBetweenTodayContactLogDateTime();
        // The long hours are cast to int, then divided by 24, truncating toward zero. Example: 53
        // hours ahead gives 53 / 24 = 2 days, and -25 hours gives -1.
        return ContactDatesHelper.getLastContactDate(difference, (int) (difference / 3600000L) / 24, date, timeHours, timeMinutes);
    }

    /**
     * Milliseconds from now to the logged date-time, negative for a past log; -1 when no date is
     * set.
     */
    public long getDifferenceBetweenTodayContactLogDateTime() {
        if (date == null) {
            return -1;
        }
        // Adds the default zone's current offset to the epoch clock, e.g. 7,200,000 ms at UTC+2,
        // so the logged date and time are compared on that shifted scale.
        long now = System.currentTimeMillis() + TimeZone.getDefault().getOffset(new Date().getTime());
        // Example: a log at 09:00 (time 32,400,000 ms) on a date one day before now returns about
        // -86,400,000 ms plus the difference of the clock times.
        return date.getTime() + time - now;
    }
}
