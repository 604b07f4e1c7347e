/*
 * Shows one contact's logs in a RecyclerView, loaded from the shared ContactLogsPresenter as a
 * ContactWithLogs and sorted by descending getDifferenceBetweenTodayContactLogDateTime, with
 * undated (-1) entries last. In CONTACT_DETAILS mode the list is cut to five and a view-more
 * button opens ContactLogsActivity for the full list. Tapping or editing a row opens
 * LogContactActivity. Removing one goes through a confirmation dialog to the presenter, which
 * reports back through contactLogEdited or contactLogRemoved. Every refresh reloads the data and
 * builds a new adapter. A static field exposes the most recently created instance.
 */
package contact.reminder.ui.logContact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.ContactLogsInterface;
import contact.reminder.contracts.LogContactInterface;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactLogsPresenter;
import contact.reminder.presenters.ContactLogsRecyclerViewAdapter;
import contact.reminder.presenters.ContactLogsViewType;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.room.entities.contactWithLogs.ContactWithLogs;
import contact.reminder.room.entities.log.Log;

import java.util.Collections;
import java.util.List;

public class ContactLogsFragment extends Fragment
        implements ContactLogsInterface.View, ContactLogsRecyclerViewAdapter.OnContactLogListener, LogContactInterface.View {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    private static ContactLogsFragment contactLogsFragment;
    private static final String TAG = ContactLogsFragment.class.getSimpleName();
    private static final String ARG_CONTACT_ID = "contactId";
    private static final String ARG_LOG_VIEW_TYPE = "contactLogViewType";
    private ContactWithLogs contactWithLogs;
    private List<Log> contactLogs;
    private ContactLogsInterface.Presenter contactLogsPresenter;
    private MaterialTextView contactLogsListEmptyTextView;
    private LinearLayoutManager recyclerLayoutManager;
    private RecyclerView contactLogsRecyclerView;
    private MaterialButton viewMoreContactLogsMaterialButton;
    private ContactLogsRecyclerViewAdapter contactLogsRecyclerViewAdapter;
    private long contactId;
    private String contactLogsViewType;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The view type is stored in its string form. onCreate and onViewCreated read both arguments
     * with requireArguments, so an instance built with the bare constructor fails there.
     */
    public static ContactLogsFragment newInstance(long contactId, ContactLogsViewType contactLogsViewType) {
        ContactLogsFragment fragment = new ContactLogsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CONTACT_ID, contactId);
        args.putString(ARG_LOG_VIEW_TYPE, contactLogsViewType.getContactLogsViewType());
        fragment.setArguments(args);
        return fragment;
    }

    public ContactLogsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the instance most recently created in onCreate, or null if none has been created
     * yet or it has been destroyed.
     */
    public static ContactLogsFragment getInstance() {
        return contactLogsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactLogsFragment == this) {
            contactLogsFragment = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactLogsFragment = this;
        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        contactLogsViewType = requireArguments().getString(ARG_LOG_VIEW_TYPE);
        // The presenter is a shared singleton. setView makes this fragment the target of its
        // callbacks, replacing whichever view registered before.
        contactLogsPresenter = ContactLogsPresenter.getInstance();
        contactLogsPresenter.setContext(requireContext());
        contactLogsPresenter.setView(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        //Use Firebase Analytics to send custom events
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register again, since another instance may have taken over the shared presenter while
        // this one was in the background.
        contactLogsPresenter.setContext(requireContext());
        contactLogsPresenter.setView(this);
        // Reloading here makes edits done in LogContactActivity appear on return. On first display
        // both onViewCreated and onResume load the list, onViewCreated first.
        showAllContactLogs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_logs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        contactLogsViewType = requireArguments().getString(ARG_LOG_VIEW_TYPE);
        this.contactLogsRecyclerView = view.findViewById(R.id.contactLogs_RecyclerView);
        this.contactLogsListEmptyTextView = view.findViewById(R.id.contact_logs_list_emptyTextView);
        this.viewMoreContactLogsMaterialButton = view.findViewById(R.id.view_more_contact_logs_Button);

        setViewMoreContactLogsMaterialButtonOnClickListener();
        setLayoutManager();
        showAllContactLogs();

    }

    /**
     * When used, scrolls so the target row ends up aligned with the top of the list.
     */
    RecyclerView.SmoothScroller smoothScroller;

    public void setLayoutManager() {
        this.recyclerLayoutManager = new LinearLayoutManager(requireContext());

        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        contactLogsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * setViewMoreContactLogsMaterialButton must run before the adapter is built, because in
     * details mode it replaces contactLogs with its first five entries. The empty message shows
     * when the contact was not found or has no logs.
     */
    private void showAllContactLogs() {
        this.contactLogs = getAllContactLogs();
        setViewMoreContactLogsMaterialButton();
        contactLogsRecyclerViewAdapter = new ContactLogsRecyclerViewAdapter(contactLogs, this);
        contactLogsRecyclerView.setAdapter(contactLogsRecyclerViewAdapter);
        contactLogsRecyclerViewAdapter.notifyDataSetChanged();
        showMessageRecyclerViewEmpty(this.contactLogs == null || contactLogs.size() <= 0);
    }

    /**
     * Sorts contactWithLogs.logs in place and returns that same list, or null when the presenter
     * finds no contact for contactId.
     */
    private List<Log> getAllContactLogs() {
        contactWithLogs = contactLogsPresenter.getContactByIdWithContactLogs(contactId);
        if (contactWithLogs != null) {
            contactLogs = contactWithLogs.logs;
            sortLogsByDifferenceBetweenTodayContactLogDateTimeDescending();
            return contactLogs;
        } else {
            return null;
        }
    }

    /**
     * Undated logs (-1) always sort after dated ones, and dated logs rise by value. For example,
     * 3, -1, 1 becomes 1, 3, -1.
     */
    private void sortLogsByDifferenceBetweenTodayContactLogDateTimeAscending() {
        //DifferenceBetweenTodayContactLogDateTime has a value of -1 if contactLogDateTime is empty
        Collections.sort(contactLogs, (log1, log2) -> {
            if (log1.getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return (log2.getDifferenceBetweenTodayContactLogDateTime() == -1) ? 0 : 1;
            } else if (log2.getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return -1;
            } else {
                return Long.compare(log1.getDifferenceBetweenTodayContactLogDateTime(), log2.getDifferenceBetweenTodayContactLogDateTime());
            }
        });
    }

    /**
     * Same rule for undated logs, but dated logs fall by value. For example, 3, -1, 1 becomes 3,
     * 1, -1.
     */
    private void sortLogsByDifferenceBetweenTodayContactLogDateTimeDescending() {
        //DifferenceBetweenTodayContactLogDateTime has a value of -1 if contactLogDateTime is empty
        Collections.sort(contactLogs, (log1, log2) -> {
            if (log1.getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return (log2.getDifferenceBetweenTodayContactLogDateTime() == -1) ? 0 : 1;
            } else if (log2.getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return -1;
            } else {
                return Long.compare(log2.getDifferenceBetweenTodayContactLogDateTime(), log1.getDifferenceBetweenTodayContactLogDateTime());
            }
        });
    }

    private void setViewMoreContactLogsMaterialButtonOnClickListener() {
        viewMoreContactLogsMaterialButton.setOnClickListener(view -> showContactLogsActivity());
    }

    private void showViewMoreContactLogsMaterialButton() {
        viewMoreContactLogsMaterialButton.setVisibility(View.VISIBLE);
    }

    private void hideViewMoreContactLogsMaterialButton() {
        viewMoreContactLogsMaterialButton.setVisibility(View.GONE);
    }

    /**
     * Only CONTACT_DETAILS mode can show the button. For example, 8 logs show it and shrink
     * contactLogs to a subList view of the first five sorted logs, while exactly 5 logs hide it.
     * Every other mode hides it.
     */
    private void setViewMoreContactLogsMaterialButton() {
        if (ContactLogsViewType.CONTACT_DETAILS.getContactLogsViewType().equals(contactLogsViewType)) {
            if (this.contactLogs != null && this.contactLogs.size() > 5) {
                showViewMoreContactLogsMaterialButton();
                contactLogs = contactLogs.subList(0, 5);
            } else {
                hideViewMoreContactLogsMaterialButton();
            }
        } else {
            hideViewMoreContactLogsMaterialButton();
        }
    }

    /**
     * Called back after a log is saved. The list is reloaded and a new adapter is built; then the
     * edited log is located by its id, since its position can change after re-sorting.
     */
    @Override
    public void contactLogEdited(Log log) {

        this.contactLogs = getAllContactLogs();
        setViewMoreContactLogsMaterialButton();
        showMessageRecyclerViewEmpty(this.contactLogs == null || contactLogs.size() <= 0);
        contactLogsRecyclerViewAdapter = new ContactLogsRecyclerViewAdapter(contactLogs, this);
        contactLogsRecyclerView.setAdapter(contactLogsRecyclerViewAdapter);
        int position = contactLogsRecyclerViewAdapter.getPositionForItemId(log.getId());
        contactLogsRecyclerViewAdapter.notifyItemChanged(position);
    }

    @Override
    public void contactLogRemoved(int position) {
        this.contactLogs = getAllContactLogs();
        setViewMoreContactLogsMaterialButton();
        contactLogsRecyclerViewAdapter = new ContactLogsRecyclerViewAdapter(contactLogs, this);
        contactLogsRecyclerView.setAdapter(contactLogsRecyclerViewAdapter);
        // The adapter is already built from the reloaded list, so this notification is issued on
        // the new adapter.
        contactLogsRecyclerViewAdapter.notifyItemRemoved(position);
        showMessageRecyclerViewEmpty(this.contactLogs == null || contactLogs.size() <= 0);
    }

    public void showMessageRecyclerViewEmpty(boolean visible) {
        contactLogsListEmptyTextView.setVisibility((visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onContactLogClick(int position) {
        showLogContactActivity(position);
    }

    @Override
    public void onEditContactLogClick(int position) {
        showLogContactActivity(position);
    }

    @Override
    public void onRemoveContactLogClick(int position) {
        showRemoveContactLogConfirmationDialog(position);
    }

    /**
     * position indexes contactLogs, which is the list the adapter was built from, so in details
     * mode it lies within the first five. Nothing happens when no logs were loaded.
     */
    private void showLogContactActivity(int position) {
        if (this.contactLogs != null) {
            Log log = this.contactLogs.get(position);
            LogContactInterface.Presenter logContactPresenter = LogContactPresenter.getInstance();
            // The LogContactPresenter singleton is primed with the contact currently held by
            // ContactDetailsPresenter and with the chosen log before the activity starts. The log
            // id and position also travel as extras.
            logContactPresenter.setContactForLog(ContactDetailsPresenter.getInstance().getContactForDetails());
            logContactPresenter.setContactLog(log);
            Intent logContactActivity = new Intent(requireContext(), LogContactActivity.class);
            logContactActivity.putExtra(
                    getResources().getString(R.string.activity_log_contact_edit_contact_log_extra),
                    log.getId()
            );

            logContactActivity.putExtra(
                    getResources().getString(R.string.activity_log_contact_edit_contact_log_position_extra),
                    position
            );

            startActivity(logContactActivity);
        }
    }

    /**
     * Opens the full-list screen for the same contact, using the extra key that
     * ContactLogsActivity reads.
     */
    private void showContactLogsActivity() {
        Intent contactLogsActivity = new Intent(requireContext(), ContactLogsActivity.class);
        contactLogsActivity.putExtra(
                getResources().getString(R.string.activity_contact_logs_contact_id_extra),
                this.contactId
        );

        startActivity(contactLogsActivity);
    }

    /**
     * The log is captured before the dialog opens, so the positive button deletes that log object
     * at its original position. The negative button has no listener and only dismisses the dialog.
     */
    private void showRemoveContactLogConfirmationDialog(int position) {
        if (this.contactLogs != null) {
            final Log log = this.contactLogs.get(position);

            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(requireContext().getResources().getString(R.string.remove_contact_log_confirmation_dialog_title))
                    .setMessage(requireContext().getResources().getString(R.string.remove_contact_log_confirmation_dialog_message))
                    .setPositiveButton(
                            requireContext().getResources().getString(R.string.remove_contact_log_confirmation_dialog_positive_button_title),
                            (dialogInterface, i) -> contactLogsPresenter.deleteOneContactLogFromContact(log, position))
                    .setNegativeButton(
                            requireContext().getResources().getString(R.string.remove_contact_log_confirmation_dialog_negative_button_title),
                            null).show();
        }
    }

}
