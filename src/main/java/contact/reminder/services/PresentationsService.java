/*
 * Wraps the Room DAOs from AppDatabase.getDatabase() for presentations, the logs tied to them, and
 * the cross-reference rows that link presentations to contacts. A few static methods run one DAO
 * call on the calling thread and return its result. Each nested AsyncTask class fetches its DAO
 * and stores its inputs as final fields in its constructor, then makes one DAO call in
 * doInBackground, whose return value AsyncTask hands to the caller's result handling. Log tasks
 * first stamp the log with the presentation's id, and contact-link tasks work only with
 * presentation and contact ids. The tasks share no state besides the database, and since an
 * AsyncTask instance runs once, each operation needs a new task object.
 */
package contact.reminder.services;

import android.os.AsyncTask;
import android.util.Log;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationDAO;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogs;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogsDAO;
import contact.reminder.room.entities.presentationWithContacts.PresentationContactCrossRef;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContactsDAO;

import java.util.List;

public class PresentationsService {
    /**
     * Tag for the doInBackground messages of the nested tasks; they can read it because they are
     * static nested classes of this one.
     */
    private static final String TAG = PresentationsService.class.getSimpleName();
    /**
     * Filled lazily by getInstance; every operation shown is static, so the instance carries no
     * data of its own.
     */
    private static PresentationsService INSTANCE;

