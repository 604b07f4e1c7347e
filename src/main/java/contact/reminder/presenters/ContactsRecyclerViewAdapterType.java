package contact.reminder.presenters;

/**
 * Selects the card layout in ContactsRecyclerViewAdapter. Each constant's string equals its own
 * name.
 */
public enum ContactsRecyclerViewAdapterType {
    CONTACT_GROUP("CONTACT_GROUP"),
    UPCOMING_ACTIVITIES("UPCOMING_ACTIVITIES");

    private final String contactsRecyclerViewAdapterType;

    ContactsRecyclerViewAdapterType(String notificationTye) {
        this.contactsRecyclerViewAdapterType = notificationTye;
    }

    public String getContactsRecyclerViewAdapterType() {
        return contactsRecyclerViewAdapterType;
    }
}
