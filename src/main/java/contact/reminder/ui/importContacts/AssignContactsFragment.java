/*
 * Lets the user give each contact picked for import a contact group, then saves them all as app
 * contacts. On view creation it loads every contact group, takes the group at the pager position
 * of DragContactGroupsFragment as the default, gives that default to the picked contacts that need
 * a group, and lists them; tapping a row opens a dialog of group titles that changes that
 * contact's group. The done menu item opens a progress dialog that cannot be cancelled and runs
 * AddNewContactsAsyncTask, which stores each contact with its reminders and links and then
 * finishes the import and assign activities that are still alive. The group list must be loaded
 * before the default group is chosen, because that choice is an index into it.
 */
package contact.reminder.ui.importContacts;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import contact.reminder.contracts.ImportContactsInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.AssignImportedContactRecyclerViewAdapter;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.ImportContactsPresenter;
import contact.reminder.presenters.ImportedContact;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.reminderWithContactGroup.ReminderWithContactGroup;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.board.DragContactGroupsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the click listener of its own list adapter, so a tapped row comes back through
 * onImportedContactClick.
 */
public class AssignContactsFragment
        extends Fragment
        implements AssignImportedContactRecyclerViewAdapter.OnImportedContactListener {
    private static final String TAG = AssignContactsFragment.class.getSimpleName();

    /**
     * The dialog and its progress bar are created in addNewContacts and read by
     * AddNewContactsAsyncTask, which updates the bar and dismisses the dialog.
     */
    private AlertDialog addNewContactsMaterialAlertDialog;
    private MaterialAlertDialogBuilder addNewContactsMaterialAlertDialogBuilder;
    private LinearProgressIndicator linearProgressIndicator;

    private MaterialTextView chosenImportedContactListEmptyTextView;
    private RecyclerView assignImportedContactsRecyclerView;

    private LinearLayoutManager recyclerLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;

    private ContactGroupsInterface.Presenter contactGroupsPresenter;
    /**
     * The default group for picked contacts, taken from the board pager; it stays null when no
     * pager position is available, and then those contacts get no group.
     */
    private ContactGroup currentContactGroup;
    private ImportContactsInterface.Presenter importContactsPresenter;

    /**
     * Holds the most recently created instance for getInstance(). It is null until onCreate first
     * runs and again once that instance is destroyed.
     */
    private static AssignContactsFragment assignContactsFragment;
    private AssignImportedContactRecyclerViewAdapter assignImportedContactRecyclerViewAdapter;

    /**
     * The picked contacts as handed over by importContactsPresenter; their groups are set on these
     * objects, the dialog edits them and the save task reads them.
     */
    private List<ImportedContact> chosenImportedContactList;
    private List<String> contactGroupNames;
    private List<ContactGroup> contactGroups;
    /**
     * The row tapped last and its adapter position, kept so the dialog callback, which runs later,
     * knows which contact to change.
     */
    private ImportedContact currentImportedContact;

    private int currentImportedContactPosition;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs a SELECT_CONTENT event with the class name as item id and "onCreate" as item name;
     * mFirebaseAnalytics must be set before this is called.
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    public AssignContactsFragment() { }

    /**
     * Takes no arguments, so nothing is put into a fragment arguments bundle.
     */
    public static AssignContactsFragment newInstance() {
        return new AssignContactsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called and the done item never
        // shows.
        setHasOptionsMenu(true);
        // Stores this instance for getInstance(); onDestroy clears it only if it still points
        // here.
        assignContactsFragment = this;
        // Both presenters are fetched once here and used later by the view setup, the dialog and
        // the save task.
        importContactsPresenter = ImportContactsPresenter.getInstance();
        contactGroupsPresenter = ContactGroupsPresenter.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_assign_imported_contacts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {

        chosenImportedContactListEmptyTextView = view.findViewById(R.id.assign_imported_contacts_list_emptyTextView);
        assignImportedContactsRecyclerView = view.findViewById(R.id.assign_imported_contacts_RecyclerView);

        // Order matters: the layout manager needs the RecyclerView found above, and
        // setAssignImportedContacts picks the default group by index from the list
        // setContactGroups loads.
        setLayoutManager();
        setContactGroups();
        setAssignImportedContacts();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.assign_imported_contacts_topappbar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The done item starts saving; returning true marks the selection as handled so it is not
        // passed on.
        if (id == R.id.assign_imported_contacts_topappbar_item_done) {
            addNewContacts();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static AssignContactsFragment getInstance() {
        return assignContactsFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer instance may register itself before this one is destroyed, as when the screen is
        // recreated, so the field is cleared only when it still refers to this one.
        if (assignContactsFragment == this) {
            assignContactsFragment = null;
        }
    }

    //<editor-fold desc="Recyclerview initialisation">
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        // The scroller snaps its target row to the top of the list rather than stopping as soon as
        // the row becomes visible.
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);

        assignImportedContactsRecyclerView.setLayoutManager(recyclerLayoutManager);
    }
    //</editor-fold>

    private void addNewContacts() {
        // Builds a dialog holding only a progress bar that fills while contacts are saved.
        addNewContactsMaterialAlertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearProgressIndicator = new LinearProgressIndicator(requireContext());
        linearProgressIndicator.setLayoutParams(layoutParam);

        addNewContactsMaterialAlertDialogBuilder.setView(linearProgressIndicator);
        addNewContactsMaterialAlertDialogBuilder.setTitle(R.string.import_contacts_add_new_contacts_dialog_title);
        // Not cancellable, so the user cannot close it by tapping outside or pressing back while
        // the save task runs; only onPostExecute dismisses it.
        addNewContactsMaterialAlertDialogBuilder.setCancelable(false);

        // show() returns the dialog it builds, which is kept so the task can dismiss it when it
        // ends.
        addNewContactsMaterialAlertDialog = addNewContactsMaterialAlertDialogBuilder.show();
        new AddNewContactsAsyncTask().execute();
    }

    /**
     * An inner class, so it reads the fragment's picked list and calls its helpers directly from
     * the background thread.
     */
    class AddNewContactsAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Progress is index * 100 / count in integer math and is published before each contact
            // is saved: with 3 contacts it sends 33, 66 and 100. An empty list skips the loop, so
            // the division never runs with a zero count.
            List<ImportedContact> chosenPhoneContacts = getChosenImportedContactList();
            int count = chosenPhoneContacts.size();
            int index = 1;

            for (ImportedContact chosenImportedContact : chosenPhoneContacts) {
                Integer percentage = index * 100 / count;
                publishProgress(percentage);

                index++;

                Contact contact = new Contact();
                contact.setName(chosenImportedContact.getName());
                // Date and time both come from the reminder of the contact's group; the reminder
                // flag is set only when there is a date and a non-zero time, so a contact without
                // a group or without a group reminder gets no reminder.
                contact.setNextContactDate(getContactNextContactDate(chosenImportedContact.getContactGroup()));
                contact.setNextContactTime(getContactNextContactTime(chosenImportedContact.getContactGroup()));
                contact.setReminder(contact.getNextContactDate() != null && contact.getNextContactTime() != 0);
                contact.setDateOfBirth(chosenImportedContact.getDateOfBirth());
                // Stores the photo as an encoded string, or null when there is no photo URI or
                // decoding fails.
                contact.setImage(setHeaderImageView(chosenImportedContact.getPhotoUri()));

                // The insert returns the new row id, which the notification and link steps below
                // need.
                Long contactId = ContactGroupsService.InsertOneContactForContactGroup(
                        chosenImportedContact.getContactGroup(),
                        contact);
                contact.setContactId(contactId);

                // Schedules the contact reminder and stores its notification id on the contact.
                if (contact.isReminder()) {
                    contact = setScheduledNotification(contactId, contact);
                }

                // Links the new contact to its source phone contact id, then adds one link for
                // each email.
                insertNewPhoneContactLink(chosenImportedContact.getContactId(), contact);
                insertContactLinkEmails(chosenImportedContact.getEmails(), contact);

                // Birthday notifications are scheduled only for contacts with a date of birth.
                if (chosenImportedContact.getDateOfBirth() != null) {
                    contact = setScheduledNotificationBirthday(contactId, contact);
                    contact.setDateOfBirth(chosenImportedContact.getDateOfBirth());
                }
            }

            // The result is not used; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The animated setProgress overload needs API 24 (N) or later; older versions jump
            // straight to the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                linearProgressIndicator.setProgress(values[0], true);
            } else {
                linearProgressIndicator.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            addNewContactsMaterialAlertDialog.dismiss();

            // Also closes the import screen if it is still alive, so both screens of the import
            // flow end together. The assign screen is the one on show, which a rotation during the
            // task has replaced.
            if(ImportContactsActivity.getInstance() != null) {
                ImportContactsActivity.getInstance().finish();
            }

            if (AssignContactsActivity.getInstance() != null) {
                AssignContactsActivity.getInstance().finish();
            }
        }
    }

    /**
     * Schedules one CONTACT_REMINDER notification after the delay from
     * getDifferenceBetweenTodayNextContactDateTime, replaces the contact's reminder list with that
     * notification's UUID alone, and writes the contact back with updateContactSync, which runs on
     * the task's background thread.
     */
    private Contact setScheduledNotification(Long contactId,
                                             Contact contact) {

        long contactNextContactTime = contact.getDifferenceBetweenTodayNextContactDateTime();
        contact.setContactId(contactId);

        UUID uuidContact = NotificationsPresenter.getInstance().scheduleOneTimeNotification(
                contactNextContactTime,
                contact,
                NotificationType.CONTACT_REMINDER);

        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(uuidContact.toString());

        contact.setContactReminderUuidList(uuidList);
        contactGroupsPresenter.updateContactSync(contact);
        return contact;
    }

    /**
     * Schedules one BIRTHDAY_REMINDER notification for each delay that
     * getDifferenceBetweenTodayNextBirthday returns, saves all their UUIDs on the contact and
     * writes it back; an empty delay list stores an empty list.
     */
    private Contact setScheduledNotificationBirthday(Long contactId,
                                                     Contact contact) {

        ArrayList<String> uuidList = new ArrayList<>();
        List<Long> dateOfBirthList = contact.getDifferenceBetweenTodayNextBirthday();
        contact.setContactId(contactId);

        for (Long dateOfBirth : dateOfBirthList) {
            UUID uuidBirthday = NotificationsPresenter.getInstance().scheduleOneTimeNotification(
                    dateOfBirth,
                    contact,
                    NotificationType.BIRTHDAY_REMINDER);

            String uuid = uuidBirthday.toString();
            uuidList.add(uuid);
        }

        contact.setBirthdayReminderUuidList(uuidList);
        contactGroupsPresenter.updateContactSync(contact);
        return contact;
    }

    //<editor-fold desc="get contact nextContactDate and nextContactTIme">
    /**
     * Get the next contact date of the contact
     *
     * @return Date
     */
    private Date getContactNextContactDate(ContactGroup contactGroup) {
        ReminderWithContactGroup reminderWithContactGroup = null;

        if (contactGroup != null) {
            reminderWithContactGroup = ContactGroupsService.GetContactGroupByIdWithReminder((int) contactGroup.getReminderId());
        }

        if (reminderWithContactGroup != null && reminderWithContactGroup.reminder != null) {
            long dayInterval = ContactDatesHelper.getRandomNextInterval
                    (reminderWithContactGroup.reminder.getIntervalInDays(),
                     reminderWithContactGroup.reminder.getDayRandomness());

            long dayIntervalInMilliseconds = ContactDatesHelper.getNextDayIntervalMilliseconds(dayInterval);
            long nextContactTime = MaterialDatePicker.todayInUtcMilliseconds() + dayIntervalInMilliseconds;

            return Converters.fromTimestamp(nextContactTime);
        }

        return null;
    }

    /**
     * Get the next contact time of the contact
     *
     * @return Long
     */
    private long getContactNextContactTime(ContactGroup contactGroup) {
        if (contactGroup != null) {
            ReminderWithContactGroup reminderWithContactGroup = ContactGroupsService.GetContactGroupByIdWithReminder((int) contactGroup.getReminderId());
            if (reminderWithContactGroup != null && reminderWithContactGroup.reminder != null) {
                return getNextTime(
                        reminderWithContactGroup.reminder.getTime(),
                        reminderWithContactGroup.reminder.getTimeRandomness());
            }
        }

        return 0L;
    }

    private long getNextTime(long time,
                             int timeRandomness) {

        return ContactDatesHelper.getRandomNextTime(time, timeRandomness);
    }
    //</editor-fold>

    //<editor-fold desc="Insert link to new Contacts">
    private void insertNewPhoneContactLink(String contactId,
                                           Contact contact) {

        LinkType phoneContactLinkType = GetInTouchPresenter.getInstance().getPhoneContactLinkTypeSync();
        ContactsService.InsertOneLinkForContact(contact, new Link(contactId, phoneContactLinkType.getId()));
    }

    /**
     * One email link is inserted per entry, duplicates included; a null or empty list adds none,
     * but the email link type is still fetched.
     */
    private void insertContactLinkEmails(List<String> contactEmails,
                                         Contact contact) {

        LinkType linkTypeEmail = GetInTouchPresenter.getInstance().getEmailLinkTypeSync();

        if (contactEmails != null && contactEmails.size() > 0) {
            for (String phoneContactEmail : contactEmails) {
                ContactsService.InsertOneLinkForContact(contact, new Link(phoneContactEmail, linkTypeEmail.getId()));
            }
        }
    }
    //</editor-fold>

    // <editor-fold desc="Set All Imported Contact Links">
    /**
     * Show all imported contacts in the list
     *
     * @param chosenImportedContactList the imported contacts to show
     */
    private void showAllImportedContactLinks(List<ImportedContact> chosenImportedContactList) {

        assignImportedContactRecyclerViewAdapter =
                new AssignImportedContactRecyclerViewAdapter(chosenImportedContactList, this);

        assignImportedContactsRecyclerView.setAdapter(assignImportedContactRecyclerViewAdapter);
        assignImportedContactRecyclerViewAdapter.notifyDataSetChanged();
        showMessageRecyclerViewEmpty(chosenImportedContactList.size() <= 0);
    }

    // </editor-fold>

    /**
     * Show / hide the empty text view in the layout if the list has no item
     *
     * @param isEmpty whether the list is empty
     */
    public void showMessageRecyclerViewEmpty(boolean isEmpty) {
        chosenImportedContactListEmptyTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    //<editor-fold desc="Assign Contacts to ContactGroup">
    private void setAssignImportedContacts() {
        List<ImportedContact> oldChosenImportedContactList = importContactsPresenter.getOldChosenImportedContactList();
        setCurrentContactGroup();
        List<ImportedContact> chosenImportedContactList = importContactsPresenter.getChosenImportedContacts();

        for (ImportedContact importedContact : chosenImportedContactList) {
            if (oldChosenImportedContactList != null && oldChosenImportedContactList.size() > 0) {
                if (!oldChosenImportedContactList.contains(importedContact)) {
                    importedContact.setContactGroup(getCurrentContactGroup());
                } else {
                    if (importedContact.getContactGroup() == null) {
                        importedContact.setContactGroup(getCurrentContactGroup());
                    }
                }
            } else {
                importedContact.setContactGroup(getCurrentContactGroup());
            }
        }

        setChosenImportedContactList(chosenImportedContactList);
        showAllImportedContactLinks(getChosenImportedContactList());
    }

    //<editor-fold desc="get & set chosenImportedContactList">
    public void setChosenImportedContactList(List<ImportedContact> chosenImportedContactList) {
        this.chosenImportedContactList = chosenImportedContactList;
    }

    public List<ImportedContact> getChosenImportedContactList() {
        return chosenImportedContactList;
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    /**
     * Load the contact photo and encode it as a string
     */
    private String setHeaderImageView(String contactPhotoUri) {
        Bitmap bitmap = null;

        if (contactPhotoUri != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(
                            this.requireContext()
                                    .getContentResolver(),
                            Uri.parse(contactPhotoUri));
                } else {
                    ImageDecoder.Source source = ImageDecoder.createSource(
                            this.requireContext()
                                    .getContentResolver(),
                            Uri.parse(contactPhotoUri));

                    bitmap = ImageDecoder.decodeBitmap(source);
                }

            } catch (IOException e) {
                // The error is only printed, so one unreadable photo does not stop the import;
                // that contact just gets no image.
                e.printStackTrace();
            }

            // If decoding threw IOException, bitmap is still null here and no image is stored.
            if (bitmap == null) {
                return null;
            }
            return (Converters.BitMapToString(bitmap));
        }

        return null;
    }
    //</editor-fold>

    //<editor-fold desc="OnImportedContactClick">
    /**
     * Click a single imported Contact
     *
     * @param importedContact - used to choose a contactGroup for
     * @param position        - the current position of the importedContact
     */
    @Override
    public void onImportedContactClick(ImportedContact importedContact, int position) {
        setCurrentImportedContact(importedContact);
        setCurrentImportedContactPosition(position);
        showChooseContactGroupDialog(getContactGroupNames());
    }
    //</editor-fold>

    //<editor-fold desc="Contact Groups">
    private void setContactGroups() {
        setContactGroups(contactGroupsPresenter.getAllContactGroups());
        setContactGroupNames(getContactGroups());
    }

    public List<ContactGroup> getContactGroups() {
        return contactGroups;
    }

    public void setContactGroups(List<ContactGroup> contactGroups) {
        this.contactGroups = contactGroups;
    }

    public List<String> getContactGroupNames() {
        return contactGroupNames;
    }

    /**
     * Rebuilds the title list from scratch, so calling it again does not add duplicates.
     */
    public void setContactGroupNames(List<ContactGroup> contactGroups) {
        contactGroupNames = new ArrayList<>();

        for(ContactGroup contactGroup : contactGroups) {
            contactGroupNames.add(contactGroup.getTitle());
        }
    }
    //</editor-fold >

    //<editor-fold desc="Dialogs">
    private void showChooseContactGroupDialog(List<String> contactGroups) {
        CharSequence[] contactGroupCharSequence = contactGroups.toArray(new CharSequence[0]);
        MaterialAlertDialogBuilder builder =
                new MaterialAlertDialogBuilder(requireContext(),
                        getCenteredTitleThemeOverlay());

        builder.setTitle(requireContext().getResources().getString(R.string.choose_contact_group_dialog_title));
        builder.setNegativeButton(
                requireContext().getResources().getString(R.string.choose_contact_group_dialog_negative_button_title),
                null);

        builder.setItems(
                contactGroupCharSequence,
                (dialog, choice) -> updateChosenContactContactGroup(
                        getCurrentImportedContact(),
                        this.contactGroups.get(choice),
                        getCurrentImportedContactPosition()));

        builder.setIcon(R.drawable.ic_contact_groups_24);
        builder.show();
    }

    /**
     * Finds the contact with indexOf, which uses equals, sets its group, swaps in a new adapter
     * and marks the saved row changed; a contact no longer in the list leaves everything
     * unchanged.
     */
    private void updateChosenContactContactGroup(ImportedContact importedContact,
                                                 ContactGroup contactGroup,
                                                 int currentPosition) {

        int contactIndex = chosenImportedContactList.indexOf(importedContact);

        if (contactIndex != -1) {
            chosenImportedContactList.get(contactIndex).setContactGroup(contactGroup);

            assignImportedContactRecyclerViewAdapter =
                    new AssignImportedContactRecyclerViewAdapter(chosenImportedContactList, this);

            assignImportedContactsRecyclerView.setAdapter(assignImportedContactRecyclerViewAdapter);
            assignImportedContactRecyclerViewAdapter.notifyItemChanged(currentPosition);

            showMessageRecyclerViewEmpty(chosenImportedContactList.size() <= 0);
        }
    }

    /**
     * Protected, so a subclass can give the group dialog a different theme overlay.
     */
    protected int getCenteredTitleThemeOverlay() {
        return R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered;
    }
    //</editor-fold>

    public ContactGroup getCurrentContactGroup() {
        return currentContactGroup;
    }

    /**
     * Uses the board pager's current item as an index into contactGroups, so the groups must be
     * loaded first; if the board fragment is absent or the position is negative, the field keeps
     * its earlier value, which starts as null.
     */
    public void setCurrentContactGroup() {
        DragContactGroupsFragment dragContactGroupsFragment = DragContactGroupsFragment.getInstance();
        if (dragContactGroupsFragment != null) {
            int position = dragContactGroupsFragment.getCurrentViewPagerItem();

            if(position >= 0) {
                this.currentContactGroup = contactGroups.get(position);
            }
        }
    }

    public ImportedContact getCurrentImportedContact() {
        return currentImportedContact;
    }

    public void setCurrentImportedContact(ImportedContact currentImportedContact) {
        this.currentImportedContact = currentImportedContact;
    }

    public int getCurrentImportedContactPosition() {
        return currentImportedContactPosition;
    }

    public void setCurrentImportedContactPosition(int currentImportedContactPosition) {
        this.currentImportedContactPosition = currentImportedContactPosition;
    }
    //</editor-fold>
}
