/*
 * Room relation result that loads one Contact together with every Presentation linked to it
 * through PresentationContactCrossRef rows.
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
public class ContactWithPresentations {
    @Embedded
    public final Contact contact;

    /**
     * Matches the contact's ID_CONTACT against the cross-reference contactId, then collects the
     * presentations whose presentationId appears in those rows; the list is empty when none match.
     */
    @Relation(
            parentColumn = "ID_CONTACT",
            entityColumn = "presentationId",
            associateBy = @Junction(value = PresentationContactCrossRef.class, parentColumn = "contactId")
    )
    public final List<Presentation> presentations;

    public ContactWithPresentations(Contact contact, List<Presentation> presentations) {
        this.contact = contact;
        this.presentations = presentations;
    }
}
