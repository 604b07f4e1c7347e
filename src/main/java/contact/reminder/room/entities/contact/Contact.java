/*
 * Maps one row of the Room table CONTACT: the person's details, the reminder settings, a group id
 * and three lists of reminder UUIDs. Next and last contact are each stored as a Date plus a
 * separate time-of-day in milliseconds. The derived getters add the two together and compare the
 * sum with the current time, which is shifted by the default zone's offset. They return -1 when
 * the Date is null, and the other getters treat that -1 as "not set". ContactDatesHelper turns
 * these values into display text.
 */
package contact.reminder.room.entities.contact;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.android.material.datepicker.MaterialDatePicker;

import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.ImportedContact;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Contact entity
 */
@Entity(tableName = "CONTACT")
public class Contact {

    /**
     * With autoGenerate, Room assigns a new id when the row is inserted with 0; an id set
     * explicitly, as the ImportedContact constructor does, is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID_CONTACT")
    public long contactId;

    @ColumnInfo(name = "NAME")
    public String name;

    /*       IMPORTED/PERSONAL CONTACT NOTE       */
    @ColumnInfo(name = "NOTE")
    public String note;

    /*       CUSTOM REMINDER NOTE       */
    @ColumnInfo(name = "CUSTOM_NOTE")
    public String customReminderNote;

    @ColumnInfo(name = "EMAIL")
    public String email;

    @ColumnInfo(name = "DATE_OF_BIRTH")
    public Date dateOfBirth;

    @ColumnInfo(name = "NEEDS")
    public String needs;

    @ColumnInfo(name = "PROBLEMS")
    public String problems;

    /*       USED TO HELP ORDER IN RECYCLER VIEW       */
    @ColumnInfo(name = "POSITION_IN_RECYCLER_VIEW")
    public int position;

    /*       REMINDER FLAG       */
    @ColumnInfo(name = "REMINDER")
    public boolean reminder;

    /*       NEXT CONTACT DATE       */
    @ColumnInfo(name = "NEXT_CONTACT_DATE")
    public Date nextContactDate;

    /*       NEXT CONTACT TIME IN MILLISECONDS       */
    @ColumnInfo(name = "NEXT_CONTACT_TIME")
    public long nextContactTime;

    /*       LAST CONTACT DATE       */
    @ColumnInfo(name = "LAST_CONTACT_DATE")
    public Date lastContactDate;

    /*       LAST CONTACT TIME IN MILLISECONDS       */
    @ColumnInfo(name = "LAST_CONTACT_TIME")
    public long lastContactTime;

    /**
     * Stores the ID_GROUP of a ContactGroup as a plain int; -1 is what the ImportedContact
     * constructor puts here.
     */
    @ColumnInfo(name = "CONTACT_GROUP_FK")
    public int contactGroupId;

    @ColumnInfo(name = "IMAGE")
    public String image;

    @ColumnInfo(name = "VISIBLE")
    public boolean visible;

    /**
     * Room has no built-in column type for lists, so these three ArrayList columns are persisted
     * through a type converter.
     */
    @ColumnInfo(name = "CONTACT_REMINDER_UUID_LIST")
    public ArrayList<String> contactReminderUuidList;

    @ColumnInfo(name = "BIRTHDAY_REMINDER_UUID_LIST")
    public ArrayList<String> birthdayReminderUuidList;

    @ColumnInfo(name = "DETECT_CONTACT_ID_LIST")
    public ArrayList<String> detectContactReminderUuid;


    public Contact() {
        setVisible(true);
    }

    @Ignore
    public Contact(String name) {
        this.name = name;
    }

    @Ignore
    public Contact(ImportedContact importedContact) {
        // Long.parseLong throws NumberFormatException if the imported id is not numeric. position,
        // nextContactTime, lastContactTime and contactGroupId are set to -1 and both contact dates
        // to null, so the date getters return -1 until a date is set.
        this(Long.parseLong(importedContact.contactId), importedContact.name, "", "",
                "", importedContact.dateOfBirth, "", "", -1, false, null,
                -1, null, -1, -1, "", importedContact.visible,
                null, null, null);
    }
    @Ignore
    public Contact(long contactId, String name, String note, String customReminderNote, String email, Date dateOfBirth, String needs, String problems, int position, boolean reminder, Date nextContactDate, long nextContactTime, Date lastContactDate, long lastContactTime, int contactGroupId, String image, boolean visible, ArrayList<String> contactReminderUuidList, ArrayList<String> birthdayReminderUuidList, ArrayList<String> detectContactReminderUuid) {
        this.contactId = contactId;
        this.name = name;
        this.note = note;
        this.customReminderNote = customReminderNote;
        this.email = email;
        this.dateOfBirth = dateOfBirth;
        this.needs = needs;
        this.problems = problems;
        this.position = position;
        this.reminder = reminder;
        this.nextContactDate = nextContactDate;
        this.nextContactTime = nextContactTime;
        this.lastContactDate = lastContactDate;
        this.lastContactTime = lastContactTime;
        this.contactGroupId = contactGroupId;
        this.image = image;
        this.visible = visible;
        this.contactReminderUuidList = contactReminderUuidList;
        this.birthdayReminderUuidList = birthdayReminderUuidList;
        this.detectContactReminderUuid = detectContactReminderUuid;
    }


