/*
 * Shows one contact's full details, with the contact itself taken from the shared
 * ContactDetailsPresenter singleton rather than from the intent. onCreate first registers this
 * activity with the presenter and binds every view and listener. Only then, and only when the
 * intent carries extras, does it read the contact and fill the text fields, the reminder block,
 * four embedded fragments and the header image. Other screens (edit, log, add presentation)
 * receive the contact through their own presenter singletons before being started. onRestart
 * rebuilds the activity so the values are read again. The presenter calls back through showToast
 * and contactRemoved.
 */
package contact.reminder.ui.contactDetails;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.ContactDetailsInterface;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.ContactLinksPresenter;
import contact.reminder.presenters.ContactLinksViewType;
import contact.reminder.presenters.ContactLogsViewType;
import contact.reminder.presenters.ContactPresentationsViewType;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.PresentationEditPresenter;
import contact.reminder.presenters.PresentationLogsViewType;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.ui.board.DragContactGroupsFragment;
import contact.reminder.ui.contactLinks.ContactLinksFragment;
import contact.reminder.ui.editContact.EditContactActivity;
import contact.reminder.ui.logContact.ContactLogsFragment;
import contact.reminder.ui.logContact.LogContactActivity;
import contact.reminder.ui.presentations.AddPresentationActivity;
import contact.reminder.ui.presentations.ContactPresentationsFragment;
import contact.reminder.ui.presentations.PresentationLogsFragment;

import java.util.Date;

/**
 * Implements the contract's View side, so the presenter can call back into showToast and
 * contactRemoved. Most fields are view references that are assigned once in onCreate and read by
 * the listeners and setters below.
 */
