/*
 * Room relation result joining one Reminder to the ContactGroup whose IMPORTED_GROUP_ID_CONTACT_DB
 * equals the reminder's id. contactGroup is null when no group matches.
 */
package contact.reminder.room.entities.reminderWithContactGroup;

import androidx.room.Embedded;
import androidx.room.Relation;

import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminder.Reminder;

public class ReminderWithContactGroup {
    @Embedded
    public Reminder reminder;

    @Relation(parentColumn = "id", entityColumn = "IMPORTED_GROUP_ID_CONTACT_DB")
    public ContactGroup contactGroup;
}
