package contact.reminder.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.services.ContactGroupsService;

import java.util.Date;
import java.util.function.BooleanSupplier;

/** Shared steps of the log-contact and get-in-touch tests. */
final class LogContactTestHelper {
    private LogContactTestHelper() {
    }

    /** A contact with a reminder in group 2, whose seeded reminder comes every few days. */
    static Contact insertContact(String name) {
        Contact contact = new Contact(name);
        contact.setReminder(true);
        contact.setNextContactDate(new Date(System.currentTimeMillis() - 86400000L));
        contact.setNextContactTime(36000000L);
        long id = ContactGroupsService.InsertOneContactForContactGroup(AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2), contact);
        return AppDatabase.getDatabase().contactDAO().loadContactById(id);
    }

    /** Runs main-thread work until the condition holds (background loads post back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
