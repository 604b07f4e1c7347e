/*
 * Maps each default contact group to its English display name, read through getContactGroupName.
 * The constants match ContactGroupNamesDefault in name and order, so ordinals line up. Adding a
 * group means adding it, in the same position, to both name enums and the info enum.
 */
package contact.reminder.room.entities.contactGroup;

public enum ContactGroupNamesENDefault {
	BASE_STRANGERS("Base - strangers"),
	FIRST_CONTACT("First contact"),
	WARMING_RELATIONSHIP("Warming relationships"),
	CLOSE_FRIENDS("Friends"),
	FRIENDS_AND_FAMILY("Friends and family"),
	ASK_QUESTION("Ask question"),
	CLOSED_CONTACTS("Asked"),
	PREARRANGED_PRESENTATION("Prearranged presentation"),
	AFTER_PRESENTATION("After presentation"),
	CLIENTS("Clients"),
	NEW_PARTNER("New partner"),
	LEADER("Leader"),
	SUPPORT("My advisor"),
	COMPANY("Company"),
	EXPERTS("Experts"),
	LINKS("Links");

	private final String contactGroupName;

	ContactGroupNamesENDefault(String contactGroupName) {
		this.contactGroupName = contactGroupName;
	}

	public String getContactGroupName() {
		return contactGroupName;
	}

}
