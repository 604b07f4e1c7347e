package contact.reminder.helpers;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.log.Log;
import contact.reminder.services.ContactsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ContactSortHelperTest {
    private static final long DAY = 86400000L;
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        TestSupport.resetApp();
    }

    @Test
    public void presenterReportsTheAddedContactWithTheMessageFromResources() {
        List<String> toasts = new ArrayList<>();
        ContactGroupsPresenter presenter = ContactGroupsPresenter.getInstance();
        presenter.setContext(context);
        presenter.setView((ContactGroupsInterface.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ContactGroupsInterface.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showToast")) toasts.add((String) args[0]);
                    return null;
                }));
        ContactGroup group = AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2);

        Long id = presenter.insertOneContactForContactGroups(group, new Contact("Ann"));

        assertEquals(2, AppDatabase.getDatabase().contactDAO().loadContactById(id).getContactGroupId());
        assertEquals(Arrays.asList(context.getString(R.string.add_new_contact_success)), toasts);
    }

    @Test
    public void nextContactSortsPutContactsWithoutADateLast() {
        Contact none = contact("none", null);
        Contact soon = contact("soon", new Date(System.currentTimeMillis() + DAY));
        Contact later = contact("later", new Date(System.currentTimeMillis() + 5 * DAY));

        assertEquals("soon later none", names(ContactSortHelper.sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(list(none, later, soon))));
        assertEquals("later soon none", names(ContactSortHelper.sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(list(none, soon, later))));
    }

    @Test
    public void lastContactSortsReadTheNewestLogAndPutUnloggedContactsLast() throws Exception {
        Contact none = stored("none");
        Contact recent = stored("recent");
        Contact old = stored("old");
        log(recent, System.currentTimeMillis() - DAY);
        log(old, System.currentTimeMillis() - 9 * DAY);

        assertEquals("recent old none", names(ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(list(none, old, recent))));
        assertEquals("old recent none", names(ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(list(none, recent, old))));
    }

    @Test
    public void nameSortsGoBothWays() {
        List<Contact> contacts = list(contact("Bob", null), contact("Ann", null), contact("Cid", null));
        assertEquals("Ann Bob Cid", names(ContactSortHelper.sortContactByNameAscending(contacts)));
        assertEquals("Cid Bob Ann", names(ContactSortHelper.sortContactByNameDescending(contacts)));
    }

    private static Contact contact(String name, Date next) {
        Contact contact = new Contact(name);
        contact.setNextContactDate(next);
        return contact;
    }

    private Contact stored(String name) {
        Contact contact = new Contact(name);
        contact.setContactGroupId(1);
        contact.setContactId(AppDatabase.getDatabase().contactGroupWithContactsDAO().insertContact(contact));
        return contact;
    }

    private static void log(Contact contact, long when) throws Exception {
        Log log = new Log();
        log.date = new Date(when);
        new ContactsService.InsertOneLogForContactAsyncTask(contact, log).execute().get();
    }

    private static List<Contact> list(Contact... contacts) {
        return new ArrayList<>(Arrays.asList(contacts));
    }

    private static String names(List<Contact> contacts) {
        return contacts.stream().map(Contact::getName).collect(Collectors.joining(" "));
    }
}
