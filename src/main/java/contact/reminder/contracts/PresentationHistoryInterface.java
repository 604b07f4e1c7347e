/*
 * Contract for the presentation-history screen. The presenter lists presentations with their logs,
 * either as entity pairs or as log view models. The view-model lists can be narrowed to one
 * contact by id. Each query has a Sync-suffixed twin with the same signature.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.log.presentation.PresentationLogViewModel;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogs;

import java.util.List;

public interface PresentationHistoryInterface {

    public interface View {
        void showToast(String message);
    }

    public interface Presenter {
        void setView(View presentationHistoryView);

        void setContext(Context context);

        List<PresentationWithLogs> getAllPresentationsWithLogs();

        List<PresentationWithLogs> getAllPresentationsWithLogsSync();

        List<PresentationLogViewModel> getAllPresentationsWithLogsViewModelSync();

        List<PresentationLogViewModel> getAllPresentationsWithLogsViewModel();

        /**
         * Filters by a contact's long id; the other queries take no parameter and list every
         * presentation.
         */
        List<PresentationLogViewModel> getAllPresentationsWithLogsViewModelForContactSync(long contactId);

        List<PresentationLogViewModel> getAllPresentationsWithLogsViewModelForContact(long contactId);

    }
}
