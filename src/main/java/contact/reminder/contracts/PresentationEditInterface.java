/*
 * Contract for the presentation editor: the presenter holds the presentation view model being
 * edited, an initial contact for a new presentation, and a delete action.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

public interface PresentationEditInterface {

    public interface View {
        void showToast(String message);


        void presentationRemoved(PresentationContactViewModel presentation);
    }

    public interface Presenter {
        void setView(View presentationEditView);

        PresentationContactViewModel getPresentationForEdit();

        void setPresentationForEdit(PresentationContactViewModel presentationViewModel);

        /**
         * The setter and getter for the initial contact have different names:
         * setPresentationInitContact stores it and getPresentationWithInitContact returns it.
         */
        void setPresentationInitContact(Contact selectedContactForPresentation);

        Contact getPresentationWithInitContact();

        void setContext(Context context);

        /**
         * Takes no argument, so the target presentation can only come from presenter state.
         */
        void deletePresentation();
    }
}
