/*
 * Chooses whether the presentation contacts list runs in details or edit mode; each constant
 * carries its own name as a string.
 */
package contact.reminder.presenters;

public enum PresentationContactsViewType {
    PRESENTATION_CONTACTS_DETAILS("PRESENTATION_CONTACTS_DETAILS"),
    PRESENTATION_CONTACTS_EDIT("PRESENTATION_CONTACTS_EDIT");

    private final String presentationContactsViewType;

    PresentationContactsViewType(String presentationContactsViewType) {
        this.presentationContactsViewType = presentationContactsViewType;
    }

    public String getPresentationContactsViewType() {
        return presentationContactsViewType;
    }
}
