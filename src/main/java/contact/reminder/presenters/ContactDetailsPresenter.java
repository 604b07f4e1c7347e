/*
 * Holds the state behind a contact details screen in one shared instance: the contact being shown,
 * the view and a context, each set by the caller. Its two operations run a contact group service
 * task and block on its result, and report failures to the view as a toast. setView and setContext
 * must be called before either operation, since both failure paths use them.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.ContactDetailsInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.services.ContactGroupsService;

import java.util.concurrent.ExecutionException;

public class ContactDetailsPresenter implements ContactDetailsInterface.Presenter {
    private static final String TAG = "ContactDetailsPresenter";
    /**
     * Created lazily by getInstance and then reused, so state set from one screen stays until it
     * is overwritten.
     */
    private static ContactDetailsPresenter INSTANCE;
    private Contact contactForDetails;
    private Context context;
    private ContactDetailsInterface.View contactDetailsView;
    public static ContactDetailsPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (ContactDetailsPresenter.class) {
                INSTANCE = new ContactDetailsPresenter();
            }
        }
        return INSTANCE;
    }

    private ContactDetailsPresenter() {}

    @Override
    public void setContactForDetails(Contact contact) {
        this.contactForDetails = contact;
    }

    @Override
    public Contact getContactForDetails() {
        return contactForDetails;
    }

    @Override
    public void setView(ContactDetailsInterface.View view) {
        this.contactDetailsView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public ContactGroup getOneContactGroupById(int id) {
        try {
            Log.d(TAG, "getOneContactGroupById");
            // get() blocks until the task finishes and returns its group. On failure a toast is
            // shown and null is returned.
            return new ContactGroupsService.GetOneContactGroupAsyncTask(id).execute().get();
        } catch (ExecutionException | InterruptedException e) {
            contactDetailsView.showToast(context.getResources().getString(R.string.contact_groups_error_get_all_contact_groups));
            Log.d(TAG, "getOneContactGroupById failure" + e.getMessage());
        }
        Log.d(TAG, "getOneContactGroupById null");
        return null;
    }

    @Override
    public void deleteContactDetailsFromContactGroups() {
        try {
            // The contact is captured before the task runs, so the view is told about that same
            // contact.
            Contact contact = contactForDetails;
            Log.d(TAG, "deleteContactDetailsFromContactGroups()");
            // get() blocks the calling thread until the delete finishes. The view is told the
            // contact was removed and shown success only after it succeeds; a failure is caught
            // below.
            new ContactGroupsService.DeleteOneContactFromContactGroupAsyncTask(contactForDetails).execute().get();
            contactDetailsView.contactRemoved(contact, getContactPosition());
            contactDetailsView.showToast(context.getString(R.string.delete_success_title));
        } catch (Exception e){
            Log.d(TAG, "deleteContactDetailsFromContactGroups failure" + e.getMessage());
            contactDetailsView.showToast(context.getString(R.string.delete_one_contact_error_title));
        }
    }

    /**
     * Reads the position stored on the details contact; setContactForDetails must have been called
     * with a non-null contact.
     */
    public int getContactPosition() {
        return contactForDetails.position;
    }
}
