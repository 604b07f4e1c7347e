package contact.reminder.ui.presentations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.PresentationLogsInterface;
import contact.reminder.contracts.PresentationsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.presenters.ContactPresentationsRecyclerViewAdapter;
import contact.reminder.presenters.ContactPresentationsViewType;
import contact.reminder.presenters.PresentationDetailsPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ContactPresentationsFragment#newInstance(long, ContactPresentationsViewType)} factory method to
 * create an instance of this fragment.
 */
public class ContactPresentationsFragment extends Fragment implements PresentationLogsInterface.View, PresentationsInterface.View,
        ContactPresentationsRecyclerViewAdapter.OnPresentationListener {
    /**
     * Fragment instance to return in getInstance().
     */
    private static ContactPresentationsFragment contactPresentationsFragment;

    /**
     * Log's tag.
     */
    private static final String TAG = "ContactPresentationsFragment";

    /**
     * Arguments that Activities/Fragments sends to this fragment(with newInstance method).
     * ARG_CONTACT_ID => long contactId.
     * ARG_LOG_VIEW_TYPE => ContactPresentationsViewType.
     * If(ContactPresentationsViewType == CONTACT_PRESENTATION_DETAILS) => view 5 first logs on contact's details.
     * Else => view all logs for contact.
     */
    private static final String ARG_CONTACT_ID = "contactId";
    private static final String ARG_LOG_VIEW_TYPE = "contactPresentationsViewType";
    private String contactPresentationsViewType;

    /**
     * UI components.
     */
    private CircularProgressIndicator circularProgressIndicator;
    private RecyclerView contactPresentationsRecyclerView;

    private LinearLayoutManager recyclerLayoutManager;
    private MaterialButton viewMoreContactPresentationsMaterialButton;
    private MaterialTextView contactPresentationsListEmptyTextView;

    /**
     * Adapter for Presentations that will be shown in RecyclerView.
     */
    private ContactPresentationsRecyclerViewAdapter contactPresentationsRecyclerViewAdapter;

    /**
     * List of PresentationContactViewModel(Presentations) that is shown in RecyclerView.
     */
    private List<PresentationContactViewModel> presentationContactViewModelList;

    /**
     * Presenter interface's object.
     */
    private PresentationsInterface.Presenter presentationPresenter;


    /**
     * ExecutorService object that retrieves Presentations for a specific Contact.
     */
    private ExecutorService showPresentationsForContactExecutor;

    /**
     * True if an Presentation has been recently inserted
     */
    private boolean presentationInserted = false;
    /**
     * True if an Presentation has been recently updated.
     */
    private boolean presentationUpdated = false;
    /**
     * True if an Presentation has been recently removed.
     */
    private boolean presentationRemoved = false;

    /**
     * Analytics object.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Contact's id to retrieve it's all Presentations or first 5 Presentations.
     */
    private long contactId;

    /**
     * SmoothScroller object.
     */
    RecyclerView.SmoothScroller smoothScroller;

    public ContactPresentationsFragment() {
        // Required empty public constructor
    }

    public static ContactPresentationsFragment newInstance(long contactId, ContactPresentationsViewType contactPresentationsViewType) {
        ContactPresentationsFragment fragment = new ContactPresentationsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CONTACT_ID, contactId);
        // The view type is stored as its string form and later compared with equals. A null view
        // type throws here.
        args.putString(ARG_LOG_VIEW_TYPE, contactPresentationsViewType.getContactPresentationsViewType());
        fragment.setArguments(args);
        return fragment;
    }


    public static ContactPresentationsFragment getInstance() {
        return contactPresentationsFragment;
    }

    /**
     * @param savedInstanceState
     * @CreateLifeCycleMethods => Initialize the contactPresentationsFragment,
     * contactId, contactPresentationsViewType, Presenter interface's object
     * and FirebaseAnalytics object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the most recently created instance; getInstance returns null until some instance
        // has run onCreate.
        contactPresentationsFragment = this;

        // requireArguments throws IllegalStateException when no arguments were set, so an instance
        // made with the bare constructor fails here. Only newInstance sets them.
        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        contactPresentationsViewType = requireArguments().getString(ARG_LOG_VIEW_TYPE);

        // The presenter is shared, so setView(this) makes it report to the most recently created
        // fragment.
        presentationPresenter = PresentationsPresenter.getInstance();
        presentationPresenter.setContext(requireContext());
        presentationPresenter.setView(this);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        // Logs a SELECT_CONTENT event with this fragment's TAG as the item id and "onCreate" as
        // the item name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * @CreateLifeCycleMethods => show the progress indicator and
     * update the list of Presentations for Contact.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Shown again on every resume; it is hidden only when a load started by
        // setAllPresentationsForContact finishes.
        showProgressIndicator();

        setAllPresentationsForContact();

    }


    /**
     * Releases the static instance when this fragment is the current one.
     */
    @Override
    public void onDestroy() {
        if (contactPresentationsFragment == this) {
            contactPresentationsFragment = null;
        }
        super.onDestroy();
    }

    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     * @CreateLifeCycleMethods => inflate Layout for this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_contact_presentations, container, false);
    }

    /**
     * @CreateLifeCycleMethods => initialize UI components(CircularProgressIndicator, RecyclerView,
     * MaterialTextViews and MaterialButtons) of view and setAllPresentationsForContact to show to RecyclerView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read again here, giving the same values as in onCreate.
        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        contactPresentationsViewType = requireArguments().getString(ARG_LOG_VIEW_TYPE);

        circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        contactPresentationsRecyclerView = view.findViewById(R.id.presentationLogs_RecyclerView);
        contactPresentationsListEmptyTextView = view.findViewById(R.id.presentation_logs_list_emptyTextView);
        viewMoreContactPresentationsMaterialButton = view.findViewById(R.id.view_more_presentation_logs_Button);
        setViewMoreContactLogsMaterialButtonOnClickListener();

        // Must run before any smoothScrollToPosition call, which uses recyclerLayoutManager and
        // smoothScroller.
        setLayoutManager();

        showProgressIndicator();

        setAllPresentationsForContact();

    }


    /**
     * setup the RecyclerView's LayoutManager with VERTICAL orientation and SmoothScroller.
     */
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        // One scroller is reused for every scroll; its target is set again before each start.
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item with the top of the list when the scroll
                // ends.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        contactPresentationsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * @ExecutorService => getAllPresentationWithContactsViewModel for a specific Contact
     * @Handler => set contactPresentationsRecyclerViewAdapter and show(setAll)PresentationsForContact or
     * show message RecyclerView empty.
     */
    public void setAllPresentationsForContact() {

        // onViewCreated and onResume both call this on first display; this null check lets only
        // the first start a load.
        if (showPresentationsForContactExecutor == null) {
            // A single-thread executor used for one task and shut down once its result is posted.
            showPresentationsForContactExecutor = Executors.newSingleThreadExecutor();

            Handler handler = new Handler(Looper.getMainLooper());
            showPresentationsForContactExecutor.execute(() -> {
                presentationContactViewModelList = getAllPresentationWithContactsViewModel();
                handler.post(() -> {
                    // Posts the result back to the main looper, because views may only be touched
                    // on the UI thread.
                    if (!showPresentationsForContactExecutor.isShutdown())
                        showPresentationsForContactExecutor.shutdown();
                    // Cleared only after the load finishes, so a call made while a load is running
                    // is skipped instead of starting a second one.
                    showPresentationsForContactExecutor = null;
                    hideProgressIndicator();
                    showPresentationsForContact();
                });
            });
        }

    }


    /**
     * Shows the field presentationContactViewModelList, as setViewMorePresentationLogsMaterialButton
     * leaves it, in the RecyclerView. If it doesn't contain any Presentations(PresentationContactViewModel)
     * show message RecyclerView empty.
     */
    private void showPresentationsForContact() {

        setViewMorePresentationLogsMaterialButton();


        contactPresentationsRecyclerViewAdapter = new ContactPresentationsRecyclerViewAdapter(presentationContactViewModelList, this);
        contactPresentationsRecyclerView.setAdapter(contactPresentationsRecyclerViewAdapter);
        contactPresentationsRecyclerViewAdapter.notifyDataSetChanged();

        // Treats both a null and an empty list as empty.
        showMessageRecyclerViewEmpty(presentationContactViewModelList == null || presentationContactViewModelList.size() <= 0);


    }

    /**
     * @return list of PresentationContactViewModel for the Contact that will be shown to RecyclerView,
     * filtered by visible, not realized Presentations with visible Contacts and sorted by date.
     */
    private List<PresentationContactViewModel> getAllPresentationWithContactsViewModel() {

        // Blocks until the presenter returns. When reached from setAllPresentationsForContact it
        // runs on the executor thread.
        List<PresentationContactViewModel> allPresentationWithContactsViewModelList = filterPresentationsWithContactsByVisible(presentationPresenter.getAllPresentationsWithContactsViewModelForContactSync(contactId));
        // Sorts the filtered copy in place; the presenter's list is not reordered.
        sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscending(allPresentationWithContactsViewModelList);

        return allPresentationWithContactsViewModelList;
    }


    /**
     * @param allPresentationWithContactsViewModelList list of Presentations(PresentationContactViewModel) to filtered by VISIBLE Presentations.
     * @return list of VISIBLE, not realized Presentations whose Contacts are all VISIBLE
     * (Presentations without Contacts are kept too).
     */
    private List<PresentationContactViewModel> filterPresentationsWithContactsByVisible(List<PresentationContactViewModel> allPresentationWithContactsViewModelList) {
        List<PresentationContactViewModel> allVisiblePresentationWithContactsViewModelList = new ArrayList<>();
        // A null list from the presenter throws NullPointerException here.
        for (PresentationContactViewModel presentationContactViewModel : allPresentationWithContactsViewModelList) {
            if (presentationContactViewModel.getPresentation().isVisible() && !presentationContactViewModel.getPresentation().isRealized()) {
                // A null or empty Contacts list keeps the Presentation as long as it is visible
                // and not realized.
                if (presentationContactViewModel.getContacts() != null && presentationContactViewModel.getContacts().size() > 0) {
                    // Stays true only when every Contact is visible; one invisible Contact drops
                    // the whole Presentation.
                    boolean containsInvisibleContact = true;
                    for (Contact contact : presentationContactViewModel.getContacts()) {
                        if (!contact.isVisible()) {
                            containsInvisibleContact = false;
                            break;
                        }
                    }
                    if (containsInvisibleContact)
                        allVisiblePresentationWithContactsViewModelList.add(presentationContactViewModel);
                } else
                    allVisiblePresentationWithContactsViewModelList.add(presentationContactViewModel);
            }

        }
        return allVisiblePresentationWithContactsViewModelList;
    }


    /**
     * @param allPresentationWithContactsViewModelList list of Presentations(PresentationContactViewModel) to sorted by order of seconds of difference
     *                                                 between Presentations DateTime and current DateTime.
     */
    private void sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscending(List<PresentationContactViewModel> allPresentationWithContactsViewModelList) {

        ContactSortHelper.sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscendingPresentationContactViewModel(allPresentationWithContactsViewModelList);
    }


    /**
     * set View More Contact Presentations MaterialButton onClickListener
     */
    private void setViewMoreContactLogsMaterialButtonOnClickListener() {
        viewMoreContactPresentationsMaterialButton.setOnClickListener(view -> {
            showPresentationLogsActivity();
        });
    }

    /**
     * Start Activity ContactPresentationsActivity for a specific Contact.
     */
    private void showPresentationLogsActivity() {
        Intent contactPresentationsIntent = new Intent(requireContext(), ContactPresentationsActivity.class);

        // The extra key comes from a string resource, so the opened Activity must read the same
        // resource key.
        contactPresentationsIntent.putExtra(getResources().getString(R.string.activity_contact_presentations_contact_id_extra), contactId);

        startActivity(contactPresentationsIntent);

    }


    /**
     * show ViewMoreContactPresentationsMaterialButton
     */
    private void showViewMorePresentationLogsMaterialButton() {
        viewMoreContactPresentationsMaterialButton.setVisibility(View.VISIBLE);
    }

    /**
     * hide ViewMoreContactPresentationsMaterialButton
     */
    private void hideViewMorePresentationLogsMaterialButton() {
        viewMoreContactPresentationsMaterialButton.setVisibility(View.GONE);
    }

    /**
     * If ContactPresentationsViewType is 'CONTACT_PRESENTATION_DETAILS' and there are more than 5 Presentations
     * => show View More PresentationsLogs ViewMoreMaterialButton and keep only the first 5 Presentations in the list.
     * Else hide it.
     */
    private void setViewMorePresentationLogsMaterialButton() {
        // Compares the view type string stored by newInstance; any other type hides the button and
        // shows every Presentation.
        if (ContactPresentationsViewType.CONTACT_PRESENTATION_DETAILS.getContactPresentationsViewType().equals(contactPresentationsViewType)) {
            // For example, 8 Presentations show the button and leave the field holding items 0 to
            // 4. subList returns a view backed by the full list, not a copy.
            if (presentationContactViewModelList.size() > 5) {
                showViewMorePresentationLogsMaterialButton();
                presentationContactViewModelList = presentationContactViewModelList.subList(0, 5);
            } else
                hideViewMorePresentationLogsMaterialButton();
        } else
            hideViewMorePresentationLogsMaterialButton();
    }


    /**
     * If List of Presentations(PresentationContactViewModel) is empty => show message RecyclerView empty.
     * Else hide it.
     *
     * @param isListEmpty - if true, show message RecyclerView empty.
     */
    public void showMessageRecyclerViewEmpty(boolean isListEmpty) {
        contactPresentationsListEmptyTextView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Presentations UI Interface Method.
     * show Toast message.
     *
     * @param message - message to show.
     */
    @Override
    public void showToast(String message) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Presentations UI Interface Method.
     * PresentationInserted => true and reload the Presentations in RecyclerView then
     * showMessageRecyclerViewEmpty if needed, scroll to the Presentation and show Toast message.
     *
     * @param presentation - new Presentation that has been inserted.
     */
    @Override
    public void newPresentationInserted(Presentation presentation) {
        // These flags are only ever set to true in this class; nothing here resets them.
        setPresentationInserted(true);
        presentationContactViewModelList = getAllPresentationWithContactsViewModel();
        setViewMorePresentationLogsMaterialButton();
        contactPresentationsRecyclerViewAdapter = new ContactPresentationsRecyclerViewAdapter(presentationContactViewModelList, this);
        contactPresentationsRecyclerView.setAdapter(contactPresentationsRecyclerViewAdapter);


        // If the id is not found, the position stays at getItemCount(), one past the last item;
        // for 3 items that is 3.
        int presentationPosition = contactPresentationsRecyclerViewAdapter.getItemCount();
        for (PresentationContactViewModel presentationContact : presentationContactViewModelList) {
            if (presentationContact.getPresentation().getPresentationId() == presentation.getPresentationId())
                presentationPosition = presentationContactViewModelList.indexOf(presentationContact);
        }

        smoothScrollToPosition(presentationPosition);

        // The new adapter was just set above with the full list already in it.
        contactPresentationsRecyclerViewAdapter.notifyItemInserted(presentationPosition);

        /*
          If List of Presentations(PresentationContactViewModel) is empty => show message RecyclerView empty.
         * Else hide it.
         */
        showMessageRecyclerViewEmpty(!(presentationContactViewModelList.size() > 0));

        showToast(getString(R.string.add_new_presentation_success_title));
    }

    /**
     * Presentations UI Interface Method.
     * setPresentationUpdated => true and setAllPresentationsForContact in RecyclerView then
     * scroll to the Presentation, notifyItemChanged in RecyclerView and show Toast message.
     *
     * @param presentation - new Presentation that has been updated.
     */
    @Override
    public void presentationUpdated(Presentation presentation) {
        setPresentationUpdated(true);

        // The reload is asynchronous and returns at once, so the lookup below runs on the list and
        // adapter already set.
        setAllPresentationsForContact();

        // If the id is not found, the position stays at getItemCount().
        int presentationPosition = contactPresentationsRecyclerViewAdapter.getItemCount();
        for (PresentationContactViewModel presentationContact : presentationContactViewModelList) {
            if (presentationContact.getPresentation().getPresentationId() == presentation.getPresentationId())
                presentationPosition = presentationContactViewModelList.indexOf(presentationContact);
        }

        smoothScrollToPosition(presentationPosition);

        contactPresentationsRecyclerViewAdapter.notifyItemChanged(presentationPosition);


        showToast(getString(R.string.presentation_update_success_title));


    }

    /**
     * Presentations UI Interface Method.
     * setPresentationRemoved => true, setAllPresentationsForContact and smoothScrollToPosition in RecyclerView then
     * notify the adapter and show Toast message. On any error only setAllPresentationsForContact is called.
     *
     * @param removedPresentationContactViewModel - new PresentationContactViewModel that has been removed.
     */
    @Override
    public void presentationRemoved(PresentationContactViewModel removedPresentationContactViewModel) {
        try {
            setPresentationRemoved(true);

            // Looked up before the reload, so the position refers to the list as it was before the
            // removal.
            int removedPresentationPosition = contactPresentationsRecyclerViewAdapter.getItemCount();
            for (PresentationContactViewModel presentationContactViewModel : presentationContactViewModelList) {
                if (presentationContactViewModel.getPresentation().getPresentationId() == removedPresentationContactViewModel.getPresentation().getPresentationId())
                    removedPresentationPosition = presentationContactViewModelList.indexOf(presentationContactViewModel);
            }

            // Starts an asynchronous reload; the adapter notified below is still the current one.
            setAllPresentationsForContact();


            smoothScrollToPosition(removedPresentationPosition);

            contactPresentationsRecyclerViewAdapter.notifyDataSetChanged();
            contactPresentationsRecyclerViewAdapter.notifyItemRemoved(removedPresentationPosition);


            showToast(getString(R.string.delete_one_presentation_success_title));

        } catch (Exception e) {

            setAllPresentationsForContact();
        }
    }

    /**
     * @param scrollToPosition - scroll RecyclerView to specific Presentation position(PresentationContactViewModel).
     */
    private void smoothScrollToPosition(int scrollToPosition) {


        // Uses the scroller and layout manager created in setLayoutManager; they are null until it
        // has run.
        smoothScroller.setTargetPosition(scrollToPosition);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }


    /**
     * show CircularProgressIndicator.
     */
    private void showProgressIndicator() {
        circularProgressIndicator.show();
    }

    /**
     * hide CircularProgressIndicator.
     */
    private void hideProgressIndicator() {
        circularProgressIndicator.hide();
    }

    /**
     * call setAllPresentationsForContact in RecyclerView and show Toast message about
     * the removed Presentation.
     *
     * @param position - position of Presentation
     */
    @Override
    public void presentationLogRemoved(int position) {
        // The position is not used; the whole list is reloaded.
        setAllPresentationsForContact();

        showToast(getString(R.string.delete_one_presentation_success_title));


    }

    @Override
    public void presentationContactRemoved(Presentation presentation, Contact contact, int position) {

    }

    /**
     * @param presentationContactViewModel - PresentationsContactsViewModel object.
     *
     * Start showPresentationDetails function.
     */
    @Override
    public void onPresentationClick(PresentationContactViewModel presentationContactViewModel) {
        showPresentationDetails(presentationContactViewModel);
    }

    /**
     * Set presentationForDetails in PresentationDetailsPresenter and
     * Start Activity PresentationDetailsActivity for specific Presentation.
     *
     * @param presentationContactViewModel - PresentationContactViewModel object that contains details
     *                                     to show for specific Presentation.
     */
    private void showPresentationDetails(PresentationContactViewModel presentationContactViewModel) {

        // The selected item is handed over through the shared presenter, not through Intent
        // extras. It has to be set before the Activity starts.
        PresentationDetailsPresenter.getInstance().setPresentationForDetails(presentationContactViewModel);

        Intent presentationDetailsActivityIntent = new Intent(requireActivity(), PresentationDetailsActivity.class);
        startActivity(presentationDetailsActivityIntent);
    }

    /*Getters & Setters*/


    public boolean isPresentationInserted() {
        return presentationInserted;
    }

    public void setPresentationInserted(boolean presentationInserted) {
        this.presentationInserted = presentationInserted;
    }

    public boolean isPresentationUpdated() {
        return presentationUpdated;
    }

    public void setPresentationUpdated(boolean presentationUpdated) {
        this.presentationUpdated = presentationUpdated;
    }

    public boolean isPresentationRemoved() {
        return presentationRemoved;
    }

    public void setPresentationRemoved(boolean presentationRemoved) {
        this.presentationRemoved = presentationRemoved;
    }
}
