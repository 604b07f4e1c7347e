/*
 * Room relation result that loads one Presentation with all Contacts joined to it through
 * PresentationContactCrossRef.
 */
package contact.reminder.room.entities.presentationWithContacts;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.List;

/**
 * Presentation - Contact Many to Many structure
 */
public class PresentationWithContacts {
    @Embedded
    public final Presentation presentation;

    /**
     * Finds cross-reference rows with this presentationId, then returns the contacts whose
     * ID_CONTACT equals those rows' contactId; an unlinked presentation yields an empty list.
     */
    @Relation(
            parentColumn = "presentationId",
            entityColumn = "ID_CONTACT",
            associateBy = @Junction(value = PresentationContactCrossRef.class, entityColumn = "contactId")
    )
    public final List<Contact> contacts;


    public PresentationWithContacts(Presentation presentation, List<Contact> contacts) {
        this.presentation = presentation;
        this.contacts = contacts;
    }
}
