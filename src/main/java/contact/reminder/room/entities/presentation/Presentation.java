package contact.reminder.room.entities.presentation;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import contact.reminder.helpers.ContactDatesHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * Room entity. presentationId is assigned on insert, so a new object keeps 0 until the row is
 * stored.
 */
@Entity
public class Presentation {

    @PrimaryKey(autoGenerate = true)
    public long presentationId;

    @ColumnInfo
    public String name;

    @ColumnInfo
    public Date date;

    @ColumnInfo
    public long time;

    // Time in hours stored in database
    @ColumnInfo(defaultValue = "0")
    public long timeHours;

    // Time in minutes stored in database
    @ColumnInfo(defaultValue = "0")
    public long timeMinutes;

    @ColumnInfo
    public String note;

    @ColumnInfo(defaultValue = "0")
    public boolean reminder;

    @ColumnInfo
    public Date reminderDate;

    @ColumnInfo(defaultValue = "0")
    public long reminderTime;

    @ColumnInfo(defaultValue = "0")
    public boolean realized;

    @ColumnInfo
    public ArrayList<String> presentationReminderUuidList;

    @ColumnInfo
    public ArrayList<String> presentationRemindersBoolList;

    @ColumnInfo(defaultValue = "1")
    public boolean visible;

    /**
     * These match the column defaults "1" and "0", so objects built in code agree with rows
     * inserted without those columns.
     */
    public Presentation() {
        this.setVisible(true);
        this.setRealized(false);
    }

    public long getPresentationId() {
        return presentationId;
    }

    public void setPresentationId(long presentationId) {
        this.presentationId = presentationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Stores milliseconds since the start of the day. For example, 14h30 gives 14*3,600,000 +
     * 30*60,000 = 52,200,000. timeHours and timeMinutes are not touched here, and
     * getTimeFriendlyUserText reads only those two.
     */
    public void setTimeFromHoursMinutes(long hours, long minutes) {
        this.time = (hours * 60 * 60 * 1000) + (minutes * 60 * 1000);
    }

    public String getDateFriendlyUserText() {
        return ContactDatesHelper.formatDate(this.getDate());
    }

    public String getTimeFriendlyUserText() {
        return ContactDatesHelper.getTimeLocaleDefault((int)this.getTimeHours(), (int)this.getTimeMinutes());
    }

    /**
     * Returns the milliseconds left until the presentation, or -1 when no date is set. A past
     * presentation gives a negative value.
     */
    public long getDifferenceBetweenTodayNextPresentationDateTime() {
        // Current time shifted by the default time zone offset
        long now = System.currentTimeMillis() + TimeZone.getDefault().getOffset(new Date().getTime());

        long nextContactDateTime = getPresentationDateTime();

        if (nextContactDateTime != -1) {
            return nextContactDateTime - now;
        } else {
            return -1;
        }
    }

    /**
     *  Returns the delay in milliseconds before the next presentation - 5 min
     *  @return long
     */
    public long getPresentationReminderDelay5minBefore() {
        // With no date set, the base is -1, so this returns -1 - 300,000 = -300,001. Any negative
        // result means the reminder moment has passed or no date exists.
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 5;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation - 15 min
     *  @return long
     */
    public long getPresentationReminderDelay15minBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 15;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation - 1/2 hour
     *  @return long
     */
    public long getPresentationReminderDelay30minBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 30;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation
     *  @return long
     */
    public long getPresentationReminderDelay1hourBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 60;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation
     *  @return long
     */
    public long getPresentationReminderDelay2hourBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 60 * 2;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation
     *  @return long
     */
    public long getPresentationReminderDelay4hourBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 60 * 4;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation
     *  @return long
     */
    public long getPresentationReminderDelay1dayBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 60 * 24;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation
     *  @return long
     */
    public long getPresentationReminderDelay2dayBefore() {
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 60 * 24 * 2;
    }

    /**
     *  Returns the delay in milliseconds before the next presentation
     *  @return long
     */
    public long getPresentationReminderDelay7dayBefore() {
        // 1000*60*60*24*7 = 604,800,000 is computed in int and still fits below the int limit.
        return getDifferenceBetweenTodayNextPresentationDateTime() - 1000 * 60 * 60 * 24 * 7;
    }

    /**
     * Retrieves the absolute presentation date-time, or -1L if no date is set
     *
     * @return long
     */
    public long getPresentationDateTime() {
        if (this.getDate() != null) {
            // Adds the date's timestamp and the time-of-day offset held in time. The null check
            // above keeps the Long from dateToTimestamp from being unboxed as null.
            return this.dateToTimestamp(this.getDate()) + this.getTime();
        } else {
            return -1L;
        }
    }

    /**
     * Returns null for a null date. Callers that unbox the result must check the date first.
     */
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public long getTimeHours() {
        return timeHours;
    }

    public void setTimeHours(long timeHours) {
        this.timeHours = timeHours;
    }

    public long getTimeMinutes() {
        return timeMinutes;
    }

    public void setTimeMinutes(long timeMinutes) {
        this.timeMinutes = timeMinutes;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public Date getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(Date reminderDate) {
        this.reminderDate = reminderDate;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public boolean isRealized() {
        return realized;
    }

    public void setRealized(boolean realized) {
        this.realized = realized;
    }

    public ArrayList<String> getPresentationReminderUuidList() {
        return presentationReminderUuidList;
    }

    public void setPresentationReminderUuidList(ArrayList<String> presentationReminderUuidList) {
        this.presentationReminderUuidList = presentationReminderUuidList;
    }

    public ArrayList<String> getPresentationRemindersBoolList() {
        return presentationRemindersBoolList;
    }

    public void setPresentationRemindersBoolList(ArrayList<String> presentationRemindersBoolList) {
        this.presentationRemindersBoolList = presentationRemindersBoolList;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
