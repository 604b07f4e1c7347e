/*
 * Collects a contact log's date, time and note and saves it through LogContactPresenter. onCreate
 * picks the mode from the intent extras: edit mode loads the presenter's log, while otherwise a
 * new log starts at today's UTC midnight and the current local time. The pickers change the log in
 * place and refresh the buttons through showDateTime. On save, an edit is handed to the presenter,
 * which closes the screen through contactLogEdited. A successful insert recomputes the contact's
 * last and next contact and writes the contact back before the screen closes.
 */
package contact.reminder.ui.logContact;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialDatePicker;

import contact.reminder.R;
import contact.reminder.contracts.LogContactInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.log.Log;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Logs a touch with the presenter's contact (date, time, note), or edits the presenter's log when
 * started with the edit extras. A new log becomes the last contact and moves the next contact on.
 */
public class LogContactActivity extends AppCompatActivity implements LogContactInterface.View {

    /**
     * A shared presenter. Its contact and, in edit mode, its log are read once in onCreate.
     */
    private LogContactInterface.Presenter logContactPresenter;
    private Contact contact;
    private Log contactLog;
    /**
     * True when the intent carries the edit extra key; the extra's value is not read.
     */
    private boolean editMode;
    private MaterialButton dateButton;
    private MaterialButton timeButton;
    private EditText noteEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_contact);
        logContactPresenter = LogContactPresenter.getInstance();
        logContactPresenter.setView(this);
        logContactPresenter.setContext(this);
        contact = logContactPresenter.getContactForLog();
        setTitle(contact.getName());

        Bundle extras = getIntent().getExtras();
        editMode = extras != null && extras.containsKey(getString(R.string.activity_log_contact_edit_contact_log_extra));
        if (editMode) {
            contactLog = logContactPresenter.getContactLog();
        } else {
            contactLog = new Log();
            // Today's date as UTC midnight, the same form that showDatePicker keeps.
            contactLog.setDate(new Date(MaterialDatePicker.todayInUtcMilliseconds()));
            Calendar now = Calendar.getInstance();
            // setTime is used so the hours, the minutes and the derived millisecond time are set
            // together.
            setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        }

        dateButton = findViewById(R.id.log_contact_date_Button);
        timeButton = findViewById(R.id.log_contact_time_Button);
        noteEditText = findViewById(R.id.log_contact_note_EditText);
        noteEditText.setText(contactLog.getNote());
        dateButton.setOnClickListener(view -> showDatePicker());
        timeButton.setOnClickListener(view -> showTimePicker());
        findViewById(R.id.log_contact_save_Button).setOnClickListener(view -> saveContactLog());
        showDateTime();
    }

    private void showDateTime() {
        dateButton.setText(contactLog.getDateFriendlyUserText());
        timeButton.setText(contactLog.getTimeFriendlyUserText());
    }

    /**
     * The date is kept as UTC midnight of the chosen day, as MaterialDatePicker gives it elsewhere.
     */
    private void showDatePicker() {
        // A UTC calendar lets the stored date be read and written back without a time-zone shift.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(contactLog.getDate());
        new DatePickerDialog(this, (view, year, month, day) -> {
            // clear() zeroes the time fields, so the date becomes midnight UTC of the picked day.
            calendar.clear();
            calendar.set(year, month, day);
            contactLog.setDate(calendar.getTime());
            showDateTime();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker() {
        new TimePickerDialog(this, (view, hours, minutes) -> {
            setTime(hours, minutes);
            showDateTime();
        }, (int) contactLog.getTimeHours(), (int) contactLog.getTimeMinutes(), DateFormat.is24HourFormat(this)).show();
    }

    private void setTime(int hours, int minutes) {
        contactLog.setTimeHours(hours);
        contactLog.setTimeMinutes(minutes);
        // Example: 14:30 stores hours 14, minutes 30, and a time of 14 hours in milliseconds plus
        // 30 × 60000 = 1,800,000.
        contactLog.setTime(ContactDatesHelper.getHoursInMilliseconds(hours) + minutes * 60000L);
    }

    private void saveContactLog() {
        contactLog.setNote(noteEditText.getText().toString());
        if (editMode) {
            // In edit mode the screen stays open until the presenter calls contactLogEdited.
            logContactPresenter.updateContactLogAsyncTask(contact, contactLog);
        } else {
            // The last and next contact are recomputed only when the insert returns a non-null
            // result. The screen closes either way.
            if (logContactPresenter.insertOneLogForContactAsyncTask(contact, contactLog) != null) {
                setLastAndNextContact();
            }
            finish();
        }
    }

    /**
     * The latest log is the last contact. If the contact's group has a reminder, the next contact
     * comes that reminder's (randomised) interval after it, and the contact reminder is rescheduled.
     */
    private void setLastAndNextContact() {
        // The last contact comes from the presenter's latest log for this contact, not directly
        // from the log just built.
        Log lastContact = logContactPresenter.getLastContact(contact.getContactId());
        contact.setLastContactDate(lastContact.getDate());
        contact.setLastContactTime(lastContact.getTime());
        ContactGroup contactGroup = ContactDetailsPresenter.getInstance().getOneContactGroupById(contact.getContactGroupId());
        // When the group is not found, no new next date is set, but the last contact is still
        // saved.
        ReminderWithContactGroup reminderWithContactGroup = contactGroup == null ? null
                : ContactGroupsPresenter.getInstance().getContactGroupByIdWithReminder((int) contactGroup.getReminderId());
        if (contact.isReminder() && reminderWithContactGroup != null && reminderWithContactGroup.reminder != null) {
            Reminder reminder = reminderWithContactGroup.reminder;
            int nextInterval = ContactDatesHelper.getRandomNextInterval(reminder.getIntervalInDays(), reminder.getDayRandomness());
            // The interval counts from the last contact's date, not from today. Example: a drawn
            // interval of 7 adds the helper's milliseconds for 7 days to that date.
            contact.setNextContactDate(new Date(lastContact.getDate().getTime() + ContactDatesHelper.getNextDayIntervalMilliseconds(nextInterval)));
            contact.setNextContactTime(ContactDatesHelper.getRandomNextTime(reminder.getTime(), reminder.getTimeRandomness()));
            // Only the contact reminders are replaced here; birthday reminders are left as they
            // are.
            if (contact.getContactReminderUuidList() != null) {
                for (String uuid : contact.getContactReminderUuidList()) {
                    NotificationsPresenter.getInstance().cancelWorkById(UUID.fromString(uuid));
                }
            }
            UUID uuid = NotificationsPresenter.getInstance().scheduleOneTimeNotification(
                    contact.getDifferenceBetweenTodayNextContactDateTime(), contact, NotificationType.CONTACT_REMINDER);
            // The old ids are replaced by the single new work id, kept in a mutable list.
            contact.setContactReminderUuidList(new ArrayList<>(Collections.singletonList(uuid.toString())));
        }
        // The contact is written back whether or not a reminder applied, so the new last contact
        // date is stored.
        logContactPresenter.updateContact(contact);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void contactLogEdited(Log contactLog) {
        finish();
    }
}
