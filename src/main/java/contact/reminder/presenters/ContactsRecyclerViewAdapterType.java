/*
 * Selects the card layout for ContactsRecyclerViewAdapter: UPCOMING_ACTIVITIES picks the
 * upcoming-activities layout and any other value picks the standard card. Each constant stores its
 * own name as a string.
 */
package contact.reminder.presenters;

public enum ContactsRecyclerViewAdapterType {
    CONTACT_GROUP("CONTACT_GROUP"),
    UPCOMING_ACTIVITIES("UPCOMING_ACTIVITIES");

    private final String contactsRecyclerViewAdapterType;

    ContactsRecyclerViewAdapterType(String contactsRecyclerViewAdapterType) {
        this.contactsRecyclerViewAdapterType = contactsRecyclerViewAdapterType;
    }

    public String getContactsRecyclerViewAdapterType() {
        return contactsRecyclerViewAdapterType;
    }
}
