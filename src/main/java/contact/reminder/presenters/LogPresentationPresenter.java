/*
 * Process-wide presenter for logging a presentation: it keeps the presentation view model, the log
 * and the chosen contact list set by the screen, and passes updates and inserts to
 * PresentationsService async tasks. setView and setContext must be called before the insert and
 * log-update calls, which show toasts through the view using string resources from the context.
 * Exceptions are caught and logged and never rethrown.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.services.PresentationsService;

import java.util.List;

public class LogPresentationPresenter implements LogPresentationInterface.Presenter {

    private static final String TAG = LogPresentationPresenter.class.getSimpleName();

    /**
     * One shared instance; its view, context and stored log data stay set across screens until
     * overwritten.
     */
    private static LogPresentationPresenter INSTANCE;
    private Context context;
    private LogPresentationInterface.View logPresentationView;
    private PresentationContactViewModel presentationContactViewModel;
    private PresentationLog presentationLog;
    /**
     * The contacts chosen on the logging screen, stored and returned exactly as the setter
     * received them.
     */
    private List<PresentationContact> chosenPresentationContactListOnLogPresentation;

    public static LogPresentationPresenter getInstance(){
        if(INSTANCE == null){
            synchronized (LogPresentationPresenter.class){
                INSTANCE = new LogPresentationPresenter();
            }
        }
        return INSTANCE;
    }
    private LogPresentationPresenter(){

    }

    @Override
    public void setView(LogPresentationInterface.View view) {
        logPresentationView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public PresentationContactViewModel getPresentationForLog() {
        return presentationContactViewModel;
    }

    @Override
    public void setPresentationForLog(PresentationContactViewModel presentationContactViewModel) {
        this.presentationContactViewModel = presentationContactViewModel;
    }

    @Override
    public PresentationLog getPresentationLog() {
        return presentationLog;
    }

    @Override
    public void setPresentationLog(PresentationLog presentationLog) {
        this.presentationLog = presentationLog;
    }

    @Override
    public List<PresentationContact> getChosenPresentationContactListOnLogPresentation() {
        return chosenPresentationContactListOnLogPresentation;
    }

    @Override
    public void setChosenPresentationContactListOnLogPresentation(List<PresentationContact> chosenPresentationContactListOnLogPresentation) {
        this.chosenPresentationContactListOnLogPresentation = chosenPresentationContactListOnLogPresentation;
    }

    @Override
    public void updatePresentation(Presentation presentation) {
        try{
            Log.d(TAG, "updatePresentation");
            // The task is started and not awaited, and no toast follows in either case.
            new PresentationsService.UpdateOnePresentationAsyncTask(presentation).execute();
        }catch(Exception e){
            Log.d(TAG, "updatePresentation failure" + e.getMessage());
        }
    }

    @Override
    public Long insertOneLogForPresentationAsyncTask(Presentation presentation, PresentationLog presentationLog){
        try{
            Log.d(TAG, "insertOneLogForPresentationAsyncTask");
            // Blocks until the insert task finishes and returns its result; on any exception a
            // failure toast is shown and null is returned.
            return new PresentationsService.InsertOneLogForPresentationAsyncTask(presentation, presentationLog).execute().get();
        }catch(Exception e){
            logPresentationView.showToast(context.getString(R.string.log_presentation_failure));
            Log.d(TAG, "insertOneLogForPresentationAsyncTask failure" + e.getMessage());
        }
        return null;
    }

    @Override
    public void updatePresentationLogAsyncTask(Presentation presentation, PresentationLog presentationLog){
        try{
            Log.d(TAG, "updatePresentationLogAsyncTask");
            // The view gets the edited log and the success toast before the update task starts, so
            // neither depends on its result; the failure toast covers only exceptions thrown
            // inside this block, including one from starting the task.
            logPresentationView.presentationLogEdited(presentationLog);
            logPresentationView.showToast(context.getString(R.string.update_log_presentation_success));
            new PresentationsService.UpdateOneLogForPresentationAsyncTask(presentation, presentationLog).execute();
        }catch(Exception e){
            logPresentationView.showToast(context.getString(R.string.update_log_presentation_failure));
            Log.d(TAG, "updatePresentationLogAsyncTask failure" + e.getMessage());
        }
    }
}
