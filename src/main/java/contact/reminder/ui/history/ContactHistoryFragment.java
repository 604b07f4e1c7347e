/*
 * Shows the contacts that have logs as a list, loading the history off the main thread and sorting
 * it by a stored choice. onViewCreated and onResume both call setFullHistory. It runs
 * getAllContactsWithLogsViewModel on a single-thread executor, which queries the presenter, drops
 * hidden contacts and sorts the result. It then posts back to the main thread, where
 * showFullHistory installs a fresh adapter and restores the saved scroll position. Tapping a row
 * hands its log and contact to the log-contact presenter before opening the edit screen. The
 * options menu opens other screens, shares the app, or shows a sort dialog that saves the choice
 * and reloads.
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
import android.widget.ListView;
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
import contact.reminder.contracts.ContactHistoryInterface;
import contact.reminder.contracts.ContactLogsInterface;
import contact.reminder.contracts.LogContactInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactHistoryPresenter;
import contact.reminder.presenters.ContactHistoryRecyclerViewAdapter;
import contact.reminder.presenters.ContactLogsPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.ContactLogViewModel;
import contact.reminder.room.entities.log.Log;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.logContact.LogContactActivity;
import contact.reminder.ui.premium.BuyPremiumActivity;
import contact.reminder.ui.promocodes.PromoCodesActivity;
import contact.reminder.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactHistoryFragment extends Fragment implements ContactHistoryInterface.View, ContactHistoryRecyclerViewAdapter.OnContactLogListener, LogContactInterface.View, ContactLogsInterface.View {
    /**
     * Used as the analytics item id, so events from this screen are told apart by class name.
     */
    private static final String TAG = ContactHistoryFragment.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    private RecyclerView contactHistoryRecyclerView;
    private MaterialTextView contactHistoryListEmptyTextView;

    /**
     * Built in setLayoutManager so that an item scrolled to with it is aligned with the top edge
     * of the list.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager recyclerLayoutManager;
    private ContactHistoryRecyclerViewAdapter contactHistoryRecyclerViewAdapter;
    private CircularProgressIndicator circularProgressIndicator;
    /**
     * Non-null only while a load is running, and it serves as a guard. setFullHistory starts no
     * new load while it is set, and the main-thread post clears it when the result is shown.
     */
    private ExecutorService showFullHistoryExecutor;
    /**
     * Layout manager state captured in onPause and onDestroyView. It is reapplied after every
     * reload, because each reload replaces the adapter and would otherwise reset the scroll
     * position.
     */
    private Parcelable recyclerViewState;
    /**
     * The exact list handed to the current adapter. Row positions reported by the adapter index
     * into it in showLogContactActivity, so it must only be replaced together with the adapter.
     */
    private List<ContactLogViewModel> contactLogViewModelList;

    private ContactHistoryInterface.Presenter contactHistoryPresenter;
    private ContactLogsInterface.Presenter contactLogsPresenter;

    public static ContactHistoryFragment newInstance() {
        return new ContactHistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are not called.
        this.setHasOptionsMenu(true);

        // Both presenters are shared instances. Each gets this fragment's context here before any
        // query runs.
        contactLogsPresenter = ContactLogsPresenter.getInstance();
        contactLogsPresenter.setContext(this.requireContext());

        contactHistoryPresenter = ContactHistoryPresenter.getInstance();
        contactHistoryPresenter.setContext(this.requireContext());
        // The history presenter must have its context before isAnyContactNotVisible queries it on
        // the next line.
        contactHistoryPresenter.setView(this);

        // The snackbar appears only for users without premium and only when at least one contact
        // with logs is hidden.
        checkToShowSomeContactsWithLogsAreNotVisibleSnackbar();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up changes made in the edit screen. On first start
        // onViewCreated has already begun a load, so the executor guard turns this call into a
        // no-op until that load finishes.
        showProgressIndicator();
        setFullHistory();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the main activity's floating action button while this screen is shown.
        MainActivity.getMainActivity().hideFAB();

        return inflater.inflate(R.layout.fragment_contact_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        contactHistoryRecyclerView = view.findViewById(R.id.contact_history_RecyclerView);
        contactHistoryListEmptyTextView = view.findViewById(R.id.contact_history_list_emptyTextView);

        // The layout manager must exist before the first result is shown, because showFullHistory
        // and onPause read it back from the RecyclerView.
        setLayoutManager();

        showProgressIndicator();

        setFullHistory();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (contactHistoryRecyclerView.getLayoutManager() != null) {
            // Stored in a field so that the next showFullHistory call can put the list back at the
            // same scroll position.
            recyclerViewState = contactHistoryRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (contactHistoryRecyclerView.getLayoutManager() != null) {
            // Captured here too, because the fragment instance and this field outlive its view.
            recyclerViewState = contactHistoryRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_activity_topappbar_menu, menu);
        // Both menu resources are inflated into the same menu: the common app-bar actions and the
        // sort action.
        inflater.inflate(R.menu.contact_groups_sort_topappbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Every common action is made visible each time the menu is prepared.
        menu.findItem(R.id.action_menu_buy_premium).setVisible(true);
        menu.findItem(R.id.action_menu_faq).setVisible(true);
        menu.findItem(R.id.action_menu_promocodes).setVisible(true);
        menu.findItem(R.id.action_menu_settings).setVisible(true);
        menu.findItem(R.id.action_menu_help).setVisible(true);
        menu.findItem(R.id.action_menu_share_app).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_menu_buy_premium) {
            showBuyPremiumActivity();
            return true;

        } else if (id == R.id.action_menu_faq) {
            showFaqActivity();
            return true;

        } else if (id == R.id.action_menu_promocodes) {
            showPromoCodesActivity();
            // Forces the menu to be rebuilt, which runs onPrepareOptionsMenu again.
            requireActivity().invalidateOptionsMenu();
            return true;

        } else if (id == R.id.action_menu_settings) {
            showSettingsActivity();
            return true;

        } else if (id == R.id.action_menu_help) {
            showHelpActivity();
            return true;

        } else if (id == R.id.action_menu_share_app) {
            shareApp();
            return true;

        } else if (id == R.id.contact_groups_sort_topappbar_item_sort) {
            showContactSortDialog();
            requireActivity().invalidateOptionsMenu();
            return true;
        }

        // Ids not handled above go to the default handling so another handler can take them.
        return super.onOptionsItemSelected(item);
    }

    private void showBuyPremiumActivity() {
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
        // Logs a share event before the chooser opens.
        onShareAnalytics();

        final String subjectIntentTitle = getString(R.string.share_app_intent_title);
        final String textMessageAtBeginning = getString(R.string.share_app_intent_hello_message);
        final String playStoreApplicationID = "https://play.google.com/store/apps/details?id=contact.reminder";
        // Produces the greeting, a space, a blank line and then the store link on its own line.
        final String message = String.format("%s \n\n%s", textMessageAtBeginning, playStoreApplicationID);
        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser lets the user pick any app that accepts plain text, with the resource string
        // as its title.
        startActivity(Intent.createChooser(intent, subjectIntentTitle));
    }

    private void onShareAnalytics() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "share_app");
        params.putString(FirebaseAnalytics.Param.METHOD, "share app");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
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
        contactHistoryRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * Loads only when no load is running. A call made while one is in flight is ignored rather
     * than queued.
     */
    public void setFullHistory() {
        if (showFullHistoryExecutor == null) {
            // A new single-thread executor is created per load and shut down once its result
            // reaches the main thread.
            showFullHistoryExecutor = Executors.newSingleThreadExecutor();
            // The result is posted through a main-looper handler, because the adapter, the views
            // and contactLogViewModelList are only touched on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            // The list is built on the worker thread and assigned to contactLogViewModelList on
            // the main thread in the post below, together with the new adapter.
            showFullHistoryExecutor.execute(() -> {
                // Runs on the worker thread: a synchronous presenter query, filtering and sorting.
                // The sort choice lookup returns its default if the fragment is no longer added.
                List<ContactLogViewModel> loadedContactLogViewModelList = getAllContactsWithLogsViewModel();
                handler.post(() -> {
                    if (!showFullHistoryExecutor.isShutdown()) {
                        // The one task has already finished by now, so shutting down lets the
                        // worker thread end without dropping any work.
                        showFullHistoryExecutor.shutdown();
                    }
                    // Clearing the field re-arms the guard so that the next setFullHistory starts
                    // a new load.
                    showFullHistoryExecutor = null;
                    contactLogViewModelList = loadedContactLogViewModelList;
                    hideProgressIndicator();
                    showFullHistory(contactLogViewModelList);
                });
            });
        }
    }

    public void showFullHistory(List<ContactLogViewModel> contactLogViewModelList) {
        // A new adapter is built for every load instead of updating the old one. This is why the
        // scroll state has to be restored below.
        contactHistoryRecyclerViewAdapter = new ContactHistoryRecyclerViewAdapter(contactLogViewModelList, this);
        contactHistoryRecyclerView.setAdapter(contactHistoryRecyclerViewAdapter);
        contactHistoryRecyclerViewAdapter.notifyDataSetChanged();

        if (contactHistoryRecyclerView.getLayoutManager() != null) {
            // Restores the position captured in onPause or onDestroyView onto the new adapter's
            // rows.
            contactHistoryRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }

        // A null list and a list of size 0 both count as empty and show the empty-list message.
        boolean checkEmptyList = (contactLogViewModelList == null || contactLogViewModelList.size() <= 0);
        showMessageRecyclerViewEmpty(checkEmptyList);
    }

    /**
     * Returns a new list: the filter copies the visible entries, and only that copy is sorted, so
     * the presenter's list keeps its order.
     */
    private List<ContactLogViewModel> getAllContactsWithLogsViewModel() {
        List<ContactLogViewModel> allContactWithLogsViewModel = contactHistoryPresenter.getAllContactWithLogsViewModelSync();
        List<ContactLogViewModel> visibleContactWithLogsViewModel = filterContactsWithLogsByVisible(allContactWithLogsViewModel);

        // Sort choices are 1-based positions in contact_history_sort_array.
        switch (getContactHistorySortChoiceSharedPreferences()) {
            // Any stored value other than 2, 3 or 4 falls to default, which sorts ascending by
            // days since the last contact. For example, 1, 0 or 7 all give the same ascending
            // order.
            case 2:
                sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(visibleContactWithLogsViewModel);
                break;
            default:
                sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(visibleContactWithLogsViewModel);
                break;
            case 3:
                sortContactByNameAscending(visibleContactWithLogsViewModel);
                break;
            case 4:
                sortContactByNameDescending(visibleContactWithLogsViewModel);
                break;
        }

        return visibleContactWithLogsViewModel;
    }

    /**
     * Keeps the input order and includes only entries whose contact is visible. An input with no
     * visible contacts gives an empty list.
     */
    private List<ContactLogViewModel> filterContactsWithLogsByVisible(List<ContactLogViewModel> contactLogViewModels) {
        List<ContactLogViewModel> filteredContactWithLogsViewModel = new ArrayList<>();

        for (ContactLogViewModel contactLogViewModel : contactLogViewModels) {
            if (contactLogViewModel.getContact().isVisible()) {
                filteredContactWithLogsViewModel.add(contactLogViewModel);
            }
        }

        return filteredContactWithLogsViewModel;
    }

    private void checkToShowSomeContactsWithLogsAreNotVisibleSnackbar() {
        // The premium check runs first, so the presenter is queried only for users without
        // premium.
        if (!PremiumManager.getInstance().isPremiumUser() && isAnyContactNotVisible()) {
            PremiumManager.getInstance().showSomeContactsWithLogsAreNotVisibleSnackbar(requireActivity());
        }
    }

    private boolean isAnyContactNotVisible() {
        // Stops at the first hidden contact found. With no entries at all it returns false.
        for (ContactLogViewModel contactLogViewModel : contactHistoryPresenter.getAllContactWithLogsViewModel()) {
            if (!contactLogViewModel.getContact().isVisible()) {
                return true;
            }
        }
        return false;
    }

    private void sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(List<ContactLogViewModel> contactLogViewModels) {
        ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeAscendingContactLogViewModel(contactLogViewModels);
    }

    private void sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(List<ContactLogViewModel> contactLogViewModels) {
        ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeDescendingContactLogViewModel(contactLogViewModels);
    }

    private void sortContactByNameAscending(List<ContactLogViewModel> contactLogViewModels) {
        ContactSortHelper.sortContactByNameAscendingContactLogViewModel(contactLogViewModels);
    }

    private void sortContactByNameDescending(List<ContactLogViewModel> contactLogViewModels) {
        ContactSortHelper.sortContactByNameDescendingContactLogViewModel(contactLogViewModels);
    }

    private void showContactSortDialog() {
        // The order of these labels must match the stored numbers handled in
        // getAllContactsWithLogsViewModel, where label index 0 is choice 1.
        final String[] sortChoiceList = requireContext().getResources().getStringArray(R.array.contact_history_sort_array);
        final int sharedPreferencesSortChoice = getContactHistorySortChoiceSharedPreferences();

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getResources().getString(R.string.contact_sort_dialog_title))
                .setPositiveButton(
                        requireContext().getResources().getString(R.string.contact_sort_dialog_positive_button_title),
                        (dialog, which) -> {
                            // The checked row is read from the dialog's list when the positive
                            // button is pressed; selecting a row alone saves nothing.
                            ListView lw = ((AlertDialog) dialog).getListView();

                            int sortChoiceFromDialog = lw.getCheckedItemPosition();

                            // -1 means no row is checked. In that case nothing is saved and the
                            // list is not reloaded.
                            if (sortChoiceFromDialog != -1) {
                                sortChoiceFromDialog++; // Stored sort choices are 1-based.
                                saveContactHistorySortChoiceSharedPreferences(sortChoiceFromDialog);
                                showProgressIndicator();
                                // Reloads so the new order is applied. If a load is already
                                // running, this call does nothing.
                                setFullHistory();
                            }
                        }
                )
                .setNegativeButton(
                        requireContext().getResources().getString(R.string.contact_sort_dialog_negative_button_title),
                        null)
                .setSingleChoiceItems(sortChoiceList, sharedPreferencesSortChoice - 1, null)
                .show();
    }

    private int getContactHistorySortChoiceSharedPreferences() {
        // Returns choice 1 when detached, because this runs on the worker thread and
        // requireActivity would throw once the fragment is no longer attached.
        if (!isAdded()) {
            return 1;
        }
        // Preferences are scoped to the hosting activity, so any fragment of that activity reading
        // this key sees the same choice.
        SharedPreferences sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE);
        int defaultContactSortChoice = getResources().getInteger(R.integer.contact_history_sort_shared_pref_default_key);
        return sharedPref.getInt(getString(R.string.contact_history_sort_shared_pref), defaultContactSortChoice);
    }

    private void saveContactHistorySortChoiceSharedPreferences(int choice) {
        // When detached, the choice is dropped without saving.
        if (!isAdded()) {
            return;
        }
        SharedPreferences sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(R.string.contact_history_sort_shared_pref), choice);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reload that follows reads the new value.
        editor.apply();
    }

    public void showMessageRecyclerViewEmpty(boolean empty) {
        // GONE rather than INVISIBLE, so the message takes no layout space when the list has rows.
        contactHistoryListEmptyTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void showProgressIndicator() {
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator() {
        circularProgressIndicator.hide();
    }

    @Override
    public void showToast(String text) {
        // Used by the presenters that were given this fragment as their view.
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void contactLogRemoved(int position) {
    }

    @Override
    public void contactLogEdited(Log log) {
    }

    @Override
    public void onContactLogClick(int position) {
        showLogContactActivity(position);
    }

    private void showLogContactActivity(int position) {
        // The position comes from the adapter and indexes the same list the adapter shows.
        Log log = contactLogViewModelList.get(position).getLog();
        Contact contact = contactLogViewModelList.get(position).getContact();

        LogContactInterface.Presenter logContactPresenter = LogContactPresenter.getInstance();
        // The log-contact presenter is a shared instance, so the contact and log set here are the
        // ones the edit activity works on.
        logContactPresenter.setContactForLog(contact);
        logContactPresenter.setContactLog(log);

        // Routes the log presenter's callbacks, such as contactLogRemoved, contactLogEdited and
        // showToast, to this fragment.
        ContactLogsPresenter.getInstance().setView(this);

        Intent intent = new Intent(requireContext(), LogContactActivity.class);
        // The log id and the row position travel as extras under keys taken from string resources.
        intent.putExtra(this.getResources().getString(R.string.activity_log_contact_edit_contact_log_extra), log.getId());
        intent.putExtra(this.getResources().getString(R.string.activity_log_contact_edit_contact_log_position_extra), position);
        startActivity(intent);
    }
}
