/*
 * A Room database that maps contacts, groups, reminders, link types, logs and presentations. It
 * keeps a shared instance, obtained through DatabaseProvider, and exposes a DAO accessor for each
 * table or relation. prepopulateDB writes fixed seed rows into a given database in three steps:
 * twelve reminders, then sixteen contact groups in the app's current language, then twelve link
 * types. Seed ids are hard-coded. Contact groups 1–12 carry the matching reminder number 1–12 as
 * their last argument, and groups 13–16 carry -1L there. Date and string-list columns go through
 * Converters.
 */
package contact.reminder.room;

import android.util.Log;

import androidx.room.Database;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import contact.reminder.application.ContactReminderApplication;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contact.ContactDAO;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroup.ContactGroupDAO;
import contact.reminder.room.entities.contactGroup.ContactGroupInfosDefault;
import contact.reminder.room.entities.contactGroup.ContactGroupInfosENDefault;
import contact.reminder.room.entities.contactGroup.ContactGroupNamesDefault;
import contact.reminder.room.entities.contactGroup.ContactGroupNamesENDefault;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContactsDAO;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinksDAO;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogsDAO;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkDAO;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeDAO;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.room.entities.log.LogDAO;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.log.presentation.PresentationLogDAO;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationDAO;
import contact.reminder.room.entities.presentation.presentationWithLogs.PresentationWithLogsDAO;
import contact.reminder.room.entities.presentationWithContacts.PresentationContactCrossRef;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContactsDAO;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.room.entities.reminder.ReminderDAO;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroupDAO;
import contact.reminder.ui.settings.additional.language.LanguageEnum;

import java.util.Date;

