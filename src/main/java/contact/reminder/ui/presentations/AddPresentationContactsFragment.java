/*
 * Lists the visible contacts of every contact group as a checkable list, lets the user search them
 * by name, and hands the checked ones to a presentation. onViewCreated fetches the groups, then
 * setAllContacts builds the list on a single background thread. That build wraps each contact,
 * marks the ones already linked, drops the invisible ones and sorts A–Z, then posts the result
 * back to the main thread for display. Each checkbox change arrives from the adapter through
 * onCheckedChanged and updates chosenPresentationContactList. That list sets the done item's state
 * and the host activity's toolbar title. On done, the chosen contacts are either inserted into the
 * stored presentation or passed to the log-presentation screen, and the activity is finished.
 */
package contact.reminder.ui.presentations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.contracts.PresentationsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.AddPresentationContactsRecyclerViewAdapter;
import contact.reminder.presenters.AddPresentationContactsViewType;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives checkbox events and check permission from the adapter as OnContactListener. As the
 * presenter's view, it acts only on showToast.
 */
public class AddPresentationContactsFragment extends Fragment implements AddPresentationContactsRecyclerViewAdapter.OnContactListener, PresentationsInterface.View {

    private static final String TAG = "AddPresentationContactsFragment";

    private FirebaseAnalytics mFirebaseAnalytics;

    private CircularProgressIndicator circularProgressIndicator;

    private RecyclerView contactsRecyclerView;
    private MaterialTextView contactsListEmptyTextView;
    private MaterialTextView searchContactsListEmptyTextView;
    private SearchView searchView;
    private LinearLayoutManager recyclerLayoutManager;
    RecyclerView.SmoothScroller smoothScroller;
    private AddPresentationContactsRecyclerViewAdapter addPresentationContactsRecyclerViewAdapter;

    private static final String ARG_PRESENTATION_ID = "presentationId";
    private long presentationId;

    private static final String ARG_ADD_PRESENTATION_CONTACTS_VIEW_TYPE = "addPresentationContactsViewType";
    private String addPresentationContactsViewType;

    /**
     * Filled by getContactGroups in onViewCreated. The background load reads it afterwards.
     */
    private List<ContactGroup> contactGroups;
    /**
     * The full loaded list. It is replaced whole when a load finishes, and it is the base for
     * every search.
     */
    private List<PresentationContact> presentationContactList;
    /**
     * The latest search result. It holds the same PresentationContact objects as the full list,
     * only filtered and reordered.
     */
    private List<PresentationContact> filteredPresentationContactList;
    /**
     * Final, and never rebuilt when adapters are swapped, so checked contacts are kept across
     * searches until they are unchecked.
     */
    private final List<PresentationContact> chosenPresentationContactList = new ArrayList<>();

    //Helpers
    private int sortChoice = 5;

    /**
     * Set only by onQueryTextChange. onResume uses it to reapply the last search.
     */
    private String filteredText;

    //Presenter
    private ContactGroupsInterface.Presenter contactGroupsPresenter;
    private PresentationsInterface.Presenter presentationPresenter;

    //MenuItem
    private MenuItem presentationContactAppBarItemDoneMenuItem;

    /**
     * Set in onCreate and read by getInstance(). It points at the last created fragment until that
     * fragment is destroyed.
     */
    private static AddPresentationContactsFragment searchContactsFragment;

    /**
     * Reused as scratch by getAllContacts while it runs on the background thread.
     */
    private ContactGroupWithContacts contactGroupWithContacts;

    /**
     * Non-null only while a load is running. setAllContacts uses it as the guard against starting
     * a second load.
     */
    private ExecutorService showContactsExecutor;

