/*
 * Four notification kinds: contact, birthday and presentation reminders plus
 * DETECT_CONTACT_GET_IN_TOUCH; getNotificationType returns a string equal to the constant's own
 * name.
 */
package contact.reminder.presenters;

public enum NotificationType {
    CONTACT_REMINDER("CONTACT_REMINDER"),
    BIRTHDAY_REMINDER("BIRTHDAY_REMINDER"),
    DETECT_CONTACT_GET_IN_TOUCH("DETECT_CONTACT_GET_IN_TOUCH"),
    PRESENTATION_REMINDER("PRESENTATION_REMINDER");

    private final String notificationType;
    NotificationType(String notificationType){
        this.notificationType = notificationType;
    }

    public String getNotificationType() {
        return notificationType;
    }
}
