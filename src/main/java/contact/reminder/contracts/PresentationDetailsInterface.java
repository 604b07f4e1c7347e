/*
 * Contract for the presentation-details screen: the presenter holds one presentation view model
 * and can delete it. The View gets callbacks for removal and update that carry that view model.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.presentation.PresentationContactViewModel;

public interface PresentationDetailsInterface {

    public interface View {
        void showToast(String message);

        void presentationRemoved(PresentationContactViewModel presentationContactViewModel);

        void presentationUpdated(PresentationContactViewModel presentationContactViewModel);

    }

    public interface Presenter {
        void setView(View presentationDetailsView);

        PresentationContactViewModel getPresentationForDetails();

        void setPresentationForDetails(PresentationContactViewModel presentationForDetails);

        void setContext(Context context);

        /**
         * Takes no argument, so the presentation to delete can only come from presenter state,
         * such as the one set for details.
         */
        void deletePresentation();

        /**
         * Hands back the View passed to setView, so other code holding the presenter can reach the
         * screen's callbacks.
         */
        View getPresentationDetailsView();
    }
}
