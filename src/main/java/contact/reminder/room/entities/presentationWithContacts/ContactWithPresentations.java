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
     * Many-to-many link: this contact's contactId is matched to presentationIds through
     * PresentationContactCrossRef rows. The list is empty when the contact has no links.
     */
    @Relation(
            parentColumn = "contactId",
            entityColumn = "presentationId",
            associateBy = @Junction(PresentationContactCrossRef.class)
    )
    public final List<Presentation> presentations;

    public ContactWithPresentations(Contact contact, List<Presentation> presentations) {
        this.contact = contact;
        this.presentations = presentations;
    }
}
