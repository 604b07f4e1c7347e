/*
 * Lets the user move each contact of a logged presentation into another contact group, then saves
 * the changes and reschedules reminders. onViewCreated loads all contact groups and their titles,
 * takes the presentation contacts from LogPresentationContactsFragment, keeps a copy of each in
 * oldContactList and shows the live list in a RecyclerView. A row tap stores that contact and its
 * position and opens a list dialog of group titles; choosing one changes the contact's group id in
 * contactList. The Done toolbar item shows a non-cancellable progress dialog and runs
 * UpdateContactGroupsAsyncTask, whose main-thread finish closes the log and detail screens,
 * recomputes the next contact date and notifications for each contact whose group id differs from
 * its copy, and closes the host activity.
 */
package contact.reminder.ui.presentations;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.contracts.ContactGroupsInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.AssignContactsPresentationLogRecyclerViewAdapter;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.services.ContactGroupsService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AssignContactsPresentationLogFragment extends Fragment
        implements AssignContactsPresentationLogRecyclerViewAdapter.OnContactListener{
    /**
     * setAssignContacts stores the list returned by getPresentationContactList as is, without
     * copying it, so group changes are made on those same Contact objects.
     */
    private List<Contact> contactList = new ArrayList<>(); // All chosen imported contacts.
    /**
     * Matched to contactList by contact id; a differing group id is what marks a contact as
     * reassigned.
     */
    private List<Contact> oldContactList = new ArrayList<>(); // Copies of the chosen contacts before any change.
    private List<ContactGroup> contactGroups;
    /**
     * Titles in the same order as contactGroups, so a position in the choice dialog indexes both
     * lists.
     */
    private List<String> contactGroupNames;
    /**
     * Set by onContactClick before the choice dialog opens, and read again when an item in that
     * dialog is picked.
     */
    private Contact currentContact;
    private int currentContactPosition;
    private AssignContactsPresentationLogRecyclerViewAdapter assignContactsPresentationLogRecyclerViewAdapter;
    private RecyclerView assignContactsRecyclerView;
    private MaterialTextView chosenImportedContactListEmptyTextView;
    private AlertDialog updateContactGroupsMaterialAlertDialog;
    private MaterialAlertDialogBuilder updateContactGroupsMaterialAlertDialogBuilder;
    private LinearProgressIndicator linearProgressIndicator;
    /**
     * Static so getInstance can reach this fragment from elsewhere; onDestroy clears it only while
     * it still refers to this instance.
     */
    private static AssignContactsPresentationLogFragment assignContactsFragment;
    private ContactGroupsInterface.Presenter contactGroupsPresenter;
    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Built in setLayoutManager; with SNAP_TO_START a scrolled-to item ends up aligned with the
     * top of the list.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = AssignContactsPresentationLogFragment.class.getSimpleName();

    public AssignContactsPresentationLogFragment() {}

    public static AssignContactsPresentationLogFragment newInstance() {
        return new AssignContactsPresentationLogFragment();
    }

    // The onCreate method is called when the Fragment instance is being created, or re-created.
    // Use onCreate for everything that should happen once and be retained any time the fragment is being used.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the Done item would never appear.
        setHasOptionsMenu(true);
        assignContactsFragment = this;
        // Shared presenter used both to load contact groups and to write contacts back.
        contactGroupsPresenter = ContactGroupsPresenter.getInstance();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Must follow the assignment above, since onCreateAnalytics calls logEvent on
        // mFirebaseAnalytics.
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        // Log that this screen was created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static AssignContactsPresentationLogFragment getInstance(){
        return assignContactsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Prevents an older instance destroyed late from clearing the reference to a newer one.
        if (assignContactsFragment == this) {
            assignContactsFragment = null;
        }
    }

    // Use onCreateView to inflate the layout of the fragment.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_assign_contacts_presentation_log, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        chosenImportedContactListEmptyTextView = view.findViewById(R.id.assign_imported_contacts_list_emptyTextView);
        assignContactsRecyclerView = view.findViewById(R.id.assign_imported_contacts_RecyclerView);
        // Order matters: the layout manager is set before an adapter is attached, and the groups
        // are loaded before setAssignContacts because showAllContacts passes getContactGroups() to
        // the adapter, which would be null otherwise.
        setLayoutManager();
        setContactGroups();
        setAssignContacts();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.assign_imported_contacts_topappbar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Done starts the save; any other item falls through to the default handling.
        if (menuItem.getItemId() == R.id.assign_imported_contacts_topappbar_item_done) {
            updateContactGroups();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public void setLayoutManager(){
        recyclerLayoutManager = new LinearLayoutManager (requireContext());
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        // smoothScroller is created above but not attached to the layout manager; it only takes
        // effect when passed to startSmoothScroll.
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        assignContactsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }
    private void updateContactGroups(){
        // Builds and shows a blocking progress dialog and then starts the save task, which
        // dismisses the dialog when it finishes.
        updateContactGroupsMaterialAlertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        // Set up the progress indicator.
        linearProgressIndicator = new LinearProgressIndicator(requireContext());
        // Create a leaner layout param to use when applying new layout attributes.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // WRAP_CONTENT on both axes, applied before the indicator is set as the dialog's view.
        linearProgressIndicator.setLayoutParams(layoutParams);
        // Set the view of the dialog; the dialog can't be cancelled.
        updateContactGroupsMaterialAlertDialogBuilder.setView(linearProgressIndicator);
        updateContactGroupsMaterialAlertDialogBuilder.setTitle(R.string.assign_contacts_presentation_log_update_contact_groups_dialog_title);
        // Not cancellable so the dialog stays up until onPostExecute dismisses it and finishes the
        // screens.
        updateContactGroupsMaterialAlertDialogBuilder.setCancelable(false);

        // show() returns the created dialog, kept in the field so onPostExecute can dismiss it.
        updateContactGroupsMaterialAlertDialog = updateContactGroupsMaterialAlertDialogBuilder.show();

        new UpdateContactGroupsAsyncTask().execute();
    }

    /**
     * An inner, non-static class so it reads the fragment's contactList, oldContactList, progress
     * indicator and dialog directly; doInBackground runs on a worker thread, the other callbacks
     * on the main thread.
     */
    class UpdateContactGroupsAsyncTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... integers) {
            int progress = 0;

            // The local contactList shadows the fragment field but refers to the same list through
            // getContactList.
            List<Contact> contactList = getContactList();
            int size = contactList.size();
            int i = 0;

            for (Contact contact : contactList) {
                // Multiplication comes before integer division, so 3 contacts give 33, 66, 100 and
                // 4 give 25, 50, 75, 100. An empty list never enters the loop, so size is never
                // zero here.
                progress = (i+1) * 100/size;

                // Progress is published before the contact is handled, so 100 shows while the last
                // contact is still being processed.
                publishProgress(progress);

                i++;

                // Each contact is checked against every copy; a contact that matched several
                // copies would be written once per match.
                for (Contact oldContact : oldContactList) {
                    // Matches the copy of the same contact whose group id is unchanged; reassigned
                    // contacts are handled in onPostExecute instead.
                    if (oldContact.getContactId() == contact.getContactId() && oldContact.getContactGroupId() == contact.getContactGroupId()){
                        ContactGroupsService.UpdateOneContactGroupIdSync(contact);
                    }
                }
            }
            // onPostExecute does not read its argument, so this null result has no effect.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progressArray) {
            // Update a progress indicator or spinner.

            int progress = progressArray[0];
            // The animated setProgress(int, boolean) overload exists only from API 24 (N); older
            // devices set the value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                linearProgressIndicator.setProgress(progress, true);
            } else {
                linearProgressIndicator.setProgress(progress);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolSuc) {
            //Close the update dialog.
            updateContactGroupsMaterialAlertDialog.dismiss();
            // Kill LogPresentationActivity first.
            if (LogPresentationActivity.getInstance() != null) {
                LogPresentationActivity.getInstance().finish();
            }
            // Kill the PresentationDetailActivity.
            if (PresentationDetailsActivity.getInstance() != null) {
                PresentationDetailsActivity.getInstance().finish();
            }

            // If there is a difference between old contact list and
            // the selected contact list, let all the selected contacts
            // change contact group. Meaning they have a newe reminder.
            for (Contact contact: getContactList()) {
                for (Contact oldContact: oldContactList) {
                    // Same contact, different group id: only contacts reassigned in this screen
                    // get new dates and notifications.
                    if (oldContact.getContactId() == contact.getContactId() && oldContact.getContactGroupId() != contact.getContactGroupId()) {
                        saveContactNextContactDate(contact, oldContact.getContactGroupId(), contact.getContactGroupId());
                    }
                }
            }

            // Closes the host activity once the updates are done.
            requireActivity().finish();
        }
    }

    /**
     * Chooses the new reminder state from whether the old and the chosen group have a reminder.
     * Old without, chosen with: reminders turn on with a fresh date and time. Chosen without:
     * reminders turn off and the date is cleared. Both with: the date is only refilled if
     * reminders are on but the date is null or the time negative. Every path then calls
     * setNotifications.
     */
    private void saveContactNextContactDate(Contact contact, int oldContactGroupId, int chosenContactGroupId) {
        // Get the old contact group.
        ContactGroup oldContactGroup = ContactDetailsPresenter.getInstance().getOneContactGroupById(oldContactGroupId);
        // Get the chosen contact group.
        ContactGroup chosenContactGroup = ContactDetailsPresenter.getInstance().getOneContactGroupById(chosenContactGroupId);
        // Get reminder for the old contact group.
        ReminderWithContactGroup oldContactGroupReminderWithContactGroup = contactGroupsPresenter.
                getContactGroupByIdWithReminder((int) oldContactGroup.getReminderId());
        // Get reminder for the chosen contact group.
        ReminderWithContactGroup chosenContactGroupReminderWithContactGroup = contactGroupsPresenter.
                getContactGroupByIdWithReminder((int) chosenContactGroup.getReminderId());
        // Check if current contact group reminder does not
        // exist, but chosen reminder exists.
        if ((oldContactGroupReminderWithContactGroup == null
                || oldContactGroupReminderWithContactGroup.reminder == null)
                && (chosenContactGroupReminderWithContactGroup != null
                && chosenContactGroupReminderWithContactGroup.reminder != null)
        ) {
            int intervalInDays = chosenContactGroupReminderWithContactGroup.reminder.getIntervalInDays();
            int dayRandomness = chosenContactGroupReminderWithContactGroup.reminder.getDayRandomness();
            long reminderTime = chosenContactGroupReminderWithContactGroup.reminder.getTime();
            int timeRandomness = chosenContactGroupReminderWithContactGroup.reminder.getTimeRandomness();
            // The time of day and the day interval are each randomised around the group's reminder
            // values by ContactDatesHelper using timeRandomness and dayRandomness.
            long nextTime = getNextTime(reminderTime, timeRandomness);
            int randomNextInterval = ContactDatesHelper.getRandomNextInterval(intervalInDays, dayRandomness);
            long nextDateInMilliseconds = ContactDatesHelper.getNextDayIntervalMilliseconds(randomNextInterval);
            // todayInUtcMilliseconds is the first moment of the current date in UTC, so the next
            // date is that midnight plus the random interval in milliseconds.
            long todayInUtcMilliseconds = MaterialDatePicker.todayInUtcMilliseconds();
            contact.setReminder(true);
            // Converters.fromTimestamp turns the millisecond sum into the date type the contact
            // stores.
            contact.setNextContactDate(Converters.fromTimestamp(todayInUtcMilliseconds + nextDateInMilliseconds));
            contact.setNextContactTime(nextTime);
            contactGroupsPresenter.updateContact(contact);
        }
        // Check if chosen contact group does not have a reminder.
        else if (chosenContactGroupReminderWithContactGroup == null
                || chosenContactGroupReminderWithContactGroup.reminder == null
        ) {
            // Reminder preference changed to "Do no set reminder".
            // Change reminder preference to false.
            // Remove next contact date. User can set a new date if they want.
            contact.setReminder(false);
            // A null date and a time of 0 together record that no next contact is scheduled.
            contact.setNextContactDate(null);
            contact.setNextContactTime(0);
            contactGroupsPresenter.updateContact(contact);
        }
//      Reminder preference UNCHANGED OR CHANGED
        else if ((oldContactGroupReminderWithContactGroup != null
                && oldContactGroupReminderWithContactGroup.reminder != null)
                && (chosenContactGroupReminderWithContactGroup != null
                && chosenContactGroupReminderWithContactGroup.reminder != null)
        ) {
            // Check if reminder needs updating.
            if (contact.isReminder() && (contact.getNextContactDate() == null
                    || contact.getNextContactTime() < 0)) {
                int intervalInDays = chosenContactGroupReminderWithContactGroup.reminder.getIntervalInDays();
                int dayRandomness = chosenContactGroupReminderWithContactGroup.reminder.getDayRandomness();
                long reminderTime = chosenContactGroupReminderWithContactGroup.reminder.getTime();
                int timeRandomness = chosenContactGroupReminderWithContactGroup.reminder.getTimeRandomness();
                long nextTime = getNextTime(reminderTime, timeRandomness);
                int randomNextInterval = ContactDatesHelper.getRandomNextInterval(intervalInDays, dayRandomness);
                long nextDateInMilliseconds = ContactDatesHelper.getNextDayIntervalMilliseconds(randomNextInterval);
                long todayInUtcMilliseconds = MaterialDatePicker.todayInUtcMilliseconds();
                contact.setNextContactDate(Converters.fromTimestamp(todayInUtcMilliseconds + nextDateInMilliseconds));
                contact.setNextContactTime(nextTime);
                contactGroupsPresenter.updateContact(contact);
            }
            // If this is the case, do nothing.
        }
        // Runs on every path, including when nothing above was changed, so notifications always
        // match the contact's current reminder flag.
        setNotifications(contact);
    }

    private void setNotifications(Contact contact) {
        // Notifications has not been set for contact yet, or the contact has been edited and changed contact group.
        // Delete all existing notifications for the contact.
        deleteAllExistingNotifications(contact);
        // Don't schedule a notification for contact when reminder is false
        if (contact.isReminder()) {
            // Passes the contact's own id, so the setContactId inside only reassigns the value it
            // already has.
            setScheduledNotification(contact, contact.getContactId());
            // Don't schedule a notification if birthday is null.
            if (contact.getDateOfBirth() != null) setScheduledNotificationBirthday(contact, contact.getContactId());
            else contact.setBirthdayReminderUuidList(null);
        } else {
            contact.setContactReminderUuidList(null);
            contact.setBirthdayReminderUuidList(null);
        }
        // Persists the id lists; the scheduling methods above also write the contact, so it may be
        // saved more than once per call.
        contactGroupsPresenter.updateContact(contact);
    }

    /**
     * Cancels the work requests whose UUID strings are stored on the contact; UUID.fromString
     * throws IllegalArgumentException on a malformed string.
     */
    private void deleteAllExistingNotifications(Contact contact) {
        ArrayList<String> contactUUIDList = contact.getContactReminderUuidList();
        ArrayList<String> birthdayUUIDList = contact.getBirthdayReminderUuidList();

        // Null and empty lists are skipped, so a contact never scheduled before passes through
        // without changes.
        if (contactUUIDList != null && contactUUIDList.size() > 0) {
            for (String uuid: contactUUIDList) {
                NotificationsPresenter.getInstance().cancelWorkById(UUID.fromString(uuid));
            }
        }

        if (birthdayUUIDList != null && birthdayUUIDList.size() > 0){
            for (String uuid: birthdayUUIDList) {
                NotificationsPresenter.getInstance().cancelWorkById(UUID.fromString(uuid));
            }
        }
    }

    private void setScheduledNotification(Contact contact, Long contactLastIndex) {
        // Set a contact reminder.
        // Schedule a notification.
        long differenceBetweenTodayNextContactDateTime = contact.getDifferenceBetweenTodayNextContactDateTime();
        contact.setContactId(contactLastIndex);// Send the contact ID. It is needed when getting the contact from database.
        UUID contactUUID = NotificationsPresenter.getInstance().
                scheduleOneTimeNotification(differenceBetweenTodayNextContactDateTime, contact,
                        NotificationType.CONTACT_REMINDER);
        ArrayList<String> contactNotificationUUIDList = new ArrayList<>();
        contactNotificationUUIDList.add(contactUUID.toString());
        // Replaces any earlier list with a single-entry list holding the new work id.
        contact.setContactReminderUuidList(contactNotificationUUIDList);
        ContactGroupsPresenter.getInstance().updateContact(contact);

    }

    private void setScheduledNotificationBirthday(Contact contact, Long contactLastIndex) {
        // Set a birthday reminder notification for each upcoming birthday time difference.
        ArrayList<String> birthdayNotificationUUIDList = new ArrayList<>();

        // One notification is scheduled per entry; an empty list leaves an empty id list on the
        // contact.
        List<Long> differencesBetweenTodayNextBirthday = contact.getDifferenceBetweenTodayNextBirthday();

        contact.setContactId(contactLastIndex);// Send the contact ID. It is needed when getting the contact from database.

        for (Long difference : differencesBetweenTodayNextBirthday) {
            UUID uuid = NotificationsPresenter.getInstance().scheduleOneTimeNotification(difference, contact,
                    NotificationType.BIRTHDAY_REMINDER);
            birthdayNotificationUUIDList.add(uuid.toString());
        }

        contact.setBirthdayReminderUuidList(birthdayNotificationUUIDList);
        ContactGroupsPresenter.getInstance().updateContact(contact);

    }

    /**
     * Delegates the randomised time of day to ContactDatesHelper.
     */
    private long getNextTime(long reminderTimeInMilliseconds, int timeRandomness) {
        return ContactDatesHelper.getRandomNextTime(reminderTimeInMilliseconds, timeRandomness);
    }

    private void showAllContacts(List<Contact> contacts) {
        // A new adapter over the given list and all contact groups, with this fragment as the
        // click listener.
        assignContactsPresentationLogRecyclerViewAdapter = new AssignContactsPresentationLogRecyclerViewAdapter(contacts,
                getContactGroups(), this);
        assignContactsRecyclerView.setAdapter(assignContactsPresentationLogRecyclerViewAdapter);
        assignContactsPresentationLogRecyclerViewAdapter.notifyDataSetChanged();

        // Shows the empty-list message when there are no contacts and hides it otherwise.
        showMessageRecyclerViewEmpty(contacts.size() <= 0);
    }

    public void showMessageRecyclerViewEmpty(boolean isRecyclerViewEmpty) {
        chosenImportedContactListEmptyTextView.setVisibility(isRecyclerViewEmpty ? View.VISIBLE : View.GONE);

    }

    /**
     * If LogPresentationContactsFragment is gone or its list is null or empty, contactList stays
     * the empty ArrayList and the empty message shows.
     */
    private void setAssignContacts() {
        // Get the presentation contacts and show them.

        if (LogPresentationContactsFragment.getInstance() != null) {
            List<Contact> contactList = LogPresentationContactsFragment.getInstance().getPresentationContactList();

            if (contactList != null && contactList.size() > 0) {
                // Next, copy contacts into list.
                for (Contact contact : contactList) {
                    // copyContact's result replaces the new Contact; these copies are what
                    // onPostExecute compares group ids against.
                    Contact copyContact = new Contact();
                    copyContact = copyContact.copyContact(contact);
                    oldContactList.add(copyContact);
                }

                // Set only after the copies exist, so both lists hold the same contacts in the
                // same order.
                setContactList(contactList);
            }
        }

        showAllContacts(getContactList());
    }


    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public List<Contact> getOldContactList() {
        return oldContactList;
    }

    public void setOldContactList(List<Contact> oldContactList) {
        this.oldContactList = oldContactList;
    }

    @Override
    public void onContactClick(Contact contact, int position) {
        setCurrentContact(contact);
        setCurrentContactPosition(position);
        // Titles in contactGroups order, so the dialog item position can index contactGroups.
        List<String> titlesList = getContactGroupNames();
        // Let the user choose a new chosen contact group.
        showChooseContactGroupDialog(titlesList);
    }

    // Four methods for setting, getting contact groups and its titles.
    private void setContactGroups() {
        // Get all contact groups.
        setContactGroups(contactGroupsPresenter.getAllContactGroups());
        // Set up a contact group list, containing all contact group titles.
        setContactGroupNames(getContactGroups());
    }

    public List<ContactGroup> getContactGroups() {
        return this.contactGroups;
    }

    public void setContactGroups(List<ContactGroup> contactGroups) {
        this.contactGroups = contactGroups;
    }

    public List<String> getContactGroupNames() {
        return contactGroupNames;
    }

    /**
     * Rebuilds the titles from scratch in list order, so title i always names
     * contactGroups.get(i).
     */
    public void setContactGroupNames(List<ContactGroup> contactGroups) {
        contactGroupNames = new ArrayList<>();

        for (ContactGroup contactGroup : contactGroups) {
            contactGroupNames.add(contactGroup.getTitle());
        }
    }

    private void showChooseContactGroupDialog(List<String> contactGroupTitles) {

        // A zero-length array makes toArray allocate one of the right size.
        CharSequence[] textSequences = contactGroupTitles.toArray(new CharSequence[0]);

        // Create a new dialog to choose a contact group from.
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(
                requireContext(),
                getCenteredTitleThemeOverlay()
        );

        // Save new chosen contact group to contact group ID.
        materialAlertDialogBuilder.setTitle(requireContext().getResources().getString(R.string.choose_contact_group_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.choose_contact_group_dialog_negative_button_title), null)
                .setItems(textSequences, (dialog, position) -> {

                    // The dialog item position indexes contactGroups directly, relying on
                    // contactGroupNames having been built in that order.
                    updateChosenContactContactGroup(getCurrentContact(), contactGroups.get(position), getCurrentContactPosition());

                })
                .setIcon(R.drawable.ic_contact_groups_24) // Resource ID as integer.
                .show();
    }

    private void updateChosenContactContactGroup(Contact contact, ContactGroup selectedContactGroup, int position){
        // indexOf matches with Contact.equals; when it returns -1 nothing is changed or redrawn.
        int index = contactList.indexOf(contact); // Get the index of the contact.

        if (index != -1){
            // Changes the object in contactList only; its copy in oldContactList keeps the
            // previous group id for the save step.
            contactList.get(index).setContactGroupId(selectedContactGroup.getId());
            // A new adapter over the updated list replaces the old one, so all visible rows are
            // rebound, not only the tapped one.
            assignContactsPresentationLogRecyclerViewAdapter = new AssignContactsPresentationLogRecyclerViewAdapter(contactList, getContactGroups(), this);
            assignContactsRecyclerView.setAdapter(assignContactsPresentationLogRecyclerViewAdapter);
            assignContactsPresentationLogRecyclerViewAdapter.notifyItemChanged(position);

            showMessageRecyclerViewEmpty(contactList.size() <= 0);
        }
    }

    public Contact getCurrentContact() {
        return currentContact;
    }

    public void setCurrentContact(Contact contact) {
        this.currentContact = contact;
    }

    public int getCurrentContactPosition() {
        return currentContactPosition;
    }

    public void setCurrentContactPosition(int currentContactPosition) {
        this.currentContactPosition = currentContactPosition;
    }

    @StyleRes
    protected int getCenteredTitleThemeOverlay() {
        // Theme overlay that centres the title of the choose-group dialog.
        return R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered;
    }

}
