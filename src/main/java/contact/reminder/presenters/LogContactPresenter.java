/*
 * Process-wide presenter for the contact logging screen: it holds the contact and log being edited
 * and passes inserts and updates to ContactsService async tasks. setView and setContext must be
 * called before the insert or log-update calls, because their toasts use both. The two last-log
 * lookups get a contact with its logs from ContactLogsPresenter, sort the logs with one shared
 * comparator and return the first, or null when there are none. Exceptions in the service calls
 * are logged, not rethrown.
 */
package contact.reminder.presenters;

import android.content.Context;

import contact.reminder.R;
import contact.reminder.contracts.LogContactInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.room.entities.log.Log;
import contact.reminder.services.ContactsService;

import java.util.Collections;
import java.util.List;

public class LogContactPresenter implements LogContactInterface.Presenter {

    private static final String TAG = LogContactPresenter.class.getSimpleName();

    /**
     * One shared instance; the view, context, contact and log stay set across screens until they
     * are overwritten.
     */
    private static LogContactPresenter INSTANCE;
    private Context context;
    private LogContactInterface.View logContactView;
    private Contact contactForLog;
    private contact.reminder.room.entities.log.Log contactLog;

    /**
     * Creates the instance when none exists yet and returns that same instance on later calls.
     */
    public static LogContactPresenter getInstance(){
        if(INSTANCE == null){
            synchronized (LogContactPresenter.class){
                INSTANCE = new LogContactPresenter();
            }
        }
        return INSTANCE;
    }
    private LogContactPresenter(){

    }

    @Override
    public void setView(LogContactInterface.View view) {
        logContactView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Contact getContactForLog() {
        return contactForLog;
    }

    @Override
    public void setContactForLog(Contact contactForLog) {
        this.contactForLog = contactForLog;
    }

    @Override
    public contact.reminder.room.entities.log.Log getContactLog() {
        return contactLog;
    }

    @Override
    public void setContactLog(contact.reminder.room.entities.log.Log contactLog) {
        this.contactLog = contactLog;
    }

    @Override
    public Long insertOneLogForContactAsyncTask(Contact contact, contact.reminder.room.entities.log.Log contactLog){
        try{
            android.util.Log.d(TAG, "insertOneLogForContactAsyncTask(Contact contact, Log log)");
            // execute().get() blocks the calling thread until the task finishes and yields the new
            // row id; the success toast shows only after that. Any exception, including one from
            // get, is logged and null is returned.
            Long insertedId = new ContactsService.InsertOneLogForContactAsyncTask(contact, contactLog).execute().get();
            logContactView.showToast(context.getString(R.string.log_contact_success));
            return insertedId;
        }catch(Exception e){
            android.util.Log.d(TAG, "insertOneLogForContactAsyncTask failure" + e.getMessage());
        }
        return null;
    }

    @Override
    public void updateContactLogAsyncTask(Contact contact, contact.reminder.room.entities.log.Log contactLog){
        try{
            android.util.Log.d(TAG, "updateContactLog(Contact contact, Log contactLog)");
            // Unlike the insert, this task is not awaited: the view gets the edited log and the
            // success toast right after the task starts, whatever its outcome.
            new ContactsService.UpdateOneLogForContactAsyncTask(contact, contactLog).execute();
            logContactView.contactLogEdited(contactLog);
            logContactView.showToast(context.getString(R.string.log_contact_update_success));
        }catch(Exception e){
            android.util.Log.d(TAG, "updateContactLog failure" + e.getMessage());
        }
    }

    @Override
    public contact.reminder.room.entities.log.Log getLastContact(long contactId) {
        // A null result, null logs or an empty list all give null. getLastContactSync below
        // differs only in calling the Sync variant of this lookup.
        ContactWithLogs contactWithLogs = ContactLogsPresenter.getInstance().getContactByIdWithContactLogs(contactId);
        if(contactWithLogs != null && contactWithLogs.logs != null && contactWithLogs.logs.size() > 0){
            List<contact.reminder.room.entities.log.Log> contactLogs = contactWithLogs.logs;
            // Sorts the list held by contactWithLogs in place.
            sortLogsByDifferenceBetweenTodayContactLogDateTimeDescending(contactLogs);
            return contactLogs.get(0);
        }
            return null;
    }

    @Override
    public contact.reminder.room.entities.log.Log getLastContactSync(long contactId) {
        ContactWithLogs contactWithLogs = ContactLogsPresenter.getInstance().getContactByIdWithContactLogsSync(contactId);
        if(contactWithLogs != null && contactWithLogs.logs != null && contactWithLogs.logs.size() > 0){
            List<contact.reminder.room.entities.log.Log> contactLogs = contactWithLogs.logs;
            sortLogsByDifferenceBetweenTodayContactLogDateTimeDescending(contactLogs);
            return contactLogs.get(0);
        }
        return null;
    }

    @Override
    public void updateContact(Contact contact){
        try{
            android.util.Log.d(TAG, "updateContact(Contact contact)");
            new ContactsService.UpdateContactAsyncTask(contact).execute();
        }catch(Exception e){
            android.util.Log.d(TAG, "updateContact failure" + e.getMessage());
        }
    }

    /**
     * Sorts by getDifferenceBetweenTodayContactLogDateTime, largest first, and puts entries equal
     * to -1 after all others. Example: values 3, -1, 10 sort to 10, 3, -1, so get(0) returns the
     * entry with 10. Long.compare avoids the overflow that subtracting the two values could cause.
     */
    private void sortLogsByDifferenceBetweenTodayContactLogDateTimeDescending(List<contact.reminder.room.entities.log.Log> contactLogs){
        Collections.sort(contactLogs, (log, t1) -> {
            if(log.getDifferenceBetweenTodayContactLogDateTime() == -1){
                if(t1.getDifferenceBetweenTodayContactLogDateTime() == -1){
                    return 0;
                }else{
                    return 1;
                }
            }else{
                if(t1.getDifferenceBetweenTodayContactLogDateTime() == -1){
                    return -1;
                }else {
                    return Long.compare(t1.getDifferenceBetweenTodayContactLogDateTime(), log.getDifferenceBetweenTodayContactLogDateTime());
                }
            }
        });
    }
}
