/*
 * Lets the user pick contacts from the device phone book and hand them on to be assigned to a
 * group. When the view is created, the fragment loads the app's saved contacts and linked contacts
 * from presenter singletons, then checks the READ_CONTACTS permission. With permission it reads
 * the phone book on a background task, shows the result in a RecyclerView and enables search and
 * select-all; without it, it asks and resumes in onRequestPermissionsResult. Checking a row goes
 * through canCheckItem, which applies the premium contact limit, and then through
 * setChosenImportedContacts, which updates the chosen list, the done item and the toolbar count.
 * The done item passes the chosen list to the import presenter before starting the assign screen.
 */
package contact.reminder.ui.importContacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.ImportContactsInterface;
import contact.reminder.helpers.ContactPatternsHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactLinksPresenter;
import contact.reminder.presenters.ImportContactsPresenter;
import contact.reminder.presenters.ImportedContact;
import contact.reminder.presenters.ImportedContactRecyclerViewAdapter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinks;
import contact.reminder.room.entities.link.Link;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * Also acts as the adapter's listener: every adapter it builds receives this fragment, so check
 * changes, limit checks and the linked-but-hidden dialog all come back here.
 */
public class ImportContactsFragment extends Fragment implements ImportedContactRecyclerViewAdapter.OnImportedContactListener {

    /**
     * Used as the analytics item id in onCreateAnalytics.
     */
    private static final String TAG = "ImportContactsFragment";

    //call permissions
    private static final int READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS = 4568;

    /**
     * Set in onCreate and returned by getInstance, so it points to the last instance created, or
     * is null before any has been created.
     */
    private static ImportContactsFragment importContactsFragment;
    private ImportContactsInterface.Presenter importContactsPresenter;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts empty so filtering and select-all find nothing before the background load finishes;
     * it is replaced by the loaded list in onPostExecute.
     */
    private List<ImportedContact> importedContactList = new ArrayList<>();
    /**
     * Saved app contacts; canCheckItem counts them against the free limit, so it must be set
     * before the user can check a row.
     */
    private List<Contact> allContacts;
    /**
     * Loaded before the phone book is read, because isAlreadyLinked and
     * isAlreadyLinkedButNotVisiblePremium compare each phone contact ID with these links on the
     * background thread.
     */
    private List<ContactWithLinks> allContactsWithLinks;

    private RecyclerView importedContactsRecyclerView;
    private SearchView searchView;
    private CircularProgressIndicator circularProgressIndicator;
    private MaterialTextView importedContactListEmptyTextView;
    private MaterialTextView searchImportedContactsListEmptyTextView;
    private MaterialTextView importedContactListInProgressTextView;
    

    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager recyclerLayoutManager;
    private ImportedContactRecyclerViewAdapter importedContactRecyclerViewAdapter;
    /**
     * Both menu items stay null until onPrepareOptionsMenu runs, which is why every enable or
     * disable call checks them for null first.
     */
    private MenuItem importContactAppBarItemDoneMenuItem = null;
    private MenuItem importContactAppBarItemSelectAllMenuItem = null;
    /**
     * Holds the task started by setImportedContacts; it stays null while the READ_CONTACTS
     * permission has not been granted.
     */
    public AsyncTask<Void, Void, List<ImportedContact>> executeSetImportedContactsAsyncTask;

    /**
     * The contacts the user has checked, kept without duplicates by setChosenImportedContacts and
     * handed to the presenter when the done item is pressed.
     */
    private final List<ImportedContact> chosenImportedContacts = new ArrayList<>();
    /**
     * Non-null once any search has run; onResume reuses it to decide whether to redo the last
     * search.
     */
    private List<ImportedContact> filteredImportedContactList;
    /**
     * Updated only by onQueryTextChange, so onResume repeats the last typed text rather than the
     * last submitted one.
     */
    private String filteredText = null;

    /**
     * Toggle state for the select-all item: false means the next press checks every row, true
     * means it clears them.
     */
    private boolean selectedAll = false;


    
    /**
     * Returns a new instance with no arguments bundle attached.
     */
    public static ImportContactsFragment newInstance(int index, String title) {
        return new ImportContactsFragment();
    }

