/*
 * Schedules and posts the app's reminder notifications for contacts and presentations. A schedule
 * method packs a notification id, the target's id, its display text and a type string into
 * WorkManager input data under a unique work name. It returns the request's UUID so that
 * `cancelWorkById` can cancel it. When the delay ends, `NotifyWork` reads that data and calls one
 * of the `send…` methods. Each of those builds the notification, its tap and action pending
 * intents, and its channel, then posts it. Every method reads the shared `context` field, so
 * `setContext` must run before any of them.
 */
package contact.reminder.presenters;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class NotificationsPresenter {

    /**
     * Used as the log tag by every debug and error line in this class.
     */
    private static final String TAG = NotificationsPresenter.class.getSimpleName();

    /**
     * `volatile` makes the fully built instance visible to other threads once the double-checked
     * lock in `getInstance` publishes it.
     */
    private static volatile NotificationsPresenter INSTANCE;

    /**
     * Static and atomic, so every caller in the process draws ids from one increasing sequence. It
     * starts at 0, so the first call simply takes the current time.
     */
    private static final AtomicLong LAST_NOTIFICATION_TIME = new AtomicLong();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static NotificationsPresenter getInstance( ) {
        if (INSTANCE == null) {
            synchronized(NotificationsPresenter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotificationsPresenter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Shared state for all scheduling, sending and intent-building methods. The last value set
     * wins, and until one is set those methods have no context to use.
     */
    private Context context;

    private NotificationsPresenter() { }

    /**
     * The notification id is chosen now, not when the work runs, and travels in the input data.
     * The delay is in milliseconds from enqueueing. Only contact fields are put in the data, so
     * the worker leaves the presentation id at its -1 default and takes the contact path.
     */
    public UUID scheduleOneTimeNotification(long delay, Contact contact, NotificationType notificationType) {
        long contactId = contact.getContactId();
        // `getInstance()` returns this same singleton, so this is the same as calling
        // `getNotificationId()` directly.
        int notificationId = NotificationsPresenter.getInstance().getNotificationId();
        String contactName = contact.getName();
        String notificationTypeText = notificationType.getNotificationType();

        Data data = new Data.Builder()
                .putInt(NotifyWork.NOTIFICATION_ID, notificationId)
                .putLong(NotifyWork.CONTACT_ID, contactId)
                .putString(NotifyWork.CONTACT_NAME, contactName)
                .putString(NotifyWork.NOTIFICATION_TYPE, notificationTypeText)
                .build();

        // The tag is the same string as the unique work name, for example the type text followed
        // by "_42" for contact 42. The work can be found under either.
        OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotifyWork.class)
                .addTag(createTag(contactId, notificationType))
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();

        UUID workSpecId = notificationWork.getId();
        String workName = createName(contactId, notificationType);

        // DEBUG
        Log.d(TAG, "WORK_SPEC_ID: " + workSpecId);
        Log.d(TAG, "TAG: " + createTag(contactId, notificationType));
        Log.d(TAG, "contactId: " + contactId);
        Log.d(TAG, "notificationType: " + notificationType.getNotificationType());

        // The work name is unique per contact and type. Under APPEND_OR_REPLACE, scheduling again
        // while earlier work with that name is pending chains the new request after it. If the
        // earlier work failed or was cancelled, the new request replaces it.
        WorkManager.getInstance(getContext())
                .beginUniqueWork(workName, ExistingWorkPolicy.APPEND_OR_REPLACE, notificationWork)
                .enqueue();
        // Callers keep this UUID to cancel the reminder later through `cancelWorkById`.
        return workSpecId;
    }

    /**
     * This follows the same path as `scheduleOneTimeNotification`, but fills only the presentation
     * fields. The worker therefore sees the contact id as -1 and takes the presentation path.
     */
    public UUID scheduleOneTimePresentationNotification(long delay, Presentation presentation,
                                                        NotificationType notificationType) {
        long presentationId = presentation.getPresentationId();
        // The date and time text is captured at scheduling time and joined with one space. The
        // notification shows this text even if the presentation changes later.
        String presentationUserDateTime = String.format("%s %s", presentation.getDateFriendlyUserText(),
                presentation.getTimeFriendlyUserText());
        int notificationId = NotificationsPresenter.getInstance().getNotificationId();
        String presentationName = presentation.getName();
        String notificationTypeText = notificationType.getNotificationType();

        Data data = new Data.Builder()
                .putInt(NotifyWork.NOTIFICATION_ID, notificationId)
                .putLong(NotifyWork.PRESENTATION_ID, presentationId)
                .putString(NotifyWork.PRESENTATION_NAME, presentationName)
                .putString(NotifyWork.PRESENTATION_DATETIME, presentationUserDateTime)
                .putString(NotifyWork.NOTIFICATION_TYPE, notificationTypeText)
                .build();

        OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotifyWork.class)
                .addTag(createTag(presentationId, notificationType))
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(data)
                .build();

        UUID workSpecId = notificationWork.getId();
        String workName = createName(presentationId, notificationType);

        // DEBUG
        Log.d(TAG, "WORK_SPEC_ID: " + workSpecId);
        Log.d(TAG, "TAG: " + createTag(presentationId, notificationType));
        Log.d(TAG, "presentationId: " + presentationId);
        Log.d(TAG, "presentationDateTime: " + presentationUserDateTime);
        Log.d(TAG, "notificationType: " + notificationType.getNotificationType());

        WorkManager.getInstance(getContext())
                .beginUniqueWork(workName, ExistingWorkPolicy.APPEND_OR_REPLACE, notificationWork)
                .enqueue();
        return workSpecId;
    }

    /**
     * If other requests were appended to this one under the same unique name, WorkManager cancels
     * them along with it.
     */
    public void cancelWorkById(UUID uuid) {
        WorkManager.getInstance(getContext()).cancelWorkById(uuid);
    }

    /**
     * This runs on the worker's thread. Any exception, including a null `context` when
     * `setContext` was never called, is caught and logged. The reminder is then dropped without
     * rethrowing.
     */
    public void sendNotification(
            int notificationId,
            long contactId,
            String contactName) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String notificationContentTitle = context.getString(R.string.notification_content_title);
            String notificationContentText = context.getString(R.string.notification_time_to_contact_with_title,
                    contactName);
            String getInTouchActionTitle = context.getString(R.string.get_in_touch_notification_action_title);
            String logContactActionTitle = context.getString(R.string.log_contact_notification_action_title);

            // `setWhen` is called twice in this chain, and the later Calendar-based call sets the
            // value that is kept.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    // Set the small icon resource, which will be used to represent the notification in the status bar.
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setColor(ContextCompat.getColor(getContext(), R.color.purple_71c2))
                    // Set the "title" for the notification
                    .setContentTitle(notificationContentTitle)
                    // Set the "text" for the notification
                    .setContentText(notificationContentText)
                    // Dismiss notification once the user touches it.
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setContentIntent(createGetInTouchPendingIntent(contactId, notificationId));

            // The content tap and this action get the same request code and an identical intent.
            // They resolve to the same pending intent and act alike.
            notificationBuilder.addAction(R.drawable.ic_notification_icon,
                    getInTouchActionTitle,
                    createGetInTouchPendingIntent(contactId, notificationId));
            // The log-contact pending intent is one-shot, so the system lets it be sent only once.
            notificationBuilder.addAction(R.drawable.ic_notification_icon,
                    logContactActionTitle,
                    createLogContactPendingIntent(contactId, notificationId));

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later, a notification posted to a channel that does not exist
                // is not shown. The channel is therefore created before every `notify`. Creating a
                // channel id that already exists does not reset settings the user has changed for
                // it.
                String channelName = context.getString(R.string.default_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                // Posting with an id that is still shown replaces that notification instead of
                // adding a second one.
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            Log.d(TAG, "sendNotification SUCCESS ");

        } catch (Exception e) {
            Log.e(TAG, "sendNotification Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The flow matches `sendNotification`, but it has no action buttons. The text combines the
     * presentation name with the date and time captured at scheduling.
     */
    public void sendNotificationPresentation(int notificationId,
                                             long presentationId,
                                             String presentationName,
                                             String presentationDateTime) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String notificationContentTitle = context.getString(R.string.notification_presentation_content_title);
            String notificationContentText = context.getString(R.string.notification_presentation_content_text_title,
                    presentationName, presentationDateTime);

            // The tap intent opens MainActivity without extras, using the notification id as
            // request code. `FLAG_UPDATE_CURRENT` refreshes an existing pending intent with that
            // code.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    // Set the small icon resource, which will be used to represent the notification in the status bar.
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setColor(ContextCompat.getColor(getContext(), R.color.purple_71c2))
                    // Set the "title" for the notification
                    .setContentTitle(notificationContentTitle)
                    // Set the "text" for the notification
                    .setContentText(notificationContentText)
                    // Dismiss notification once the user touches it.
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setContentIntent(PendingIntent.getActivity(context, notificationId,
                            new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_UPDATE_CURRENT));

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getString(R.string.default_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            Log.d(TAG, "sendNotificationPresentation SUCCESS ");

        } catch (Exception e) {
            Log.e(TAG, "sendNotificationPresentation Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This is the same as `sendNotification`, including both actions and their pending intents.
     * Only the title, text and action labels come from the birthday string resources.
     */
    public void sendNotificationBirthday(
            int notificationId,
            long contactId,
            String contactName) {

        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String notificationContentTitle = context.getString(R.string.notification_birthday_content_title);
            String notificationContentText = context.getString(R.string.notification_birthday_time_to_contact_with_title,
                    contactName);
            String getInTouchActionTitle = context.getString(R.string.get_in_touch_notification_birthday_action_title);
            String logContactActionTitle = context.getString(R.string.log_contact_notification_birthday_action_title);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(notificationContentTitle)
                    // Set the small icon resource, which will be used to represent the notification in the status bar.
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setColor(ContextCompat.getColor(getContext(), R.color.purple_71c2))
                    .setContentText(notificationContentText)
                    // Dismiss notification once the user touches it.
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setContentIntent(createGetInTouchPendingIntent(contactId, notificationId));

            notificationBuilder.addAction(R.drawable.ic_notification_icon,
                    getInTouchActionTitle,
                    createGetInTouchPendingIntent(contactId, notificationId));
            notificationBuilder.addAction(R.drawable.ic_notification_icon,
                    logContactActionTitle,
                    createLogContactPendingIntent(contactId, notificationId));

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getString(R.string.default_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            Log.d(TAG, "sendNotification SUCCESS ");

        } catch (Exception e) {
            Log.e(TAG, "sendNotification Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Both the body tap and the single action open the log-contact intent. There is no
     * get-in-touch option here.
     */
    public void sendNotificationDetectContactGetInTouch(int notificationId,
                                                        long contactId,
                                                        String contactName) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = context.getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            String notificationContentTitle = context.getString(R.string.notification_detect_contact_get_in_touch_content_title);
            String notificationContentText = context.getString(R.string.notification_detect_contact_get_in_touch_content_text,
                    contactName);
            String logContactActionTitle = context.getString(R.string.log_contact_notification_detect_contact_get_in_touch_action_title);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(notificationContentTitle)
                    // Set the small icon resource, which will be used to represent the notification in the status bar.
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setColor(ContextCompat.getColor(getContext(), R.color.purple_71c2))
                    // Set the "text" for the notification
                    .setContentText(notificationContentText)
                    // Dismiss notification once the user touches it.
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setWhen(Calendar.getInstance().getTimeInMillis())
                    .setContentIntent(createLogContactPendingIntent(contactId, notificationId));

            notificationBuilder.addAction(R.drawable.ic_notification_icon,
                    logContactActionTitle,
                    createLogContactPendingIntent(contactId, notificationId));

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = context.getString(R.string.default_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            Log.d(TAG, "sendNotification SUCCESS ");

        } catch (Exception e) {
            Log.e(TAG, "sendNotification Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The extra keys are string resources, so code that reads this intent must look them up from
     * the same resources. The enum value is stored as a Serializable extra. No action is set, so
     * two of these intents differ only in extras, which the system ignores when matching pending
     * intents. The request code keeps them apart.
     */
    private Intent createGetInTouchIntent(long contactId, int notificationId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(context.getString(R.string.notification_action_type_extra_foreground),
                NotificationActionType.GET_IN_TOUCH);
        intent.putExtra(context.getString(R.string.notification_contact_id_extra_foreground), contactId);
        intent.putExtra(context.getString(R.string.notification_id_extra_foreground), notificationId);
        // `NEW_TASK` is needed because the context may be the application context rather than an
        // activity. `CLEAR_TOP` brings an existing MainActivity forward and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private Intent createLogContactIntent(long contactId, int notificationId) {
        Intent intent = new Intent(context, MainActivity.class);
        // Its own action keeps it apart from the get-in-touch intent of the same notification.
        intent.setAction(NotificationActionType.LOG_CONTACT.name());
        intent.putExtra(context.getString(R.string.notification_action_type_extra_foreground),
                NotificationActionType.LOG_CONTACT);
        intent.putExtra(context.getString(R.string.notification_contact_id_extra_foreground), contactId);
        intent.putExtra(context.getString(R.string.notification_id_extra_foreground), notificationId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The notification id as request code gives each notification its own pending intent;
     * FLAG_UPDATE_CURRENT overwrites the extras of that notification's existing one.
     */
    private PendingIntent createGetInTouchPendingIntent(long contactId, int notificationId) {
        Intent getInTouchIntent = createGetInTouchIntent(contactId, notificationId);
        return PendingIntent.getActivity(context,
                notificationId,
                getInTouchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Without `FLAG_UPDATE_CURRENT`, a matching pending intent that already exists keeps its
     * original extras. Because the request code is the notification id, those extras already
     * belong to this notification.
     */
    private PendingIntent createLogContactPendingIntent(long contactId, int notificationId) {
        Intent logContactIntent = createLogContactIntent(contactId, notificationId);
        return PendingIntent.getActivity(context,
                notificationId,
                logContactIntent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Keeps the low 32 bits of the current time in milliseconds, moved past the last issued value
     * when called again within the same millisecond. For example, 4,294,967,297 gives 1, and any
     * value whose low bits reach 2^31 becomes negative.
     */
    public int getNotificationId() {
        // Ids are based on wall-clock time, so reminders scheduled at different moments get
        // different ids.
        long time = System.currentTimeMillis();
        long last;
        // The loop retries until this caller's compareAndSet wins. Two calls within the same
        // millisecond, both reading time 1000, therefore store and return 1000 and 1001.
        do {
            last = LAST_NOTIFICATION_TIME.get();
            if (time <= last) {
                time = last + 1;
            }
        } while (!LAST_NOTIFICATION_TIME.compareAndSet(last, time));
        return (int)time;
    }

    /**
     * `NotifyWork` stores the application context here before it sends anything. Scheduling code
     * reads it for `WorkManager.getInstance`.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * For id 42 this is the type text followed by "_42". It forms the unique work name, so ids of
     * different types never share a name.
     */
    public String createName(long id, NotificationType notificationType) {
        return notificationType.getNotificationType() + "_" + id;
    }

    /**
     * This gives the same string as `createName` for the same arguments.
     */
    public String createTag(long id, NotificationType notificationType) {
        return notificationType.getNotificationType() + "_" + id;
    }
}
