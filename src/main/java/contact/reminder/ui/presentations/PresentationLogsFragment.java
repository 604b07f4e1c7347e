/*
 * Shows one contact's presentation logs in a RecyclerView, newest first. On view creation and on
 * every resume it shows a spinner and starts a background load. The history presenter fetches the
 * contact's logs, entries whose presentation is hidden are dropped, then entries whose
 * presentation has contacts but none of them visible are dropped, and the rest are sorted by log
 * date-time descending. The result is handed back to the main thread, where the
 * presentation-details view type cuts the list to five entries and shows a "view more" button that
 * opens the full-list activity. Tapping an entry loads the log presenter singleton with the
 * presentation and the log before launching the edit activity.
 */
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
import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.contracts.PresentationHistoryInterface;
import contact.reminder.contracts.PresentationLogsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.PresentationHistoryPresenter;
import contact.reminder.presenters.PresentationLogsRecyclerViewAdapter;
import contact.reminder.presenters.PresentationLogsViewType;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.presentation.PresentationLogViewModel;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the view for the logs contract and as the adapter's click listener, so taps on rows
 * come back into onPresentationLogClick.
 */
public class PresentationLogsFragment extends Fragment implements PresentationLogsInterface.View, PresentationLogsRecyclerViewAdapter.OnPresentationLogListener {

    private static final String TAG = PresentationLogsFragment.class.getSimpleName();

    /**
     * Argument keys: newInstance writes them, and onCreate and onViewCreated read them back.
     */
    private static final String ARG_CONTACT_ID = "contactId";
    private static final String ARG_LOG_VIEW_TYPE = "presentationLogViewType";

    /**
     * Set in onCreate, so it holds the most recently created instance. It is null until the
     * first onCreate and again once that instance is destroyed.
     */
    private static PresentationLogsFragment presentationLogsFragment;

    /**
     * Id of the contact whose logs are shown; it is also passed on when the full-list activity is
     * opened.
     */
    private long contactId;

    private FirebaseAnalytics mFirebaseAnalytics;

    //presenters
    private PresentationHistoryInterface.Presenter presentationHistoryPresenter;
    //presenters

    //Views Layouts
    private CircularProgressIndicator circularProgressIndicator;
    private RecyclerView presentationLogsRecyclerView;
    private MaterialButton viewMorePresentationLogsMaterialButton;
    private MaterialTextView presentationLogsListEmptyTextView;

    /**
     * String form of PresentationLogsViewType taken from the arguments, compared in
     * setViewMorePresentationLogsMaterialButton.
     */
    private String presentationLogsViewType;

    /**
     * Non-null only while a load is running, so it doubles as a guard: a second call made while a
     * load is in flight (for example onResume right after onViewCreated) starts nothing, and the
     * main-thread callback clears it.
     */
    private ExecutorService showHistoryPresentationForContactExecutor;
    //Views Layouts

    //RecyclerView
    private PresentationLogsRecyclerViewAdapter presentationLogsRecyclerViewAdapter;
    private LinearLayoutManager recyclerLayoutManager;

    /**
     * Written on the worker thread and read on the main thread after the handler post; it may
     * later be replaced by a view of its first five entries.
     */
    private List<PresentationLogViewModel> presentationLogs;
    //RecyclerView

    public static PresentationLogsFragment newInstance(long contactId, PresentationLogsViewType presentationLogsViewType) {
        PresentationLogsFragment fragment = new PresentationLogsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CONTACT_ID, contactId);
        // Stores the type's string value rather than the enum itself, so the bundle holds a plain
        // String.
        args.putString(ARG_LOG_VIEW_TYPE, presentationLogsViewType.getPresentationLogsViewType());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the last instance to run onCreate, or null before that or after it is destroyed;
     * callers must handle null.
     */
    public static PresentationLogsFragment getInstance(){
        return presentationLogsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presentationLogsFragment = this;

        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        presentationLogsViewType = requireArguments().getString(ARG_LOG_VIEW_TYPE);

        // The history presenter singleton gets a context here, before any synchronous query is
        // made through it.
        presentationHistoryPresenter = PresentationHistoryPresenter.getInstance();
        presentationHistoryPresenter.setContext(requireContext());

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

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so logs changed in other activities show up; the spinner stays
        // until the main-thread callback hides it.
        showProgressIndicator();
        setHistoryPresentationForContact();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so destroying an
        // older fragment does not erase a newer one.
        if (presentationLogsFragment == this) {
            presentationLogsFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_presentation_logs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        presentationLogsViewType = requireArguments().getString(ARG_LOG_VIEW_TYPE);

        //Binding Views
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);

        presentationLogsRecyclerView = view.findViewById(R.id.presentationLogs_RecyclerView);

        presentationLogsListEmptyTextView = view.findViewById(R.id.presentation_logs_list_emptyTextView);

        viewMorePresentationLogsMaterialButton = view.findViewById(R.id.view_more_presentation_logs_Button);
        // The listener is attached before loading, so the button already works when the load makes
        // it visible.
        setViewMoreContactLogsMaterialButtonOnClickListener();
        //Binding Views

        //Set Layout Manager
        setLayoutManager();

        showProgressIndicator();
        setHistoryPresentationForContact();
    }