    /**
     * Registers this instance as the static one and fetches the presenter before any view exists,
     * so both are ready when onViewCreated starts loading.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        importContactsFragment = this;
        importContactsPresenter = ImportContactsPresenter.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    /**
     * Logs one SELECT_CONTENT event with this class's tag as item id and "onCreate" as item name
     * each time the fragment is created.
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static ImportContactsFragment getInstance() {
        return importContactsFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_contacts, container, false);
    }

    /**
     * The search result is rebuilt from importedContactList, so checked states changed elsewhere
     * while the fragment was paused show up again; an empty or never-run search leaves the adapter
     * alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refresh the filtered list if a search result is shown
        if (filteredImportedContactList != null && filteredImportedContactList.size() > 0) showFilteredImportedContactList(filteredText);
    }

    /**
     * The order matters: the views must be found before setSearchView and the progress calls use
     * them, and both presenter lists must be set before setImportedContacts may start the
     * background read that depends on them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        importedContactListEmptyTextView = view.findViewById(R.id.import_contacts_list_emptyTextView);
        searchImportedContactsListEmptyTextView = view.findViewById(R.id.import_contacts_search_list_emptyTextView);
        importedContactListInProgressTextView = view.findViewById(R.id.import_contacts_in_progressTextView);
        importedContactsRecyclerView = view.findViewById(R.id.import_contacts_RecyclerView);
        searchView = view.findViewById(R.id.searchView);
        setSearchView();
        showProgressIndicator();
        setLayoutManager();
        setAllContactsWithLinks();
        setAllContacts();
        setImportedContacts();
    }

    /**
     * Handles the answer to the READ_CONTACTS request started in setImportedContacts or in the
     * snackbar action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS:
                // Granted: the same loader runs again, and this time the permission check passes
                // and the background task starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // READ_CONTACTS permission has been granted
                    setImportedContacts();
                }
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // We should know whether to show the permission rationale
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        // Show explanation to the user and then request the permission again
                        showReadContactsPermissionEducationalSnackbar(READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS);
                    }
                    else {
                        // Do nothing, don't request permission
                        // finish import contacts activity, nothing permitted
                        requireActivity().finish();
                        // show user info about in the settings a permission must be allowed, else can not import contacts
                        MainActivity.getMainActivity().showToast(requireActivity().getResources().getString(R.string.read_contact_import_contacts_permission_educational_info));
                    }
                }
                else {
                    // No result entries means the request was interrupted, so the explanation
                    // snackbar offers to ask again.
                    showReadContactsPermissionEducationalSnackbar(READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS);
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.import_contacts_topappbar_menu, menu);
    }

    /**
     * Runs each time the menu is prepared, so the item references are refreshed there and both
     * items are reset to their disabled look; they are enabled again later by the load and by
     * checking rows.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        importContactAppBarItemDoneMenuItem = menu.findItem(R.id.import_contacts_topappbar_item_done);
        importContactAppBarItemSelectAllMenuItem = menu.findItem(R.id.import_contacts_topappbar_item_select_all);
        setItemDoneMenuItemVisibility(false);
        setItemSelectAllMenuItemVisibility(false);
    }

    /**
     * Done opens the assign screen only when something is chosen; select-all toggles between
     * checking and clearing every loaded row.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Handle item selection
        if (item.getItemId() == R.id.import_contacts_topappbar_item_done) {
            // Show assign import contact to a contactGroup
            showAssignChosenImportedContactsActivity();
            return true;
        }
        else if (item.getItemId() == R.id.import_contacts_topappbar_item_select_all) {
            // select all contacts
            selectAllContacts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The smooth scroller snaps its target row to the top of the list rather than scrolling only
     * until the row is visible.
     */
    public void setLayoutManager()
    {
        //create layout manager
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);