    /**
     * Ignores this and returns a shallow copy of the argument: the Date objects and the UUID lists
     * are the same references, so mutating them affects both contacts.
     */
    public Contact copyContact(Contact contact) {
        Contact c = new Contact();
        c.contactId = contact.contactId;
        c.name = contact.name;
        c.note = contact.note;
        c.customReminderNote = contact.customReminderNote;
        c.email = contact.email;
        c.dateOfBirth = contact.dateOfBirth;
        c.needs = contact.needs;
        c.problems = contact.problems;
        c.position = contact.position;
        c.reminder = contact.reminder;
        c.nextContactDate = contact.nextContactDate;
        c.nextContactTime = contact.nextContactTime;
        c.lastContactDate = contact.lastContactDate;
        c.lastContactTime = contact.lastContactTime;
        c.contactGroupId = contact.contactGroupId;
        c.image = contact.image;
        c.visible = contact.visible;
        c.contactReminderUuidList = contact.contactReminderUuidList;
        c.birthdayReminderUuidList = contact.birthdayReminderUuidList;
        c.detectContactReminderUuid = contact.detectContactReminderUuid;
        return c;
    }

    /****
     *
     * Setters - Getters
     *
     */


    public void setContactId(long id) {
        this.contactId = id;
    }


    public void setContactGroupId(int id) {
        this.contactGroupId = id;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) { this.note = note; }

