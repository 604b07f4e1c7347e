/*
 * Copies a Contact field by field into a subclass that adds two boolean flags, alreadyLinked and
 * checked, both reset to false on construction.
 */
package contact.reminder.room.entities.presentation;

import contact.reminder.room.entities.contact.Contact;

public class PresentationContact extends Contact {
    public boolean alreadyLinked;
    public boolean checked;

    public PresentationContact(Contact contact) {
        // The arguments must follow the Contact constructor's parameter order exactly; swapping
        // two arguments of the same type would still compile but would silently exchange their
        // values.
        super(
            contact.contactId,
            contact.name,
            contact.note,
            contact.customReminderNote,
            contact.email,
            contact.dateOfBirth,
            contact.needs,
            contact.problems,
            contact.position,
            contact.reminder,
            contact.nextContactDate,
            contact.nextContactTime,
            contact.lastContactDate,
            contact.lastContactTime,
            contact.contactGroupId,
            contact.image,
            contact.visible,
            contact.contactReminderUuidList,
            contact.birthdayReminderUuidList,
            contact.detectContactReminderUuid
        );
        // Both flags start false whatever the source contact held, so callers set them after
        // construction.
        this.setAlreadyLinked(false);
        this.setChecked(false);
    }

    public boolean isAlreadyLinked() {
        return alreadyLinked;
    }

    public void setAlreadyLinked(boolean alreadyLinked) {
        this.alreadyLinked = alreadyLinked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
