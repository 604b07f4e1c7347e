/*
 * Two display modes for the presentation contacts list: EDIT shows each row's more-actions button
 * and DETAILS hides it. Each constant holds a string equal to its own name.
 */
package contact.reminder.presenters;

public enum LogPresentationContactsViewType {
    LOG_PRESENTATION_CONTACTS_DETAILS("LOG_PRESENTATION_CONTACTS_DETAILS"),
    LOG_PRESENTATION_CONTACTS_EDIT("LOG_PRESENTATION_CONTACTS_EDIT");

    private final String presentationContactsViewType;
    LogPresentationContactsViewType(String presentationContactsViewType){
        this.presentationContactsViewType = presentationContactsViewType;
    }
    public String getPresentationContactsViewType() {
        return presentationContactsViewType;
    }
}
