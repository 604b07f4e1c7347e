package contact.reminder.ui.board;

import static android.content.Context.MODE_PRIVATE;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.ColumnProperties;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.ContactDetailsInterface;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.helpers.SharedPreferencesHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.editContact.EditContactActivity;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.getInTouch.GetInTouchFragment;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.logContact.LogContactActivity;
import contact.reminder.ui.premium.BuyPremiumActivity;
import contact.reminder.ui.promocodes.PromoCodesActivity;
import contact.reminder.ui.searchContacts.SearchContactsActivity;
import contact.reminder.ui.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class DragContactGroupsFragment extends Fragment implements ContactGroupsInterface.View, ContactsAdapter.OnContactListener
{

    private static final String TAG = DragContactGroupsFragment.class.getSimpleName();
    private static DragContactGroupsFragment dragContactGroupsFragment;
    private BoardView mBoardView;
    private ContactGroupsInterface.Presenter contactGroupsPresenter;
    private ContactGroupWithContacts contactGroupWithContacts;
    private List<ContactGroup> contactGroups;
    private Contact currentTouchContact = null;
    /**
     * Read only when columns are built, so a change takes effect after the board is rebuilt.
     */
    private boolean dragAndDropColumns = true;
    private boolean contactInserted = false;
    private boolean contactUpdated = false;
    private boolean contactRemoved = false;
    /**
     * Column indexes are group position minus 1; -1 means none has been recorded.
     */
    private int contactUpdatedColumnId = -1;
    private long contactUpdatedId = 0;
    private int contactInsertedColumnId = -1;
    private long contactInsertedId = 0;
    private int contactRemovedColumnId = -1;
    private int contactRemovedPosition = 0;
    private int lastViewedColumn = 0;
    private long lastViewedContactId = 0;
    private List<Parcelable> recyclerViewStateList = new ArrayList<>();
    private RecyclerView.OnScrollListener fabScrollListener;
    private CircularProgressIndicator circularProgressIndicator;
    private boolean mGridLayout;
    /**
     * -1 until the first group has been loaded; shared by every instance.
     */
    private static int currentContactsCount = -1;
    private FirebaseAnalytics mFirebaseAnalytics;

    // required empty public constructor
    public DragContactGroupsFragment()
    {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // fragment has options menu, so we can set the options menu in the fragments onCreateOptionsMenu method
        setHasOptionsMenu(true);

        // Stored statically so the static drag items can call back into this fragment at drag end.
        dragContactGroupsFragment = this;

        // set contact groups presenter as interface
        contactGroupsPresenter = ContactGroupsPresenter.getInstance();

        // obtain the FirebaseAnalytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        // onCreate analytics
        onCreateAnalytics();
    }

    /**
     * Logs a SELECT_CONTENT event with the class name as item id each time the fragment is
     * created.
     */
    private void onCreateAnalytics()
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returns the fragment last created, or null until the first onCreate. The static drag item
     * classes reach the fragment only through this.
     */
    public static DragContactGroupsFragment getInstance()
    {
        return dragContactGroupsFragment;
    }

    @Override
    public void onPause()
    {
        // Saves the focused column, the last touched contact and each column's scroll state so the
        // next rebuild can restore them.
        super.onPause();

        // save last viewed column in the view pager
        this.lastViewedColumn = getCurrentViewPagerItem();

        // last viewed contact id in a contact group
        if (this.getCurrentTouchContact() != null)
        {
            // 0 is saved when no contact has been touched since the fragment was created.
            this.lastViewedContactId = this.getCurrentTouchContact().getContactId();
        }
        else
        {
            this.lastViewedContactId = 0;
        }

        // A fresh list is created before the post so states from an earlier pause are not mixed
        // with this one.
        this.recyclerViewStateList = new ArrayList<>();

        // save last scroll position in contact groups
        mBoardView.post(() ->
        {
            // This runs later on the UI thread, after the preferences below are saved. States are
            // appended in contactGroups order, one per column whose RecyclerView has a layout
            // manager, so a column without one shifts every later entry by one.
            for(ContactGroup contactGroup: this.contactGroups)
            {
                // -1 because position column index In BoardView starts from 0
                RecyclerView recyclerView = mBoardView.getRecyclerView(contactGroup.getPosition() - 1);
                if (recyclerView.getLayoutManager() != null)
                {
                    Parcelable currentRecyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                    recyclerViewStateList.add(currentRecyclerViewState);
                }
            }
        });

        // save to shared preferences values
        SharedPreferencesHelper.saveLastViewedColumnDragContactGroupsSharedPreferences(requireActivity(),
                this.lastViewedColumn);
        SharedPreferencesHelper.saveLastViewedContactDragContactGroupsSharedPreferences(requireActivity(),
                this.lastViewedContactId);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Restores the values saved in onPause. Every branch below rebuilds the whole board. Only
        // the else branch reloads contactGroups from the presenter, so after an insert, edit or
        // remove the group list from the previous load is reused.
        this.lastViewedColumn = SharedPreferencesHelper.getLastViewedColumnDragContactGroupsSharedPreferences(requireActivity());
        this.lastViewedContactId = SharedPreferencesHelper.getLastViewedContactDragContactGroupsSharedPreferences(requireActivity());

        // Each flag is cleared before its rebuild so a later resume does not repeat it. When more
        // than one flag is set, the board is cleared and rebuilt once for each.
        if (this.isContactInserted() || this.isContactUpdated() || this.isContactRemoved())
        {
            // add contact groups async after the contact has been inserted
            if (this.isContactInserted())
            {
                this.setContactInserted(false);
                this.addColumnsAfterContactInsertedAsync(this.contactInsertedColumnId, this.contactInsertedId);
            }

            // add contact groups async after the contact has been updated
            if (this.isContactUpdated())
            {
                this.setContactUpdated(false);
                this.addColumnsAfterContactUpdatedAsync(this.contactUpdatedColumnId, this.contactUpdatedId);
            }

            // add contact groups async after the contact has been removed
            if (this.isContactRemoved())
            {
                this.setContactRemoved(false);
                this.addColumnsAfterContactRemovedAsync(this.contactRemovedColumnId, this.contactRemovedPosition);
            }
        }
        else
        {
            this.contactGroups = this.contactGroupsPresenter.getAllContactGroups();
            // first addition of contact groups
            this.setContactGroupsAsync();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The presenter singleton is given this fragment's context and view on every view
        // creation, so callbacks such as contactInserted reach the current instance.
        View rootView = inflater.inflate(R.layout.fragment_drag_contact_groups, container, false);

        // initialize contact groups presenter instance
        this.contactGroupsPresenter = ContactGroupsPresenter.getInstance();
        // set context for the contact groups presenter
        this.contactGroupsPresenter.setContext(this.getContext());
        // set view for the interface
        this.contactGroupsPresenter.setView(this);

        // initialize views
        circularProgressIndicator = rootView.findViewById(R.id.progressIndicator);
        mBoardView = rootView.findViewById(R.id.board_view);

        // view pager snap to column
        mBoardView.setSnapToColumnsWhenScrolling(true);
        // Snapping keeps one column centred while scrolling or dragging in portrait; landscape
        // scrolls freely.
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        mBoardView.setSnapToColumnInLandscape(false);
        mBoardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);

        // set board listener
        mBoardView.setBoardListener(new BoardView.BoardListener()
        {
            @Override
            public void onItemDragStarted(int column, int row)
            {

            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow)
            {

            }

            @Override
            public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow)
            {

            }

            // Both headers are refreshed from the adapters after the move, so the counts follow
            // the drag before anything is saved.
            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn)
            {
                // update column item count

                TextView oldColumnItemCount = mBoardView.getHeaderView(oldColumn).findViewById(R.id.column_header_item_count);
                oldColumnItemCount.setText(String.valueOf(mBoardView.getAdapter(oldColumn).getItemCount()));
                TextView newColumnItemCount = mBoardView.getHeaderView(newColumn).findViewById(R.id.column_header_item_count);
                newColumnItemCount.setText(String.valueOf(mBoardView.getAdapter(newColumn).getItemCount()));
            }

            // setOnRecyclerViewScroll covers only the column focused at call time. It is called
            // again here for the newly focused column.
            @Override
            public void onFocusedColumnChanged(int oldColumn, int newColumn)
            {
                if (MainActivity.getMainActivity() != null)
                {
                    if (MainActivity.getMainActivity().getFAB() != null)
                    {
                        // show FAB
                        MainActivity.getMainActivity().getFAB().show();
                        // set on RecyclerView scroll listener after BoardView focused column and view pager item changed
                        setOnRecyclerViewScroll();
                    }
                }
            }

            @Override
            public void onColumnDragStarted(int position)
            {

            }

            @Override
            public void onColumnDragChangedPosition(int oldPosition, int newPosition)
            {

            }

            @Override
            public void onColumnDragEnded(int position)
            {

            }
        });

        // set board callback
        mBoardView.setBoardCallback(new BoardView.BoardCallback()
        {
            // Every item can be dragged and dropped anywhere. Premium limits are applied only when
            // the drag ends, in the drag items.
            @Override
            public boolean canDragItemAtPosition(int column, int dragPosition)
            {
                return true;
            }

            @Override
            public boolean canDropItemAtPosition(int oldColumn, int oldRow, int newColumn, int newRow)
            {
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        if (MainActivity.getMainActivity() != null)
        {
            // show FAB
            MainActivity.getMainActivity().showFAB();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // inflate drag enable / disable drag column and drag items actions
        inflater.inflate(R.menu.menu_board, menu);

        // inflate "Settings", "Help", "FAQ", "Promo codes", "Buy Premium" main activity top app bar menu
        inflater.inflate(R.menu.main_activity_topappbar_menu, menu);

        // inflate search topappbar menu item
        inflater.inflate(R.menu.contact_groups_search_topappbar_menu, menu);

        // inflate change layout topappbar menu item
        inflater.inflate(R.menu.contact_groups_change_layout_topappbar_menu, menu);

        // inflate sort topappbar menu item
        inflater.inflate(R.menu.contact_groups_sort_topappbar_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // Exactly one of the enable and disable drag items is shown, chosen from the board's
        // current drag state.
        menu.findItem(R.id.action_disable_drag).setVisible(this.mBoardView.isDragEnabled());
        menu.findItem(R.id.action_enable_drag).setVisible(!this.mBoardView.isDragEnabled());

        // change list layout topAppBar item state
        menu.findItem(R.id.contact_groups_topappbar_item_change_layout_to_grid).setVisible(!mGridLayout);
        menu.findItem(R.id.contact_groups_topappbar_item_change_layout_to_list).setVisible(mGridLayout);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // handle drag disable click event
        if (item.getItemId() == R.id.action_disable_drag)
        {
            // Disabling drag turns off item dragging and clears the column drag flag. The board is
            // then rebuilt with the flag applied.
            mBoardView.setDragEnabled(false);
            this.turnOffColumnDragAndDrop();
            // invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the shown toggle
            // flips.
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        // handle drag enable click event
        else if (item.getItemId() == R.id.action_enable_drag)
        {
            mBoardView.setDragEnabled(true);
            this.turnOnColumnDragAndDrop();
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        // handle saving contact groups in grid layout
        else if (item.getItemId() == R.id.contact_groups_topappbar_item_change_layout_to_grid)
        {
            // 2 is the grid value read by getContactsLayoutSharedPreferences; the board is rebuilt
            // at once with the new layout.
            saveContactsLayoutSharedPreferences(2);

            showToast(getResources().getString(R.string.contact_groups_topappbar_item_change_layout_title_success));

            this.setContactGroupsAsync();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle saving contact groups in list layout
        else if (item.getItemId() == R.id.contact_groups_topappbar_item_change_layout_to_list)
        {
            // 1 selects the list layout.
            saveContactsLayoutSharedPreferences(1);

            showToast(getResources().getString(R.string.contact_groups_topappbar_item_change_layout_title_success));

            this.setContactGroupsAsync();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle contact sort click
        else if (item.getItemId() == R.id.contact_groups_sort_topappbar_item_sort)
        {
            showContactSortDialog();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        else if (item.getItemId() == R.id.contact_groups_search_topappbar_item_search)
        {
            showSearchContactsActivity();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle "BUY PREMIUM" click
        else if (item.getItemId() == R.id.action_menu_buy_premium)
        {
            showBuyPremiumActivity();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle "FAQ" click
        else if (item.getItemId() == R.id.action_menu_faq)
        {
            showFaqActivity();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle "Promo codes" click
        else if (item.getItemId() == R.id.action_menu_promocodes)
        {
            showPromoCodesActivity();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle "Settings" click
        else if (item.getItemId() == R.id.action_menu_settings)
        {
            showSettingsActivity();

            requireActivity().invalidateOptionsMenu();

            return true;
        }
        // handle "Help" click
        else if (item.getItemId() == R.id.action_menu_help)
        {
            showHelpActivity();

            return true;
        }
        // handle "Share app" click
        else if (item.getItemId() == R.id.action_menu_share_app)
        {
            shareApp();

            requireActivity().invalidateOptionsMenu();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareApp()
    {
        // share app analytics
        onShareAnalytics();

        String appShareChooserTitle = getString(R.string.share_app_intent_title);

        String appSubject = getString(R.string.share_app_intent_hello_message);

        String playStoreAppLink = "https://play.google.com/store/apps/details?id=contact.reminder";

        // The shared text is the greeting, a blank line, then the store link.
        String appShortDescription = String.format("%s \n\n%s", appSubject, playStoreAppLink);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, appShortDescription);
        Intent shareIntentChooser = Intent.createChooser(shareIntent, appShareChooserTitle);
        startActivity(shareIntentChooser);
    }

    private void onShareAnalytics()
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"share_app");
        bundle.putString(FirebaseAnalytics.Param.METHOD, "share app");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    @SuppressLint("MissingPermission")
    private void showBuyPremiumActivity()
    {
        Intent buyPremiumActivity = new Intent(requireActivity(), BuyPremiumActivity.class);
        startActivity(buyPremiumActivity);
    }

    @SuppressLint("MissingPermission")
    private void showFaqActivity()
    {
        Intent faqActivity = new Intent(requireActivity(), FaqActivity.class);
        startActivity(faqActivity);
    }

    @SuppressLint("MissingPermission")
    private void showPromoCodesActivity()
    {
        Intent helpActivity = new Intent(requireActivity(), PromoCodesActivity.class);
        startActivity(helpActivity);
    }

    @SuppressLint("MissingPermission")
    private void showSettingsActivity()
    {
        Intent settingsActivity = new Intent(requireActivity(), SettingsActivity.class);
        startActivity(settingsActivity);
    }

    @SuppressLint("MissingPermission")
    private void showHelpActivity()
    {
        Intent helpActivity = new Intent(requireActivity(), HelpActivity.class);
        startActivity(helpActivity);
    }

    @SuppressLint("MissingPermission")
    private void showSearchContactsActivity()
    {
        Intent searchContactsActivity = new Intent(requireActivity(), SearchContactsActivity.class);
        startActivity(searchContactsActivity);
    }

    /**
     * Clears and rebuilds every column from contactGroups. Grid mode sets no column drag item, so
     * whole columns have a custom drag preview only in list mode.
     */
    private void setContactGroupsAsync()
    {
        // if mGridLayout is true - we use our grid item layout, else (when us checked list item menu) we use contact group column list item layout
        this.mGridLayout = getContactsLayoutSharedPreferences() == 2;

        // Cleared before the drag items are set and the columns added; otherwise the new columns
        // would be appended after the old ones.
        this.mBoardView.clearBoard();

        this.mBoardView.setCustomDragItem(mGridLayout ?
                new ContactDragGridItem(this.requireActivity(), R.layout.grid_item) :
                new ContactDragItem(this.requireActivity(), R.layout.contact_item_drag_view));

        this.mBoardView.setCustomColumnDragItem(mGridLayout ?
                null :
                new ContactGroupColumnDragItem(this.requireActivity(), R.layout.column_drag_layout));

        addColumnsAsync();
    }

    private void addColumnsAsync()
    {
        int index = 1;

        for (ContactGroup contactGroup : this.contactGroups)
        {
            showProgressIndicator();

            try
            {
                // execute(...).get() blocks the calling thread until the background query returns.
                // Columns are therefore added strictly one after another in contactGroups order,
                // and BoardView column indexes follow list order.
                List<Contact> contactList = new setColumnAsyncTask().execute(contactGroup).get();

                addColumnAsync(contactGroup, contactList);

                setEmptyGroupFooterInfo();

                setOnRecyclerViewScroll();

                hideProgressIndicator();

                // if current contacts count is greater than max user contacts count
                this.checkUserIsNotPremiumAndHaveUnlimitedContacts(contactList);

                // Overwritten for every group, so after the loop it holds the visible-contact
                // count of the last group loaded, not a total across groups. The drag items read
                // it at drag end to decide whether a non-premium user may move a contact.
                DragContactGroupsFragment.currentContactsCount = contactList.size();

                // index counts the groups handled so far, so the restore below is posted once,
                // after the last column has been added. Posting lets BoardView lay out the new
                // columns before their RecyclerViews are looked up.
                if (index == this.contactGroups.size())
                {
                    // restore last scroll position in contact groups
                    mBoardView.post(() ->
                    {
                        for (ContactGroup contactGroupItem : this.contactGroups)
                        {
                            // -1 because position column index In BoardView starts from 0
                            RecyclerView recyclerView = mBoardView.getRecyclerView(contactGroupItem.getPosition() - 1);
                            if (recyclerView.getLayoutManager() != null)
                            {
                                if (this.recyclerViewStateList != null)
                                {
                                    if (this.recyclerViewStateList.size() > 0)
                                    {
                                        try
                                        {
                                            // Saved states are read by group position minus 1,
                                            // while onPause stored them in contactGroups order.
                                            // They line up only while contactGroups is ordered by
                                            // position with positions running 1, 2, 3 without
                                            // gaps. A missing entry is logged and that column
                                            // keeps its default scroll.
                                            Parcelable parcelable = this.recyclerViewStateList.get(contactGroupItem.getPosition() - 1);
                                            recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
                                        }
                                        catch (IndexOutOfBoundsException e)
                                        {
                                            Log.d(TAG, e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                index++;
            }
            catch (ExecutionException | InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    // scroll contact groups to last viewed column position if contact was added
    private void addColumnsAfterContactInsertedAsync(int contactColumnId, long contactId)
    {
        // if mGridLayout is true - we use our grid item layout, else we use contact group column list item layout
        this.mGridLayout = getContactsLayoutSharedPreferences() == 2;

        this.mBoardView.clearBoard();

        this.mBoardView.setCustomDragItem(mGridLayout ?
                new ContactDragGridItem(this.requireActivity(), R.layout.grid_item) :
                new ContactDragItem(this.requireActivity(), R.layout.contact_item_drag_view));

        this.mBoardView.setCustomColumnDragItem(mGridLayout ?
                null :
                new ContactGroupColumnDragItem(this.requireActivity(), R.layout.column_drag_layout));

        int index = 1;

        for (ContactGroup contactGroup : this.contactGroups)
        {
            showProgressIndicator();

            try
            {
                List<Contact> contactList = new setColumnAsyncTask().execute(contactGroup).get();

                addColumnAsync(contactGroup, contactList);

                setEmptyGroupFooterInfo();

                setOnRecyclerViewScroll();

                hideProgressIndicator();

                // if current contacts count is greater than max user contacts count in input array
                this.checkUserIsNotPremiumAndHaveUnlimitedContacts(contactList);

                DragContactGroupsFragment.currentContactsCount = contactList.size();

                if (index == this.contactGroups.size())
                {
                    // restore last scroll position in contact groups
                    mBoardView.post(() ->
                    {
                        for (ContactGroup contactGroupItem : this.contactGroups)
                        {
                            // scroll contact groups to last viewed column position if contact was added
                            if (contactColumnId == contactGroupItem.getPosition() - 1)
                            {
                                scrollToInsertedContact(contactColumnId, contactId);
                                this.setContactInserted(false);
                            }
                            else // leave scroll position in the present column
                            {
                                // -1 because position column index In BoardView starts from 0
                                RecyclerView recyclerView = mBoardView.getRecyclerView(contactGroupItem.getPosition() - 1);
                                if (recyclerView.getLayoutManager() != null)
                                {
                                    if (this.recyclerViewStateList != null)
                                    {
                                        if (this.recyclerViewStateList.size() > 0)
                                        {
                                            try
                                            {
                                                Parcelable parcelable = this.recyclerViewStateList.get(contactGroupItem.getPosition() - 1);
                                                recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
                                            }
                                            catch (IndexOutOfBoundsException e)
                                            {
                                                Log.d(TAG, e.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                index++;
            }
            catch (ExecutionException | InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    // scroll contact groups to last viewed column position if contact was updated
    private void addColumnsAfterContactUpdatedAsync(int contactColumnId, long contactId)
    {
        // if mGridLayout is true - we use our grid item layout, else (when us checked list item menu) we use contact group column list item layout
        this.mGridLayout = getContactsLayoutSharedPreferences() == 2;

        this.mBoardView.clearBoard();

        this.mBoardView.setCustomDragItem(mGridLayout ?
                new ContactDragGridItem(this.requireActivity(), R.layout.grid_item) :
                new ContactDragItem(this.requireActivity(), R.layout.contact_item_drag_view));

        this.mBoardView.setCustomColumnDragItem(mGridLayout ?
                null :
                new ContactGroupColumnDragItem(this.requireActivity(), R.layout.column_drag_layout));

        int index = 1;

        for (ContactGroup contactGroup : this.contactGroups)
        {
            showProgressIndicator();

            try
            {
                List<Contact> contactList = new setColumnAsyncTask().execute(contactGroup).get();

                addColumnAsync(contactGroup, contactList);

                setEmptyGroupFooterInfo();

                setOnRecyclerViewScroll();

                hideProgressIndicator();

                // if current contacts count is greater than max user contacts count
                this.checkUserIsNotPremiumAndHaveUnlimitedContacts(contactList);

                DragContactGroupsFragment.currentContactsCount = contactList.size();

                if (index == this.contactGroups.size())
                {
                    // restore last scroll position in contact groups
                    mBoardView.post(() ->
                    {
                        for (ContactGroup contactGroupItem : this.contactGroups)
                        {
                            // scroll contact groups to last viewed column position if contact was updated
                            if (contactColumnId == contactGroupItem.getPosition() - 1)
                            {
                                scrollToContact(contactColumnId, contactId);
                                this.setContactUpdated(false);
                            }
                            else // leave scroll position in the present column
                            {
                                // -1 because position column index In BoardView starts from 0
                                RecyclerView recyclerView = mBoardView.getRecyclerView(contactGroupItem.getPosition() - 1);
                                try
                                {
                                    Parcelable parcelable = recyclerViewStateList.get(contactGroupItem.getPosition() - 1);
                                    recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
                                }
                                catch (IndexOutOfBoundsException e)
                                {
                                    Log.d(TAG, e.getMessage());
                                }
                            }
                        }
                    });
                }

                index++;

            }
            catch (ExecutionException | InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    // scroll contact groups to last viewed column position if contact was removed
    private void addColumnsAfterContactRemovedAsync(int contactColumnId, int position)
    {
        // if mGridLayout is true - we use our grid item layout, else (when us checked list item menu) we use contact group column list item layout
        this.mGridLayout = getContactsLayoutSharedPreferences() == 2;

        this.mBoardView.clearBoard();

        this.mBoardView.setCustomDragItem(mGridLayout ?
                new ContactDragGridItem(this.requireActivity(), R.layout.grid_item) :
                new ContactDragItem(this.requireActivity(), R.layout.contact_item_drag_view));

        this.mBoardView.setCustomColumnDragItem(mGridLayout ?
                null :
                new ContactGroupColumnDragItem(this.requireActivity(), R.layout.column_drag_layout));

        int index = 1;

        for (ContactGroup contactGroup : this.contactGroups)
        {
            showProgressIndicator();

            try
            {
                List<Contact> contactList = new setColumnAsyncTask().execute(contactGroup).get();

                addColumnAsync(contactGroup, contactList);

                setEmptyGroupFooterInfo();

                setOnRecyclerViewScroll();

                hideProgressIndicator();

                // if current contacts count is greater than max user contacts count
                this.checkUserIsNotPremiumAndHaveUnlimitedContacts(contactList);

                DragContactGroupsFragment.currentContactsCount = contactList.size();

                if (index == this.contactGroups.size())
                {
                    // restore last scroll position in contact groups
                    mBoardView.post(() ->
                    {
                        for (ContactGroup contactGroupItem : this.contactGroups)
                        {
                            // scroll contact groups to last viewed column position if contact was removed
                            if (contactColumnId == contactGroupItem.getPosition() - 1)
                            {
                                this.scrollToRemovedContact(contactColumnId, position);
                                this.setContactRemoved(false);
                            }
                            else // leave scroll position in the present column
                            {
                                // -1 because position column index In BoardView starts from 0
                                RecyclerView recyclerView = mBoardView.getRecyclerView(contactGroupItem.getPosition() - 1);
                                if (recyclerView.getLayoutManager() != null)
                                {
                                    if (this.recyclerViewStateList != null)
                                    {
                                        if (this.recyclerViewStateList.size() > 0)
                                        {
                                            try
                                            {
                                                Parcelable parcelable = this.recyclerViewStateList.get(contactGroupItem.getPosition() - 1);
                                                recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
                                            }
                                            catch (IndexOutOfBoundsException e)
                                            {
                                                Log.d(TAG, e.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                index++;
            }
            catch (ExecutionException | InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one BoardView column: the adapter, a header with name, count and info button, and an
     * empty-list footer whose visibility setEmptyGroupFooterInfo manages. GridLayoutManager
     * extends LinearLayoutManager, so both layouts fit the one variable.
     */
    private void addColumnAsync(ContactGroup contactGroup, List<Contact> contactList)
    {
        // if mGridLayout is true - we use our grid view item, else (when us checked list item menu) we use contact item view
        ContactsAdapter adapter = new ContactsAdapter(contactList, this,
                mGridLayout ?
                        R.layout.grid_item :
                        R.layout.contact_item_drag_view,
                R.id.item_layout, true);

        @SuppressLint("InflateParams") View header = View.inflate(this.requireActivity(), R.layout.column_header, null);
        TextView contactGroupName = header.findViewById(R.id.column_header_name);
        contactGroupName.setText(contactGroup.getTitle());
        TextView itemCount = header.findViewById(R.id.column_header_item_count);

        // The count shows only the visible contacts passed in, not every contact in the group.
        itemCount.setText(Integer.toString(contactList.size()));

        MaterialButton infoButton = header.findViewById(R.id.column_header_info_button);

        infoButton.setOnClickListener(view -> showContactGroupInfoDialog(contactGroup.getInfo()));

        // set empty view if we have no contact in contact group
        @SuppressLint("InflateParams") View item = View.inflate(this.requireActivity(), R.layout.empty_list, null);

        // set layout manager for our contact groups

        LinearLayoutManager layoutManager;

        layoutManager = mGridLayout ?
                new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_layout_span_count)) :
                new LinearLayoutManager(getContext());

        ColumnProperties.Builder columnPropertiesBuilder =
                ColumnProperties.Builder.newBuilder(adapter)
                        .setLayoutManager(layoutManager)
                        .setHasFixedItemSize(false)
                        .setColumnBackgroundColor(Color.TRANSPARENT)
                        .setItemsSectionBackgroundColor(Color.TRANSPARENT)
                        .setHeader(header)
                        .setFooter(item);

        View columnDragView = null;

        // if button dragAndDropColumns is true, then we drag and drop contact group columns
        if (this.isDragAndDropColumns())
        {
            columnPropertiesBuilder.setColumnDragView(null);
        }
        // else we drag and drop only contact items
        else
        {
            columnPropertiesBuilder.setColumnDragView(columnDragView);
        }

        ColumnProperties columnProperties = columnPropertiesBuilder.build();
        this.mBoardView.addColumn(columnProperties);
    }

    /**
     * The list passed in has already been filtered to visible contacts by setColumnAsyncTask. So
     * the size checked here counts only contacts that were visible when the group was loaded.
     */
    private void checkUserIsNotPremiumAndHaveUnlimitedContacts(List<Contact> contactList)
    {
        // if user is not premium version and have contacts more than max free version contact count, then set visible only max free version contacts
        int contactsSize = contactList.size();

        if (PremiumManager.getInstance().isUserNotPremiumAndHaveUnlimitedContacts(contactsSize))
        {
            this.setVisibleOnlyFreeVersionMaxContacts(contactList);
        }
    }

    /**
     * Keeps the first max-count contacts of the list visible and hides the rest. The list arrives
     * already sorted by the user's sort choice, so which contacts stay visible follows that order.
     * For example, with a limit of 10 and 13 contacts, indexes 0 to 9 stay visible and 10 to 12
     * are hidden.
     */
    private void setVisibleOnlyFreeVersionMaxContacts(List<Contact> contactList)
    {
        // get max free version contact count
        int freeVersionMaxContactsCount = PremiumManager.getInstance().getMaxContactsCount();

        if (contactList != null)
        {
            // check if list size is greater than max free version size
            if (contactList.size() > freeVersionMaxContactsCount)
            {
                // first we set false to all elements in array
                for (Contact contact : contactList)
                {
                    // Hides every contact first so the loop below only has to switch the kept ones
                    // back on.
                    contact.setVisible(false);
                }

                // second, we set true to max free version contact count to all the elements in the array from the first element to the maximum free version element in the array
                for (int i = 0; i < freeVersionMaxContactsCount; i++)
                {
                    Contact contact = contactList.get(i);
                    contact.setVisible(true);
                    contactList.set(i, contact);
                }

                for (Contact contact : contactList)
                {
                    // Notifications are cancelled before the UUID lists are set to null, because
                    // deleteAllExistingNotifications reads those lists to find the work to cancel.
                    if (!contact.isVisible())
                    {
                        // delete all existing notifications
                        this.deleteAllExistingNotifications(contact);
                        // set null value to contactReminderUuidList
                        contact.setContactReminderUuidList(null);
                        // set null value to birthdayReminderUuidList
                        contact.setBirthdayReminderUuidList(null);
                        // set null value to detectContactReminderUuid
                        contact.setDetectContactReminderUuid(null);
                    }

                    // then update contact data
                    ContactsService.UpdateContactAsyncTask updateContactAsyncTask = new ContactsService.UpdateContactAsyncTask(contact);
                    // Every contact in the list is written back, visible ones included, each on
                    // its own background task.
                    updateContactAsyncTask.execute();
                }
            }
        }
    }

    /**
     * Builds a new list holding only visible contacts, in the same order, and leaves the input
     * list as it was. An empty input gives an empty list.
     */
    private List<Contact> filterContactsByVisible(List<Contact> contactList)
    {
        List<Contact> filteredContactList = new ArrayList<>();

        for (Contact contact: contactList)
        {
            if (contact.isVisible())
            {
                filteredContactList.add(contact);
            }
        }

        return filteredContactList;
    }

    /**
     * Runs on the AsyncTask worker thread. The loaded group is kept in contactGroupWithContacts,
     * which is overwritten for each group. Its contacts list is sorted in place and that same list
     * is returned.
     */
    private List<Contact> getAllContactsAsync(int contactGroupID)
    {
        // get all contact group contacts with contact group id synchronously
        this.contactGroupWithContacts = this.contactGroupsPresenter.getContactGroupByIdWithContactsSync(contactGroupID);
        // get contact sort choice from shared preferences
        int contactSortChoice = this.getContactSortChoiceSharedPreferences();
        // The sort choice is stored starting at 1 by showContactSortDialog. 1 and any value
        // outside 2 to 6 fall to the default next-contact ascending order.
        switch (contactSortChoice)
        {
            // Contact sort order next contact descending
            case 2:
                sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(contactGroupWithContacts.contacts);
                break;
            // Contact sort order last contact ascending
            case 3:
                sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(contactGroupWithContacts.contacts);
                break;
            // Contact sort order last contact descending
            case 4:
                sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(contactGroupWithContacts.contacts);
                break;
            // Contact sort order name ascending
            case 5:
                sortContactByNameAscending(contactGroupWithContacts.contacts);
                break;
            // Contact sort order name descending
            case 6:
                sortContactByNameDescending(contactGroupWithContacts.contacts);
                break;
            // Contact sort order next contact ascending. default sort type
            default:
                sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(contactGroupWithContacts.contacts);
                break;
        }

        return contactGroupWithContacts.contacts;
    }

    /**
     * Rebuilds the whole board so the new column drag setting reaches every column.
     */
    private void turnOnColumnDragAndDrop()
    {
        this.setDragAndDropColumns(true);
        this.setContactGroupsAsync();
        this.showToast(this.getResources().getString(R.string.action_enable_drag_success_info));
    }

    private void turnOffColumnDragAndDrop()
    {
        this.setDragAndDropColumns(false);
        this.setContactGroupsAsync();
        this.showToast(this.getResources().getString(R.string.action_disable_drag_success_info));
    }

    /**
     * Shows the empty-list footer only on columns with no items, checking every column each time.
     */
    private void setEmptyGroupFooterInfo()
    {
        for (int i = 0; i < mBoardView.getColumnCount(); i++)
        {
            mBoardView.getFooterView(i).setVisibility(mBoardView.getItemCount(i) > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void showContactGroupInfoDialog(String contactGroupInfo)
    {
        MaterialAlertDialogBuilder contactGroupInfoDialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getResources().getString(R.string.contact_group_info_dialog_title))
                .setMessage(contactGroupInfo)
                .setPositiveButton(requireContext().getResources().getString(R.string.contact_group_info_dialog_positive_button_title), null);

        AlertDialog dialog = contactGroupInfoDialog.show();

        // The message view exists only after show(). Linkify then turns links, email addresses and
        // phone numbers in the group info into clickable spans.
        MaterialTextView textView = dialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setClickable(true);
            textView.setFocusable(true);

            Linkify.addLinks(textView, Linkify.ALL);
        }
    }

    private void sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(List<Contact> contacts)
    {
        ContactSortHelper.sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(contacts);
    }

    private void sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(List<Contact> contacts)
    {
        ContactSortHelper.sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(contacts);
    }

    private void sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(List<Contact> contacts)
    {
        ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(contacts);
    }

    private void sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(List<Contact> contacts)
    {
        ContactSortHelper.sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(contacts);
    }

    private void sortContactByNameAscending(List<Contact> contacts)
    {
        ContactSortHelper.sortContactByNameAscending(contacts);
    }

    private void sortContactByNameDescending(List<Contact> contacts)
    {
        ContactSortHelper.sortContactByNameDescending(contacts);
    }

    // get contact sort choice from shared preferences
    private int getContactSortChoiceSharedPreferences()
    {
        if (isAdded())
        {
            // getPreferences is scoped to the hosting activity, so this value is shared only with
            // code reading that activity's preferences.
            SharedPreferences preferences = requireActivity().getPreferences(MODE_PRIVATE);
            int defValue = getResources().getInteger(R.integer.contact_sort_shared_pref_default_key);
            return preferences.getInt(getString(R.string.contact_sort_shared_pref), defValue);
        }

        // Returned when the fragment is not attached, since getPreferences needs the activity; 1
        // is the next-contact ascending order.
        return 1;
    }

    // save contact sort choice to shared preferences
    private void saveContactSortChoiceSharedPreferences(int choice)
    {
        if (isAdded())
        {
            SharedPreferences sharedPref = requireActivity().getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(getString(R.string.contact_sort_shared_pref), choice);
            editor.apply();
        }
    }

    /**
     * Any exception is dropped. requireContext throws IllegalStateException when the fragment is
     * detached, so a late toast is skipped instead of crashing.
     */
    @Override
    public void showToast(@NonNull String message)
    {
        try
        {
            Toast toast = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Exception ignored)
        {

        }
    }

    // get current position of view pager (column position of BoardView column)
    @Override
    public int getCurrentViewPagerItem()
    {
        // get BoardView column position
        return this.mBoardView != null ? mBoardView.getFocusedColumn() : -1;
    }

    /**
     * Only records the change; the board is rebuilt and scrolled on the next onResume. Group
     * positions start at 1 while BoardView columns start at 0, so position 3 becomes column 2.
     */
    @Override
    public void contactInserted(ContactGroup contactGroup, long contactId)
    {
        this.setContactInserted(true);
        this.contactInsertedColumnId = contactGroup.getPosition() - 1;
        this.contactInsertedId = contactId;
    }

    /**
     * The first post waits for the rebuilt board to lay out so the column exists. The inner post
     * waits for that column's RecyclerView so the adapter position can be scrolled to. A contact
     * id of 0 means none was recorded, and only the column is scrolled.
     */
    private void scrollToContact(int id, long contactId)
    {
        // scroll to updated contact
        mBoardView.post(() ->
        {
            this.mBoardView.scrollToColumn(id, true);
            // scroll RecyclerView to updated contact position
            if (mBoardView != null)
            {
                if (contactId != 0)
                {
                    DragItemAdapter dragItemAdapter = this.mBoardView.getAdapter(id);
                    int positionForItemId = dragItemAdapter.getPositionForItemId(contactId);
                    RecyclerView recyclerView = this.mBoardView.getRecyclerView(id);
                    try
                    {
                        recyclerView.post(() ->
                        {
                            Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionForItemId);
                            dragItemAdapter.notifyDataSetChanged();
                        });
                    }
                    catch (Exception ignored)
                    {

                    }
                }
            }
        });
    }

    /**
     * Same two-step scroll as scrollToContact, used after a contact has been added.
     */
    private void scrollToInsertedContact(int id, long contactId)
    {
        // scroll to added contact
        mBoardView.post(() ->
        {
            this.mBoardView.scrollToColumn(id, true);
            // scroll RecyclerView to added contact position
            if (mBoardView != null)
            {
                if (contactId != 0)
                {
                    DragItemAdapter dragItemAdapter = this.mBoardView.getAdapter(id);
                    int positionForItemId = dragItemAdapter.getPositionForItemId(contactId);
                    RecyclerView recyclerView = this.mBoardView.getRecyclerView(id);
                    try
                    {
                        recyclerView.post(() ->
                        {
                            Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionForItemId);
                            dragItemAdapter.notifyDataSetChanged();
                        });
                    }
                    catch (Exception ignored)
                    {

                    }
                }
            }
        });
    }

    /**
     * There is no id to look up after a removal, so the stored row position is used as is. It now
     * points at whichever contact moved into that row.
     */
    private void scrollToRemovedContact(int id, int position)
    {
        // scroll to removed contact position
        mBoardView.post(() ->
        {
            this.mBoardView.scrollToColumn(id, true);
            // scroll RecyclerView to removed contact position
            if (mBoardView != null)
            {
                DragItemAdapter dragItemAdapter = this.mBoardView.getAdapter(id);
                RecyclerView recyclerView = this.mBoardView.getRecyclerView(id);
                try
                {
                    recyclerView.post(() ->
                    {
                        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(position);
                        dragItemAdapter.notifyDataSetChanged();
                    });
                }
                catch (Exception ignored)
                {

                }
            }
        });
    }

    /**
     * Unlike insert and edit, the board is rebuilt right away. If no group matches the contact's
     * group id, contactRemovedColumnId keeps its earlier value. The removed flag is cleared inside
     * the posted restore only when a column matches that index.
     */
    @Override
    public void contactRemoved(Contact contact, int position)
    {
        this.setContactRemoved(true);
        this.contactRemovedPosition = position;
        for (ContactGroup contactGroup : this.contactGroups)
        {
            if (contact.getContactGroupId() == contactGroup.getId())
            {
                this.contactRemovedColumnId = contactGroup.getPosition() - 1;
                break;
            }
        }
        // scroll to removed contact position
        this.addColumnsAfterContactRemovedAsync(contactRemovedColumnId, contactRemovedPosition);
    }

    /**
     * Recorded here like an insert and applied on the next onResume.
     */
    @Override
    public void contactEdited(ContactGroup contactGroup, long contactId)
    {
        this.setContactUpdated(true);
        this.contactUpdatedColumnId = contactGroup.getPosition() - 1;
        this.contactUpdatedId = contactId;
    }

    public void contactGroupRemoved()
    {
        // update all contact groups
        this.contactGroups = this.contactGroupsPresenter.getAllContactGroups();
        // we refresh contact groups
        this.setContactGroupsAsync();
    }

    /**
     * Only the focused column gets the listener. Scrolling up shows the FAB and scrolling down
     * hides it; a dy of 0 leaves it as it is.
     */
    private void setOnRecyclerViewScroll()
    {
        // set on scroll listener to the BoardView current column (focused column from swipe gesture)
        RecyclerView recyclerView = mBoardView.getRecyclerView(mBoardView.getFocusedColumn());
        if (recyclerView != null)
        {
            if (fabScrollListener == null)
            {
                fabScrollListener = new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
                    {
                        FloatingActionButton floatingActionButton = MainActivity.getMainActivity().getFAB();
                        // scroll up
                        if (dy < 0)
                        {
                            if (!floatingActionButton.isShown())
                            {
                                floatingActionButton.show();
                            }
                        }
                        else if (dy > 0) // scroll down
                        {
                            if (floatingActionButton.isShown())
                            {
                                floatingActionButton.hide();
                            }
                        }
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
                    {
                        super.onScrollStateChanged(recyclerView, newState);
                    }
                };
            }
            recyclerView.removeOnScrollListener(fabScrollListener);
            recyclerView.addOnScrollListener(fabScrollListener);
        }
    }

    @Override
    public void onContactClick(Contact contact, int position)
    {
        this.showContactDetailsActivity(contact, position);
    }

    @Override
    public void onEditContactClick(Contact contact, int position)
    {
        this.showEditContactActivity(contact);
    }

    @Override
    public void onRemoveContactClick(Contact contact, int position)
    {
        this.showRemoveContactConfirmationDialog(contact, position);
    }

    @Override
    public void onGetInTouchButtonClick(Contact contact, int position)
    {
        // set data to presenter
        GetInTouchPresenter.getInstance().setContact(contact);
        // show get in touch fragment
        GetInTouchFragment getInTouchFragment = new GetInTouchFragment(null, null, null);
        // The contact is handed over through the GetInTouchPresenter singleton, not fragment
        // arguments, so it is set before the fragment is added.
        FragmentTransaction fragmentTransaction = this.requireActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(getInTouchFragment, "GetInTouchFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onLogContactButtonClick(Contact contact, int position)
    {
        this.showLogContactActivity(contact);
    }

    @Override
    public void onTouchContact(Contact contact)
    {
        this.setCurrentTouchContact(contact);
    }

    /**
     * Set on each touch and read when a drag ends. It keeps the last touched contact until another
     * touch replaces it.
     */
    public Contact getCurrentTouchContact()
    {
        return currentTouchContact;
    }

    // set current touched contact (in case when user moved contact to another contact group for update contact group id)
    public void setCurrentTouchContact(Contact currentTouchContact)
    {
        this.currentTouchContact = currentTouchContact;
    }

    @SuppressLint("MissingPermission")
    private void showContactDetailsActivity(Contact currentTouchContact, int position)
    {
        // The contact reaches the details screen through the ContactDetailsPresenter singleton;
        // only the name travels in the intent, as the title extra. The row position is stored on
        // the contact first.
        ContactDetailsInterface.Presenter contactDetailsPresenter = ContactDetailsPresenter.getInstance();

        currentTouchContact.setPosition(position);

        String contactName = currentTouchContact.getName();

        // instantiate intent to call activity
        Intent intent = new Intent(requireContext(), ContactDetailsActivity.class);

        // put extra in intent for contact name of details
        intent.putExtra(getResources().getString(R.string.activity_contact_details_title_extra), contactName);

        // set current touch contact data to ContactDetailsPresenter
        contactDetailsPresenter.setContactForDetails(currentTouchContact);

        // launch contact details activity
        startActivity(intent);
    }

    @SuppressLint("MissingPermission")
    private void showEditContactActivity(Contact currentTouchContact)
    {
        // set current touch contact for edit
        EditContactPresenter editContactPresenter = EditContactPresenter.getInstance();
        // The edit screen reads the contact from the presenter set here, so this must happen
        // before startActivity.
        editContactPresenter.setContactForEdit(currentTouchContact);

        // instantiate intent to call activity
        Intent intent = new Intent(requireContext(), EditContactActivity.class);

        // launch edit contact activity
        startActivity(intent);
    }

    private void showRemoveContactConfirmationDialog(Contact currentTouchContact, int position)
    {
        @SuppressLint("NewApi") MaterialAlertDialogBuilder removeContactConfirmationDialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_title))
                .setMessage(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_message))
                .setPositiveButton(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_positive_button_title), (dialog, which) ->
                {
                    // Scheduled work is cancelled while the contact still holds its UUID lists,
                    // before the presenter deletes it.
                    deleteAllExistingNotifications(currentTouchContact);
                    contactGroupsPresenter.deleteOneContactFromContactGroups(currentTouchContact, position);
                })
                .setNegativeButton(requireContext().getResources().getString(R.string.remove_contact_confirmation_dialog_negative_button_title), null);

        removeContactConfirmationDialog.show();
    }

    /**
     * The stored choice starts at 1 while the dialog list starts at 0, so the dialog checks choice
     * minus 1 and the positive button adds 1 back. For example, the third entry has index 2 and is
     * stored as 3, which sorts by last contact ascending.
     */
    private void showContactSortDialog()
    {
        // get contact sort options string array
        String[] contactSortArray = requireContext().getResources().getStringArray(R.array.contact_sort_array);

        // get contact sort choice shared preferences
        int sharedPrefsContactSortChoice = this.getContactSortChoiceSharedPreferences();

        MaterialAlertDialogBuilder contactSortDialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireContext().getResources().getString(R.string.contact_sort_dialog_title))
                .setPositiveButton(requireContext().getResources().getString(R.string.contact_sort_dialog_positive_button_title), (dialog, which) ->
                {
                    // get contact sort choice which checked marked in list
                    ListView listView = ((AlertDialog) dialog).getListView();
                    // getCheckedItemPosition returns -1 when nothing is checked; then nothing is
                    // saved and the board is not reloaded.
                    int choicePosition = listView.getCheckedItemPosition();
                    // a choice is checked - we put it to shared prefs and save it
                    if (choicePosition != -1)
                    {
                        choicePosition += 1;
                        // save choice to preferences
                        this.saveContactSortChoiceSharedPreferences(choicePosition);

                        // reload contact groups with the new sort order
                        this.sortContacts();
                    }
                })
                .setNegativeButton(requireContext().getResources().getString(R.string.contact_sort_dialog_negative_button_title), null)
                .setSingleChoiceItems(contactSortArray, sharedPrefsContactSortChoice - 1, null);
        contactSortDialog.show();
    }

    // sort naturally contact groups and contact in this contact groups after sort type changed based on choice from shared preferences
    private void sortContacts()
    {
        this.setContactGroupsAsync();
    }

    /**
     * Layout choice: 2 means grid, anything else means list. When the fragment is not attached it
     * returns 1, so the board falls back to the list layout.
     */
    private int getContactsLayoutSharedPreferences()
    {
        if (isAdded())
        {
            SharedPreferences preferences = requireActivity().getPreferences(MODE_PRIVATE);
            int defValue = getResources().getInteger(R.integer.contact_sort_shared_pref_default_key);
            return preferences.getInt(getString(R.string.contacts_layout_shared_pref), defValue);
        }

        return 1;
    }

    /**
     * apply writes to disk in the background but updates the in-memory values at once. The rebuild
     * that follows reads the new layout straight away.
     */
    private void saveContactsLayoutSharedPreferences(int choice)
    {
        if (isAdded())
        {
            SharedPreferences sharedPref = requireActivity().getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(getString(R.string.contacts_layout_shared_pref), choice);
            editor.apply();
        }
    }

    @SuppressLint("MissingPermission")
    private void showLogContactActivity(Contact currentTouchContact)
    {
        // set current touch contact for log
        LogContactPresenter logContactPresenter = LogContactPresenter.getInstance();
        // The log screen reads the contact from the presenter, so it is set before the activity
        // starts.
        logContactPresenter.setContactForLog(currentTouchContact);

        // instantiate intent to start activity
        Intent logContactActivity = new Intent(requireContext(), LogContactActivity.class);

        // launch log contact activity
        startActivity(logContactActivity);
    }

    /**
     * Called by the drag items when a drag ends. The drop target is the column whose adapter now
     * holds the contact: its index plus 1 is matched against group positions, so column 0 maps to the group
     * at position 1. Nothing is saved when the contact lands in its own group, but the empty-group
     * footers are refreshed either way.
     */
    public void updateContactGroupId()
    {
        Contact contact = this.getCurrentTouchContact();

        if (contact != null)
        {
            long oldContactGroupId = contact.getContactGroupId();
            // new contact group id - we get the drop column +1 because of we started count from One not from Zero
            int newContactGroupId = this.getDropColumn(contact) + 1;
            for (ContactGroup contactGroup : this.contactGroups)
            {
                if (contactGroup.getPosition() == newContactGroupId)
                {
                    // update contact when contact is moved to other contact group than current
                    if (oldContactGroupId != contactGroup.getId())
                    {
                        this.saveContactNextContactDate(contact, contactGroup.getId());
                    }
                    // set empty group footer info
                    this.setEmptyGroupFooterInfo();
                }
            }
        }
    }

    private int getDropColumn(Contact contact)
    {
        for (int i = 0; i < mBoardView.getColumnCount(); i++)
        {
            if (mBoardView.getAdapter(i).getPositionForItemId(contact.getContactId()) != -1)
            {
                return i;
            }
        }
        return this.getCurrentViewPagerItem();
    }

    private void saveContactNewGroupIdToDB(Contact contact, int newContactGroupId)
    {
        this.contactGroupsPresenter.updateContactGroupId(contact, newContactGroupId);
    }

    /**
     * Moves a contact's reminder settings to match the target group, then saves the new group id
     * and reschedules notifications. The old group is found from contact.getContactGroupId()
     * before saveContactNewGroupIdToDB runs at the end. So every branch below compares the group
     * the contact is leaving with the group it is entering.
     */
    private void saveContactNextContactDate(Contact contact, int newContactGroupId)
    {
        // get present contact group
        ContactGroup presentContactGroup = ContactDetailsPresenter.getInstance().getOneContactGroupById(contact.getContactGroupId());
        // get new contact group
        ContactGroup newContactGroup = ContactDetailsPresenter.getInstance().getOneContactGroupById(newContactGroupId);
        // get contact group with present contact group reminder
        ReminderWithContactGroup presentContactGroupReminder = this.contactGroupsPresenter.getContactGroupByIdWithReminder((int) presentContactGroup.getReminderId());
        // get contact group with new contact group reminder
        ReminderWithContactGroup newContactGroupReminder = this.contactGroupsPresenter.getContactGroupByIdWithReminder((int) newContactGroup.getReminderId());

        // if new contact group has no reminder
        if (newContactGroupReminder == null || newContactGroupReminder.reminder == null)
        {
            // we set the contact as no reminder
            contact.setReminder(false);
            // we set contact`s next contact date to null
            contact.setNextContactDate(null);
            // set next contact time to Midnight
            contact.setNextContactTime(0);
            // we update contact data
            this.contactGroupsPresenter.updateContact(contact);
        }
        // else if present contact group has no reminder, but new group has
        else if ((newContactGroupReminder != null && newContactGroupReminder.reminder != null) && (presentContactGroupReminder == null || presentContactGroupReminder.reminder == null))
        {
            // Reached when the target group has a reminder and the old group had none, so the
            // contact gains a reminder and a fresh date. Interval, day randomness, time and time
            // randomness all come from the target group's reminder.
            int newContactGroupReminderInterval = newContactGroupReminder.reminder.getIntervalInDays();
            int newContactGroupReminderDayRandomness = newContactGroupReminder.reminder.getDayRandomness();
            long reminderTimeMilliseconds = newContactGroupReminder.reminder.getTime();
            int reminderTimeRandomness = newContactGroupReminder.reminder.getTimeRandomness();
            long nextContactTime = this.getNextTime(reminderTimeMilliseconds, reminderTimeRandomness);
            // calculate next contact interval
            int randomNextInterval = ContactDatesHelper.getRandomNextInterval(newContactGroupReminderInterval, newContactGroupReminderDayRandomness);
            // get the next day with added new interval
            long nextInterval = ContactDatesHelper.getNextDayIntervalMilliseconds(randomNextInterval);
            // todayInUtcMilliseconds gives the start of today in UTC, so the next date is that
            // midnight plus the helper's interval. For example, if the helper yields 3 days
            // (259,200,000 ms), the date lands three days after today's UTC midnight. The time of
            // day is kept separately in nextContactTime.
            long today = MaterialDatePicker.todayInUtcMilliseconds();
            // calculate next contact date for New contact group and set it as next contact date for contact`s
            long contactNextContactDate = today + nextInterval;
            // we set the contact as reminder
            contact.setReminder(true);
            // we set new next contact date
            contact.setNextContactDate(Converters.fromTimestamp(contactNextContactDate));
            // set next contact time from contact new group reminder time
            contact.setNextContactTime(nextContactTime);
            // we update contact data
            this.contactGroupsPresenter.updateContact(contact);
        }
        // both present and new contact groups have reminder
        else if ((presentContactGroupReminder != null && presentContactGroupReminder.reminder != null) && (newContactGroupReminder != null && newContactGroupReminder.reminder != null))
        {
            // update contact reminder if it not has next contact date or it has next contact date, bat time it has not next contact time (equal (-1) after user choice time type and disabled contact notification after user choice time type )
            // this case logic is used for moving the contact in/to from contact group from/in which there was a user contact date choice
            if (contact.isReminder() && (contact.getNextContactDate() == null || contact.getNextContactTime() < 0))
            {
                // Both groups have reminders. The date is recalculated only for a reminder contact
                // whose date is missing or whose time is negative. Any other contact keeps its
                // existing next contact date and time; only its group id and notifications change
                // below.
                int newContactGroupReminderInterval = newContactGroupReminder.reminder.getIntervalInDays();
                int newContactGroupReminderDayRandomness = newContactGroupReminder.reminder.getDayRandomness();
                long reminderTimeMilliseconds = newContactGroupReminder.reminder.getTime();
                int reminderTimeRandomness = newContactGroupReminder.reminder.getTimeRandomness();
                long nextContactTime = this.getNextTime(reminderTimeMilliseconds, reminderTimeRandomness);
                // calculate next contact interval
                int randomNextInterval = ContactDatesHelper.getRandomNextInterval(newContactGroupReminderInterval, newContactGroupReminderDayRandomness);
                // get the next day with added new interval
                long nextInterval = ContactDatesHelper.getNextDayIntervalMilliseconds(randomNextInterval);
                // Same date arithmetic as in the branch above, applied only to contacts that had
                // no usable date or time.
                long today = MaterialDatePicker.todayInUtcMilliseconds();
                // calculate next contact date for New contact group and set it as next contact date for contact`s
                long contactNextContactDate = today + nextInterval;
                // we set the new next contact date
                contact.setNextContactDate(Converters.fromTimestamp(contactNextContactDate));
                // set next contact time from contact new group reminder time
                contact.setNextContactTime(nextContactTime);
                // we update contact data
                this.contactGroupsPresenter.updateContact(contact);
            }
        }

        // set new contact group id for contact
        this.saveContactNewGroupIdToDB(contact, newContactGroupId);
        // we set notifications for contact after contact moved to another contact group depends of new contact group reminder data
        this.setNotifications(contact);
    }

    /**
     * Rebuilds the contact's scheduled work from its current reminder state. Existing work is
     * cancelled first because the UUID lists are overwritten below. Without that, the old work
     * would stay scheduled with no stored id left to cancel it.
     */
    private void setNotifications(Contact contact)
    {
        // delete all existing notifications
        this.deleteAllExistingNotifications(contact);

        // if this contact is reminder
        if (contact.isReminder())
        {
            // we set scheduled contact notifications
            setScheduledNotification(contact, contact.getContactId());
            // if contact has date of birth
            if (contact.getDateOfBirth() != null)
            {
                // we set scheduled birthday notification
                this.setScheduledNotificationBirthday(contact, contact.getContactId());
            }
            else // else, when contact without birthday
            {
                // we set null value to birthdayReminderUuidList
                contact.setBirthdayReminderUuidList(null);
            }
        }
        else // we update contact without contactReminderUuidList and birthdayReminderUuidList
        {
            // we set null value to contactReminderUuidList
            contact.setContactReminderUuidList(null);
            // we set null value to birthdayReminderUuidList
            contact.setBirthdayReminderUuidList(null);
        }

        // we update contact in database
        this.contactGroupsPresenter.updateContact(contact);
    }

    /**
     * Reads both UUID lists as they stand, so callers that clear the lists must call this first.
     * Null and empty lists are skipped. Each stored string goes through UUID.fromString, which
     * throws IllegalArgumentException for a string not in UUID form.
     */
    private void deleteAllExistingNotifications(Contact contact)
    {
        ArrayList<String> contactReminderUuidList = contact.getContactReminderUuidList();
        ArrayList<String> birthdayReminderUuidList = contact.getBirthdayReminderUuidList();
        // if contactReminderUuidList is not null and or not empty we cancel all existing notifications
        if (contactReminderUuidList != null && contactReminderUuidList.size() > 0)
        {
            for (String deleteWorkId : contactReminderUuidList)
            {
                NotificationsPresenter.getInstance().cancelWorkById(UUID.fromString(deleteWorkId));
            }
        }
        // if birthdayReminderUuidList is not null and or not empty we cancel all existing notifications
        if (birthdayReminderUuidList != null && birthdayReminderUuidList.size() > 0)
        {
            for (String deleteWorkId : birthdayReminderUuidList)
            {
                NotificationsPresenter.getInstance().cancelWorkById(UUID.fromString(deleteWorkId));
            }
        }
    }

    /**
     * timeDifference is used as the delay before the notification fires. The contact reminder list
     * is replaced with a single new UUID, so any earlier ids must already have been cancelled by
     * the caller.
     */
    private void setScheduledNotification(Contact contact, Long contactId)
    {
        // get difference between today and contact next contact date (milliseconds) - is delay time before notification
        long timeDifference = contact.getDifferenceBetweenTodayNextContactDateTime();

        // set contact id, then we can get it in work when a notification is made
        // we set contact id, because it need when user push to "snooze" button on notification - for this case user can't get in touch with contact :)
        contact.setContactId(contactId);

        // schedule one time notification
        UUID uuid = NotificationsPresenter.getInstance().scheduleOneTimeNotification(timeDifference, contact, NotificationType.CONTACT_REMINDER);

        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(uuid.toString());

        // set notification work uuid to contact work uuid list
        contact.setContactReminderUuidList(uuidList);

        // we update contact in database
        ContactGroupsPresenter.getInstance().updateContact(contact);
    }

    /**
     * Schedules one work item per entry the contact returns and stores all their UUIDs together.
     * An empty list of differences stores an empty, non-null list.
     */
    private void setScheduledNotificationBirthday(Contact contact, Long contactId)
    {
        ArrayList<String> contactBirthdayUuidsList = new ArrayList<>();

        List<Long> differenceBetweenTodayNextBirthday = contact.getDifferenceBetweenTodayNextBirthday();

        // we set contact id, because it need when user push to "snooze" button on notification - for this case system calling not work
        contact.setContactId(contactId);

        for (Long timeDifference : differenceBetweenTodayNextBirthday)
        {
            // we schedule one time notification birthday
            UUID uuid = NotificationsPresenter.getInstance().scheduleOneTimeNotification(timeDifference, contact, NotificationType.BIRTHDAY_REMINDER);
            // we add uuid to array
            contactBirthdayUuidsList.add(uuid.toString());
        }

        // set notification work uuid to contact work uuid list
        contact.setBirthdayReminderUuidList(contactBirthdayUuidsList);

        // we update contact in database
        ContactGroupsPresenter.getInstance().updateContact(contact);
    }

    private long getNextTime(long user_contact_time, int contact_time_randomness)
    {
        // We get a random time to contact
        return ContactDatesHelper.getRandomNextTime(user_contact_time, contact_time_randomness);
    }

    public boolean isDragAndDropColumns()
    {
        return dragAndDropColumns;
    }

    public void setDragAndDropColumns(boolean dragAndDropColumns)
    {
        this.dragAndDropColumns = dragAndDropColumns;
    }

    public boolean isContactInserted()
    {
        return contactInserted;
    }

    public void setContactInserted(boolean contactInserted)
    {
        this.contactInserted = contactInserted;
    }

    // show circular progress indicator
    private void showProgressIndicator()
    {
        this.circularProgressIndicator.show();
    }

    // hide circular progress indicator
    private void hideProgressIndicator()
    {
        this.circularProgressIndicator.hide();
    }

    public boolean isContactUpdated()
    {
        return contactUpdated;
    }

    public void setContactUpdated(boolean contactUpdated)
    {
        this.contactUpdated = contactUpdated;
    }

    public boolean isContactRemoved()
    {
        return contactRemoved;
    }

    public void setContactRemoved(boolean contactRemoved)
    {
        this.contactRemoved = contactRemoved;
    }

    /**
     * Drag preview for grid mode. At drag end, a premium user's move updates the contact's group.
     * A non-premium user with currentContactsCount at or above the free maximum gets the premium
     * snackbar. A non-premium user below the maximum gets neither, and the stored group is left as
     * it was.
     */
    private static class ContactDragGridItem extends DragItem
    {

        Context context;

        public ContactDragGridItem(Context context, int layoutId)
        {
            super(context, layoutId);
            this.context = context;
        }

        @Override
        public void onBindDragView(View clickedView, View dragView)
        {
            ShapeableImageView clickedViewShapeableImageView = clickedView.findViewById(R.id.contact_item_initials_imageImageView);
            try
            {
                // The cast throws ClassCastException when the avatar is not a bitmap, which sends
                // the preview to the fallback icon below. A null drawable leaves the preview image
                // unchanged.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) clickedViewShapeableImageView.getDrawable();
                if (bitmapDrawable != null)
                {
                    Bitmap clickedViewBitmap = bitmapDrawable.getBitmap();
                    ((ShapeableImageView) dragView.findViewById(R.id.contact_item_initials_imageImageView)).setImageBitmap(clickedViewBitmap);
                    ((ShapeableImageView) dragView.findViewById(R.id.contact_item_initials_imageImageView)).setImageTintMode(null);
                    ((ShapeableImageView) dragView.findViewById(R.id.contact_item_initials_imageImageView)).setColorFilter(null);
                }
            }
            catch (ClassCastException e)
            {
                // set secondary color and app icon
                TypedValue typedValue = new TypedValue();
                // With resolveRefs true, the resolved secondary color is left in data. It is then
                // applied with MULTIPLY over the fallback icon.
                context.getTheme().resolveAttribute(R.attr.colorSecondary, typedValue, true);
                @ColorInt int colorSecondary = typedValue.data;

                // set secondary color to icon
                ((ShapeableImageView) dragView.findViewById(R.id.contact_item_initials_imageImageView)).setImageResource(R.drawable.ic_baseline_account_circle_24);
                ((ShapeableImageView) dragView.findViewById(R.id.contact_item_initials_imageImageView)).setImageTintMode(null);
                ((ShapeableImageView) dragView.findViewById(R.id.contact_item_initials_imageImageView)).setColorFilter(colorSecondary, PorterDuff.Mode.MULTIPLY);

                e.printStackTrace();
            }
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView)
        {
            super.onMeasureDragView(clickedView, dragView);
        }

        @Override
        public void onStartDragAnimation(View dragView)
        {
            super.onStartDragAnimation(dragView);
            ((TextView) dragView.findViewById(R.id.contact_item_details_contact_nameTextView)).setVisibility(View.VISIBLE);
            ((MaterialButton) dragView.findViewById(R.id.call_button)).setVisibility(View.INVISIBLE);
            ((MaterialButton) dragView.findViewById(R.id.log_contact_button)).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onEndDragAnimation(View dragView)
        {
            super.onEndDragAnimation(dragView);
            ((MaterialButton) dragView.findViewById(R.id.call_button)).setVisibility(View.VISIBLE);
            ((MaterialButton) dragView.findViewById(R.id.log_contact_button)).setVisibility(View.VISIBLE);

            // if user is premium user can swap contacts in contact group columns
            if (PremiumManager.getInstance().isPremiumUser())
            {
                Contact currentContact = DragContactGroupsFragment.getInstance().getCurrentTouchContact();
                if (currentContact != null)
                {
                    // get current view pager item
                    DragContactGroupsFragment.getInstance().updateContactGroupId();
                }
            }
            // else we show not premium user functionality info message under screen bottom
            else if (!PremiumManager.getInstance().isPremiumUser() && (DragContactGroupsFragment.currentContactsCount >= PremiumManager.getInstance().getMaxContactsCount()))
            {
                PremiumManager.getInstance().showFunctionalitySwapContactsIsForPremiumUserUnder10ContactsSnackbar(DragContactGroupsFragment.getInstance().requireActivity());
            }
        }
    }

    /**
     * Drag preview for list mode; it copies the row text onto a card sized to the row. At drag
     * end, a premium user, or a non-premium user with at most the free maximum, moves the contact.
     * Above the maximum, only the snackbar is shown.
     */
    private static class ContactDragItem extends DragItem
    {

        ContactDragItem(Context context, int layoutId)
        {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(@NonNull View clickedView, View dragView)
        {
            CharSequence contactFullName = ((TextView) clickedView.findViewById(R.id.contact_item_details_contact_nameTextView)).getText();
            CharSequence lastContactDate = ((TextView) clickedView.findViewById(R.id.contact_item_details_last_contactTextView)).getText();
            CharSequence nextContactDate = ((TextView) clickedView.findViewById(R.id.contact_item_details_next_contactTextView)).getText();
            ((TextView) dragView.findViewById(R.id.contact_item_details_contact_nameTextView)).setText(contactFullName);
            ((TextView) dragView.findViewById(R.id.contact_item_details_last_contactTextView)).setText(lastContactDate);
            ((TextView) dragView.findViewById(R.id.contact_item_details_next_contactTextView)).setText(nextContactDate);
            CardView dragCard = dragView.findViewById(R.id.card);
            CardView clickedCard = clickedView.findViewById(R.id.card);

            // The maximum elevation matches the 40 that the start animation raises the card to.
            dragCard.setMaxCardElevation(40);
            dragCard.setCardElevation(clickedCard.getCardElevation());
            dragCard.setForeground(ContextCompat.getDrawable(clickedView.getContext(), R.drawable.card_view_drag_foreground));
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView)
        {
            CardView dragCard = dragView.findViewById(R.id.card);
            CardView clickedCard = clickedView.findViewById(R.id.card);
            // Sizes the drag card to the row plus the difference in padding. For example, a 300 by
            // 120 row where the drag card has 8 px left and right padding against 4 px on the row
            // gives widthDiff 8 and a width of 308.
            int widthDiff = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft() + dragCard.getPaddingRight() - clickedCard.getPaddingRight();
            int heightDiff = dragCard.getPaddingTop() - clickedCard.getPaddingTop() + dragCard.getPaddingBottom() - clickedCard.getPaddingBottom();
            int width = clickedView.getMeasuredWidth() + widthDiff;
            int height = clickedView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            // EXACTLY specs force the drag view to that size instead of letting it measure its own
            // content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }

        @Override
        public void onStartDragAnimation(@NonNull View dragView)
        {
            super.onStartDragAnimation(dragView);
            CardView dragCard = dragView.findViewById(R.id.card);
            // ObjectAnimator resolves "CardElevation" to setCardElevation by reflection, so the
            // name must match that setter. The card rises to 40 over 250 ms, and the end animation
            // lowers it to 6.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 40);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(@NonNull View dragView)
        {
            CardView dragCard = dragView.findViewById(R.id.card);
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 6);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();

            // if user is premium user can swap contacts in contact group columns
            if (PremiumManager.getInstance().isPremiumUser())
            {
                Contact currentContact = DragContactGroupsFragment.getInstance().getCurrentTouchContact();
                if (currentContact != null)
                {
                    // get current view pager item
                    DragContactGroupsFragment.getInstance().updateContactGroupId();
                }
            }
            //  if user is not premium user and has not more than max contacts count then can swap contacts in contact group columns
            else if (!PremiumManager.getInstance().isPremiumUser() && (DragContactGroupsFragment.currentContactsCount <= PremiumManager.getInstance().getMaxContactsCount()))
            {
                Contact currentContact = DragContactGroupsFragment.getInstance().getCurrentTouchContact();
                if (currentContact != null)
                {
                    // get current view pager item
                    DragContactGroupsFragment.getInstance().updateContactGroupId();
                }
            }
            // else we show not premium user functionality info message under screen bottom
            else if (!PremiumManager.getInstance().isPremiumUser() && (DragContactGroupsFragment.currentContactsCount > PremiumManager.getInstance().getMaxContactsCount()))
            {
                PremiumManager.getInstance().showFunctionalitySwapContactsIsForPremiumUserUnder10ContactsSnackbar(DragContactGroupsFragment.getInstance().requireActivity());
            }
        }
    }

    /**
     * Column drag preview for list mode. It relies on the column view being a LinearLayout with
     * the header as child 0 and the RecyclerView as child 1; any other layout makes the casts
     * throw.
     */
    private static class ContactGroupColumnDragItem extends DragItem
    {
        ContactGroupColumnDragItem(Context context, int layoutId)
        {
            super(context, layoutId);
            // The column preview is not moved under the finger when the drag starts.
            setSnapToTouch(false);
        }

        @Override
        public void onBindDragView(@NonNull View clickedView, View dragView)
        {
            LinearLayout mainLinearLayout = (LinearLayout) clickedView;
            View contactGroupHeaderLayout = mainLinearLayout.getChildAt(0);
            RecyclerView recyclerView = (RecyclerView) mainLinearLayout.getChildAt(1);

            // get drag view child views
            View dragHeader = dragView.findViewById(R.id.drag_header);
            ScrollView dragScrollView = dragView.findViewById(R.id.drag_scroll_view);
            LinearLayout dragListLayout = dragView.findViewById(R.id.drag_list);

            Drawable clickedViewBackgroundDrawable = mainLinearLayout.getBackground();
            if (clickedViewBackgroundDrawable != null)
                ViewCompat.setBackground(dragView, clickedViewBackgroundDrawable);

            Drawable recyclerViewBackgroundDrawable = recyclerView.getBackground();
            if (recyclerViewBackgroundDrawable != null)
                ViewCompat.setBackground(dragListLayout, recyclerViewBackgroundDrawable);

            dragListLayout.removeAllViews();

            CharSequence columnHeaderGroupName = ((TextView) contactGroupHeaderLayout.findViewById(R.id.column_header_name)).getText();
            CharSequence columnHeaderItemCount = ((TextView) contactGroupHeaderLayout.findViewById(R.id.column_header_item_count)).getText();

            ((TextView) dragHeader.findViewById(R.id.column_header_name)).setText(columnHeaderGroupName);
            ((TextView) dragHeader.findViewById(R.id.column_header_item_count)).setText(columnHeaderItemCount);

            // Only rows currently attached to the RecyclerView are copied, so the preview shows
            // what is on screen, not the whole group.
            for (int i = 0; i < recyclerView.getChildCount(); i++)
            {
                View listItem = View.inflate(dragView.getContext(), R.layout.contact_item_drag_view, null);

                CharSequence contactFullName = ((TextView) recyclerView.getChildAt(i).findViewById(R.id.contact_item_details_contact_nameTextView)).getText();
                CharSequence lastContactDate = ((TextView) recyclerView.getChildAt(i).findViewById(R.id.contact_item_details_last_contactTextView)).getText();
                CharSequence nextContactDate = ((TextView) recyclerView.getChildAt(i).findViewById(R.id.contact_item_details_next_contactTextView)).getText();

                ((TextView) listItem.findViewById(R.id.contact_item_details_contact_nameTextView)).setText(contactFullName);
                ((TextView) listItem.findViewById(R.id.contact_item_details_last_contactTextView)).setText(lastContactDate);
                ((TextView) listItem.findViewById(R.id.contact_item_details_next_contactTextView)).setText(nextContactDate);
                ((ShapeableImageView) listItem.findViewById(R.id.contact_item_initials_imageImageView)).setShapeAppearanceModel(((ShapeableImageView) recyclerView.getChildAt(i).findViewById(R.id.contact_item_initials_imageImageView)).getShapeAppearanceModel());

                dragListLayout.addView(listItem);

                if (i == 0)
                {
                    // The first attached row's top is negative when it is partly scrolled off.
                    // Negating it scrolls the preview by the same amount; for example, a top of
                    // -40 gives scrollY 40.
                    dragScrollView.setScrollY(-1 * recyclerView.getChildAt(i).getTop());
                }
            }

            // Pivot at the top centre so the 0.9 scale on drag start shrinks the preview toward
            // its header.
            dragView.setPivotY(0);
            dragView.setPivotX(clickedView.getMeasuredWidth() / 2);
        }

        @Override
        public void onStartDragAnimation(@NonNull View dragView)
        {
            super.onStartDragAnimation(dragView);
            dragView.animate().scaleX(0.9f).scaleY(0.9f).start();
        }

        @Override
        public void onEndDragAnimation(@NonNull View dragView)
        {
            super.onEndDragAnimation(dragView);
            dragView.animate().scaleX(1f).scaleY(1f).start();
        }
    }

    // MULTITHREADING

    @SuppressLint("StaticFieldLeak")
    class setColumnAsyncTask extends AsyncTask<ContactGroup, Void, List<Contact>>
    {
        ContactGroup contactGroup;

        /**
         * Only the first group passed to execute is used. The query runs on a worker thread, but
         * callers wait on get(), so each column is added only after its contacts are loaded,
         * sorted and filtered.
         */
        @Override
        protected List<Contact> doInBackground(ContactGroup... contactGroups)
        {
            this.contactGroup = contactGroups[0];
            return DragContactGroupsFragment.this.filterContactsByVisible(getAllContactsAsync(this.contactGroup.getId()));
        }
    }

    // END MULTITHREADING
}
