/*
 * Room relation result pairing one contact with every Link whose linkedContactId equals the
 * contact's ID_CONTACT. Room fills both final fields through the constructor.
 */
package contact.reminder.room.entities.contactWithLinks;

import androidx.room.Embedded;
import androidx.room.Relation;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;

import java.util.List;

public class ContactWithLinks {
    @Embedded
    public final Contact contact;

    @Relation(parentColumn = "ID_CONTACT", entityColumn = "linkedContactId", entity = Link.class)
    public final List<Link> links;

    public ContactWithLinks(Contact contact, List<Link> links) {
        this.contact = contact;
        this.links = links;
    }
}
