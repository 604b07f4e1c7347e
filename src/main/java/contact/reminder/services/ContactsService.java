/*
 * Wraps the Room DAOs obtained from AppDatabase.getDatabase() in static calls and AsyncTask
 * subclasses for contacts, their links and their logs. The Sync methods and updateContactSyncTask
 * run the DAO call on the caller's thread. Each nested task instead fetches its DAO in its
 * constructor and runs the call in doInBackground, handing any result back through the usual
 * AsyncTask path. The insert and update tasks first copy the owning contact's id onto the link or
 * log, so the row is tied to that contact before it is written. Visible-only contact lists pass
 * through filterContactsByVisible; the other queries return DAO output unchanged.
 */
package contact.reminder.services;

import android.os.AsyncTask;
import android.util.Log;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contact.ContactDAO;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinks;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinksDAO;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogsDAO;
import contact.reminder.room.entities.link.Link;

import java.util.ArrayList;
import java.util.List;

public class ContactsService {

    private static final String TAG = "ContactsService";
    /**
     * Lazily created singleton; the class has no instance fields, so the instance carries no state
     * and every useful member is static.
     */
    private static ContactsService INSTANCE;

    /**
     * Creates the instance on first call while holding the class lock, then keeps returning the
     * stored one.
     */
    public static ContactsService getInstance() {
        if(INSTANCE==null) {
            synchronized (ContactsService.class){
                INSTANCE=new ContactsService();
            }
        }
        return INSTANCE;
    }

    private ContactsService(){
    }

    /**
     * Reads every contact on the calling thread and keeps only those whose isVisible() is true, so
     * hidden contacts are left out, unlike GetAllContactsWithoutFilterVisibilityAsyncTask.
     */
    public static List<Contact> GetAllContactsSync()  {
        return filterContactsByVisible(AppDatabase.getDatabase()
                .contactDAO()
                .getAllContacts());
    }

    /**
     * Builds a new list instead of removing from the input, keeping the DAO's order. Example: A
     * (visible), B (hidden), C (visible) gives [A, C]. An empty input gives an empty list, and a
     * null input would throw when the loop starts.
     */
    private static List<Contact> filterContactsByVisible(List<Contact> allContacts) {
        List<Contact> outputContactList = new ArrayList<>();
        for( Contact contact : allContacts){
            if(contact.isVisible()){
                outputContactList.add(contact);
            }
        }
        return outputContactList;
    }

    /**
     * Returns the DAO's reminder query with no visibility filter, so hidden contacts that the
     * query matches stay in the result.
     */
    public static List<Contact> GetAllContactsWithReminderSync()  {
        return AppDatabase.getDatabase()
                .contactDAO()
                .getAllContactsWithReminder();
    }

    /**
     * Each ContactWithLogs pairs a contact with its logs as the DAO assembles them; no visibility
     * filter is applied here.
     */
    public static List<ContactWithLogs> GetAllContactsWithLogsSync() {
        return AppDatabase.getDatabase()
                        .contactWithLogsDAO()
                        .getContactsWithLogs();
    }

    /**
     * Blocking form of GetContactByIdWithLogsAsyncTask; what comes back for an id with no row is
     * whatever the DAO returns.
     */
    public static ContactWithLogs GetContactByIdWithLogsSync(long contactIdIn) {
        return AppDatabase.getDatabase()
                .contactWithLogsDAO()
                .getContactByIdWithLogs(contactIdIn);
    }

    /**
     * Same write as UpdateContactAsyncTask, but the caller waits until the DAO update has
     * finished.
     */
    public static void updateContactSyncTask(Contact contactIn){
        AppDatabase.getDatabase()
                .contactDAO()
                .updateContacts(contactIn);
    }

    /**
     * Sets the link's linked contact id from the contact before inserting, so the passed Link
     * object is changed. Returns the value insertLink reports for the new row.
     */
    public static Long InsertOneLinkForContact(Contact contactIn, Link linkIn) {
        ContactWithLinksDAO contactWithLinksDAO = AppDatabase.getDatabase()
                .contactWithLinksDAO();
        linkIn.setLinkedContactId(contactIn.getContactId());
        return contactWithLinksDAO.insertLink(linkIn);
    }

    /**
     * Deletes the given link in the background; the task returns nothing, so the caller gets no
     * outcome back.
     */
    public static class DeleteOneContactLinkFromContactAsyncTask extends AsyncTask<Void,Void,Void> {

        private final ContactWithLinksDAO contactWithLinksDAO;
        final Link link;

