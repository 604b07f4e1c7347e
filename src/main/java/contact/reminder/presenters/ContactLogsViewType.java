/*
 * Two modes, CONTACT_DETAILS and CONTACT_LOGS_FULL, each storing a string equal to its constant
 * name, which getContactLogsViewType returns.
 */
package contact.reminder.presenters;

public enum ContactLogsViewType {
    CONTACT_DETAILS("CONTACT_DETAILS"),
    CONTACT_LOGS_FULL("CONTACT_LOGS_FULL");

    private final String contactLogsViewType;

    ContactLogsViewType(String contactLogsViewType) {
        this.contactLogsViewType = contactLogsViewType;
    }

    public String getContactLogsViewType() {
        return contactLogsViewType;
    }
}
