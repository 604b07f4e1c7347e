/*
 * Shows the presentations, each with its contacts, in a RecyclerView and sends each row action
 * (details, log, edit, remove) to a singleton presenter before opening the matching screen. A load
 * runs on a single-thread executor. It deletes incomplete presentations, keeps visible, unrealized
 * ones whose contacts are all visible, sorts them by the choice stored in the activity's
 * SharedPreferences, and posts the result to the main thread, where a new adapter is built. The
 * shared PresentationsPresenter reports inserts, updates and removals through callbacks. Each
 * callback sets a flag so that the next onResume skips its full reload and clears the flag
 * instead. The top app bar opens the premium, FAQ, promo code, settings, help and share screens,
 * and also the sort dialog.
 */
package contact.reminder.ui.presentations;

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
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.LogPresentationInterface;
import contact.reminder.contracts.PresentationsInterface;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.LogPresentationPresenter;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.presenters.PresentationDetailsPresenter;
import contact.reminder.presenters.PresentationEditPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.presenters.PresentationsRecyclerViewAdapter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.premium.BuyPremiumActivity;
import contact.reminder.ui.promocodes.PromoCodesActivity;
import contact.reminder.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves both as the presenter's view and as the adapter's row listener. onCreate registers each
 * new instance with the shared presenter, so presenter callbacks reach the instance created last.
 */
