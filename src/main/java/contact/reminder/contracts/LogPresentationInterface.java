/*
 * Contract for logging a presentation. The presenter holds the presentation on show as a
 * PresentationContactViewModel, the log being edited, and a list of chosen presentation contacts.
 * Inserts and updates take the plain Presentation entity instead of the view model, so callers
 * pass a Presentation value to those methods and not the held view model. The View gets toasts and
 * the edited log.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.util.List;

public interface LogPresentationInterface {

    public interface View {
        void showToast(String message);

        void presentationLogEdited(PresentationLog presentationLog);

    }

    public interface Presenter {
        void setView(View logPresentationView);

        void setContext(Context context);

        PresentationContactViewModel getPresentationForLog();

        /**
         * Stores the view model, which carries more than the plain Presentation entity used by the
         * write methods below.
         */
        void setPresentationForLog(PresentationContactViewModel presentationViewModel);

        PresentationLog getPresentationLog();

        void setPresentationLog(PresentationLog presentationLog);

        /**
         * Returns a boxed Long, so a null result has to be checked before unboxing.
         */
        Long insertOneLogForPresentationAsyncTask(final Presentation presentationForLog, final PresentationLog presentationLog);

        void updatePresentationLogAsyncTask(final Presentation presentationForLog, final PresentationLog presentationLog);

        void updatePresentation(final Presentation presentationForLogEdit);

        /**
         * The chosen contact list has a matching getter, so the presenter can keep the selection
         * while the log is being written.
         */
        void setChosenPresentationContactListOnLogPresentation(List<PresentationContact> chosenPresentationContactList);

        List<PresentationContact> getChosenPresentationContactListOnLogPresentation();
    }
}
