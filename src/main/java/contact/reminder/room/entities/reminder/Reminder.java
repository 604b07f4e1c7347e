/*
 * Room entity for a reminder setting with a caller-supplied id, holding an interval and a time of
 * day in milliseconds, plus day and time randomness values and a description. The derived getters
 * convert the millisecond values into days, hours and minutes and hand them to ContactDatesHelper
 * to build display text.
 */
package contact.reminder.room.entities.reminder;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import contact.reminder.helpers.ContactDatesHelper;

@Entity
public class Reminder {
    @PrimaryKey
    public long id;

    @ColumnInfo
    public long interval;

    @ColumnInfo
    public long time;

    @ColumnInfo
    public int dayRandomness;

    @ColumnInfo
    public int timeRandomness;

    @ColumnInfo
    public String description;


    public Reminder() {}

    public Reminder(long id, long interval) {
        this.id = id;
        this.interval = interval;
        // Defaults the time of day to 18:00, which is 18 × 3,600,000 = 64,800,000 ms.
        this.setTime(1000 * 60 * 60 * 18);
        this.setDayRandomness(0);
        this.setTimeRandomness(0);
    }

    public Reminder(long id, long interval, long time) {
        this.id = id;
        this.interval = interval;
        this.time = time;
        this.setDayRandomness(0);
        this.setTimeRandomness(0);
    }

    /**
     * timeRandomness keeps the int default of 0 here.
     */
    public Reminder(long id, long interval, long time, int dayRandomness) {
        this.id = id;
        this.interval = interval;
        this.time = time;
        this.dayRandomness = dayRandomness;
    }

    public Reminder(long id, long interval, long time, int dayRandomness, int timeRandomness) {
        this.id = id;
        this.interval = interval;
        this.time = time;
        this.dayRandomness = dayRandomness;
        this.timeRandomness = timeRandomness;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInterval() {
        return interval;
    }

    public int getIntervalInDays() {
        // Both divisions truncate: an interval of 36 hours (129,600,000 ms) gives 36 hours, then 1
        // day.
        return (int)(this.getInterval()/3600000)/24;
    }

    public String getReminderIntervalDaysFriendlyUserText() {
        return ContactDatesHelper.getReminderIntervalDays(this.getIntervalInDays());
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getTime() {
        return time;
    }

    public String getTimeFriendlyUserText() {
        return ContactDatesHelper.getReminderTime(this.getTimeHours(), this.getTimeMinutes());
    }

    public long getTimeMinutes() {
        // Example: 66,600,000 ms is 1,110 whole minutes, and 1,110 mod 60 gives 30.
        return (this.getTime()/60000)%60;
    }

    /**
     * Returns time in hours
     *
     * @return long
     */
    public long getTimeHours() {
        // For non-negative times the mod 24 keeps the hour in 0..23; 66,600,000 ms gives 18, so
        // together with the minutes above the time reads 18:30.
        return (this.getTime()/3600000)%24;
    }

    /**
     * Sets time since start of day in milliseconds
     *
     * @param time long
     * @return void
     */
    public void setTime(long time) {
        this.time = time;
    }

    public int getDayRandomness() {
        return dayRandomness;
    }

    public void setDayRandomness(int dayRandomness) {
        this.dayRandomness = dayRandomness;
    }

    public int getTimeRandomness() {
        return timeRandomness;
    }

    public String getTimeRandomnessFriendlyUserText() {
        return ContactDatesHelper.getReminderHoursRandomness(this.getTimeRandomness());
    }

    public void setTimeRandomness(int timeRandomness) {
        this.timeRandomness = timeRandomness;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
