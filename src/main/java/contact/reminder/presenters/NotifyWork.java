/*
 * A WorkManager worker that runs once a scheduled reminder's delay ends. It reads the ids, names
 * and type text that `NotificationsPresenter` stored, and hands the application context to that
 * presenter. It then sends the contact or presentation notification that matches the type text. A
 * type text that no `NotificationType` matches sends nothing, yet the work still reports success.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.UUID;

public class NotifyWork extends Worker {

    private static final String TAG = NotifyWork.class.getSimpleName();

    /**
     * These keys are the contract with the `Data.Builder` calls in `NotificationsPresenter`.
     * Changing one on only one side makes the worker read defaults.
     */
    public static final String NOTIFICATION_ID = "appName_notification_id";
    public static final String CONTACT_ID = "contact_id";
    public static final String CONTACT_NAME = "contact_name";
    public static final String PRESENTATION_ID = "presentation_id";
    public static final String PRESENTATION_NAME = "presentation_name";
    public static final String PRESENTATION_DATETIME = "presentation_datetime";
    public static final String NOTIFICATION_TYPE = "appName_notification_type";

    public NotifyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context applicationContext = getApplicationContext();
            Data data = getInputData();
            UUID workSpecId = getId();

            // A missing notification id falls back to 0.
            int notificationId = data.getInt(NOTIFICATION_ID, 0);
            String contactName = data.getString(CONTACT_NAME);
            // -1 marks an id that was not supplied. Each schedule method fills either the contact
            // id or the presentation id, so only one branch below fires for the work it enqueues.
            long contactId = data.getLong(CONTACT_ID, -1);
            String presentationName = data.getString(PRESENTATION_NAME);
            long presentationId = data.getLong(PRESENTATION_ID, -1);
            String presentationDateTime = data.getString(PRESENTATION_DATETIME);
            String notificationType = data.getString(NOTIFICATION_TYPE);

            //DEBUG
            Log.d(TAG, "WORK_SPEC_ID: " + workSpecId);
            Log.d(TAG, "NOTIFICATION_ID: " + notificationId);
            Log.d(TAG, "CONTACT_NAME: " + contactName);
            Log.d(TAG, "PRESENTATION_NAME: " + presentationName);

            // WorkManager may run this worker in a freshly started process, where the presenter
            // has no context yet. Every send method needs the context, so it must be set here
            // first.
            NotificationsPresenter.getInstance().setContext(applicationContext);

            if (contactId != -1) {
                // A contact reminder reaches here only when the contact id was present.
                sendNotification(notificationId, contactId, contactName, notificationType);
            }
            if (presentationId != -1) {
                sendNotificationPresentation(notificationId, presentationId, presentationName,
                        presentationDateTime, notificationType);
            }
            // Success is reported even when the type matched nothing. The presenter's send methods
            // also catch and log their own exceptions, so those errors never reach the catch
            // below.
            return Result.success();
        } catch (Throwable e) {
            // `Result.failure()` marks the work as failed without retrying it.
            Log.e(TAG, "doWork() FAILURE " + e.getMessage() );
            e.printStackTrace();
            return Result.failure();
        }
    }

    private void sendNotification(int notificationId,
                                  long contactId,
                                  String contactName,
                                  String notificationTypeText) {
        NotificationType notificationType = getNotificationType(notificationTypeText);
        if (notificationType != null) {
            // Types without a case here, such as `PRESENTATION_REMINDER` arriving with a contact
            // id, send nothing.
            switch (notificationType) {
                case CONTACT_REMINDER:
                    NotificationsPresenter.getInstance().sendNotification(notificationId,
                            contactId,
                            contactName);
                    break;
                case BIRTHDAY_REMINDER:
                    NotificationsPresenter.getInstance().sendNotificationBirthday(notificationId,
                            contactId,
                            contactName);
                    break;
                case DETECT_CONTACT_GET_IN_TOUCH:
                    NotificationsPresenter.getInstance().sendNotificationDetectContactGetInTouch(notificationId,
                            contactId,
                            contactName);
                    break;
            }
        }
    }

    private void sendNotificationPresentation(int notificationId,
                                              long presentationId,
                                              String presentationName,
                                              String presentationDateTime,
                                              String notificationTypeText) {
        NotificationType notificationType = getNotificationType(notificationTypeText);
        // Only `PRESENTATION_REMINDER` is sent on this path. Any other or unknown type sends
        // nothing.
        if (notificationType == NotificationType.PRESENTATION_REMINDER) {
            NotificationsPresenter.getInstance().sendNotificationPresentation(notificationId,
                    presentationId,
                    presentationName,
                    presentationDateTime);
        }
    }

    /**
     * This is a linear search over the enum. It returns null when nothing matches, including for
     * null input, because `equals(null)` is false.
     */
    private NotificationType getNotificationType(String notificationTypeText) {
        for (NotificationType type : NotificationType.values()) {
            if (type.getNotificationType().equals(notificationTypeText)) {
                return type;
            }
        }
        return null;
    }
}
