/*
 * Holds the contacts chosen on the import screen together with the previous selection. It inserts
 * and reads contacts through blocking AsyncTasks. Each of these calls catches every exception and
 * returns null instead, without informing the view.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.contracts.ImportContactsInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;

import java.util.List;

public class ImportContactsPresenter implements ImportContactsInterface.Presenter {
    private static final String TAG = ContactGroupsPresenter.class.getSimpleName(); // Log string
    private static ImportContactsPresenter INSTANCE = null;

    private ImportContactsInterface.View importContactsView;
    private Context context;
    /**
     * The current selection, replaced as a whole by setChosenImportedContacts.
     */
    private List<ImportedContact> chosenImportedContactList;
    /**
     * The previous selection, saved on each replace.
     */
    private List<ImportedContact> oldChosenImportedContactList;

    /**
     * Returns the single shared presenter, created on the first call. Both selections persist
     * between uses.
     */
    public static ImportContactsPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (ImportContactsPresenter.class) {
                INSTANCE = new ImportContactsPresenter();
            }
        }
        return INSTANCE;
    }

    private ImportContactsPresenter() {
    }

    @Override
    public void setView(ImportContactsInterface.View view) {
        this.importContactsView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setChosenImportedContacts(List<ImportedContact> importedContacts) {
        // Saves the current list before replacing it, so old holds the selection from the call
        // before. For example, setting list A and then list B leaves chosen as B and old as A.
        // After only the first call, old is null.
        setOldChosenImportedContactList(getChosenImportedContacts());
        this.chosenImportedContactList = importedContacts;
    }

    @Override
    public List<ImportedContact> getOldChosenImportedContactList() {
        return oldChosenImportedContactList;
    }

    @Override
    public Long insertOneContactForContactGroups(ContactGroup contactGroup, Contact contact) {
        try {
            Log.d(TAG, "insertOneContactForContactGroups(ContactGroup contactGroup, Contact contact)");
            // Blocks until the insert task returns its Long. Any failure is logged and gives null.
            return new ContactGroupsService.InsertOneContactForContactGroupAsyncTask(contactGroup, contact).execute().get();
        } catch (Exception e) {
            Log.d(TAG, "insertOneContactForContactGroups failure" + e.getMessage());
            return null;
        }
    }

    public void setOldChosenImportedContactList(List<ImportedContact> oldChosenImportedContactList) {
        this.oldChosenImportedContactList = oldChosenImportedContactList;
    }

    @Override
    public List<ImportedContact> getChosenImportedContacts() {
        return chosenImportedContactList;
    }

    @Override
    public List<Contact> getAllContacts() {
        try {
            Log.d(TAG, "getAllContacts()");
            // Blocks for the full contact list. On failure it returns null and only writes a log
            // entry, with no message to the view.
            return new ContactsService.GetAllContactsAsyncTask().execute().get();
        } catch (Exception e) {
            Log.d(TAG, "getAllContacts failure" + e.getMessage());
            return null;
        }
    }
}
