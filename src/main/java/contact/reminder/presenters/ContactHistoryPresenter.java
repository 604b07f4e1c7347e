/*
 * Supplies contact history: it loads every contact together with its logs through ContactsService
 * and flattens them into one list entry per log for display. The blocking variant runs the service
 * task and waits on get(), turning a failure into null, while the Sync variants call the service
 * directly on the calling thread. The shared instance holds the view and context set through its
 * setters.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.contracts.ContactHistoryInterface;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.room.entities.log.ContactLogViewModel;
import contact.reminder.services.ContactsService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ContactHistoryPresenter implements ContactHistoryInterface.Presenter {

    private static final String TAG = "ContactHistoryPresenter";

    /**
     * Created by getInstance on first use and shared by every caller.
     */
    private static ContactHistoryPresenter INSTANCE = null;

    private ContactHistoryPresenter() {
    }

    public static ContactHistoryPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (ContactHistoryPresenter.class) {
                INSTANCE = new ContactHistoryPresenter();
            }
        }
        return INSTANCE;
    }

    private ContactHistoryInterface.View contactHistoryView;
    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(ContactHistoryInterface.View contactHistoryView) {
        this.contactHistoryView = contactHistoryView;
    }

    @Override
    public List<ContactWithLogs> getAllContactsWithLogs() {
        try {
            Log.d(TAG, "GetAllContactsWithLogsAsyncTask");
            return new ContactsService.GetAllContactsWithLogsAsyncTask().execute().get();
        } catch (ExecutionException | InterruptedException ex) {
            Log.d(TAG, "GetAllContactsWithLogsAsyncTask failure" + ex.getMessage());
        }
        Log.d(TAG, "GetAllContactsWithLogsAsyncTask null");
        return null;
    }

    @Override
    public List<ContactWithLogs> getAllContactsWithLogsSync() {
        return ContactsService.GetAllContactsWithLogsSync();
    }

    @Override
    public List<ContactLogViewModel> getAllContactWithLogsViewModel() {
        List<ContactLogViewModel> contactLogViewModels;
        List<ContactWithLogs> contactWithLogs = getAllContactsWithLogs();
        if (contactWithLogs == null) {
            return null;
        }

        contactLogViewModels = new ArrayList<>();
        for (ContactWithLogs contactWithLog : contactWithLogs) {
            for (contact.reminder.room.entities.log.Log contactLog : contactWithLog.logs) {
                ContactLogViewModel contactLogViewModel = new ContactLogViewModel();
                contactLogViewModel.setContact(contactWithLog.contact);
                contactLogViewModel.setLog(contactLog);
                contactLogViewModels.add(contactLogViewModel);
            }
        }

        return contactLogViewModels;
    }

    @Override
    public List<ContactLogViewModel> getAllContactWithLogsViewModelSync() {
        List<ContactLogViewModel> contactLogViewModels;
        List<ContactWithLogs> contactWithLogs = getAllContactsWithLogsSync();
        if (contactWithLogs == null) {
            return null;
        }

        contactLogViewModels = new ArrayList<>();
        for (ContactWithLogs contactWithLog : contactWithLogs) {
            for (contact.reminder.room.entities.log.Log contactLog : contactWithLog.logs) {
                ContactLogViewModel contactLogViewModel = new ContactLogViewModel();
                contactLogViewModel.setContact(contactWithLog.contact);
                contactLogViewModel.setLog(contactLog);
                contactLogViewModels.add(contactLogViewModel);
            }
        }

        return contactLogViewModels;
    }
}
