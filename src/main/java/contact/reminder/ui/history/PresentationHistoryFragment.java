/*
 * Shows the logged presentations as a list and lets the user re-sort it or open one entry to edit
 * its log. onCreate links two singleton presenters to this view and may show a premium notice when
 * hidden presentations or contacts exist. onViewCreated and onResume each call setFullHistory,
 * which loads the logs on a single-thread executor, drops entries whose presentation is hidden or
 * whose linked contacts are not all visible, and sorts what remains by the stored choice. It then
 * posts back to the main thread to rebuild the adapter. The scroll state is saved on pause and
 * view destruction and applied again after each reload.
 */
package contact.reminder.ui.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.contracts.PresentationHistoryInterface;
import contact.reminder.contracts.PresentationLogsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.PresentationHistoryPresenter;
import contact.reminder.presenters.PresentationHistoryRecyclerViewAdapter;
import contact.reminder.presenters.PresentationLogsPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.presentation.PresentationLogViewModel;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.premium.BuyPremiumActivity;
import contact.reminder.ui.presentations.LogPresentationActivity;
import contact.reminder.ui.promocodes.PromoCodesActivity;
import contact.reminder.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the view for both presenters and as the click listener given to each new adapter, so
 * presenter callbacks such as presentationLogRemoved and row taps both arrive here.
 */
public class PresentationHistoryFragment extends Fragment  implements PresentationHistoryInterface.View, PresentationLogsInterface.View , PresentationHistoryRecyclerViewAdapter.OnPresentationLogListener {

    /**
     * Sent as the analytics item id in onCreateAnalytics.
     */
    private static final String TAG = PresentationHistoryFragment.class.getSimpleName();

    // MVP
    private PresentationHistoryInterface.Presenter presentationHistoryPresenter;
    /**
     * Registered in onCreate with this fragment as its view so it can call back into it.
     */
    private PresentationLogsInterface.Presenter presentationLogsPresenter;

    private PresentationHistoryRecyclerViewAdapter presentationHistoryRecyclerViewAdapter;
    /**
     * Replaced as a whole on each load: written on the executor thread, then read in the
     * main-thread post that follows.
     */
    private List<PresentationLogViewModel> presentationLogViewModelList;
    /**
     * Created in setLayoutManager and reused for every smoothScrollToPosition call.
     */
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Null until the first onPause or onDestroyView. After that it holds the last saved layout
     * state, which showFullHistory applies to each freshly built adapter so the scroll position
     * survives a reload.
     */
    private Parcelable recyclerViewState;
    private LinearLayoutManager recyclerLayoutManager;

    // Views
    private CircularProgressIndicator circularProgressIndicator;
    private RecyclerView presentationHistoryRecyclerView;
    private MaterialTextView presentationHistoryListEmptyTextView;

    // Executors
    private ExecutorService showFullHistoryExecutor;

    // Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    public PresentationHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so nothing is placed in the fragment's argument bundle.
     */
    public static PresentationHistoryFragment newInstance() {
        return new PresentationHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);

        // The presenters are singletons, so setView replaces any earlier view and callbacks go to
        // the newest fragment instance.
        this.presentationHistoryPresenter = PresentationHistoryPresenter.getInstance();
        this.presentationHistoryPresenter.setContext(requireContext());
        this.presentationHistoryPresenter.setView(this);

        this.presentationLogsPresenter = PresentationLogsPresenter.getInstance();
        this.presentationLogsPresenter.setContext(requireContext());
        this.presentationLogsPresenter.setView(this);

        // Must stay after the presenter setup above, since the visibility checks it runs read from
        // presentationHistoryPresenter.
        checkToShowSomePresentationsWithLogsAreNotVisibleSnackbar();

