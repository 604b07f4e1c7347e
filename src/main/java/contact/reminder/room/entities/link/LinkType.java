package contact.reminder.room.entities.link;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A kind of link; name holds the LinkTypeEnum's value, which callers match on.
 */
@Entity
public class LinkType {
    @PrimaryKey
    public long id;
    public String name;

    public LinkType() {
    }

    @Ignore
    public LinkType(long id, LinkTypeEnum linkTypeEnum) {
        this.id = id;
        this.name = linkTypeEnum.getLinkType();
    }

    public long getId() { return id; }

    public String getName() { return name; }
}
