/*
 * Names the two kinds of add-contacts presentation screen, each carrying a string equal to its
 * constant name.
 */
package contact.reminder.presenters;

/**
 * Kind of the presentation
* */
public enum AddPresentationContactsViewType {
    ADD_PRESENTATION_CONTACTS_PRESENTATION("ADD_PRESENTATION_CONTACTS_PRESENTATION"),
    ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION("ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION");

    private final String addPresentationContactsViewType;

    AddPresentationContactsViewType(String addPresentationContactsViewType) {
        this.addPresentationContactsViewType = addPresentationContactsViewType;
    }

    /**
     * Returns the same text as name().
     */
    public String getAddPresentationContactsViewType() {
        return addPresentationContactsViewType;
    }}
