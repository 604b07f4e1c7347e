/*
 * Shows the visible contacts of all contact groups in one list that can be filtered by name and
 * re-sorted. After the view is created, a single-thread executor loads each group's contacts,
 * keeps the visible ones and sorts them by sortChoice; a main-thread handler then stores them as
 * contactList and shows them. Search text builds a name-matched subset of contactList, and the
 * sort dialog re-sorts that subset or the full list on a second executor. Each executor field is
 * non-null only while its job runs, so it also acts as a busy flag, cleared on the main thread.
 * Most item callbacks hand the contact to a presenter and then open the matching screen.
 */
package contact.reminder.ui.searchContacts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.ContactDetailsInterface;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.ContactsRecyclerViewAdapter;
import contact.reminder.presenters.ContactsRecyclerViewAdapterType;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.editContact.EditContactActivity;
import contact.reminder.ui.getInTouch.GetInTouchFragment;
import contact.reminder.ui.logContact.LogContactActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every adapter built here gets this fragment as its listener, so all per-item clicks arrive in
 * the callbacks at the end of the class.
 */
public class SearchContactsFragment extends Fragment implements ContactsRecyclerViewAdapter.OnContactListener {

    private static final String TAG = "SearchContactsFragment";
    /**
     * Overwritten for each group inside getAllContacts on the loader thread; it ends up holding
     * only the last group read, and each load resets it to null first.
     */
    private ContactGroupWithContacts contactGroupWithContacts;
    /**
     * Set on the main thread in onViewCreated and then iterated on the loader thread; a null or
     * empty value yields an empty contact list.
     */
    private List<ContactGroup> contactGroups;
    private ContactGroupsInterface.Presenter contactGroupsPresenter;
    /**
     * Replaced as a whole when loading ends. It starts empty, so a search typed before loading
     * ends finds no matches.
     */
    private List<Contact> contactList = new ArrayList<>();
    /**
     * Holds at most one list waiting for the running sort to end; a newer request overwrites an
     * older one, so only the last is sorted.
     */
    private List<Contact> pendingSortList;
    private RecyclerView contactsRecyclerView;
    private LinearLayoutManager recyclerLayoutManager;
    private MaterialTextView contactsListEmptyTextView;
    private MaterialTextView searchContactsListEmptyTextView;
    private CircularProgressIndicator circularProgressIndicator;
    private ContactsRecyclerViewAdapter contactsRecyclerViewAdapter;
    private final ContactsRecyclerViewAdapterType contactsRecyclerViewAdapterType = ContactsRecyclerViewAdapterType.CONTACT_GROUP;
    /**
     * Non-null only while a load runs; setAllContacts starts nothing while it is set.
     */
    private ExecutorService showContactsExecutor;
    /**
     * Non-null only while a sort runs; sortContacts parks new requests in pendingSortList while it
     * is set.
     */
    private ExecutorService sortContactsExecutor;
    private RecyclerView.SmoothScroller smoothScroller;
    // 1..6 = list position in the sort dialog + 1; 5 sorts by name ascending
    private int sortChoice = 5;
    /**
     * Result of the latest search. While it is non-empty, the sort dialog sorts it instead of the
     * full list and onResume runs the search again.
     */
    private List<Contact> filteredContactList;
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy, so
     * getInstance returns null outside that span and can return a fragment whose view is gone.
     */
    private static SearchContactsFragment searchContactsFragment;
    /**
     * Updated only by the search field's text-change listener, not by submit; loading and onResume
     * reuse it to run the search again.
     */
    private String filteredText;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The system needs a public no-argument constructor to recreate the fragment.
     */
    public SearchContactsFragment () {

    }

