/*
 * Room entity for one link of a contact, tied to its owner by linkedContactId.
 */
package contact.reminder.room.entities.link;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A contact's link of one LinkType. For PHONE_CONTACT links the url holds the phone-book
 * contact id.
 */
@Entity
public class Link {
    /**
     * A value of 0 on insert lets Room generate the id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String url;
    /**
     * Holds a LinkType id.
     */
    public long linkType;
    /**
     * Matched against the contact's ID_CONTACT by ContactWithLinks. The two-argument constructor
     * leaves it 0, so it must be set before the link is inserted.
     */
    public long linkedContactId;

    public Link() {
    }

    @Ignore
    public Link(String url, long linkType) {
        this.url = url;
        this.linkType = linkType;
    }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public long getLinkType() { return linkType; }

    public void setLinkType(long linkType) { this.linkType = linkType; }

    public long getLinkedContactId() { return linkedContactId; }

    public void setLinkedContactId(long linkedContactId) { this.linkedContactId = linkedContactId; }
}
