/*
 * Two display modes for the contact links list, each carrying its own name as a string; the
 * adapter shows row actions only in CONTACT_LINKS_EDIT.
 */
package contact.reminder.presenters;

public enum ContactLinksViewType {
    CONTACT_DETAILS("CONTACT_DETAILS"),
    CONTACT_LINKS_EDIT("CONTACT_LINKS_EDIT");

    private final String contactLinksViewType;

    private ContactLinksViewType(String contactLinksViewType) {
        this.contactLinksViewType = contactLinksViewType;
    }

    public String getContactLinksViewType() {
        return contactLinksViewType;
    }
}
