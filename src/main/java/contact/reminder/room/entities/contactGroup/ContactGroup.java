/*
 * Maps one row of the Room table CONTACT_GROUP: a title, an info text, a list position and a long
 * stored as IMPORTED_GROUP_ID_CONTACT_DB. Room builds rows with the no-arg constructor. The
 * @Ignore constructors are for code and can take the title from a ContactGroupNamesDefault or
 * ContactGroupNamesENDefault value through getContactGroupName. POSITION_IN_RECYCLER_VIEW sets the
 * sort order used by the DAO queries.
 */
package contact.reminder.room.entities.contactGroup;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * ContactGroup entity
 */
@Entity(tableName = "CONTACT_GROUP")
public class ContactGroup {

    /**
     * Room generates this id on insert when it is 0; the type-based constructor without an id
     * leaves it 0 for that reason.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID_GROUP")
    public int id;

    @ColumnInfo(name = "TITLE")
    public String title;

    @ColumnInfo(name = "INFO")
    public String info;
    /*       USED TO HELP ORDER IN RECYCLER VIEW       */
    @ColumnInfo(name = "POSITION_IN_RECYCLER_VIEW")
    public int position;

    @ColumnInfo(name = "IMPORTED_GROUP_ID_CONTACT_DB")
    public long reminderId;

    public ContactGroup() {
    }

    /**
     * position and info keep their defaults, 0 and null, and reminderId stays 0.
     */
    @Ignore
    public ContactGroup(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Ignore
    public ContactGroup(int id, String title, long reminderId) {
        this.id = id;
        this.title = title;
        this.reminderId = reminderId;
    }

    @Ignore
    public ContactGroup(int id, String title, String info, long reminderId) {
        this.id = id;
        this.title = title;
        this.info = info;
        this.reminderId = reminderId;
    }

    @Ignore
    public ContactGroup(int id, ContactGroupNamesDefault type, String info, long reminderId) {
        this.id = id;
        this.title = type.getContactGroupName();
        this.info = info;
        this.reminderId = reminderId;
    }

    @Ignore
    public ContactGroup(int id, ContactGroupNamesDefault type, int position, String info, long reminderId) {
        this.id = id;
        this.title = type.getContactGroupName();
        this.position = position;
        this.info = info;
        this.reminderId = reminderId;
    }

    @Ignore
    public ContactGroup(int id, ContactGroupNamesENDefault type, int position, String info, long reminderId) {
        this.id = id;
        this.title = type.getContactGroupName();
        this.position = position;
        this.info = info;
        this.reminderId = reminderId;
    }

    /**
     * No id is passed, so id stays 0 and Room assigns one when the group is inserted.
     */
    @Ignore
    public ContactGroup(ContactGroupNamesDefault type, int position, String info, long reminderId) {
        this.title = type.getContactGroupName();
        this.position = position;
        this.info = info;
        this.reminderId = reminderId;
    }
    /**
     * SETTERS - GETTERS
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getReminderId() {
        return reminderId;
    }

    public void setReminderId(long reminderId) {
        this.reminderId = reminderId;
    }
}
