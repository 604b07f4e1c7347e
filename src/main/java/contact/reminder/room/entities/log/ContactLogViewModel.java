package contact.reminder.room.entities.log;

import contact.reminder.room.entities.contact.Contact;

/**
 * Pairs one contact with one of its log entries for display.
 */
public class ContactLogViewModel {
    Contact contact;
    Log log;

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Log getLog() {
        return log;
    }

    public void setLog(Log log) {
        this.log = log;
    }
}
