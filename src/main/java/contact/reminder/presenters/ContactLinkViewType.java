/*
 * Two link-screen modes, new and edit, each carrying its own name as a string returned by
 * getContactLinkViewType.
 */
package contact.reminder.presenters;

public enum ContactLinkViewType {
    CONTACT_LINK_NEW("CONTACT_LINK_NEW"),
    CONTACT_LINK_EDIT("CONTACT_LINK_EDIT");

    private final String contactLinkViewType;
    ContactLinkViewType(String contactLinkViewType) {
        this.contactLinkViewType = contactLinkViewType;
    }

    public String getContactLinkViewType() {
        return contactLinkViewType;
    }
}