        //set layout manager for recyclerview
        importedContactsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }


    /**
     * The presenter keeps the chosen list so the assign screen can read it after it starts; with
     * nothing chosen a toast is shown and no screen opens.
     */
    private void showAssignChosenImportedContactsActivity()
    {
        if (chosenImportedContacts != null && chosenImportedContacts.size() > 0) {
            // set chosenImportedContacts in order to use them later again
            importContactsPresenter.setChosenImportedContacts(chosenImportedContacts);
            startActivity(new Intent(requireActivity(), AssignContactsActivity.class));
        }
        else {
                showToast(requireActivity().getResources().getString(R.string.title_activity_import_contacts_chose_at_least_one_contact));
        }
    }

    /**
     * Works on the full loaded list even while a search is showing, and redraws with that full
     * list, so any filtered view is replaced. Rows are checked directly here and do not pass
     * through canCheckItem.
     */
    private void selectAllContacts()
    {
        if (!selectedAll) {
            // select all
            for(ImportedContact importedContact : importedContactList)
            {
                importedContact.setChecked(true);
                setChosenImportedContacts(importedContact, true);
            }
            // redraw recyclerView
            showAllImportedContactLinks(importedContactList);
            selectedAll = true;
        }
        else {
            // deselect all
            for(ImportedContact importedContact : importedContactList)
            {
                importedContact.setChecked(false);
                setChosenImportedContacts(importedContact, false);
            }
            // redraw recyclerView
            showAllImportedContactLinks(importedContactList);
            selectedAll = false;
        }
    }
    

    /**
     * Reads the phone book off the main thread and updates the views on it; being an inner class,
     * it keeps a reference to the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    class setImportedContactsAsyncTask extends AsyncTask<Void, Void, List<ImportedContact>> {

        @Override
        protected List<ImportedContact> doInBackground(Void... voids) {
            // Runs on a background thread, so everything getImportedContacts calls, including the
            // presenter lists it reads, is used from that thread.
            return getImportedContacts();
        }

        /**
         * Runs on the main thread after the read; the result is stored first so search and
         * select-all work on it, and select-all is only enabled when at least one contact was
         * found.
         */
        @Override
        protected void onPostExecute(List<ImportedContact> importedContactList) {
            // hide Progress indicator
            hideProgressIndicator();
            // setImportedContactList for using them later again after view changed
            setImportedContactList(importedContactList);
            // show list of the existing links
            showAllImportedContactLinks(importedContactList);
            // show search view
            showSearchView();
            // enable select all menu item
            setItemSelectAllMenuItemVisibility(importedContactList != null && importedContactList.size() > 0);
        }
    }

    /**
     * Starts the background read only when READ_CONTACTS is already granted; otherwise the
     * permission is requested and onRequestPermissionsResult takes over.
     */
    private void setImportedContacts()
    {
        if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already available, read contact data
            executeSetImportedContactsAsyncTask = new setImportedContactsAsyncTask().execute();
        }
        else {
            // Permission is missing and must be requested.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS);
        }
    }

    public AsyncTask<Void, Void, List<ImportedContact>> getExecuteSetImportedContactsAsyncTask() {
        return executeSetImportedContactsAsyncTask;
    }

    /**
     * Only contacts in the loaded list change the selection; indexOf and remove use equals, so a
     * contact is added at most once and removing one that is not chosen does nothing. The done
     * item and the title are refreshed in every case, even when nothing changed.
     */
    private void setChosenImportedContacts(ImportedContact importedContact, boolean checked) {
        if ( importedContactList != null && importedContactList.size() > 0 && importedContactList.indexOf(importedContact) != -1) {
            if (checked) {
                // add each contact only once
                if (chosenImportedContacts.indexOf(importedContact) == -1)
                    chosenImportedContacts.add(importedContact);
            } else {
                if (chosenImportedContacts.indexOf(importedContact) != -1)
                    chosenImportedContacts.remove(importedContact);
            }
        }
        setImportContactAppBarItemDoneVisibility(chosenImportedContacts);
        setToolbarTitle(chosenImportedContacts);
    }

    /**
     * The done item is usable only while at least one contact is chosen.
     */
    private void setImportContactAppBarItemDoneVisibility(List<ImportedContact> chosenImportedContacts)
    {
        boolean enabled = (chosenImportedContacts != null && chosenImportedContacts.size() > 0);
        setItemDoneMenuItemVisibility(enabled);
    }

    /**
     * Despite the name, the item stays visible: it is only enabled or disabled, and its icon alpha
     * is set to 255 when enabled or 130 when disabled.
     */
    private void setItemDoneMenuItemVisibility(boolean enabled)
    {
        if (enabled) {
            // enable importContactAppBarItem
            if(importContactAppBarItemDoneMenuItem != null) {
                importContactAppBarItemDoneMenuItem.setEnabled(true);
                importContactAppBarItemDoneMenuItem.getIcon().setAlpha(255);
            }
        } else {
            // disable importContactAppBarItem
            if(importContactAppBarItemDoneMenuItem != null){
                importContactAppBarItemDoneMenuItem.setEnabled(false);
                importContactAppBarItemDoneMenuItem.getIcon().setAlpha(130);
            }
        }
    }

    /**
     * Same enable and alpha handling as the done item, applied to the select-all item.
     */
    private void setItemSelectAllMenuItemVisibility(boolean enabled)
    {
        if (enabled) {
            // enable importContactAppBarItem
            if(importContactAppBarItemSelectAllMenuItem != null) {
                importContactAppBarItemSelectAllMenuItem.setEnabled(true);
                importContactAppBarItemSelectAllMenuItem.getIcon().setAlpha(255);
            }
        } else {
            // disable importContactAppBarItem
            if(importContactAppBarItemSelectAllMenuItem != null){
                importContactAppBarItemSelectAllMenuItem.setEnabled(false);
                importContactAppBarItemSelectAllMenuItem.getIcon().setAlpha(130);
            }
        }
    }

    /**
     * Writes the chosen count into the host activity's toolbar, for example a title built from the
     * format string with 3 when three contacts are chosen; it returns early when the activity
     * instance or its toolbar is missing.
     */
    private void setToolbarTitle(List<ImportedContact> chosenImportedContacts) {
        if (ImportContactsActivity.getInstance() == null) return;
        MaterialToolbar toolbar = ImportContactsActivity.getInstance().getToolbar();
        if (toolbar == null) return;
        if (chosenImportedContacts == null || chosenImportedContacts.size() < 0) return;

        toolbar.setTitle(getString(R.string.import_contacts_toolbar_title, chosenImportedContacts.size()));
    }

    /**
     * Each row of the phone table becomes one entry, sorted by display name ascending, and each
     * entry runs three more queries for phone numbers, emails and birthday, plus two scans of the
     * linked contacts. If any step throws, the loop stops, a toast is posted to the main thread
     * and the entries read so far are still returned.
     */
    private List<ImportedContact> getImportedContacts() {

        List<ImportedContact> importedContacts = new ArrayList<>();

        Cursor cursor = requireActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.Contacts.PHOTO_URI },
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        try {
            while (cursor != null && cursor.moveToNext()) {
                ImportedContact importedContact = new ImportedContact();
                // Columns are looked up by name for each row; the projection above includes all
                // three, so the indexes exist.
                String contactDisplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String contactPhotoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                List<String> contactPhoneNumbers = getContactLinkWithPhoneContactPhoneNumbers(contactID);
                List<String> contactEmails = getContactLinkWithPhoneContactEmails(contactID);
                Date contactDateOfBirth = getContactLinkWithPhoneContactDateOfBirth(contactID);
                boolean alreadyLinked = isAlreadyLinked(contactID);
                importedContact.setName(contactDisplayName);
                importedContact.setContactId(contactID);
                importedContact.setPhoneNumbers(contactPhoneNumbers);
                importedContact.setPhotoUri(contactPhotoUri);
                importedContact.setAlreadyLinked(alreadyLinked);
                importedContact.setEmails(contactEmails);
                importedContact.setDateOfBirth(contactDateOfBirth);
                // Prepare already existing and Premium contact
                if (alreadyLinked) {
                    boolean isVisible = isAlreadyLinkedButNotVisiblePremium(contactID);
                    importedContact.setVisible(isVisible);
                }
                // add data to list
                importedContacts.add(importedContact);
            }
        } catch (Exception e) {
            final String message = getResources().getString(R.string.read_contact_data_error);
            requireActivity().runOnUiThread(() -> showToast(message));
        }

        // The cursor is closed after the try block, so it is closed both after a full read and
        // after an exception.
        if (cursor != null) {
            cursor.close();
        }

        return importedContacts;
    }

    /**
     * Uses the fragment's activity when attached and falls back to the main activity's content
     * resolver when it is not; a failure there is printed and yields an empty list.
     */
    public List<String> getContactLinkWithPhoneContactPhoneNumbers(String contactID) {

        List<String> result = new ArrayList<>();
        Cursor cursor = null;

        if (getActivity() != null) {
            cursor = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactID},
                    null);

        } else {
            try {
                cursor = MainActivity.getMainActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactID},
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // The normalized form is read, not the number as typed, so numbers that only
                    // differ in formatting collapse into one entry in the set below.
                    String phoneDetail = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                    result.add(phoneDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // remove duplicate phone numbers
        Set<String> distinctPhoneNumberList = new HashSet<>(result);

        // return the filtered list again
        return new ArrayList<>(distinctPhoneNumberList);
    }

    /**
     * Same lookup pattern as the phone numbers, reading the email address column of each email row
     * for the contact.
     */
    public List<String> getContactLinkWithPhoneContactEmails(String contactID) {

        List<String> result = new ArrayList<>();
        Cursor cursor = null;

        if (getActivity() != null) {
            cursor = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{contactID},
                    null);

        } else {
            try {
                cursor = MainActivity.getMainActivity().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{contactID},
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // A failure on one row is printed and skipped, so the remaining rows are still
                    // read.
                    String emailDetail = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    result.add(emailDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // filter list for not valid emails and remove duplicates
        Set<String> distinctEmailList = new HashSet<>(getValidEmailList(result));

        // return the filtered list again
        return new ArrayList<>(distinctEmailList);
    }

    /**
     * Keeps only entries that ContactPatternsHelper accepts as an email; a null or empty input
     * gives a new empty list.
     */
    private List<String> getValidEmailList(List<String> emails){
        List<String> result = new ArrayList<>();

        // filter list for not valid emails
        if(emails != null && emails.size() > 0){
            for (String item: emails){
                if(ContactPatternsHelper.checkStringMatchesEmailPattern(item))
                    result.add(item);
            }
        }
        else {
            // return empty list
            return new ArrayList<>();
        }

        // return the filtered list
        return result;
    }

    /**
     * Looks for the contact's data rows whose event type is birthday and returns the first one
     * whose value parses as a date; if none parses, or there are no such rows, the result is null.
     */
    public Date getContactLinkWithPhoneContactDateOfBirth(String contactID) {
        Cursor dateCursor = null;

        if (getActivity() != null) {
            dateCursor = getActivity().getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID + " = ?" + " AND "
                            + ContactsContract.CommonDataKinds.Event.TYPE + " = "
                            + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY, new String[]{contactID},
                    null);
        } else {
            try {
                dateCursor = MainActivity.getMainActivity().getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        null,
                        ContactsContract.Data.CONTACT_ID + " = ?" + " AND "
                                + ContactsContract.CommonDataKinds.Event.TYPE + " = "
                                + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY, new String[]{contactID},
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (dateCursor != null) {
            while (dateCursor.moveToNext()) {
                try {
                    String dateOfBirthDetail = dateCursor.getString(dateCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA));
                    Date resultDate = tryParseContactDateOfBirthToDate(dateOfBirthDetail);
                    if (resultDate != null) {
                        // The cursor is closed here before the early return, because the close
                        // after the loop is not reached on this path.
                        dateCursor.close();
                        return resultDate;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (dateCursor != null) {
            dateCursor.close();
        }

        return null;
    }

    /**
     * Joda's LocalDate.parse accepts ISO dates such as "1990-05-17"; that example becomes a Date
     * at the start of that day in the default time zone. Any value the parser rejects, including
     * null, gives null instead of an exception.
     */
    private Date tryParseContactDateOfBirthToDate(String value){
        try {
            LocalDate localDate = LocalDate.parse(value);
            return localDate.toDate();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a new adapter for the given list each time instead of updating the old one, so the
     * checked count that canCheckItem reads comes from the current adapter. The general empty
     * message shows only for an empty list.
     */
    private void showAllImportedContactLinks(List<ImportedContact> importedContactsList) {
        importedContactRecyclerViewAdapter = new ImportedContactRecyclerViewAdapter(importedContactsList, this);
        // setup recycler view for phone contacts
        importedContactsRecyclerView.setAdapter(importedContactRecyclerViewAdapter);
        // Refresh recycler view
        importedContactRecyclerViewAdapter.notifyDataSetChanged();
        // prepare empty recycler view
        showMessageRecyclerViewEmpty(importedContactsList.size() <= 0);
    }

    /**
     * The general empty message is always hidden here, and the search empty message takes over;
     * the adapter is rebuilt with the filtered list whether it has rows or not.
     */
    private void showFilteredImportedContactList(String s){
        // get filtered list
        filteredImportedContactList = getFilteredImportedContactList(s);
        // prepare empty recycler view
        showMessageRecyclerViewEmpty(false);
        // show filtered list
        if(filteredImportedContactList.size() > 0){
            // recycler view not empty after search, filtered list size > 0
            showMessageRecyclerViewEmptyAfterSearch(false);
            // setup recycler view contacts
            importedContactRecyclerViewAdapter = new ImportedContactRecyclerViewAdapter(filteredImportedContactList, this);
            importedContactsRecyclerView.setAdapter(importedContactRecyclerViewAdapter);
            // Refresh recycler view
            importedContactRecyclerViewAdapter.notifyDataSetChanged();
        }
        else {
            // recycler view is empty after search, filtered list size = 0
            // setup recycler view contacts
            importedContactRecyclerViewAdapter = new ImportedContactRecyclerViewAdapter(filteredImportedContactList, this);
            importedContactsRecyclerView.setAdapter(importedContactRecyclerViewAdapter);
            // Refresh recycler view
            importedContactRecyclerViewAdapter.notifyDataSetChanged();
            showMessageRecyclerViewEmptyAfterSearch(true);
        }
    }

    /**
     * Case-insensitive substring match on the name: "an" keeps "Anna" and "Dan", and an empty
     * query keeps every loaded contact. The field is also overwritten as a side effect, so the
     * filtered list is stored even without the assignment in the caller.
     */
    private List<ImportedContact> getFilteredImportedContactList(String s){
        // initialize list
        filteredImportedContactList = new ArrayList<>();

        // filter list by search text
        for (ImportedContact item : importedContactList) {
            if (item.getName().toLowerCase().contains(s.toLowerCase())) {
                filteredImportedContactList.add(item);
            }
        }

        // return the filtered list
        return filteredImportedContactList;
    }

    /**
     * A phone contact counts as linked when any saved link's URL equals its contact ID string
     * exactly; with no links loaded the answer is false.
     */
    private boolean isAlreadyLinked(String contactID){
        if(allContactsWithLinks != null && allContactsWithLinks.size() > 0){
            // loop through all contact with links
            for (ContactWithLinks contactWithLinks : allContactsWithLinks) {
                for (Link link: contactWithLinks.links) {
                    if(link.getUrl().equals(contactID)) return true;
                }
            }
        }
        // default
        return false;
    }

    /**
     * Returns the visibility flag of the app contact that owns the first matching link, or false
     * when no link matches.
     */
    private boolean isAlreadyLinkedButNotVisiblePremium(String contactID){
        if(allContactsWithLinks != null && allContactsWithLinks.size() > 0){
            // loop through all contact with links
            for (ContactWithLinks contactWithLinks : allContactsWithLinks) {
                for (Link link: contactWithLinks.links) {
                    if(link.getUrl().equals(contactID)) return contactWithLinks.contact.isVisible();
                }
            }
        }
        // default
        return false;
    }

    /**
     * Replaces the list reference; the list is not copied, so the adapter, search and select-all
     * all work on the same entries.
     */
    public void setImportedContactList(List<ImportedContact> contactList) {
        this.importedContactList = contactList;
    }

    public List<ImportedContact> getImportedContactList() {
        return importedContactList;
    }

    public void showMessageRecyclerViewEmpty(boolean show) {
        importedContactListEmptyTextView.setVisibility(show ?
                View.VISIBLE : View.GONE);
    }

    public void showMessageRecyclerViewEmptyAfterSearch(boolean show) {
        searchImportedContactsListEmptyTextView.setVisibility(show ?
                View.VISIBLE : View.GONE);
    }

    public void showToast(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The snackbar stays until dismissed; its action asks for READ_CONTACTS again with the given
     * code, and the answer comes back to onRequestPermissionsResult.
     */
    private void showReadContactsPermissionEducationalSnackbar(int requestCode) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                R.string.read_contact_import_contacts_permission_educational_info,
                Snackbar.LENGTH_INDEFINITE).setAction(R.string.read_contact_import_contacts__permission_educational_info_action_title, view -> {
            try {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).show();

    }

    /**
     * Each keystroke and each submit redraws the list with the filter; returning false leaves the
     * SearchView's default handling in place for both.
     */
    private void setSearchView() {
        searchView.setQueryHint(getString(R.string.search_hint));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                showFilteredImportedContactList(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Stored before filtering so onResume can repeat this search after the fragment
                // comes back.
                filteredText = s;
                showFilteredImportedContactList(s);
                return false;
            }
        };

        // Returning false lets the SearchView close with its default behavior.
        searchView.setOnCloseListener(() -> false);

        searchView.setOnQueryTextListener(queryTextListener);
    }

    /**
     * Called once the contacts are loaded, so searching is only offered when there is a list to
     * filter.
     */
    private void showSearchView() {
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Shown from onViewCreated until the background read finishes, together with the text that
     * explains the wait.
     */
    private void showProgressIndicator()
    {
        importedContactListInProgressTextView.setVisibility(View.VISIBLE);
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator()
    {
        importedContactListInProgressTextView.setVisibility(View.GONE);
        circularProgressIndicator.hide();
    }

    /**
     * Must run before setImportedContacts, because the already-linked checks in
     * getImportedContacts read this list.
     */
    private void setAllContactsWithLinks() {
        this.allContactsWithLinks = ContactLinksPresenter.getInstance().getAllContactsWithLinks();
    }

    private void setAllContacts() {
        this.allContacts = ImportContactsPresenter.getInstance().getAllContacts();
    }

    /**
     * Called by the adapter when a row's checkbox changes and passed straight to
     * setChosenImportedContacts.
     */
    @Override
    public void onCheckedChanged(ImportedContact importedContact, boolean checked) {
        setChosenImportedContacts(importedContact, checked);
    }


    /**
     * Premium users can always check a row. Others can check one more only while the limit is
     * greater than saved contacts plus rows already checked in the current adapter: with a limit
     * of 10 and 7 saved, a third check is refused because 10 > 7 + 3 is false; refusing also
     * closes the keyboard and shows the premium snackbar.
     */
    @Override
    public boolean canCheckItem() {
        boolean canCheckItem = false;
        if (PremiumManager.getInstance().isPremiumUser()) {
            // User is premium, he can use an unlimited contact number => add Contact to list
            canCheckItem = true;
        }
        else {
            // number of saved contacts
            int totalContactCount_SavedContacts = allContacts.size();
            // number of allowed contacts
            int allowedContactsCount = PremiumManager.getInstance().getMaxContactsCount();
            // check wether number of contacts in the list is greater than number of
            // allowed contact number
            // if not, add contact to the list
            if ( allowedContactsCount > (totalContactCount_SavedContacts + importedContactRecyclerViewAdapter.getCheckedItemsCount()) ) {
                // user can still check one more item
                canCheckItem = true;
            }
            else {
                canCheckItem = false;
                closeKeyboard();
                PremiumManager.getInstance().showFunctionalityAddUnlimitedContactsIsForPremiumUserSnackbar(requireActivity());
            }
        }
        return canCheckItem;
    }

    /**
     * Fetches the imported contact's group by ID to get its title, then shows the premium dialog
     * with an app contact built from the imported one; nothing is shown when the contact or its
     * group is missing.
     */
    @Override
    public void showContactIsAlreadyLinkedButNotVisibleDialog(ImportedContact alreadyLinkedContact) {
        if(alreadyLinkedContact != null && alreadyLinkedContact.contactGroup != null) {
            ContactGroup contactGroup = ContactDetailsPresenter.getInstance().getOneContactGroupById(alreadyLinkedContact.contactGroup.getId());
            PremiumManager.getInstance().showContactIsAlreadyLinkedButNotVisibleDialog(
                    requireActivity(),
                    new Contact(alreadyLinkedContact),
                    contactGroup.getTitle()
            );
        }
    }

    /**
     * Hides the soft keyboard from the view that has focus, so the premium snackbar is not
     * covered; with no focused view nothing happens.
     */
    private void closeKeyboard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


}
