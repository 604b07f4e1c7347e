/*
 * Wraps Room DAO access for contact groups, the contacts inside them and their reminders. Most
 * operations are AsyncTask subclasses: each looks up its DAO from AppDatabase.getDatabase() when
 * the task object is constructed, then makes one or a few DAO calls in doInBackground. Callers
 * either fire a task with execute() or block on execute().get() for its result, as
 * getAllContactGroups does. A handful of static methods call the DAOs directly on the caller's
 * thread instead. Group removal is the one multi-step flow: its constructor waits for two lookup
 * tasks, and its background step then deletes contact data, the group and its reminder in that
 * order.
 */
package contact.reminder.services;

import android.os.AsyncTask;
import android.util.Log;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contact.ContactDAO;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroup.ContactGroupDAO;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContactsDAO;
import contact.reminder.room.entities.link.LinkDAO;
import contact.reminder.room.entities.log.LogDAO;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminder.ReminderDAO;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroupDAO;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ContactGroupsService {

    /**
     * Tag for every log line written by the nested tasks, which reach it as a static field of the
     * enclosing class.
     */
    private static final String TAG = ContactGroupsService.class.getSimpleName();

    /**
     * Lazily created shared instance; the service holds no other state, so all instances would
     * behave the same.
     */
    private static ContactGroupsService INSTANCE;

    /**
     * Creates the instance on the first call while the field is still null, and returns that same
     * object on later calls.
     */
    public static ContactGroupsService getInstance() {
        if (INSTANCE == null) {
            synchronized(ContactGroupsService.class) {
                INSTANCE = new ContactGroupsService();
            }
        }
        return INSTANCE;
    }

    /**
     * Runs the query on a background thread but blocks the calling thread in get() until it
     * finishes. Returns null, not an empty list, when the wait is interrupted or the query throws,
     * so callers must check for both null and empty.
     */
    public List<ContactGroup> getAllContactGroups() {
        ContactGroupsService.GetAllContactGroupsAsyncTask getAllContactGroupsAsyncTask = new ContactGroupsService.GetAllContactGroupsAsyncTask();
        try {
            return getAllContactGroupsAsyncTask.execute().get();
        }  catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Queries directly on the calling thread with no task involved, so the caller picks the thread
     * on which the database is touched.
     */
    public static ContactGroupWithContacts GetContactGroupByIdWithContactsAsyncTask(int contactGroupId) {
        return AppDatabase.getDatabase().contactGroupWithContactsDAO().getContactGroupByIdWithContacts(contactGroupId);
    }

    /**
     * The argument goes straight to getReminderByIdWithContactGroup.
     * RemoveOneContactGroupAsyncTask passes a group's reminder id to the same query, through the
     * task form of this lookup.
     */
    public static ReminderWithContactGroup GetContactGroupByIdWithReminder(int contactGroupId) {
        return AppDatabase.getDatabase().reminderWithContactGroupDAO().getReminderByIdWithContactGroup(contactGroupId);
    }

    /**
     * Stamps the group's id onto the passed Contact before inserting, so the stored row points at
     * the group. The caller's Contact object is changed in place. Returns whatever insertContact
     * returns.
     */
    public static long InsertOneContactForContactGroup(ContactGroup contactGroup, Contact contact) {
        ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        contact.setContactGroupId(contactGroup.getId());
        return contactGroupWithContactsDAO.insertContact(contact);
    }

    /**
     * Like InsertOneContactForContactGroup but updates the row instead, and reads the group id
     * from the public id field. It returns true on every normal exit; a DAO failure shows up only
     * as an exception.
     */
    public static boolean UpdateOneContactForContactGroupSyncTask(ContactGroup contactGroup, Contact contact) {
        ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        contact.setContactGroupId(contactGroup.id);
        contactGroupWithContactsDAO.updateContact(contact);
        return true;
    }

    /**
     * Writes the contact as it stands; the caller must already have set the new group id on it.
     */
    public static void UpdateOneContactGroupIdSync(Contact contact) {
        ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        contactGroupWithContactsDAO.updateContact(contact);
    }

    /**
     * Deletes one contact row in the background. Because the DAO is fetched in a field
     * initializer, it is obtained on the thread that constructs the task, not on the background
     * thread.
     */
    public static class DeleteOneContactFromContactGroupAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        final Contact contact;

        public DeleteOneContactFromContactGroupAsyncTask(Contact contact) {
            this.contact = contact;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "DeleteOneContactFromContactGroupAsyncTask doInBackground... ");
            // A null contact makes the task a no-op instead of passing null to the DAO.
            if(this.contact != null) {
                contactGroupWithContactsDAO.deleteContact(this.contact);
            }
            return null;
        }
    }

    /**
     * Moves a contact to another group. The caller's Contact object is changed on the background
     * thread, so reading its group id before the task completes may still show the old value.
     */
    public static class UpdateOneContactGroupIdAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        final Contact contact;
        final int newContactGroupId;

        public UpdateOneContactGroupIdAsyncTask(Contact contact, int newContactGroupId) {
            this.contact = contact;
            this.newContactGroupId = newContactGroupId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "UpdateOneContactGroupIdAsyncTask doInBackground... ");
            this.contact.setContactGroupId(this.newContactGroupId);
            this.contactGroupWithContactsDAO.updateContact(this.contact);
            return null;
        }
    }

    /**
     * Background form of UpdateOneContactForContactGroupSyncTask, with no result reported back.
     */
    public static class UpdateOneContactForContactGroupAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        final ContactGroup contactGroup;
        final Contact contact;

        public UpdateOneContactForContactGroupAsyncTask(ContactGroup contactGroup, Contact contact) {
            this.contactGroup = contactGroup;
            this.contact = contact;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "UpdateOneContactForContactGroupAsyncTask doInBackground... ");
            this.contact.setContactGroupId(this.contactGroup.id);
            this.contactGroupWithContactsDAO.updateContact(this.contact);
            return null;
        }
    }

    /**
     * Background form of InsertOneContactForContactGroup; the Long result is insertContact's
     * return value, which a caller can obtain through get().
     */
    public static class InsertOneContactForContactGroupAsyncTask extends AsyncTask<Void, Void, Long> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        final ContactGroup contactGroup;
        final Contact contact;

        public InsertOneContactForContactGroupAsyncTask(ContactGroup contactGroup, Contact contact) {
            this.contactGroup = contactGroup;
            this.contact = contact;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            Log.i(TAG, "InsertOneContactForContactGroupAsyncTask doInBackground... ");
            this.contact.setContactGroupId(this.contactGroup.id);
            return this.contactGroupWithContactsDAO.insertContact(this.contact);
        }
    }

    /**
     * Stamps the group id on every contact, then inserts them all in a single insertContacts call.
     * An empty list skips the loop and still makes that call; a null list throws in the loop.
     */
    public static class InsertContactsForContactGroupAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        final ContactGroup contactGroup;
        final List<Contact> contacts;

        public InsertContactsForContactGroupAsyncTask(ContactGroup contactGroup, List<Contact> contacts) {
            this.contactGroup = contactGroup;
            this.contacts = contacts;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "InsertContactsForContactGroupAsyncTask doInBackground... ");
            for(Contact contact: this.contacts) {
                contact.setContactGroupId(this.contactGroup.id);
            }
            this.contactGroupWithContactsDAO.insertContacts(this.contacts);
            return null;
        }
    }

    /**
     * Sets the position on the group object and then writes the whole group row, so any other
     * unsaved changes on that object are stored too.
     */
    public static class UpdateOneContactGroupPositionAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();
        final ContactGroup contactGroup;
        final int position;

        public UpdateOneContactGroupPositionAsyncTask(ContactGroup contactGroup, int position) {
            this.contactGroup=contactGroup;
            this.position=position;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "UpdateOneContactGroupAsyncTask doInBackground... ");
            this.contactGroup.setPosition(this.position);
            // Logs the title and the new position so reorderings can be traced one group at a
            // time.
            Log.i(TAG, "contactGroup: " + contactGroup.getTitle() + " position: " + this.position);
            this.contactGroupDAO.updateContactGroups(this.contactGroup);
            return null;
        }
    }

    /**
     * Deletes a group together with its contacts, their links and logs, and its reminder. The
     * result is true only when the deletes ran.
     */
    public static class RemoveOneContactGroupAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Filled in doInBackground from the lookups made in the constructor.
         */
        List<Contact> contactList;
        Reminder reminder;
        ReminderWithContactGroup reminderWithContactGroup;
        ContactGroupWithContacts contactGroupWithContacts;

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();
        private final ContactDAO contactDAO = AppDatabase.getDatabase().contactDAO();
        private final ReminderDAO reminderDAO = AppDatabase.getDatabase().reminderDAO();
        private final LinkDAO linkDAO = AppDatabase.getDatabase().linkDAO();
        private final LogDAO logDAO = AppDatabase.getDatabase().logDAO();
        final ContactGroup contactGroup;

        /**
         * The constructor blocks the calling thread twice, once for each lookup task's get(). A
         * failed lookup leaves its field null, which later makes doInBackground return false
         * without deleting anything.
         */
        public RemoveOneContactGroupAsyncTask(ContactGroup contactGroup) {
            this.contactGroup=contactGroup;
            try {
                // The long reminder id is narrowed to int. An id above Integer.MAX_VALUE wraps
                // around, for example 2147483648 becomes -2147483648, so a different id would be
                // queried.
                reminderWithContactGroup = new ContactGroupsService.GetContactGroupByIdWithReminderAsyncTask((int) contactGroup.getReminderId()).execute().get();
            } catch (ExecutionException | InterruptedException e) {
                reminderWithContactGroup = null;
            }
            try {
                contactGroupWithContacts = new ContactGroupsService.GetContactGroupByIdWithContactsAsyncTask(contactGroup.getId()).execute().get();
            } catch (ExecutionException | InterruptedException e) {
                contactGroupWithContacts = null;
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.i(TAG, "RemoveOneContactGroupAsyncTask doInBackground... ");
            // Both lookups must have produced non-null results before anything is deleted. If
            // either is missing, nothing is removed and the task reports false.
            if(reminderWithContactGroup != null && contactGroupWithContacts != null) {
                reminder = reminderWithContactGroup.reminder;
                contactList = contactGroupWithContacts.contacts;
                // A group with no contacts skips the loop, but the group and its reminder are
                // still deleted below.
                if (contactList != null && contactList.size() > 0) {
                    for (Contact contact : contactList) {
                        // Each contact's links and logs are removed by contact id before the
                        // contact row itself.
                        this.linkDAO.deleteLinks(contact.getContactId());
                        this.logDAO.deleteLogs(contact.getContactId());
                        this.contactDAO.deleteContacts(contact.getContactId());
                    }
                }
                // The order is: per-contact links, logs and the contact itself, then the group,
                // then its reminder. Each step is a separate DAO call.
                this.contactGroupDAO.deleteContactGroups(this.contactGroup);
                // The relation may carry no reminder; in that case only the group is removed.
                if (reminder != null) {
                    this.reminderDAO.deleteReminders(reminder);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Writes the given group object in full, replacing the stored row's fields with the object's
     * current values.
     */
    public static class UpdateOneContactGroupAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();
        final ContactGroup contactGroup;

        public UpdateOneContactGroupAsyncTask(ContactGroup contactGroup){
            this.contactGroup=contactGroup;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "UpdateOneContactGroupAsyncTask doInBackground... ");
            this.contactGroupDAO.updateContactGroups(this.contactGroup);
            return null;
        }
    }

    /**
     * Returns getMaxPosition's value boxed as an Integer, for callers to read through get().
     */
    public static class GetContactGroupMaxPositionAsyncTask extends AsyncTask<Void, Void, Integer> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();

        @Override
        protected Integer doInBackground(Void... voids) {
            Log.i(TAG, "GetContactGroupMaxPositionAsyncTask doInBackground... ");
            return this.contactGroupDAO.getMaxPosition();
        }
    }

    /**
     * Returns the highest stored group id as reported by getMaxId.
     */
    public static class GetContactGroupMaxIdAsyncTask extends AsyncTask<Void, Void, Long> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();

        @Override
        protected Long doInBackground(Void... voids) {
            Log.i(TAG, "GetContactGroupMaxIdAsyncTask doInBackground... ");
            return contactGroupDAO.getMaxId();
        }
    }

    /**
     * Reports no result, so a caller that needs the new group's id has to query it separately, for
     * example with GetContactGroupMaxIdAsyncTask.
     */
    public static class InsertOneContactGroupAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();
        final ContactGroup contactGroup;

        public InsertOneContactGroupAsyncTask(ContactGroup contactGroup){
            this.contactGroup=contactGroup;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "InsertOneContactGroupAsyncTask doInBackground... ");
            this.contactGroupDAO.insertContactGroups(this.contactGroup);
            return null;
        }
    }

    /**
     * Returns the highest stored reminder id as reported by getMaxId.
     */
    public static class GetReminderMaxIdAsyncTask extends AsyncTask<Void, Void, Long> {

        private final ReminderDAO reminderDAO = AppDatabase.getDatabase().reminderDAO();

        @Override
        protected Long doInBackground(Void... voids) {
            Log.i(TAG, "GetReminderMaxIdAsyncTask doInBackground... ");
            return this.reminderDAO.getMaxId();
        }
    }

    /**
     * Deletes by id alone, so the caller does not need a loaded Reminder object.
     */
    public static class RemoveOneReminderAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ReminderDAO reminderDAO = AppDatabase.getDatabase().reminderDAO();
        final long reminderId;

        public RemoveOneReminderAsyncTask(long reminderId) {
            this.reminderId = reminderId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "RemoveOneReminderAsyncTask doInBackground... ");
            this.reminderDAO.deleteReminder(this.reminderId);
            return null;
        }
    }

    /**
     * Writes the given reminder object in full over the stored row.
     */
    public static class UpdateOneReminderAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ReminderDAO reminderDAO = AppDatabase.getDatabase().reminderDAO();
        final Reminder reminder;

        public UpdateOneReminderAsyncTask(Reminder reminder){
            this.reminder=reminder;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i(TAG, "UpdateOneReminderAsyncTask doInBackground... ");
            this.reminderDAO.updateReminders(this.reminder);
            return null;
        }
    }

    /**
     * The result is not the insert's own return value. It comes from a second query for the
     * highest reminder id, made after the insert, so it names the new row only as long as no
     * insert with a higher id lands between the two calls.
     */
    public static class InsertOneReminderAsyncTask extends AsyncTask<Void, Void, Long> {

        private final ReminderDAO reminderDAO = AppDatabase.getDatabase().reminderDAO();
        final Reminder reminder;

        public InsertOneReminderAsyncTask(Reminder reminder){
            this.reminder=reminder;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            Log.i(TAG, "InsertOneReminderAsyncTask doInBackground... ");
            this.reminderDAO.insertReminders(this.reminder);
            return this.reminderDAO.getMaxId();
        }
    }

    /**
     * Passes its constructor argument to getReminderByIdWithContactGroup. The removal task
     * supplies a group's reminder id here.
     */
    public static class GetContactGroupByIdWithReminderAsyncTask extends AsyncTask<Void, Void, ReminderWithContactGroup> {

        private final ReminderWithContactGroupDAO reminderWithContactGroupDAO = AppDatabase.getDatabase().reminderWithContactGroupDAO();
        final int contactGroupId;

        public GetContactGroupByIdWithReminderAsyncTask(int contactGroupId) {
            this.contactGroupId = contactGroupId;
        }

        @Override
        protected ReminderWithContactGroup doInBackground(Void... voids) {
            Log.i(TAG, "GetContactGroupByIdWithReminderAsyncTask doInBackground... ");
            return this.reminderWithContactGroupDAO.getReminderByIdWithContactGroup(this.contactGroupId);
        }
    }

    /**
     * Loads one group with its contacts by group id; RemoveOneContactGroupAsyncTask waits on this
     * task in its constructor.
     */
    public static class GetContactGroupByIdWithContactsAsyncTask extends AsyncTask<Void, Void, ContactGroupWithContacts> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();
        final int contactGroupId;

        public GetContactGroupByIdWithContactsAsyncTask(int contactGroupId) {
            this.contactGroupId = contactGroupId;
        }

        @Override
        protected ContactGroupWithContacts doInBackground(Void... voids) {
            Log.i(TAG, "GetContactGroupByIdWithContactsAsyncTask doInBackground... ");
            return this.contactGroupWithContactsDAO.getContactGroupByIdWithContacts(this.contactGroupId);
        }
    }

    /**
     * Loads every group together with its contacts in one DAO call.
     */
    public static class GetAllContactGroupsWithContactsAsyncTask extends AsyncTask<Void, Void, List<ContactGroupWithContacts>> {

        private final ContactGroupWithContactsDAO contactGroupWithContactsDAO = AppDatabase.getDatabase().contactGroupWithContactsDAO();

        @Override
        protected List<ContactGroupWithContacts> doInBackground(Void... voids) {
            Log.i(TAG, "GetAllContactGroupsAsyncTask doInBackground... ");
            return this.contactGroupWithContactsDAO.getContactGroupsWithContacts();
        }
    }

    /**
     * The task that getAllContactGroups executes and waits on.
     */
    public static class GetAllContactGroupsAsyncTask extends AsyncTask<Void, Void, List<ContactGroup>> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();

        @Override
        protected List<ContactGroup> doInBackground(Void... voids) {
            Log.i(TAG, "GetAllContactGroupsAsyncTask doInBackground... ");
            return this.contactGroupDAO.getAllContactGroups();
        }
    }

    /**
     * Loads a single group by id through loadOneContactGroupById and returns it as the task
     * result.
     */
    public static class GetOneContactGroupAsyncTask extends AsyncTask<Void, Void, ContactGroup> {

        private final ContactGroupDAO contactGroupDAO = AppDatabase.getDatabase().contactGroupDAO();
        private final int contactGroupId;

        public GetOneContactGroupAsyncTask(int contactGroupId) {
            this.contactGroupId = contactGroupId;
        }

        @Override
        protected ContactGroup doInBackground(Void... voids) {
            Log.i(TAG, "GetOneContactGroupAsyncTask doInBackground... ");
            return this.contactGroupDAO.loadOneContactGroupById(this.contactGroupId);
        }
    }
}
