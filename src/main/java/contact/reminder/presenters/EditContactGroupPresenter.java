/*
 * Keeps the state of the contact-group edit screen: the group being edited, two flags naming which
 * contact screen opened it, and the view and context. getReminder finds the reminder linked to the
 * stored group through the shared ContactGroupsPresenter.
 */
package contact.reminder.presenters;

import android.content.Context;

import contact.reminder.contracts.EditContactGroupInterface;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;

import java.util.List;

public class EditContactGroupPresenter implements EditContactGroupInterface.Presenter {
    private static final String TAG = EditContactGroupPresenter.class.getSimpleName(); // Log string
    private static EditContactGroupPresenter INSTANCE = null;

    private EditContactGroupInterface.View editContactGroupView;
    private Context context;
    private ContactGroup contactGroupForEdit;
    /**
     * Both flags start as false and are set separately, so nothing here stops them from being true
     * at the same time.
     */
    private boolean manageContactGroupFromAddContactActivity;
    private boolean manageContactGroupFromEditContactActivity;

    /**
     * Returns the single shared presenter, created on the first call. The stored group and both
     * flags stay in it between uses until they are set again.
     */
    public static EditContactGroupPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (EditContactGroupPresenter.class) {
                INSTANCE = new EditContactGroupPresenter();
            }
        }
        return INSTANCE;
    }

    private EditContactGroupPresenter() {
    }

    @Override
    public void setView(EditContactGroupInterface.View view) {
        this.editContactGroupView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ContactGroup getContactGroupForEdit() {
        return contactGroupForEdit;
    }

    @Override
    public void setContactGroupForEdit(ContactGroup contactGroupForEdit) {
        this.contactGroupForEdit = contactGroupForEdit;
    }

    @Override
    public boolean isManageContactGroupFromAddContactActivity() {
        return manageContactGroupFromAddContactActivity;
    }

    @Override
    public void setManageContactGroupFromAddContactActivity(boolean manageContactGroupFromAddContactActivity) {
        this.manageContactGroupFromAddContactActivity = manageContactGroupFromAddContactActivity;
    }

    @Override
    public boolean isManageContactGroupFromEditContactActivity() {
        return manageContactGroupFromEditContactActivity;
    }

    @Override
    public void setManageContactGroupFromEditContactActivity(boolean manageContactGroupFromEditContactActivity) {
        this.manageContactGroupFromEditContactActivity = manageContactGroupFromEditContactActivity;
    }

    @Override
    public List<ContactGroup> getAllContactGroups() {
        return null;
    }

    @Override
    public Reminder getReminder() {
        // Needs setContactGroupForEdit to have been called first. With no group stored,
        // getContactGroupForEdit returns null and the next line throws.
        ContactGroupsPresenter contactGroupsPresenter = ContactGroupsPresenter.getInstance();
        // The group's reminder id is cast to int before the lookup, so only ids within int range
        // are passed on unchanged.
        ReminderWithContactGroup contactGroupWithReminder = contactGroupsPresenter.getContactGroupByIdWithReminder((int) getContactGroupForEdit().getReminderId());
        // Null when the lookup finds no group for that reminder id.
        return contactGroupWithReminder != null ?  contactGroupWithReminder.reminder : null;
    }

    @Override
    public void updateContactGroup(ContactGroup contactGroup) { return; }
}
