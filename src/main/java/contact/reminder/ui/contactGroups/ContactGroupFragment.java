/*
 * Shows the contacts of one contact group as a vertical list and turns row actions into navigation
 * or presenter calls. newInstance stores the group id in the arguments bundle, and onCreate reads
 * it back and takes the shared groups presenter. onViewCreated wires the RecyclerView and loads
 * the list, and onResume loads it again. Each load fetches the group with its contacts, sorts them
 * by time until the next contact, and builds a fresh adapter over that same list, which is kept in
 * contactList so click positions index into it. The parent pager fragment calls contactInserted,
 * contactEdited and contactRemoved, which rebuild the list the same way.
 */
package contact.reminder.ui.contactGroups;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import contact.reminder.R;
import contact.reminder.contracts.ContactDetailsInterface;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.ContactsRecyclerViewAdapter;
import contact.reminder.presenters.ContactsRecyclerViewAdapterType;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroupWithContacts.ContactGroupWithContacts;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.editContact.EditContactActivity;
import contact.reminder.ui.getInTouch.GetInTouchFragment;
import contact.reminder.ui.logContact.LogContactActivity;

import java.util.Collections;
import java.util.List;

public class ContactGroupFragment extends Fragment implements ContactsRecyclerViewAdapter.OnContactListener {

    private static final String TAG = "ContactGroupFragment";
    /**
     * Id of the group whose contacts are listed; it stays 0 when no arguments bundle was set, as
     * with a bare constructor call.
     */
    private int mID;
    private static final String ARG_ID = "id";

    /**
     * Passed to every adapter built here so rows are rendered in group mode.
     */
    private final ContactsRecyclerViewAdapterType contactsRecyclerViewAdapterType =
            ContactsRecyclerViewAdapterType.CONTACT_GROUP;

    private ContactGroupWithContacts contactGroupWithContacts;
    private ContactGroupsInterface.Presenter contactGroupsPresenter;

    /**
     * The very list the current adapter shows; click handlers index it by adapter position, so it
     * is always replaced together with the adapter.
     */
    private List<Contact> contactList;

    private ContactsRecyclerViewAdapter contactsRecyclerViewAdapter;
    private TextView groupContactListEmptyTextView;
    private RecyclerView contactsRecyclerView;
    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Built in setLayoutManager and reused by every smoothScrollToPosition call, so scrolling
     * before the view exists has no scroller to use.
     */
    RecyclerView.SmoothScroller smoothScroller;

    /**
     * The framework recreates fragments through this empty constructor; callers use newInstance so
     * the group id survives recreation inside the arguments bundle.
     */
    public ContactGroupFragment() {}

    public static ContactGroupFragment newInstance(int id) {
        ContactGroupFragment fragment = new ContactGroupFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mID = getArguments().getInt(ARG_ID);
        }

