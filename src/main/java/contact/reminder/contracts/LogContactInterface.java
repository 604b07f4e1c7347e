/*
 * Contract for logging contact with a person. The presenter holds the contact being logged and an
 * optional log being edited. It reads the latest log for a contact id, inserts or updates a log
 * and saves the contact itself.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.Log;

public interface LogContactInterface {

    public interface View {
        void showToast(String message);

        void contactLogEdited(Log contactLog);

    }

    public interface Presenter {
        void setView(View contactLogView);

        void setContext(Context context);

        Contact getContactForLog();

        void setContactForLog(Contact contactForLog);

        /**
         * Keyed by the contact's long id rather than a Contact object, with a Sync-suffixed twin
         * of the same signature.
         */
        Log getLastContact(long contactId);

        Log getLastContactSync(long contactId);

        /**
         * Returns a boxed Long, while the update variant returns nothing.
         */
        Long insertOneLogForContactAsyncTask(Contact contactForLog, Log contactLog);

        void updateContactLogAsyncTask(Contact contactForLog, Log contactLog);

        Log getContactLog();

        void setContactLog(Log contactLog);

        void updateContact(Contact contactForLog);
    }
}