    /**
     * The first call, when INSTANCE is null, creates the object; later calls return that same
     * reference.
     */
    public static PresentationsService getInstance(){
        if(INSTANCE == null){
            synchronized (PresentationsService.class){    //synchronized for concurrency in multi-thread
                INSTANCE = new PresentationsService();
            }
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to create an instance.
     */
    private PresentationsService(){
    }

    /**
     * Runs on the calling thread and hands the whole Presentation entity to
     * PresentationDAO.deletePresentations, unlike the next method, which passes only the id.
     */
    public static void DeleteOnePresentationSync(Presentation presentation){
        AppDatabase.getDatabase().presentationDAO().deletePresentations(presentation);
    }

    /**
     * Only getPresentationId() is read, so the object's other fields play no part in which rows
     * the contacts DAO deletes.
     */
    public static void DeleteOnePresentationWithContactsSync(Presentation presentation){
        AppDatabase.getDatabase().presentationWithContactsDAO().deletePresentation(presentation.getPresentationId());
    }

    /**
     * Blocking call on the caller's thread that returns the DAO's list as it is.
     */
    public static List<PresentationWithContacts> GetAllPresentationsWithContactsSync()
    {
        return AppDatabase.getDatabase().presentationWithContactsDAO().getPresentationsWithContacts();
    }

    /**
     * Despite the name this is a plain blocking call on the caller's thread; the nested class with
     * the same name is the background variant.
     */
    public static PresentationWithContacts GetPresentationByIdWithContactsAsyncTask(long presentationId)
    {
        return AppDatabase.getDatabase().presentationWithContactsDAO().getPresentationByIdWithContacts(presentationId);
    }

    /**
     * Blocking counterpart of GetAllPresentationsWithLogsAsyncTask that makes the same DAO call.
     */
    public static List<PresentationWithLogs> GetAllPresentationsWithLogsSync()
    {
        return AppDatabase.getDatabase().presentationWithLogsDAO().getPresentationsWithLogs();
    }

    /******************************* PresentationWithLogs DAO *******************************/
    public static class DeleteOneLogFromPresentationAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Looked up in the constructor, so getDatabase() runs on the thread that creates the task,
         * and only deleteLog runs in the background.
         */
        private final PresentationWithLogsDAO presentationWithLogsDAO;
        final PresentationLog presentationLog;
        @SuppressWarnings("deprecation")
        public DeleteOneLogFromPresentationAsyncTask(PresentationLog presentationLog){
            this.presentationWithLogsDAO = AppDatabase.getDatabase().presentationWithLogsDAO();
            this.presentationLog = presentationLog;
        }

        /**
         * Returns null because the Void result carries nothing; the log object passes to deleteLog
         * unchanged.
         */
        @Override
        protected Void doInBackground(final Void... params)  {
            Log.i(TAG, "DeleteOneLogFromPresentationAsyncTask doInBackground... ");
            presentationWithLogsDAO.deleteLog(presentationLog);
            return null;
        }
    }

    /**
     * The Long result type is never filled: doInBackground always returns null.
     */
    public static class UpdateOneLogForPresentationAsyncTask extends AsyncTask<Void, Void, Long> {
        private final PresentationWithLogsDAO presentationWithLogsDAO;
        final PresentationLog presentationLog;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public UpdateOneLogForPresentationAsyncTask(Presentation presentation, PresentationLog presentationLog){
            this.presentationWithLogsDAO = AppDatabase.getDatabase().presentationWithLogsDAO();
            this.presentation = presentation;
            this.presentationLog = presentationLog;
        }

        @Override
        protected Long doInBackground(final Void... params)  {
            Log.i(TAG, "InsertOneLogForPresentationAsyncTask doInBackground... ");
            // Mutates the caller's PresentationLog, so the caller sees the new logged presentation
            // id afterwards, and an update can move a log from one presentation to another.
            presentationLog.setLoggedPresentationId(presentation.getPresentationId());
            presentationWithLogsDAO.updateLog(presentationLog);
            return null;
        }
    }

    /**
     * Yields, as its result, the value insertLog returns, for example the new row id when the DAO
     * returns a long.
     */
    public static class InsertOneLogForPresentationAsyncTask extends AsyncTask<Void, Void, Long> {
        private final PresentationWithLogsDAO presentationWithLogsDAO;
        final PresentationLog presentationLog;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public InsertOneLogForPresentationAsyncTask(Presentation presentation, PresentationLog presentationLog){
            this.presentationWithLogsDAO = AppDatabase.getDatabase().presentationWithLogsDAO();
            this.presentation = presentation;
            this.presentationLog = presentationLog;
        }

        @Override
        protected Long doInBackground(final Void... params)  {
            Log.i(TAG, "InsertOneLogForPresentationAsyncTask doInBackground... ");
            // The id must be stamped before insertLog so that the stored row points at this
            // presentation; for a presentation with id 4, the log is written with
            // loggedPresentationId 4.
            presentationLog.setLoggedPresentationId(presentation.getPresentationId());
            return presentationWithLogsDAO.insertLog(presentationLog);
        }
    }

    /**
     * Background variant of GetAllPresentationsWithLogsSync; its log message uses the by-id task's
     * name.
     */
    public static class GetAllPresentationsWithLogsAsyncTask extends AsyncTask<Void, Void, List<PresentationWithLogs>> {
        private final PresentationWithLogsDAO presentationWithLogsDAO;

        @SuppressWarnings("deprecation")
        public GetAllPresentationsWithLogsAsyncTask(){
            this.presentationWithLogsDAO = AppDatabase.getDatabase().presentationWithLogsDAO();
        }

        @Override
        protected List<PresentationWithLogs> doInBackground(final Void... params)  {
            Log.i(TAG, "GetPresentationByIdWithLogsAsyncTask doInBackground... ");
            return presentationWithLogsDAO.getPresentationsWithLogs();
        }
    }

    public static class GetPresentationByIdWithLogsAsyncTask extends AsyncTask<Void, Void, PresentationWithLogs> {
        private final PresentationWithLogsDAO presentationWithLogsDAO;
        /**
         * Copied at construction, so changing the caller's variable later does not affect which
         * presentation is loaded.
         */
        final long presentationId;

        @SuppressWarnings("deprecation")
        public GetPresentationByIdWithLogsAsyncTask(long presentationId){
            this.presentationWithLogsDAO = AppDatabase.getDatabase().presentationWithLogsDAO();
            this.presentationId = presentationId;
        }

        @Override
        protected PresentationWithLogs doInBackground(final Void... params)  {
            Log.i(TAG, "GetPresentationByIdWithLogsAsyncTask doInBackground... ");
            // Returns whatever the DAO gives for that id, so the caller's result handling receives
            // that value as it is.
            return presentationWithLogsDAO.getPresentationByIdWithLogs(presentationId);
        }
    }

    /****************************** End PresentationWithLogs DAO *******************************/


    /***************************** PresentationWithContacts DAO *******************************/

    public static class GetPresentationByIdWithContactsAsyncTask extends AsyncTask<Void, Void, PresentationWithContacts> {
        /**
         * Captured on the constructing thread; only getPresentationByIdWithContacts runs off it.
         */
        private final PresentationWithContactsDAO presentationWithContactsDAO;
        final long presentationId;

        @SuppressWarnings("deprecation")
        public GetPresentationByIdWithContactsAsyncTask(long presentationId){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
            this.presentationId = presentationId;
        }

        @Override
        protected PresentationWithContacts doInBackground(final Void... params)  {
            Log.i(TAG, "GetPresentationByIdWithContactsAsyncTask doInBackground... ");
            return presentationWithContactsDAO.getPresentationByIdWithContacts(presentationId);
        }
    }

    /**
     * Background variant of GetAllPresentationsWithContactsSync.
     */
    public static class GetAllPresentationsWithContactsAsyncTask extends AsyncTask<Void, Void, List<PresentationWithContacts>> {
        private final PresentationWithContactsDAO presentationWithContactsDAO;

        @SuppressWarnings("deprecation")
        public GetAllPresentationsWithContactsAsyncTask(){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
        }

        @Override
        protected List<PresentationWithContacts> doInBackground(final Void... params)  {
            Log.i(TAG, "GetAllPresentationsWithContactsAsyncTask doInBackground... ");
            return presentationWithContactsDAO.getPresentationsWithContacts();
        }
    }

    /**
     * Identifies the link only by the presentation id and the contact id, read from the two
     * objects when the task runs rather than when it is built.
     */
    public static class DeleteOneContactForPresentationAsyncTask extends AsyncTask<Void, Void, Void> {
        private final PresentationWithContactsDAO presentationWithContactsDAO;
        final Contact contact;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public DeleteOneContactForPresentationAsyncTask(Presentation presentation, Contact contact){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
            this.presentation = presentation;
            this.contact = contact;
        }

        @Override
        protected Void doInBackground(final Void... params)  {
            Log.i(TAG, "UpdateOneContactForPresentationAsyncTask doInBackground... ");
            // Both getters are called here in the background, so setting either id after
            // construction but before execute changes which link is removed.
            presentationWithContactsDAO.deleteContactFromPresentation(presentation.getPresentationId(), contact.getContactId());
            return null;
        }
    }

    /**
     * Re-points one presentation-contact link from oldContact to newContact, identified by three
     * ids.
     */
    public static class UpdateOneContactForPresentationAsyncTask extends AsyncTask<Void, Void, Void> {
        private final PresentationWithContactsDAO presentationWithContactsDAO;
        final Contact oldContact;
        final Contact newContact;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public UpdateOneContactForPresentationAsyncTask(Presentation presentation, Contact oldContact, Contact newContact){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
            this.presentation = presentation;
            this.oldContact = oldContact;
            this.newContact = newContact;
        }

        @Override
        protected Void doInBackground(final Void... params)  {
            Log.i(TAG, "UpdateOneContactForPresentationAsyncTask doInBackground... ");
            // Example: presentation 7, old contact 3 and new contact 5 reach the DAO as (7, 3, 5).
            presentationWithContactsDAO.updateContactInPresentation(presentation.getPresentationId(), oldContact.getContactId(), newContact.getContactId());
            return null;
        }
    }

    /**
     * Same DAO call as DeleteOnePresentationWithContactsSync, moved to a background thread.
     */
    public static class DeleteOnePresentationWithContactsAsyncTask extends AsyncTask<Void, Void, Void> {
        private final PresentationWithContactsDAO presentationWithContactsDAO;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public DeleteOnePresentationWithContactsAsyncTask(Presentation presentation){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
            this.presentation = presentation;
        }

        @Override
        protected Void doInBackground(final Void... params)  {
            Log.i(TAG, "DeleteOnePresentationWithContactsAsyncTask doInBackground... ");
            presentationWithContactsDAO.deletePresentation(presentation.getPresentationId());
            return null;
        }
    }

    /***************************** End PresentationWithContacts DAO *******************************/

    /***************************** Presentation DAO *******************************/
    public static class DeleteOnePresentationAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Works with the entity object rather than an id, matching DeleteOnePresentationSync.
         */
        private final PresentationDAO presentationDAO;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public DeleteOnePresentationAsyncTask(Presentation presentation){
            this.presentationDAO = AppDatabase.getDatabase().presentationDAO();
            this.presentation = presentation;
        }

        @Override
        protected Void doInBackground(final Void... params)  {
            Log.i(TAG, "DeleteOnePresentationAsyncTask doInBackground... ");
            presentationDAO.deletePresentations(presentation);
            return null;
        }
    }