    public long getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getContactGroupId() {
        return contactGroupId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNeeds() {
        return needs;
    }

    public void setNeeds(String needs) {
        this.needs = needs;
    }

    public String getProblems() {
        return problems;
    }

    public void setProblems(String problems) {
        this.problems = problems;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Date getNextContactDate() {
        return nextContactDate;
    }

    public String getNextContactDateFriendlyUserText() { return ContactDatesHelper.getNextContactDate(getNextContactDate()); }


    public void setNextContactDate(Date nextContactDate) {
        this.nextContactDate = nextContactDate;
    }
    /**
     * @return Timestamp in millis NEXT CONTACT DATE TIME - NOW
     */
    public long getDifferenceBetweenTodayNextContactDateTime()
    {
        // Adds the zone's current UTC offset to now. At UTC+2, for example, 7,200,000 ms is added,
        // so now is on the same wall-clock scale as date plus time-of-day. A positive result means
        // the contact is still ahead.
        long todayInMilis = System.currentTimeMillis() + TimeZone.getDefault().getOffset(new Date().getTime());
        // The -1 from getNextContactDateTime means no date is set; it is passed on as -1 rather
        // than turned into a difference.
        if (getNextContactDateTime() != -1) {
            return getNextContactDateTime() - todayInMilis;
        }
        return -1;
    }
    /**
     * @return Timestamp in millis NOW - LAST CONTACT DATE TIME
     */
    public long getDifferenceBetweenTodayLastContactDateTime()
    {
        // Same zone-shifted now as above. The subtraction is reversed, so a contact in the past
        // gives a positive value.
        long todayInMilis = System.currentTimeMillis() + TimeZone.getDefault().getOffset(new Date().getTime());
        if (getLastContactDateTime() != -1) {
            return  todayInMilis - getLastContactDateTime();
        }
        return -1;
    }
    /**
     * @return  date of next contact in milliseconds
     */
    public long getNextContactDateTime() {
        // Example: a nextContactDate at epoch 86,400,000 with nextContactTime 32,400,000 (09:00)
        // gives 118,800,000.
        if (getNextContactDate() != null) {
            return dateToTimestamp(getNextContactDate()) + getNextContactTime();
        }
        return -1;
    }
    /**
     * @return  date of last contact in milliseconds
     */
    public long getLastContactDateTime() {
        if (getLastContactDate() != null) {
            return dateToTimestamp(getLastContactDate()) + getLastContactTime();
        }
        return -1;
    }

    /**
     * @return list of differences in millis between now and the contact's upcoming birthdays (8 hours after midnight)
     */
    public List<Long> getDifferenceBetweenTodayNextBirthday() {
        List<Long> differences = new ArrayList<>();
        long todayInMilis = System.currentTimeMillis() + TimeZone.getDefault().getOffset(new Date().getTime());
        // Cloned because setYear mutates the Date, which would otherwise overwrite the stored
        // birth date; a null dateOfBirth throws NullPointerException here.
        Date dob = (Date) getDateOfBirth().clone();
        // getYear and setYear both count years from 1900, so this moves the birthday into the
        // current year while keeping the month and day.
        dob.setYear(new Date().getYear());
        // If this year's birthday reminder has passed, the list starts next year and holds 14 entries. If
        // it is still ahead, the list starts this year and holds 15. A reminder equal to now
        // yields an empty list.
        if(dateToTimestamp(dob) + 28800000L < todayInMilis) {
            for (int i = 1; i < 15; i++)
            {
                dob.setYear(new Date().getYear() + i);
                differences.add(dateToTimestamp(dob) + 28800000L - todayInMilis);
            }
        }else if (dateToTimestamp(dob) + 28800000L > todayInMilis)
        {
            for (int i = 0; i < 15; i++)
            {
                dob.setYear(new Date().getYear() + i);
                differences.add(dateToTimestamp(dob) + 28800000L - todayInMilis);
            }
        }
        return differences;
    }

    public long getNextContactTime() {
        return nextContactTime;
    }

    public String getNextContactTimeFriendlyUserText() { return ContactDatesHelper.getReminderTime(getNextContactTimeHours(), getNextContactTimeMinutes()); }


    public void setNextContactTime(long nextContactTime) {
        this.nextContactTime = nextContactTime;
    }

    public long getNextContactTimeMinutes() {
        // Whole minutes modulo 60. Example: 34,200,000 ms gives 570 minutes, which shows as 30,
        // and the hours getter gives 9. The sentinel -1 gives 0 in both, because integer division
        // truncates toward zero.
        return (getNextContactTime() / 60000L) % 60;
    }

    public long getNextContactTimeHours() {
        // Modulo 24 keeps the hour in 0..23 even when the stored time exceeds a day.
        return (getNextContactTime() / 3600000L) % 24;
    }

    public Date getLastContactDate() {
        return lastContactDate;
    }

    public void setLastContactDate(Date lastContactDate) {
        this.lastContactDate = lastContactDate;
    }

    public long getLastContactTime() {
        return lastContactTime;
    }

    public void setLastContactTime(long lastContactTime) {
        this.lastContactTime = lastContactTime;
    }
    public String getNextContactFriendlyUserText() {
        return ContactDatesHelper.getNextContactDate(getDifferenceBetweenTodayNextContactDateTime(), getNextContactInDays(), getNextContactDate(), getNextContactTimeHours(), getNextContactTimeMinutes());
    }
    public boolean isOverdueContact() {
        // A -1 difference means no next date is set, and such a contact is never overdue.
        if(getDifferenceBetweenTodayNextContactDateTime() == -1)return false;
        return ContactDatesHelper.isOverdueContact(getDifferenceBetweenTodayNextContactDateTime());
    }
    //IF DIFFERENCE BETWEEN DATE IS LESS THAN 24h - IT IS IN 0 DAYS
    public int getNextContactInDays() {
          // The difference is date-only and is truncated toward zero by integer division. Example:
          // 36 hours gives 1, and anything from -23h59 to 23h59 gives 0, including the -1 "no
          // date" value.
          return (int) (getDifferenceBetweenTodayNextContactDate() / 3600000L) / 24;
    }

    /**
     * @return  NEXT_CONTACT_DATE - TODAY_DATE in millis
     */
    public long getDifferenceBetweenTodayNextContactDate()
    {
        if(getNextContactDate() != null ) {
            // todayInUtcMilliseconds gives today's date at UTC midnight, so the time-of-day is
            // left out of this difference.
            long todayInMilis = MaterialDatePicker.todayInUtcMilliseconds();
            return dateToTimestamp(getNextContactDate()) - todayInMilis;
        }
        return -1;

    }

    /**
     * @param date
     * @return Timestamp in millis
     */
    public Long dateToTimestamp(Date date) {
        // Returns a boxed Long; every caller in this class checks for null first, because unboxing
        // a null would throw.
        return date == null ? null : date.getTime();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCustomReminderNote() {
        return customReminderNote;
    }

    public void setCustomReminderNote(String customReminderNote) {
        // Appends instead of replacing: with an old note "a" and a new one "b", the result is
        // "a\nb". A null or empty argument clears the note to null.
        String oldNote = getCustomReminderNote();
        if(customReminderNote != null && customReminderNote.length() > 0) {
            if (oldNote != null && oldNote.length() > 0) {
                this.customReminderNote =  String.format("%s\n%s", oldNote, customReminderNote);
            } else {
                this.customReminderNote = customReminderNote;
            }
        }else {
            this.customReminderNote = null;
        }

    }

    public ArrayList<String> getContactReminderUuidList() { return contactReminderUuidList; }

    public void setContactReminderUuidList(ArrayList<String> contactRemindersId) {
        this.contactReminderUuidList = contactRemindersId;
    }

    public ArrayList<String> getBirthdayReminderUuidList() {
        return birthdayReminderUuidList;
    }

    public void setBirthdayReminderUuidList(ArrayList<String> birthdayRemindersId) {
        this.birthdayReminderUuidList = birthdayRemindersId;
    }

    public ArrayList<String> getDetectContactReminderUuid() {
        return detectContactReminderUuid;
    }

    public void setDetectContactReminderUuid(ArrayList<String> detectContactRemindersId) {
        this.detectContactReminderUuid = detectContactRemindersId;
    }

}
