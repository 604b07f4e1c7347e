/*
 * Keeps the state behind a presentation details screen in one process-wide instance: the attached
 * view, a Context and the selected presentation with its contacts. The screen calls setView,
 * setContext and setPresentationForDetails before deletePresentation. deletePresentation starts
 * two delete tasks for the selected presentation and then tells the view it was removed.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.PresentationDetailsInterface;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.services.PresentationsService;

public class PresentationDetailsPresenter implements PresentationDetailsInterface.Presenter {

    private static PresentationDetailsPresenter INSTANCE = null;
    private static final String TAG = PresentationDetailsPresenter.class.getSimpleName();
    private PresentationDetailsInterface.View presentationDetailsView;
    private Context context;
    private PresentationContactViewModel presentationContactViewModel;

    /**
     * Returns the shared instance and creates it on the first call; values set on it stay until a
     * later screen replaces them.
     */
    public static PresentationDetailsPresenter getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized(PresentationDetailsPresenter.class)
            {
                INSTANCE = new PresentationDetailsPresenter();
            }
        }
        return INSTANCE;
    }

    private PresentationDetailsPresenter() {
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setPresentationForDetails(PresentationContactViewModel presentationContactViewModel) {
        this.presentationContactViewModel = presentationContactViewModel;
    }

    @Override
    public PresentationContactViewModel getPresentationForDetails() {
        return presentationContactViewModel;
    }

    @Override
    public void setView(PresentationDetailsInterface.View view) {
        presentationDetailsView = view;
    }

    @Override
    public PresentationDetailsInterface.View getPresentationDetailsView() {
        return presentationDetailsView;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void deletePresentation() {
        try {
            Log.d(TAG, "deletePresentation()");
            // One task is for the presentation alone and one is for it with its contacts; the view
            // is notified right after both start, without waiting on either.
            new PresentationsService.DeleteOnePresentationAsyncTask(this.getPresentationForDetails().getPresentation()).execute();
            new PresentationsService.DeleteOnePresentationWithContactsAsyncTask(this.getPresentationForDetails().getPresentation()).execute();

            if(presentationDetailsView != null){
                presentationDetailsView.presentationRemoved(this.getPresentationForDetails());
            }
        }
        catch (Exception e) {
            // Reached if building or starting the tasks throws, for example when no presentation
            // was selected; the toast text needs setContext to have been called.
            Log.d(TAG, "deletePresentation failure" + e.getMessage());
            if(presentationDetailsView != null){
                presentationDetailsView.showToast(context.getString(R.string.delete_one_presentation_error_title));
            }
        }
    }
}