    /**
     * Passes the caller's Presentation to updatePresentations as it is, with whatever field values
     * it holds when doInBackground runs.
     */
    public static class UpdateOnePresentationAsyncTask extends AsyncTask<Void, Void, Void> {
        private final PresentationDAO presentationDAO;
        final Presentation presentation;
        @SuppressWarnings("deprecation")
        public UpdateOnePresentationAsyncTask(Presentation presentation){
            this.presentationDAO = AppDatabase.getDatabase().presentationDAO();
            this.presentation = presentation;
        }

        @Override
        protected Void doInBackground(final Void... params)  {
            Log.i(TAG, "UpdateOnePresentationAsyncTask doInBackground... ");
            presentationDAO.updatePresentations(presentation);
            return null;
        }
    }

    /**
     * Result is the value insertPresentation returns, which callers can use as the new
     * presentation's id before linking contacts or logs to it.
     */
    public static class InsertOnePresentationAsyncTask extends AsyncTask<Void, Void, Long> {
        final Presentation presentation;
        private final PresentationDAO presentationDAO;
        @SuppressWarnings("deprecation")
        public InsertOnePresentationAsyncTask(Presentation presentation){
            this.presentationDAO = AppDatabase.getDatabase().presentationDAO();
            this.presentation = presentation;
        }