    public static SearchContactsFragment newInstance () {
        return new SearchContactsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, and the sort and search items would
        // be missing.
        setHasOptionsMenu(true);
        searchContactsFragment = this;
        contactGroupsPresenter = ContactGroupsPresenter.getInstance();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);
    }

    public static SearchContactsFragment getInstance() {
        return searchContactsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer instance has replaced it, so an old
        // fragment destroyed after a new one's onCreate leaves the new one reachable.
        if (searchContactsFragment == this) {
            searchContactsFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_contacts_group, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A search that had matches runs again on return to this screen; a search without matches,
        // or no search at all, leaves the list as it was.
        if (filteredContactList != null && filteredContactList.size() > 0) {
            showFilteredContacts(filteredText);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        contactsRecyclerView = view.findViewById(R.id.contactsRecyclerView);
        contactsListEmptyTextView = view.findViewById(R.id.contacts_list_emptyTextView);
        searchContactsListEmptyTextView = view.findViewById(R.id.search_contacts_list_emptyTextView);

        // The layout manager is set before any adapter is attached; the progress indicator stays
        // visible until the loader's main-thread callback hides it.
        setLayoutManager();

        showProgressIndicator();
        // The groups are read here on the main thread and stored in the field before the loader
        // thread iterates them.
        contactGroups = getContactGroups();
        setAllContacts();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.contact_groups_sort_topappbar_menu, menu);
        inflater.inflate(R.menu.search_options_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setFocusable(true);
        // Not iconified means the search field opens expanded with its text box showing.
        searchView.setIconified(false);
        // Returning false from both methods leaves the SearchView's own handling active.
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        showFilteredContacts(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each change refilters, including clearing the field: empty text matches
                        // every name, since contains("") is true for any string.
                        filteredText = newText;
                        showFilteredContacts(newText);
                        return false;
                    }
                });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.contact_groups_sort_topappbar_item_sort) {
            showContactSortDialog();
            return true;

        } else if (itemId == R.id.search) {
            // Makes the activity rebuild its menu, which calls onCreateOptionsMenu again.
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("WrongConstant")
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        smoothScroller =
                new LinearSmoothScroller(requireContext()) {
                    @Override protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        contactsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    public void setAllContacts() {
        // A call made while a load is running does nothing, so two loads never overlap.
        if (showContactsExecutor == null) {
            showContactsExecutor = Executors.newSingleThreadExecutor();
            // The handler is bound to the main looper, so the result is applied on the UI thread,
            // where views may be touched.
            Handler handler = new Handler(Looper.getMainLooper());

            showContactsExecutor.execute(() -> {
                // Reads every group synchronously, here off the main thread.
                List<Contact> loadedContacts = getAllContacts();

                handler.post(() -> {
                    // Shutting down and clearing the field before using the result lets a later
                    // call start a fresh load.
                    if (!showContactsExecutor.isShutdown()) {
                        showContactsExecutor.shutdown();
                    }

                    showContactsExecutor = null;

                    contactList = loadedContacts;
                    hideProgressIndicator();
                    showAllContacts(contactList);
                    // A search typed while the list was loading is run again on the full list.
                    if (filteredText != null && !filteredText.isEmpty()) {
                        showFilteredContacts(filteredText);
                    }
                });
            });
        }
    }

    public void sortContacts(List<Contact> contactList) {
        // The field keeps the full loaded list, which every search filters. A call made while a
        // sort is running is sorted once that sort ends.
        if (sortContactsExecutor == null) {
            sortContactsExecutor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            // The copy is made on the main thread before the job starts, so the sort never
            // reorders the caller's list, and later changes to that list do not reach the copy.
            List<Contact> sortedContacts = new ArrayList<>(contactList);

            sortContactsExecutor.execute(() -> {
                // sortChoice is read when the job runs, not when it is queued. Any value outside
                // 2..6 falls to the default; for example, 1 sorts by next contact date ascending.
                switch (sortChoice) {
                    case 2:
                        sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(sortedContacts);
                        break;

                    case 3:
                        sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(sortedContacts);
                        break;

                    case 4:
                        sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(sortedContacts);
                        break;

                    case 5:
                        sortContactByNameAscending(sortedContacts);
                        break;

                    case 6:
                        sortContactByNameDescending(sortedContacts);
                        break;

                    default:
                        sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(sortedContacts);
                        break;
                }

                // The helpers return nothing, so the sorted copy is shown once the sort ends.
                handler.post(() -> {
                    // Cleared before a pending list is handled, so the recursive call below starts
                    // a fresh executor instead of parking the list again.
                    if (!sortContactsExecutor.isShutdown()) {
                        sortContactsExecutor.shutdown();
                    }

                    sortContactsExecutor = null;

                    // If requests arrived during this sort, the copy just sorted is dropped and
                    // only the newest pending list is sorted and shown.
                    if (pendingSortList != null) {
                        List<Contact> nextList = pendingSortList;
                        pendingSortList = null;
                        sortContacts(nextList);
                    }
                    else {
                        hideProgressIndicator();
                        showSortedContacts(sortedContacts);
                    }
                });
            });
        }
        else {
            pendingSortList = contactList;
        }
    }

    /**
     * Builds a new adapter on each display rather than updating the old one.
     */
    public void showAllContacts(List<Contact> contacts) {
        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(contacts, this, contactsRecyclerViewAdapterType, null);

        contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
        contactsRecyclerViewAdapter.notifyDataSetChanged();

        // The no-contacts message depends only on this list; the search message is left as it is.
        showMessageRecyclerViewEmpty(contacts.size() <= 0);
    }

    /**
     * Runs on the loader thread. Example: two groups with 3 and 2 contacts, one of them hidden,
     * give a 4-element list, which is then sorted in place by the same sortChoice mapping that
     * sortContacts uses.
     */
    private List<Contact> getAllContacts() {
        List<Contact> contactList = new ArrayList<>();
        contactGroupWithContacts = null;

        if (contactGroups != null && contactGroups.size() > 0) {

            for (ContactGroup contactGroup: contactGroups) {
                // The list is not deduplicated, so a contact returned for two groups appears
                // twice.
                contactGroupWithContacts = contactGroupsPresenter.getContactGroupByIdWithContactsSync(contactGroup.getId());
                contactList.addAll(filterContactsByVisible(contactGroupWithContacts.contacts));
            }
        }

        switch (sortChoice) {
            case 2:
                sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(contactList);
                break;

            case 3:
                sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(contactList);
                break;

            case 4:
                sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(contactList);
                break;

            case 5:
                sortContactByNameAscending(contactList);
                break;

            case 6:
                sortContactByNameDescending(contactList);
                break;

            default:
                sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(contactList);
                break;
        }

        return contactList;
    }

    /**
     * Keeps the order and returns a new list; the group's own list is left unchanged.
     */
    private List<Contact> filterContactsByVisible(List<Contact> contactsInGroup) {
        List<Contact> contacts = new ArrayList<>();
        for (Contact contact: contactsInGroup) {
            if (contact.isVisible()) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    public List<ContactGroup> getContactGroups() {
        return contactGroups = contactGroupsPresenter.getAllContactGroups();
    }

    public void showMessageRecyclerViewEmpty(boolean empty) {
        if (empty) {
            contactsListEmptyTextView.setVisibility(View.VISIBLE);
        }
        else {
            contactsListEmptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Kept apart from the no-contacts message: showFilteredContacts hides that one and toggles
     * this one.
     */
    public void showMessageRecyclerViewEmptyAfterSearch(boolean empty) {
        if (empty) {
            searchContactsListEmptyTextView.setVisibility(View.VISIBLE);
        }
        else {
            searchContactsListEmptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog rows count from 0 and sortChoice from 1, hence the minus one here and the plus one on
     * confirm; sortChoice 5 pre-checks the row at index 4.
     */
    private void showContactSortDialog() {
        String[] items = getResources().getStringArray(R.array.contact_sort_array);
        int selectedItemIndex = sortChoice - 1;

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.contact_sort_dialog_title))
                .setPositiveButton(getResources().getString(R.string.contact_sort_dialog_positive_button_title), (dialogInterface, i) -> {
                    // The checked row is read only when the positive button is pressed; the list
                    // has no click listener, so tapping a row alone sorts nothing.
                    int id = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                    if (id != -1) { // an item is selected
                        ++id;
                        sortChoice = id;

                        // A non-empty search result is sorted instead of the full list; the new
                        // order shows when sortContacts finishes.
                        if (filteredContactList != null && filteredContactList.size() > 0) {
                            sortContacts(filteredContactList);
                        }
                        else {
                            sortContacts(contactList);
                        }
                    }
                    // else do nothing
                })
                .setNegativeButton(getResources().getString(R.string.contact_sort_dialog_negative_button_title), null)
                .setSingleChoiceItems(items, selectedItemIndex, null)
                .show();
    }

    /**
     * Unlike showAllContacts, it leaves both empty messages as they are.
     */
    private void showSortedContacts(List<Contact> contacts) {
        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(contacts, this, contactsRecyclerViewAdapterType, null);

        contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
        contactsRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void showFilteredContacts(String query) {
        // Also starts a name sort of the matches, whose sorted copy replaces this adapter when it
        // finishes. Example: "an" over Anna, Dan and Bob gives Anna and Dan and hides the search
        // message; "zz" gives an empty adapter and shows it.
        filteredContactList = getFilteredContactList(query);
        showMessageRecyclerViewEmpty(false);

        if (filteredContactList.size() > 0) {
            showMessageRecyclerViewEmptyAfterSearch(false);
            contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(filteredContactList, this, contactsRecyclerViewAdapterType, null);
            contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
            contactsRecyclerViewAdapter.notifyDataSetChanged();
        }
        else {
            contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(filteredContactList, this, contactsRecyclerViewAdapterType, null);
            contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
            contactsRecyclerViewAdapter.notifyDataSetChanged();

            showMessageRecyclerViewEmptyAfterSearch(true);
        }

        // Logged on each call, which includes every keystroke and each rerun after loading or on
        // resume.
        userSearchAnalytics(query);
    }

    private void userSearchAnalytics(String query) {

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        // The item name stays onCreate; the query goes in SEARCH_TERM with a fixed prefix.
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "search contacts");
        analyticsBundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, "search contacts: " + query);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle);
    }

    /**
     * Case-insensitive substring match on names over the full list, keeping its order; it assigns
     * the field as well as returning it.
     */
    private List<Contact> getFilteredContactList(String query) {
        filteredContactList = new ArrayList<>();

        for (Contact contact: contactList) {
            if (contact.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredContactList.add(contact);
            }
        }

        // Each search resets the order to name ascending, so a sort picked in the dialog lasts
        // only until the next change of search text.
        sortChoice = 5;
        sortContacts(filteredContactList);

        return filteredContactList;
    }

    /**
     * The six wrappers delegate to ContactSortHelper, which reorders the passed list itself, since
     * every caller uses that same list afterward.
     */
    private void sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(List<Contact> contactList) {
        ContactSortHelper.sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(contactList);
    }

    private void sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(List<Contact> contactList) {
        ContactSortHelper.sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(contactList);
    }

    private void sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(List<Contact> contactList) {
        ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(contactList);
    }

    private void sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(List<Contact> contactList) {
        ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(contactList);
    }

    private void sortContactByNameAscending(List<Contact> contactList) {
        ContactSortHelper.sortContactByNameAscending(contactList);
    }

    private void sortContactByNameDescending(List<Contact> contactList) {
        ContactSortHelper.sortContactByNameDescending(contactList);
    }

    private void showProgressIndicator() {
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator() {
        circularProgressIndicator.hide();
    }

    @Override
    public void onContactClick(Contact contact, int position) {
        showContactDetailsActivity(contact, position);
    }

    @Override
    public void onEditContactClick(Contact contact, int position) {
        showEditContactActivity(contact);
    }

    @Override
    public void onRemoveContactClick(Contact contact, int position) {
        showRemoveContactConfirmationDialog(contact, position);
    }

    @Override
    public void onGetInTouchButtonClick(Contact contact, int position) {
        // The contact reaches the fragment through the presenter, because the fragment is built
        // with three null arguments.
        GetInTouchPresenter.getInstance().setContact(contact);

        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // Added by tag with no container view id, so it is not placed in this screen's layout;
        // each click adds a new instance.
        Fragment priorInstance = new GetInTouchFragment(null, null, null);
        fragmentTransaction.add(priorInstance, "GetInTouchFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onLogContactButtonClick(Contact contact, int position) {
        showLogContactActivity(contact);
    }

    private void showContactDetailsActivity(Contact contact, int position) {
        ContactDetailsInterface.Presenter contactDetailsPresenter = ContactDetailsPresenter.getInstance();
        // The list position is stored on the contact before it is handed to the details presenter.
        contact.setPosition(position);
        String contactName = contact.getName();
        Intent intent = new Intent(requireContext(), ContactDetailsActivity.class);
        // The name travels as an intent extra keyed by a string resource, while the contact object
        // goes through the presenter, which is set before the activity starts.
        intent.putExtra(getResources().getString(R.string.activity_contact_details_title_extra), contactName);
        contactDetailsPresenter.setContactForDetails(contact);
        startActivity(intent);
    }

    private void showEditContactActivity(Contact contact) {
        EditContactPresenter.getInstance().setContactForEdit(contact);
        Intent intent = new Intent(requireContext(), EditContactActivity.class);
        startActivity(intent);
    }

    private void showRemoveContactConfirmationDialog(Contact contact, int position) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_title))
                .setMessage(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_message))
                .setPositiveButton(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_positive_button_title), (dialogInterface, i) -> {
                    // Runs only after confirmation; the presenter receives the contact and its
                    // adapter position.
                    contactGroupsPresenter.deleteOneContactFromContactGroups(contact, position);
                })
                .setNegativeButton(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_negative_button_title), null)
                .show();
    }

    private void showLogContactActivity(Contact contact) {
        // The contact is handed to the log presenter before the activity starts.
        LogContactPresenter.getInstance().setContactForLog(contact);
        Intent intent = new Intent(requireContext(), LogContactActivity.class);
        startActivity(intent);
    }
}
