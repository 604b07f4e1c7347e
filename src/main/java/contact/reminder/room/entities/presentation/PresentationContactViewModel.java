/*
 * Plain holder with package-private fields. Both fields stay null until their setters run, and the
 * list is stored as given.
 */
package contact.reminder.room.entities.presentation;

import contact.reminder.room.entities.contact.Contact;

import java.util.List;

/**
 * Pairs one presentation with its invited contacts for display.
 */
public class PresentationContactViewModel {
    Presentation presentation;
    List<Contact> contacts;

    public Presentation getPresentation() {
        return presentation;
    }

    public void setPresentation(Presentation presentation) {
        this.presentation = presentation;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
