/*
 * Two notification action kinds, GET_IN_TOUCH and LOG_CONTACT; getNotificationActionType returns a
 * string equal to the constant's own name.
 */
package contact.reminder.presenters;

public enum NotificationActionType {
    GET_IN_TOUCH("GET_IN_TOUCH"),
    LOG_CONTACT("LOG_CONTACT");

    private final String notificationActionType;
    NotificationActionType(String notificationActionType){
        this.notificationActionType = notificationActionType;
    }

    public String getNotificationActionType() {
        return notificationActionType;
    }
}
