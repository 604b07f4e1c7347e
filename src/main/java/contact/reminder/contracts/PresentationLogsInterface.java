/*
 * Contract for the presentation-logs screen: the presenter loads one presentation with its logs by
 * id and deletes single logs.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogs;

public interface PresentationLogsInterface {

    public interface View {
        void showToast(String message);

        void presentationLogRemoved(int position);
    }

    public interface Presenter {
        void setView(View presentationLogsView);

        void setContext(Context context);

        PresentationWithLogs getPresentationByIdWithPresentationLogs(long presentationId);

        /**
         * The position goes with the log so the View's presentationLogRemoved can be given the
         * same index.
         */
        void deleteOnePresentationLogFromPresentation(PresentationLog presentationLog, int position);
    }
}
