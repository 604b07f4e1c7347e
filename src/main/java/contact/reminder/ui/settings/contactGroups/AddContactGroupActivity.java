/*
 * Lets the user create a contact group, or edit one, along with its optional reminder, and writes
 * both through the shared ContactGroupsPresenter. onCreate gets the group and reminder to edit
 * from the EditContactGroupPresenter singleton when the edit-mode extra is present. It fills the
 * reminder fields from that reminder, or from a default one with a 7-day interval.
 * saveContactGroup checks the title and gives new rows an id and position of the current maximum
 * plus one. It then inserts, updates or removes the reminder according to the switch, stores the
 * group, and notifies ManageContactGroupsFragment when that fragment exists before finishing.
 */
package contact.reminder.ui.settings.contactGroups;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;

import contact.reminder.R;
import contact.reminder.contracts.EditContactGroupInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.EditContactGroupPresenter;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;

/**
 * Adds a contact group, or edits the one from EditContactGroupPresenter when started with the
 * edit-mode extra, together with its reminder (interval, time, day and hour randomness); a group
 * without a reminder keeps reminder id -1.
 */
public class AddContactGroupActivity extends AppCompatActivity implements EditContactGroupInterface.View {
    /**
     * Process-wide presenter that every database write in this screen goes through, including the
     * max-id lookups used to number new rows.
     */
    private final ContactGroupsPresenter contactGroupsPresenter = ContactGroupsPresenter.getInstance();
    /**
     * Stays null while adding a group, and saveContactGroup uses that null to choose insert over
     * update; it is set in onCreate only in edit mode.
     */
    private ContactGroup contactGroup;
    /**
     * Null when the group has no stored reminder; saveContactGroup then creates one if the switch
     * is on and keeps it here.
     */
    private Reminder reminder;
    private EditText titleEditText, infoEditText, intervalEditText, dayRandomnessEditText, hoursEditText, minutesEditText, timeRandomnessEditText;
    private SwitchMaterial reminderSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact_group);
        // Registers this activity with the singleton as its EditContactGroupInterface.View and
        // context, before the group to edit is read from it.
        EditContactGroupPresenter presenter = EditContactGroupPresenter.getInstance();
        presenter.setView(this);
        presenter.setContext(this);

        titleEditText = findViewById(R.id.add_contact_group_title_EditText);
        infoEditText = findViewById(R.id.add_contact_group_info_EditText);
        reminderSwitch = findViewById(R.id.add_contact_group_reminder_Switch);
        intervalEditText = findViewById(R.id.add_contact_group_interval_days_EditText);
        dayRandomnessEditText = findViewById(R.id.add_contact_group_day_randomness_EditText);
        hoursEditText = findViewById(R.id.add_contact_group_time_hours_EditText);
        minutesEditText = findViewById(R.id.add_contact_group_time_minutes_EditText);
        timeRandomnessEditText = findViewById(R.id.add_contact_group_time_randomness_EditText);

        // Only used to fill the fields; its id 0 is never stored, because saving a group that had
        // no reminder builds a new Reminder with its own id.
        Reminder shownReminder = new Reminder(0, ContactDatesHelper.getNextDayIntervalMilliseconds(7));
        // Only whether the extra is present decides edit mode; its value is never read.
        if (getIntent().hasExtra(getString(R.string.activity_add_contact_group_edit_mode_extra))) {
            setTitle(R.string.edit_contact_group_title);
            // In edit mode the presenter must already hold the group, since its title and info are
            // read straight away.
            contactGroup = presenter.getContactGroupForEdit();
            reminder = presenter.getReminder();
            titleEditText.setText(contactGroup.getTitle());
            infoEditText.setText(contactGroup.getInfo());
            if (reminder != null) {
                shownReminder = reminder;
            }
        } else {
            setTitle(R.string.add_contact_group_title);
        }
        // On for a new group and for an edited group that has a reminder; off only when an
        // existing group has none.
        reminderSwitch.setChecked(contactGroup == null || reminder != null);
        intervalEditText.setText(String.valueOf(shownReminder.getIntervalInDays()));
        dayRandomnessEditText.setText(String.valueOf(shownReminder.getDayRandomness()));
        hoursEditText.setText(String.valueOf(shownReminder.getTimeHours()));
        minutesEditText.setText(String.valueOf(shownReminder.getTimeMinutes()));
        timeRandomnessEditText.setText(String.valueOf(shownReminder.getTimeRandomness()));

        findViewById(R.id.add_contact_group_save_Button).setOnClickListener(v -> saveContactGroup());
    }

    private void saveContactGroup() {
        String title = titleEditText.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces is refused too; the field shows
        // the error and nothing is stored.
        if (title.isEmpty()) {
            titleEditText.setError(getString(R.string.add_contact_error_enter_valid_value_title));
            return;
        }
        // Taken before contactGroup is assigned below, so it still tells a new group from an
        // edited one at the end of the method.
        boolean newContactGroup = contactGroup == null;
        if (newContactGroup) {
            Long maxId = contactGroupsPresenter.getContactGroupMaxId();
            Integer maxPosition = contactGroupsPresenter.getContactGroupMaxPosition();
            // A null max means the table is empty, so ids and positions start at 1; with a max id
            // of 4 and max position of 3 the new group gets id 5 and position 4. The long id is
            // narrowed to int here.
            contactGroup = new ContactGroup(maxId == null ? 1 : (int) (maxId + 1), "");
            contactGroup.setPosition(maxPosition == null ? 1 : maxPosition + 1);
        }
        contactGroup.setTitle(title);
        contactGroup.setInfo(infoEditText.getText().toString().trim());

        if (reminderSwitch.isChecked()) {
            boolean newReminder = reminder == null;
            if (newReminder) {
                Long maxReminderId = contactGroupsPresenter.getReminderMaxId();
                // Same max-plus-one numbering as groups; the interval 0 passed here is replaced by
                // the form's value on the next line.
                reminder = new Reminder(maxReminderId == null ? 1 : maxReminderId + 1, 0);
            }
            // An empty field counts as 0 days through readNumber.
            reminder.setInterval(ContactDatesHelper.getNextDayIntervalMilliseconds(readNumber(intervalEditText)));
            reminder.setDayRandomness((int) readNumber(dayRandomnessEditText));
            // Minutes are turned into milliseconds by hand: 9 hours and 30 minutes gives
            // getHoursInMilliseconds(9) plus 30 × 60 × 1000 = 1,800,000 ms.
            reminder.setTime(ContactDatesHelper.getHoursInMilliseconds((int) readNumber(hoursEditText)) + readNumber(minutesEditText) * 60 * 1000);
            reminder.setTimeRandomness((int) readNumber(timeRandomnessEditText));
            // Insert or update is chosen by whether the reminder existed before this save, not by
            // whether the group is new.
            if (newReminder) {
                contactGroupsPresenter.insertOneReminder(reminder);
            } else {
                contactGroupsPresenter.updateOneReminder(reminder);
            }
            // The group is linked to the reminder id only after the reminder has been written.
            contactGroup.setReminderId(reminder.getId());
        } else {
            // Turning the switch off deletes an existing reminder from storage as well as
            // unlinking it.
            if (reminder != null) {
                contactGroupsPresenter.removeOneReminder(reminder.getId());
            }
            contactGroup.setReminderId(-1);
        }

        if (newContactGroup) {
            contactGroupsPresenter.insertOneContactGroup(contactGroup);
            // The fragment instance can be null when the manage screen is not alive; the group is
            // stored either way.
            if (ManageContactGroupsFragment.getInstance() != null) {
                ManageContactGroupsFragment.getInstance().newContactGroupInserted();
            }
            finish();
        } else {
            contactGroupsPresenter.updateOneContactGroup(contactGroup);
            // Edits finish through contactEdited, so this path and a presenter callback notify the
            // list the same way.
            contactEdited(contactGroup);
        }
    }

    /**
     * A blank field counts as 0; any other text that is not a whole number makes Long.parseLong
     * throw NumberFormatException.
     */
    private long readNumber(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void contactEdited(ContactGroup contactGroup) {
        if (ManageContactGroupsFragment.getInstance() != null) {
            ManageContactGroupsFragment.getInstance().newContactGroupUpdated(contactGroup);
        }
        finish();
    }
}