        @Override
        protected Long doInBackground(final Void... params)  {
            Log.i(TAG, "InsertOnePresentationAsyncTask doInBackground... ");
            return presentationDAO.insertPresentation(presentation);
        }
    }

    /**
     * Adds one cross-reference row per contact for a single presentation; the Long result is
     * always null.
     */
    public static class InsertContactsForPresentationAsyncTask extends AsyncTask<Void, Void, Long> {
        final Presentation presentation;
        final List<Contact> contacts;
        private final PresentationWithContactsDAO presentationWithContactsDAO;
        @SuppressWarnings("deprecation")
        public InsertContactsForPresentationAsyncTask(Presentation presentation, List<Contact> contacts){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
            this.presentation = presentation;
            this.contacts = contacts;
        }

        @Override
        protected Long doInBackground(final Void... params)  {
            Log.i(TAG, "InsertContactsForPresentationAsyncTask doInBackground... ");
            // An empty list inserts nothing. No transaction wraps the loop here, so if one insert
            // throws, the links inserted before it remain and the exception ends the task.
            for (Contact contact : contacts) {
                // Example: presentation 7 with contacts 3 and 5 yields the rows (7, 3) and (7, 5).
                PresentationContactCrossRef presentationContactCrossRef = new PresentationContactCrossRef(presentation.getPresentationId(), contact.getContactId());
                presentationWithContactsDAO.insertPresentationContact(presentationContactCrossRef);
            }

            return null;
        }
    }

    /**
     * Single-link version of InsertContactsForPresentationAsyncTask, except that it catches
     * failures instead of letting them end the task.
     */
    public static class InsertOneContactForPresentationAsyncTask extends AsyncTask<Void, Void, Long> {
        final Presentation presentation;
        final Contact contact;
        private final PresentationWithContactsDAO presentationWithContactsDAO;
        @SuppressWarnings("deprecation")
        public InsertOneContactForPresentationAsyncTask(Presentation presentation, Contact contact){
            this.presentationWithContactsDAO = AppDatabase.getDatabase().presentationWithContactsDAO();
            this.presentation = presentation;
            this.contact = contact;
        }

        @Override
        protected Long doInBackground(final Void... params)  {
            Log.i(TAG, "InsertOneContactForPresentationAsyncTask doInBackground... ");

            // Any exception, including one from a null presentation or contact or one raised by
            // the insert, is printed and swallowed, so the result is null whether or not the row
            // was written.
            try {
                PresentationContactCrossRef presentationContactCrossRef = new PresentationContactCrossRef(presentation.getPresentationId(), contact.getContactId());
                presentationWithContactsDAO.insertPresentationContact(presentationContactCrossRef);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }
    }

    /**
     * The id is fixed at construction; doInBackground returns the DAO's result for it to the
     * caller's result handling.
     */
    public static class GetOnePresentationAsyncTask extends AsyncTask<Void, Void, Presentation> {
        private final PresentationDAO presentationDAO;
        private final long presentationId;
        @SuppressWarnings("deprecation")
        public GetOnePresentationAsyncTask(long presentationId){
            this.presentationDAO = AppDatabase.getDatabase().presentationDAO();
            this.presentationId = presentationId;
        }

        @Override
        protected Presentation doInBackground(final Void... params)  {
            Log.i(TAG, "GetOnePresentationAsyncTask doInBackground... ");
            // Whatever loadPresentationById yields for this id becomes the task's result, passed
            // on as it is.
            return presentationDAO.loadPresentationById(presentationId);
        }
    }

    /**
     * Loads plain Presentation rows without logs or contacts attached, unlike the two other
     * get-all tasks.
     */
    public static class GetAllPresentationsAsyncTask extends AsyncTask<Void, Void, List<Presentation>> {
        private final PresentationDAO presentationDAO;

        @SuppressWarnings("deprecation")
        public GetAllPresentationsAsyncTask(){
            this.presentationDAO = AppDatabase.getDatabase().presentationDAO();
        }

        @Override
        protected List<Presentation> doInBackground(final Void... params)  {
            Log.i(TAG, "GetAllPresentationsAsyncTask doInBackground... ");
            // Returns the DAO's list as it is, to the caller's result handling.
            return presentationDAO.getAllPresentations();
        }
    }
    /***************************** End Presentation DAO *******************************/
}
