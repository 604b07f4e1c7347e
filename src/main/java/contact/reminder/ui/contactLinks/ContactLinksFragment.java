/*
 * Shows one stored contact's links in a list, plus a separate row for the link that ties the
 * contact to an entry in the device address book. Depending on the view type passed in the
 * arguments, the user can open, copy, add, edit or remove links. onViewCreated reads the
 * arguments, wires the views, loads links through the ContactLinksPresenter singleton, drops the
 * phone-contact link, sorts the rest and binds a new adapter. The phone-contact row is filled from
 * ContactsContract once READ_CONTACTS is granted. In edit mode, tapping that row opens the system
 * contact picker. onActivityResult then inserts or rewrites the phone-contact link according to
 * phoneContactLinkChangeType and offers to copy the birthday, emails and photo. The contactLinks
 * field, a static last-created instance and several presenter singletons are shared across these
 * steps.
 */
package contact.reminder.ui.contactLinks;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.ContactLinksInterface;
import contact.reminder.contracts.GetInTouchInterface;
import contact.reminder.converters.Converters;
import contact.reminder.helpers.ContactPatternsHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.ContactDetailsPresenter;
import contact.reminder.presenters.ContactLinkViewType;
import contact.reminder.presenters.ContactLinksPresenter;
import contact.reminder.presenters.ContactLinksRecyclerViewAdapter;
import contact.reminder.presenters.ContactLinksViewType;
import contact.reminder.presenters.ContactLogsViewType;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinks;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.ui.editContact.EditContactActivity;
import contact.reminder.ui.getInTouch.GetInTouchFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * Implements the presenter's View contract and the adapter's click listener, so both the presenter
 * and the list rows call back into this fragment. Which callbacks act depends on
 * contactLinksViewType.
 */
public class ContactLinksFragment extends Fragment implements ContactLinksInterface.View, ContactLinksRecyclerViewAdapter.OnContactLinkListener {

    /**
     * Tells getContactDataFromContactPicker whether the next picker result should create a new
     * phone-contact link or overwrite the url of the existing one.
     */
    public  enum PhoneContactLinkChangeType {
        PHONE_CONTACT_LINK_NEW("PHONE_CONTACT_LINK_NEW"),
        PHONE_CONTACT_LINK_EDIT("PHONE_CONTACT_LINK_EDIT");

        /**
         * Holds a string equal to the constant's own name, passed in by each constant's
         * constructor call.
         */
        private final String phoneContactLinkChangeType;

        PhoneContactLinkChangeType(String phoneContactLinkChangeType) {
            this.phoneContactLinkChangeType = phoneContactLinkChangeType;
        }

        public String getPhoneContactLinkChangeType() {
            return phoneContactLinkChangeType;
        }
    }

    /**
     * Argument keys: newInstance writes them, and both onCreate and onViewCreated read them back
     * from requireArguments.
     */
    private static final String  ARG_CONTACT_ID = "contactId";
    private static final String  ARG_LINK_VIEW_TYPE = "contactLinkViewType";
    /**
     * Id of the stored contact whose links are shown; it is passed to the presenter on every
     * reload.
     */
    private long contactId;
    /**
     * Request codes only need to differ from each other. The picker code routes the result to
     * onActivityResult.
     */
    private static final int CONTACT_PICKER_REQUEST_CODE = 1234;
    /**
     * The two permission codes let onRequestPermissionsResult decide what to do once READ_CONTACTS
     * is granted: reopen the picker, or read the linked contact's details.
     */
    private static final int READ_CONTACTS_PERMISSION_REQUEST_CODE_CONTACTS_PICKER = 4567;
    private static final int READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS = 4568;
    private ContactLinksInterface.Presenter contactLinksPresenter;
    /**
     * Set in onCreate to the newest fragment. getInstance returns it, and insertNewContactLinks
     * uses it to refresh the list. It stays null until the first onCreate.
     */
    private static ContactLinksFragment contactLinksFragment;
    /**
     * Raw view-type string from the arguments. Besides being resolved into contactLinksViewType,
     * it is compared directly with ContactLogsViewType.CONTACT_DETAILS' string to choose hints and
     * the add button's visibility.
     */
    private String contactLinksViewTypeName;
    private ContactLinksViewType contactLinksViewType;
    /**
     * Last loaded links, including the phone-contact link. getContactLinkDataWithPhoneContact,
     * updatePhoneContactLink, deletePhoneContactLink and insertContactLinkEmails read this cached
     * list without reloading, so they see the state of the last load.
     */
    private List<Link> contactLinks;
    private ContactWithLinks contactWithLinks;
    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Scroller configured in setLayoutManager to align a target item with the top edge of the
     * list.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private MaterialTextView contactLinksListEmptyTextView;
    private MaterialButton contactLinksEmptyListInfoButton;
    private MaterialButton contactLinkWithPhoneInfoButton;
    private LinearLayout contactLinkWithPhoneContactLinearLayout;
    private ImageView contactLinkWithPhoneContactImageView;
    private MaterialTextView contactLinkWithPhoneContactNameTextView;
    private MaterialTextView contactLinkWithPhoneContactPhoneNumberTextView;
    private RecyclerView contactLinksRecyclerView;
    private ContactLinksRecyclerViewAdapter contactLinksRecyclerViewAdapter;
    private MaterialButton addNewContactLinkMaterialButton;
    /**
     * Starts as NEW. The change dialog switches it to EDIT and the empty-row click switches it
     * back to NEW. The value persists after a pick, so each path that opens the picker sets it
     * first.
     */
    private PhoneContactLinkChangeType phoneContactLinkChangeType = PhoneContactLinkChangeType.PHONE_CONTACT_LINK_NEW;
    private static final String TAG = "ContactLinksFragment"; //Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics; //Firebase Analytics

    /**
     * The contact id and the view type's string travel in the arguments bundle so that the
     * fragment can read them again after being recreated.
     */
    public static ContactLinksFragment newInstance(long contactId, ContactLinksViewType contactLinksViewType) {

        ContactLinksFragment contactLinksFragment = new ContactLinksFragment ();
        Bundle bundle = new Bundle ();
        bundle.putLong (ARG_CONTACT_ID, contactId);
        bundle.putString (ARG_LINK_VIEW_TYPE, contactLinksViewType.getContactLinksViewType ());
        contactLinksFragment.setArguments (bundle);
        return contactLinksFragment;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Read again in onViewCreated; here they are needed before any view exists.
        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        contactLinksViewTypeName = requireArguments().getString (ARG_LINK_VIEW_TYPE);
        // The presenter is a shared singleton. setView(this) redirects its callbacks to whichever
        // fragment was created last, and the context is refreshed for the same reason.
        contactLinksPresenter = ContactLinksPresenter.getInstance();
        contactLinksPresenter.setContext(requireContext());
        contactLinksPresenter.setView(this);
        contactLinksFragment = this;

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Logs a SELECT_CONTENT event whose item id is TAG and whose item name is "onCreate".
        onCreateAnalytics ();
    }

