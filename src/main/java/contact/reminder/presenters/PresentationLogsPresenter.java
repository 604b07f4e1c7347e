/*
 * Serves the presentation-logs screen by loading one presentation with its logs by id and by
 * deleting a single log. On delete it tells the attached view which list position to remove. Both
 * operations go through PresentationsService AsyncTasks: loading blocks for the result, while
 * deleting does not wait. The view is notified only when one has been set, and the error toast
 * also reads the stored context.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.PresentationLogsInterface;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogs;
import contact.reminder.services.PresentationsService;

import java.util.concurrent.ExecutionException;

public class PresentationLogsPresenter implements PresentationLogsInterface.Presenter {

    private static PresentationLogsPresenter INSTANCE = null;

    private static final String TAG = ContactGroupsPresenter.class.getSimpleName();

    private Context context;
    private PresentationLogsInterface.View presentationLogsView;

    public static PresentationLogsPresenter getInstance() {
        // Creates the presenter on a call that finds no instance; otherwise returns the stored one
        // together with its context and view.
        if (INSTANCE == null) {
            synchronized (PresentationLogsPresenter.class) {
                INSTANCE = new PresentationLogsPresenter();
            }
        }
        return(INSTANCE);
    }

    private PresentationLogsPresenter() {}

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(PresentationLogsInterface.View presentationLogsView) {
        this.presentationLogsView = presentationLogsView;
    }

    @Override
    public PresentationWithLogs getPresentationByIdWithPresentationLogs(long presentationId) {
        PresentationWithLogs presentationWithLogs;
        try {
            Log.d(TAG,"getPresentationByIdWithPresentationLogs");
            // Blocks the calling thread on get() until the background query returns the
            // presentation and its logs.
            presentationWithLogs = new PresentationsService.GetPresentationByIdWithLogsAsyncTask(presentationId).execute().get();
            return presentationWithLogs;
        } catch (ExecutionException | InterruptedException e) {
            Log.d(TAG,"getPresentationByIdWithPresentationLogs failure" + e.getMessage());
        }
        Log.d(TAG,"getPresentationByIdWithPresentationLogs null");
        // Reached only when the task failed or the wait was interrupted.
        return null;
    }

    @Override
    public void deleteOnePresentationLogFromPresentation(PresentationLog presentationLog, int position) {
        try {
            Log.d(TAG,"deleteOneContactLogFromContact(Log contactLog, int position)");
            // The delete is started but not awaited, so the view is told about the removal before
            // the database change has finished. The catch only sees exceptions thrown while
            // starting the task.
            new PresentationsService.DeleteOneLogFromPresentationAsyncTask(presentationLog).execute();
            // With no view attached, the delete still runs and nothing is notified.
            if (presentationLogsView != null) {
                presentationLogsView.presentationLogRemoved(position);
            }
        } catch (Exception e) {
            Log.d(TAG,"deleteOneContactLogFromContact failure" + e.getMessage());
            if (presentationLogsView != null) {
                presentationLogsView.showToast(context.getString(R.string.delete_one_contact_log_error_title));
            }
        }
    }
}
