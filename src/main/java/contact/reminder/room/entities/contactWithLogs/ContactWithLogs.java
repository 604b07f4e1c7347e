/*
 * Room relation result pairing one contact with every Log whose loggedContactId equals the
 * contact's ID_CONTACT. Room fills both final fields through the constructor.
 */
package contact.reminder.room.entities.contactWithLogs;

import androidx.room.Embedded;
import androidx.room.Relation;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.Log;

import java.util.List;

public class ContactWithLogs {
    @Embedded
    public final Contact contact;

    @Relation(parentColumn = "ID_CONTACT", entityColumn = "loggedContactId", entity = Log.class)
    public final List<Log> logs;

    public ContactWithLogs(Contact contact, List<Log> logs) {
        this.contact = contact;
        this.logs = logs;
    }
}
