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
import contact.reminder.presenters.PresentationContactsRecyclerViewAdapter;
import contact.reminder.presenters.PresentationContactsViewType;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;

import java.util.List;

/**
 * The PresentationContactsFragment class is used in a layout to inflate the contacts list
 * of a presentation 'PresentationWithContacts', also specified as presentation in documentation.
 * On creation {@link contact.reminder.contracts.PresentationsInterface.Presenter} is obtained
 * and setPresentationContactsViewType method is called,
 * which checks PresentationContactsViewType to obtain if it is an editable list of contacts
 * @see contact.reminder.presenters.PresentationContactsViewType
 * The presenter is the bridge between this class, which implements the
 * {@link contact.reminder.contracts.PresentationsInterface.View},
 * and the complete presentation {@link PresentationWithContacts}.
 * {@link contact.reminder.presenters.PresentationContactsRecyclerViewAdapter} is used in
 * this class to inflate the presentation contacts list.
 */

public class PresentationContactsFragment extends Fragment
        implements PresentationsInterface.View,
        PresentationContactsRecyclerViewAdapter.OnPresentationContactListener {

    /**
     * onCreate reads both keys as literals, so a rename here must be repeated there. Otherwise the
     * id reads as 0 and the view type as null.
     */
    private static final String ARG_PRESENTATION_ID = "presentationId";
    private static final String ARG_PRESENTATION_CONTACTS_VIEW_TYPE = "presentationContactsViewType";

    private PresentationContactsViewType presentationContactsViewType;
    private PresentationsInterface.Presenter presentationPresenter;
    private List<Contact> presentationContactList;
    private PresentationWithContacts presentationWithContacts;

    private PresentationContactsRecyclerViewAdapter presentationContactsRecyclerViewAdapter;
    private RecyclerView presentationContactRecyclerView;

    private String presentationContactsViewTypeName;
    private MaterialTextView presentationContactsListEmptyTextView;
    private MaterialButton addPresentationContactButton;
    private LinearLayoutManager recyclerLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    private long presentationId;

    private static PresentationContactsFragment presentationContactsFragment;
    RecyclerView.SmoothScroller smoothScroller;
    private static final String TAG = "PresentationContactsFragment";


    public PresentationContactsFragment() {
    }

    /**
     * The view type travels as its string form. onCreate turns it back into an enum.
     */
    public static PresentationContactsFragment newInstance(long presentationId, PresentationContactsViewType presentationContactsViewType) {
        PresentationContactsFragment fragment = new PresentationContactsFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_PRESENTATION_ID, presentationId);
        args.putString(ARG_PRESENTATION_CONTACTS_VIEW_TYPE, presentationContactsViewType.getPresentationContactsViewType());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This is a <code>Fragment</code> method. This method initialises the presenter's
     * Context, the context is obtained in the calling <code>Activity</code>.
     * It initialises the presentation contacts viewtype and gets the presentation id too
     *
     * @param savedInstanceState
     * @see Fragment
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These literals must match the ARG_ constants. A missing id reads as 0 and a missing view
        // type as null.
        presentationId = requireArguments().getLong("presentationId");
        presentationContactsViewTypeName = requireArguments().getString("presentationContactsViewType");
        // The raw name is kept as well, because setButtons compares the string, not the enum.
        setPresentationContactsViewType(presentationContactsViewTypeName);

        // The presenter gets the context and this view before onViewCreated queries it for the
        // presentation.
        presentationPresenter = PresentationsPresenter.getInstance();
        presentationPresenter.setContext(requireContext());
        presentationPresenter.setView(this);

        // getInstance reads this back, so it holds the most recently created instance of this
        // class.
        presentationContactsFragment = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns null until onCreate of some instance has run.
     */
    public static PresentationContactsFragment getInstance() {
        return presentationContactsFragment;
    }

    /**
     * This is a <code>Fragment</code> method. This method inflates fragment_presentation_contacts
     * layout and should return a View to be displayed by this fragment
     *
     * @param inflater           the <code>LayoutInflater</code>
     * @param container          the <code>ViewGroup</code>
     * @param savedInstanceState the <code>Bundle</code>
     * @return a <code>View</code>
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
     *
     * @param view               the <code>View</code>
     * @param savedInstanceState the <code>Bundle</code>
     * @see Fragment
     */

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // setButtons relies on the view type name set in onCreate.
        setButtons(view);
        // Both lookups must come before setLayoutManager and showAllPresentationContacts, which
        // use these views.
        presentationContactRecyclerView = view.findViewById(R.id.presentationContacts_RecyclerView);
        presentationContactsListEmptyTextView = view.findViewById(R.id.presentation_contacts_list_emptyTextView);

        setLayoutManager();

        showAllPresentationContacts();
    }

    /**
     * Reloads the presentation and rebuilds the adapter. If no presentation exists for
     * presentationId, the list is cleared and the empty-list message is shown.
     */
    private void showAllPresentationContacts() {

        presentationContactList = getAllPresentationContacts();

        if (presentationWithContacts == null) {
            presentationContactRecyclerView.setAdapter(null);
            showMessageRecyclerViewEmpty(true);
            return;
        }

        presentationContactsRecyclerViewAdapter = new PresentationContactsRecyclerViewAdapter(
                presentationWithContacts.presentation, presentationContactList, this, presentationContactsViewType);
        presentationContactRecyclerView.setAdapter(presentationContactsRecyclerViewAdapter);
        presentationContactsRecyclerViewAdapter.notifyDataSetChanged();

        // A null or empty contact list shows the empty-list message instead of rows.
        if (presentationContactList == null || presentationContactList.size() <= 0) {
            showMessageRecyclerViewEmpty(true);
        } else {
            showMessageRecyclerViewEmpty(false);
        }
    }

    /**
     * This method retrieves all the contacts inserted for a presentation
     *
     * @return the contacts of the presentation, or null if the presentation was not found
     */

    public List<Contact> getAllPresentationContacts() {

        // This also sets presentationWithContacts, which showAllPresentationContacts reads
        // afterwards.
        presentationWithContacts = presentationPresenter.getOnePresentationByIdWithContacts(presentationId);

        if (presentationWithContacts != null) {
            // The returned list is the same object as presentationWithContacts.contacts, not a
            // copy.
            presentationContactList = presentationWithContacts.contacts;
            return presentationContactList;
        }

        // If no presentation is found, both presentationWithContacts and the returned list are
        // null.
        return null;
    }

    /**
     * Reloads the whole list from the presenter instead of merging in the new contacts, then hides
     * the keyboard.
     */
    public void newPresentationContactsInserted() {

        showAllPresentationContacts();
        closeKeyboard();
    }

    private void closeKeyboard() {

        // Hide keyboard
        View view = requireActivity().getCurrentFocus();

        // getCurrentFocus is null when nothing has focus. The window token must come from a view.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Maps the argument string to an enum value: EDIT stays EDIT, and any other matching value
     * becomes DETAILS. An unmatched or null string leaves the field unchanged, which is null on
     * the first call.
     */
    private void setPresentationContactsViewType(String presentationContactsViewTypeName) {

        for (PresentationContactsViewType presentationContactsViewType : PresentationContactsViewType.values()) {

            if (presentationContactsViewType.getPresentationContactsViewType().equals(presentationContactsViewTypeName)) {

                if (presentationContactsViewType == PresentationContactsViewType.PRESENTATION_CONTACTS_EDIT) {

                    this.presentationContactsViewType = PresentationContactsViewType.PRESENTATION_CONTACTS_EDIT;
                } else {

                    this.presentationContactsViewType = PresentationContactsViewType.PRESENTATION_CONTACTS_DETAILS;
                }
            }
        }
    }

    public void showMessageRecyclerViewEmpty(boolean show) {

        presentationContactsListEmptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the exact string of PRESENTATION_CONTACTS_EDIT shows the add button; every other value
     * hides it.
     */
    private void setButtons(View view) {

        addPresentationContactButton = view.findViewById(R.id.add_presentation_contact_Button);
        setAddPresentationContactButtonOnClickListener();

        // if the presentation contacts viewtype is edit it will show the add new contact button
        if (presentationContactsViewTypeName.equals(PresentationContactsViewType.PRESENTATION_CONTACTS_EDIT.getPresentationContactsViewType())) {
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
     * Only the presentation id and the PRESENTATION add view type are passed on. No contact list
     * is handed over before the activity starts.
     */
    private void addNewPresentationContact() {

        Intent intent = new Intent(requireActivity(), AddPresentationContactsActivity.class);
        intent.putExtra(getResources().getString(R.string.activity_add_presentation_contacts_presentation_id_extra), presentationId);
        intent.putExtra(getResources().getString(R.string.activity_add_presentation_contacts_add_presentation_contacts_view_type_extra),
                AddPresentationContactsViewType.ADD_PRESENTATION_CONTACTS_PRESENTATION.getAddPresentationContactsViewType());

        startActivity(intent);
    }

    /**
     * This method initialises the recyclerLayoutManager and the smoothScroller
     * and then it also sets the layout manager to the RecycleView
     */

    public void setLayoutManager() {

        // The RecyclerView must already be assigned. The scroller is reused for every smooth
        // scroll, and its target is set each time.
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

        // The list is reloaded first, so the scroll and notify calls act on the new adapter.
        // Removing position 2 scrolls to the row that was at position 3.
        showAllPresentationContacts();
        smoothScrollToPosition(numberOfDeletedItems);
        presentationContactsRecyclerViewAdapter.notifyDataSetChanged();
        presentationContactsRecyclerViewAdapter.notifyItemRemoved(numberOfDeletedItems);
    }

    private void smoothScrollToPosition(int numberOfDeletedItems) {

        smoothScroller.setTargetPosition(numberOfDeletedItems);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The onRemovePresentationContactClick method is invoked when a presentation contact
     * is chosen in the UI to be removed. It asks the presenter to remove the contact from the
     * complete presentation stored in a {@link PresentationWithContacts}.
     *
     * @param presentation         the presentation the contact belongs to
     * @param contact              the contact to be removed
     * @param numberOfDeletedItems the position of the removed contact in the list
     */

    @Override
    public void onRemovePresentationContactClick(Presentation presentation, Contact contact, int numberOfDeletedItems) {

        // Nothing changes locally here. The displayed list is rebuilt only when
        // presentationContactRemoved runs.
        presentationPresenter.deleteOneContactFromPresentationWithAllContacts(presentation, contact, numberOfDeletedItems);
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