    /**
     * Χρησιμοποιήστε την μέθοδο {@link #newInstance} για να
     * δημιουργήστε ένα νέο στιγμιότυπο (instance) αυτού του fragment, δεδομένου
     * οποιονδήποτε παραμέτρων.
     *
     * @return Ένα νέο στιγμιότυπο (instance) του fragment AddPresentationContactsFragment.
     */
    public static AddPresentationContactsFragment newInstance(long presentationId, AddPresentationContactsViewType addPresentationContactsViewType) {
        // The view type travels in the arguments Bundle as its string value, because onCreate
        // reads it back with getString.
        AddPresentationContactsFragment fragment = new AddPresentationContactsFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_PRESENTATION_ID, presentationId);
        args.putString(ARG_ADD_PRESENTATION_CONTACTS_VIEW_TYPE, addPresentationContactsViewType.getAddPresentationContactsViewType());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // requireArguments throws if the fragment was built without arguments, so instances must
        // come from newInstance.
        presentationId = requireArguments().getLong(ARG_PRESENTATION_ID);
        addPresentationContactsViewType = requireArguments().getString(ARG_ADD_PRESENTATION_CONTACTS_VIEW_TYPE);

        // Published for other screens. It is cleared in onDestroy only if it still points at this
        // instance.
        searchContactsFragment = this;

        contactGroupsPresenter = ContactGroupsPresenter.getInstance();

