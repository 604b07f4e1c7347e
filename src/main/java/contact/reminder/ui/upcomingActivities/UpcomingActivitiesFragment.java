/*
 * Lists contacts that have reminders, ordered by how soon each next contact is due, and offers
 * menu entries to other screens. Loading runs on a one-off single-thread executor started from
 * onViewCreated and onResume. The result is posted back to the main thread, stored in contactList,
 * sorted in place and passed, together with all contact groups, to a new
 * ContactsRecyclerViewAdapter. The layout manager's scroll state is saved in onPause and
 * onDestroyView and reapplied after each reload so the list keeps its position. Item callbacks
 * look up contacts in contactList by adapter position, hand them to singleton presenters, then
 * open the matching activity or fragment.
 */
package contact.reminder.ui.upcomingActivities;

import android.content.Intent;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.ContactDetailsInterface;
import contact.reminder.contracts.UpcomingActivitiesInterface;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.ContactsRecyclerViewAdapter;
import contact.reminder.presenters.ContactsRecyclerViewAdapterType;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.UpcomingActivitiesPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.getInTouch.GetInTouchFragment;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.logContact.LogContactActivity;
import contact.reminder.ui.premium.BuyPremiumActivity;
import contact.reminder.ui.promocodes.PromoCodesActivity;
import contact.reminder.ui.settings.SettingsActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpcomingActivitiesFragment
        extends Fragment
        implements
        UpcomingActivitiesInterface.View,
        ContactsRecyclerViewAdapter.OnContactListener {

    private static final String TAG = UpcomingActivitiesFragment.class.getSimpleName();
    private UpcomingActivitiesInterface.Presenter upcomingActivitiesPresenter;
    private List<Contact> contactList;
    private RecyclerView contactsRecyclerView;
    private MaterialTextView contactListEmptyTextView;
    private Parcelable recyclerViewState;
    private ContactsRecyclerViewAdapter contactsRecyclerViewAdapter;
    private LinearLayoutManager recyclerLayoutManager;
    RecyclerView.SmoothScroller smoothScroller;
    private final ContactsRecyclerViewAdapterType contactsRecyclerViewAdapterType = ContactsRecyclerViewAdapterType.UPCOMING_ACTIVITIES;
    private FirebaseAnalytics mFirebaseAnalytics;
    private CircularProgressIndicator circularProgressIndicator;
    /**
     * Non-null only while a load is running; setUpcomingActivities checks it to avoid starting a
     * second load.
     */
    private ExecutorService upcomingActivitiesExecutor;

    public UpcomingActivitiesFragment() {
    }

    /**
     * Sets an empty argument bundle; no code here reads arguments.
     */
    public static UpcomingActivitiesFragment newInstance() {
        UpcomingActivitiesFragment fragment = new UpcomingActivitiesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The presenter must be set here, before onViewCreated and onResume start the first load
        // that calls it.
        this.upcomingActivitiesPresenter = UpcomingActivitiesPresenter.getInstance();
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes. On first display onViewCreated has already
        // started a load, and this call is skipped while that load is still running.
        showProgressIndicator();
        this.setUpcomingActivities();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Hides MainActivity's floating action button, through its static accessor, while this
        // screen is shown.
        MainActivity.getMainActivity().hideFAB();
        return inflater.inflate(R.layout.fragment_upcoming_activities, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        circularProgressIndicator = view.findViewById(R.id.progressIndicator);
        contactsRecyclerView = view.findViewById(R.id.upcoming_activitiesRecyclerView);
        contactListEmptyTextView = view.findViewById(R.id.upcoming_activities_list_emptyTextView);

        // The layout manager must exist before a load finishes, because showAllUpcomingActivities
        // restores saved state into it.
        setLayoutManager();
        showProgressIndicator();
        this.setUpcomingActivities();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contactsRecyclerView.getLayoutManager() != null) {
            // Saved here and in onDestroyView so showAllUpcomingActivities can restore the scroll
            // position after the adapter is replaced.
            recyclerViewState = contactsRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contactsRecyclerView.getLayoutManager() != null) {
            recyclerViewState = contactsRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_activity_topappbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // All six items are made visible each time the menu is prepared.
        menu.findItem(R.id.action_menu_buy_premium).setVisible(true);
        menu.findItem(R.id.action_menu_faq).setVisible(true);
        menu.findItem(R.id.action_menu_promocodes).setVisible(true);
        menu.findItem(R.id.action_menu_settings).setVisible(true);
        menu.findItem(R.id.action_menu_help).setVisible(true);
        menu.findItem(R.id.action_menu_share_app).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_menu_buy_premium) {
            showBuyPremiumActivity();
            return true;
        } else if (id == R.id.action_menu_faq) {
            showFaqActivity();
            return true;
        } else if (id == R.id.action_menu_promocodes) {
            showPromoCodesActivity();
            // Invalidating makes the activity rebuild the menu, so onPrepareOptionsMenu runs
            // again.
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
        }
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
        onShareAnalytics();
        String chooser_title = getString(R.string.share_app_intent_title);
        String app_link = "https://play.google.com/store/apps/details?id=contact.reminder";

        // The message is the greeting string, a blank line, then the app link.
        String sendMsg = String.format(
                "%s \n\n%s",
                getString(R.string.share_app_intent_hello_message),
                app_link
        );

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sendMsg);

        // A chooser lets the user pick the receiving app for the plain-text share each time.
        Intent shareIntent = Intent.createChooser(sendIntent, chooser_title);
        startActivity(shareIntent);
    }

    private void onShareAnalytics() {
        Bundle bundle = new Bundle();
        // Logged as a SHARE event before the chooser opens, so it counts share attempts whether or
        // not anything is sent.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_app");
        bundle.putString(FirebaseAnalytics.Param.METHOD, "share app");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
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

    private void smoothScrollToPosition(int position) {
        smoothScroller.setTargetPosition(position);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    public void showMessageRecyclerViewEmpty(boolean showMessage) {
        // GONE hides the empty-state text and also removes its space when the list has items.
        contactListEmptyTextView.setVisibility(showMessage ? View.VISIBLE : View.GONE);
    }

    public void setUpcomingActivities() {
        // Loads contacts off the main thread; skipped while a load is already running
        if (upcomingActivitiesExecutor == null) {
            // Each load gets a new executor, and the field stays set until the main-thread
            // callback clears it.
            upcomingActivitiesExecutor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            upcomingActivitiesExecutor.execute(() -> {
                // Runs on the worker thread. The result is kept in a local so that only the main
                // thread writes contactList.
                final List<Contact> loadedContacts = upcomingActivitiesPresenter.getAllContactsWithReminderSync();
                handler.post(
                        () -> {
                            // Each executor runs a single task, so shutting it down lets its
                            // thread end. Nulling the field afterwards allows the next
                            // setUpcomingActivities call to start a new load.
                            if (!upcomingActivitiesExecutor.isShutdown()) {
                                upcomingActivitiesExecutor.shutdown();
                            }

                            upcomingActivitiesExecutor = null;
                            // These updates run on the main looper, where view changes must
                            // happen.
                            hideProgressIndicator();
                            this.contactList = loadedContacts;
                            showAllUpcomingActivities(contactList);
                        }
                );
            });
        }
    }

    public void showAllUpcomingActivities(final List<Contact> contactList) {
        // Sorts the contactList field in place. When called from setUpcomingActivities the
        // parameter is that same list, so the adapter gets the sorted order.
        sortContactByDifferenceBetweenTodayNextContactDateTime();
        final List<ContactGroup> contactGroupList = ContactGroupsPresenter.getInstance().getAllContactGroups();
        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(
                contactList,
                this,
                contactsRecyclerViewAdapterType,
                contactGroupList
        );
        contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
        contactsRecyclerViewAdapter.notifyDataSetChanged();
        // Restoring after the new adapter is set reapplies the saved scroll position to the
        // reloaded items instead of starting at the top.
        if (contactsRecyclerView.getLayoutManager() != null) {
            contactsRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
        // A null or empty list shows the empty-state message; any contacts hide it.
        showMessageRecyclerViewEmpty(contactList == null || contactList.size() <= 0);
    }

    private void sortContactByDifferenceBetweenTodayNextContactDateTime() {
        // Sorts ascending by the difference value, so the smallest comes first; for example, 5, -2
        // and 10 become -2, 5, 10. Long.compare avoids the overflow that subtracting two longs
        // could cause.
        Collections.sort(
                contactList,
                (contact_a, contact_b) -> Long.compare(
                        contact_a.getDifferenceBetweenTodayNextContactDateTime(),
                        contact_b.getDifferenceBetweenTodayNextContactDateTime()
                )
        );
    }

    private void showProgressIndicator() {
        circularProgressIndicator.show();
    }

    private void hideProgressIndicator() {
        circularProgressIndicator.hide();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onContactClick(Contact contact, int position) {
        // The position indexes contactList, the same list the adapter shows, so it maps to the
        // tapped contact.
        showContactDetailsActivity(position);
    }

    @Override
    public void onEditContactClick(Contact contact, int position) {
    }


    @Override
    public void onGetInTouchButtonClick(Contact contact, int position) {
        // The contact is stored in the GetInTouchPresenter singleton before the fragment is added.
        GetInTouchPresenter.getInstance().setContact(contact);
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        GetInTouchFragment getInTouchFragment = new GetInTouchFragment(null, null, null);
        // The fragment is added by tag without a container view, so it is not placed into any
        // layout of this screen.
        fragmentTransaction.add(getInTouchFragment, GetInTouchFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void onLogContactButtonClick(Contact contact, int position) {
        showLogContactActivity(position);
    }

    @Override
    public void onRemoveContactClick(Contact contact, int position) {
    }

    private void showContactDetailsActivity(int position) {
        ContactDetailsInterface.Presenter contactDetailsPresenter = ContactDetailsPresenter.getInstance();
        Contact contact = contactList.get(position);
        // The list position is stored on the contact itself before the contact is handed to the
        // details presenter.
        contact.setPosition(position);

        String name = contact.getName();
        Intent intent = new Intent(requireContext(), ContactDetailsActivity.class);
        // Only the name travels as an intent extra, keyed by a string resource. The contact object
        // goes through ContactDetailsPresenter, which is set before startActivity.
        intent.putExtra(getResources().getString(R.string.activity_contact_details_title_extra), name);
        contactDetailsPresenter.setContactForDetails(contact);
        startActivity(intent);
    }

    private void showLogContactActivity(int position) {
        Contact contact = contactList.get(position);
        // As with contact details, the contact is handed over through a presenter singleton before
        // LogContactActivity starts.
        LogContactPresenter.getInstance().setContactForLog(contact);
        startActivity(new Intent(requireContext(), LogContactActivity.class));
    }
}
