/*
 * Gives screens one shared object for reading and changing contact groups, their contacts and
 * their reminders, handing each request to a task in ContactGroupsService or ContactsService. Most
 * reads and a few writes start the task and then block the calling thread on get() until it
 * finishes, so their results and error handling happen in line; most writes only start the task
 * and return at once. Read failures are logged and turned into a null return, and some also show a
 * toast through the stored view. The view and context live in the shared instance, so setView and
 * setContext must be called before methods that show messages; removing a group also renumbers the
 * remaining positions.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.settings.contactGroups.ManageContactGroupsFragment;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ContactGroupsPresenter implements ContactGroupsInterface.Presenter {

    private static final String TAG = "ContactGroupsPresenter";

    /**
     * Kept in a static field and created by getInstance on first call, so the view and context set
     * on it stay in place for every later caller until replaced.
     */
    private static ContactGroupsPresenter INSTANCE = null;

    private ContactGroupsPresenter() {
    }

    /**
     * Returns the one shared presenter, creating it when the field is still null.
     */
    public static ContactGroupsPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (ContactGroupsPresenter.class) {
                INSTANCE = new ContactGroupsPresenter();
            }
        }
        return INSTANCE;
    }

    /**
     * Screen that receives toasts and removal callbacks; it may be null, and several methods check
     * for that before using it.
     */
    private ContactGroupsInterface.View contactGroupsView;
    /**
     * Read on error and success paths to look up message strings, so setContext must have been
     * called before those paths can run.
     */
    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(ContactGroupsInterface.View contactGroupsView) {
        this.contactGroupsView = contactGroupsView;
    }

    /**
     * Blocks until the task returns every group, then has ContactSortHelper order the list by
     * position ascending, the order reorderContactGroups relies on. On failure it shows a toast if
     * a view is set, logs, and returns null, so callers must handle null.
     */
    @Override
    public List<ContactGroup> getAllContactGroups() {
        try {
            Log.d(TAG, "getAllContactGroups");
            List<ContactGroup> result = new ContactGroupsService.GetAllContactGroupsAsyncTask().execute().get();
            return ContactSortHelper.sortContactGroupByPositionAscending(result);

        } catch (ExecutionException | InterruptedException ex) {
            if (contactGroupsView != null) {
                contactGroupsView.showToast(context.getResources().getString(R.string.contact_groups_error_get_all_contact_groups));
            }
            Log.d(TAG, "getAllContactGroups failure" + ex.getMessage());
        }
        Log.d(TAG, "getAllContactGroups null");
        return null;
    }

    @Override
    public List<ContactGroup> getAllContactGroupsSortById() {
        try {
            Log.d(TAG, "getAllContactGroupsSortById");
            return new ContactGroupsService.GetAllContactGroupsAsyncTask().execute().get();

        } catch (ExecutionException | InterruptedException ex) {
            if (contactGroupsView != null) {
                contactGroupsView.showToast(context.getResources().getString(R.string.contact_groups_error_get_all_contact_groups));
            }
            Log.d(TAG, "getAllContactGroupsSortById failure" + ex.getMessage());
        }
        Log.d(TAG, "getAllContactGroupsSortById null");
        return null;
    }

    @Override
    public List<ContactGroupWithContacts> getAllContactGroupsWithContacts() {
        try {
            Log.d(TAG, "getAllContactGroupsWithContacts");
            return new ContactGroupsService.GetAllContactGroupsWithContactsAsyncTask().execute().get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getAllContactGroupsWithContacts failure" + ex.getMessage());

        }
        Log.d(TAG, "getAllContactGroupsWithContacts null");
        return null;
    }

    @Override
    public ContactGroupWithContacts getContactGroupByIdWithContacts(int id) {
        try {
            Log.d(TAG, "getContactGroupByIdWithContacts");
            return new ContactGroupsService.GetContactGroupByIdWithContactsAsyncTask(id).execute().get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getContactGroupByIdWithContacts failure" + ex.getMessage());

        }
        Log.d(TAG, "getContactGroupByIdWithContacts null");
        return null;
    }

    @Override
    public ContactGroupWithContacts getContactGroupByIdWithContactsSync(int id) {
        return ContactGroupsService.GetContactGroupByIdWithContactsAsyncTask(id);
    }

    @Override
    public List<Contact> getAllContactsFromAllContactGroups() {
        try {
            Log.d(TAG, "getAllContactsFromAllContactGroups");
            return new ContactsService.GetAllContactsAsyncTask().execute().get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getAllContactsFromAllContactGroups failure" + ex.getMessage());

        }
        Log.d(TAG, "getAllContactsFromAllContactGroups null");
        return null;
    }

    @Override
    public List<Contact> getAllContactsFromAllContactGroupsSync() {
        return ContactsService.GetAllContactsSync();
    }

    @Override
    public List<Contact> getAllContactsFromAllContactGroupsWithoutFilterVisibility() {
        try {
            Log.d(TAG, "getAllContactsFromAllContactGroupsWithoutFilterVisibility");
            return new ContactsService.GetAllContactsWithoutFilterVisibilityAsyncTask().execute().get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getAllContactsFromAllContactGroupsWithoutFilterVisibility failure" + ex.getMessage());

        }
        Log.d(TAG, "getAllContactsFromAllContactGroupsWithoutFilterVisibility null");
        return null;
    }

    @Override
    public void updateOneContactGroupPosition(ContactGroup contactGroup, int newPosition) {
        try {
            Log.d(TAG, "updateOneContactGroupPosition");
            new ContactGroupsService.UpdateOneContactGroupPositionAsyncTask(contactGroup, newPosition).execute().get();

        } catch (ExecutionException | InterruptedException ex) {
            if (contactGroupsView != null) {
                contactGroupsView.showToast(context.getResources().getString(R.string.contact_groups_error_update_position));
            }
            Log.d(TAG, "updateOneContactGroupPosition failure" + ex.getMessage());
        }
    }

    @Override
    public Long insertOneContactForContactGroups(final ContactGroup contactGroup, Contact contact) {
        try {
            Log.d(TAG, "insertOneContactForContactGroups(ContactGroup contactGroup, Contact contact)");
            Long newContactId = new ContactGroupsService.InsertOneContactForContactGroupAsyncTask(contactGroup, contact).execute().get();
            if (contactGroupsView != null) {
                contactGroupsView.showToast(context.getString(R.string.add_new_contact_success));
            }
            return newContactId;

        } catch (Exception ex) {
            Log.d(TAG, "insertOneContactForContactGroups failure" + ex.getMessage());
        }
        return null;
    }

    @Override
    public void insertContactsForContactGroups(final ContactGroup contactGroup, List<Contact> contacts) {
        try {
            Log.d(TAG, "insertContactsForContactGroups(ContactGroup contactGroup, List<Contact> contacts)");
             new ContactGroupsService.InsertContactsForContactGroupAsyncTask(contactGroup, contacts).execute();

        } catch (Exception ex) {
            Log.d(TAG, "insertContactsForContactGroups failure" + ex.getMessage());
        }
    }

    @Override
    public void updateContactGroupId(Contact contact, int contactGroupId) {
        try {
            Log.d(TAG, "updateContactGroupId(Contact contact, int contactGroupId)");
            new ContactGroupsService.UpdateOneContactGroupIdAsyncTask(contact, contactGroupId).execute();

        } catch (Exception ex) {
            Log.d(TAG, "updateContactGroupId failure" + ex.getMessage());
        }
    }

    @Override
    public void updateContact(Contact contact) {
        try {
            Log.d(TAG, "updateContact(Contact contact)");
            new ContactsService.UpdateContactAsyncTask(contact).execute();
        } catch (Exception ex) {
            Log.d(TAG, "updateContact failure" + ex.getMessage());
        }
    }

    @Override
    public void updateContactSync(Contact contact) {
        try {
            Log.d(TAG, "updateContact(Contact contact)");
            ContactsService.updateContactSyncTask(contact);
        } catch (Exception ex) {
            Log.d(TAG, "updateContact failure" + ex.getMessage());
        }
    }

    @Override
    public void insertOneContactGroup(ContactGroup newContactGroup) {
        try {
            Log.d(TAG, "insertOneContactGroup(ContactGroup contactGroup)");
            new ContactGroupsService.InsertOneContactGroupAsyncTask(newContactGroup).execute();

        } catch (Exception ex) {
            Log.d(TAG, "insertOneContactGroup failure" + ex.getMessage());
        }
    }

    @Override
    public void updateOneContactGroup(ContactGroup contactGroup) {
        try {
            Log.d(TAG, "updateOneContactGroup(ContactGroup contactGroup)");
            new ContactGroupsService.UpdateOneContactGroupAsyncTask(contactGroup).execute();

        } catch (Exception ex) {
            Log.d(TAG, "updateOneContactGroup failure" + ex.getMessage());
        }
    }

    @Override
    public void removeOneContactGroup(final ContactGroup contactGroup) {
        try {
            Log.d(TAG, "removeOneContactGroup(ContactGroup contactGroup)");
            Boolean rowDeleted = new ContactGroupsService.RemoveOneContactGroupAsyncTask(contactGroup).execute().get();
            if (rowDeleted) {
                reorderContactGroups();
                ManageContactGroupsFragment.getInstance().contactGroupRemoved(contactGroup);
                ManageContactGroupsFragment.getInstance().showToast(context.getResources().getString(R.string.delete_success_title));
            } else {
                ManageContactGroupsFragment.getInstance().showToast(context.getString(R.string.delete_one_contact_group__error_title));
            }

        } catch (Exception ex) {
            Log.d(TAG, "removeOneContactGroup failure" + ex.getMessage());
            ManageContactGroupsFragment.getInstance().showToast(context.getString(R.string.delete_one_contact_group__error_title));
        }
    }

    /**
     * Gives the groups consecutive positions from 1 in their current sorted order, closing the gap
     * left by a removal: positions 1, 3, 4 after removing the group at 2 become 1, 2, 3. Every
     * group is written, even ones whose position does not change. If the fetch fails it returns
     * with nothing changed, after getAllContactGroups has already reported the error.
     */
    private void reorderContactGroups() {
        List<ContactGroup> allContactGroups = getAllContactGroups();
        if (allContactGroups == null) {
            return;
        }
        int index = 1;
        for (ContactGroup contactGroup : allContactGroups) {
            updateOneContactGroupPosition(contactGroup, index);
            index++;
        }
    }

    @Override
    public Long getContactGroupMaxId() {
        try {
            Log.d(TAG, "getContactGroupMaxId");
            return new ContactGroupsService.GetContactGroupMaxIdAsyncTask().execute().get();

        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getContactGroupMaxId" + ex.getMessage());
        }
        Log.d(TAG, "getContactGroupMaxId null");
        return null;
    }

    @Override
    public Integer getContactGroupMaxPosition() {
        try {
            Log.d(TAG, "getContactGroupMaxPosition");
            return new ContactGroupsService.GetContactGroupMaxPositionAsyncTask().execute().get();

        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getContactGroupMaxPosition" + ex.getMessage());
        }
        Log.d(TAG, "getContactGroupMaxPosition null");
        return null;
    }

    @Override
    public void deleteOneContactFromContactGroups(Contact contact, final int adapterPosition) {
        try {
            Log.d(TAG, "deleteOneContactFromContactGroups(Contact contact)");
            new ContactGroupsService.DeleteOneContactFromContactGroupAsyncTask(contact).execute().get();
            // The view is updated only after the delete finishes; a failure is caught below.
            contactGroupsView.contactRemoved(contact, adapterPosition);
            contactGroupsView.showToast(context.getString(R.string.delete_success_title));

        } catch (Exception ex) {
            Log.d(TAG, "deleteOneContactFromContactGroups failure" + ex.getMessage());
            contactGroupsView.showToast(context.getString(R.string.delete_one_contact_error_title));
        }
    }

    @Override
    public ReminderWithContactGroup getContactGroupByIdWithReminder(int id) {
        try {
            Log.d(TAG, "getContactGroupByIdWithReminder");
            return new ContactGroupsService.GetContactGroupByIdWithReminderAsyncTask(id).execute().get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getContactGroupByIdWithReminder failure" + ex.getMessage());
        }
        Log.d(TAG, "getContactGroupByIdWithReminder null");
        return null;
    }

    @Override
    public void insertOneReminder(Reminder newReminder) {
        try {
            Log.d(TAG, "insertOneReminder(Reminder reminder)");
            new ContactGroupsService.InsertOneReminderAsyncTask(newReminder).execute();
        } catch (Exception ex) {
            Log.d(TAG, "insertOneReminder failure" + ex.getMessage());
        }
    }

    @Override
    public void removeOneReminder(long reminderId) {
        try {
            Log.d(TAG, "removeOneReminder(long reminderId)");
            new ContactGroupsService.RemoveOneReminderAsyncTask(reminderId).execute();
        } catch (Exception ex) {
            Log.d(TAG, "removeOneReminder failure" + ex.getMessage());
        }
    }

    @Override
    public void updateOneReminder(Reminder reminder) {
        try {
            Log.d(TAG, "updateOneReminder(Reminder reminder)");
            new ContactGroupsService.UpdateOneReminderAsyncTask(reminder).execute();
        } catch (Exception ex) {
            Log.d(TAG, "updateOneReminder failure" + ex.getMessage());
        }
    }

    @Override
    public Long getReminderMaxId() {
        try {
            Log.d(TAG, "getReminderMaxId");
            return new ContactGroupsService.GetReminderMaxIdAsyncTask().execute().get();

        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "getReminderMaxId failure" + ex.getMessage());
        }
        Log.d(TAG, "getReminderMaxId null");
        return null;
    }
}
