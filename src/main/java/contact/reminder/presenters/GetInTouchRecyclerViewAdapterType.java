/*
 * Selects how the link-type adapter filters and draws rows. GET_IN_TOUCH shows every link type,
 * while NEW_CONTACT_LINK drops the phone-contact and SMS entries.
 */
package contact.reminder.presenters;

public enum GetInTouchRecyclerViewAdapterType {
    GET_IN_TOUCH("GET_IN_TOUCH"),
    NEW_CONTACT_LINK("NEW_CONTACT_LINK");

    private final String getInTouchRecyclerViewAdapterType;

    GetInTouchRecyclerViewAdapterType(String getInTouchRecyclerViewAdapterType) {
        this.getInTouchRecyclerViewAdapterType = getInTouchRecyclerViewAdapterType;
    }

    public String getGetInTouchRecyclerViewAdapterType() {
        return getInTouchRecyclerViewAdapterType;
    }
}
