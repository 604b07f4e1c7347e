/*
 * Checks the rows a newly created Room database is seeded with. After the app is reset and the
 * database reopened under an English default locale, it compares the counts of reminders, contact
 * groups and link types, and a few of their fields, against the enums that hold the default names.
 */
package contact.reminder.room;

import static org.junit.Assert.assertEquals;

import contact.reminder.TestSupport;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroup.ContactGroupNamesENDefault;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.room.entities.reminder.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Group titles are compared with the English default names, so the locale is fixed before
        // the app is reset and the database is created.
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
        // Group 1 points at reminder 2, while the last group, LINKS, stores -1 instead of a
        // reminder id.
        assertEquals(2, groups.get(1).getReminderId());
        assertEquals(-1, groups.get(15).getReminderId());
        List<LinkType> linkTypes = db.linkTypeDAO().getAllLinkTypes();
        assertEquals(12, linkTypes.size());
        // Link type ids start at 1 and follow the enum order, so row i pairs with
        // LinkTypeEnum.values()[i]; for example, row 0 has id 1 and the first constant's name.
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1, linkTypes.get(i).getId());
            assertEquals(LinkTypeEnum.values()[i].getLinkType(), linkTypes.get(i).getName());
        }
    }
}
