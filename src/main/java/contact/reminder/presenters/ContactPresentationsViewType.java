/*
 * Two modes, CONTACT_PRESENTATION_DETAILS and CONTACT_PRESENTATIONS_FULL, each storing a string
 * equal to its constant name, which getContactPresentationsViewType returns.
 */
package contact.reminder.presenters;

public enum ContactPresentationsViewType {
    CONTACT_PRESENTATION_DETAILS("CONTACT_PRESENTATION_DETAILS"),
    CONTACT_PRESENTATIONS_FULL("CONTACT_PRESENTATIONS_FULL");

    /**
     * The field shares the enum's type name; inside the constructor the bare name refers to this
     * field.
     */
    private final String ContactPresentationsViewType;

    ContactPresentationsViewType(String contactPresentationsViewType) {
        ContactPresentationsViewType = contactPresentationsViewType;
    }

    public String getContactPresentationsViewType() {
        return ContactPresentationsViewType;
    }
}