    private void onCreateAnalytics(){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static ContactLinksFragment getInstance() { return contactLinksFragment; }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate (R.layout.fragment_contact_links, container, false);
    }

    @Override
    public void onViewCreated (@NonNull View view, Bundle savedInstanceState) {

        // The view type must be resolved before the listeners are wired, because
        // setContactLinkWithPhoneContactLinearLayoutOnClickListener chooses its branch from
        // contactLinksViewType.
        contactId = requireArguments().getLong(ARG_CONTACT_ID);
        contactLinksViewTypeName = requireArguments().getString (ARG_LINK_VIEW_TYPE);
        setContactLinksViewType (contactLinksViewTypeName);
        contactLinksListEmptyTextView = view.findViewById(R.id.contact_links_list_emptyTextView);
        contactLinksEmptyListInfoButton = view.findViewById (R.id.contact_links_list_empty_info_button);
        setContactLinksEmptyListInfoButtonOnClickListener();
        contactLinkWithPhoneInfoButton = view.findViewById (R.id.contact_link_with_phone_contact_info_button);
        setContactLinkWithPhoneInfoButtonOnClickListener ();
        contactLinkWithPhoneContactLinearLayout = view.findViewById (R.id.contact_link_with_phone_contact_LinearLayout);
        contactLinkWithPhoneContactImageView = view.findViewById (R.id.contact_link_with_phone_contact_image_ImageView);
        contactLinkWithPhoneContactNameTextView = view.findViewById (R.id.contact_link_with_phone_contact_name_TextView);
        contactLinkWithPhoneContactPhoneNumberTextView = view.findViewById (R.id.contact_link_with_phone_contact_phone_number_TextView);
        setContactLinkWithPhoneContactLinearLayoutOnClickListener ();
        contactLinksRecyclerView = view.findViewById (R.id.contactLinks_RecyclerView);
        addNewContactLinkMaterialButton = view.findViewById (R.id.add_contact_link_Button);
        setAddNewContactLinkMaterialButtonOnClickListener();
        // The layout manager is set before showAllContactLinks attaches an adapter to the
        // RecyclerView.
        setLayoutManager();
        // Order matters: showAllContactLinks fills contactLinks. When permission is already held,
        // showContactPhoneLink reads that field to find the phone-contact link.
        showAllContactLinks();
        showContactPhoneLink ();
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);

        // A cancelled or failed picker leaves everything unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only the picker's code is expected here. Any other request code that arrives with
        // RESULT_OK throws IllegalStateException.
        switch (requestCode) {
            case CONTACT_PICKER_REQUEST_CODE:
                getContactDataFromContactPicker (data);
                break;
            default:
                throw new IllegalStateException ("Unexpected value: " + requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult (requestCode, permissions, grantResults);

        // In both cases, a grant continues the action that asked for permission. A denial for
        // which the platform still allows a rationale shows the explanatory snackbar with the same
        // code. A permanent denial does nothing. The length check covers an empty result array
        // when the request is interrupted.
        switch (requestCode) {
            case READ_CONTACTS_PERMISSION_REQUEST_CODE_CONTACTS_PICKER:
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openPhoneContactsPicker();
                } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {
                    showReadContactsPermissionEducationalSnackbar(READ_CONTACTS_PERMISSION_REQUEST_CODE_CONTACTS_PICKER);
                }
                break;
            case READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS:
                if ((grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    getContactLinkDataWithPhoneContact();
                } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {
                    showReadContactsPermissionEducationalSnackbar(READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS);
                }
                break;
        }
    }

    /**
     * Creates a fresh vertical LinearLayoutManager for each call and attaches it to the list.
     */
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        contactLinksRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * Reloads the contact from the presenter, filters out the phone-contact link, sorts, and
     * replaces the adapter with a new one on each call. Example: links with (type, url) pairs
     * (2,"x"), (1,"a") and (1,"c") are shown as (1,"c"), (1,"a"), (2,"x"). The empty message
     * appears when the filtered list is empty or the contact was not found.
     */
    private void showAllContactLinks() {

        contactLinks = getAllContactLinks();
        if (contactLinks != null) {
            // The phone-contact link is shown in its own row above the list, so it is excluded
            // from the adapter's data. contactLinks itself still holds it.
            List<Link> linksList = removeFromListPhoneContactLinks (contactLinks); // remove from list link with contact phone
            setAddNewContactLinkMaterialButton();
            sortContactLinksByLinksAscendingThenByNameDescending (linksList);
            contactLinksRecyclerViewAdapter = new ContactLinksRecyclerViewAdapter(linksList, this, contactLinksViewType);
            contactLinksRecyclerView.setAdapter(contactLinksRecyclerViewAdapter);
            contactLinksRecyclerViewAdapter.notifyDataSetChanged();
            // Only the filtered list counts: a contact whose only link is the phone-contact link
            // shows the empty message.
            boolean listIsEmpty = linksList.size () <= 0;
            showMessageRecyclerViewEmpty (listIsEmpty);
        } else {
            showMessageRecyclerViewEmpty (true);
        }
    }

    /**
     * With permission, fills the row at once. Without it, either explains first or asks directly.
     * The result comes back under the read-details code, so onRequestPermissionsResult then fills
     * the row.
     */
    private void showContactPhoneLink() {
        if (ContextCompat.checkSelfPermission (requireContext (),
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            getContactLinkDataWithPhoneContact ();
        } else {
            if (shouldShowRequestPermissionRationale (android.Manifest.permission.READ_CONTACTS)) {
                showReadContactsPermissionEducationalSnackbar (READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS);
            } else {
                requestPermissions (new String[]{Manifest.permission.READ_CONTACTS},
                        READ_CONTACTS_PERMISSION_REQUEST_CODE_READ_CONTACT_DETAILS);
            }
        }
    }

    /**
     * Also stores contactWithLinks and contactLinks as a side effect. When the presenter finds no
     * contact it returns null, and callers then assign null to contactLinks.
     */
    private List<Link> getAllContactLinks() {
        contactWithLinks = contactLinksPresenter.getContactByIdWithContactLinks(contactId);
        if (contactWithLinks != null) {
            contactLinks = contactWithLinks.links;
            return  contactLinks;
        } else {
            return null;
        }
    }

    /**
     * Builds a new list and leaves the input untouched. It relies on the phone-contact LinkType
     * existing among the stored types, because getId is called on the value
     * getPhoneContactLinkType returns.
     */
    private List<Link> removeFromListPhoneContactLinks(List<Link> contactLinks) {
        List<Link> updatedContactLinks = new ArrayList<> ();
        LinkType linkType = getPhoneContactLinkType ();
        for (Link link : contactLinks) {
            if (link.getLinkType() != linkType.getId()) {
                updatedContactLinks.add(link);
            }
        }
        return  updatedContactLinks;
    }

    /**
     * A matching name maps to CONTACT_LINKS_EDIT only for that exact type; any other matching type
     * becomes CONTACT_DETAILS. If no name matches, the field keeps its previous value, initially
     * null, and the edit-mode row listener is chosen.
     */
    private void setContactLinksViewType(String contactLinksViewTypeName) {
        for (ContactLinksViewType type : ContactLinksViewType.values()) {
            if (type.getContactLinksViewType().equals((contactLinksViewTypeName))) {
                if (type == ContactLinksViewType.CONTACT_LINKS_EDIT) {
                    contactLinksViewType = ContactLinksViewType.CONTACT_LINKS_EDIT;
                } else {
                    contactLinksViewType = ContactLinksViewType.CONTACT_DETAILS;
                }

            }
        }
    }

    /**
     * Any value other than CONTACT_DETAILS, null included, gets the edit behaviour.
     */
    private void setContactLinkWithPhoneContactLinearLayoutOnClickListener() {
        if (contactLinksViewType == ContactLinksViewType.CONTACT_DETAILS) {
            setContactLinkWithPhoneContactLinearLayoutOnClickListenerDetails ();
        } else {
            setContactLinkWithPhoneContactLinearLayoutOnClickListenerEdit ();
        }
    }

    /**
     * In details mode a tap reloads the links and, only when exactly one phone-contact link
     * exists, opens GetInTouchFragment for it. Zero or several such links make the tap do nothing.
     */
    private void setContactLinkWithPhoneContactLinearLayoutOnClickListenerDetails() {
        this.contactLinkWithPhoneContactLinearLayout.setOnClickListener(view -> {
            ContactLinksInterface.Presenter presenter = ContactLinksPresenter.getInstance();
            contactLinks = getAllContactLinks();
            List<Link> linksWithContactPhone = presenter.getContactLinkWithContactPhone(contactLinks);
            if ((linksWithContactPhone != null) && (linksWithContactPhone.size() == 1)) {
                Link phoneContactLink = linksWithContactPhone.get(0);
                // GetInTouchPresenter must hold the contact before the fragment is added, since
                // the fragment is built with only the link and its type.
                GetInTouchPresenter.getInstance().setContact (presenter.getContact());
                FragmentTransaction transaction = this.requireActivity ().getSupportFragmentManager ().beginTransaction ();
                transaction.add (new GetInTouchFragment (ContactLinksViewType.CONTACT_DETAILS, getPhoneContactLinkType(), phoneContactLink), "GetInTouchFragment");
                transaction.commit ();
            }
        });
    }

    /**
     * In edit mode, an existing phone-contact link leads to a dialog that either re-picks or
     * deletes it. Without one, the change type is set to NEW and the picker opens, after the
     * permission flow if needed. Permission requests use the picker code so that a grant reopens
     * the picker.
     */
    private void setContactLinkWithPhoneContactLinearLayoutOnClickListenerEdit() {
        this.contactLinkWithPhoneContactLinearLayout.setOnClickListener(view -> {
            contactLinks = getAllContactLinks();
            List<Link> linksWithContactPhone = contactLinksPresenter.getContactLinkWithContactPhone(contactLinks);
            if (linksWithContactPhone != null && linksWithContactPhone.size() > 0) {
                showChooseChangePhoneContactLinkDialog();
            } else {
                setPhoneContactLinkChangeType(PhoneContactLinkChangeType.PHONE_CONTACT_LINK_NEW);
                if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    openPhoneContactsPicker ();
                } else {
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {
                        showReadContactsPermissionEducationalSnackbar(READ_CONTACTS_PERMISSION_REQUEST_CODE_CONTACTS_PICKER);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                READ_CONTACTS_PERMISSION_REQUEST_CODE_CONTACTS_PICKER);
                    }
                }
            }
        });
    }

