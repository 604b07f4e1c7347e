/*
 * Binds the singleton PresentationEditPresenter and PresentationsPresenter to a form whose fields
 * write straight into one Presentation object. onCreate either takes the presentation held by the
 * edit presenter or inserts a blank one to get its id, then hands that id to the embedded
 * participants list. The pickers and the reminders dialog update that object and an array of
 * checked flags. Done validates the form, checks the free limit for new entries, reschedules
 * reminder notifications, stores the update and pushes the stored copy to the list screen and,
 * when editing, to the details screen.
 */
package contact.reminder.ui.presentations;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.PresentationEditInterface;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.presenters.PresentationContactsViewType;
import contact.reminder.presenters.PresentationEditPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Adds a presentation (stored at once without name, date or time, so participants can be invited)
 * or edits one, with its reminders; the participants list is PresentationContactsFragment.
 */
public class AddPresentationActivity extends AppCompatActivity implements PresentationEditInterface.View {
    /**
     * Class simple name, sent as the analytics item id in onCreate.
     */
    private static final String TAG = AddPresentationActivity.class.getSimpleName();
    /**
     * Last created form, set in onCreate and cleared in onDestroy only if it is still this one, so
     * an older form finishing never clears a newer one.
     */
    private static AddPresentationActivity instance;
    private PresentationEditInterface.Presenter presentationEditPresenter;
    private final PresentationsPresenter presentationsPresenter = PresentationsPresenter.getInstance();
    private Presentation presentation;
    private boolean editMode;
    /**
     * One flag per entry of presentation_reminders_array, in the same order; setReminders pairs
     * flag i with the i-th delay.
     */
    private boolean[] remindersChecked;
    /**
     * Captured in onCreateOptionsMenu; null until the menu is built, which setMenuItemDoneEnable
     * tolerates.
     */
    private MenuItem doneMenuItem;
    private PresentationContactsFragment presentationContactsFragment;
    private EditText nameEditText, noteEditText;
    private MaterialTextView dateTextView, timeTextView, remindersTextView;

