package contact.reminder.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import contact.reminder.TestSupport;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroup.ContactGroupNamesENDefault;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.room.entities.log.Log;
import contact.reminder.room.entities.log.presentation.PresentationLog;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.reminder.Reminder;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.services.PresentationsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        TestSupport.resetApp();
        db = AppDatabase.getDatabase();
    }

    @Test
    public void freshDatabaseHoldsTheDefaultRows() {
        List<Reminder> reminders = db.reminderDAO().getAllReminders();
        assertEquals(12, reminders.size());
        List<ContactGroup> groups = db.contactGroupDAO().getAllContactGroups();
        assertEquals(16, groups.size());
        assertEquals(ContactGroupNamesENDefault.BASE_STRANGERS.getContactGroupName(), groups.get(0).getTitle());
        assertEquals(ContactGroupNamesENDefault.LINKS.getContactGroupName(), groups.get(15).getTitle());
        assertEquals(2, groups.get(1).getReminderId());
        assertEquals(-1, groups.get(15).getReminderId());
        List<LinkType> linkTypes = db.linkTypeDAO().getAllLinkTypes();
        assertEquals(12, linkTypes.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1, linkTypes.get(i).getId());
            assertEquals(LinkTypeEnum.values()[i].getLinkType(), linkTypes.get(i).getName());
        }
    }

    @Test
    public void contactComesBackInItsGroupWithItsReminderLinksAndLogs() throws Exception {
        ContactGroup group = db.contactGroupDAO().loadOneContactGroupById(2);
        long id = ContactGroupsService.InsertOneContactForContactGroup(group, new Contact("Ann"));
        Contact contact = db.contactDAO().loadContactById(id);

        List<Contact> inGroup = ContactGroupsService.GetContactGroupByIdWithContactsAsyncTask(2).contacts;
        assertEquals("Ann", inGroup.get(0).getName());
        assertEquals(2, ContactGroupsService.GetContactGroupByIdWithReminder((int) group.getReminderId()).reminder.getId());

        Link link = new Link("ann@example.com", 3);
        ContactsService.InsertOneLinkForContact(contact, link);
        Log log = new Log();
        log.date = new Date();
        log.note = "met";
        new ContactsService.InsertOneLogForContactAsyncTask(contact, log).execute().get();

        Link storedLink = new ContactsService.GetContactByIdWithLinksAsyncTask(id).execute().get().links.get(0);
        assertEquals("ann@example.com", storedLink.getUrl());
        Log storedLog = ContactsService.GetContactByIdWithLogsSync(id).logs.get(0);
        assertEquals("met", storedLog.getNote());

        new ContactsService.DeleteOneContactLinkFromContactAsyncTask(storedLink).execute().get();
        new ContactsService.DeleteOneContactLogFromContactAsyncTask(storedLog).execute().get();
        assertTrue(new ContactsService.GetContactByIdWithLinksAsyncTask(id).execute().get().links.isEmpty());
        assertTrue(ContactsService.GetContactByIdWithLogsSync(id).logs.isEmpty());
    }

    @Test
    public void presentationComesBackWithItsContactsAndLog() throws Exception {
        ContactGroup group = db.contactGroupDAO().loadOneContactGroupById(1);
        Contact ann = db.contactDAO().loadContactById(ContactGroupsService.InsertOneContactForContactGroup(group, new Contact("Ann")));
        Contact bob = db.contactDAO().loadContactById(ContactGroupsService.InsertOneContactForContactGroup(group, new Contact("Bob")));
        Presentation presentation = new Presentation();
        presentation.setName("Pitch");
        presentation.setPresentationId(new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get());
        new PresentationsService.InsertContactsForPresentationAsyncTask(presentation, Arrays.asList(ann, bob)).execute().get();
        PresentationLog log = new PresentationLog();
        log.note = "went well";
        new PresentationsService.InsertOneLogForPresentationAsyncTask(presentation, log).execute().get();

        long presentationId = presentation.getPresentationId();
        assertEquals(2, PresentationsService.GetPresentationByIdWithContactsAsyncTask(presentationId).contacts.size());
        assertEquals("went well", new PresentationsService.GetPresentationByIdWithLogsAsyncTask(presentationId).execute().get().presentationLogs.get(0).getNote());
    }

    @Test
    public void removingAGroupRemovesItsContactsWithTheirLinksAndLogs() throws Exception {
        ContactGroup group = db.contactGroupDAO().loadOneContactGroupById(3);
        ContactGroup other = db.contactGroupDAO().loadOneContactGroupById(1);
        Contact ann = db.contactDAO().loadContactById(ContactGroupsService.InsertOneContactForContactGroup(group, new Contact("Ann")));
        long keptId = ContactGroupsService.InsertOneContactForContactGroup(other, new Contact("Kept"));
        ContactsService.InsertOneLinkForContact(ann, new Link("x", 4));
        new ContactsService.InsertOneLogForContactAsyncTask(ann, new Log()).execute().get();

        assertTrue(new ContactGroupsService.RemoveOneContactGroupAsyncTask(group).execute().get());

        assertNull(db.contactGroupDAO().loadOneContactGroupById(3));
        assertNull(db.contactDAO().loadContactById(ann.getContactId()));
        assertNotNull(db.contactDAO().loadContactById(keptId));
        assertTrue(new ContactsService.GetAllContactsWithLinksAsyncTask().execute().get().stream().allMatch(c -> c.links.isEmpty()));
        assertEquals(11, db.reminderDAO().getAllReminders().size());
    }
}