        public DeleteOneContactLinkFromContactAsyncTask(Link link) {
            // The DAO is fetched on the thread that builds the task; only the delete itself runs
            // in doInBackground.
            this.contactWithLinksDAO = AppDatabase.getDatabase()
                    .contactWithLinksDAO();
            this.link = link;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG,  "DeleteOneContactLinkFromContactAsyncTask doInBackground... ");
            contactWithLinksDAO.deleteLink(link);
            return null;
        }
    }

    /**
     * Rebinds the link to the given contact before updating it, so the same task can move an
     * existing link to another contact.
     */
    public static class UpdateOneLinkForContactAsyncTask extends AsyncTask<Void,Void,Void> {

        private final ContactWithLinksDAO contactWithLinksDAO;
        final Contact contact;
        final Link link;

        public UpdateOneLinkForContactAsyncTask(Contact contact, Link link) {
            this.contactWithLinksDAO = AppDatabase.getDatabase()
                    .contactWithLinksDAO();
            this.contact = contact;
            this.link = link;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG,  "UpdateOneLinkForContactAsyncTask doInBackground... ");
            // This assignment runs on the background thread, so the caller's Link object can
            // change after execute() has returned.
            link.setLinkedContactId(contact.getContactId());
            contactWithLinksDAO.updateLink(link);
            return null;
        }
    }

    /**
     * The task does no mapping of its own; the DAO result reaches the caller through onPostExecute
     * or get().
     */
    public static class GetContactByIdWithLinksAsyncTask extends AsyncTask<Void,Void, ContactWithLinks> {

        private final ContactWithLinksDAO contactWithLinksDAO;
        final long contactId;

        public GetContactByIdWithLinksAsyncTask(long contactId) {
            this.contactWithLinksDAO = AppDatabase.getDatabase()
                    .contactWithLinksDAO();
            this.contactId = contactId;
        }

        @Override
        protected ContactWithLinks doInBackground(Void... voids) {
            Log.i(TAG,  "GetContactByIdWithLinksAsyncTask doInBackground... ");
            return contactWithLinksDAO
                    .getContactByIdWithLinks(contactId);
        }
    }

    /**
     * Returns every contact with its links, hidden contacts included, because no visibility filter
     * is applied.
     */
    public static class GetAllContactsWithLinksAsyncTask extends AsyncTask<Void,Void, List<ContactWithLinks>> {

        private final ContactWithLinksDAO contactWithLinksDAO;

        public GetAllContactsWithLinksAsyncTask() {
            this.contactWithLinksDAO = AppDatabase.getDatabase()
                    .contactWithLinksDAO();
        }

        @Override
        protected List<ContactWithLinks> doInBackground(Void... voids) {
            Log.i(TAG,  "GetAllContactsWithLinksAsyncTask doInBackground... ");
            return contactWithLinksDAO
                    .getContactsWithLinks();
        }
    }

    /**
     * Background form of InsertOneLinkForContact; the Long result is whatever insertLink returns.
     */
    public static class InsertOneLinkForContactAsyncTask extends AsyncTask<Void,Void,Long> {

        private final ContactWithLinksDAO contactWithLinksDAO;
        final Contact contact;
        final Link link;

        public InsertOneLinkForContactAsyncTask(Contact contact, Link link) {
            this.contactWithLinksDAO = AppDatabase.getDatabase()
                    .contactWithLinksDAO();
            this.contact = contact;
            this.link = link;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            Log.i(TAG,  "InsertOneLinkForContactAsyncTask doInBackground... ");
            link.setLinkedContactId(contact.getContactId());
            return contactWithLinksDAO.insertLink(link);
        }
    }

    /**
     * The entity log type is written fully qualified because android.util.Log is already imported
     * for logging.
     */
    public static class DeleteOneContactLogFromContactAsyncTask extends AsyncTask<Void,Void,Void> {

        private final ContactWithLogsDAO contactWithLogsDAO;
        final contact.reminder.room.entities.log.Log contactLog;

        public DeleteOneContactLogFromContactAsyncTask(contact.reminder.room.entities.log.Log contactLog) {
            this.contactWithLogsDAO = AppDatabase.getDatabase()
                    .contactWithLogsDAO();
            this.contactLog = contactLog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG,  "DeleteOneContactLogFromContactAsyncTask doInBackground... ");
            contactWithLogsDAO.deleteLog(contactLog);
            return null;
        }
    }

    /**
     * Mirrors UpdateOneLinkForContactAsyncTask for logs: it sets the logged contact id from the
     * contact, then updates the log.
     */
    public static class UpdateOneLogForContactAsyncTask extends AsyncTask<Void,Void,Void> {

        private final ContactWithLogsDAO contactWithLogsDAO;
        final Contact contact;
        final contact.reminder.room.entities.log.Log contactLog;

        public UpdateOneLogForContactAsyncTask(Contact contact, contact.reminder.room.entities.log.Log contactLog) {
            this.contactWithLogsDAO = AppDatabase.getDatabase()
                    .contactWithLogsDAO();
            this.contact = contact;
            this.contactLog = contactLog;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG,  "UpdateOneLogForContactAsyncTask doInBackground... ");
            // This happens in the background, so the caller's log object is changed only after the
            // task starts running.
            contactLog.setLoggedContactId(contact.getContactId());
            contactWithLogsDAO.updateLog(contactLog);
            return null;
        }
    }

    /**
     * Loads one contact by id without checking isVisible(), so a hidden contact is returned as
     * well.
     */
    public static class GetContactByIdAsyncTask extends AsyncTask<Void,Void, Contact> {

        private final ContactDAO contactDAO;
        final long contactId;

        public GetContactByIdAsyncTask(long contactId) {
            this.contactDAO = AppDatabase.getDatabase().contactDAO();
            this.contactId = contactId;
        }

        @Override
        protected Contact doInBackground(Void... voids) {
            Log.i(TAG,  "GetContactByIdAsyncTask doInBackground... ");
            return contactDAO.loadContactById(contactId);
        }
    }

    /**
     * Background form of updateContactSyncTask; it returns nothing once the update is done.
     */
    public static class UpdateContactAsyncTask extends AsyncTask<Void,Void,Void> {

        private final ContactDAO contactDAO;
        final Contact contact;

        public UpdateContactAsyncTask(Contact contact) {
            this.contactDAO = AppDatabase.getDatabase()
                    .contactDAO();
            this.contact = contact;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG,  "UpdateContactAsyncTask doInBackground... ");
            contactDAO.updateContacts(contact);
            return null;
        }
    }

    /**
     * Same DAO query as GetContactByIdWithLogsSync, run in doInBackground.
     */
    public static class GetContactByIdWithLogsAsyncTask extends AsyncTask<Void,Void, ContactWithLogs> {

        private final ContactWithLogsDAO contactWithLogsDAO;
        final long contactId;

        public GetContactByIdWithLogsAsyncTask(long contactId) {
            this.contactWithLogsDAO = AppDatabase.getDatabase()
                    .contactWithLogsDAO();
            this.contactId = contactId;
        }

        @Override
        protected ContactWithLogs doInBackground(Void... voids) {
            Log.i(TAG,  "GetContactByIdWithLogsAsyncTask doInBackground... ");
            return contactWithLogsDAO
                    .getContactByIdWithLogs(contactId);
        }
    }

    /**
     * Same DAO query as GetAllContactsWithLogsSync, run in the background and left unfiltered.
     */
    public static class GetAllContactsWithLogsAsyncTask extends AsyncTask<Void,Void, List<ContactWithLogs>> {

        private final ContactWithLogsDAO contactWithLogsDAO;

        public GetAllContactsWithLogsAsyncTask() {
            this.contactWithLogsDAO = AppDatabase.getDatabase()
                    .contactWithLogsDAO();
        }

        @Override
        protected List<ContactWithLogs> doInBackground(Void... voids) {
            Log.i(TAG,  "GetAllContactsWithLogsAsyncTask doInBackground... ");
            return contactWithLogsDAO.getContactsWithLogs();
        }
    }

    /**
     * Ties the log to the contact, then inserts it; the Long result is whatever insertLog returns.
     */
    public static class InsertOneLogForContactAsyncTask extends AsyncTask<Void,Void,Long> {

        private final ContactWithLogsDAO contactWithLogsDAO;
        final Contact contact;
        final contact.reminder.room.entities.log.Log log;

        public InsertOneLogForContactAsyncTask(Contact contact, contact.reminder.room.entities.log.Log log) {
            this.contactWithLogsDAO = AppDatabase.getDatabase()
                    .contactWithLogsDAO();
            this.contact = contact;
            this.log = log;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            Log.i(TAG,  "InsertOneLogForContactAsyncTask doInBackground... ");
            log.setLoggedContactId(contact.getContactId());
            return contactWithLogsDAO.insertLog(log);
        }
    }

    /**
     * Background form of GetAllContactsWithReminderSync and likewise unfiltered, so hidden
     * contacts can appear.
     */
    public static class GetAllContactsWithReminderAsyncTask extends AsyncTask<Void,Void, List<Contact>> {

        private final ContactDAO contactDAO;

        public GetAllContactsWithReminderAsyncTask() {
            this.contactDAO = AppDatabase.getDatabase().contactDAO();
        }

        @Override
        protected List<Contact> doInBackground(Void... voids) {
            Log.i(TAG,  "GetAllContactsWithReminderAsyncTask doInBackground... ");
            return contactDAO.getAllContactsWithReminder();
        }
    }

    /**
     * Returns the raw DAO list including hidden contacts; GetAllContactsAsyncTask gives the
     * visible-only list.
     */
    public static class GetAllContactsWithoutFilterVisibilityAsyncTask extends AsyncTask<Void,Void, List<Contact>> {

        private final ContactDAO contactDAO;

        public GetAllContactsWithoutFilterVisibilityAsyncTask() {
            this.contactDAO = AppDatabase.getDatabase().contactDAO();
        }

        @Override
        protected List<Contact> doInBackground(Void... voids) {
            Log.i(TAG,  "GetAllContactsWithoutFilterVisibilityAsyncTask doInBackground... ");
            return contactDAO.getAllContacts();
        }
    }

    /**
     * Background form of GetAllContactsSync, applying the same visibility filter inside
     * doInBackground.
     */
    public static class GetAllContactsAsyncTask extends AsyncTask<Void,Void, List<Contact>>{

        private final ContactDAO contactDAO;

        public GetAllContactsAsyncTask(){
            this.contactDAO = AppDatabase.getDatabase().contactDAO();
        }

        @Override
        protected List<Contact> doInBackground(Void... voids) {
            Log.i(TAG,  "GetAllContactsAsyncTask doInBackground... ");
            return filterContactsByVisible(contactDAO.getAllContacts());
        }
    }
}
