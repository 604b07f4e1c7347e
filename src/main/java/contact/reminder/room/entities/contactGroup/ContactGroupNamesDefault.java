/*
 * Maps each default contact group to its Polish display name, read through getContactGroupName.
 * The constants match ContactGroupNamesENDefault in name and order, so ordinals line up.
 * ContactGroupInfosENDefault adds _INFO to these same names for the help texts.
 */
package contact.reminder.room.entities.contactGroup;

public enum ContactGroupNamesDefault {
	BASE_STRANGERS("Baza - nieznajomi"),
	FIRST_CONTACT("Pierwszy kontakt"),
	WARMING_RELATIONSHIP("Ocieplanie relacji"),
	CLOSE_FRIENDS("Znajomi"),
	FRIENDS_AND_FAMILY("Przyjaciele i rodzina"),
	ASK_QUESTION("Zadaj pytanie"),
	CLOSED_CONTACTS("Zapytani"),
	PREARRANGED_PRESENTATION("Umówiona prezentacja"),
	AFTER_PRESENTATION("Po prezentacji"),
	CLIENTS("Klienci"),
	NEW_PARTNER("Nowy partner"),
	LEADER("Lider"),
	SUPPORT("Mój doradca"),
	COMPANY("Firma"),
	EXPERTS("Eksperci"),
	LINKS("Linki");

	private final String contactGroupName;

	ContactGroupNamesDefault(String contactGroupName) {
		this.contactGroupName = contactGroupName;
	}

	public String getContactGroupName() {
		return contactGroupName;
	}
}