    public void setLayoutManager(){

        // The RecyclerView needs a layout manager before it can lay out the adapter that
        // showHistoryPresentationForContact attaches later.
        recyclerLayoutManager = new LinearLayoutManager(requireContext());

        // Builds a smooth scroller that snaps its target item to the top edge of the list, kept in
        // the smoothScroller field.
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerLayoutManager.setSmoothScrollbarEnabled(true);

        presentationLogsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    public void setHistoryPresentationForContact() {

        if(showHistoryPresentationForContactExecutor == null) {

            showHistoryPresentationForContactExecutor = Executors.newSingleThreadExecutor();

            // The handler is tied to the main looper, so the posted block may touch views while
            // the query runs elsewhere.
            Handler handler = new Handler(Looper.getMainLooper());

            showHistoryPresentationForContactExecutor.execute(() -> {
                // Runs blocking database queries on the single worker thread, away from the UI
                // thread.
                presentationLogs = getAllPresentationsWithLogsViewModel();
                handler.post(() -> {

                    // The executor is shut down and nulled so that the next call to this method
                    // can start a fresh load.
                    if (showHistoryPresentationForContactExecutor.isShutdown() == false) {
                        showHistoryPresentationForContactExecutor.shutdown();
                    }
                    showHistoryPresentationForContactExecutor = null;

                    hideProgressIndicator();
                    showHistoryPresentationForContact(presentationLogs);
                });
            });
        }
    }

    private void showHistoryPresentationForContact(List<PresentationLogViewModel> presentationLogs) {

        // Must run before the adapter is built, because it may replace the field with its first
        // five entries and the adapter reads the field.
        setViewMorePresentationLogsMaterialButton();

        //Recycler Adapter
        presentationLogsRecyclerViewAdapter = new PresentationLogsRecyclerViewAdapter(this.presentationLogs, this);
        presentationLogsRecyclerView.setAdapter(presentationLogsRecyclerViewAdapter);
        presentationLogsRecyclerViewAdapter.notifyDataSetChanged();

        // The empty message appears only when the list passed in has zero entries.
        showMessageRecyclerViewEmpty(presentationLogs.size() > 0 ? false : true);
    }

    private List<PresentationLogViewModel> getAllPresentationsWithLogsViewModel(){
        // Steps run in this order: drop hidden presentations, drop presentations whose contacts
        // are all hidden, then sort the remaining list in place.
        List<PresentationLogViewModel> presentationsWithLogsViewModels = presentationHistoryPresenter.getAllPresentationsWithLogsViewModelForContactSync(contactId);
        presentationsWithLogsViewModels = filterPresentationsWithLogsByVisible(presentationsWithLogsViewModels);

        presentationsWithLogsViewModels = filterPresentationsWithContactsByVisible(presentationsWithLogsViewModels);

        sortPresentationByLogDateTimeDescending(presentationsWithLogsViewModels);
        return presentationsWithLogsViewModels;
    }

    //Show only visible presentations
    private List<PresentationLogViewModel> filterPresentationsWithLogsByVisible(List<PresentationLogViewModel> allPresentationsWithLogsViewModel) {
        List<PresentationLogViewModel> presentationsWithLogsViewModelVisible = new ArrayList<>();
        for (PresentationLogViewModel presentationLogViewModel : allPresentationsWithLogsViewModel) {
            if (presentationLogViewModel.getPresentation().isVisible()) {
                presentationsWithLogsViewModelVisible.add(presentationLogViewModel);
            }
        }
        return presentationsWithLogsViewModelVisible;
    }
    //Show only visible presentations

    //Show only visible contacts
    private List<PresentationLogViewModel> filterPresentationsWithContactsByVisible(List<PresentationLogViewModel> allPresentationsWithLogsViewModel) {

        List<PresentationLogViewModel> presentationsWithLogsViewModelVisible = new ArrayList<>();

        for(PresentationLogViewModel presentationLogViewModel : allPresentationsWithLogsViewModel){

            // Makes one synchronous lookup per entry, so the cost grows with the number of logs,
            // and it must stay on the worker thread.
            PresentationWithContacts presentationWithContacts = PresentationsPresenter.getInstance().getOnePresentationByIdWithContactsSync(presentationLogViewModel.getPresentation().getPresentationId());

            // Presentations with no linked contacts (null or empty list) are kept. Those with
            // contacts are kept only if at least one is visible, e.g. [hidden, visible] is kept
            // and [hidden, hidden] is dropped.
            if(presentationWithContacts != null && presentationWithContacts.contacts != null && presentationWithContacts.contacts.size() > 0) {

                for (Contact contact : presentationWithContacts.contacts) {

                    if (contact.isVisible()) {
                        presentationsWithLogsViewModelVisible.add(presentationLogViewModel);
                        // Stops at the first visible contact so each entry is added at most once.
                        break;
                    }
                }
            }else{
                presentationsWithLogsViewModelVisible.add(presentationLogViewModel);
            }
        }
        return presentationsWithLogsViewModelVisible;
    }
    //Show only visible contacts

    private void sortPresentationByLogDateTimeAscending(List<PresentationLogViewModel> allPresentationsWithLogsViewModel) {
        ContactSortHelper.sortPresentationByLogDateTimeAscendingPresentationLogViewModel(allPresentationsWithLogsViewModel);
    }
    /**
     * Sorts the given list in place through the helper, without returning a copy.
     */
    private void sortPresentationByLogDateTimeDescending(List<PresentationLogViewModel> allPresentationsWithLogsViewModel) {
        ContactSortHelper.sortPresentationByLogDateTimeDescendingPresentationLogViewModel(allPresentationsWithLogsViewModel);
    }

    private void setViewMoreContactLogsMaterialButtonOnClickListener() {
        viewMorePresentationLogsMaterialButton.setOnClickListener(view -> {
            showPresentationLogsActivity();
        });
    }

    private void showPresentationLogsActivity(){
        Intent intent = new Intent(requireContext(), PresentationLogsActivity.class);
        // The contact id goes under an extra key read from a string resource, which the full-list
        // activity is expected to read.
        intent.putExtra(getResources().getString(R.string.activity_presentation_logs_contact_id_extra), contactId);
        startActivity(intent);
    }

    private void showViewMorePresentationLogsMaterialButton(){
        viewMorePresentationLogsMaterialButton.setVisibility(View.VISIBLE);
    }

    private void hideViewMorePresentationLogsMaterialButton(){
        viewMorePresentationLogsMaterialButton.setVisibility(View.GONE);
    }

    private void setViewMorePresentationLogsMaterialButton(){

        // Only the presentation-details type caps the list; any other type shows every entry with
        // the button hidden.
        if (PresentationLogsViewType.PRESENTATION_DETAILS.getPresentationLogsViewType().equals(presentationLogsViewType)) {

            // Example: 8 logs shows the button and keeps the first 5; exactly 5 hides the button
            // and shows all 5.
            if (presentationLogs.size() > 5) {
                showViewMorePresentationLogsMaterialButton();
                // subList returns a view backed by the loaded list, not a copy.
                presentationLogs = presentationLogs.subList(0, 5);
            } else {
                hideViewMorePresentationLogsMaterialButton();
            }
        }else{

            hideViewMorePresentationLogsMaterialButton();
        }
    }

    public void showMessageRecyclerViewEmpty(boolean messageVisible){

        // GONE rather than INVISIBLE, so a hidden message takes no layout space.
        presentationLogsListEmptyTextView.setVisibility((messageVisible) ? View.VISIBLE : View.GONE);
    }

    private void showProgressIndicator(){
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator(){
        circularProgressIndicator.hide();
    }

    @Override
    public void onPresentationLogClick(PresentationLogViewModel presentationLogViewModel) {
        showLogPresentationActivity(presentationLogViewModel);
    }

    private void showLogPresentationActivity(PresentationLogViewModel presentationLogViewModel){

        // The presenter singleton is filled before the activity starts, so LogPresentationActivity
        // can read the selected presentation and log from it.
        PresentationContactViewModel presentationContactViewModel = PresentationsPresenter.getInstance().getOnePresentationByIdWithContactsViewModel(presentationLogViewModel.getPresentation());

        //Selected presentationWithContactsViewModel
        LogPresentationInterface.Presenter presenter = LogPresentationPresenter.getInstance();
        presenter.setPresentationForLog(presentationContactViewModel);
        presenter.setPresentationLog(presentationLogViewModel.getPresentationLog());

        Intent intent = new Intent(requireActivity(), LogPresentationActivity.class);
        intent.putExtra(getResources().getString(R.string.activity_log_presentation_edit_presentation_log_extra), presentationLogViewModel.getPresentation().getPresentationId());
        intent.putExtra(getResources().getString(R.string.activity_log_presentation_edit_presentation_log_position_extra), 1);
        startActivity(intent);
    }

    //Smooth Scroller
    RecyclerView.SmoothScroller smoothScroller;
    //Smooth Scroller

    @Override
    public void showToast(String message){
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void presentationLogRemoved(int position) {
        // Reloads the whole list instead of removing one row, so the filters, the sort and the
        // five-entry cap are applied again.
        setHistoryPresentationForContact();
        showToast(getString(R.string.delete_one_presentation_success_title));
    }
}
