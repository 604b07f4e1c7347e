/*
 * Supplies the presentation-history screen with presentation logs read from the database through
 * PresentationsService, either by blocking on an AsyncTask or by a direct synchronous call. Each
 * view-model method first fetches every presentation with its logs. It then flattens them into one
 * PresentationLogViewModel per log, paired with that log's presentation. The contact-filtered
 * variants also ask PresentationsPresenter for each presentation's contacts and keep only logs
 * whose presentation includes the given contact. A null from the fetch is passed on as null rather
 * than turned into an empty list.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.contracts.PresentationHistoryInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.log.presentation.PresentationLogViewModel;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogs;
import contact.reminder.services.PresentationsService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PresentationHistoryPresenter implements PresentationHistoryInterface.Presenter {

    /**
     * Shared instance handed out by getInstance; the constructor is private, so getInstance is the
     * only way to obtain the presenter.
     */
    private static PresentationHistoryPresenter INSTANCE = null;

    private static final String TAG = PresentationHistoryPresenter.class.getSimpleName();

    private Context context;
    private PresentationHistoryInterface.View presentationHistoryView;

    /**
     * Creates the presenter on a call that finds no instance and otherwise returns the stored one,
     * so the context and view set on it are seen by every caller.
     */
    public static PresentationHistoryPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (PresentationHistoryPresenter.class) {
                INSTANCE = new PresentationHistoryPresenter();
            }
        }
        return(INSTANCE);
    }

    private PresentationHistoryPresenter() {}

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(PresentationHistoryInterface.View presentationHistoryView) {
        this.presentationHistoryView = presentationHistoryView;
    }

    @Override
    public List<PresentationWithLogs> getAllPresentationsWithLogs() {
        List<PresentationWithLogs> allPresentationsWithLogs;
        try {
            Log.d(TAG,"getAllPresentationsWithLogs");
            // Starts the AsyncTask and blocks the calling thread on get() until the background
            // query finishes, so the result comes back synchronously even though the query runs on
            // another thread.
            allPresentationsWithLogs = new PresentationsService.GetAllPresentationsWithLogsAsyncTask().execute().get();
            return allPresentationsWithLogs;

        } catch (ExecutionException | InterruptedException e) {
            // On interruption or a failure inside the task, the error is only logged and execution
            // falls through to return null.
            Log.d(TAG,"getAllPresentationsWithLogs failure" + e.getMessage());
        }
        Log.d(TAG,"getAllPresentationsWithLogs null");
        return null;
    }

    @Override
    public List<PresentationWithLogs> getAllPresentationsWithLogsSync() {
        // Calls the service directly on the current thread, with no AsyncTask.
        return PresentationsService.GetAllPresentationsWithLogsSync();
    }

    @Override
    public List<PresentationLogViewModel> getAllPresentationsWithLogsViewModel() {
        List<PresentationWithLogs> allPresentationsWithLogs = getAllPresentationsWithLogs();
        // A failed fetch yields null here too, so callers must tell null (failure) apart from an
        // empty list (no logs).
        if (allPresentationsWithLogs == null) {
            return null;
        }
        List<PresentationLogViewModel> presentationLogViewModelList = new ArrayList<>();
        for (PresentationWithLogs presLogs : allPresentationsWithLogs) {                                                // iterate through the presentation records

            for (PresentationLog presLog : presLogs.presentationLogs) {                                                 // for each presentation record iterate through the logs

                // Rows are flattened: presentations A{log1, log2} and B{} yield [A/log1, A/log2].
                // Both entries share presentation A, and a presentation with no logs contributes
                // nothing.
                PresentationLogViewModel presentationLogViewModel = new PresentationLogViewModel();

                presentationLogViewModel.setPresentation(presLogs.presentation);
                presentationLogViewModel.setPresentationLog(presLog);

                presentationLogViewModelList.add(presentationLogViewModel);
            }
        }
        return presentationLogViewModelList;
    }

    @Override
    public List<PresentationLogViewModel> getAllPresentationsWithLogsViewModelSync() {
        // Same flattening as the asynchronous variant, but the data comes from the synchronous
        // service call.
        List<PresentationWithLogs> allPresentationsWithLogsSync = getAllPresentationsWithLogsSync();
        if (allPresentationsWithLogsSync == null) {
            return null;
        }
        List<PresentationLogViewModel> presentationLogViewModelList = new ArrayList<>();
        for (PresentationWithLogs presLogs : allPresentationsWithLogsSync) {                                      // iterate through the presentation records

            for (PresentationLog presLog : presLogs.presentationLogs) {                                           // for each presentation record iterate through the logs

                PresentationLogViewModel presentationLogViewModel = new PresentationLogViewModel();

                presentationLogViewModel.setPresentation(presLogs.presentation);
                presentationLogViewModel.setPresentationLog(presLog);

                presentationLogViewModelList.add(presentationLogViewModel);
            }
        }
        return presentationLogViewModelList;
    }

    @Override
    public List<PresentationLogViewModel> getAllPresentationsWithLogsViewModelForContact(long contactId) {

        List<PresentationWithLogs> allPresentationsWithLogs = getAllPresentationsWithLogs();                // get all the presentations with any associated logs from the database
        if (allPresentationsWithLogs == null) {
            return null;
        }
        List<PresentationLogViewModel> presentationLogViewModelList = new ArrayList<>();                            // the list of presentations with all associated logs to be returned for the contactId

        for (PresentationWithLogs presLogs : allPresentationsWithLogs) {                                            // iterate through the presentations

            for (PresentationLog presLog : presLogs.presentationLogs) {

                // The presentation's contacts are fetched again for every log, so a presentation
                // with three logs triggers three lookups. A log is added once for each contact
                // whose id equals contactId.
                for (Contact contact : PresentationsPresenter.getInstance()
                        .getOnePresentationByIdWithContactsViewModel(presLogs.presentation).getContacts()) {

                    // Matching compares primitive ids, so a presentation linked to contacts 4 and
                    // 7 keeps its logs for contactId 7 and drops them for contactId 5.
                    if (contact.getContactId() == contactId) {

                        PresentationLogViewModel presentationLogViewModel = new PresentationLogViewModel();

                        presentationLogViewModel.setPresentation(presLogs.presentation);
                        presentationLogViewModel.setPresentationLog(presLog);

                        presentationLogViewModelList.add(presentationLogViewModel);
                    }
                }
            }
        }
        return presentationLogViewModelList;
    }

    @Override
    public List<PresentationLogViewModel> getAllPresentationsWithLogsViewModelForContactSync(long contactId) {

        List<PresentationWithLogs> allPresentationsWithLogsSync = getAllPresentationsWithLogsSync();                     // get all the presentations with any associated logs from the database
        if (allPresentationsWithLogsSync == null) {
            return null;
        }
        List<PresentationLogViewModel> presentationLogViewModelList = new ArrayList<>();                            // the list of presentations with all associated logs to be returned for the contactId

        for (PresentationWithLogs presLogs : allPresentationsWithLogsSync) {                                           // iterate through the presentations

            for (PresentationLog presLog : presLogs.presentationLogs) {

                // Uses the synchronous lookup, so the whole method runs on the calling thread,
                // like the synchronous fetch above.
                for (Contact contact : PresentationsPresenter.getInstance()
                        .getOnePresentationByIdWithContactsViewModelSync(presLogs.presentation).getContacts()) {

                    if (contact.getContactId() == contactId) {

                        PresentationLogViewModel presentationLogViewModel = new PresentationLogViewModel();

                        presentationLogViewModel.setPresentation(presLogs.presentation);
                        presentationLogViewModel.setPresentationLog(presLog);

                        presentationLogViewModelList.add(presentationLogViewModel);
                    }
                }
            }
        }
        return presentationLogViewModelList;
    }
}
