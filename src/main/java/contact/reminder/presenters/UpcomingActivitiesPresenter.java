/*
 * A singleton presenter that loads contacts with reminders in one of two ways: it runs a service
 * task and blocks on the task's result, or it calls the service synchronously. Both the context
 * and the view are read only on the failure path of the blocking load, where they show a toast. So
 * setContext and setView must have been called before that load can fail.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.UpcomingActivitiesInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.services.ContactsService;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class UpcomingActivitiesPresenter implements UpcomingActivitiesInterface.Presenter {

    /**
     * Created lazily by getInstance and then reused, so the context and view fields are shared by
     * every caller, and the last setContext or setView call wins.
     */
    private static UpcomingActivitiesPresenter INSTANCE = null;
    private static final String TAG = UpcomingActivitiesPresenter.class.getSimpleName();
    private UpcomingActivitiesInterface.View upcomingActivitiesView;
    private Context context;

    public static UpcomingActivitiesPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (UpcomingActivitiesPresenter.class) {
                INSTANCE = new UpcomingActivitiesPresenter();
            }
        }
        return INSTANCE;
    }

    private UpcomingActivitiesPresenter() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(UpcomingActivitiesInterface.View upcomingActivitiesView) {
        this.upcomingActivitiesView = upcomingActivitiesView;
    }

    @Override
    public List<Contact> getAllContactsWithReminder() {

        List<Contact> contacts = null;
        try {
            Log.d(TAG, "getAllContactsWithReminder");
            ContactsService.GetAllContactsWithReminderAsyncTask getAllContactsWithReminderAsyncTask = new ContactsService.GetAllContactsWithReminderAsyncTask();
            // The call to get() blocks the calling thread until the task finishes, then returns
            // the list the task produced.
            contacts = getAllContactsWithReminderAsyncTask.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            // When this path runs, contacts stays null, so the caller receives null while the view
            // shows the error string.
            upcomingActivitiesView.showToast(context.getResources().getString(R.string.upcoming_activities_error_get_all_upcoming_activities));
            Log.d(TAG, "getAllContactsWithReminder failure" + e.getMessage());
            Log.d(TAG, "getAllContactsWithReminder null");
        }

        return contacts;
    }

    @Override
    public List<Contact> getAllContactsWithReminderSync() {

        // Runs on the caller's thread, with no task and no blocking on another thread.
        return ContactsService.GetAllContactsWithReminderSync();
    }
}