public class PresentationsFragment extends Fragment implements PresentationsInterface.View,
                                                               PresentationsRecyclerViewAdapter.OnPresentationListener
{
    /**
     * Also sent as the item id of the onCreate analytics event.
     */
    private static final String TAG = "PresentationsFragment";
    /**
     * Assigned in onCreate and never cleared in this class, so it still refers to the last created
     * instance after that instance's view is destroyed.
     */
    private static PresentationsFragment presentationsFragment;
    /**
     * Shared singleton. onCreate gives it this fragment's context and view, and the remove dialog
     * sets the view again right before deleting.
     */
    private PresentationsInterface.Presenter presentationPresenter;
    private FloatingActionButton addPresentationFAB;
    private CircularProgressIndicator circularProgressIndicator;
    private MaterialTextView presentationsListEmptyTextView;
    /**
     * Non-null only while a load is running. The null check in setAllPresentations makes a second
     * call during a load do nothing rather than queue another load.
     */
    private ExecutorService showPresentationsExecutor;
    /**
     * Separate from the plain-load executor, so an insert reload can run while a normal reload is
     * still in progress.
     */
    private ExecutorService showPresentationsAfterInsertExecutor;
    private PresentationsRecyclerViewAdapter presentationsRecyclerViewAdapter;
    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Created in setLayoutManager, so smoothScrollToPosition needs onCreateView to have run first.
     */
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Layout manager state, saved in onPause and onDestroyView and restored by
     * showAllPresentations after each rebuild, so the scroll position survives a reload.
     */
    private Parcelable recyclerViewState;
    private RecyclerView presentationsRecyclerView;
    /**
     * Written on the worker thread and read on the main thread by the posted callbacks and by the
     * update and remove callbacks. Holds the last filtered, sorted result.
     */
    private List<PresentationContactViewModel> presentationContactViewModelList;
    /**
     * The three flags are set by the matching presenter callback and consumed by the next
     * onResume. For example, after an insert the list is already refreshed, so returning from the
     * add screen clears presentationInserted instead of loading again.
     */
    private boolean presentationInserted = false;
    private boolean presentationUpdated = false;
    private boolean presentationRemoved = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The framework needs an empty public constructor to recreate the fragment.
     */
    public PresentationsFragment()
    {
    }

    /**
     * Returns null until some instance has run onCreate.
     */
    public static PresentationsFragment getInstance()
    {
        return presentationsFragment;
    }

    public static PresentationsFragment newInstance()
    {
        return new PresentationsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
        // Context and view are set before the snackbar check, which queries presentations through
        // this same presenter.
        presentationPresenter = PresentationsPresenter.getInstance();
        presentationPresenter.setContext(requireContext());
        presentationPresenter.setView(this);
        presentationsFragment = this;
        checkToShowSomePresentationsWithContactsAreNotVisibleSnackbar();
        // Must be assigned before onCreateAnalytics logs through it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        onCreateAnalytics();

    }

    /**
     * Logs a SELECT_CONTENT event each time the fragment is created, with TAG as item id,
     * "onCreate" as item name and an empty content type.
     */
    private void onCreateAnalytics()
    {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);

    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Reloads only when no insert, update or remove callback has run since the last resume,
        // because those callbacks start their own reload. Example: presentationUpdated sets its
        // flag, so the following onResume clears the flag and loads nothing.
        if(!isPresentationInserted() && !isPresentationUpdated() && !isPresentationRemoved())
        {
            showProgressIndicator();
            setAllPresentations();
        }
        else
        {
            // Every set flag is cleared here, so the resume after this one goes back to a full
            // reload.
            if (isPresentationInserted()) setPresentationInserted(false);
            if (isPresentationUpdated()) setPresentationUpdated(false);
            if (isPresentationRemoved()) setPresentationRemoved(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The activity's FAB is hidden because this fragment uses its own add button from its
        // layout.
        MainActivity.getMainActivity().hideFAB();
        View view = inflater.inflate(R.layout.fragment_presentations, container, false);
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        presentationsRecyclerView = view.findViewById(R.id.presentations_RecyclerView);
        presentationsListEmptyTextView = view.findViewById(R.id.presentations_list_emptyTextView);
        // The views must be found first, because setFABs, setLayoutManager and
        // setOnRecyclerViewScroll all use presentationsRecyclerView or the add button.
        setFABs(view);
        // Creates recyclerLayoutManager and smoothScroller, which smoothScrollToPosition depends
        // on.
        setLayoutManager();
        setOnRecyclerViewScroll();
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saves the scroll state so the next showAllPresentations can restore it after the adapter
        // is replaced.
        if (presentationsRecyclerView.getLayoutManager() != null)
        {
            recyclerViewState = presentationsRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repeats the save from onPause. The fields outlive the view, so the state is restored
        // after a new view is created and loaded.
        if (presentationsRecyclerView.getLayoutManager() != null)
        {
            recyclerViewState = presentationsRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Both menus go into the same Menu: the shared app bar items plus the sort action.
        inflater.inflate(R.menu.main_activity_topappbar_menu, menu);
        inflater.inflate(R.menu.presentations_sort_topappbar_menu, menu);
    }

    /**
     * Makes each shared menu item visible. Every id looked up here must exist in the inflated
     * menus, since setVisible on a null item would throw NullPointerException.
     */
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        MenuItem buyPremiumMenuItem = menu.findItem(R.id.action_menu_buy_premium);
        boolean showBuyPremium = true;
        buyPremiumMenuItem.setVisible(showBuyPremium);

        MenuItem faqMenuItem = menu.findItem(R.id.action_menu_faq);
        boolean showFaq = true;
        faqMenuItem.setVisible(showFaq);

        MenuItem promocodesMenuItem = menu.findItem(R.id.action_menu_promocodes);
        boolean showPromocodes = true;
        promocodesMenuItem.setVisible(showPromocodes);

        MenuItem settingsMenuItem = menu.findItem(R.id.action_menu_settings);
        boolean showSettings = true;
        settingsMenuItem.setVisible(showSettings);

        MenuItem helpMenuItem = menu.findItem(R.id.action_menu_help);
        boolean showHelp = true;
        helpMenuItem.setVisible(showHelp);

        MenuItem shareAppMenuItem = menu.findItem(R.id.action_menu_share_app);
        boolean showShareApp = true;
        shareAppMenuItem.setVisible(showShareApp);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Each handled id returns true to consume the click. Any other id is passed to the
        // superclass.
        int itemId = item.getItemId();

        if (itemId == R.id.action_menu_buy_premium)
        {
            showBuyPremiumActivity();
            return true;
        }
        else if (itemId == R.id.action_menu_faq)
        {
            showFaqActivity();
            return true;
        }
        else if (itemId == R.id.action_menu_promocodes)
        {
            showPromoCodesActivity();
            // Invalidating makes onPrepareOptionsMenu run again the next time the menu is built.
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        else if (itemId == R.id.action_menu_settings)
        {
            showSettingsActivity();
            return true;
        }
        else if (itemId == R.id.action_menu_help)
        {
            showHelpActivity();
            return true;
        }
        else if (itemId == R.id.action_menu_share_app)
        {
            shareApp();
            return true;
        }
        else if (itemId == R.id.presentations_sort_topappbar_item_sort)
        {
            showPresentationsSortDialog();
            // The sort dialog is non-blocking, so this invalidation happens before any choice is
            // made.
            requireActivity().invalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showBuyPremiumActivity()
    {
        Intent buyPremiumActivityIntent = new Intent(requireActivity(), BuyPremiumActivity.class);
        startActivity(buyPremiumActivityIntent);
    }

    private void showFaqActivity()
    {
        Intent faqActivityIntent = new Intent(requireActivity(), FaqActivity.class);
        startActivity(faqActivityIntent);
    }

    private void showPromoCodesActivity()
    {
        Intent promoCodesActivityIntent = new Intent(requireActivity(), PromoCodesActivity.class);
        startActivity(promoCodesActivityIntent);
    }

    private void showSettingsActivity()
    {
        Intent settingsActivityIntent = new Intent(requireActivity(), SettingsActivity.class);
        startActivity(settingsActivityIntent);
    }

    private void showHelpActivity()
    {
        Intent helpActivityIntent = new Intent(requireActivity(), HelpActivity.class);
        startActivity(helpActivityIntent);
    }

    /**
     * Logs the share event first, then builds a plain-text message from the greeting and the store
     * listing address, and lets the user choose the target app through a chooser titled
     * share_app_intent_title.
     */
    private void shareApp()
    {
        onShareAnalytics();
        String shareAppTitle = getString(R.string.share_app_intent_title);
        String shareAppHelloMessage = getString(R.string.share_app_intent_hello_message);
        String link = "https://play.google.com/store/apps/details?id=contact.reminder";
        // The format puts a space and two line breaks between the greeting and the link.
        String shareAppMessage = String.format("%s \n\n%s", shareAppHelloMessage, link);
        Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
        shareAppIntent.setType("text/plain");
        shareAppIntent.putExtra(Intent.EXTRA_TEXT, shareAppMessage);
        startActivity(Intent.createChooser(shareAppIntent, shareAppTitle));
    }

    /**
     * Logs a SHARE event with a fixed item id and method and an empty content type.
     */
    private void onShareAnalytics()
    {
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_app");
        eventBundle.putString(FirebaseAnalytics.Param.METHOD, "share app");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, eventBundle);
    }

    /**
     * Called from onCreateView after presentationsRecyclerView is found, because it attaches the
     * new layout manager to that view.
     */
    public void setLayoutManager()
    {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        smoothScroller = new LinearSmoothScroller(requireContext())
        {
            @Override
            protected int getVerticalSnapPreference()
            {
                // SNAP_TO_START scrolls until the target row's top lines up with the list's top,
                // instead of stopping at the nearest edge.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        presentationsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * Reuses the single scroller instance and retargets it on each call. Needs setLayoutManager to
     * have run.
     */
    private void smoothScrollToPosition(int position)
    {
        smoothScroller.setTargetPosition(position);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    private void setFABs(View view)
    {
        addPresentationFAB = view.findViewById(R.id.add_floatingActionButton);

        // Each tap opens AddPresentationActivity without the edit-mode extra that editPresentation
        // adds.
        addPresentationFAB.setOnClickListener(view1 -> showAddPresentationActivity());
    }

    private void showAddPresentationActivity()
    {
        Intent addActivityIntent = new Intent(requireActivity(), AddPresentationActivity.class);
        startActivity(addActivityIntent);
    }

    /**
     * The handler is bound to the main looper, so the posted block may touch views. While the
     * executor field is non-null, further calls are ignored. The progress indicator shown by the
     * caller stays visible until the running load posts its result.
     */
    public void setAllPresentations()
    {
        if (showPresentationsExecutor == null)
        {
            showPresentationsExecutor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            showPresentationsExecutor.execute(() ->
            {
                // Runs on the worker thread, so the database deletions and reads in
                // getAllPresentationWithContactsViewModel happen off the main thread.
                presentationContactViewModelList = getAllPresentationWithContactsViewModel();

                handler.post(() ->
                {
                    // The field is cleared on the main thread, after the work is done and just
                    // before the result is shown, so the guard blocks new loads for the whole
                    // load.
                    if (!showPresentationsExecutor.isShutdown()) showPresentationsExecutor.shutdown();
                    showPresentationsExecutor = null;
                    hideProgressIndicator();
                    showAllPresentations(presentationContactViewModelList);
                });
            });
        }
    }


    /**
     * Follows the same pattern as setAllPresentations with its own executor. The result goes to
     * showAllPresentationsAfterInserted, which scrolls to the inserted row.
     */
    public void setAllPresentationsAfterInsert(Presentation insertedPresentation)
    {
        if (showPresentationsAfterInsertExecutor == null)
        {
            showPresentationsAfterInsertExecutor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            showPresentationsAfterInsertExecutor.execute(() ->
            {
                presentationContactViewModelList = getAllPresentationWithContactsViewModel();

                handler.post(() ->
                {
                    if (!showPresentationsAfterInsertExecutor.isShutdown()) showPresentationsAfterInsertExecutor.shutdown();
                    showPresentationsAfterInsertExecutor = null;
                    hideProgressIndicator();
                    showAllPresentationsAfterInserted(presentationContactViewModelList, insertedPresentation);
                });
            });
        }
    }

    /**
     * Replaces the adapter on every call instead of updating it, restores the saved scroll state
     * once the new adapter is set, and toggles the empty message. The parameter shadows the field
     * of the same name.
     */
    public void showAllPresentations(List<PresentationContactViewModel> presentationContactViewModelList)
    {
        presentationsRecyclerViewAdapter = new PresentationsRecyclerViewAdapter(presentationContactViewModelList, this);
        presentationsRecyclerView.setAdapter(presentationsRecyclerViewAdapter);
        presentationsRecyclerViewAdapter.notifyDataSetChanged();
        if (presentationsRecyclerView.getLayoutManager() != null) presentationsRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        // True only for an empty list. A null list would throw on size().
        boolean recyclerViewEmpty = presentationContactViewModelList.size() <= 0;
        showMessageRecyclerViewEmpty(recyclerViewEmpty);
    }

    /**
     * The order matters: incomplete presentations are deleted first, and the presenter is queried
     * a second time so the deleted rows are absent from the list filtered next. The sort then
     * reorders that filtered list.
     */
    private List<PresentationContactViewModel> getAllPresentationWithContactsViewModel()
    {
        // Delete all init presentations (without date, time or name)
        deleteAllInitPresentations(presentationPresenter.getAllPresentationsWithContactsViewModelSync());

        // Get all presentations with contacts. Filter presentations with contacts by "Visible". (Presentation should be visible and all contacts
        // should be visible).
        List<PresentationContactViewModel> allPresentationsWithContacts = filterPresentationsWithContactsByVisible(presentationPresenter.getAllPresentationsWithContactsViewModelSync());

        // Get presentations sort choice from shared preference
        int presentationsSortChoice = getPresentationsSortChoiceSharedPreferences();

        // The stored choice is the 1-based position in the sort dialog. A value of 1 or any value
        // without a case falls to the default ascending days-left order. Example: choosing the
        // third dialog item saves 3, which selects name A to Z.
        switch (presentationsSortChoice)
        {
            case 2:          //  Sort by "days left to presentation date" descending
                sortPresentationByDifferenceBetweenTodayPresentationDateTimeDescending(allPresentationsWithContacts);
                break;

            case 3:         //  Sort by name in alphabetical order (A to Z)
                sortPresentationByNameAscending(allPresentationsWithContacts);
                break;

            case 4:          //  Sort by name in reverse alphabetical order (Z to A)
                sortPresentationByNameDescending(allPresentationsWithContacts);
                break;

            default:         //  Sort by "days left to presentation date" ascending
                sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscending(allPresentationsWithContacts);
                break;
        }

        return allPresentationsWithContacts;
    }


    /**
     * A presentation counts as incomplete when its date is null, its time is negative, or its name
     * is null or empty. Example: name "" has length 0, so that presentation is deleted.
     */
    private void deleteAllInitPresentations(List<PresentationContactViewModel> allPresentationsWithContacts)
    {
        for (PresentationContactViewModel presentationContactViewModel : allPresentationsWithContacts)
        {
            Presentation presentation = presentationContactViewModel.getPresentation();

            if (presentation.getDate() == null || presentation.getTime() < 0 || presentation.getName() == null || presentation.getName().length() < 1) deleteInitPresentationFromDB(presentation);
        }
    }


    /**
     * Deletes the presentation, then its contact links. Any exception is printed and swallowed so
     * the caller's loop moves on to the next presentation. If the first delete throws, the second
     * one is skipped.
     */
    private void deleteInitPresentationFromDB(Presentation presentation)
    {
        try
        {
            presentationPresenter.deleteOnePresentationSync(presentation);
            presentationPresenter.deleteOnePresentationWithAllContactsSync(presentation);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Keeps a presentation only if it is visible and not realized. With a null or empty contact
     * list it is kept; otherwise every contact must be visible. Example: a visible, unrealized
     * presentation with contacts A (visible) and B (hidden) is dropped. Returns a new list and
     * leaves the input unchanged.
     */
    private List<PresentationContactViewModel> filterPresentationsWithContactsByVisible(List<PresentationContactViewModel> allPresentationWithContactsViewModel)
    {
        List<PresentationContactViewModel> presentationContactViewModelListFiltered = new ArrayList<>();

        for(PresentationContactViewModel presentationContactViewModel : allPresentationWithContactsViewModel)
        {
            if (presentationContactViewModel.getPresentation().isVisible() && !presentationContactViewModel.getPresentation().isRealized())
            {
                if (presentationContactViewModel.getContacts() == null || presentationContactViewModel.getContacts().size() <= 0)
                {
                    presentationContactViewModelListFiltered.add(presentationContactViewModel);
                }
                else
                {
                    boolean allPresentationContactsVisible = true;

                    for (Contact contact : presentationContactViewModel.getContacts())
                    {
                        if (!contact.isVisible())
                        {
                            allPresentationContactsVisible = false;
                            // The first hidden contact decides, so the loop stops there.
                            break;
                        }
                    }

                    if (allPresentationContactsVisible) presentationContactViewModelListFiltered.add(presentationContactViewModel);
                }
            }
        }

        return presentationContactViewModelListFiltered;
    }


    /**
     * Called from onCreate. For non-premium users it shows the premium manager's snackbar when any
     * presentation has a hidden contact.
     */
    private void checkToShowSomePresentationsWithContactsAreNotVisibleSnackbar()
    {
        if (!PremiumManager.getInstance().isPremiumUser() && isAnyPresentationNotVisible())
        {
            PremiumManager.getInstance().showSomePresentationsWithContactsAreNotVisibleSnackbar(requireActivity());
        }
    }

    /**
     * Checks every presentation, including invisible or realized ones that the display filter
     * drops, and returns true at the first hidden contact. Uses the presenter's non-Sync getter on
     * the main thread, and expects each contacts list to be non-null because it is iterated
     * directly.
     */
    private boolean isAnyPresentationNotVisible()
    {
        List<PresentationContactViewModel> presentationContactViewModelList = presentationPresenter.getAllPresentationsWithContactsViewModel();
        for (PresentationContactViewModel presentationContactViewModel : presentationContactViewModelList)
        {
            List<Contact> contacts = presentationContactViewModel.getContacts();
            for (Contact contact : contacts)
            {
                if (!contact.isVisible()) return true;
            }
        }
        return false;
    }

    /**
     * Required by the view interface and has no effect in this fragment.
     */
    @Override
    public void presentationContactRemoved(Presentation updatedPresentation, Contact removedContact, int positionInContactListOnEditPresentation)
    {

    }

    @Override
    public void newPresentationInserted(Presentation presentation)
    {
        // The flag is set before the reload starts, so the onResume that follows the return from
        // the add screen does not start a second load.
        setPresentationInserted(true);
        setAllPresentationsAfterInsert(presentation);
    }

    /**
     * Stores the list, builds a new adapter and finds the inserted row by presentation id. If the
     * id is absent, for example because the filter dropped it, the position stays at the item
     * count, one past the last row. Example: with 5 rows and the new one at index 2, the scroll
     * target is 2; if it is missing, the target is 5.
     */
    private void showAllPresentationsAfterInserted(List<PresentationContactViewModel> presentationContactViewModelList, Presentation insertedPresentation)
    {
        this.presentationContactViewModelList = presentationContactViewModelList;
        presentationsRecyclerViewAdapter = new PresentationsRecyclerViewAdapter(presentationContactViewModelList, this);
        presentationsRecyclerView.setAdapter(presentationsRecyclerViewAdapter);
        int presentationPosition = presentationsRecyclerViewAdapter.getItemCount();
        for (PresentationContactViewModel presentationContactViewModel : presentationContactViewModelList)
        {
            // The loop does not break, and indexOf looks up the matched element's index in the
            // same list.
            if (presentationContactViewModel.getPresentation().getPresentationId() == insertedPresentation.getPresentationId()) presentationPosition = presentationContactViewModelList.indexOf(presentationContactViewModel);
        }
        smoothScrollToPosition(presentationPosition);
        presentationsRecyclerViewAdapter.notifyItemInserted(presentationPosition);
        boolean itRecyclerViewIsEmpty = presentationContactViewModelList == null || presentationContactViewModelList.size() <= 0;
        showMessageRecyclerViewEmpty(itRecyclerViewIsEmpty);
        // Scrolling down hides the add button through the scroll listener, so it is shown again
        // here.
        if (!addPresentationFAB.isShown()) addPresentationFAB.show();
    }

    @Override
    public void presentationUpdated(Presentation updatedPresentation)
    {
        // The flag makes the following onResume skip its reload. setAllPresentations only starts a
        // background load, so the search below runs on the list from the previous load and
        // notifies the adapter currently attached. A new adapter replaces it when the load posts
        // its result.
        setPresentationUpdated(true);
        showProgressIndicator();
        setAllPresentations();
        // Defaults to the item count when the updated id is not found in the current list.
        int presentationPosition = presentationsRecyclerViewAdapter.getItemCount();
        for (PresentationContactViewModel presentationContactViewModel : presentationContactViewModelList)
        {
            if (presentationContactViewModel.getPresentation().getPresentationId() == updatedPresentation.getPresentationId()) presentationPosition = presentationContactViewModelList.indexOf(presentationContactViewModel);
        }
        smoothScrollToPosition(presentationPosition);
        presentationsRecyclerViewAdapter.notifyItemChanged(presentationPosition);
        showToast(getString(R.string.presentation_update_success_title));
    }

    @Override
    public void presentationRemoved(PresentationContactViewModel presentationContactViewModel)
    {
        // The position is found before the reload starts, so it refers to the row as currently
        // displayed. Example: removing the third row gives position 2.
        setPresentationRemoved(true);
        int presentationPosition = presentationsRecyclerViewAdapter.getItemCount();
        for (PresentationContactViewModel presentationContactViewModelForeach : presentationContactViewModelList)
        {
            if (presentationContactViewModelForeach.getPresentation().getPresentationId() == presentationContactViewModel.getPresentation().getPresentationId()) presentationPosition = presentationContactViewModelList.indexOf(presentationContactViewModelForeach);
        }
        showProgressIndicator();
        setAllPresentations();
        smoothScrollToPosition(presentationPosition);
        // Both notifications go to the adapter that is still attached. The reloaded list arrives
        // later through showAllPresentations, which sets a new adapter.
        presentationsRecyclerViewAdapter.notifyDataSetChanged();
        presentationsRecyclerViewAdapter.notifyItemRemoved(presentationPosition);
        showToast(getString(R.string.delete_one_presentation_success_title));
    }


    /**
     * Each sort wrapper hands the list to ContactSortHelper.
     * getAllPresentationWithContactsViewModel returns the same list object it passes in, so only
     * changes made to that object reach the display.
     */
    private void sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscending(List<PresentationContactViewModel> allPresentationWithContactsViewModel)
    {
        ContactSortHelper.sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscendingPresentationContactViewModel(allPresentationWithContactsViewModel);
    }

    private void sortPresentationByDifferenceBetweenTodayPresentationDateTimeDescending(List<PresentationContactViewModel> allPresentationWithContactsViewModel)
    {
        ContactSortHelper.sortPresentationByDifferenceBetweenTodayPresentationDateTimeDescendingPresentationContactViewModel(allPresentationWithContactsViewModel);
    }

    private void sortPresentationByNameAscending(List<PresentationContactViewModel> allPresentationWithContactsViewModel)
    {
        ContactSortHelper.sortPresentationByNameAscendingPresentationContactViewModel(allPresentationWithContactsViewModel);
    }

    private void sortPresentationByNameDescending(List<PresentationContactViewModel> allPresentationWithContactsViewModel)
    {
        ContactSortHelper.sortPresentationByNameDescendingPresentationContactViewModel(allPresentationWithContactsViewModel);
    }


    /**
     * Stored choices are 1-based and radio positions are 0-based, hence the minus one. Example: a
     * stored 1 checks the first item. Tapping a radio item alone does nothing because its listener
     * is null. The choice is read only when the positive button is pressed, and the negative
     * button dismisses the dialog without changes.
     */
    private void showPresentationsSortDialog()
    {
        String[] sortChoice = requireContext().getResources().getStringArray(R.array.presentations_sort_array);
        int checkedItem = getPresentationsSortChoiceSharedPreferences() - 1;

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getResources().getString(R.string.presentations_sort_dialog_title))
                .setPositiveButton(requireContext().getResources().getString(R.string.presentations_sort_dialog_positive_button_title), (dialogInterface, i) ->
                {
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                    ListView listView = alertDialog.getListView();
                    int selectedItem = listView.getCheckedItemPosition();

                    // -1 means no item is checked, so nothing is saved and no reload runs.
                    if (selectedItem != -1)
                    {
                        // Converts the 0-based position back to the 1-based value that the sort
                        // switch expects.
                        selectedItem++;
                        savePresentationsSortChoiceSharedPreferences(selectedItem);
                        showProgressIndicator();
                        setAllPresentations();
                    }
                })
                .setNegativeButton(requireContext().getResources().getString(R.string.presentations_sort_dialog_negative_button_title), null)
                .setSingleChoiceItems(sortChoice, checkedItem, null)
                .show();
    }


    /**
     * When the fragment is added, reads the int from activity-private preferences, with the
     * default taken from resources. Otherwise it returns 1, the default sort. The guard matters
     * because this method also runs on the worker thread, where the fragment may already be
     * detached and requireActivity would throw.
     */
    private int getPresentationsSortChoiceSharedPreferences()
    {
        int sortChoiceSharedPrefInteger;

        if (isAdded())
        {
            SharedPreferences sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
            int defaultValue = getResources().getInteger(R.integer.presentations_sort_shared_pref_default_key);

            sortChoiceSharedPrefInteger = sharedPreferences.getInt(getString(R.string.presentations_sort_shared_pref), defaultValue);
        }
        else
        {
            sortChoiceSharedPrefInteger = 1;
        }

        return sortChoiceSharedPrefInteger;
    }


    /**
     * Uses the same guard, so a choice made while the fragment is detached is dropped. apply()
     * writes to disk asynchronously.
     */
    private void savePresentationsSortChoiceSharedPreferences(int sortChoice)
    {
        if (isAdded())
        {
            SharedPreferences sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putInt(getString(R.string.presentations_sort_shared_pref), sortChoice);
            sharedPreferencesEditor.apply();
        }
    }


    public void showMessageRecyclerViewEmpty(boolean recyclerViewEmpty)
    {
        if (recyclerViewEmpty) presentationsListEmptyTextView.setVisibility(View.VISIBLE);
        else presentationsListEmptyTextView.setVisibility(View.GONE);
    }

    private void showProgressIndicator()
    {
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator()
    {
        circularProgressIndicator.hide();
    }


    /**
     * Shows the add button on an upward scroll and hides it on a downward one. The isShown checks
     * mean show or hide is called only on a change of state.
     */
    private void setOnRecyclerViewScroll()
    {
        if (presentationsRecyclerView != null)
        {
            presentationsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    if (dy < 0 && !addPresentationFAB.isShown()) addPresentationFAB.show();
                    else if (dy > 0 && addPresentationFAB.isShown()) addPresentationFAB.hide();
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }


    /**
     * Wrapped in try because requireContext throws when the fragment is detached, and presenter
     * callbacks may arrive then. The exception is printed and ignored.
     */
    @Override
    public void showToast(String message)
    {
        try
        {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPresentationClick(PresentationContactViewModel presentationContactViewModel)
    {
        showPresentationDetails(presentationContactViewModel);
    }


    /**
     * The selected item is handed over through the details presenter singleton, and the intent
     * carries no extras.
     */
    private void showPresentationDetails(PresentationContactViewModel presentationContactViewModel)
    {
        PresentationDetailsPresenter.getInstance().setPresentationForDetails(presentationContactViewModel);

        Intent presentationDetailsIntent = new Intent(requireActivity(), PresentationDetailsActivity.class);
        startActivity(presentationDetailsIntent);
    }


    @Override
    public void onLogPresentationClick(PresentationContactViewModel presentationContactViewModel)
    {
        showLogPresentationActivity(presentationContactViewModel);
    }


    /**
     * Sets the presentation to log and resets the chosen contact list to null before the log
     * screen opens.
     */
    private void showLogPresentationActivity(PresentationContactViewModel presentationContactViewModel)
    {
        LogPresentationInterface.Presenter logPresentationPresenter = LogPresentationPresenter.getInstance();
        logPresentationPresenter.setPresentationForLog(presentationContactViewModel);
        logPresentationPresenter.setChosenPresentationContactListOnLogPresentation(null);

        Intent addActivityIntent = new Intent(requireActivity(), LogPresentationActivity.class);
        startActivity(addActivityIntent);
    }


    @Override
    public void onEditPresentationClick(PresentationContactViewModel presentationContactViewModel)
    {
        editPresentation(presentationContactViewModel);
    }


    /**
     * Editing reuses the add activity. The edit-mode extra carries the presentation id, and the
     * full item goes through PresentationEditPresenter.
     */
    private void editPresentation(PresentationContactViewModel presentationContactViewModel)
    {
        PresentationEditPresenter.getInstance().setPresentationForEdit(presentationContactViewModel);

        Intent editActivityIntent = new Intent(requireActivity(), AddPresentationActivity.class);
        editActivityIntent.putExtra(getResources().getString(R.string.activity_add_presentation_edit_mode_extra), presentationContactViewModel.getPresentation().getPresentationId());
        startActivity(editActivityIntent);
    }


    @Override
    public void onRemovePresentationClick(PresentationContactViewModel presentationContactViewModel)
    {
        showRemovePresentationConfirmationDialog(presentationContactViewModel);
    }



    /**
     * On confirmation, cancels the presentation's scheduled reminder work first. It then
     * re-registers this instance as the shared presenter's view, so that the presentationRemoved
     * callback comes back here, and asks the presenter to delete the presentation.
     */
    private void showRemovePresentationConfirmationDialog(PresentationContactViewModel presentationContactViewModel)
    {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.remove_presentation_confirmation_dialog_title))
                .setMessage(getResources().getString(R.string.remove_presentation_confirmation_dialog_message))
                .setPositiveButton(getResources().getString(R.string.remove_presentation_confirmation_dialog_positive_button_title), (dialogInterface, i) ->
                {
                    deleteAllExistingNotifications(presentationContactViewModel.getPresentation());
                    presentationPresenter.setView(this);
                    presentationPresenter.deleteOnePresentationPresentationView(presentationContactViewModel);
                })
                .setNegativeButton(getResources().getString(R.string.remove_presentation_confirmation_dialog_negative_button_title), null)
                .show();
    }


    /**
     * Parses each stored string to a UUID and cancels that work through NotificationsPresenter. A
     * null or empty list is skipped. Each entry must be a valid UUID string: UUID.fromString
     * throws IllegalArgumentException otherwise, nothing here catches it, and the delete that
     * follows in the dialog would not run.
     */
    private void deleteAllExistingNotifications(Presentation presentation)
    {
        ArrayList<String> presentationReminderUuidList = presentation.getPresentationReminderUuidList();
        if (presentationReminderUuidList != null && presentationReminderUuidList.size() > 0)
        {
            for (String workRequestUuid : presentationReminderUuidList)
            {
                UUID workRequestUuidFromString = UUID.fromString(workRequestUuid);
                NotificationsPresenter.getInstance().cancelWorkById(workRequestUuidFromString);
            }
        }
    }

    /**
     * These flag accessors are used by onResume and by the presenter callbacks above.
     */
    public boolean isPresentationInserted()
    {
        return presentationInserted;
    }

    public void setPresentationInserted(boolean presentationInserted)
    {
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
