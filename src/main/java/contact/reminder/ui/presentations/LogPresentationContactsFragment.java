package contact.reminder.ui.presentations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.PresentationsInterface;
import contact.reminder.presenters.AddPresentationContactsViewType;
import contact.reminder.presenters.LogPresentationContactsRecyclerViewAdapter;
import contact.reminder.presenters.LogPresentationContactsViewType;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The LogPresentationContactsFragment class is used in a layout to inflate the contacts list
 * of a presentation.
 * @see PresentationWithContacts
 * On creation {@link contact.reminder.contracts.PresentationsInterface.Presenter} is obtained
 * and setPresentationContactsViewType method is called,
 * which checks LogPresentationContactsViewType to obtain if it is an editable list of contacts
 * @see contact.reminder.presenters.LogPresentationContactsViewType
 * The presenter is the bridge between this class and {@link PresentationWithContacts}.
 * PresentationWithContacts contains a list of
 * {@link Contact}, which is shown in the LogPresentationContactsFragment class.
 */

public class LogPresentationContactsFragment extends Fragment
        implements PresentationsInterface.View,
        LogPresentationContactsRecyclerViewAdapter.OnPresentationContactListener {

    /**
     * onCreate reads both keys as literal strings, so a rename here must be made there too.
     * Otherwise the id reads as 0 and the view type as null.
     */
    private static final String ARG_PRESENTATION_ID = "presentationId";
    private static final String ARG_PRESENTATION_CONTACTS_VIEW_TYPE = "presentationContactsViewType";

    private LogPresentationContactsViewType logPresentationContactsViewType;
    private PresentationsInterface.Presenter presentationPresenter;
    private List<Contact> presentationContactList;
    private PresentationWithContacts presentationWithContacts;

    private LogPresentationContactsRecyclerViewAdapter logPresentationContactsRecyclerViewAdapter;
    private RecyclerView presentationContactRecyclerView;

    private String presentationContactsViewTypeName;
    private MaterialTextView presentationContactsListEmptyTextView;
    private MaterialButton addPresentationContactButton;
    private LinearLayoutManager recyclerLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    private long presentationId;

    private static LogPresentationContactsFragment presentationContactsFragment;
    RecyclerView.SmoothScroller smoothScroller;
    private static final String TAG = "LogPresentationContactsFragment";


    public LogPresentationContactsFragment() {
    }

    /**
     * The view type is stored as its string form. onCreate turns it back into an enum through
     * setPresentationContactsViewType.
     */
    public static LogPresentationContactsFragment newInstance(long presentationId, LogPresentationContactsViewType logPresentationContactsViewType) {
        LogPresentationContactsFragment fragment = new LogPresentationContactsFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_PRESENTATION_ID, presentationId);
        args.putString(ARG_PRESENTATION_CONTACTS_VIEW_TYPE, logPresentationContactsViewType.getPresentationContactsViewType());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This is a <code>Fragment</code> method. This method initialises the presenter's
     * Context, the context is obtained in the calling <code>Activity</code>.
     * This method sets the presentation contacts list view type
     *
     * @param savedInstanceState
     * @see Fragment
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These literals must stay equal to ARG_PRESENTATION_ID and
        // ARG_PRESENTATION_CONTACTS_VIEW_TYPE. A missing id comes back as 0 and a missing view
        // type as null.
        presentationId = requireArguments().getLong("presentationId");
        presentationContactsViewTypeName = requireArguments().getString("presentationContactsViewType");
        // The raw name is also kept in a field, because setButtons decides from the string, not
        // the enum.
        setPresentationContactsViewType(presentationContactsViewTypeName);

        // The presenter gets the context and this view here, before onViewCreated queries it
        // through getAllPresentationContacts.
        presentationPresenter = PresentationsPresenter.getInstance();
        presentationPresenter.setContext(requireContext());
        presentationPresenter.setView(this);

        // getInstance reads this back, so it holds the most recently created instance of this
        // class until that instance is destroyed.
        presentationContactsFragment = this;
        // The event is logged once per onCreate, so a recreated fragment logs it again.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    /**
     * Reports creation as a SELECT_CONTENT event, with TAG as the item id and "onCreate" as the
     * item name.
     */
    private void onCreateAnalytics() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns null until onCreate of some instance has run, and after that instance is destroyed.
     */
    public static LogPresentationContactsFragment getInstance() {
        return presentationContactsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presentationContactsFragment == this) {
            presentationContactsFragment = null;
        }
    }

    /**
     * This is a <code>Fragment</code> method. This method inflates fragment_presentation_contacts
     * layout and should return a View to be displayed by this fragment
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     * @see Fragment
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_presentation_contacts, container, false);
    }

    /**
     * This is a <code>Fragment</code> method. This method sets buttons, RecyclerView and calls
     * showAllPresentationContacts immediately after the Fragment's layout are available
     * @param view
     * @param savedInstanceState
     * @see Fragment
     */

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // setButtons relies on presentationContactsViewTypeName, which onCreate sets before this
        // method runs.
        setButtons(view);
        // Order matters. setLayoutManager needs the RecyclerView, and showAllPresentationContacts
        // needs the layout manager and the empty-message view.
        presentationContactRecyclerView = view.findViewById(R.id.presentationContacts_RecyclerView);
        presentationContactsListEmptyTextView = view.findViewById(R.id.presentation_contacts_list_emptyTextView);

        setLayoutManager();

        showAllPresentationContacts();
    }

    /**
     * Reloads the presentation through the presenter and rebuilds the adapter. If the loaded
     * object has a null presentation, only a toast is shown, and the adapter and empty message
     * stay as they were.
     */
    private void showAllPresentationContacts() {

        presentationContactList = getAllPresentationContacts();

        // If getAllPresentationContacts found no object for presentationId, the presentation is
        // treated as null.
        Presentation currentPresentation = presentationWithContacts == null ? null : presentationWithContacts.presentation;

        if (currentPresentation == null) {

            showToast(getString(R.string.show_all_presentation_problem_title));
        } else {

            logPresentationContactsRecyclerViewAdapter = new LogPresentationContactsRecyclerViewAdapter(
                    currentPresentation, presentationContactList, this, logPresentationContactsViewType);
            presentationContactRecyclerView.setAdapter(logPresentationContactsRecyclerViewAdapter);
            logPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();
            // A null or empty contact list shows the empty-list message instead of rows.
            if (presentationContactList == null || presentationContactList.size() <= 0) {
                showMessageRecyclerViewEmpty(true);
            } else {
                showMessageRecyclerViewEmpty(false);
            }
        }
    }

    /**
     * This method loads the presentation with its contacts through the presenter
     * @return {@link Contact} list of the presentation, or null if the presentation was not found
     */

    private List<Contact> getAllPresentationContacts() {

        // This also sets presentationWithContacts, which showAllPresentationContacts and the click
        // handlers read afterwards.
        presentationWithContacts = presentationPresenter.getOnePresentationByIdWithContacts(presentationId);

        if (presentationWithContacts != null) {
            // The returned list is the same object as presentationWithContacts.contacts. Later add
            // and remove calls therefore change both.
            presentationContactList = presentationWithContacts.contacts;
            return presentationContactList;
        }

        // If no presentation is found, both presentationWithContacts and the returned list are
        // null.
        return null;
    }

    /**
     * This method adds the contacts the user chose on the {@link AddPresentationContactsActivity}
     * to the presentation contacts list, passes the list on to the log presentation presenter
     * and refreshes the list
     * @param chosenPresentationContactList the chosen {@link PresentationContact} list
     */

    public void newPresentationContactsInserted(List<PresentationContact> chosenPresentationContactList) {

        // Adds the new chosen contacts, starting a new list if the presentation has none yet

        if (presentationContactList == null) {
            presentationContactList = new ArrayList<>();
        }
        // addAll accepts the PresentationContact list because PresentationContact is a subtype
        // of Contact. The added items also land in presentationWithContacts.contacts.
        presentationContactList.addAll(chosenPresentationContactList);

        // The presenter gets a fresh list of PresentationContact wrappers, one per current
        // contact. For example, 2 existing plus 3 chosen contacts hands it 5. A null or empty list
        // is passed on as null.
        if (presentationContactList != null && presentationContactList.size() > 0) {
            // passes the current contacts on to the log presentation
            LogPresentationPresenter.getInstance().setChosenPresentationContactListOnLogPresentation(
                    getPresentationContactListFromContactList(presentationContactList));

        } else {

            LogPresentationPresenter.getInstance().setChosenPresentationContactListOnLogPresentation(null);
        }

        // A new adapter is built over the updated list, with a null presentation if none was
        // found for presentationId.
        logPresentationContactsRecyclerViewAdapter = new LogPresentationContactsRecyclerViewAdapter(
                presentationWithContacts == null ? null : presentationWithContacts.presentation, presentationContactList, this, logPresentationContactsViewType);
        presentationContactRecyclerView.setAdapter(logPresentationContactsRecyclerViewAdapter);
        logPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();

        if (presentationContactList == null || presentationContactList.size() <= 0) {
            showMessageRecyclerViewEmpty(true);
        } else {
            showMessageRecyclerViewEmpty(false);
        }

        // The keyboard is hidden only after the list refresh, and only if some view in the
        // activity has focus.
        closeKeyboard();
    }

    /**
     * This method returns the presentation contact List
     * @return the current {@link Contact} list
     */

    public List<Contact> getPresentationContactList() {
        // Returns the live list, so a caller's changes also show up here and in
        // presentationWithContacts.contacts.
        return presentationContactList;
    }

    private void closeKeyboard() {

        // Hide keyboard
        View view = requireActivity().getCurrentFocus();

        // getCurrentFocus is null when nothing has focus. hideSoftInputFromWindow needs a window
        // token from a view.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps the argument string to an enum value: EDIT stays EDIT, and any other matching value
     * becomes DETAILS. A string that matches no value, including null, leaves the field unchanged,
     * which is null on the first call.
     */
    private void setPresentationContactsViewType(String presentationContactsViewTypeName) {

        for (LogPresentationContactsViewType logPresentationContactsViewType : LogPresentationContactsViewType.values()) {

            if (logPresentationContactsViewType.getPresentationContactsViewType().equals(presentationContactsViewTypeName)) {

                if (logPresentationContactsViewType == LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_EDIT) {

                    this.logPresentationContactsViewType = LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_EDIT;
                } else {

                    this.logPresentationContactsViewType = LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_DETAILS;
                }
            }
        }
    }

    public void showMessageRecyclerViewEmpty(boolean show) {

        presentationContactsListEmptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The decision uses the raw string. Only the exact string of LOG_PRESENTATION_CONTACTS_EDIT
     * shows the add button; every other value hides it.
     */
    private void setButtons(View view) {

        addPresentationContactButton = view.findViewById(R.id.add_presentation_contact_Button);
        // The listener is attached even when the button ends up GONE, which also takes it out of
        // the layout.
        setAddPresentationContactButtonOnClickListener();

        // if the presentation contacts viewtype is edit it will show the add new contact button
        if (presentationContactsViewTypeName.equals(LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_EDIT.getPresentationContactsViewType())) {
            showAddPresentationContactButton();
        } else {
            hideAddPresentationContactButton();
        }
    }

    private void showAddPresentationContactButton() {

        addPresentationContactButton.setVisibility(View.VISIBLE);
    }

    private void hideAddPresentationContactButton() {

        addPresentationContactButton.setVisibility(View.GONE);
    }

    private void setAddPresentationContactButtonOnClickListener() {
        addPresentationContactButton.setOnClickListener(view -> addNewPresentationContact());
    }

    /**
     * Opens AddPresentationContactsActivity with the presentation id and the LOG_PRESENTATION add
     * view type as extras. Both extra keys come from string resources.
     */
    private void addNewPresentationContact() {

        Intent intent = new Intent(requireActivity(), AddPresentationContactsActivity.class);
        intent.putExtra(getResources().getString(R.string.activity_add_presentation_contacts_presentation_id_extra), presentationId);
        intent.putExtra(getResources().getString(R.string.activity_add_presentation_contacts_add_presentation_contacts_view_type_extra),
                AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_LOG_PRESENTATION.getAddPresentationContactsViewType());

        // The current contacts are handed to LogPresentationPresenter before the activity starts.
        // With no contacts, nothing is handed over here.
        if (presentationContactList != null && presentationContactList.size() > 0) {

            List<PresentationContact> presentationContacts = getPresentationContactListFromContactList(presentationContactList);
            LogPresentationPresenter.getInstance().setChosenPresentationContactListOnLogPresentation(presentationContacts);
        }

        startActivity(intent);
    }

    /**
     * Always returns a new list in the input order, with one wrapper per contact. An empty input
     * gives an empty list.
     */
    private List<PresentationContact> getPresentationContactListFromContactList(List<Contact> contactList) {

        List<PresentationContact> presentationContacts = new ArrayList<>();
        for (Contact contact : contactList) {

            presentationContacts.add(new PresentationContact(contact));
        }

        return presentationContacts;
    }

    /**
     * This method initialises the recyclerLayoutManager and the smoothScroller
     * and then it also sets the layout manager to the RecycleView
     */

    public void setLayoutManager() {
        // The RecyclerView must already be assigned. The scroller built here is reused for every
        // smooth scroll, and smoothScrollToPosition sets its target each time.
        recyclerLayoutManager = new LinearLayoutManager(requireContext());

        smoothScroller = new LinearSmoothScroller(requireContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START ends a smooth scroll with the target row aligned to the top of the
                // list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        presentationContactRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * This method is a Toast, which informs the user of the success of the CRUD operations or of a problem.
     *
     * @param message the message to be shown as <code>String</code>
     * @see Toast
     */

    @Override
    public void showToast(String message) {

        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method is a callback to {@link contact.reminder.contracts.PresentationsInterface.View},
     * calling the method / callback will indicate a contact has been deleted from a presentation.
     * The method shows all presentation contacts after the deletion of a contact, so the list is updated
     *
     * @param presentation         the presentation the contact was removed from
     * @param contact              the contact removed from the presentation
     * @param numberOfDeletedItems the position of the removed contact in the list
     */

    @Override
    public void presentationContactRemoved(Presentation presentation, Contact contact, int numberOfDeletedItems) {

        // The list is reloaded first, so the scroll and notify calls act on the new adapter. The
        // target position then holds the row that followed the removed one: removing position 2
        // scrolls to what was position 3.
        showAllPresentationContacts();
        smoothScrollToPosition(numberOfDeletedItems);
        logPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();
        logPresentationContactsRecyclerViewAdapter.notifyItemRemoved(numberOfDeletedItems);
    }

    private void smoothScrollToPosition(int numberOfDeletedItems) {

        smoothScroller.setTargetPosition(numberOfDeletedItems);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The onRemovePresentationContactClick method is invoked when a presentation contact
     * is chosen in the UI to be removed. It removes the contact from the local list of
     * presentation contacts and refreshes the list.
     *
     * @param contact              the contact to be removed
     * @param numberOfDeletedItems the position of the removed contact in the list
     */

    @Override
    public void onRemovePresentationContactClick(Contact contact, int numberOfDeletedItems) {

        // List.remove(Object) removes only the first element equal to contact. The change stays in
        // the local list; no presenter call is made here.
        presentationContactList.remove(contact);

        // The fresh adapter already holds the shortened list before the notify calls run.
        logPresentationContactsRecyclerViewAdapter = new LogPresentationContactsRecyclerViewAdapter(
                presentationWithContacts.presentation, presentationContactList, this, logPresentationContactsViewType);
        presentationContactRecyclerView.setAdapter(logPresentationContactsRecyclerViewAdapter);
        logPresentationContactsRecyclerViewAdapter.notifyDataSetChanged();
        logPresentationContactsRecyclerViewAdapter.notifyItemRemoved(numberOfDeletedItems);

        // When no contacts remain, the empty-list message is shown.
        if (presentationContactList.size() <= 0) {

            showMessageRecyclerViewEmpty(true);
        } else {

            showMessageRecyclerViewEmpty(false);
        }
    }

    @Override
    public void newPresentationInserted(Presentation presentation) {

        // unused method
    }

    @Override
    public void presentationUpdated(Presentation presentation) {

        // unused method
    }

    @Override
    public void presentationRemoved(PresentationContactViewModel presentationContactViewModel) {

        // unused method
    }

    @Override
    public void onPresentationContactClick() {
        // unused method
    }

    @Override
    public void onLongPresentationContactClick() {
        // unused method
    }

    @Override
    public void onEditPresentationContactClick() {
        // unused method
    }
}
