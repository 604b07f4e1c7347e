/*
 * Shows the details of one presentation, taken from the shared PresentationDetailsPresenter rather
 * than from intent extras. onCreate binds this instance to the presenter and reads the
 * PresentationContactViewModel. If the model is present, it fills the text fields, wires the info
 * and remove buttons, embeds the contacts fragment, picks the reminder layout and sets up the log
 * button. If the model is null, it shows a toast instead. Edit and remove are also reachable from
 * a toolbar popup menu. The view callbacks presentationRemoved and presentationUpdated either
 * update the open list fragments and close this screen, or restart it with the new model.
 */
package contact.reminder.ui.presentations;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.contracts.PresentationDetailsInterface;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.PresentationContactsViewType;
import contact.reminder.presenters.PresentationDetailsPresenter;
import contact.reminder.presenters.PresentationEditPresenter;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.util.ArrayList;

/**
 * Implements the presenter's View contract so that the presenter can push removal, update and
 * toast results back to this screen.
 */
public class PresentationDetailsActivity extends AppCompatActivity implements PresentationDetailsInterface.View {

    /**
     * Simple class name, sent as the analytics item id when the screen is created.
     */
    private static final String TAG = PresentationDetailsActivity.class.getSimpleName();
    MaterialToolbar toolbar;
    private PresentationDetailsInterface.Presenter presentationDetailsPresenter;
    /**
     * Assigned in onCreate and never reset in this class; other code reaches it through
     * getInstance.
     */
    private static PresentationDetailsActivity presentationDetailsActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Horizontal inset in dp added on each side of a popup menu icon; showMoreActionsMenu converts
     * it to pixels.
     */
    private static final int ICON_MARGIN = 8;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_presentation_details);

        // The presenter is a singleton. Context and view are handed over before any data is read,
        // so the presenter is bound to this instance when it is asked for the presentation.
        presentationDetailsPresenter = PresentationDetailsPresenter.getInstance();
        presentationDetailsPresenter.setContext(this);
        presentationDetailsPresenter.setView(this);

        PresentationDetailsActivity.presentationDetailsActivity = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initToolbar(toolbar);

        // Every setup step below dereferences this field, so it is filled before any of them run.
        presentationForDetails = presentationDetailsPresenter.getPresentationForDetails();

        // When the model is null, only the toast is shown: no field, button, fragment or log
        // action is set up, and the layout keeps its default content.
        if(presentationForDetails != null) {
            setToolbarTitle(toolbar);
            setPresentationDetailsValues();
            setPresentationContactsInfoButton();
            setPresentationReminderInfoButton();
            setRemovePresentationButton();
            setPresentationContacts();
            setConstraintGroups();
            setLogPresentationExtendedFloatingActionButton();
        } else { showErrorLoadPresentationForDetails(); }

        // Analytics are logged whether or not the presentation loaded.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    /**
     * Logs a SELECT_CONTENT event with the class name as item id, "onCreate" as item name and an
     * empty content type.
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns the instance stored by the most recent onCreate, or null if none has run yet in this
     * process.
     */
    public static PresentationDetailsActivity getInstance(){
        return presentationDetailsActivity;
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the top bar. Its "more" item is handled in onOptionsItemSelected by opening a
        // popup, not by acting directly.
        getMenuInflater().inflate(R.menu.presentation_details_topappbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The popup is anchored to the toolbar view with the same id as the menu item. Any other
        // item goes to the default handling.
        if(item.getItemId() == R.id.presentation_details_topappbar_item_more) {
            showMoreActionsMenu(findViewById(R.id.presentation_details_topappbar_item_more),
                    R.menu.presentation_details_topappbar_menu_more_actions_menu_with_icons);
            return true;
        } else { return super.onOptionsItemSelected(item); }
    }

    /**
     * Inflates the given menu resource into a popup anchored at v. Its edit and remove items use
     * the same handlers as the rest of the screen.
     */
    private void showMoreActionsMenu(View v, int menu) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenuInflater().inflate(menu, popup.getMenu());

        // Show icons in the popup and pad them horizontally
        if (popup.getMenu() instanceof MenuBuilder){
            MenuBuilder menuBuilder = (MenuBuilder) popup.getMenu();
            // Popup menus hide item icons by default; this AppCompat MenuBuilder flag makes them
            // show.
            menuBuilder.setOptionalIconsVisible(true);
            for (MenuItem item : menuBuilder.getVisibleItems()){
                // The 8 dp margin becomes 8 px at density 1.0 and 24 px at density 3.0.
                int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN, getResources().getDisplayMetrics());
                if (item.getIcon() != null) {
                    // Insets only left and right, by the same amount, and leaves top and bottom at
                    // 0. Items without an icon are left as they are.
                    item.setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                }
            }
        }

        // Returning true marks the click as handled; any other id returns false and is left
        // unhandled.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.edit:
                    editPresentation();
                    return true;
                case R.id.remove:
                    showRemovePresentationConfirmationDialog();
                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity directly.
        finish();
    }

    private void initToolbar(MaterialToolbar toolbar) {
        // The navigation icon closes the screen, the same as back.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Reads the presentation from the presenter again before use, so the title matches the
     * presenter's current model. No title is set when it is null.
     */
    private void setToolbarTitle(MaterialToolbar toolbar){
        presentationForDetails = presentationDetailsPresenter.getPresentationForDetails();

        if(presentationForDetails != null) {
            toolbar.setTitle(presentationForDetails.getPresentation().getName());
        }
    }

    /**
     * Embeds the contacts list for this presentation's id in details mode. Because replace is
     * used, the container holds a single fragment even when onCreate runs again after the activity
     * is recreated.
     */
    private void setPresentationContacts() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = PresentationContactsFragment.newInstance(presentationForDetails.getPresentation().getPresentationId(),
                PresentationContactsViewType.PRESENTATION_CONTACTS_DETAILS);
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_presentation_participants_container_view, fragment)
                .commit();
    }

    /**
     * Layout Groups that switch several views together; setConstraintGroups leaves exactly one of
     * them visible.
     */
    private Group reminderGroup, reminderIsOffGroup;

    /**
     * Shows the reminder group or the reminder-off group according to isReminder and hides the
     * other. It then anchors the participants title below the text view of whichever group is
     * shown.
     */
    private void setConstraintGroups() {
        reminderGroup = findViewById(R.id.reminder_group);
        reminderIsOffGroup = findViewById(R.id.reminder_is_off_group);

        if(presentationForDetails.getPresentation().isReminder()) {
            showReminderGroup();
            hideReminderIsOffGroup();
        } else {
            showReminderIsOffGroup();
            hideReminderGroup();
        }

        setPresentationParticipantsGroupConstraintTop(presentationForDetails.getPresentation().isReminder());
    }

    private ExtendedFloatingActionButton logPresentationExtendedFloatingActionButton;

    /**
     * The extended floating button opens the screen for logging this presentation.
     */
    private void setLogPresentationExtendedFloatingActionButton() {
        logPresentationExtendedFloatingActionButton = findViewById(R.id.log_presentation_floatingActionButton);
        logPresentationExtendedFloatingActionButton.setOnClickListener(view -> showLogPresentationActivity());
    }

    /**
     * Passes the current model to the LogPresentationPresenter singleton and sets its chosen
     * contact list to null. Both values are set before startActivity, so they are in place when
     * LogPresentationActivity is created.
     */
    private void showLogPresentationActivity(){
        LogPresentationInterface.Presenter presentationLogPresenter = LogPresentationPresenter.getInstance();

        presentationLogPresenter.setPresentationForLog(presentationForDetails);
        presentationLogPresenter.setChosenPresentationContactListOnLogPresentation(null);

        Intent showLogPresentationActivity = new Intent(this, LogPresentationActivity.class);
        startActivity(showLogPresentationActivity);
    }

    private void showReminderGroup(){ reminderGroup.setVisibility(View.VISIBLE); }
    /**
     * GONE removes the views from layout space, which is why the participants title is re-anchored
     * in setPresentationParticipantsGroupConstraintTop.
     */
    private void hideReminderGroup(){ reminderGroup.setVisibility(View.GONE); }

    private void showReminderIsOffGroup(){ reminderIsOffGroup.setVisibility(View.VISIBLE); }
    private void hideReminderIsOffGroup(){ reminderIsOffGroup.setVisibility(View.GONE); }

    /**
     * Fills the five detail fields. Each setter looks up its view and keeps it in a field that its
     * click listeners read later.
     */
    private void setPresentationDetailsValues() {
            setPresentationName();
            setPresentationDate();
            setPresentationTime();
            setPresentationNote();
            setPresentationReminder();
    }

    private PresentationContactViewModel presentationForDetails;
    private MaterialTextView presentationNameTextView;

    private void setPresentationName() {
        presentationNameTextView = findViewById(R.id.presentation_name_TextView);
            presentationNameTextView.setText(presentationForDetails.getPresentation().getName());
            setPresentationNameTextViewClickListener();
    }

    /**
     * A tap opens a dialog with the full text and a long press copies it; both do nothing for
     * empty text. The long press always returns true, so it consumes the event and no tap follows.
     */
    private void setPresentationNameTextViewClickListener(){
        presentationNameTextView.setOnClickListener(view -> {
            if(presentationNameTextView.getText().toString().length() > 0)
                showNameDialog(presentationNameTextView.getText().toString());
        });
        presentationNameTextView.setOnLongClickListener(view -> {
            if(presentationNameTextView.getText().toString().length() > 0) {
                copyToClipBoard(getResources().getString(R.string.presentation_name_clipboard_title), presentationNameTextView.getText().toString());
            }
            return true;
        });
    }

    private MaterialTextView presentationDateTextView;

    /**
     * The date is shown as the presentation's user-friendly text, not a raw value.
     */
    private void setPresentationDate() {
        presentationDateTextView = findViewById(R.id.presentation_date_TextView);
            presentationDateTextView.setText(presentationForDetails.getPresentation().getDateFriendlyUserText());
        setPresentationDateTextViewClickListener();
    }

    /**
     * Same tap and long-press pattern as the name, using the date title for the dialog and the
     * clip label.
     */
    private void setPresentationDateTextViewClickListener(){
        presentationDateTextView.setOnClickListener(view -> {
            if(presentationDateTextView.getText().toString().length() > 0)
                showDateDialog(presentationDateTextView.getText().toString());
        });
        presentationDateTextView.setOnLongClickListener(view -> {
            if(presentationDateTextView.getText().toString().length() > 0) {
                copyToClipBoard(getResources().getString(R.string.presentation_date_clipboard_title), presentationDateTextView.getText().toString());
            }
            return true;
        });
    }

    private MaterialTextView presentationTimeTextView;

    /**
     * The time is also shown as user-friendly text.
     */
    private void setPresentationTime() {
        presentationTimeTextView = findViewById(R.id.presentation_time_TextView);
            presentationTimeTextView.setText(presentationForDetails.getPresentation().getTimeFriendlyUserText());
        setPresentationTimeTextViewClickListener();
    }

    /**
     * Same pattern as the name, with the time title.
     */
    private void setPresentationTimeTextViewClickListener(){
        presentationTimeTextView.setOnClickListener(view -> {
            if(presentationTimeTextView.getText().toString().length() > 0)
                showTimeDialog(presentationTimeTextView.getText().toString());
        });
        presentationTimeTextView.setOnLongClickListener(view -> {
            if(presentationTimeTextView.getText().toString().length() > 0) {
                copyToClipBoard(getResources().getString(R.string.presentation_time_clipboard_title), presentationTimeTextView.getText().toString());
            }
            return true;
        });
    }

    private MaterialTextView presentationNoteTextView;

    private void setPresentationNote() {
        presentationNoteTextView = findViewById(R.id.presentation_note_TextView);
        presentationNoteTextView.setText(presentationForDetails.getPresentation().getNote());
        setPresentationNoteTextViewClickListener();
    }

    /**
     * Same pattern as the name. For notes the dialog is most useful, since it links addresses and
     * numbers found in the text.
     */
    private void setPresentationNoteTextViewClickListener(){
        presentationNoteTextView.setOnClickListener(view -> {
            if(presentationNoteTextView.getText().toString().length() > 0)
                showNoteDialog(presentationNoteTextView.getText().toString());
        });
        presentationNoteTextView.setOnLongClickListener(view -> {
            if(presentationNoteTextView.getText().toString().length() > 0) {
                copyToClipBoard(getResources().getString(R.string.presentation_note_clipboard_title), presentationNoteTextView.getText().toString());
            }
            return true;
        });
    }

    private MaterialTextView presentationReminderTextView;

    /**
     * The view is always looked up, but it is filled only when the reminder is on; otherwise it
     * keeps its layout text.
     */
    private void setPresentationReminder() {
        presentationReminderTextView = findViewById(R.id.presentation_reminder_value_TextView);

        if(presentationForDetails.getPresentation().isReminder()) {
            setPresentationReminderValuesTextView();
        }
    }

    /**
     * The stored flags are strings read with Boolean.parseBoolean, so any value other than a
     * case-insensitive "true" counts as unchecked. Flag i pairs with label i of
     * presentation_reminders_array. Options after the end of the flag list stay false.
     */
    private void setPresentationReminderValuesTextView(){
        if(presentationForDetails.getPresentation().isReminder()) {
            String[] presentationReminders = getResources().getStringArray(R.array.presentation_reminders_array);
            boolean[] remindersCheckedValues = new boolean[presentationReminders.length];
            ArrayList<String> presentationRemindersBoolList = presentationForDetails.getPresentation().getPresentationRemindersBoolList();

            // Walks the flag list in step with the boolean array, starting at option 0.
            int modifyIndex = 0;
            for(String val : presentationRemindersBoolList){
                boolean checkedValueB = Boolean.parseBoolean(val);
                remindersCheckedValues[modifyIndex] = checkedValueB;
                modifyIndex = modifyIndex + 1;
            }

            // Checked reminder labels are joined from the last option to the first
            StringBuilder selectedPresentationReminders = new StringBuilder();
            // Example: labels A, B, C with flags true, false, true give "CA". With no flag set,
            // the text becomes empty.
            for (int i = presentationReminders.length - 1; i >= 0; i--) {
                if (remindersCheckedValues[i]) {
                    selectedPresentationReminders.append(presentationReminders[i].toString());
                }
            }
            presentationReminderTextView.setText(selectedPresentationReminders.toString());
        }

    }

    /**
     * Copies the layout's current constraints and re-points only the top of the participants title
     * to the bottom of the visible reminder text view. Applying the set back leaves every other
     * constraint as it was.
     */
    private void setPresentationParticipantsGroupConstraintTop(boolean isReminder){
        ConstraintLayout constraintLayout = findViewById(R.id.content_presentation_details_ConstraintLayout);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);

        if(isReminder) {
            constraintSet.connect(R.id.presentation_participants_title_textView, ConstraintSet.TOP,
                    R.id.presentation_reminder_value_TextView, ConstraintSet.BOTTOM);
        } else {
            constraintSet.connect(R.id.presentation_participants_title_textView, ConstraintSet.TOP,
                    R.id.presentation_reminder_is_off_TextView, ConstraintSet.BOTTOM);
        }

        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Hands the full model to the edit presenter. The intent carries the presentation id under the
     * edit-mode key, and that extra is left out when the model is null.
     */
    private void editPresentation(){
        PresentationEditPresenter.getInstance().setPresentationForEdit(presentationForDetails);

        Intent editPresentationActivity = new Intent(this, AddPresentationActivity.class);
        if(presentationForDetails != null) {
            editPresentationActivity.putExtra(getResources().getString(R.string.activity_add_presentation_edit_mode_extra), presentationForDetails.getPresentation().getPresentationId());
        }
        startActivity(editPresentationActivity);
    }

    private MaterialButton removePresentationButton;

    /**
     * Same confirmation dialog as the popup's remove item.
     */
    private void setRemovePresentationButton() {
        removePresentationButton = findViewById(R.id.remove_presentation_MaterialButton);
        removePresentationButton.setOnClickListener(view -> {
            showRemovePresentationConfirmationDialog();
        });
    }

    private MaterialButton presentationContactsInfoButton;

    private void setPresentationContactsInfoButton() {
        presentationContactsInfoButton = findViewById(R.id.presentation_contacts_info_button);
        presentationContactsInfoButton.setOnClickListener(view -> showPresentationContactsInfoDialog());
    }

    private MaterialButton presentationReminderInfoButton;

    private void setPresentationReminderInfoButton() {
        presentationReminderInfoButton = findViewById(R.id.presentation_reminder_info_button);
        presentationReminderInfoButton.setOnClickListener(view -> showPresentationReminderInfoDialog());
    }

    /**
     * The OK button has a null listener, so it only dismisses the dialog.
     */
    private void showPresentationContactsInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.presentation_contacts_list_dialog_title))
                .setMessage(getResources().getString(R.string.presentation_contacts_list_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Nothing is deleted unless the positive button is pressed; deletion itself is done by the
     * presenter. The negative button only dismisses.
     */
    private void showRemovePresentationConfirmationDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.remove_presentation_confirmation_dialog_title))
                .setMessage(getResources().getString(R.string.remove_presentation_confirmation_dialog_message))
                .setPositiveButton(getResources().getString(R.string.remove_presentation_confirmation_dialog_positive_button_title), (dialogInterface, i) -> {
                    presentationDetailsPresenter.deletePresentation();
                })
                .setNegativeButton(getResources().getString(R.string.remove_presentation_confirmation_dialog_negative_button_title), null)
                .show();
    }

    private void showPresentationReminderInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.presentation_reminder_dialog_title))
                .setMessage(getResources().getString(R.string.presentation_reminder_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Name, date, time and note dialogs all go through showScrollableWithContentDialog, with the
     * matching clipboard title as both the dialog title and the clip label.
     */
    private void showNameDialog(final String name){
        showScrollableWithContentDialog(getResources().getString(R.string.presentation_name_clipboard_title), name);
    }

    private void showDateDialog(final String date){ showScrollableWithContentDialog(getResources().getString(R.string.presentation_date_clipboard_title), date); }

    private void showTimeDialog(final String time){ showScrollableWithContentDialog(getResources().getString(R.string.presentation_time_clipboard_title), time); }

    private void showNoteDialog(final String note) {
        showScrollableWithContentDialog(getResources().getString(R.string.presentation_note_clipboard_title), note);
    }

    /**
     * show() returns a dialog that is already displayed, so its message view can be looked up. The
     * positive button copies the message under the dialog title.
     */
    private void showScrollableWithContentDialog(final String title, final String message){
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.copy_to_clipboard_dialog_positive_button_title), (dialogInterface, i) -> {
                    copyToClipBoard(title, message);
                })
                .setNegativeButton(getResources().getString(R.string.close_dialog_negative_button_title), null)
                .show();
        MaterialTextView messageTextView = dialog.findViewById(android.R.id.message);
        // The lookup can return null, in which case the message stays plain text.
        if(messageTextView != null){
            // Clickable and focusable so that the links Linkify adds respond to touches.
            messageTextView.setClickable(true);
            messageTextView.setFocusable(true);
            // Turns web URLs, phone numbers, email addresses and map addresses in the message into
            // links.
            Linkify.addLinks(messageTextView, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip with the given label, then
     * confirms with a toast.
     */
    private void copyToClipBoard(String label, String textToCopy) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, textToCopy);
        clipboard.setPrimaryClip(clip);

        showToast(getResources().getString(R.string.copy_to_clipboard_success_title));
    }

    @Override
    public void presentationRemoved(PresentationContactViewModel presentationContactViewModel) {
        // Each list fragment is notified only when its static getInstance is not null. Any
        // exception is printed and swallowed, so the activity still finishes.
        try {
            if (PresentationsFragment.getInstance() != null) {
                PresentationsFragment presentationsFragment = PresentationsFragment.getInstance();
                presentationsFragment.presentationRemoved(presentationContactViewModel);
            }
            if (ContactPresentationsFragment.getInstance() != null) {
                ContactPresentationsFragment contactsPresentationsFragment = ContactPresentationsFragment.getInstance();
                contactsPresentationsFragment.presentationRemoved(presentationContactViewModel);
            }
        } catch (Exception e) { e.printStackTrace(); }
        finish();
    }

    @Override
    public void presentationUpdated(PresentationContactViewModel presentationContactViewModel) {
        // The presenter is updated first, because the relaunched activity reads its model from the
        // presenter in onCreate.
        presentationDetailsPresenter.setPresentationForDetails(presentationContactViewModel);
        presentationForDetails = presentationContactViewModel;
        // Finishing and starting the same intent rebuilds every view from the updated model.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void showToast(String message) { Toast.makeText(this, message, Toast.LENGTH_SHORT).show(); }

    /**
     * The only feedback shown when the presenter has no presentation to display.
     */
    private void showErrorLoadPresentationForDetails(){
        showToast(getString(R.string.presentation_details_error_loading_presentation_for_details_title));
    }

}
