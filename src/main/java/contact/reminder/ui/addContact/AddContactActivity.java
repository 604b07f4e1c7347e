/*
 * Builds a contact form whose widgets and group list are loaded in onCreate, and saves a new
 * contact through ContactGroupsPresenter. Saving runs in a fixed order: the premium limit check,
 * reading the form, deriving the next contact date from the chosen group's reminder, inserting to
 * get an id, scheduling notifications, and then writing the contact again so the stored row holds
 * the new work ids. The protected fields and helpers (readForm, setNextContactDate,
 * setNotifications) are shared with subclasses that fill the form from an existing contact.
 */
package contact.reminder.ui.addContact;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.datepicker.MaterialDatePicker;

import contact.reminder.R;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.ui.board.DragContactGroupsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Form for a new contact: it stores the contact in the chosen group, sets its next contact date
 * from the group's reminder and schedules its reminders. EditContactActivity reuses the form.
 */
public class AddContactActivity extends AppCompatActivity {
    /**
     * Form widgets are bound in onCreate, and subclasses read and fill them directly.
     */
    protected EditText nameEditText, noteEditText, needsEditText, problemsEditText;
    protected Button birthdayButton;
    protected Spinner groupSpinner;
    protected CheckBox reminderCheckBox;
    protected ImageView headerImageView;
    /**
     * Holds the groups in the same order as the spinner titles, so a spinner position indexes this
     * list.
     */
    protected List<ContactGroup> contactGroups;
    /**
     * Holds the chosen birthday, or null when none is set. The image field holds an encoded
     * picture string set by subclasses, and readForm copies both values into the contact.
     */
    protected Date birthday;
    protected String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        nameEditText = findViewById(R.id.add_contact_name_EditText);
        noteEditText = findViewById(R.id.add_contact_note_EditText);
        needsEditText = findViewById(R.id.add_contact_needs_EditText);
        problemsEditText = findViewById(R.id.add_contact_problems_EditText);
        birthdayButton = findViewById(R.id.add_contact_birthday_Button);
        groupSpinner = findViewById(R.id.add_contact_group_Spinner);
        reminderCheckBox = findViewById(R.id.add_contact_reminder_CheckBox);
        headerImageView = findViewById(R.id.add_contact_header_ImageView);
        // The titles are built from this list in order, which is what lets getChosenContactGroup
        // map the spinner position back to a group.
        contactGroups = ContactGroupsPresenter.getInstance().getAllContactGroups();
        List<String> titles = new ArrayList<>();
        for (ContactGroup contactGroup : contactGroups) {
            titles.add(contactGroup.getTitle());
        }
        groupSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        birthdayButton.setOnClickListener(v -> showBirthdayDialog());
        findViewById(R.id.add_contact_save_Button).setOnClickListener(v -> saveContact());
    }

    private void showBirthdayDialog() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current birthday when one is set, otherwise on today.
        if (birthday != null) {
            calendar.setTime(birthday);
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // clear() drops the current time of day, so the stored birthday is local midnight of
            // the chosen day.
            chosen.clear();
            chosen.set(year, month, day);
            setBirthday(chosen.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    protected void setBirthday(Date date) {
        birthday = date;
        // A null date resets the button to its label text.
        birthdayButton.setText(date != null ? contact.reminder.converters.Converters.formatDate(date) : getString(R.string.contact_details_birthday_label));
    }

    protected ContactGroup getChosenContactGroup() {
        // Relies on the spinner and contactGroups sharing the same order.
        return contactGroups.get(groupSpinner.getSelectedItemPosition());
    }

    /**
     * Copies the form into the contact; false when the name is empty.
     */
    protected boolean readForm(Contact contact) {
        // The name is trimmed, so a name made only of spaces fails. The other fields are stored as
        // typed.
        String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            // Nothing is copied into the contact when the name fails, so a failed read leaves the
            // contact unchanged.
            nameEditText.setError(getString(R.string.add_contact_error_enter_valid_value_title));
            return false;
        }
        contact.setName(name);
        contact.setNote(noteEditText.getText().toString());
        contact.setNeeds(needsEditText.getText().toString());
        contact.setProblems(problemsEditText.getText().toString());
        contact.setDateOfBirth(birthday);
        contact.setImage(image);
        return true;
    }

    private void saveContact() {
        List<Contact> contacts = ContactGroupsPresenter.getInstance().getAllContactsFromAllContactGroupsWithoutFilterVisibility();
        // The check uses the count the contact list would have after this insert. When contacts is
        // null the check is skipped.
        if (contacts != null && PremiumManager.getInstance().isUserNotPremiumAndHaveUnlimitedContacts(contacts.size() + 1)) {
            PremiumManager.getInstance().showFunctionalityAddUnlimitedContactsIsForPremiumUserSnackbar(this);
            return;
        }
        Contact contact = new Contact();
        // The limit check runs before the form is read, so a user stopped by it gets the snackbar
        // even with an empty name.
        if (!readForm(contact)) {
            return;
        }
        ContactGroup contactGroup = getChosenContactGroup();
        // The next contact date is set before the insert so the inserted contact already carries
        // it.
        setNextContactDate(contact, contactGroup);
        Long contactId = ContactGroupsPresenter.getInstance().insertOneContactForContactGroups(contactGroup, contact);
        // With no id, the method stops before scheduling and leaves the form open.
        if (contactId == null) {
            return;
        }
        // The id is copied onto the in-memory contact before the work ids are added and the
        // contact is written back.
        contact.setContactId(contactId);
        setNotifications(contact);
        // Writes the contact a second time so it holds the reminder work ids set just above.
        ContactGroupsPresenter.getInstance().updateContactSync(contact);
        // The board is told only when its fragment instance exists.
        if (DragContactGroupsFragment.getInstance() != null) {
            DragContactGroupsFragment.getInstance().contactInserted(contactGroup, contactId);
        }
        finish();
    }

    /**
     * With the reminder on and a group that has one, the next contact is that reminder's interval
     * from today at its time (each with its randomness); otherwise the contact has no reminder.
     */
    protected void setNextContactDate(Contact contact, ContactGroup contactGroup) {
        // The group's reminder id is narrowed to int for the lookup.
        ReminderWithContactGroup reminderWithContactGroup = ContactGroupsPresenter.getInstance().getContactGroupByIdWithReminder((int) contactGroup.getReminderId());
        // The reminder is on only when the box is checked and the lookup returned a reminder.
        // Otherwise both next-contact fields are cleared.
        contact.setReminder(reminderCheckBox.isChecked() && reminderWithContactGroup != null && reminderWithContactGroup.reminder != null);
        if (!contact.isReminder()) {
            contact.setNextContactDate(null);
            contact.setNextContactTime(0);
            return;
        }
        Reminder reminder = reminderWithContactGroup.reminder;
        // Example: a reminder of 7 days with some day randomness gives an interval drawn by
        // ContactDatesHelper from 7 and that randomness. The interval is then converted to
        // milliseconds and added to today's UTC midnight.
        int interval = ContactDatesHelper.getRandomNextInterval(reminder.getIntervalInDays(), reminder.getDayRandomness());
        long nextContactDate = MaterialDatePicker.todayInUtcMilliseconds() + ContactDatesHelper.getNextDayIntervalMilliseconds(interval);
        contact.setNextContactDate(Converters.fromTimestamp(nextContactDate));
        // The time of day is drawn separately from the reminder's time and time randomness, and is
        // stored apart from the date.
        contact.setNextContactTime(ContactDatesHelper.getRandomNextTime(reminder.getTime(), reminder.getTimeRandomness()));
    }

    /**
     * Cancels the contact's scheduled work and schedules it anew from its reminder state, as the
     * board does after a move.
     */
    protected void setNotifications(Contact contact) {
        NotificationsPresenter notificationsPresenter = NotificationsPresenter.getInstance();
        // Both old lists are cancelled first, so a save never leaves earlier work running beside
        // the new work. Null lists are skipped.
        for (List<String> uuids : Arrays.asList(contact.getContactReminderUuidList(), contact.getBirthdayReminderUuidList())) {
            if (uuids != null) {
                for (String uuid : uuids) {
                    notificationsPresenter.cancelWorkById(UUID.fromString(uuid));
                }
            }
        }
        // The lists are cleared even when the reminder is off, so a contact with its reminder off
        // keeps no work ids.
        contact.setContactReminderUuidList(null);
        contact.setBirthdayReminderUuidList(null);
        if (!contact.isReminder()) {
            return;
        }
        ArrayList<String> contactUuids = new ArrayList<>();
        // One contact reminder is scheduled after the delay the contact computes up to its next
        // contact date and time. Its work id is kept so a later save can cancel it.
        contactUuids.add(notificationsPresenter.scheduleOneTimeNotification(contact.getDifferenceBetweenTodayNextContactDateTime(), contact, NotificationType.CONTACT_REMINDER).toString());
        contact.setContactReminderUuidList(contactUuids);
        if (contact.getDateOfBirth() != null) {
            ArrayList<String> birthdayUuids = new ArrayList<>();
            // One birthday notification is scheduled for each delay the contact returns, and each
            // work id is kept. Birthdays are scheduled only when the reminder is on.
            for (Long difference : contact.getDifferenceBetweenTodayNextBirthday()) {
                birthdayUuids.add(notificationsPresenter.scheduleOneTimeNotification(difference, contact, NotificationType.BIRTHDAY_REMINDER).toString());
            }
            contact.setBirthdayReminderUuidList(birthdayUuids);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
