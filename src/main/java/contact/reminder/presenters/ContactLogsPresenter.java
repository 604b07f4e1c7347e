/*
 * Serves one shared presenter for a contact's logs: it loads a contact with its logs through
 * ContactsService and deletes a single log, reporting the outcome to a view. setContext and
 * setView must both be called before deleteOneContactLogFromContact, since that method reads the
 * stored context and view.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.ContactLogsInterface;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.services.ContactsService;

import java.util.concurrent.ExecutionException;

public class ContactLogsPresenter implements ContactLogsInterface.Presenter {
    private static final String TAG = ContactGroupsPresenter.class.getSimpleName();
    private static ContactLogsPresenter INSTANCE;
    private Context context;
    private ContactLogsInterface.View contactLogsView;

    /**
     * Creates the instance only when none exists yet; later calls return the stored one.
     */
    public static ContactLogsPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (ContactLogsPresenter.class) {
                INSTANCE = new ContactLogsPresenter();
            }
        }
        return INSTANCE;
    }

    private ContactLogsPresenter() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(ContactLogsInterface.View contactLogsView) {
        this.contactLogsView = contactLogsView;
    }

    @Override
    public ContactWithLogs getContactByIdWithContactLogs(final long contactId) {
        ContactWithLogs data = null;
        try {
            Log.d(TAG, "getContactByIdWithContactLogs");
            // execute() starts the task and get() blocks the caller until the task yields the
            // contact, so this call runs synchronously.
            data = new ContactsService.GetContactByIdWithLogsAsyncTask(contactId).execute().get();
        } catch (ExecutionException | InterruptedException e) {
            // On a failed or interrupted task the method returns null, so callers must handle a
            // missing result.
            Log.d(TAG, "getContactByIdWithContactLogs failure" + e.getMessage());
            Log.d(TAG, "getContactByIdWithContactLogs null");
        }
        return data;
    }

    @Override
    public ContactWithLogs getContactByIdWithContactLogsSync(final long contactId) {
        return ContactsService.GetContactByIdWithLogsSync(contactId);
    }

    @Override
    public void deleteOneContactLogFromContact(contact.reminder.room.entities.log.Log contactLog, int position) {
        try {
            Log.d(TAG, "deleteOneContactLogFromContact(Log contactLog, int position)");
            // The task is started but not awaited, so the view removes the row and shows the
            // success toast before the delete has finished.
            new ContactsService.DeleteOneContactLogFromContactAsyncTask(contactLog).execute();
            contactLogsView.contactLogRemoved(position);
            contactLogsView.showToast(context.getString(R.string.delete_success_title));
        } catch (Exception e) {
            // Reached only by exceptions thrown while starting the task or calling the view; a
            // failure inside the running task does not come here.
            Log.d(TAG, "deleteOneContactLogFromContact failure" + e.getMessage());
            contactLogsView.showToast(context.getString(R.string.delete_one_contact_log_error_title));
        }
    }
}
