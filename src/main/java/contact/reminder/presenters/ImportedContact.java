/*
 * Mutable holder for one phone-book entry during import. The public fields and their accessors
 * read and write the same values, so either path may be used. Only phoneNumbers has a setter
 * without a getter.
 */
package contact.reminder.presenters;

import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.Date;
import java.util.List;

/**
 * A phone-book contact on its way into the app; contactId is the phone-book id as text.
 */
public class ImportedContact {
    public String contactId;
    public String name;
    public Date dateOfBirth;
    /**
     * Starts true, so a new entry counts as visible until setVisible(false) is called.
     */
    public boolean visible = true;
    /**
     * Null until a group is assigned.
     */
    public ContactGroup contactGroup;
    private String photoUri;
    private List<String> emails;
    private List<String> phoneNumbers;
    /**
     * Starts false, so nothing is selected until setChecked(true).
     */
    private boolean checked;
    /**
     * Starts false until the import flow marks the entry as already tied to an app contact.
     */
    private boolean alreadyLinked;

    public String getContactId() { return contactId; }

    public void setContactId(String contactId) { this.contactId = contactId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public Date getDateOfBirth() { return dateOfBirth; }

    public void setDateOfBirth(Date dateOfBirth) { this.dateOfBirth = dateOfBirth; }

    public String getPhotoUri() { return photoUri; }

    public void setPhotoUri(String photoUri) { this.photoUri = photoUri; }

    public List<String> getEmails() { return emails; }

    public void setEmails(List<String> emails) { this.emails = emails; }

    public void setPhoneNumbers(List<String> phoneNumbers) { this.phoneNumbers = phoneNumbers; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean isChecked() { return checked; }

    public void setChecked(boolean checked) { this.checked = checked; }

    public boolean isAlreadyLinked() { return alreadyLinked; }

    public void setAlreadyLinked(boolean alreadyLinked) { this.alreadyLinked = alreadyLinked; }

    public ContactGroup getContactGroup() { return contactGroup; }

    public void setContactGroup(ContactGroup contactGroup) { this.contactGroup = contactGroup; }
}
