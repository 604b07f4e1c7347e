/*
 * Join table entity linking one presentation id to one contact id; the composite primary key keeps
 * each pair unique, so inserting a duplicate link fails.
 */
package contact.reminder.room.entities.presentationWithContacts;

import androidx.room.Entity;

/**
 * Presentation - Contact Many to Many structure
 */
@Entity(primaryKeys = {"presentationId", "contactId"})
public class PresentationContactCrossRef {
    public final long presentationId;
    public final long contactId;

    public PresentationContactCrossRef(long presentationId, long contactId) {
        this.presentationId = presentationId;
        this.contactId = contactId;
    }
}
