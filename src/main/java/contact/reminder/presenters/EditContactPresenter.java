/*
 * Holds the contact being edited and runs its reads and writes through ContactGroupsService.
 * getAllContactGroups and updateContact wait on AsyncTasks and report back through the view.
 * updateContactSync only returns the service's boolean and never touches the view. The view and
 * context must be set before the first two calls, because their success and failure paths use
 * both.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.EditContactInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.services.ContactGroupsService;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class EditContactPresenter implements EditContactInterface.Presenter {
    private static final String TAG = EditContactPresenter.class.getSimpleName(); // Log string
    private static EditContactPresenter INSTANCE = null;

    private EditContactInterface.View editContactView;
    private Context context;
    /**
     * Set by setContactForEdit. This class only stores it and hands it back.
     */
    private Contact contactForEdit;

    /**
     * Returns the single shared presenter, created on the first call. The view, context and
     * contact stay in it across screens until they are replaced.
     */
    public static EditContactPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (EditContactPresenter.class) {
                INSTANCE = new EditContactPresenter();
            }
        }
        return INSTANCE;
    }

    private EditContactPresenter() {
    }

    @Override
    public void setView(EditContactInterface.View view) {
        this.editContactView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setContactForEdit(Contact contact) {
        contactForEdit = contact;
    }

    @Override
    public Contact getContactForEdit() {
        return contactForEdit;
    }

    @Override
    public List<ContactGroup> getAllContactGroups() {
        try {
            Log.d(TAG, "getAllContactGroups");
            // get() blocks until the background task returns its list. An exception thrown inside
            // the task arrives wrapped in ExecutionException.
            return new ContactGroupsService.GetAllContactGroupsAsyncTask().execute().get();
        } catch (ExecutionException | InterruptedException e) {
            // Shows a toast and then returns null, so callers must handle a null list.
            editContactView.showToast(context.getResources().getString(R.string.contact_groups_error_get_all_contact_groups));
            Log.d(TAG, "getAllContactGroups failure" + e.getMessage());
            Log.d(TAG, "getAllContactGroups null");
            return null;
        }
    }

    @Override
    public void updateContact(ContactGroup contactGroupForUpdate, Contact contactForUpdate) {
        try {
            Log.d(TAG, "updateContact(Contact contact)");
            // execute().get() blocks until the update task returns. The contactEdited callback and
            // the success toast run only after the write finishes; task errors reach the catch.
            new ContactGroupsService.UpdateOneContactForContactGroupAsyncTask(contactGroupForUpdate, contactForUpdate).execute().get();
            editContactView.contactEdited(contactGroupForUpdate, contactForUpdate.getContactId());
            editContactView.showToast(context.getString(R.string.edit_contact_success));
        } catch (Exception e) {
            Log.d(TAG, "updateContact failure" + e.getMessage());
        }
    }

    @Override
    public boolean updateContactSync(ContactGroup contactGroupForUpdate, Contact contactForUpdate) {
        try {
            Log.d(TAG, "updateContact(Contact contact)");
            // Calls the service method directly, without an AsyncTask, and passes its result
            // through. Any exception becomes false.
            return ContactGroupsService.UpdateOneContactForContactGroupSyncTask(contactGroupForUpdate, contactForUpdate);
        } catch (Exception e) {
            Log.d(TAG, "updateContact failure" + e.getMessage());
            return false;
        }
    }
}