    /**
     * Setting the phone content type makes the picker list phone data rows. The returned URI
     * therefore points to a phone row, which is why getContactDataFromContactPicker reads Phone
     * columns from it.
     */
    private void openPhoneContactsPicker() {
        Intent intent = new Intent (Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType (ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult (intent, CONTACT_PICKER_REQUEST_CODE);
    }

    /**
     * Works from the cached contactLinks. The url of the single phone-contact link holds the
     * device contact id. With no such link the row is cleared. With two or more, neither branch
     * runs and the row keeps its current content.
     */
    private void getContactLinkDataWithPhoneContact() {
        List<Link> linksWithContactPhone = contactLinksPresenter.getContactLinkWithContactPhone(contactLinks);
        if ((linksWithContactPhone != null) && (linksWithContactPhone.size() == 1)) {
            getContactLinkDataWithPhoneContactDetails(linksWithContactPhone.get(0).getUrl());
        } else if ((linksWithContactPhone == null) || (linksWithContactPhone.size() <= 1)) {
            setContactLinkWithPhoneContact (null, null, null);
        }
    }

    /**
     * Looks up phone rows for the device contact id. The first row supplies the display name and
     * photo URI, and a second query collects the numbers. A contact with no phone rows leaves the
     * row untouched. The cursor is closed before any error toast, and any read error clears the
     * row.
     */
    private void getContactLinkDataWithPhoneContactDetails(String contactID) {
        boolean errorReadingData = false;
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = {contactID};
        // The id is bound through selectionArgs rather than concatenated into the selection.
        Cursor c = requireActivity ().getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            try {
                String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String photoUri = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                List<String> phoneNumberList = getContactLinkWithPhoneContactPhoneNumbers(contactID);
                setContactLinkWithPhoneContact(name, phoneNumberList, photoUri);
            } catch (Exception e) {
                setContactLinkWithPhoneContact(null, null, null);
                errorReadingData = true;
            }
        }
        if (c != null) {
            c.close();
        }

        if (errorReadingData) {
            showToast(getResources().getString(R.string.read_contact_data_error));
        }
    }

    /**
     * Collects the DATA4 column, which for phone rows is the normalized number, from every phone
     * row of the device contact. When the fragment has no activity, it falls back to
     * MainActivity's resolver, and failures there are printed. The HashSet removes duplicates but
     * loses row order, so two rows with the same number yield one entry in no fixed position.
     */
    public List<String> getContactLinkWithPhoneContactPhoneNumbers(String contactID) {
        List<String> phoneNumberList = new ArrayList<>();
        Cursor phoneCursor = null;
        if (getActivity() != null) {
            phoneCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactID},
                    null);
        }else{
            try {
                phoneCursor = MainActivity.getMainActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{contactID},
                        null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        while (phoneCursor != null && phoneCursor.moveToNext()) {
            String phoneNumber;
            try {
                // A row whose read throws is skipped; the loop continues with the next row.
                int phoneNumberIndex = phoneCursor.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DATA4);
                phoneNumber = phoneCursor.getString (phoneNumberIndex);
                phoneNumberList.add(phoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        Set<String> hashSet = new HashSet<>(phoneNumberList);
        return new ArrayList<>(hashSet);
    }

    public List<String> getContactLinkWithPhoneContactEmails(String contactID) {
        List<String> emailList = new ArrayList<>();
        Cursor emailCursor = null;
        if (getActivity() != null) {
            emailCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{contactID},
                    null);
        }else{
            try {
                emailCursor = MainActivity.getMainActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{contactID},
                        null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        while (emailCursor != null && emailCursor.moveToNext()) {
            String email;
            try {
                email = emailCursor.getString (emailCursor.getColumnIndex (ContactsContract.CommonDataKinds.Email.DATA1));
                emailList.add(email);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (emailCursor != null) {
            emailCursor.close();
        }
        Set<String> hashSet = new HashSet<>(getValidEmailList(emailList));
        return new ArrayList<>(hashSet);
    }

    /**
     * Null or empty input gives a new empty list. The result keeps the input order, lowercased,
     * and includes only strings accepted by ContactPatternsHelper.
     */
    private List<String> getValidEmailList(List<String> emailList) {
        List<String> validEmailList = new ArrayList<>();
        if (emailList != null && emailList.size() > 0) {
            for (String email : emailList) {
                if (ContactPatternsHelper.checkStringMatchesEmailPattern(email)) {
                    validEmailList.add(email.toLowerCase());
                }
            }
            return validEmailList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Looks through the contact's Event data rows of birthday type and returns the first
     * START_DATE string that parses. Rows that fail to parse are skipped. The cursor is closed
     * before the early return and again after the loop, and null means no parseable birthday was
     * found.
     */
    public Date getContactLinkWithPhoneContactDateOfBirth(String contactID) {
        // TYPE_BIRTHDAY is an int constant, so it is appended as a number; only the contact id
        // goes through the bound parameter.
        String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + " = " + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
        String[] params = new String[]{contactID};
        Cursor c = null;
        if (getActivity() != null) {
            c = getActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, where, params, null);

        }else{
            try {
                c = MainActivity.getMainActivity().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                        null,
                        where,
                        params,
                        null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        while (c != null && c.moveToNext()) {
            try {
                int startDateIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
                String dateOfBirth = c.getString(startDateIndex);
                Date date = tryParseContactDateOfBirthToDate(dateOfBirth);
                if (date != null) {
                    c.close();
                    return date;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (c != null) {
            c.close();
        }

        return null;
    }

    /**
     * LocalDate.parse expects an ISO-style date string. toDate gives midnight at the start of that
     * day in the default time zone. Any parse failure yields null, so callers treat it as "no
     * date".
     */
    private Date tryParseContactDateOfBirthToDate(String dateOfBirthString) {
        try {
            LocalDate parseDateOfBirthToLocalDate = LocalDate.parse(dateOfBirthString);
            return parseDateOfBirthToLocalDate.toDate();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles a picker result. It reads name, device contact id and photo from the picked phone
     * row, plus that contact's numbers, emails and birthday. If no stored contact links to that id
     * yet, it creates or rewrites the phone-contact link, fills the row, and offers birthday,
     * email and photo imports. Otherwise it reports which contact already holds the link. Any
     * exception clears the row and shows the read-error toast.
     */
    private void getContactDataFromContactPicker(Intent data) {
        Uri contactUri = (data != null) ? data.getData () : null;
        Cursor c = null;
        if (contactUri != null) {
            c = requireActivity().getContentResolver().query(contactUri, null, null, null, null);
        }
        if (c != null && c.moveToFirst()) {
            try {
                String name = c.getString (c.getColumnIndex (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactID = c.getString (c.getColumnIndex (ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String photoUri = c.getString (c.getColumnIndex (ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                List<String> phoneNumberList = getContactLinkWithPhoneContactPhoneNumbers (contactID);
                List<String> emailList = getContactLinkWithPhoneContactEmails (contactID);
                Date dateOfBirth = getContactLinkWithPhoneContactDateOfBirth (contactID);
                // Compares the id with the urls of links of every type on every stored contact,
                // and returns the first owning contact it finds.
                Contact isAlreadyLinkedContact = isAlreadyLinked (contactID);
                if (isAlreadyLinkedContact == null) {
                    if (getPhoneContactLinkChangeType() == PhoneContactLinkChangeType.PHONE_CONTACT_LINK_NEW) {
                        LinkType phoneContactLinkType = getPhoneContactLinkType();
                        // If no phone-contact type is stored, this throws, and the catch below
                        // turns that into the read-error toast.
                        Objects.requireNonNull(phoneContactLinkType);
                        insertNewPhoneContactLink(contactID, phoneContactLinkType);
                    } else if (getPhoneContactLinkChangeType() == PhoneContactLinkChangeType.PHONE_CONTACT_LINK_EDIT) {
                        updatePhoneContactLink(contactID);
                    }
                    // The insert and update run asynchronously, so the row shows the picked
                    // contact right away rather than after the write completes.
                    setContactLinkWithPhoneContact(name, phoneNumberList, photoUri);
                    // Each offer appears only when its data exists: a parsed birthday, at least
                    // one valid email, and a photo URI.
                    if (dateOfBirth != null) {
                        showSetDateOfBirthDialog (dateOfBirth);
                    }
                    if (emailList != null && emailList.size() > 0) {
                        showSetEmailLinksDialog (emailList);
                    }
                    if (photoUri != null) {
                        showSetHeaderImageViewDialog(photoUri);
                    }
                } else {
                    // phone contact already linked to a contact
                    ContactGroup contactGroup = ContactDetailsPresenter.getInstance ()
                            .getOneContactGroupById (isAlreadyLinkedContact.getContactGroupId ());
                    // For a hidden owner, PremiumManager shows a dialog about that contact instead
                    // of the plain toast.
                    if (isAlreadyLinkedContact.isVisible ()) {
                        // contact is visible
                        showToast (getResources().getString(R.string.new_contact_link_error_contact_link_exists,
                                isAlreadyLinkedContact.getName(),
                                contactGroup.getTitle()));
                    } else {
                        // contact is not visible
                        PremiumManager.getInstance ().showContactIsAlreadyLinkedButNotVisibleDialog (requireActivity (), isAlreadyLinkedContact, contactGroup.getTitle ());
                    }
                }
            } catch (Exception e) {
                setContactLinkWithPhoneContact (null, null, null);
                showToast(getResources().getString(R.string.read_contact_data_error));
            }
        }

        if (c != null) {
            c.close();
        }
    }

    /**
     * Stores the device contact id as the link's url under the phone-contact type, attached to the
     * presenter's current contact. The insert is asynchronous.
     */
    private void insertNewPhoneContactLink(String contactID, LinkType linkType) {
        ContactLinksInterface.Presenter presenter = ContactLinksPresenter.getInstance();
        presenter.setContext(requireContext());
        Link link = new Link (contactID, linkType.getId());
        presenter.insertOneLinkForContactAsyncTask(presenter.getContact(), link);
    }

    /**
     * Overwrites the url of the first phone-contact link in the cached list, in place on that Link
     * object, and asks the presenter to persist it. With no such link nothing happens.
     */
    private void updatePhoneContactLink(String contactID) {
        List<Link> linksWithContactPhone = contactLinksPresenter.getContactLinkWithContactPhone(contactLinks);
        if ((linksWithContactPhone != null) && (linksWithContactPhone.size() > 0)) {
            Link link = linksWithContactPhone.get(0);
            link.setUrl(contactID);
            contactLinksPresenter.setContext(requireContext());
            contactLinksPresenter.updateOneLinkForContactAsyncTask(contactLinksPresenter.getContact(), link);
        }
    }

    /**
     * Deletes the first phone-contact link found in the cached list and clears the row at once.
     * Position 0 is passed because this link has no row in the adapter.
     */
    private void deletePhoneContactLink() {
        List<Link> linksWithContactPhone = contactLinksPresenter.getContactLinkWithContactPhone(contactLinks);
        if ((linksWithContactPhone != null) && (linksWithContactPhone.size() > 0)) {
            Link link = linksWithContactPhone.get(0);
            contactLinksPresenter.deleteOneLinkFromContactAsyncTask(link, 0);
            setContactLinkWithPhoneContact(null, null, null);
        }
    }

    /**
     * Scans every stored contact's links and returns the contact behind the first link whose url
     * equals the given id, fetched again by the link's linkedContactId. Returns null when no link
     * matches or the presenter returns no contacts.
     */
    private Contact isAlreadyLinked(String contactID) {
        List<ContactWithLinks> contactsWithLinks = ContactLinksPresenter.getInstance ().getAllContactsWithLinks ();
        if (contactsWithLinks != null && contactsWithLinks.size() > 0) {
            for (ContactWithLinks c : contactsWithLinks) {
                List<Link> links = c.links;
                for (Link link : links) {
                    if (link.getUrl().equals(contactID)) {
                        ContactWithLinks contactWithLinks = ContactLinksPresenter.getInstance().getContactByIdWithContactLinks(link.getLinkedContactId());
                        return contactWithLinks.contact;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The choice items come from a string array resource. Position 0 re-picks the contact in EDIT
     * mode and position 1 deletes the link, so the array order must match this mapping. The
     * negative button only dismisses the dialog.
     */
    private void showChooseChangePhoneContactLinkDialog() {
        Resources resources = requireContext ().getResources ();
        String[] singleChoiceItems = resources.getStringArray(R.array.phone_contact_link_change_array);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle (requireContext().getResources().getString(R.string.phone_contact_link_change_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.phone_contact_link_change_dialog_negative_button_title),
                        null)
                .setItems(singleChoiceItems, (dialog, pos) -> {
                    if (pos == 0) {
                        // PHONE_CONTACT_LINK_EDIT
                        setPhoneContactLinkChangeType(PhoneContactLinkChangeType.PHONE_CONTACT_LINK_EDIT);
                        openPhoneContactsPicker();
                    } else if (pos == 1) {
                        // PHONE_CONTACT_LINK_DELETE
                        deletePhoneContactLink();
                    }
                })
                .setIcon(R.drawable.ic_baseline_contact_phone_24);
        builder.show();
    }

    /**
     * Finds the stored LinkType whose name equals the PHONE_CONTACT enum's link-type string.
     * Returns null when the stored types contain no such name.
     */
    private LinkType getPhoneContactLinkType() {
        List<LinkType> linkTypes = getLinkTypes ();
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values ();
        for (LinkType linkType : linkTypes) {
            for (LinkTypeEnum linkTypeEnum : linkTypeEnums) {
                if (linkTypeEnum.getLinkType().equals(linkType.getName())) {
                    if (linkTypeEnum == LinkTypeEnum.PHONE_CONTACT) {
                        return linkType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Link types come from GetInTouchPresenter, whose context is refreshed before the read.
     */
    private List<LinkType> getLinkTypes() {
        GetInTouchInterface.Presenter getInTouchPresenter = GetInTouchPresenter.getInstance ();
        getInTouchPresenter.setContext(requireContext());
        return getInTouchPresenter.getAllLinkTypes ();
    }

    /**
     * The snackbar stays until acted on or dismissed. Its action repeats the permission request
     * with the same code, so the result lands in the same branch of onRequestPermissionsResult.
     * Exceptions from the request, such as a fragment no longer attached, are printed.
     */
    private void showReadContactsPermissionEducationalSnackbar(int requestCode) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content),
                R.string.read_contact_permission_educational_info,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.read_contact_permission_educational_info_action_title,
                        v -> {
                try {requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode);}catch (Exception e) {e.printStackTrace();}})
                .show();
    }

    /**
     * Passing nulls resets the row to its empty state. Numbers are first filtered through the
     * presenter's phone-number validation.
     */
    private void setContactLinkWithPhoneContact(String name, List<String> phoneNumberList, String photoUri) {
        setContactLinkWithPhoneContactNameTextViewText(name);
        phoneNumberList = contactLinksPresenter.getValidPhoneNumberList(phoneNumberList);
        setContactLinkWithPhoneContactPhoneNumberTextViewText(phoneNumberList);
        setContactLinkWithPhoneContactImageView(photoUri);
    }

    /**
     * A non-empty name replaces the hint. Otherwise the hint says either that no contact is
     * linked, or, outside details mode, that a tap links one. The mode is judged by comparing the
     * raw argument string with ContactLogsViewType.CONTACT_DETAILS' string.
     */
    private void setContactLinkWithPhoneContactNameTextViewText(String name) {
        if (name != null && name.length() > 0) {
            contactLinkWithPhoneContactNameTextView.setHint (null);
            contactLinkWithPhoneContactNameTextView.setText (name);
        } else {
            contactLinkWithPhoneContactNameTextView.setText (null);
            if (ContactLogsViewType.CONTACT_DETAILS.getContactLogsViewType ().equals (contactLinksViewTypeName)) {
                contactLinkWithPhoneContactNameTextView.setHint(getResources().getString(R.string.no_linked_contact_with_phone_contact_title));
            } else {
                contactLinkWithPhoneContactNameTextView.setHint(getResources().getString(R.string.no_linked_contact_with_phone_contact_click_to_link_title));
            }
        }
    }

    /**
     * Shows the numbers joined by ", " and hides the view when there are none. For example, ["1",
     * "2"] becomes "1, 2".
     */
    private void setContactLinkWithPhoneContactPhoneNumberTextViewText(List<String> phoneNumberList) {
        if (phoneNumberList != null && phoneNumberList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String phoneNumberString = String.join(", ", phoneNumberList);
                contactLinkWithPhoneContactPhoneNumberTextView.setText (phoneNumberString);
                contactLinkWithPhoneContactPhoneNumberTextView.setVisibility (View.VISIBLE);
            } else {
                StringBuilder phoneNumberStringBuilder = new StringBuilder();
                for (String phoneNumber : phoneNumberList) {
                    phoneNumberStringBuilder.append(phoneNumber).append(", ");
                    String phoneNumberString = phoneNumberStringBuilder.toString();
                    phoneNumberString = phoneNumberString.substring(0, phoneNumberString.length() - 2);
                    contactLinkWithPhoneContactPhoneNumberTextView.setText (phoneNumberString);
                    contactLinkWithPhoneContactPhoneNumberTextView.setVisibility (View.VISIBLE);
                }
            }
        } else {
            contactLinkWithPhoneContactPhoneNumberTextView.setText (null);
            contactLinkWithPhoneContactPhoneNumberTextView.setVisibility (View.GONE);
        }
    }

    /**
     * Decodes the contact photo through MediaStore below API 28 and through ImageDecoder from API
     * 28 on. On IOException or a null URI, the image is cleared and the account-circle drawable is
     * set as the background.
     */
    private void setContactLinkWithPhoneContactImageView(String photoUri) {
        if (photoUri != null) {
            Bitmap bitmap = null;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), Uri.parse(photoUri));
                } else {
                    ImageDecoder.Source source = ImageDecoder.createSource(requireContext().getContentResolver(), Uri.parse(photoUri));
                    bitmap = ImageDecoder.decodeBitmap(source);
                }
            } catch (IOException e) {
                contactLinkWithPhoneContactImageView.setImageBitmap(null);
                contactLinkWithPhoneContactImageView.setBackgroundResource(R.drawable.ic_baseline_account_circle_24);
            }
            // After a failed decode, bitmap is still null here, so the image stays empty over the
            // placeholder background.
            contactLinkWithPhoneContactImageView.setImageBitmap(bitmap);
        } else {
            contactLinkWithPhoneContactImageView.setImageBitmap(null);
            contactLinkWithPhoneContactImageView.setBackgroundResource(R.drawable.ic_baseline_account_circle_24);
        }
    }

    /**
     * Asks before copying the picked contact's photo into the edit screen's header; only the
     * positive button applies it.
     */
    private void showSetHeaderImageViewDialog(String photoUri) {
        String confirmationDialogTitle = requireContext ().getResources ().getString (R.string.contact_photo_set_from_phone_contact_confirmation_dialog_title);
        String confirmationDialogMessage = requireContext ().getResources ().getString (R.string.contact_photo_set_from_phone_contact_confirmation_dialog_message);
        String confirmationDialogPositiveButtonTitle = requireContext ().getResources ().getString (R.string.contact_photo_set_from_phone_contact_confirmation_dialog_positive_button_title);
        String confirmationDialogNegativeButtonTitle = requireContext ().getResources ().getString (R.string.contact_photo_set_from_phone_contact_confirmation_dialog_negative_button_title);

        new MaterialAlertDialogBuilder (requireContext ())
                .setTitle (confirmationDialogTitle)
                .setMessage (confirmationDialogMessage)
                .setPositiveButton (confirmationDialogPositiveButtonTitle, (dialog, which) -> setHeaderImageView(photoUri))
                .setNegativeButton (confirmationDialogNegativeButtonTitle, null)
                .show ();
    }

    /**
     * Decodes with the same API-level split as the row image. On IOException a null bitmap is
     * handed on. Nothing happens when no EditContactActivity instance is available.
     */
    private void setHeaderImageView(String photoUri) {
        if (photoUri != null) {
            Bitmap bitmap = null;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), Uri.parse(photoUri));
                } else {
                    ImageDecoder.Source source = ImageDecoder.createSource(requireContext().getContentResolver(), Uri.parse(photoUri));
                    bitmap = ImageDecoder.decodeBitmap(source);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (EditContactActivity.getInstance() != null) {
                EditContactActivity.getInstance().setHeaderImageView(bitmap);
            }
        }
    }

    /**
     * Offers the picked contact's emails with every box checked at first. Unchecking all of them
     * disables the positive button. On confirmation, the checked positions are read from the
     * dialog's list view and those emails are inserted.
     */
    private void showSetEmailLinksDialog(List<String> emailLinks) {

        // String is a CharSequence, so the array holds the original strings and the cast back to
        // String below succeeds.
        CharSequence[] items = emailLinks.toArray (new CharSequence[0]);
        final boolean[] selection = new boolean[emailLinks.size()];
        Arrays.fill (selection, Boolean.TRUE);
        new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle (requireContext ().getResources ().getString (R.string.contact_email_links_set_from_phone_contact_confirmation_dialog_title))
                .setNegativeButton (requireContext ().getResources ().getString (R.string.contact_email_links_set_from_phone_contact_confirmation_dialog_negative_button_title), null)
                .setPositiveButton (requireContext ().getResources ().getString (R.string.contact_email_links_set_from_phone_contact_confirmation_dialog_positive_button_title),
                        (dialog, id) -> {
                            SparseBooleanArray checked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
                            List<String> selectedEmailLinks = new ArrayList<> ();
                            for (int i = 0; i< items.length; i++) {
                                if (checked.get (i)) {
                                    selectedEmailLinks.add((String) items[i]);
                                }
                            }
                            insertContactLinkEmails(selectedEmailLinks);
                        })
                .setItems(items, null)
                .setIcon (R.drawable.ic_baseline_alternate_email_24)
                .setMultiChoiceItems(items, selection, (dialog, which, isChecked) -> {
                    // Copies every checked position into selection, so checkedAtLeastOne sees the
                    // whole current state, not just the item that changed.
                    AlertDialog alertDialog  = (AlertDialog) dialog;
                    SparseBooleanArray checked = alertDialog.getListView().getCheckedItemPositions();
                    for (int i = 0; i< items.length; i++) {
                        selection [i] = checked.get(i);
                    }
                    Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setEnabled (checkedAtLeastOne(selection));
                })
                .show();
    }

    /**
     * Returns true as soon as one entry is true. An empty array gives false.
     */
    private boolean checkedAtLeastOne(boolean[] selection) {
        for (boolean b: selection) if (b) return true;
        return false;
    }

    /**
     * Skips any email that the presenter finds already stored as an email-type link in the cached
     * contactLinks. Null or empty input inserts nothing.
     */
    private void insertContactLinkEmails(List<String> emailLinksList) {
        GetInTouchInterface.Presenter getInTouchPresenter = GetInTouchPresenter.getInstance ();
        LinkType emailLinkType = getInTouchPresenter.getEmailLinkType ();
        if (emailLinksList != null && emailLinksList.size() > 0) {
            for (String emailLink : emailLinksList) {
                // check for containing link
                if (!ContactLinksPresenter.getInstance().contactLinkDoesExist(emailLink, emailLinkType, contactLinks)) {
                    insertNewContactLinks(emailLink, emailLinkType);
                }
            }
        }
    }

    /**
     * The message embeds the birthday formatted by Converters.formatDate; only the positive button
     * applies it.
     */
    private void showSetDateOfBirthDialog(Date dateOfBirth) {
        String confirmationDialogTitle = requireContext ().getResources ().getString (R.string.contact_birthday_set_from_phone_contact_confirmation_dialog_title);
        String confirmationDialogMessage = requireContext ().getResources ().getString (R.string.contact_birthday_set_from_phone_contact_confirmation_dialog_message, Converters.formatDate (dateOfBirth));
        String confirmationDialogPositiveButtonTitle = requireContext ().getResources ().getString (R.string.contact_birthday_set_from_phone_contact_confirmation_dialog_positive_button_title);
        String confirmationDialogNegativeButtonTitle = requireContext ().getResources ().getString (R.string.contact_birthday_set_from_phone_contact_confirmation_dialog_negative_button_title);

        new MaterialAlertDialogBuilder (requireContext ())
                .setTitle (confirmationDialogTitle)
                .setMessage (confirmationDialogMessage)
                .setPositiveButton (confirmationDialogPositiveButtonTitle, (dialog, id) -> setBirthday(dateOfBirth))
                .setNegativeButton (confirmationDialogNegativeButtonTitle, null)
                .show ();
    }

    /**
     * Forwards the date to the edit screen, which only happens while an EditContactActivity
     * instance exists.
     */
    private void setBirthday(Date birthday) {
        setBirthdayTextEditContactActivity (birthday);
    }

    private void setBirthdayTextEditContactActivity(Date birthday) {
        if (EditContactActivity.getInstance () != null) {
            EditContactActivity.getInstance ().setBirthdayTextFromPhoneContact (birthday);
        }
    }

    /**
     * Inserts asynchronously through the presenter's current contact, then refreshes through
     * getInstance(). That call reaches the most recently created fragment, which is this one
     * unless another has been created since.
     */
    private void insertNewContactLinks(String contactLink, LinkType linkType) {
        Link link = new Link (contactLink, linkType.getId ());
        ContactLinksInterface.Presenter presenter = ContactLinksPresenter.getInstance();
        presenter.setContext(requireContext());
        presenter.insertOneLinkForContactAsyncTask(presenter.getContact(), link);
        getInstance ().newContactLinkInserted ();
    }

    /**
     * The add button is hidden only when the raw view-type string equals
     * ContactLogsViewType.CONTACT_DETAILS' string.
     */
    private void setAddNewContactLinkMaterialButton() {
        if (ContactLogsViewType.CONTACT_DETAILS.getContactLogsViewType ().equals (contactLinksViewTypeName)) {
            hideAddNewContactLinkMaterialButton();
        } else {
            showAddNewContactLinkMaterialButton();
        }
    }

    private void setAddNewContactLinkMaterialButtonOnClickListener() {
        this.addNewContactLinkMaterialButton.setOnClickListener(v -> addNewContactLink());
    }

    private void showAddNewContactLinkMaterialButton(){
        this.addNewContactLinkMaterialButton.setVisibility (View.VISIBLE);
    }

    private void hideAddNewContactLinkMaterialButton(){
        this.addNewContactLinkMaterialButton.setVisibility (View.GONE);
    }

    /**
     * The empty-list text and its info button always change visibility together.
     */
    public void showMessageRecyclerViewEmpty(boolean listIsEmpty) {
        this.contactLinksListEmptyTextView.setVisibility (listIsEmpty ? View.VISIBLE : View.GONE);
        showContactLinksEmptyListButton (listIsEmpty);
    }

    private void showContactLinksEmptyListButton(boolean listIsEmpty) {
        this.contactLinksEmptyListInfoButton.setVisibility (listIsEmpty ? View.VISIBLE : View.GONE);
    }

    private void setContactLinksEmptyListInfoButtonOnClickListener() {
        this.contactLinksEmptyListInfoButton.setOnClickListener(view -> showContactLinksEmptyListInfoDialog ());
    }

    private void setContactLinkWithPhoneInfoButtonOnClickListener() {
        this.contactLinkWithPhoneInfoButton.setOnClickListener(view -> showContactLinkWithPhoneInfoDialog ());
    }

    private void showContactLinksEmptyListInfoDialog() {
        new MaterialAlertDialogBuilder (requireContext ())
                .setTitle (requireContext ().getResources ().getString (R.string.contact_link_empty_list_info_dialog_title))
                .setMessage (requireContext ().getResources ().getString (R.string.contact_link_empty_list_info_dialog_message))
                .setPositiveButton (requireContext ().getResources ().getString (R.string.dialog_ok_button_title), null)
                .show ();
    }

    private void showContactLinkWithPhoneInfoDialog() {
        new MaterialAlertDialogBuilder (requireContext ())
                .setTitle (requireContext ().getResources ().getString (R.string.contact_link_with_phone_info_dialog_title))
                .setMessage (requireContext ().getResources ().getString (R.string.contact_link_with_phone_info_dialog_message))
                .setPositiveButton (requireContext ().getResources ().getString (R.string.dialog_ok_button_title), null)
                .show ();
    }

    /**
     * Each sort helper orders the given list in place with the stable Collections.sort and returns
     * that same list instance.
     */
    public static List<Link> sortContactLinksByLinkTypeAscending (List<Link> contactLinks) {
        Collections.sort(contactLinks, (o1, o2) -> {
            long oLinkType1 = o1.getLinkType ();
            long oLinkType2 = o2.getLinkType ();
            return Long.compare (oLinkType1, oLinkType2);
        });
        return contactLinks;
    }

    /**
     * Sorts by link type id ascending, and within one type by url descending. For example,
     * (1,"a"), (2,"b"), (1,"c") becomes (1,"c"), (1,"a"), (2,"b").
     */
    public static List<Link> sortContactLinksByLinksAscendingThenByNameDescending (List<Link> contactLinks) {
        Collections.sort (contactLinks, (o1, o2) -> {
            long oLinkType1 = o1.getLinkType ();
            long oLinkType2 = o2.getLinkType ();
            Long l1 = oLinkType1;
            int linkTypeCompare = l1.compareTo(oLinkType2);
            if (linkTypeCompare != 0) {
                return linkTypeCompare;
            }
            String oLinkName1 = o1.getUrl ();
            String oLinkName2 = o2.getUrl ();
            return oLinkName2.compareTo (oLinkName1);
        });
        return contactLinks;
    }

    /**
     * Same in-place pattern, with the type ids compared in reverse.
     */
    public static List<Link> sortContactLinksByLinkTypeDescending (List<Link> contactLinks) {
        Collections.sort (contactLinks, (o1, o2) -> {
            long oLinkType1 = o1.getLinkType ();
            long oLinkType2 = o2.getLinkType ();
            return Long.compare (oLinkType2, oLinkType1);
        });
        return contactLinks;
    }

    /**
     * Orders by url using String.compareTo, which is case-sensitive, so upper-case letters sort
     * before lower-case ones.
     */
    public static List<Link> sortContactLinksByNameAscending (List<Link> contactLinks) {
        Collections.sort (contactLinks, (o1, o2) -> {
            String oLinkName1 = o1.getUrl ();
            String oLinkName2 = o2.getUrl ();
            return oLinkName1.compareTo (oLinkName2);
        });
        return contactLinks;
    }

    public static List<Link> sortContactLinksByNameDescending (List<Link> contactLinks) {
        Collections.sort (contactLinks, (o1, o2) -> {
            String oLinkName1 = o1.getUrl ();
            String oLinkName2 = o2.getUrl ();
            return oLinkName2.compareTo (oLinkName1);
        });
        return contactLinks;
    }

    /**
     * Adds the new-link fragment by tag, without a container view, in CONTACT_LINK_NEW mode and
     * with no type or link.
     */
    private void addNewContactLink() {
        FragmentTransaction transaction = requireActivity ().getSupportFragmentManager ().beginTransaction ();
        transaction.add (new NewContactLinkFragment (ContactLinkViewType.CONTACT_LINK_NEW, null, null), "NewContactLinkFragment");
        transaction.commit ();
    }

    /**
     * Called after inserts, including from insertNewContactLinks, to rebuild the list from stored
     * data.
     */
    public void newContactLinkInserted() {
        showAllContactLinks();
    }

    public void contactLinkUpdated() {
        showAllContactLinks ();
    }

    /**
     * isAdded prevents requireActivity from throwing when a presenter callback arrives after the
     * fragment is detached.
     */
    @Override
    public void showToast (String toastText) {
        if (isAdded ())
            Toast.makeText (requireActivity(), toastText, Toast.LENGTH_LONG).show ();
    }

    /**
     * The removal animation is requested first, but showAllContactLinks then replaces the adapter
     * with one built from the reloaded data.
     */
    @Override
    public void contactLinkRemoved (int position) {
        this.contactLinksRecyclerViewAdapter.notifyItemRemoved (position);
        showAllContactLinks();
    }

    /**
     * Taps act only in details mode, where they open GetInTouchFragment for that link after
     * handing the contact to GetInTouchPresenter.
     */
    @Override
    public void onContactLinkClick (Link link, LinkType linkType) {
        if (contactLinksViewType == ContactLinksViewType.CONTACT_DETAILS) {
            GetInTouchPresenter.getInstance().setContact (contactLinksPresenter.getContact());
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(new GetInTouchFragment(ContactLinksViewType.CONTACT_DETAILS, linkType, link), "GetInTouchFragment");
            transaction.commit();
        }
    }

    /**
     * In details mode, a long press finds the enum whose link-type string equals the LinkType's
     * name and copies a value for it. The INSTAGRAM, FACEBOOK/MESSENGER and LINKEDIN cases copy a
     * profile URL built from the stored handle, so "someuser" becomes that site's prefix followed
     * by "someuser". The other listed types copy the stored url as is, and any type not listed
     * copies nothing.
     */
    @Override
    public void onLongContactLinkClick (Link link, LinkType linkType) {

        if (contactLinksViewType == ContactLinksViewType.CONTACT_DETAILS) {

            LinkTypeEnum[] allLinkTypeEnums = LinkTypeEnum.values();
            for (LinkTypeEnum lte: allLinkTypeEnums) {
                if (lte.getLinkType().equals(linkType.getName())) {
                    switch (lte) {
                        case INSTAGRAM:
                            // The clip label reuses the empty-list info dialog's title string.
                            copyToClipBoard (getResources().getString(R.string.contact_link_empty_list_info_dialog_title),
                                    String.format("https://instagram.com/_u/%s", link.getUrl()));
                            break;
                        case FACEBOOK:
                        case MESSENGER:
                            copyToClipBoard (getResources().getString(R.string.contact_link_empty_list_info_dialog_title),
                                    String.format("https://www.facebook.com/%s", link.getUrl()));
                            break;
                        case LINKEDIN:
                            copyToClipBoard (getResources().getString(R.string.contact_link_empty_list_info_dialog_title),
                                    String.format("https://linkedin.com/in/%s", link.getUrl()));
                            break;
                        case WHATSAPP:
                        case PHONE_CONTACT:
                        case SMS:
                        case EMAIL:
                        case SKYPE:
                        case SIGNAL:
                        case HANGOUTS:
                        case SLACK:
                            copyToClipBoard (getResources().getString(R.string.contact_link_empty_list_info_dialog_title), link.getUrl());
                            break;
                    }
                }
            }
        }
    }

    /**
     * The adapter's edit and remove buttons both route through dialogs instead of changing data
     * directly.
     */
    @Override
    public void onEditContactLinkClick (Link link, LinkType linkType) {
        showEditContactLinkDialog (link, linkType);
    }

    @Override
    public void onRemoveContactLinkClick (Link link, int position) {
        showRemoveContactLinkConfirmationDialog(link, position);
    }

    /**
     * Adds the same new-link fragment by tag, this time in CONTACT_LINK_EDIT mode with the chosen
     * link and its type.
     */
    private void showEditContactLinkDialog(Link link, LinkType linkType) {
        FragmentTransaction transaction = requireActivity ().getSupportFragmentManager ().beginTransaction ();
        transaction.add (new NewContactLinkFragment (ContactLinkViewType.CONTACT_LINK_EDIT, linkType, link), "NewContactLinkFragment");
        transaction.commit ();
    }

    /**
     * Deletion happens only on the positive button. It runs asynchronously with the adapter
     * position, which contactLinkRemoved uses for notifyItemRemoved.
     */
    private void showRemoveContactLinkConfirmationDialog(Link link, int position) {
        new MaterialAlertDialogBuilder (requireContext ())
                .setTitle (requireContext ().getResources ().getString (R.string.remove_contact_link_confirmation_dialog_title))
                .setMessage (requireContext ().getResources ().getString (R.string.remove_contact_link_confirmation_dialog_message))
                .setPositiveButton (requireContext ().getResources ().getString (R.string.remove_contact_link_confirmation_dialog_positive_button_title), (dialog, id) -> contactLinksPresenter.deleteOneLinkFromContactAsyncTask (link, position))
                .setNegativeButton (requireContext ().getResources ().getString (R.string.remove_contact_link_confirmation_dialog_negative_button_title), null)
                .show ();
    }

    /**
     * Places the text on the system clipboard as plain text and confirms with a toast.
     */
    private void copyToClipBoard(String label, String copyString) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity ().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, copyString);
        clipboard.setPrimaryClip(clip);
        showToast (getResources().getString(R.string.copy_to_clipboard_success_title));
    }

    /**
     * Read when a picker result arrives, to choose between insert and update.
     */
    public PhoneContactLinkChangeType getPhoneContactLinkChangeType() {
        return phoneContactLinkChangeType;
    }

    /**
     * Must be called before openPhoneContactsPicker so that the result is handled with the
     * intended change type.
     */
    public void setPhoneContactLinkChangeType(PhoneContactLinkChangeType phoneContactLinkChangeType) {
        this.phoneContactLinkChangeType = phoneContactLinkChangeType;
    }

    /**
     * Theme overlay that centres dialog titles, used by the change-link and email dialogs. Being
     * protected, subclasses can supply a different overlay.
     */
    protected int getCenteredTitleThemeOverlay() {
        return R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered;
    }
}