public class ContactDetailsActivity extends AppCompatActivity
        implements ContactDetailsInterface.View {

    /**
     * Used as the analytics item id, so events from this screen can be told apart from other
     * screens.
     */
    private static final String TAG = "ContactDetailsActivity";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Singleton presenter that owns the contact being shown. It must have this activity set as its
     * view before any call that may report back.
     */
    private ContactDetailsInterface.Presenter contactDetailsPresenter;
    /**
     * Local copy of the presenter's contact, set once in onCreate. It stays null when the intent
     * has no extras or the presenter has no contact, which is why the methods that start other
     * screens check it first.
     */
    private Contact contactForDetails;
    private ExtendedFloatingActionButton logContactExtendedFloatingActionButton;
    private ExtendedFloatingActionButton addPresentationExtendedFloatingActionButton;
    private NestedScrollView scrollView;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView headerImageView;
    private MaterialTextView categoryTextView;
    private MaterialTextView nameTextView;
    private MaterialTextView birthdayTextView;
    private MaterialTextView noteTextView;
    private MaterialTextView needsTextView;
    private MaterialTextView problemsTextView;
    /**
     * Constraint groups switch whole blocks of views at once. The reminder-off block and the
     * next-contact block are shown as opposites, and the custom note block is shown only inside an
     * active reminder.
     */
    private Group reminderIsOffGroup;
    private Group nextContactGroup;
    private MaterialTextView reminderTextView;
    private MaterialTextView reminderNextContactTitleTextView;
    private MaterialTextView reminderNextContactInDaysTextView;
    private MaterialTextView reminderNextContactDateTextView;
    private MaterialTextView reminderNextContactTimeTextView;
    private MaterialButton reminderNextContactInfoButton;
    private MaterialButton overdueInfoButton;
    private Group customReminderNoteGroup;
    private MaterialTextView reminderCustomNoteTextView;
    private MaterialButton removeReminderCustomNoteButton;
    private MaterialButton contactGroupInfoButton;
    private MaterialButton removeContactButton;
    private MaterialButton presentationsInfoButton;
    private MaterialButton contactHistoryInfoButton;
    private MaterialButton presentationHistoryInfoButton;

    /**
     * Views must be bound before any value is written, because the value setters dereference the
     * fields without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        Toolbar toolbar = findViewById(R.id.anim_toolbar);
        // The toolbar has to be installed as the support action bar before getSupportActionBar can
        // return it below.
        setSupportActionBar(toolbar);

        //up navigation
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Registering the view and the context comes first, so presenter calls made later in
        // onCreate or from listeners have something to report to.
        contactDetailsPresenter = ContactDetailsPresenter.getInstance();
        contactDetailsPresenter.setView(this);
        contactDetailsPresenter.setContext(this);

        // Each of these binds fields and attaches listeners. Nothing here reads the contact, so
        // this step is safe even when loading fails.
        setTextViews();
        setButtons();
        setConstraintGroups();
        setLogContactExtendedFloatingActionButton();
        setAddPresentationExtendedFloatingActionButton();
        setScrollView();

        // The extras act as the gate for loading. With no extras the screen keeps its empty views
        // and no fragments are added.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra's key is itself a string resource. This title is shown only until the
            // contact's name replaces it below.
            collapsingToolbar.setTitle(extras
                    .getString(getResources().getString(R.string.activity_contact_details_title_extra)));
            // The contact comes from the presenter, not from the intent. The extras supply only
            // the provisional title.
            setContactForDetails(contactDetailsPresenter.getContactForDetails());

            // If the presenter has no contact, only a toast is shown. The buttons stay wired, and
            // their handlers check for a null contact themselves.
            if (contactForDetails != null) {
                collapsingToolbar.setTitle(contactForDetails.name);
                setContactDetailsValues();
                // Each fragment receives the contact id and a view type, and is placed into its
                // own container in the layout.
                setContactLogs();
                setPresentationLogs();
                setContactPresentations();
                setContactLinks();
                // Runs last and reads the presenter's contact directly, so it relies on the null
                // check above.
                setHeaderImageView();
            } else {
                showErrorLoadContactForDetails();
            }
        }

        // The analytics instance is created after the UI setup, and the one event is logged once
        // per onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onCreateAnalytics();
    }

    /**
     * Logs a SELECT_CONTENT event whose item id is this class's TAG and whose item name is
     * "onCreate".
     */
    private void onCreateAnalytics() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Finishing and restarting with the same intent runs onCreate again. That re-reads the
     * presenter's contact, so changes made on screens opened from here are shown on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Adds the edit action to the top app bar, then lets the superclass decide the return value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_details_topappbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the edit item is handled here. Any other item, including home, falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.contact_details_topappbar_item_edit) {
            showEditContactActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The contact is handed over through the EditContactPresenter singleton instead of an intent
     * extra. Nothing opens if the presenter currently has no contact.
     */
    private void showEditContactActivity() {
        if (contactDetailsPresenter.getContactForDetails() == null) {
            return;
        }
        EditContactPresenter.getInstance().
                setContactForEdit(contactDetailsPresenter.getContactForDetails());
        startActivity(new Intent(this, EditContactActivity.class));
    }

    /**
     * Confirming delegates the removal to the presenter. A null negative listener simply dismisses
     * the dialog. The screen closes only when the presenter calls contactRemoved.
     */
    private void showRemoveContactConfirmationDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.remove_contact_confirmation_dialog_title))
                .setMessage(getResources()
                        .getString(R.string.remove_contact_confirmation_dialog_message))
                .setPositiveButton(getResources()
                                .getString(R.string.remove_contact_confirmation_dialog_positive_button_title),
                        (dialog, which) -> contactDetailsPresenter.deleteContactDetailsFromContactGroups())
                .setNegativeButton(getResources()
                        .getString(R.string.remove_contact_confirmation_dialog_negative_button_title), null)
                .show();
    }

    /**
     * Each listener setter runs right after its field is assigned, because it dereferences that
     * field. Reordering these pairs would cause a null pointer exception.
     */
    private void setTextViews() {
        categoryTextView = findViewById(R.id.contact_details_category_TextView);
        setCategoryTextViewClickListener();
        nameTextView = findViewById(R.id.contact_details_name_TextView);
        setNameTextViewClickListener();
        birthdayTextView = findViewById(R.id.contact_details_birthday_TextView);
        setBirthdayTextViewClickListener();
        noteTextView = findViewById(R.id.contact_details_note_TextView);
        setNoteTextViewClickListener();
        needsTextView = findViewById(R.id.contact_details_needs_TextView);
        setNeedsTextViewClickListener();
        problemsTextView = findViewById(R.id.contact_details_problems_TextView);
        setProblemsTextViewClickListener();
        reminderTextView = findViewById(R.id.contact_reminder_full_TextView);

        reminderNextContactTitleTextView = findViewById(R.id.reminder_next_contact_title_textView);
        reminderNextContactInDaysTextView =
                findViewById(R.id.contact_reminder_next_contact_in_days_TextView);
        reminderNextContactDateTextView =
                findViewById(R.id.contact_reminder_next_contact_date_TextView);
        reminderNextContactTimeTextView =
                findViewById(R.id.contact_reminder_next_contact_time_TextView);
        reminderCustomNoteTextView = findViewById(R.id.contact_details_custom_reminder_note_TextView);
        setCustomReminderNoteTextViewClickListener();
    }

    /**
     * Binds the action and info buttons. Most of them open static text dialogs. The remove buttons
     * go through a confirmation dialog first.
     */
    private void setButtons() {
        removeReminderCustomNoteButton = findViewById(R.id.remove_contact_details_custom_reminder_note_button);
        removeReminderCustomNoteButton.setOnClickListener(view -> showRemoveCustomReminderNoteConfirmationDialog());
        contactGroupInfoButton = findViewById(R.id.contact_details_category_info_button);
        // Looks up the contact's group by its group id through the presenter, and shows that
        // group's info text. It returns early when there is no contact.
        contactGroupInfoButton.setOnClickListener(view -> {
            if (contactDetailsPresenter.getContactForDetails() == null) {
                return;
            }
            ContactGroup tmpContactGroup = contactDetailsPresenter
                    .getOneContactGroupById(contactDetailsPresenter.getContactForDetails().getContactGroupId());
            showContactGroupInfoDialog(tmpContactGroup.getInfo());
        });
        overdueInfoButton = findViewById(R.id.overdue_info_button);
        overdueInfoButton.setOnClickListener(view -> showOverdueInfoDialog());
        reminderNextContactInfoButton = findViewById(R.id.reminder_next_contact_info_button);
        reminderNextContactInfoButton.setOnClickListener(view -> showReminderNextContactInfoDialog());
        presentationsInfoButton = findViewById(R.id.presentation_contacts_info_button);
        presentationsInfoButton.setOnClickListener(view -> showPresentationInfoDialog());
        contactHistoryInfoButton = findViewById(R.id.contact_history_info_button);
        contactHistoryInfoButton.setOnClickListener(view -> showContactHistoryInfoDialog());
        presentationHistoryInfoButton = findViewById(R.id.presentation_history_info_button);
        presentationHistoryInfoButton.setOnClickListener(view -> showPresentationHistoryInfoDialog());
        removeContactButton = findViewById(R.id.remove_contact_MaterialButton);
        removeContactButton.setOnClickListener(view -> showRemoveContactConfirmationDialog());
    }

    private void showRemoveCustomReminderNoteConfirmationDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.remove_custom_reminder_note_confirmation_dialog_title))
                .setMessage(getResources()
                        .getString(R.string.remove_custom_reminder_note_confirmation_dialog_message))
                .setPositiveButton(getResources()
                                .getString(R.string.remove_custom_reminder_note_confirmation_dialog_positive_button_title),
                        (dialog, which) -> removeCustomReminderNote())
                .setNegativeButton(getResources()
                        .getString(R.string.remove_custom_reminder_note_confirmation_dialog_negative_button_title), null)
                .show();
    }

    /**
     * Clears the note on the local contact, saves it through ContactGroupsPresenter, and hides the
     * note block. The constraint that hangs the presentations title below the note view is not
     * recomputed here.
     */
    private void removeCustomReminderNote() {
        contactForDetails.setCustomReminderNote(null);
        ContactGroupsPresenter.getInstance().updateContact(contactForDetails);
        showToast(getResources().getString(R.string.remove_custom_reminder_note_success_title));
        hideCustomReminderNoteGroup();
    }

    /**
     * The message is the group's own info text, passed in by the caller. The single button only
     * dismisses the dialog.
     */
    private void showContactGroupInfoDialog(String contactGroupInfo) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.contact_group_info_dialog_title))
                .setMessage(contactGroupInfo)
                .setPositiveButton(getResources().getString(R.string.contact_group_info_dialog_positive_button_title), null)
                .show();
    }

    /**
     * This and the next four methods show a fixed title and message from resources, each with one
     * OK button that only dismisses.
     */
    private void showOverdueInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.add_contact_overdue_info_dialog_title))
                .setMessage(getResources().getString(R.string.add_contact_overdue_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    private void showReminderNextContactInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.contact_details_next_contact_info_dialog_title))
                .setMessage(getResources().getString(R.string.contact_details_next_contact_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null).show();
    }

    private void showPresentationInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.contact_details_presentations_info_dialog_title))
                .setMessage(getResources().getString(R.string.contact_details_presentations_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null).show();
    }

    private void showContactHistoryInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.contact_details_contact_history_info_dialog_title))
                .setMessage(getResources().getString(R.string.contact_details_contact_history_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null).show();
    }

    private void showPresentationHistoryInfoDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.contact_details_presentation_history_info_dialog_title))
                .setMessage(getResources().getString(R.string.contact_details_presentation_history_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null).show();
    }

    /**
     * A long press copies the shown category, using the category label as the clip label. Empty
     * text is not copied. Returning true consumes the long press, so no click follows it.
     */
    private void setCategoryTextViewClickListener() {
        categoryTextView.setOnLongClickListener(
                view -> {
                    if (categoryTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.category)
                                , categoryTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * Same copy-on-long-press rule as the category, labelled with the name label.
     */
    private void setNameTextViewClickListener() {
        nameTextView.setOnLongClickListener(
                view -> {
                    if (nameTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.contact_details_name_label)
                                , nameTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * The birthday view shows an empty string when the contact has no date of birth (see
     * formatDate). The length check then skips the copy.
     */
    private void setBirthdayTextViewClickListener() {
        birthdayTextView.setOnLongClickListener(
                view -> {
                    if (birthdayTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.contact_details_birthday_label)
                                , birthdayTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * A tap opens the full text in a scrollable dialog, and a long press copies it. Both do
     * nothing when the text is empty.
     */
    private void setNoteTextViewClickListener() {
        noteTextView.setOnClickListener(
                view -> {
                    if (noteTextView.getText().toString().length() > 0) {
                        showNotesDialog(noteTextView.getText().toString());
                    }
                }
        );
        noteTextView.setOnLongClickListener(
                view -> {
                    if (noteTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.contact_details_note_label)
                                , noteTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * Same tap-to-expand and long-press-to-copy pair as the note, using the needs label.
     */
    private void setNeedsTextViewClickListener() {
        needsTextView.setOnClickListener(
                view -> {
                    if (needsTextView.getText().toString().length() > 0) {
                        showNeedsDialog(needsTextView.getText().toString());
                    }
                }
        );
        needsTextView.setOnLongClickListener(
                view -> {
                    if (needsTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.contact_details_needs_label)
                                , needsTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * Same pair again for problems. The dialog title and the clip label both come from the
     * problems label.
     */
    private void setProblemsTextViewClickListener() {
        problemsTextView.setOnClickListener(
                view -> {
                    if (problemsTextView.getText().toString().length() > 0) {
                        showProblemsDialog(problemsTextView.getText().toString());
                    }
                }
        );
        problemsTextView.setOnLongClickListener(
                view -> {
                    if (problemsTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.contact_details_problems_label)
                                , problemsTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * A tap reuses the notes dialog, so its title is the note label. The long-press copy is
     * labelled with the custom reminder note label instead.
     */
    private void setCustomReminderNoteTextViewClickListener() {
        reminderCustomNoteTextView.setOnClickListener(
                view -> {
                    if (reminderCustomNoteTextView.getText().toString().length() > 0) {
                        showNotesDialog(reminderCustomNoteTextView.getText().toString());
                    }
                }
        );
        reminderCustomNoteTextView.setOnLongClickListener(
                view -> {
                    if (reminderCustomNoteTextView.getText().toString().length() > 0) {
                        copyToClipBoard(getResources().getString(R.string.contact_details_custom_reminder_note_label)
                                , reminderCustomNoteTextView.getText().toString());
                    }
                    return true;
                }
        );
    }

    /**
     * These groups are toggled in setNextContactValue and removeCustomReminderNote.
     */
    private void setConstraintGroups() {
        customReminderNoteGroup = findViewById(R.id.reminder_custom_note_group);
        nextContactGroup = findViewById(R.id.next_contact_group);
        reminderIsOffGroup = findViewById(R.id.reminder_is_off_group);
    }

    private void setLogContactExtendedFloatingActionButton() {
        logContactExtendedFloatingActionButton = findViewById(R.id.log_contact_floatingActionButton);
        logContactExtendedFloatingActionButton.setOnClickListener(view -> showLogContactActivity());
    }

    private void setAddPresentationExtendedFloatingActionButton() {
        addPresentationExtendedFloatingActionButton =
                findViewById(R.id.add_presentation_floatingActionButton);
        addPresentationExtendedFloatingActionButton.setOnClickListener(view -> showAddPresentationActivity());
    }

    /**
     * The contact goes to LogContactPresenter before the activity starts. The tap is ignored when
     * no contact was loaded.
     */
    private void showLogContactActivity() {
        if (contactForDetails == null) {
            return;
        }
        LogContactPresenter.getInstance().setContactForLog(contactForDetails);
        startActivity(new Intent(this, LogContactActivity.class));
    }

    /**
     * The contact is passed twice: the whole object through PresentationEditPresenter, and its id
     * as an intent extra keyed by a string resource.
     */
    private void showAddPresentationActivity() {
        if (contactForDetails == null) {
            return;
        }
        Intent intent = new Intent(this, AddPresentationActivity.class);

        PresentationEditPresenter.getInstance().setPresentationInitContact(contactForDetails);
        intent.putExtra(
                getResources().getString(R.string.activity_add_presentation_init_contact_extra)
                , contactForDetails.getContactId());
        startActivity(intent);
    }

    /**
     * Shows, shrinks or hides both floating buttons depending on scroll position and direction.
     */
    private void setScrollView() {
        scrollView = findViewById(R.id.contact_detailsScrollView);

        // hide the buttons at the bottom, shrink them while scrolling down, extend them while scrolling up
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, scrollX,
                                                                           scrollY, oldScrollX, oldScrollY) -> {

            NestedScrollView scrollView = (NestedScrollView) view;
            // The last child's bottom, minus the viewport height plus the scroll offset, is the
            // content still below the screen. Example: bottom 2000, height 800 and scrollY 1200
            // give 0, so the buttons hide.
            View viewTmp = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int bottomDetector =
                    viewTmp.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());

            // canScrollVertically(1) is also false when the content is shorter than the viewport.
            // In that case the buttons hide as soon as any scroll event fires.
            if (!scrollView.canScrollVertically(1) || bottomDetector == 0) {
                logContactExtendedFloatingActionButton.hide();
                addPresentationExtendedFloatingActionButton.hide();
            } else {

                // show is called only when the button is hidden, so repeated scroll events do not
                // restart the animation.
                if (!logContactExtendedFloatingActionButton.isShown()) {
                    logContactExtendedFloatingActionButton.show();
                }

                if (!addPresentationExtendedFloatingActionButton.isShown()) {
                    addPresentationExtendedFloatingActionButton.show();
                }
                // A larger new offset means scrolling down (for example 300 after 250), which
                // shrinks the buttons to icons. An equal or smaller offset extends them again.
                if (scrollY > oldScrollY) {
                    logContactExtendedFloatingActionButton.shrink();
                    addPresentationExtendedFloatingActionButton.shrink();
                } else {
                    logContactExtendedFloatingActionButton.extend();
                    addPresentationExtendedFloatingActionButton.extend();
                }
            }
        });
    }

    /**
     * The contact stores its image as a string that Converters decodes to a bitmap. With no image,
     * the header keeps whatever the layout defines.
     */
    private void setHeaderImageView() {
        headerImageView = findViewById(R.id.headerImageView);

        String headerBitmapAsString = contactDetailsPresenter.getContactForDetails().getImage();
        if (headerBitmapAsString != null) {
            Bitmap headerImageViewDrawable = Converters.StringToBitMap(headerBitmapAsString);
            setHeaderImageView(headerImageViewDrawable);
        }

    }

    /**
     * CENTER_CROP fills the header's bounds and trims overflow instead of leaving empty bars.
     */
    private void setHeaderImageView(Bitmap headerBitmap) {
        headerImageView.setImageBitmap(headerBitmap);
        headerImageView.setFitsSystemWindows(true);
        headerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void setContactForDetails(Contact contact) {
        this.contactForDetails = contact;
    }

    /**
     * setNextContactValue runs last because it also rewires the layout constraints based on the
     * reminder state.
     */
    private void setContactDetailsValues() {
        setCategoryTextView();
        setNameTextViewValue();
        setBirthdayTextViewValue();
        setNoteTextViewValue();
        setNeedsTextViewValue();
        setProblemsTextViewValue();
        setNextContactValue();
    }

    private void showNotesDialog(final String notes) {
        showScrollableWithContentDialog(
                getResources().getString(R.string.contact_details_note_label), notes);
    }

    private void showNeedsDialog(final String needs) {
        showScrollableWithContentDialog(
                getResources().getString(R.string.contact_details_needs_label), needs);
    }

    private void showProblemsDialog(final String problems) {
        showScrollableWithContentDialog(
                getResources().getString(R.string.contact_details_problems_label), problems);
    }

    /**
     * The positive button copies the same title and message to the clipboard. The negative button
     * only closes the dialog.
     */
    private void showScrollableWithContentDialog(final String title, final String message) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        getResources().getString(R.string.copy_to_clipboard_dialog_positive_button_title),
                        (dialog1, which) -> copyToClipBoard(title, message))
                .setNegativeButton(getResources()
                        .getString(R.string.close_dialog_negative_button_title), null)
                .show();
        // make links in the message clickable
        TextView textView = dialog.findViewById(android.R.id.message);
        // The dialog's message view can only be found after show(), and it may be absent. Linkify
        // turns URLs, emails and phone numbers in the message into tappable links.
        if (textView != null) {
            textView.setClickable(true);
            textView.setFocusable(true);
            Linkify.addLinks(textView, Linkify.ALL);
        }
    }

    /**
     * The title or field label becomes the clip label. The success toast is shown after every
     * copy.
     */
    private void copyToClipBoard(String label, String content) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, content);
        clipboard.setPrimaryClip(clip);
        showToast(getResources().getString(R.string.copy_to_clipboard_success_title));
    }

    /**
     * replace rather than add keeps a single fragment per container. The transaction is committed
     * asynchronously, so the fragment appears after onCreate returns.
     */
    private void setContactLogs() {
        ContactLogsFragment contactLogsFragment =
                ContactLogsFragment.newInstance(contactForDetails.getContactId()
                        , ContactLogsViewType.CONTACT_DETAILS);
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_container_view, contactLogsFragment)
                .commit();
    }

    /**
     * Shows the contact's presentations using the details view type, in its own container.
     */
    private void setContactPresentations() {
        ContactPresentationsFragment contactPresentationsFragment =
                ContactPresentationsFragment.newInstance(contactForDetails.getContactId()
                        , ContactPresentationsViewType.CONTACT_PRESENTATION_DETAILS);
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_contact_presentations_container_view,
                        contactPresentationsFragment)
                .commit();
    }

    /**
     * Shows the presentation history for this contact id in the presentations container.
     */
    private void setPresentationLogs() {
        PresentationLogsFragment presentationLogsFragment =
                PresentationLogsFragment.newInstance(contactForDetails.getContactId()
                        , PresentationLogsViewType.PRESENTATION_DETAILS);
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_presentations_container_view, presentationLogsFragment)
                .commit();
    }

    /**
     * The links presenter is given the contact before its fragment is created, so the fragment can
     * read it from there.
     */
    private void setContactLinks() {
        ContactLinksPresenter.getInstance().setContact(contactForDetails);
        ContactLinksFragment contactLinksFragment =
                ContactLinksFragment.newInstance(contactForDetails.getContactId()
                        , ContactLinksViewType.CONTACT_DETAILS);
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .replace(R.id.fragment_contact_links_container_view, contactLinksFragment)
                .commit();
    }

    /**
     * Shows the group's title, found by the contact's group id. This reads the presenter's contact
     * rather than the local copy, which holds the same reference after onCreate.
     */
    private void setCategoryTextView() {
        ContactGroup tmpContactGroup = contactDetailsPresenter
                .getOneContactGroupById(contactDetailsPresenter.getContactForDetails().getContactGroupId());
        this.categoryTextView.setText(tmpContactGroup.getTitle());
    }

    private void setNameTextViewValue() {
        this.nameTextView.setText(contactForDetails.getName());
    }

    private void setBirthdayTextViewValue() {
        this.birthdayTextView.setText(
                formatDate(contactForDetails.getDateOfBirth()));
    }

    /**
     * A null date gives null. TextView.setText(null) shows empty text, which also disables the
     * birthday copy.
     */
    private String formatDate(Date date) {
        if (date != null) {
            return contact.reminder.converters.Converters.formatDate(date);
        }
        return null;
    }

    private void setNoteTextViewValue() {
        this.noteTextView.setText(contactForDetails.getNote());
    }

    private void setNeedsTextViewValue() {
        this.needsTextView.setText(contactForDetails.getNeeds());
    }

    private void setProblemsTextViewValue() {
        this.problemsTextView.setText(contactForDetails.getProblems());
    }

    /**
     * Reattaches the top of the presentations title to whichever block is visible. The three cases
     * are the note view (reminder with note), the in-days view (reminder without note), and the
     * reminder-off view (no reminder).
     */
    private void setHistoryGroupConstraintTop(boolean isReminder, boolean hasCustomReminderNote) {

        ConstraintLayout constraintLayout =
                findViewById(R.id.content_contact_details_constraintLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the layout's current constraints, so applyTo changes only this one
        // connection.
        constraintSet.clone(constraintLayout);
        if (isReminder && hasCustomReminderNote) {
            constraintSet.connect(R.id.presentations_title_textView, ConstraintSet.TOP,
                    R.id.contact_details_custom_reminder_note_TextView, ConstraintSet.BOTTOM);
        } else {
            constraintSet.connect(R.id.presentations_title_textView, ConstraintSet.TOP,
                    isReminder ? R.id.contact_reminder_next_contact_in_days_TextView
                            :  R.id.contact_reminder_is_off_TextView
                    , ConstraintSet.BOTTOM);
        }
        constraintSet.applyTo(constraintLayout);
    }

    private void setReminder(ContactGroup contactGroup) {
        ReminderWithContactGroup reminderWithContactGroup = ContactGroupsPresenter.getInstance().
                getContactGroupByIdWithReminder((int) contactGroup.getReminderId());
        if (reminderWithContactGroup != null && reminderWithContactGroup.reminder != null) {
            Reminder reminder = reminderWithContactGroup.reminder;
            String reminderFullString = String.format("%s %s %s %s %s %s",
                    reminder.getReminderIntervalDaysFriendlyUserText(),
                    getResources().getString(R.string.plus_minus_sign),
                    getResources().getString(R.string.reminder_day_randomness_title,
                            reminder.getDayRandomness()), reminder.getTimeFriendlyUserText(),
                    getResources().getString(R.string.plus_minus_sign),
                    reminder.getTimeRandomnessFriendlyUserText());
            this.reminderTextView.setText(reminderFullString);
        }
    }

    /**
     * In the reminder-off branch the custom note group's visibility is left as the layout set it.
     * Only the next-contact and reminder-off groups are switched.
     */
    private void setNextContactValue() {
        if (contactForDetails.isReminder()) {
            hideReminderIsOffGroup();
            setNextContactValues();
            showNextContactGroup();
            setCustomReminderNoteValue();
        } else {
            hideNextContactGroup();
            showReminderIsOffGroup();
        }
        String customReminderNoteString = contactForDetails.getCustomReminderNote();
        // Uses the same rule as setCustomReminderNoteValue (non-null and non-empty), so the
        // constraint target matches what is actually visible.
        boolean hasCustomReminderNote = customReminderNoteString != null
                && customReminderNoteString.length() > 0;
        setHistoryGroupConstraintTop(contactForDetails.isReminder(), hasCustomReminderNote);
    }

    /**
     * An overdue contact gets the overdue title, an empty in-days text and a visible info button.
     * Otherwise the in-days text is filled. Date and time are filled in both cases.
     */
    private void setNextContactValues() {
        if (contactForDetails.isOverdueContact()) {
            setReminderNextContactTitleAsOverdue();
            reminderNextContactInDaysTextView.setText("");
            overdueInfoButton.setVisibility(View.VISIBLE);
        } else {
            setReminderNextContactInDaysValue();
        }
        setReminderNextContactDateValue();
        setReminderNextContactTimeValue();
    }

    /**
     * The colour is resolved from the theme's textColor attribute, and red is used only if the
     * theme does not define it.
     */
    private void setReminderNextContactTitleAsOverdue() {
        reminderNextContactTitleTextView.setText(R.string.overdue_contact_title);
        reminderNextContactTitleTextView.setTextColor(MaterialColors.getColor(this,
                android.R.attr.textColor, Color.RED));
    }

    private void setReminderNextContactInDaysValue() {
        reminderNextContactInDaysTextView
                .setText(contactForDetails.getNextContactFriendlyUserText());
    }

    private void setReminderNextContactDateValue() {
        reminderNextContactDateTextView
                .setText(contactForDetails.getNextContactDateFriendlyUserText());
    }

    private void setReminderNextContactTimeValue() {
        reminderNextContactTimeTextView
                .setText(contactForDetails.getNextContactTimeFriendlyUserText());
    }

    /**
     * The note block is shown only for non-null, non-empty text. Otherwise it is hidden (GONE), so
     * it takes no space.
     */
    private void setCustomReminderNoteValue() {
        String customReminderNoteString = contactForDetails.getCustomReminderNote();
        if (customReminderNoteString != null && customReminderNoteString.length() > 0) {
            reminderCustomNoteTextView.setText(customReminderNoteString);
            showCustomReminderNoteGroup();
        } else {
            hideCustomReminderNoteGroup();
        }
    }

    private void showCustomReminderNoteGroup() {
        customReminderNoteGroup.setVisibility(View.VISIBLE);
    }

    private void hideCustomReminderNoteGroup() {
        customReminderNoteGroup.setVisibility(View.GONE);
    }

    private void showNextContactGroup() {
        nextContactGroup.setVisibility(View.VISIBLE);
    }

    private void hideNextContactGroup() {
        nextContactGroup.setVisibility(View.GONE);
    }

    private void showReminderIsOffGroup() {
        reminderIsOffGroup.setVisibility(View.VISIBLE);
    }

    private void hideReminderIsOffGroup() {
        reminderIsOffGroup.setVisibility(View.GONE);
    }

    /**
     * Reached when onCreate finds no contact in the presenter. The screen stays open with empty
     * fields.
     */
    private void showErrorLoadContactForDetails() {
        showToast(getString(R.string.contact_details_error_loading_contact_for_details_title));
    }

    /**
     * Part of the View contract, so the presenter can show short messages through this activity.
     */
    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called through the View contract after the contact is removed. It passes the contact and its
     * position to the DragContactGroupsFragment singleton, then closes this screen.
     */
    @Override
    public void contactRemoved(Contact contact, int position) {
        DragContactGroupsFragment.getInstance().contactRemoved(contact, position);
        finish();
    }

}
