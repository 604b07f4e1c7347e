/*
 * Shares the singleton LogPresentationPresenter, which must already hold the presentation to log.
 * Date, hours and minutes live in this activity's own fields, so the pickers change nothing until
 * Done. Without the edit extra the form starts from the presentation's scheduled date and time
 * with a selectable attendee list; with it, the form starts from the stored log, shows attendees
 * read-only and offers a remove action. saveLog either updates the existing log, or inserts a new
 * one and marks the presentation realised, then closes or moves on to assigning the attendees.
 */
package contact.reminder.ui.presentations;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.LogPresentationContactsViewType;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.PresentationLogsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Logs a presentation (who attended, date, time, note) and marks it realised, then offers to move
 * the attendees to other groups; with the edit extras it edits or removes an existing log.
 */
public class LogPresentationActivity extends AppCompatActivity implements LogPresentationInterface.View {
    private static final String TAG = LogPresentationActivity.class.getSimpleName();
    /**
     * Last created screen; onDestroy unbinds the shared presenter only when it is still this one.
     */
    private static LogPresentationActivity instance;
    private LogPresentationInterface.Presenter logPresentationPresenter;
    private Presentation presentation;
    private PresentationLog presentationLog;
    private boolean editMode;
    /**
     * Passed with the log to the delete call; set only in edit mode.
     */
    private int presentationLogPosition;
    private Date date;
    /**
     * Held as long to match the log's setters, and cast to int for the pickers and the formatter.
     */
    private long timeHours, timeMinutes;
    private MaterialTextView dateTextView, timeTextView;
    private EditText noteEditText;

    public static LogPresentationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_presentation);
        instance = this;
        logPresentationPresenter = LogPresentationPresenter.getInstance();
        logPresentationPresenter.setView(this);
        logPresentationPresenter.setContext(this);
        // This same object is later marked realised and stored by saveLog.
        presentation = logPresentationPresenter.getPresentationForLog().getPresentation();

        Bundle extras = getIntent().getExtras();
        editMode = extras != null && extras.containsKey(getString(R.string.activity_log_presentation_edit_presentation_log_extra));
        if (editMode) {
            presentationLog = logPresentationPresenter.getPresentationLog();
            // getInt gives 0 when the position extra is missing alongside the log extra.
            presentationLogPosition = extras.getInt(getString(R.string.activity_log_presentation_edit_presentation_log_position_extra));
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title format takes the presentation's name as its argument.
        setTitle(getString(R.string.log_presentation_toolbar_title, presentation.getName()));
        setFields();

        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .replace(R.id.log_presentation_contacts_container_view, LogPresentationContactsFragment.newInstance(presentation.getPresentationId(),
                        editMode ? LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_DETAILS : LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_EDIT))
                .commit();

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void setFields() {
        dateTextView = findViewById(R.id.log_presentation_date_TextView);
        timeTextView = findViewById(R.id.log_presentation_time_TextView);
        noteEditText = findViewById(R.id.log_presentation_note_EditText);
        if (editMode) {
            date = presentationLog.getDate();
            timeHours = presentationLog.getTimeHours();
            timeMinutes = presentationLog.getTimeMinutes();
            noteEditText.setText(presentationLog.getNote());
        } else {
            date = presentation.getDate();
            timeHours = presentation.getTimeHours();
            timeMinutes = presentation.getTimeMinutes();
        }
        dateTextView.setText(ContactDatesHelper.formatDate(date));
        timeTextView.setText(ContactDatesHelper.getTimeLocaleDefault((int) timeHours, (int) timeMinutes));
        dateTextView.setOnClickListener(view -> {
            // The calendar is UTC and preset from date, so the dialog opens on the stored UTC day;
            // with no date it opens on today in UTC.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (date != null) calendar.setTime(date);
            new DatePickerDialog(this, (picker, year, month, day) -> {
                // clear then set stores the picked day as midnight UTC, the same form
                // AddPresentationActivity uses for presentation dates.
                calendar.clear();
                calendar.set(year, month, day);
                date = calendar.getTime();
                dateTextView.setText(ContactDatesHelper.formatDate(date));
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        // The dialog opens on the current field values, so reopening it shows the last picked
        // time.
        timeTextView.setOnClickListener(view -> new TimePickerDialog(this, (picker, hours, minutes) -> {
            timeHours = hours;
            timeMinutes = minutes;
            timeTextView.setText(ContactDatesHelper.getTimeLocaleDefault(hours, minutes));
        }, (int) timeHours, (int) timeMinutes, DateFormat.is24HourFormat(this)).show());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.log_presentation_topappbar_menu, menu);
        // Remove is offered only for an existing log.
        menu.findItem(R.id.log_presentation_topappbar_item_remove).setVisible(editMode);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.log_presentation_topappbar_item_done) {
            saveLog();
            return true;
        } else if (item.getItemId() == R.id.log_presentation_topappbar_item_remove) {
            // Deletes using the log and its list position, then closes without waiting for a
            // callback.
            PresentationLogsPresenter.getInstance().deleteOnePresentationLogFromPresentation(presentationLog, presentationLogPosition);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveLog() {
        // An existing log is edited in place; otherwise a new one is filled.
        PresentationLog log = presentationLog != null ? presentationLog : new PresentationLog();
        log.setDate(date);
        log.setTimeHours(timeHours);
        log.setTimeMinutes(timeMinutes);
        // The time is also stored as milliseconds since midnight: 9:30 gives (9 × 60 + 30) × 60 ×
        // 1000 = 34,200,000.
        log.setTime((timeHours * 60 + timeMinutes) * 60 * 1000);
        log.setNote(noteEditText.getText().toString());
        if (presentationLog != null) {
            // Returns at once; the screen closes when presentationLogEdited is called.
            logPresentationPresenter.updatePresentationLogAsyncTask(presentation, log);
            return;
        }
        // Attendees are stored as contact ids in string form; a null list from the fragment leaves
        // the participants empty.
        List<Contact> attendees = LogPresentationContactsFragment.getInstance().getPresentationContactList();
        ArrayList<String> participants = new ArrayList<>();
        if (attendees != null) {
            for (Contact contact : attendees) participants.add(String.valueOf(contact.getContactId()));
        }
        log.setPresentationParticipantsList(participants);
        // Only a new log marks the presentation realised; updating a log leaves it as it is.
        presentation.setRealized(true);
        // Queued before the blocking insert, so both are stored when the insert returns.
        logPresentationPresenter.updatePresentation(presentation);
        Long logId = logPresentationPresenter.insertOneLogForPresentationAsyncTask(presentation, log);
        // On a null id nothing below runs and the screen stays open.
        if (logId == null) return;
        log.id = logId;
        // Keeping the inserted log means a later Done on this screen, for instance after returning
        // from the assign screen, updates it rather than inserting a second log.
        presentationLog = log;
        showToast(getString(R.string.update_log_presentation_success));
        // With no attendees there is no one to move between groups, so the screen closes;
        // otherwise it stays open under the assign screen.
        if (participants.isEmpty()) finish();
        else startActivity(new Intent(this, AssignContactsPresentationLogActivity.class));
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void presentationLogEdited(PresentationLog presentationLog) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only the current screen clears the shared presenter's view and context, so a newer
        // screen that is already bound keeps them.
        if (instance == this) {
            instance = null;
            logPresentationPresenter.setView(null);
            logPresentationPresenter.setContext(null);
        }
        super.onDestroy();
    }
}
