/*
 * These tests cover reminder notifications without waiting for delays. NotificationsPresenter
 * schedules work, runScheduledWork looks up the stored WorkSpec and runs its worker at once, and
 * the shadow NotificationManager exposes what was posted. Each pending intent is then sent, and
 * the activity it starts is read back. That activity is fed to MainActivity with newIntent, or
 * checked as LogContactActivity, and the presenters' current contact is compared with the
 * notification text. The last test starts from a board card's call button and follows the
 * hour-delayed check-in reminder to the log screen.
 */
package contact.reminder.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.presenters.NotifyWork;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.logContact.LogContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Runs the work that WorkManager stored for this id: its worker class and input, as WorkManager
     * would hand them over when the delay has passed.
     */
    static void runScheduledWork(Context context, UUID id) throws Exception {
        // Builds WorkerParameters from the stored id and input with no tags. Runnable::run is the
        // executor, so background steps run on the calling thread. The worker class is created by
        // name through the configured factory and cast to Worker, so doWork runs synchronously and
        // must return success.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        WorkSpec spec = storedWork(context, id);
        WorkerParameters parameters = new WorkerParameters(id, spec.input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, workManager.getWorkTaskExecutor(),
                workManager.getConfiguration().getWorkerFactory(), null, null);
        Worker worker = (Worker) workManager.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(context, spec.workerClassName, parameters);
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
    }

    /** The work that WorkManager stored for this id, once its enqueueing has reached the database. */
    public static WorkSpec storedWork(Context context, UUID id) throws Exception {
        // Polls up to 100 times, sleeping 50 ms only between misses, until the WorkSpec row is
        // readable. Each lookup runs on a separate single-thread executor rather than the calling
        // thread. It returns null if the row never appears.
        WorkSpec spec = null;
        for (int i = 0; i < 100 && spec == null; i++) {
            spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(id.toString())).get();
            Thread.sleep(spec == null ? 50 : 0);
        }
        return spec;
    }

    @Test
    public void eachReminderTypePostsItsNotificationWithItsActions() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationsPresenter notifications = NotificationsPresenter.getInstance();
        notifications.setContext(context);
        Contact ann = new Contact("Ann Smith");
        ann.setContactId(ContactGroupsService.InsertOneContactForContactGroup(AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2), ann));
        Contact ben = new Contact("Ben Kowalski");
        ben.setContactId(ContactGroupsService.InsertOneContactForContactGroup(AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2), ben));
        Presentation pitch = new Presentation();
        pitch.setName("Pitch");
        pitch.setPresentationId(3);

        List<UUID> ids = new ArrayList<>();
        // The one-minute delay only fills the WorkSpec. runScheduledWork ignores it.
        long minute = 60_000;
        // Five jobs are scheduled: Ann gets contact, birthday and check-in reminders, Ben gets a
        // contact reminder, and the presentation gets its own reminder. Presentation id 3 is set
        // by hand and never stored.
        for (NotificationType type : new NotificationType[]{NotificationType.CONTACT_REMINDER,
                NotificationType.BIRTHDAY_REMINDER, NotificationType.DETECT_CONTACT_GET_IN_TOUCH}) {
            ids.add(notifications.scheduleOneTimeNotification(minute, ann, type));
        }
        ids.add(notifications.scheduleOneTimeNotification(minute, ben, NotificationType.CONTACT_REMINDER));
        ids.add(notifications.scheduleOneTimePresentationNotification(minute, pitch, NotificationType.PRESENTATION_REMINDER));
        for (UUID id : ids) {
            runScheduledWork(context, id);
        }

        Map<String, Integer> actionsByTitle = new HashMap<>();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            actionsByTitle.put(notification.extras.getString(Notification.EXTRA_TITLE),
                    notification.actions == null ? 0 : notification.actions.length);
        }
        // Five notifications give four titles, because both contact reminders share one title and
        // the map keeps one entry per title. That is why the contact-reminder count is checked per
        // notification below.
        assertEquals(4, actionsByTitle.size());
        // Contact and birthday reminders carry two actions each, the check-in reminder one, and
        // the presentation reminder none.
        assertEquals(2, (int) actionsByTitle.get(context.getString(R.string.notification_content_title)));
        assertEquals(2, (int) actionsByTitle.get(context.getString(R.string.notification_birthday_content_title)));
        assertEquals(1, (int) actionsByTitle.get(context.getString(R.string.notification_detect_contact_get_in_touch_content_title)));
        assertEquals(0, (int) actionsByTitle.get(context.getString(R.string.notification_presentation_content_title)));

        // Each reminder's actions open its own contact's sheet and log screen; a presentation's
        // tap opens the main screen alone.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        int contactReminders = 0;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            if (title.equals(context.getString(R.string.notification_presentation_content_title))) {
                Intent opened = sent(context, notification.contentIntent);
                assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
                assertNull(opened.getExtras());
            } else if (title.equals(context.getString(R.string.notification_content_title))) {
                contactReminders++;
                // Action 0 opens the contact on the main screen, and the presenter's current
                // contact must be the one named in the text. Action 1 starts LogContactActivity
                // for that same contact.
                main.newIntent(sent(context, notification.actions[0].actionIntent));
                assertTrue(text.contains(GetInTouchPresenter.getInstance().getContact().getName()));
                main.newIntent(sent(context, notification.actions[1].actionIntent));
                assertEquals(LogContactActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
                assertTrue(text.contains(LogContactPresenter.getInstance().getContactForLog().getName()));
            }
        }
        // Both contact reminders, Ann's and Ben's, went through the action checks.
        assertEquals(2, contactReminders);
    }

    /**
     * Two contacts' reminders scheduled back to back, here on the device's clock, which stands
     * still, so within one millisecond: both are posted, and each opens its own contact.
     */
    @Test
    @Config(instrumentedPackages = "contact.reminder.presenters")
    public void remindersScheduledInOneMillisecondAreBothPostedForTheirOwnContacts() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationsPresenter notifications = NotificationsPresenter.getInstance();
        notifications.setContext(context);
        List<UUID> ids = new ArrayList<>();
        // Both contacts are stored in group 2 and scheduled one after another with the same delay
        // and type.
        for (String name : new String[]{"Ann Smith", "Ben Kowalski"}) {
            Contact contact = new Contact(name);
            contact.setContactId(ContactGroupsService.InsertOneContactForContactGroup(AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2), contact));
            ids.add(notifications.scheduleOneTimeNotification(60_000, contact, NotificationType.CONTACT_REMINDER));
        }
        for (UUID id : ids) {
            runScheduledWork(context, id);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two entries prove that the second notification did not replace the first, as a repeated
        // notification id and tag would.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Set<String> opened = new HashSet<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // Each content intent is sent into the main screen, which must open the contact named
            // in that notification's text. The message of the assertion names both sides for
            // diagnosis.
            main.newIntent(sent(context, notification.contentIntent));
            String name = GetInTouchPresenter.getInstance().getContact().getName();
            assertTrue(text + " opened " + name, text.contains(name));
            opened.add(name);
        }
        // Each contact was opened exactly once, so neither notification points at the other's
        // contact.
        assertEquals(new HashSet<>(Arrays.asList("Ann Smith", "Ben Kowalski")), opened);
    }

    /**
     * Getting in touch from a board card is followed, an hour later, by "Did you get in touch?",
     * whose action opens that contact's log screen.
     */
    @Test
    public void callFromBoardCardSchedulesDidYouGetInTouch() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Contact cara = new Contact();
        cara.setName("Cara Nowak");
        cara.setContactId(ContactGroupsService.InsertOneContactForContactGroup(AppDatabase.getDatabase().contactGroupDAO().loadOneContactGroupById(2), cara));
        // Cara gets a link holding a number, so the get-in-touch dialog has a call channel to
        // offer.
        ContactsService.InsertOneLinkForContact(cara, new Link("+48600100200", 6));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View board = main.get().findViewById(R.id.board_view);
        View card = null;
        // The board fills in asynchronously. The loop idles and sleeps 20 ms, up to 250 times
        // (about 5 s), until Cara's name text appears.
        for (int i = 0; i < 250 && card == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            card = BuyPremiumTest.findText(board, "Cara Nowak");
        }
        // Climbs from the name TextView through its parents to the first ancestor that holds the
        // get-in-touch button, which is the card.
        while (card.findViewById(R.id.contact_item_details_get_in_touchButton) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.contact_item_details_get_in_touchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.get_in_touch_RecyclerView);
        // The dialog's list is measured and laid out by hand, so that its children exist and can
        // be read and clicked.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 2000);
        assertEquals(context.getString(R.string.get_in_touch_call_title), ((TextView) channels.getChildAt(0).findViewById(R.id.get_in_touch_item_name_TextView)).getText().toString());
        // Choosing the call channel, the first item, must start a dial intent.
        channels.getChildAt(0).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(main.get()).getNextStartedActivity().getAction());

        Contact stored = null;
        // The check-in reminder id is written after the click. The loop polls the stored contact
        // every 20 ms until the list is set.
        for (int i = 0; i < 100 && (stored == null || stored.getDetectContactReminderUuid() == null); i++) {
            Thread.sleep(20);
            stored = AppDatabase.getDatabase().contactDAO().loadContactById(cara.getContactId());
        }
        assertEquals(1, stored.getDetectContactReminderUuid().size());
        UUID id = UUID.fromString(stored.getDetectContactReminderUuid().get(0));
        WorkSpec spec = storedWork(context, id);
        // 60 × 60 × 1000 = 3,600,000 ms, one hour. The input carries the check-in type and Cara's
        // id, with 0 as the fallback if the id is missing.
        assertEquals(3_600_000L, spec.initialDelay);
        assertEquals(NotificationType.DETECT_CONTACT_GET_IN_TOUCH.getNotificationType(), spec.input.getString(NotifyWork.NOTIFICATION_TYPE));
        assertEquals(cara.getContactId(), spec.input.getLong(NotifyWork.CONTACT_ID, 0));

        runScheduledWork(context, id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The text is compared whole, with Cara's name in it.
        assertEquals("Did you get in touch with Cara Nowak?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's first action must open the log screen for Cara.
        main.newIntent(sent(context, notification.actions[0].actionIntent));
        assertEquals(LogContactActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Cara Nowak", LogContactPresenter.getInstance().getContactForLog().getName());
    }

    private static Intent sent(Context context, PendingIntent pendingIntent) throws Exception {
        // Under Robolectric, sending an activity PendingIntent records the intent on the
        // application's shadow instead of starting anything. The next started activity is read
        // from there. This helper therefore only fits pending intents that target activities.
        pendingIntent.send();
        return shadowOf((Application) context).getNextStartedActivity();
    }
}
