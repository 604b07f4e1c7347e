/*
 * Keeps the state behind a presentation edit screen in one process-wide instance: the attached
 * view, a Context, the presentation being edited and a contact chosen to start a presentation.
 * deletePresentation starts two delete tasks for the edited presentation and then tells the view
 * it was removed. setPresentationForEdit must come before deletePresentation, and setContext
 * before any failure message.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.PresentationEditInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.services.PresentationsService;

public class PresentationEditPresenter implements PresentationEditInterface.Presenter {

    private static PresentationEditPresenter INSTANCE = null;
    private static final String TAG = PresentationEditPresenter.class.getSimpleName();
    private PresentationEditInterface.View presentationEditView;
    private Context context;
    private Contact contactForInit;
    private PresentationContactViewModel presentationContactViewModel;

    /**
     * Returns the shared instance and creates it on the first call; values set on it stay until a
     * later screen replaces them.
     */
    public static PresentationEditPresenter getInstance()
    {
        if (INSTANCE == null)
        {
            synchronized(PresentationEditPresenter.class)
            {
                INSTANCE = new PresentationEditPresenter();
            }
        }
        return INSTANCE;
    }

    private PresentationEditPresenter() {
    }

    @Override
    public void setView(PresentationEditInterface.View view) {
        presentationEditView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setPresentationForEdit(PresentationContactViewModel presentationContactViewModel) {
        this.presentationContactViewModel = presentationContactViewModel;
    }

    @Override
    public PresentationContactViewModel getPresentationForEdit() {
        return presentationContactViewModel;
    }

    @Override
    public void setPresentationInitContact(Contact contact) {
        // Kept until replaced because the instance outlives screens;
        // getPresentationWithInitContact returns it, or null if it was never set.
        this.contactForInit = contact;
    }

    @Override
    public Contact getPresentationWithInitContact() {
        return contactForInit;
    }


    @Override
    public void deletePresentation() {
        try {
            Log.d(TAG, "deletePresentation()");
            new PresentationsService.DeleteOnePresentationAsyncTask(this.getPresentationForEdit().getPresentation()).execute();
            // The view is told of the removal right after both tasks start, without waiting on a
            // result from either.
            new PresentationsService.DeleteOnePresentationWithContactsAsyncTask(this.getPresentationForEdit().getPresentation()).execute();

            if(presentationEditView != null){
                presentationEditView.presentationRemoved(this.getPresentationForEdit());
            }
        }
        catch (Exception e) {
            // Any exception while building or starting the tasks, such as a null edited
            // presentation, ends here and shows a toast if a view is attached.
            Log.d(TAG, "deletePresentation failure" + e.getMessage());
            if(presentationEditView != null){
                presentationEditView.showToast(context.getString(R.string.delete_one_presentation_error_title));
            }
        }
    }
}