        presentationPresenter = PresentationsPresenter.getInstance();
        // The presenter is a shared singleton. setView(this) routes its callbacks, such as
        // showToast, to this fragment in place of any earlier view.
        presentationPresenter.setContext(requireContext());
        presentationPresenter.setView(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AddPresentationContactsFragment.TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static AddPresentationContactsFragment getInstance() {
        return searchContactsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same guard as in the activity: a late onDestroy of an older fragment does not clear
        // a newer one.
        if (searchContactsFragment == this) {
            searchContactsFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_presentation_contacts, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to the screen reapplies the last search only if it had matches. An empty
        // result is not reapplied.
        if (filteredPresentationContactList != null && filteredPresentationContactList.size() > 0) {
            showFilteredContacts(filteredText);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);

        contactsRecyclerView = view.findViewById(R.id.contactsRecyclerView);
        contactsListEmptyTextView = view.findViewById(R.id.contacts_list_emptyTextView);
        searchContactsListEmptyTextView = view.findViewById(R.id.search_contacts_list_emptyTextView);
        searchView = view.findViewById(R.id.searchView);

        // The search listener is attached before the data arrives. A query typed during loading
        // filters a null list and shows an empty result until the user types again.
        setLayoutManager();
        setSearchView();

        // The indicator stays visible until the background load posts its result.
        showProgressIndicator();

        // λήψη όλων των ομάδων επαφών
        contactGroups = getContactGroups();

        // Λήψη όλων των επαφών και προβολή τους στην οθόνη
        setAllContacts();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.add_presentation_contacts_topappbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        presentationContactAppBarItemDoneMenuItem = menu.findItem(R.id.add_presentation_contacts_topappbar_item_done);
        // Each menu preparation starts the done item disabled. Only the next checkbox change can
        // enable it again.
        setItemDoneMenuItemVisibility(false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The done item is the only item handled here. Anything else goes to the superclass.
        if (item.getItemId() == R.id.add_presentation_contacts_topappbar_item_done) {
            addPresentationContacts();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());

        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        contactsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    private void addPresentationContacts() {
        // For a stored presentation, a Presentation carrying only the id is enough to insert each
        // chosen contact one by one. The contacts screen is then told to refresh if it exists.
        if (addPresentationContactsViewType.equals(AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_PRESENTATION.getAddPresentationContactsViewType())) {
            Presentation presentation = new Presentation();
            presentation.setPresentationId(presentationId);

            for (PresentationContact presentationContact : chosenPresentationContactList) {
                presentationPresenter.insertOneContactForPresentation(presentation, presentationContact);
            }

            if (PresentationContactsFragment.getInstance() != null) {
                PresentationContactsFragment.getInstance().newPresentationContactsInserted();
            }
        } else if (addPresentationContactsViewType.equals(AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION.getAddPresentationContactsViewType())) {
            // For a log presentation, the chosen list goes to both the log fragment and
            // LogPresentationPresenter. setAlreadyLinkedPresentationContacts reads it back from
            // the presenter next time. Nothing is handed over if the log fragment is gone.
            if (LogPresentationContactsFragment.getInstance() != null) {
                LogPresentationContactsFragment.getInstance().newPresentationContactsInserted(chosenPresentationContactList);

                LogPresentationPresenter.getInstance().setChosenPresentationContactListOnLogPresentation(chosenPresentationContactList);
            }
        }

        // The activity is finished in every case, including a view type that matched neither
        // branch.
        requireActivity().finish();
    }

    public void setAllContacts() {
        // A call while a load is in flight does nothing. The field is nulled on the main thread
        // after the load, which allows the next load.
        if (showContactsExecutor == null) {
            showContactsExecutor = Executors.newSingleThreadExecutor();

            Handler responseHandler = new Handler(Looper.getMainLooper());

            showContactsExecutor.execute(() -> {
                // Runs off the main thread, so the presenters' Sync queries inside getAllContacts
                // do not block the UI.
                List<PresentationContact> loadedPresentationContactList = getAllContacts();

                responseHandler.post(() -> {
                    // The list is assigned on the main thread, so search and check handling never
                    // see a list that is still being built.
                    presentationContactList = loadedPresentationContactList;
                    // The executor ran its single task and is shut down, then dropped, so the next
                    // setAllContacts creates a fresh one.
                    if (!showContactsExecutor.isShutdown()) {
                        showContactsExecutor.shutdown();
                    }

                    showContactsExecutor = null;

                    hideProgressIndicator();

                    showAllContacts(presentationContactList);
                });
            });
        }
    }

    public void showAllContacts(List<PresentationContact> presentationContacts) {
        addPresentationContactsRecyclerViewAdapter = new AddPresentationContactsRecyclerViewAdapter(presentationContacts, this);

        contactsRecyclerView.setAdapter(addPresentationContactsRecyclerViewAdapter);
        addPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();

        // The "no contacts" message shows when the list is null or empty, for example when no
        // group has a visible contact.
        showMessageRecyclerViewEmpty(presentationContacts == null || presentationContacts.size() <= 0);
    }

    /*
     * Επιστρέφει όλες τις επαφές
     */
    private List<PresentationContact> getAllContacts() {
        // Rebuilt from scratch on every load into a local list, which the main thread takes over. A
        // contact in several groups is appended once per group, as a separate PresentationContact.
        List<PresentationContact> presentationContactList = new ArrayList<>();
        contactGroupWithContacts = null;

        // With no groups, the result is an empty list, which still goes through the sort.
        if (contactGroups != null && contactGroups.size() > 0) {
            for (ContactGroup contactGroup : contactGroups) {
                // One synchronous query per group. A group that returns null is skipped.
                contactGroupWithContacts = contactGroupsPresenter.getContactGroupByIdWithContactsSync(contactGroup.getId());
                if (contactGroupWithContacts != null) {
                    // Αφαίρεση πεδίων επαφής
                    List<PresentationContact> temporaryPresentationContactList = getPresentationContactListFromContactList(contactGroupWithContacts.contacts);

                    // Εντοπίζει ποιες από τις προτεινόμενες επαφές έχουν ήδη συμπεριληφθεί
                    temporaryPresentationContactList = setAlreadyLinkedPresentationContacts(temporaryPresentationContactList);

                    // Εντοπισμός ορατών επαφών και δημιουργία νέας λίστας μόνο με αυτές
                    temporaryPresentationContactList = filterContactsByVisible(temporaryPresentationContactList);

                    presentationContactList.addAll(temporaryPresentationContactList);
                }
            }
        }

        // ταξινόμηση επαφών ανά όνομα από την A - Z
        sortChoice = 1;
        sortContactByNameAscending(presentationContactList);

        return presentationContactList;
    }

    /*
     * Εντοπίζει ποιες από τις προτεινόμενες επαφές έχουν ήδη συμπεριληφθεί στην παρουσίαση
     */
    private List<PresentationContact> setAlreadyLinkedPresentationContacts(List<PresentationContact> presentationContactList) {
        // In log mode, "already linked" means already chosen for the log presentation held by
        // LogPresentationPresenter. Otherwise it means already stored with presentationId.
        if (addPresentationContactsViewType.equals(AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION.getAddPresentationContactsViewType())) {
            List<PresentationContact> chosenPresentationContactListOnLogPresentation = LogPresentationPresenter.getInstance().getChosenPresentationContactListOnLogPresentation();

            if (chosenPresentationContactListOnLogPresentation != null && chosenPresentationContactListOnLogPresentation.size() > 0) {
                // Matches are found by contact id. PresentationContact entries can be read as
                // Contact here, so both lists use the same getContactId. Flags are set in place,
                // so the returned list is the argument itself.
                for (Contact contact : chosenPresentationContactListOnLogPresentation) {
                    for (PresentationContact presentationContact : presentationContactList) {
                        if (contact.getContactId() == presentationContact.getContactId()) {
                            presentationContactList.get(presentationContactList.indexOf(presentationContact)).setAlreadyLinked(true);
                        }
                    }
                }
            }
        } else {
            // A synchronous query that runs on the background thread, because this is only called
            // from getAllContacts.
            PresentationWithContacts presentationWithContacts = presentationPresenter.getOnePresentationByIdWithContactsSync(presentationId);
            if (presentationWithContacts != null) {
                for (Contact contact : presentationWithContacts.contacts) {
                    for (PresentationContact presentationContact : presentationContactList) {
                        if (contact.getContactId() == presentationContact.getContactId()) {
                            presentationContactList.get(presentationContactList.indexOf(presentationContact)).setAlreadyLinked(true);
                        }
                    }
                }
            }
        }

        return presentationContactList;
    }

    // Αφαίρεση πεδίων επαφής
    private List<PresentationContact> getPresentationContactListFromContactList(List<Contact> contactList) {
        List<PresentationContact> presentationContactList = new ArrayList<>();
        for (Contact contact : contactList) {
            // One wrapper per contact, in the group's order. Visibility and the linked flag are
            // read from and set on these wrappers.
            presentationContactList.add(new PresentationContact(contact));
        }

        return presentationContactList;
    }

    /*
     * Εντοπίζει τις ορατές επαφές
     */
    private List<PresentationContact> filterContactsByVisible(List<PresentationContact> presentationContactListToFilter) {
        List<PresentationContact> presentationContactList = new ArrayList<>();
        for (PresentationContact presentationContact : presentationContactListToFilter) {
            // Only entries whose isVisible is true are copied. The input list itself is left
            // unchanged.
            if (presentationContact.isVisible()) {
                presentationContactList.add(presentationContact);
            }
        }

        return presentationContactList;
    }

    /*
     * Επιστρέφει όλες τις ομάδες επαφών
     */
    public List<ContactGroup> getContactGroups() {
        // Also stores the result in the field, so the returned value and the field are the same
        // list.
        this.contactGroups = contactGroupsPresenter.getAllContactGroups();

        return contactGroups;
    }

    /*
     * Εμφανίζει ή αποκρύπτει το εκάστοτε μήνυμα
     */
    public void showMessageRecyclerViewEmpty(boolean isVisible) {
        // This message means there are no contacts at all. The one in
        // showMessageRecyclerViewEmptyAfterSearch means no name matched the search.
        contactsListEmptyTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showMessageRecyclerViewEmptyAfterSearch(boolean isVisible) {
        searchContactsListEmptyTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /*
     * Χρησιμοποιείται για την ταξινόμηση των επαφών ανάλογα με την επιλογή του χρήστη
     */
    private void sortPresentationContacts(List<PresentationContact> presentationContactList) {
        // Sorts in place, then installs a new adapter over the list so the RecyclerView shows the
        // new order.
        switch (sortChoice) {
            case 1:
                sortContactByNameAscending(presentationContactList);
                break;
            case 2:
                sortContactByNameDescending(presentationContactList);
                break;
        }

        addPresentationContactsRecyclerViewAdapter = new AddPresentationContactsRecyclerViewAdapter(presentationContactList, this);

        contactsRecyclerView.setAdapter(addPresentationContactsRecyclerViewAdapter);
        addPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();
    }

    /*
     * Εξάγει περιορισμένα αποτελέσματα για τα κριτήρια αναζήτησης του χρήστη
     */
    private void showFilteredContacts(String newText) {
        filteredPresentationContactList = getFilteredContactList(newText);

        // During any search the "no contacts" message is hidden, so at most the search message
        // shows.
        showMessageRecyclerViewEmpty(false);

        // getFilteredContactList has already installed an adapter. The two branches here differ
        // only in which search message shows.
        if (filteredPresentationContactList.size() > 0) {
            showMessageRecyclerViewEmptyAfterSearch(false);

            addPresentationContactsRecyclerViewAdapter = new AddPresentationContactsRecyclerViewAdapter(filteredPresentationContactList, this);

            contactsRecyclerView.setAdapter(addPresentationContactsRecyclerViewAdapter);
            addPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            addPresentationContactsRecyclerViewAdapter = new AddPresentationContactsRecyclerViewAdapter(filteredPresentationContactList, this);

            contactsRecyclerView.setAdapter(addPresentationContactsRecyclerViewAdapter);
            addPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();

            showMessageRecyclerViewEmptyAfterSearch(true);
        }
    }

    /*
     * Επιστρέφει την λίστα που προκύπτει για τα κριτήρια αναζήτησης του χρήστη
     */
    private List<PresentationContact> getFilteredContactList(String newText) {
        // A new list is built on every call, so the full list's order and contents stay untouched.
        filteredPresentationContactList = new ArrayList<>();

        if (presentationContactList != null) {
            for (PresentationContact presentationContact : presentationContactList) {
                // Case-insensitive substring match. For example, "an" matches both "Anna" and
                // "Stefan". An empty query matches every name, so clearing the search shows the
                // whole list again, sorted A–Z.
                if (presentationContact.getName().toLowerCase().contains(newText.toLowerCase())) {
                    filteredPresentationContactList.add(presentationContact);
                }
            }
        }

        // Forces A–Z for every search result, whatever order was shown before.
        sortChoice = 1;
        sortPresentationContacts(filteredPresentationContactList);

        return filteredPresentationContactList;
    }

    /*
     * Ταξινόμηση επαφών ανά όνομα από την A - Z
     */
    private void sortContactByNameAscending(List<PresentationContact> contactList) {
        ContactSortHelper.sortPresentationContactByNameAscending(contactList);
    }

    /*
     * Ταξινόμηση επαφών ανά όνομα από την Z - A
     */
    private void sortContactByNameDescending(List<PresentationContact> contactList) {
        ContactSortHelper.sortPresentationContactByNameDescending(contactList);
    }

    /*
     * Λήψη επαφής για προσθήκη στην παρουσίαση
     */
    private void setChosenPresentationContacts(PresentationContact presentationContact, boolean isChecked) {
        // A contact counts only if it is in the full loaded list. Search results hold the same
        // objects, so indexOf finds them.
        if (presentationContactList != null && presentationContactList.size() > 0) {
            if (presentationContactList.indexOf(presentationContact) != -1) {
                if (isChecked) {
                    // Appended without a duplicate check. Unchecking removes only the first
                    // matching entry.
                    chosenPresentationContactList.add(presentationContact);
                } else {
                    if (chosenPresentationContactList.indexOf(presentationContact) != -1) {
                        chosenPresentationContactList.remove(presentationContact);
                    }
                }
            }
        }

        // Runs after every event, including ignored ones, so the done item and the title always
        // reflect the current chosen list.
        setPresentationContactAppBarItemDoneVisibility(chosenPresentationContactList);

        // θέτει τον τίτλο της Toolbar συμφώνα με τις επιλεχθείσες επαφές για προσθήκη
        setToolbarTitle(chosenPresentationContactList);
    }

    private void setPresentationContactAppBarItemDoneVisibility(List<PresentationContact> chosenPresentationContactList) {
        // Enabled exactly when at least one contact is chosen. For example, unchecking the last
        // one disables it again.
        setItemDoneMenuItemVisibility(chosenPresentationContactList != null && chosenPresentationContactList.size() > 0);
    }

    /*
     * Διαχείριση αναζήτησης επαφών
     */
    private void setSearchView() {
        // Κείμενο αναζήτησης
        searchView.setQueryHint(getString(R.string.search_hint));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                showFilteredContacts(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filteredText = newText;

                showFilteredContacts(newText);
                return false;
            }
        };

        // Καθαρισμός αναζήτησης
        searchView.setOnCloseListener(() -> false);

        searchView.setOnQueryTextListener(queryTextListener);
    }

    /*
     * Ενεργοποίηση ή απενεργοποίηση του στοιχείου done
     */
    private void setItemDoneMenuItemVisibility(boolean isEnable) {
        if(isEnable){
            presentationContactAppBarItemDoneMenuItem.setEnabled(true);
            // The icon is drawn fully opaque when enabled and at 130 of 255, about half, when
            // disabled, so it looks greyed out.
            presentationContactAppBarItemDoneMenuItem.getIcon().setAlpha(255);
        } else {
            presentationContactAppBarItemDoneMenuItem.setEnabled(false);
            presentationContactAppBarItemDoneMenuItem.getIcon().setAlpha(130);
        }
    }

    /*
     * Θέτει τον τίτλο της Toolbar συμφώνα με τις επιλεχθείσες επαφές για προσθήκη
     */
    private void setToolbarTitle(List<PresentationContact> chosenPresentationContactList) {
        // The title is set only while the host activity is alive and has a toolbar.
        if (AddPresentationContactsActivity.getInstance() != null) {
            MaterialToolbar materialToolbar = AddPresentationContactsActivity.getInstance().getToolbar();
            if (materialToolbar != null && chosenPresentationContactList != null && chosenPresentationContactList.size() >= 0) {
                // The count is formatted into the title resource. For example, three chosen
                // contacts give the title with 3.
                materialToolbar.setTitle(getString(R.string.add_presentation_contacts_toolbar_title, chosenPresentationContactList.size()));
            }
        }
    }

    /*
     * Διαχείριση ενός item
     */
    @Override
    public void onCheckedChanged(PresentationContact presentationContact, boolean isChecked) {
        setChosenPresentationContacts(presentationContact, isChecked);
    }

    /*
     * Ορίζει εάν ο χρήστης μπορεί να επιλέξει την προσθήκη μιας επαφής στην παρουσίαση
     */
    @Override
    public boolean canCheckItem() {
        // Premium users can check any number of contacts.
        if (PremiumManager.getInstance().isPremiumUser()) {
            return true;
        } else {
            int presentationContactsCount;

            // Contacts already in the presentation come from PresentationContactsFragment when it
            // exists and has a list. Otherwise they count as 0.
            if (PresentationContactsFragment.getInstance() != null && PresentationContactsFragment.getInstance().getAllPresentationContacts() != null) {
                presentationContactsCount = PresentationContactsFragment.getInstance().getAllPresentationContacts().size();
            } else {
                presentationContactsCount = 0;
            }

            int maxPresentationContactsCount = PremiumManager.getInstance().getMaxPresentationContactsCount();

            // Example: with a maximum of 10, 4 existing, 3 chosen and 2 checked in the adapter, 10
            // > 9 allows the check. With 3 checked, 10 > 10 fails, so the keyboard is closed and
            // the premium snackbar is shown.
            if (maxPresentationContactsCount > (presentationContactsCount + chosenPresentationContactList.size() + addPresentationContactsRecyclerViewAdapter.getCheckedItemsCount())) {
                return true;
            } else {
                closeKeyboard();

                PremiumManager.getInstance().showFunctionalityAddUnlimitedContactsForPresentationIsForPremiumUserSnackbar(requireActivity());

                return false;
            }
        }
    }

    /*
     * Κλείσιμο πληκτρολογίου
     */
    private void closeKeyboard() {
        View focusedView = requireActivity().getCurrentFocus();
        // With no focused view there is no keyboard window to hide, so nothing is done.
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /*
     * Διαχείριση προόδου
     */
    private void showProgressIndicator() {
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator() {
        circularProgressIndicator.hide();
    }

    /*
     * ======================================================================================================================
     * Διεπαφή
     * ======================================================================================================================
     */
    @Override
    public void newPresentationInserted(Presentation presentation) {

    }

    /**
     * This presenter callback, like newPresentationInserted, presentationRemoved and
     * presentationUpdated, is left empty. This screen reacts only to showToast.
     */
    @Override
    public void presentationContactRemoved(Presentation oldPresentation, Contact contact, int contactPosition) {

    }

    @Override
    public void presentationRemoved(PresentationContactViewModel presentationContactViewModel) {

    }

    @Override
    public void presentationUpdated(Presentation presentation) {

    }

    @Override
    public void showToast(String message) {
        // requireActivity throws if the fragment is no longer attached when the presenter reports
        // a message.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
