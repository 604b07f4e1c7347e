/*
 * Contract for the contact-history screen: the presenter lists contacts with their logs, either as
 * entity pairs or as log view models, and the View only shows toasts.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.room.entities.log.ContactLogViewModel;

import java.util.List;

public interface ContactHistoryInterface {

    public interface View {
        void showToast(String message);
    }

    public interface Presenter {
        void setView(View contactHistoryView);

        void setContext(Context context);

        List<ContactWithLogs> getAllContactsWithLogs();

        List<ContactWithLogs> getAllContactsWithLogsSync();

        /**
         * Each query is declared with and without a Sync suffix, with the same empty parameter
         * list and result type.
         */
        List<ContactLogViewModel> getAllContactWithLogsViewModelSync();

        List<ContactLogViewModel> getAllContactWithLogsViewModel();
    }
}