        // Obtain the FirebaseAnalytics instance.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        // Must run after mFirebaseAnalytics is assigned, because it logs through that field.
        onCreateAnalytics();
    }

    /**
     * Logs one SELECT_CONTENT event per fragment creation, with this class's simple name as item
     * id and "onCreate" as item name.
     */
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

        // Reloads each time the fragment comes back to the foreground. On first display
        // onViewCreated has already started a load, and the null-executor guard in setFullHistory
        // ignores this second call while that load is still running.
        showProgressIndicator();
        setFullHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MainActivity mainActivity = MainActivity.getMainActivity();
        // Hides the host activity's floating action button each time this view is created.
        mainActivity.hideFAB();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_presentation_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        getArguments();

        // views
        this.circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        this.presentationHistoryRecyclerView = view.findViewById(R.id.presentation_history_RecyclerView);
        this.presentationHistoryListEmptyTextView = view.findViewById(R.id.presentation_history_list_emptyTextView);

        // Has to run after the RecyclerView is found, since it attaches the manager to it, and
        // before any load finishes, because showFullHistory restores state through that manager.
        setLayoutManager();

        // The spinner stays up until the posted main-thread step in setFullHistory hides it.
        showProgressIndicator();
        setFullHistory();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Captures the scroll position so the reload started in onResume can put it back.
        if (presentationHistoryRecyclerView.getLayoutManager() != null) {
            recyclerViewState = presentationHistoryRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saved again here so the state outlives this view and is applied to the list when a new
        // view is created and loaded.
        if (presentationHistoryRecyclerView.getLayoutManager() != null) {
            recyclerViewState = presentationHistoryRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Two menu resources are inflated into the same menu: the shared main menu first, then the
        // sort item.
        super.onCreateOptionsMenu(menu, inflater);

        // main activity menu
        inflater.inflate(R.menu.main_activity_topappbar_menu, menu);

        // sort menu items
        inflater.inflate(R.menu.presentation_history_sort_topappbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Makes all six shared menu entries visible on this screen.
        super.onPrepareOptionsMenu(menu);

        // main activity menu
        menu.findItem(R.id.action_menu_buy_premium).setVisible(true);
        menu.findItem(R.id.action_menu_faq).setVisible(true);
        menu.findItem(R.id.action_menu_promocodes).setVisible(true);
        menu.findItem(R.id.action_menu_settings).setVisible(true);
        menu.findItem(R.id.action_menu_help).setVisible(true);
        menu.findItem(R.id.action_menu_share_app).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Each handled id returns true. Any other id is passed on to the superclass.
        int itemId = item.getItemId();
        if (itemId == R.id.action_menu_buy_premium) {
            showBuyPremiumActivity();
            return true;
        }
        if (itemId == R.id.action_menu_faq) {
            showFaqActivity();
            return true;
        }
        if (itemId == R.id.action_menu_promocodes) {
            showPromoCodesActivity();
            // Invalidating makes the menu callbacks run again so the menu is rebuilt.
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        if (itemId == R.id.action_menu_settings) {
            showSettingsActivity();
            return true;
        }
        if (itemId == R.id.action_menu_help) {
            showHelpActivity();
            return true;
        }
        if (itemId == R.id.action_menu_share_app) {
            shareApp();
            return true;
        }
        if (itemId == R.id.presentation_History_sort_topappbar_item_sort) {
            showPresentationSortDialog();
            // The dialog does not block, so this runs right away and not after the user picks an
            // order.
            requireActivity().invalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*********************************************/
    /**************** Menu activities ************/
    /*********************************************/
    private void showBuyPremiumActivity() {
        // Each menu launcher starts its screen with an explicit intent and no extras.
        startActivity(new Intent(requireActivity(), BuyPremiumActivity.class));
    }

    private void showFaqActivity() {
        startActivity(new Intent(requireActivity(), FaqActivity.class));
    }

    private void showPromoCodesActivity() {
        startActivity(new Intent(requireActivity(), PromoCodesActivity.class));
    }

    private void showSettingsActivity() {
        startActivity(new Intent(requireActivity(), SettingsActivity.class));
    }

    private void showHelpActivity() {
        startActivity(new Intent(requireActivity(), HelpActivity.class));
    }

    private void shareApp() {
        // The share event is logged before the chooser opens, so it counts taps and not completed
        // shares.
        onShareAnalytics();

        String shareAppIntentMessage;

        String shareAppIntentTitle = getString(R.string.share_app_intent_title);
        String shareAppIntentHelloMessage = getString(R.string.share_app_intent_hello_message);
        String playStoreLink = "https://play.google.com/store/apps/details?id=contact.reminder";

        // The hello text, a space, a blank line, then the store link.
        shareAppIntentMessage = String.format("%s \n\n%s", shareAppIntentHelloMessage, playStoreLink);

        /**
         Create intent with ACTION_SEND and plain text type
         */
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareAppIntentMessage);

        /**
         Start activity with sendIntent and shareAppIntentTitle
         */
        Intent shareIntent = Intent.createChooser(sendIntent, shareAppIntentTitle);
        startActivity(shareIntent);
    }

    /**
     * Logs a SHARE event with item id "share_app" and method "share app".
     */
    private void onShareAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_app");
        bundle.putString(FirebaseAnalytics.Param.METHOD, "share app");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }


    /**
     * Builds a new vertical LinearLayoutManager and the scroller that goes with it. The scroller
     * is stored in a field so that scrolling later moves the target row to the top edge.
     */
    public void setLayoutManager() {
        this.recyclerLayoutManager = new LinearLayoutManager(requireContext());

        // Overriding the vertical snap preference with SNAP_TO_START lines the target item up with
        // the top of the list instead of the nearest edge.
        this.smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }};
        this.recyclerLayoutManager.setSmoothScrollbarEnabled(true);

        this.presentationHistoryRecyclerView.setLayoutManager(this.recyclerLayoutManager);
    }

    /**
     * Depends on setLayoutManager having run first, since both fields it uses are set there. The
     * target position must be set before startSmoothScroll.
     */
    private void smoothScrollToPosition(int position) {
        smoothScroller.setTargetPosition(position);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The executor field also serves as a load-in-progress flag. While it is non-null, further
     * calls (for example onViewCreated followed by onResume, or a sort change during a load) are
     * ignored rather than queued. The handler is bound to the main looper so that results reach
     * the views on the UI thread.
     */
    public void setFullHistory() {
        if (this.showFullHistoryExecutor == null) {
            this.showFullHistoryExecutor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            this.showFullHistoryExecutor.execute(() -> {
                // Runs on the worker thread, where the presenter's synchronous fetch and the
                // per-entry contact lookups take place.
                presentationLogViewModelList = getAllPresentationsWithLogsViewModel();

                // Back on the main thread, the executor is shut down and cleared so that the next
                // setFullHistory call can start a new load. Only then are the spinner hidden and
                // the list shown.
                handler.post(() -> {
                    // The executor's only task has already finished by this point, so shutting it
                    // down just lets its thread end.
                    if (!this.showFullHistoryExecutor.isShutdown()) {
                        this.showFullHistoryExecutor.shutdown();
                    }
                    this.showFullHistoryExecutor = null;

                    hideProgressIndicator();
                    showFullHistory(this.presentationLogViewModelList);
                });
            });
        }
    }

    /**
     * Builds a new adapter on every load instead of updating the existing one, so the list always
     * shows exactly the given items.
     */
    public void showFullHistory(List<PresentationLogViewModel> presentationLogViewModelList) {
        this.presentationHistoryRecyclerViewAdapter = new PresentationHistoryRecyclerViewAdapter(presentationLogViewModelList, this);
        this.presentationHistoryRecyclerView.setAdapter(this.presentationHistoryRecyclerViewAdapter);
        this.presentationHistoryRecyclerViewAdapter.notifyDataSetChanged();

        if (this.presentationHistoryRecyclerView.getLayoutManager() != null) {
            // Applied after the adapter is set so the saved position refers to the new items.
            // Before any pause the state is null.
            this.presentationHistoryRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }


        // The empty message shows for a null or empty list. For example, if every logged
        // presentation is hidden, both filters leave zero entries and the text becomes visible.
        showMessageRecyclerViewEmpty(presentationLogViewModelList == null || presentationLogViewModelList.size() <= 0);
    }

    /**
     * Fetches all logs, removes entries with hidden presentations, then removes entries with
     * hidden contacts. It then orders the remaining list by the stored sort choice and returns
     * that same list object. Runs on the executor thread.
     */
    private List<PresentationLogViewModel> getAllPresentationsWithLogsViewModel() {
        List<PresentationLogViewModel> presentationLogViewModelList = this.presentationHistoryPresenter.getAllPresentationsWithLogsViewModelSync();

        // The presentation filter runs first, so the contact filter, which does one lookup per
        // entry, has fewer entries to check.
        presentationLogViewModelList = filterPresentationsWithLogsByVisible(presentationLogViewModelList);
        presentationLogViewModelList = filterPresentationsWithContactsByVisible(presentationLogViewModelList);

        /**
         * 1 - log date,time ascending
         * 2 - log date,time descending
         * 3 - name ascending
         * 4 - name descending
         */
        /*
         * @param presentationHistorySortChoice starts with 1 (getPresentationHistorySortChoiceSharedPreferences)
         */
        int presentationHistorySortChoice = getPresentationHistorySortChoiceSharedPreferences();
        // Stored choices 1 to 4 map to the four orders. Any other value falls back to ascending
        // log date and time. When the fragment is not attached, the getter returns 2, which gives
        // descending date and time.
        switch (presentationHistorySortChoice) {
            case 1:
                sortPresentationByLogDateTimeAscending(presentationLogViewModelList);
                break;
            case 2:
                sortPresentationByLogDateTimeDescending(presentationLogViewModelList);
                break;
            case 3:
                sortPresentationByNameAscending(presentationLogViewModelList);
                break;
            case 4:
                sortPresentationByNameDescending(presentationLogViewModelList);
                break;
            default:
                sortPresentationByLogDateTimeAscending(presentationLogViewModelList);
                break;
        }

        return presentationLogViewModelList;
    }

    /**
     * Returns a new list holding only the entries whose presentation is visible, in their original
     * order. The input list is left as it is, and empty input gives an empty list.
     */
    private List<PresentationLogViewModel> filterPresentationsWithLogsByVisible(List<PresentationLogViewModel> presentationLogViewModelList) {
        List<PresentationLogViewModel> filteredPresentationLogViewModelList = new ArrayList<>();

        for (PresentationLogViewModel presentationLogViewModel : presentationLogViewModelList) {

            if (presentationLogViewModel.getPresentation().isVisible()) {
                filteredPresentationLogViewModelList.add(presentationLogViewModel);
            }
        }

        return filteredPresentationLogViewModelList;
    }

    /**
     * Looks up each entry's presentation with its contacts by id. An entry is kept only if every
     * linked contact is visible. Entries whose lookup returns null, or that have no contacts, are
     * kept. For example, contacts [visible, hidden] drop the entry, while an empty contact list
     * keeps it.
     */
    private List<PresentationLogViewModel> filterPresentationsWithContactsByVisible(List<PresentationLogViewModel> presentationLogViewModelList) {
        List<PresentationLogViewModel> filteredPresentationLogViewModelList = new ArrayList<>();

        for (PresentationLogViewModel presentationLogViewModel : presentationLogViewModelList) {

            PresentationWithContacts presentationWithContacts = PresentationsPresenter.getInstance().getOnePresentationByIdWithContactsSync(presentationLogViewModel.getPresentation().getPresentationId());
            if (presentationWithContacts != null &&
                    presentationWithContacts.contacts != null && presentationWithContacts.contacts.size() > 0) {

                boolean areAllContactsVisible = true;
                for (Contact contact : presentationWithContacts.contacts) {
                    if (!contact.isVisible()) {
                        areAllContactsVisible = false;
                        // One hidden contact is enough to drop the entry, so the rest are not
                        // checked.
                        break;
                    }
                }

                if (areAllContactsVisible) {
                    filteredPresentationLogViewModelList.add(presentationLogViewModel);
                }
            } else {
                filteredPresentationLogViewModelList.add(presentationLogViewModel);
            }
        }

        return filteredPresentationLogViewModelList;
    }

    private void checkToShowSomePresentationsWithLogsAreNotVisibleSnackbar() {
        // The notice is shown only to non-premium users. The contact check runs only when no
        // hidden presentation was found, because the OR stops at the first true.
        if (!PremiumManager.getInstance().isPremiumUser() && (isAnyPresentationNotVisible() || isAnyContactNotVisible())) {
            PremiumManager.getInstance().showSomePresentationsWithLogsAreNotVisibleSnackbar(requireActivity());
        }
    }

    /**
     * Uses the presenter's non-Sync fetch and returns true at the first hidden presentation. An
     * empty list gives false.
     */
    private boolean isAnyPresentationNotVisible() {
        List<PresentationLogViewModel> presentationLogViewModelList = this.presentationHistoryPresenter.getAllPresentationsWithLogsViewModel();

        for (PresentationLogViewModel presentationLogViewModel : presentationLogViewModelList) {
            if (!presentationLogViewModel.getPresentation().isVisible()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks each logged presentation's contacts in turn and returns true at the first hidden one.
     * If none is hidden, or there are no logs, it returns false.
     */
    private boolean isAnyContactNotVisible() {
        List<PresentationLogViewModel> presentationLogViewModelList = this.presentationHistoryPresenter.getAllPresentationsWithLogsViewModel();

        for (PresentationLogViewModel presentationLogViewModel : presentationLogViewModelList) {
            PresentationWithContacts presentationWithContacts = PresentationsPresenter.getInstance().getOnePresentationByIdWithContacts(presentationLogViewModel.getPresentation().getPresentationId());

            for (Contact contact : presentationWithContacts.contacts) {
                if (!contact.isVisible()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * These four wrappers each pass the list to ContactSortHelper and discard any result. Since
     * the caller returns the same list object, any new order has to be applied to that list.
     */
    private void sortPresentationByLogDateTimeAscending (List<PresentationLogViewModel> presentationLogViewModelList) {
        ContactSortHelper.sortPresentationByLogDateTimeAscendingPresentationLogViewModel(presentationLogViewModelList);
    }

    private void sortPresentationByLogDateTimeDescending (List<PresentationLogViewModel> presentationLogViewModelList) {
        ContactSortHelper.sortPresentationByLogDateTimeDescendingPresentationLogViewModel(presentationLogViewModelList);
    }

    private void sortPresentationByNameAscending (List<PresentationLogViewModel> presentationLogViewModelList) {
        ContactSortHelper.sortPresentationByNameAscendingPresentationLogViewModel(presentationLogViewModelList);
    }

    private void sortPresentationByNameDescending (List<PresentationLogViewModel> presentationLogViewModelList) {
        ContactSortHelper.sortPresentationByNameDescendingPresentationLogViewModel(presentationLogViewModelList);
    }

    /**
     * The rows come from the sort string array, and the stored choice minus one is pre-checked
     * (choice 1 checks row 0). The single-choice listener is null, so a pick takes effect only
     * through the positive button. There, the checked row plus one is saved: picking the third row
     * (index 2) stores 3, name ascending.
     */
    private void showPresentationSortDialog() {
        String[] presentationSortItems = requireContext().getResources().getStringArray(R.array.presentation_history_sort_array);
        int presentationHistorySortChoice = getPresentationHistorySortChoiceSharedPreferences();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireContext())
                .setTitle(this.requireContext().getResources().getString(R.string.presentation_sort_dialog_title))
                .setPositiveButton(this.requireContext().getResources().getString(R.string.presentation_sort_dialog_positive_button_title),(dialog, id) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    int selectedPosition = alertDialog.getListView().getCheckedItemPosition();

                    // INVALID_POSITION means no row is checked. Nothing is saved and no reload
                    // starts.
                    if (selectedPosition != AdapterView.INVALID_POSITION) {
                        /*
                         * 1 - log date,time ascending
                         * 2 - log date,time descending
                         * 3 - name ascending
                         * 4 - name descending
                         */
                        /*
                         * @param presentationHistorySortChoice starts with 1 (savePresentationHistorySortChoiceSharedPreferences)
                         */
                        savePresentationHistorySortChoiceSharedPreferences(selectedPosition + 1);

                        // apply writes the value into the in-memory preferences at once, so the
                        // load started here already reads the new choice.
                        showProgressIndicator();
                        setFullHistory();
                    }
                })
                .setNegativeButton(this.requireContext().getResources().getString(R.string.presentation_sort_dialog_negative_button_title), null)
                .setSingleChoiceItems(presentationSortItems, presentationHistorySortChoice - 1, null);

        builder.show();
    }

    /**
     * Reads from the host activity's private preferences and uses an integer resource as the
     * default. When the fragment is detached, requireActivity would throw, so 2 is returned
     * instead. This matters because the method is also called from the executor thread.
     */
    private int getPresentationHistorySortChoiceSharedPreferences() {
        if (isAdded()) {
            SharedPreferences presentationSortSharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE);
            /*
             * 1 - log date,time ascending
             * 2 - log date,time descending
             * 3 - name ascending
             * 4 - name descending
             */
            int defaultValue = getResources().getInteger(R.integer.presentation_history_sort_shared_pref_default_key);

            return presentationSortSharedPref.getInt(getString(R.string.presentation_history_sort_shared_pref), defaultValue);
        }

        return 2;
    }

    /**
     * Does nothing when the fragment is detached, so a choice made at that moment is lost without
     * notice.
     */
    private void savePresentationHistorySortChoiceSharedPreferences(int choice) {
        if (isAdded()) {
            SharedPreferences presentationSortSharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor presentationSortPrefEditor = presentationSortSharedPref.edit();

            presentationSortPrefEditor.putInt(getString(R.string.presentation_history_sort_shared_pref), choice);
            presentationSortPrefEditor.apply();
        }
    }

    /**
     * Hides the message with GONE so it takes no layout space when the list has entries.
     */
    public void showMessageRecyclerViewEmpty(boolean isShowMessage) {
        presentationHistoryListEmptyTextView.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
    }

    // ProgressIndicator
    private void showProgressIndicator() {
        // Shown before each load and hidden in setFullHistory's main-thread post.
        this.circularProgressIndicator.show();
    }

    private void hideProgressIndicator() {
        this.circularProgressIndicator.hide();
    }

    // views
    @Override
    public void showToast(String toastMessage) {
        // requireContext throws if the fragment is detached. Catching that here stops a late
        // presenter callback from crashing the app; it only prints the stack trace.
        try {
            Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // presentations log
    @Override
    public void presentationLogRemoved(int presentationPosition) {

        // The position is ignored: the whole list is reloaded from storage and a success toast is
        // shown.
        showProgressIndicator();
        setFullHistory();
        showToast(getString(R.string.delete_one_presentation_success_title));
    }

    /**************************************************/
    /***************** CALLBACKS **********************/
    /**************************************************/
    @Override
    public void onPresentationLogClick(PresentationLogViewModel presentationLogViewModel) {
        // Called by the adapter when a row is tapped, and opens the log editor for that entry.
        showLogPresentationActivity(presentationLogViewModel);
    }

    /**************************************************/
    /****************** ACTIVITIES ********************/
    /**************************************************/
    /*****************************************************/
    /** LogPresentationActivity ** ** ** ** ** ** ** **/
    /***************************************************/
    private void showLogPresentationActivity(PresentationLogViewModel presentationLogViewModel) {
        // The presentation with its contacts and the tapped log are placed on the
        // LogPresentationPresenter singleton before the activity starts. The presenter must hold
        // them by the time LogPresentationActivity starts, since only two extras are added to the
        // intent.
        PresentationContactViewModel presentationViewModel = PresentationsPresenter.getInstance().getOnePresentationByIdWithContactsViewModel(presentationLogViewModel.getPresentation());

        LogPresentationInterface.Presenter logPresentationPresenter = LogPresentationPresenter.getInstance();
        logPresentationPresenter.setPresentationForLog(presentationViewModel);
        logPresentationPresenter.setPresentationLog(presentationLogViewModel.getPresentationLog());

        Intent intent = new Intent(requireActivity(), LogPresentationActivity.class);
        // Passes the presentation id under the edit-log key and the fixed value 1 under the
        // position key.
        intent.putExtra(this.getResources().getString(R.string.activity_log_presentation_edit_presentation_log_extra), presentationLogViewModel.getPresentation().getPresentationId());
        intent.putExtra(this.getResources().getString(R.string.activity_log_presentation_edit_presentation_log_position_extra), 1);

        startActivity(intent);
    }

}
