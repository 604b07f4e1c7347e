/*
 * Opens the contact form on the contact held by EditContactPresenter, fills each field from it,
 * and swaps the save button so saving updates that contact instead of inserting one. A static
 * instance reference is kept from onCreate until onDestroy, through which the header picture or a
 * birthday from a phone contact can be set on the open screen. The presenter reports a finished
 * update through contactEdited, which tells the board and closes the screen.
 */
package contact.reminder.ui.editContact;

import android.graphics.Bitmap;
import android.os.Bundle;

import contact.reminder.R;
import contact.reminder.contracts.EditContactInterface;
import contact.reminder.presenters.ContactLinksPresenter;
import contact.reminder.presenters.ContactLinksViewType;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.ui.addContact.AddContactActivity;
import contact.reminder.ui.board.DragContactGroupsFragment;
import contact.reminder.ui.contactLinks.ContactLinksFragment;

import java.util.Date;

/**
 * The contact form filled with the contact from EditContactPresenter, with its links; saving
 * stores the changes and reschedules its reminders.
 */
public class EditContactActivity extends AddContactActivity implements EditContactInterface.View {
    /**
     * Stays null until an edit screen is created.
     */
    private static EditContactActivity instance;
    private EditContactPresenter editContactPresenter;
    private Contact contactForEdit;

    public static EditContactActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        editContactPresenter = EditContactPresenter.getInstance();
        // The presenter gets this screen as its view before the contact is read, so its callbacks
        // reach this screen.
        editContactPresenter.setView(this);
        editContactPresenter.setContext(this);
        contactForEdit = editContactPresenter.getContactForEdit();
        nameEditText.setText(contactForEdit.getName());
        noteEditText.setText(contactForEdit.getNote());
        needsEditText.setText(contactForEdit.getNeeds());
        problemsEditText.setText(contactForEdit.getProblems());
        setBirthday(contactForEdit.getDateOfBirth());
        reminderCheckBox.setChecked(contactForEdit.isReminder());
        // Selects the spinner row whose group id matches the contact's group. With no match, the
        // default first row stays selected.
        for (int i = 0; i < contactGroups.size(); i++) {
            if (contactGroups.get(i).getId() == contactForEdit.getContactGroupId()) {
                groupSpinner.setSelection(i);
            }
        }
        // The stored image string goes into the inherited field, so readForm writes it back
        // unchanged unless a new picture is set.
        image = contactForEdit.getImage();
        if (image != null) {
            headerImageView.setImageBitmap(contact.reminder.room.Converters.StringToBitMap(image));
        }
        // Replaces the parent's save listener, so this screen never inserts a new contact.
        findViewById(R.id.add_contact_save_Button).setOnClickListener(v -> saveEditedContact());
        ContactLinksPresenter.getInstance().setContact(contactForEdit);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.add_contact_links_container_view,
                        ContactLinksFragment.newInstance(contactForEdit.getContactId(), ContactLinksViewType.CONTACT_LINKS_EDIT))
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points to this screen, so an older screen being
        // destroyed does not clear a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * A new group or a reminder turned on without a date gets a new next contact date from the
     * group's reminder; the reminders are then scheduled anew.
     */
    private void saveEditedContact() {
        // The reminder state is read first because setNextContactDate can change it. readForm does
        // not touch it.
        boolean reminder = contactForEdit.isReminder();
        if (!readForm(contactForEdit)) {
            return;
        }
        ContactGroup contactGroup = getChosenContactGroup();
        // Example: a contact moved to another group, or one whose reminder box was toggled, gets a
        // fresh date. An unchanged contact keeps its date and time.
        if (contactGroup.getId() != contactForEdit.getContactGroupId() || reminderCheckBox.isChecked() != reminder
                || (reminder && contactForEdit.getNextContactDate() == null)) {
            setNextContactDate(contactForEdit, contactGroup);
        }
        // Runs on every save because setNotifications cancels the work and recreates it from the
        // current state.
        setNotifications(contactForEdit);
        editContactPresenter.updateContact(contactGroup, contactForEdit);
    }

    public void setHeaderImageView(Bitmap bitmap) {
        headerImageView.setImageBitmap(bitmap);
        // The picture is kept as an encoded string, and null clears it.
        image = bitmap != null ? contact.reminder.room.Converters.BitMapToString(bitmap) : null;
    }

    public void setBirthdayTextFromPhoneContact(Date date) {
        setBirthday(date);
    }

    @Override
    public void contactEdited(ContactGroup contactGroup, long id) {
        if (DragContactGroupsFragment.getInstance() != null) {
            DragContactGroupsFragment.getInstance().contactEdited(contactGroup, id);
        }
        finish();
    }
}
