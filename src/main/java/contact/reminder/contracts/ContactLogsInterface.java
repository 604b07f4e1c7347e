/*
 * Contract for the contact-logs screen: the presenter loads one contact with its logs by id, with
 * or without a Sync suffix, and deletes single logs.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.room.entities.log.Log;

public interface ContactLogsInterface {

    public interface View {
        void showToast(String message);

        void contactLogRemoved(int position);
    }

    public interface Presenter {
        void setView(View contactLogsView);

        void setContext(Context context);

        ContactWithLogs getContactByIdWithContactLogs(long contactId);

        ContactWithLogs getContactByIdWithContactLogsSync(long contactId);

        /**
         * The position goes with the log so the View's contactLogRemoved can be given the same
         * index.
         */
        void deleteOneContactLogFromContact(Log contactlog, int position);
    }
}
