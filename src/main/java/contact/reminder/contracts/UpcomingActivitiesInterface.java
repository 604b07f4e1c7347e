/*
 * Contract for the upcoming-activities screen: the presenter lists contacts that have a reminder,
 * with and without a Sync suffix.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;

import java.util.List;

public interface UpcomingActivitiesInterface {

    public interface View {
        void showToast(String message);
    }

    public interface Presenter {
        void setView(View view);

        void setContext(Context context);

        List<Contact> getAllContactsWithReminderSync();

        List<Contact> getAllContactsWithReminder();
    }
}