        contactGroupsPresenter = ContactGroupsPresenter.getInstance();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen so changes made in the edit, details or log
        // activities show up; on first display this repeats the load already done in
        // onViewCreated, which runs before onResume.
        showAllContacts();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_contact_group, container, false);
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState
    ) {
        // Both views must be found before showAllContacts, which uses them immediately.
        contactsRecyclerView = view.findViewById(R.id.contactsRecyclerView);
        groupContactListEmptyTextView = view.findViewById(R.id.group_contact_list_emptyTextView);

        setLayoutManager();
        showAllContacts();
    }

    public void setLayoutManager() {

        recyclerLayoutManager = new LinearLayoutManager(requireContext());

        // SNAP_TO_START makes the target row end aligned with the top of the list, not just
        // scrolled into view at whichever edge is nearer.
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        contactsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * A new adapter is built and set on each call rather than updating the old one; the
     * empty-state text is shown exactly when the fetched group has no contacts.
     */
    public void showAllContacts() {

        contactList = getAllContacts();

        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(
                contactList,
                this,
                contactsRecyclerViewAdapterType,
                null
        );

        contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
        contactsRecyclerViewAdapter.notifyDataSetChanged();
        showMessageRecyclerViewEmpty(contactList.size() <= 0);
    }

    /**
     * Stores the fetched group and points contactList at its contacts before sorting, because the
     * sort works on contactList in place; the returned list is that same, now sorted, object.
     */
    private List<Contact> getAllContacts() {
        contactGroupWithContacts = contactGroupsPresenter.getContactGroupByIdWithContacts(mID);
        contactList = contactGroupWithContacts.contacts;

        sortContactByDifferenceBetweenTodayNextContactDateTimeAscending();
        return contactGroupWithContacts.contacts;
    }

    private void sortContactByDifferenceBetweenTodayNextContactDateTimeAscending() {

        // A difference of -1 sorts after every other value and ties with another -1; all other
        // values go in ascending order. Example: differences 5, -1, 2 become 2, 5, -1, so contacts
        // with the nearest next contact come first.
        Collections.sort(contactList, (contact, t1) -> {

            if(contact.getDifferenceBetweenTodayNextContactDateTime() == -1L) {
                return t1.getDifferenceBetweenTodayNextContactDateTime() == -1L ? 0 : 1;
            }

            if(t1.getDifferenceBetweenTodayNextContactDateTime() == -1L) {
                return -1;
            }

            return Long.compare(
                    contact.getDifferenceBetweenTodayNextContactDateTime(),
                    t1.getDifferenceBetweenTodayNextContactDateTime()
            );
        });
    }

    private void sortContactByDifferenceBetweenTodayNextContactDateTimeDescending() {

        Collections.sort(contactList, (contact, t1) -> {

            if(contact.getDifferenceBetweenTodayNextContactDateTime() == -1L) {
                return t1.getDifferenceBetweenTodayNextContactDateTime() == -1L ? 0 : 1;
            }

            if(t1.getDifferenceBetweenTodayNextContactDateTime() == 1L) {
                return -1;
            }

            return Long.compare(
                    t1.getDifferenceBetweenTodayNextContactDateTime(),
                    contact.getDifferenceBetweenTodayNextContactDateTime()
            );
        });
    }

    /**
     * Reloads the whole list, then smooth-scrolls to the position equal to the new item count, the
     * end of the list, and signals an insertion at that same index.
     */
    public void contactInserted() {
        showAllContacts();

        smoothScrollToPosition(
                contactsRecyclerViewAdapter.getItemCount()
        );

        contactsRecyclerViewAdapter.notifyItemInserted(
                contactsRecyclerViewAdapter.getItemCount()
        );
    }

    /**
     * The target must be set on the scroller before startSmoothScroll hands it to the layout
     * manager; the one scroller instance is reused each time.
     */
    private void smoothScrollToPosition(int position) {
        smoothScroller.setTargetPosition(position);
        recyclerLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The list is reloaded and re-sorted before the change is signalled, so position refers to a
     * row in the reloaded order.
     */
    public void contactEdited(int position) {

        contactList = getAllContacts();
        showMessageRecyclerViewEmpty(contactList.size() <= 0);

        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(
                contactList,
                this,
                contactsRecyclerViewAdapterType, null
        );

        contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
        contactsRecyclerViewAdapter.notifyItemChanged(position);
    }

    /**
     * Same rebuild as contactEdited, with the empty-state text updated after the removal signal,
     * so removing the last contact shows it.
     */
    public void contactRemoved(int position) {

        contactList = getAllContacts();

        contactsRecyclerViewAdapter = new ContactsRecyclerViewAdapter(
                contactList,
                this,
                contactsRecyclerViewAdapterType, null
        );

        contactsRecyclerView.setAdapter(contactsRecyclerViewAdapter);
        contactsRecyclerViewAdapter.notifyItemRemoved(position);
        showMessageRecyclerViewEmpty(contactList.size() <= 0);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden text takes no layout space.
     */
    public void showMessageRecyclerViewEmpty(boolean visible) {
        groupContactListEmptyTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onContactClick(Contact contact, int position) {
        showContactDetailsActivity(position);
    }

    @Override
    public void onEditContactClick(Contact contact, int position) {
        showEditContactActivity(position);
    }

    @Override
    public void onRemoveContactClick(Contact contact, int position) {
        showRemoveContactConfirmationDialog(position);
    }

    /**
     * The contact is handed over through the shared GetInTouchPresenter rather than fragment
     * arguments, then GetInTouchFragment is added under a tag through the activity's fragment
     * manager with no container view.
     */
    @Override
    public void onGetInTouchButtonClick(Contact contact, int position) {
        GetInTouchPresenter.getInstance().setContact(contact);

        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(new GetInTouchFragment(null, null, null), "GetInTouchFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onLogContactButtonClick(Contact contact, int position) {
        showLogContactActivity(position);
    }

    /**
     * Stores the row position on the contact and passes the contact through
     * ContactDetailsPresenter before starting the activity; only the name travels in the intent,
     * under a key read from string resources.
     */
    private void showContactDetailsActivity(int position) {

        ContactDetailsInterface.Presenter contactDetailsPresenter =
                ContactDetailsPresenter.getInstance();

        Contact contact = contactList.get(position);
        contact.setPosition(position);

        String contactName = contact.getName();
        Intent intent = new Intent(requireContext(), ContactDetailsActivity.class);

        intent.putExtra(
                getResources().getString(R.string.activity_contact_details_title_extra),
                contactName
        );

        contactDetailsPresenter.setContactForDetails(contact);
        startActivity(intent);
    }

    /**
     * The contact travels through EditContactPresenter, so the intent carries no extras.
     */
    private void showEditContactActivity(int position) {

        Contact contact = contactList.get(position);

        EditContactPresenter.getInstance().setContactForEdit(contact);
        Intent intent = new Intent(requireContext(), EditContactActivity.class);

        startActivity(intent);
    }


    /**
     * Deletion runs only from the positive button, using the contact and position captured when
     * the dialog opened; the negative button has no listener, so it just closes the dialog.
     */
    private void showRemoveContactConfirmationDialog(int position) {

        Contact contact = contactList.get(position);

        MaterialAlertDialogBuilder removeContactConfirmationDialog =
                new MaterialAlertDialogBuilder(requireContext())
                        .setTitle(
                                requireContext().getResources().getString(
                                        R.string.remove_contact_confirmation_dialog_title
                                )
                        )
                        .setMessage(
                                requireContext().getResources().getString(
                                        R.string.remove_contact_confirmation_dialog_message
                                )
                        )
                        .setPositiveButton(
                                requireContext().getResources().getString(
                                        R.string.remove_contact_confirmation_dialog_positive_button_title
                                ),
                                (dialogInterface, i) ->
                                    contactGroupsPresenter.deleteOneContactFromContactGroups(contact, position)
                        )
                        .setNegativeButton(
                                requireContext().getResources().getString(
                                        R.string.remove_contact_confirmation_dialog_negative_button_title
                                ),
                                null
                        );

        removeContactConfirmationDialog.show();
    }

    /**
     * Same hand-off as editing: the contact is set on LogContactPresenter before the activity
     * starts.
     */
    private void showLogContactActivity(int position) {
        Contact contact = contactList.get(position);

        LogContactPresenter.getInstance().setContactForLog(contact);
        Intent intent = new Intent(requireContext(), LogContactActivity.class);

        startActivity(intent);
    }

}