@Database(entities = {Contact.class, ContactGroup.class, Reminder.class, Link.class, LinkType.class, contact.reminder.room.entities.log.Log.class,
        Presentation.class, PresentationLog.class, PresentationContactCrossRef.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
    // Declared abstract so that Room provides the body; the DAO accessors at the end of the class
    // follow the same pattern.
    public abstract ContactDAO contactDAO();

    // Process-wide cache, read and replaced only by getDatabase.
    private static AppDatabase INSTANCE;
    private static final String TAG = AppDatabase.class.getSimpleName();

    /**
     * Cached while open; once closed (a backup closes it) the next call takes a new one. The
     * instance comes from DatabaseProvider rather than being built here.
     */
    public static AppDatabase getDatabase() {
        if (INSTANCE == null || !INSTANCE.isOpen()) {
            synchronized (AppDatabase.class) {
                INSTANCE = DatabaseProvider.getInstance().getAppDatabase();
            }
        }
        return INSTANCE;
    }

    // Seeds the database passed in, not this instance's own tables. The order is reminders, then
    // contact groups, then link types. Every helper inserts rows with explicit ids, so a second
    // run on the same database repeats those keys, and the result depends on the DAO insert
    // methods.
    public void prepopulateDB(AppDatabase appDatabase) {
        addReminders(appDatabase);
        addContactGroups(appDatabase);
        addLinkTypes(appDatabase);
    }

    // Inserts sixteen groups whose first and third arguments both equal the id, from 1 to 16; only
    // the source of the name and info text depends on the language.
    private void addContactGroups(AppDatabase appDatabase) {
        android.util.Log.i(TAG, "addContactGroups in progress... ");

        // Taken from the argument database, so the groups land wherever prepopulateDB was pointed.
        ContactGroupDAO contactGroupDAO = appDatabase.contactGroupDAO();

        // Read at call time; any value other than PL or EN matches neither branch and leaves the
        // group table unseeded.
        LanguageEnum languageEnum = ContactReminderApplication.getLanguageEnum();

        // Both branches insert the same ids and numbers. The PL branch takes names and info from
        // ContactGroupNamesDefault and ContactGroupInfosDefault, and the EN branch from their EN
        // counterparts.
        if (languageEnum == LanguageEnum.PL) {
            // contactGroups
            contactGroupDAO.insertContactGroups(new ContactGroup(1, ContactGroupNamesDefault.BASE_STRANGERS, 1, ContactGroupInfosDefault.BASE_STRANGERS_INFO.getContactGroupInfo(), 1));
            contactGroupDAO.insertContactGroups(new ContactGroup(2, ContactGroupNamesDefault.FIRST_CONTACT, 2, ContactGroupInfosDefault.FIRST_CONTACT_INFO.getContactGroupInfo(), 2));
            contactGroupDAO.insertContactGroups(new ContactGroup(3, ContactGroupNamesDefault.WARMING_RELATIONSHIP, 3, ContactGroupInfosDefault.WARMING_RELATIONSHIP_INFO.getContactGroupInfo(), 3));
            contactGroupDAO.insertContactGroups(new ContactGroup(4, ContactGroupNamesDefault.CLOSE_FRIENDS, 4, ContactGroupInfosDefault.CLOSE_FRIENDS_INFO.getContactGroupInfo(), 4));
            contactGroupDAO.insertContactGroups(new ContactGroup(5, ContactGroupNamesDefault.FRIENDS_AND_FAMILY, 5, ContactGroupInfosDefault.FRIENDS_AND_FAMILY_INFO.getContactGroupInfo(), 5));
            contactGroupDAO.insertContactGroups(new ContactGroup(6, ContactGroupNamesDefault.ASK_QUESTION, 6, ContactGroupInfosDefault.ASK_QUESTION_INFO.getContactGroupInfo(), 6));
            contactGroupDAO.insertContactGroups(new ContactGroup(7, ContactGroupNamesDefault.CLOSED_CONTACTS, 7, ContactGroupInfosDefault.CLOSED_CONTACTS_INFO.getContactGroupInfo(), 7));
            contactGroupDAO.insertContactGroups(new ContactGroup(8, ContactGroupNamesDefault.PREARRANGED_PRESENTATION, 8, ContactGroupInfosDefault.PREARRANGED_PRESENTATION_INFO.getContactGroupInfo(), 8));
            contactGroupDAO.insertContactGroups(new ContactGroup(9, ContactGroupNamesDefault.AFTER_PRESENTATION, 9, ContactGroupInfosDefault.AFTER_PRESENTATION_INFO.getContactGroupInfo(), 9));
            contactGroupDAO.insertContactGroups(new ContactGroup(10, ContactGroupNamesDefault.CLIENTS, 10, ContactGroupInfosDefault.CLIENTS_INFO.getContactGroupInfo(), 10));
            contactGroupDAO.insertContactGroups(new ContactGroup(11, ContactGroupNamesDefault.NEW_PARTNER, 11, ContactGroupInfosDefault.NEW_PARTNER_INFO.getContactGroupInfo(), 11));
            contactGroupDAO.insertContactGroups(new ContactGroup(12, ContactGroupNamesDefault.LEADER, 12, ContactGroupInfosDefault.LEADER_INFO.getContactGroupInfo(), 12));
            // From group 13 on, the last argument is -1L instead of the group number. addReminders
            // creates ids only up to 12L, so groups 13–16 match no seeded reminder.
            contactGroupDAO.insertContactGroups(new ContactGroup(13, ContactGroupNamesDefault.SUPPORT, 13, ContactGroupInfosDefault.SUPPORT_INFO.getContactGroupInfo(), -1L));
            contactGroupDAO.insertContactGroups(new ContactGroup(14, ContactGroupNamesDefault.COMPANY, 14, ContactGroupInfosDefault.COMPANY_INFO.getContactGroupInfo(), -1L));
            contactGroupDAO.insertContactGroups(new ContactGroup(15, ContactGroupNamesDefault.EXPERTS, 15, ContactGroupInfosDefault.EXPERTS_INFO.getContactGroupInfo(), -1L));
            contactGroupDAO.insertContactGroups(new ContactGroup(16, ContactGroupNamesDefault.LINKS, 16, ContactGroupInfosDefault.LINKS_INFO.getContactGroupInfo(), -1L));
        } else if (languageEnum == LanguageEnum.EN) {
            // contactGroups
            contactGroupDAO.insertContactGroups(new ContactGroup(1, ContactGroupNamesENDefault.BASE_STRANGERS, 1, ContactGroupInfosENDefault.BASE_STRANGERS_INFO.getContactGroupInfo(), 1));
            contactGroupDAO.insertContactGroups(new ContactGroup(2, ContactGroupNamesENDefault.FIRST_CONTACT, 2, ContactGroupInfosENDefault.FIRST_CONTACT_INFO.getContactGroupInfo(), 2));
            contactGroupDAO.insertContactGroups(new ContactGroup(3, ContactGroupNamesENDefault.WARMING_RELATIONSHIP, 3, ContactGroupInfosENDefault.WARMING_RELATIONSHIP_INFO.getContactGroupInfo(), 3));
            contactGroupDAO.insertContactGroups(new ContactGroup(4, ContactGroupNamesENDefault.CLOSE_FRIENDS, 4, ContactGroupInfosENDefault.CLOSE_FRIENDS_INFO.getContactGroupInfo(), 4));
            contactGroupDAO.insertContactGroups(new ContactGroup(5, ContactGroupNamesENDefault.FRIENDS_AND_FAMILY, 5, ContactGroupInfosENDefault.FRIENDS_AND_FAMILY_INFO.getContactGroupInfo(), 5));
            contactGroupDAO.insertContactGroups(new ContactGroup(6, ContactGroupNamesENDefault.ASK_QUESTION, 6, ContactGroupInfosENDefault.ASK_QUESTION_INFO.getContactGroupInfo(), 6));
            contactGroupDAO.insertContactGroups(new ContactGroup(7, ContactGroupNamesENDefault.CLOSED_CONTACTS, 7, ContactGroupInfosENDefault.CLOSED_CONTACTS_INFO.getContactGroupInfo(), 7));
            contactGroupDAO.insertContactGroups(new ContactGroup(8, ContactGroupNamesENDefault.PREARRANGED_PRESENTATION, 8, ContactGroupInfosENDefault.PREARRANGED_PRESENTATION_INFO.getContactGroupInfo(), 8));
            contactGroupDAO.insertContactGroups(new ContactGroup(9, ContactGroupNamesENDefault.AFTER_PRESENTATION, 9, ContactGroupInfosENDefault.AFTER_PRESENTATION_INFO.getContactGroupInfo(), 9));
            contactGroupDAO.insertContactGroups(new ContactGroup(10, ContactGroupNamesENDefault.CLIENTS, 10, ContactGroupInfosENDefault.CLIENTS_INFO.getContactGroupInfo(), 10));
            contactGroupDAO.insertContactGroups(new ContactGroup(11, ContactGroupNamesENDefault.NEW_PARTNER, 11, ContactGroupInfosENDefault.NEW_PARTNER_INFO.getContactGroupInfo(), 11));
            contactGroupDAO.insertContactGroups(new ContactGroup(12, ContactGroupNamesENDefault.LEADER, 12, ContactGroupInfosENDefault.LEADER_INFO.getContactGroupInfo(), 12));
            // The same -1L rule as in the PL branch applies to groups 13–16 here.
            contactGroupDAO.insertContactGroups(new ContactGroup(13, ContactGroupNamesENDefault.SUPPORT, 13, ContactGroupInfosENDefault.SUPPORT_INFO.getContactGroupInfo(), -1L));
            contactGroupDAO.insertContactGroups(new ContactGroup(14, ContactGroupNamesENDefault.COMPANY, 14, ContactGroupInfosENDefault.COMPANY_INFO.getContactGroupInfo(), -1L));
            contactGroupDAO.insertContactGroups(new ContactGroup(15, ContactGroupNamesENDefault.EXPERTS, 15, ContactGroupInfosENDefault.EXPERTS_INFO.getContactGroupInfo(), -1L));
            contactGroupDAO.insertContactGroups(new ContactGroup(16, ContactGroupNamesENDefault.LINKS, 16, ContactGroupInfosENDefault.LINKS_INFO.getContactGroupInfo(), -1L));
        }
    }

    // Seeds twelve reminders with ids 1L–12L, in the same order as groups 1–12. Each id equals the
    // last argument that addContactGroups passes for the group of that number; for example, Closed
    // contacts is group 7 with 7, and reminder 7L.
    private void addReminders(AppDatabase appDatabase) {
        android.util.Log.i(TAG, "addReminders in progress... ");

        ReminderDAO reminderDAO = appDatabase.reminderDAO();

        // reminders
        reminderDAO.insertReminders(new Reminder(1L, 86400000L, 64800000L, 1, 4));       // Base Strangers
        reminderDAO.insertReminders(new Reminder(2L, 1209600000L, 64800000L, 2, 4));     // First Contact
        reminderDAO.insertReminders(new Reminder(3L, 1209600000L, 64800000L, 2, 4));     // Warming Relationship
        reminderDAO.insertReminders(new Reminder(4L, 1036800000L, 64800000L, 2, 4));     // Close Friends
        reminderDAO.insertReminders(new Reminder(5L, 1296000000L, 64800000L, 3, 4));     // Friends & family
        // The second argument goes as high as 5184000000L, which is above Integer.MAX_VALUE
        // (2147483647). Without the L suffix, 2592000000 or 5184000000 would not compile as int
        // literals.
        reminderDAO.insertReminders(new Reminder(6L, 2592000000L, 64800000L, 5, 4));     // Ask Question
        reminderDAO.insertReminders(new Reminder(7L, 5184000000L, 64800000L, 10, 4));    // Closed contacts
        // This row and New partner (11L) are the only ones whose last argument is 2 rather than 4;
        // this row alone has 0 as its fourth argument.
        reminderDAO.insertReminders(new Reminder(8L, 86400000L, 64800000L, 0, 2));       // Prearranged presentation
        reminderDAO.insertReminders(new Reminder(9L, 2592000000L, 64800000L, 5, 4));     // After presentation
        reminderDAO.insertReminders(new Reminder(10L, 604800000L, 64800000L, 1, 4));     // Clients
        reminderDAO.insertReminders(new Reminder(11L, 86400000L, 64800000L, 1, 2));      // New partner
        reminderDAO.insertReminders(new Reminder(12L, 604800000L, 64800000L, 1, 4));     // Leader

    }

    // Writes one row per listed LinkTypeEnum constant. The call order fixes each constant's id, so
    // EMAIL is 3L and LINKEDIN is 12L, and reordering the calls changes the stored ids.
    private void addLinkTypes(AppDatabase appDatabase) {
        android.util.Log.i(TAG, "addLinkTypes in progress... ");

        LinkTypeDAO linkTypeDAO = appDatabase.linkTypeDAO();
        linkTypeDAO.insertLinkTypes(new LinkType(1L, LinkTypeEnum.PHONE_CONTACT));
        linkTypeDAO.insertLinkTypes(new LinkType(2L, LinkTypeEnum.SMS));
        linkTypeDAO.insertLinkTypes(new LinkType(3L, LinkTypeEnum.EMAIL));
        linkTypeDAO.insertLinkTypes(new LinkType(4L, LinkTypeEnum.FACEBOOK));
        linkTypeDAO.insertLinkTypes(new LinkType(5L, LinkTypeEnum.MESSENGER));
        linkTypeDAO.insertLinkTypes(new LinkType(6L, LinkTypeEnum.WHATSAPP));
        linkTypeDAO.insertLinkTypes(new LinkType(7L, LinkTypeEnum.INSTAGRAM));
        linkTypeDAO.insertLinkTypes(new LinkType(8L, LinkTypeEnum.SKYPE));
        linkTypeDAO.insertLinkTypes(new LinkType(9L, LinkTypeEnum.SIGNAL));
        linkTypeDAO.insertLinkTypes(new LinkType(10L, LinkTypeEnum.HANGOUTS));
        linkTypeDAO.insertLinkTypes(new LinkType(11L, LinkTypeEnum.SLACK));
        linkTypeDAO.insertLinkTypes(new LinkType(12L, LinkTypeEnum.LINKEDIN));
    }

    private void addContacts(AppDatabase appDatabase) {
        Log.i(TAG, "addContacts in progress... ");
        appDatabase.contactDAO();
        ContactGroupWithContactsDAO contactGroupWithContactsDAO = appDatabase.contactGroupWithContactsDAO();

        for (int k = 1; k < 15; k++) {
            for (int i = 1; i < 50; i++) {
                Contact contact = new Contact();
                contact.setName("Contact " + i);
                contact.setNote("Note");
                contact.setDateOfBirth(new Date(1397599200000L));
                contact.setProblems("Problems");
                contact.setNeeds("Needs");
                contact.setReminder(true);
                contact.setNextContactDate(new Date(1623801600000L));
                contact.setNextContactTime(75600000L);
                contact.setVisible(true);
                contact.setContactGroupId(k);
                contactGroupWithContactsDAO.insertContact(contact);
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    public void clearAllTables() {

    }

    // DAO accessors for the remaining tables and relations; seeding uses only contactGroupDAO,
    // reminderDAO and linkTypeDAO.
    public abstract ContactGroupDAO contactGroupDAO();

    public abstract PresentationDAO presentationDAO();

    public abstract PresentationLogDAO presentationLogDAO();

    public abstract ContactWithLogsDAO contactWithLogsDAO();

    public abstract ContactWithLinksDAO contactWithLinksDAO();

    public abstract LogDAO logDAO();

    public abstract LinkDAO linkDAO();

    public abstract PresentationWithContactsDAO presentationWithContactsDAO();

    public abstract PresentationWithLogsDAO presentationWithLogsDAO();

    public abstract ContactGroupWithContactsDAO contactGroupWithContactsDAO();

    public abstract ReminderDAO reminderDAO();

    public abstract ReminderWithContactGroupDAO reminderWithContactGroupDAO();

    public abstract LinkTypeDAO linkTypeDAO();
}