    public static AddPresentationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_presentation);
        instance = this;
        // The presenter is shared, so its view and context are rebound to this form each time the
        // form is created.
        presentationEditPresenter = PresentationEditPresenter.getInstance();
        presentationEditPresenter.setView(this);
        presentationEditPresenter.setContext(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // Only the key's presence matters; its value is never read.
        editMode = extras != null && extras.containsKey(getString(R.string.activity_add_presentation_edit_mode_extra));
        if (editMode) {
            // Relies on the caller having put the presentation to edit into the shared presenter
            // beforehand; nothing about it is read from the intent.
            presentation = presentationEditPresenter.getPresentationForEdit().getPresentation();
        } else {
            presentation = new Presentation();
            // Stored immediately while still blank, so it has an id for the participants list;
            // Done later fills in and updates this same row.
            presentation.setPresentationId(presentationsPresenter.insertOnePresentation(presentation));
            // With the init-contact extra, the value the edit presenter holds from
            // getPresentationWithInitContact is linked at once as a participant.
            if (extras != null && extras.containsKey(getString(R.string.activity_add_presentation_init_contact_extra))) {
                presentationsPresenter.insertContactsForPresentation(presentation,
                        Collections.singletonList(presentationEditPresenter.getPresentationWithInitContact()));
            }
        }
        setTitle(editMode ? R.string.edit_presentation_toolbar_title : R.string.add_presentation_toolbar_title);
        // Must run after presentation is set, since edit mode fills the fields from it.
        setFields();

        // Built with the presentation id, which in add mode exists only after the insert above.
        presentationContactsFragment = PresentationContactsFragment.newInstance(presentation.getPresentationId(), PresentationContactsViewType.PRESENTATION_CONTACTS_EDIT);
        // replace leaves a single list in the container even when the activity is recreated and
        // its old fragment restored.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .replace(R.id.add_presentation_contacts_container_view, presentationContactsFragment).commit();

        // Logs each opening as a select-content analytics event keyed by the class name, with an
        // empty content type.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The participants picker takes over the shared presenter's view; removals report to this list again.
        presentationsPresenter.setView(presentationContactsFragment);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    private void setFields() {
        nameEditText = findViewById(R.id.add_presentation_name_EditText);
        noteEditText = findViewById(R.id.add_presentation_note_EditText);
        dateTextView = findViewById(R.id.add_presentation_date_TextView);
        timeTextView = findViewById(R.id.add_presentation_time_TextView);
        remindersTextView = findViewById(R.id.add_presentation_reminders_TextView);
        // The dialog entries and the checked flags share this array's length and order.
        String[] reminders = getResources().getStringArray(R.array.presentation_reminders_array);
        remindersChecked = new boolean[reminders.length];
        if (editMode) {
            nameEditText.setText(presentation.getName());
            noteEditText.setText(presentation.getNote());
            dateTextView.setText(presentation.getDateFriendlyUserText());
            timeTextView.setText(presentation.getTimeFriendlyUserText());
            ArrayList<String> remindersBoolList = presentation.getPresentationRemindersBoolList();
            // Copies stored flags by position and stops at the shorter of the two lists, so a
            // missing or shorter stored list leaves the rest unchecked; three stored flags set
            // only entries 0 to 2.
            for (int i = 0; remindersBoolList != null && i < remindersBoolList.size() && i < reminders.length; i++) {
                remindersChecked[i] = Boolean.parseBoolean(remindersBoolList.get(i));
            }
            // Add mode skips this, so the reminders text stays as laid out until the dialog is
            // confirmed.
            showReminders(reminders);
        }
        dateTextView.setOnClickListener(view -> showDatePicker());
        timeTextView.setOnClickListener(view -> showTimePicker());
        // The dialog writes into remindersChecked as boxes are toggled, so the flags change even
        // before OK, while the summary text is refreshed only on OK.
        remindersTextView.setOnClickListener(view -> new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.presentation_reminder_dialog_title)
                .setMultiChoiceItems(reminders, remindersChecked, (dialog, which, isChecked) -> remindersChecked[which] = isChecked)
                .setPositiveButton(R.string.dialog_ok_button_title, (dialog, which) -> showReminders(reminders))
                .show());
    }

    /**
     * Builds the summary from the checked entries in array order; with none checked the text
     * becomes empty.
     */
    private void showReminders(String[] reminders) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < reminders.length; i++) {
            if (remindersChecked[i]) text.append(reminders[i]);
        }
        remindersTextView.setText(text.toString().trim());
    }

    private void showDatePicker() {
        // The dialog opens on today's date in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, day) -> {
            // The picked day is stored as midnight UTC: clear zeroes every field, then set fills
            // year, zero-based month and day, so the same picked day gives the same instant
            // whatever the device zone.
            Calendar utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utcDate.clear();
            utcDate.set(year, month, day);
            presentation.setDate(utcDate.getTime());
            dateTextView.setText(presentation.getDateFriendlyUserText());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(this, (view, hours, minutes) -> {
            // Hours and minutes are stored both separately and through setTimeFromHoursMinutes;
            // savePresentation only checks that the time text is non-empty, so in add mode this
            // picker is what makes the time count as set.
            presentation.setTimeHours(hours);
            presentation.setTimeMinutes(minutes);
            presentation.setTimeFromHoursMinutes(hours, minutes);
            timeTextView.setText(presentation.getTimeFriendlyUserText());
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_presentation_topappbar_menu, menu);
        // Kept so that a failed save can re-enable it.
        doneMenuItem = menu.findItem(R.id.add_presentation_topappbar_item_done);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_presentation_topappbar_item_done) {
            // Disabled before saving so a second tap cannot save twice; each early return in
            // savePresentation turns it back on.
            item.setEnabled(false);
            savePresentation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A no-op until the menu exists.
     */
    public void setMenuItemDoneEnable() {
        if (doneMenuItem != null) doneMenuItem.setEnabled(true);
    }

    private void savePresentation() {
        String name = nameEditText.getText().toString().trim();
        // Name (trimmed), date and time are required, while the note and reminders are optional;
        // the time is judged by its displayed text, which is empty until a time is picked in add
        // mode.
        if (name.isEmpty() || presentation.getDate() == null || timeTextView.getText().length() == 0) {
            showToast(getString(R.string.add_presentation_fields_required_title));
            setMenuItemDoneEnable();
            return;
        }
        // Only new presentations count against the limit; editing never reaches this check.
        if (!editMode && isPresentationsLimitReached()) {
            PremiumManager.getInstance().showFunctionalityAddUnlimitedPresentationsIsForPremiumUserSnackbar(this);
            setMenuItemDoneEnable();
            return;
        }
        presentation.setName(name);
        presentation.setNote(noteEditText.getText().toString());
        // Runs before the update so that the reminder flags and work ids are stored with the row.
        setReminders();
        presentationsPresenter.updateOnePresentation(presentation);
        // Read back through the same serial task queue, so the update has been stored.
        Presentation savedPresentation = presentationsPresenter.getOnePresentationsById(presentation.getPresentationId());
        // Each open screen gets the stored copy: the list screen only if its fragment is attached,
        // the details screen only when editing and only if it is not destroyed.
        PresentationsFragment presentationsFragment = PresentationsFragment.getInstance();
        if (presentationsFragment != null && presentationsFragment.isAdded()) {
            if (editMode) presentationsFragment.presentationUpdated(savedPresentation);
            else presentationsFragment.newPresentationInserted(savedPresentation);
        }
        PresentationDetailsActivity presentationDetailsActivity = PresentationDetailsActivity.getInstance();
        if (editMode && presentationDetailsActivity != null && !presentationDetailsActivity.isDestroyed()) {
            presentationDetailsActivity.presentationUpdated(presentationsPresenter.getOnePresentationByIdWithContactsViewModel(savedPresentation));
        }
        // Editing closes silently; adding confirms with a toast.
        if (!editMode) showToast(getString(R.string.add_new_presentation_success_title));
        finish();
    }

    private boolean isPresentationsLimitReached() {
        // Starts at 1 for this presentation, which is already stored blank and so is excluded by
        // id in the loop. Other presentations count only with a name and a date, so other blank
        // rows are ignored; two named, dated others give 3.
        int presentationsCount = 1;
        for (Presentation other : presentationsPresenter.getAllPresentationsNotRealized()) {
            if (other.getPresentationId() != presentation.getPresentationId() && other.getName() != null && other.getDate() != null) presentationsCount++;
        }
        // The count goes to PremiumManager, whose result is the answer.
        return PremiumManager.getInstance().isUserNotPremiumAndHaveUnlimitedPresentations(presentationsCount);
    }

    private void setReminders() {
        // Every reminder scheduled by an earlier save is cancelled first, so a re-save replaces
        // them rather than adding more.
        ArrayList<String> oldUuidList = presentation.getPresentationReminderUuidList();
        if (oldUuidList != null) {
            for (String uuid : oldUuidList) NotificationsPresenter.getInstance().cancelWorkById(UUID.fromString(uuid));
        }
        // Index i here pairs with entry i of presentation_reminders_array, so that array's order
        // must match and it may hold at most nine entries.
        long[] delays = {presentation.getPresentationReminderDelay5minBefore(), presentation.getPresentationReminderDelay15minBefore(),
                presentation.getPresentationReminderDelay30minBefore(), presentation.getPresentationReminderDelay1hourBefore(),
                presentation.getPresentationReminderDelay2hourBefore(), presentation.getPresentationReminderDelay4hourBefore(),
                presentation.getPresentationReminderDelay1dayBefore(), presentation.getPresentationReminderDelay2dayBefore(),
                presentation.getPresentationReminderDelay7dayBefore()};
        ArrayList<String> remindersBoolList = new ArrayList<>();
        ArrayList<String> uuidList = new ArrayList<>();
        boolean reminder = false;
        // Every flag is stored, but a notification is scheduled only for a checked entry whose
        // delay is above zero; each scheduled work id is kept so the next save can cancel it.
        for (int i = 0; i < remindersChecked.length; i++) {
            remindersBoolList.add(String.valueOf(remindersChecked[i]));
            // reminder becomes true if any entry is checked, even one whose delay is not positive.
            reminder |= remindersChecked[i];
            if (remindersChecked[i] && delays[i] > 0) {
                uuidList.add(NotificationsPresenter.getInstance().scheduleOneTimePresentationNotification(
                        delays[i], presentation, NotificationType.PRESENTATION_REMINDER).toString());
            }
        }
        // Set on the object only; updateOnePresentation in savePresentation stores these values.
        presentation.setReminder(reminder);
        presentation.setPresentationRemindersBoolList(remindersBoolList);
        presentation.setPresentationReminderUuidList(uuidList);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void presentationRemoved(PresentationContactViewModel presentation) {
        // Closes the form once the presentation is removed.
        finish();
    }
}
