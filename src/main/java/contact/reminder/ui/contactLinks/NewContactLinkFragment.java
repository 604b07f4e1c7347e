/*
 * Lets the user add a new link, or edit an existing one, for the contact that
 * ContactLinksPresenter currently holds. The link can be a Facebook, Messenger, Skype, Instagram,
 * LinkedIn, WhatsApp, Signal or email link. In add mode a bottom sheet lists the stored link
 * types, and tapping one routes through onLinkTypeClick to a per-type input dialog; edit mode goes
 * straight to the dialog for the given type. Each dialog attaches a TextWatcher that re-validates
 * on every change and gates the positive button, whose handler validates again, normalizes the
 * value, checks it against the contact's cached links and then inserts or updates through the
 * presenter. Phone numbers are checked and turned into E.164 form with libphonenumber, using the
 * calling code of a CountryCodePicker held in the shared selectedCountryCode fields. WhatsApp,
 * Signal and email values can also be prefilled from the device phone contact tied to this
 * contact, read from the Android contacts provider.
 */
package contact.reminder.ui.contactLinks;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.contracts.ContactLinksInterface;
import contact.reminder.contracts.GetInTouchInterface;
import contact.reminder.helpers.ContactPatternsHelper;
import contact.reminder.presenters.ContactLinkViewType;
import contact.reminder.presenters.ContactLinksPresenter;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.GetInTouchRecyclerViewAdapter;
import contact.reminder.presenters.GetInTouchRecyclerViewAdapterType;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.ui.WindowPreferencesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Acts both as the click listener of the link-type list adapter and as the view that
 * GetInTouchPresenter reports to, which is why it overrides showToast.
 */
public class NewContactLinkFragment extends Fragment implements GetInTouchRecyclerViewAdapter.OnLinkTypeListener, GetInTouchInterface.View {

    /**
     * Sent as the item id of the analytics event logged in onCreate.
     */
    private static final String TAG = "NewContactLinkFragment";

    private RecyclerView getInTouchRecyclerView;
    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Shared presenter instance that holds the current contact; link reads, duplicate checks,
     * inserts and updates all go through it.
     */
    private ContactLinksInterface.Presenter contactLinksPresenter;
    private GetInTouchInterface.Presenter getInTouchPresenter;
    /**
     * Links of the current contact. They are reloaded in onCreate, at each onLinkTypeClick and by
     * the two-argument contactLinkDoesExist; the three-argument duplicate check reads them as last
     * loaded.
     */
    private List<Link> contactLinks;
    /**
     * Every stored link type, fetched once in onCreate and handed to the bottom sheet adapter.
     */
    private List<LinkType> linkTypes;
    /**
     * Created only in add mode and cancelled once a link type has been picked.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Null when the no-argument constructor is used; only CONTACT_LINK_EDIT selects editing, so
     * null behaves like add mode everywhere.
     */
    private final ContactLinkViewType contactLinkViewType;
    /**
     * Set only in edit mode; onCreateView opens the dialog for this type directly instead of the
     * bottom sheet.
     */
    private LinkType linkTypeForEdit;
    /**
     * The link being edited. The save handlers write the new type id and value into this object in
     * place, then pass it to updateContactLink.
     */
    private Link linkForEdit;

    // CountryCodePicker
    private String selectedCountryCode;
    /**
     * Together with the calling code above it, this holds the ISO region of the picker in
     * whichever WhatsApp or Signal dialog last set them. Both are written when such a dialog opens
     * and on each country change. The calling code holds digits without a plus and feeds
     * validation and saving; the region picks the example number shown as the hint and in the
     * error text.
     */
    private String selectedCountryNameCode;

    /**
     * Becomes true after a mirrored Facebook or Messenger link has been inserted from a follow-up
     * offer. While it is true no further offer is shown, so saving the mirrored link does not
     * trigger an offer back the other way. Nothing in this class sets it back to false.
     */
    private boolean justInsertedFacebookOrMessengerBasedOn = false;

    //FirebaseAnalytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Lets the framework recreate this fragment, as after a rotation. It offers a new link.
     */
    public NewContactLinkFragment() {
        // Passing nulls leaves contactLinkViewType null, so the recreated fragment runs the add
        // flow with no link to edit.
        this(null, null, null);
    }

    /**
     * Builds the fragment for adding or editing. The type and link are kept only for
     * CONTACT_LINK_EDIT; in any other mode they are dropped, so callers adding a link may pass
     * null for both.
     */
    public NewContactLinkFragment(ContactLinkViewType contactLinkViewType, LinkType linkType, Link link) {
        super();
        this.contactLinkViewType = contactLinkViewType;
        if (this.contactLinkViewType == ContactLinkViewType.CONTACT_LINK_EDIT) {
            this.linkTypeForEdit = linkType;
            this.linkForEdit = link;
        }
    }

    /**
     * Wires both presenters before any list is read. The link types come from GetInTouchPresenter,
     * and the links from the contact ContactLinksPresenter holds, so that presenter must already
     * hold a contact when this fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        this.getInTouchPresenter = GetInTouchPresenter.getInstance();
        // The presenter is a shared instance, so setting the context and view here points its
        // callbacks and messages at this fragment.
        this.getInTouchPresenter.setContext(requireContext());
        this.getInTouchPresenter.setView(this);
        this.contactLinksPresenter = ContactLinksPresenter.getInstance();
        this.linkTypes = getLinkTypes();
        // The first load of the contact's links; onLinkTypeClick reloads them before any dialog
        // opens.
        this.contactLinks = getAllContactLinks();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Needs mFirebaseAnalytics, so it must run after the instance is fetched on the line
        // above.
        this.onCreateAnalytics();

    }

    /**
     * Function to handle OnCreate analytics.
     */
    private void onCreateAnalytics() {
        // Logs a single select_content event naming this fragment and the onCreate step; the
        // content type is sent as an empty string.
        Bundle mBundle = new Bundle();
        mBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        mBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);
    }

    /**
     * Inflates the link-type list layout. In edit mode the input dialog for linkTypeForEdit opens
     * at once and no bottom sheet is built. In add mode the same inflated view becomes the content
     * of the bottom sheet dialog. In both cases the view is returned to the framework.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View linkTypesView = inflater.inflate(R.layout.new_contact_link_bottomsheet_content, container, false);
        getInTouchRecyclerView = linkTypesView.findViewById(R.id.get_in_touch_RecyclerView);
        // The layout manager must be in place before showNewContactLinkBottomSheetDialog attaches
        // the adapter.
        setLayoutManager();

        if (this.contactLinkViewType == ContactLinkViewType.CONTACT_LINK_EDIT) {
            // Reuses the click path so edit mode shares the per-type dispatch; the bottom sheet
            // hide at its end does nothing here because no sheet was created.
            this.onLinkTypeClick(this.linkTypeForEdit);
        } else {
            showNewContactLinkBottomSheetDialog(linkTypesView);
        }

        return linkTypesView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void setLayoutManager() {
        // A default LinearLayoutManager lays the link types out as a vertical list.
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        getInTouchRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * Builds a bottom sheet dialog around the inflated list view and applies the edge-to-edge
     * preference to its window. It attaches an adapter over linkTypes with this fragment as click
     * listener and shows the sheet with a peek height of two thirds of the display height.
     */
    private void showNewContactLinkBottomSheetDialog(View linkTypesView) {
        WindowPreferencesManager windowPreferencesManager = new WindowPreferencesManager(requireContext());
        bottomSheetDialog = new BottomSheetDialog(requireContext());
        windowPreferencesManager.applyEdgeToEdgePreference(bottomSheetDialog.getWindow());
        bottomSheetDialog.setContentView(linkTypesView);
        // The sheet container id comes from the Material library; if it is not found, the peek
        // height is left at its default and the sheet still opens.
        View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        GetInTouchRecyclerViewAdapter getInTouchRecyclerViewAdapter = new GetInTouchRecyclerViewAdapter(linkTypes, this, GetInTouchRecyclerViewAdapterType.NEW_CONTACT_LINK);
        getInTouchRecyclerView.setAdapter(getInTouchRecyclerViewAdapter);
        getInTouchRecyclerViewAdapter.notifyDataSetChanged();
        if (bottomSheet != null) {
            // Integer arithmetic multiplies before dividing, so a 2400 pixel display gives 4800 /
            // 3 = 1600 pixels of initial sheet height.
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(2 * getWindowHeight() / 3);
        }
        bottomSheetDialog.show();
    }

    private List<Link> getAllContactLinks() {
        // Takes the id of the contact the presenter holds and loads that contact with its links;
        // the links list of the result is returned as it comes.
        long contactId = contactLinksPresenter.getContact().getContactId();
        return this.contactLinksPresenter.getContactByIdWithContactLinks(contactId).links;
    }

    private List<LinkType> getLinkTypes() {
        // Fetch all stored link types.
        return getInTouchPresenter.getAllLinkTypes();
    }

    private int getWindowHeight() {
        // Window height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics of the default display, so heightPixels is the full display height in
        // pixels rather than the height of this fragment's view.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void hideGetInTouchBottomSheetDialog() {
        // Cancels the sheet only when it exists and is showing. Any exception from cancel is
        // printed and swallowed, so the dialog just opened by onLinkTypeClick stays up.
        try {
            if (this.bottomSheetDialog != null && this.bottomSheetDialog.isShowing()) {
                this.bottomSheetDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the clicked type to a LinkTypeEnum value by comparing each value's link-type string
     * with the type's name, opens that type's dialog, then hides the bottom sheet. The contact's
     * links are reloaded first so the dialog's duplicate checks see the current set. A name that
     * matches no enum value opens nothing and leaves the sheet up.
     */
    @Override
    public void onLinkTypeClick(LinkType linkType) {
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        contactLinks = getAllContactLinks();
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if (linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case FACEBOOK:
                        showNewContactLinkUrlDialogFacebook(linkType);
                        break;

                    case MESSENGER:
                        showNewContactLinkUrlDialogMessenger(linkType);
                        break;

                    case SKYPE:
                        showNewContactLinkUrlDialogSkype(linkType);
                        break;

                    case INSTAGRAM:
                        showNewContactLinkUrlDialogInstagram(linkType);
                        break;

                    case LINKEDIN:
                        showNewContactLinkUrlDialogLinkedIn(linkType);
                        break;

                    case WHATSAPP:
                        // When adding, a WhatsApp number can come from the device phone contact.
                        // If the contact has links tied to a phone contact, the user first chooses
                        // between taking a number from it and typing one; only the first such link
                        // is used.
                        if (editContactLink()) {
                            showNewContactLinkUrlDialogWhatsapp(linkType);
                        } else {
                            List<Link> contactLinks = contactLinksPresenter.getContactLinkWithContactPhone(this.contactLinks);
                            if (contactLinks != null && contactLinks.size() > 0) {
                                showChooseAddNewWhatsAppContactLinkBasedOnPhoneContactDialog(contactLinks.get(0));
                            } else {
                                showNewContactLinkUrlDialogWhatsapp(linkType);
                            }
                        }
                        break;

                    case SIGNAL:
                        // Same choice as for WhatsApp, using the first link tied to a phone
                        // contact; editing goes straight to the Signal dialog.
                        if (editContactLink()) {
                            showNewContactLinkUrlDialogSignal(linkType);
                        } else {
                            List<Link> contactLinks = contactLinksPresenter.getContactLinkWithContactPhone(this.contactLinks);
                            if (contactLinks != null && contactLinks.size() > 0) {
                                showChooseAddNewSignalContactLinkBasedOnPhoneContactDialog(contactLinks.get(0));
                            } else {
                                showNewContactLinkUrlDialogSignal(linkType);
                            }
                        }
                        break;

                    case EMAIL:
                        if (editContactLink()) {
                            showNewContactLinkUrlDialogEmail(linkType);
                        } else {
                            // For email the phone contact's addresses are read and filtered first;
                            // the choice dialog appears only when at least one address survives,
                            // otherwise the plain email dialog opens.
                            List<Link> contactLinks = contactLinksPresenter.getContactLinkWithContactPhone(this.contactLinks);
                            if (contactLinks != null && contactLinks.size() > 0) {
                                checkChooseAddNewEmailContactLinkBasedOnPhoneContactDialog(contactLinks.get(0), linkType);
                            } else {
                                showNewContactLinkUrlDialogEmail(linkType);
                            }
                        }
                        break;
                }
                // Runs after the dialog for the matched type has been shown, so the sheet closes
                // once the user has moved on to the input dialog.
                hideGetInTouchBottomSheetDialog();
            }
        }
    }

    private boolean editContactLink() {
        // True only for CONTACT_LINK_EDIT; a null mode counts as adding.
        return contactLinkViewType == ContactLinkViewType.CONTACT_LINK_EDIT;
    }

    private void showNewContactLinkUrlDialogFacebook(LinkType linkType) {
        // The builder gets null button listeners and the positive click is handled below. A
        // builder listener would dismiss the dialog on every click; the handler set on the button
        // itself keeps it open when the input is invalid or already stored. The dialog cannot be
        // cancelled by tapping outside, only by its buttons.
        AlertDialog facebookAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_facebook_foreground)
                .show();

        // findViewById finds the dialog's views only after show has inflated them, which is why
        // the lookup follows the builder chain.
        TextInputLayout contactLinkUrlInputLayout = facebookAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_facebook_title));
            contactLinkUrlInputLayout.getEditText().setHint(getResources().getString(R.string.new_contact_link_url_hint_facebook));
            if (editContactLink()) {
                // In edit mode the field starts with the stored value, which for Facebook is the
                // user name cut from the original URL, and the cursor is placed at its end.
                contactLinkUrlInputLayout.getEditText().setText(this.linkForEdit.getUrl());
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            // The watcher is attached after the prefill, so setting the text fires no validation
            // and the watcher's originInput captures the stored value.
            setTextChangedListenerFacebook(contactLinkUrlInputLayout, facebookAlertDialog);
        }

        // The button starts disabled and only the watcher enables it, so in edit mode it stays off
        // until the text differs from the stored value and passes the Facebook checks.
        facebookAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        facebookAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlFacebook(contactLinkUrlInputLayout, linkType, facebookAlertDialog);
            }
        });
    }

    private void showNewContactLinkUrlDialogMessenger(LinkType linkType) {
        // Works like the Facebook dialog, using the same Facebook hint strings, with the Messenger
        // icon and the Messenger save path; Messenger values must pass the Facebook profile link
        // checks.
        AlertDialog messengerAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_messenger_foreground)
                .show();

        TextInputLayout contactLinkUrlInputLayout = messengerAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_facebook_title));
            contactLinkUrlInputLayout.getEditText().setHint(getResources().getString(R.string.new_contact_link_url_hint_facebook));
            if (editContactLink()) {
                contactLinkUrlInputLayout.getEditText().setText(this.linkForEdit.getUrl());
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            setTextChangedListenerMessenger(contactLinkUrlInputLayout, messengerAlertDialog);
        }
        messengerAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        messengerAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlMessenger(contactLinkUrlInputLayout, linkType, messengerAlertDialog);
            }
        });
    }

    private void showNewContactLinkUrlDialogInstagram(LinkType linkType) {
        // Same dialog pattern with Instagram hints and icon; Instagram input has no pattern check,
        // so any non-empty text can be saved.
        AlertDialog instagramAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_instagram_foreground)
                .show();

        TextInputLayout contactLinkUrlInputLayout = instagramAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_instagram_title));
            contactLinkUrlInputLayout.getEditText().setHint(getResources().getString(R.string.new_contact_link_url_hint_instagram));
            if (editContactLink()) {
                contactLinkUrlInputLayout.getEditText().setText(this.linkForEdit.getUrl());
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            setTextChangedListenerInstagram(contactLinkUrlInputLayout, instagramAlertDialog);
        }
        instagramAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        instagramAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlInstagram(contactLinkUrlInputLayout, linkType, instagramAlertDialog);
            }
        });
    }

    private void showNewContactLinkUrlDialogLinkedIn(LinkType linkType) {
        // Same dialog pattern with LinkedIn hints and icon; the text must contain a
        // linkedin.com/in/ path, and only the part after it is stored.
        AlertDialog linkedInAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_linkedin_foreground)
                .show();

        TextInputLayout contactLinkUrlInputLayout = linkedInAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_linkedin_title));
            contactLinkUrlInputLayout.getEditText().setHint(getResources().getString(R.string.new_contact_link_url_hint_linkedin));
            if (editContactLink()) {
                contactLinkUrlInputLayout.getEditText().setText(this.linkForEdit.getUrl());
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            this.setTextChangedListenerLinkedIn(contactLinkUrlInputLayout, linkedInAlertDialog);
        }
        linkedInAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        linkedInAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlLinkedIn(contactLinkUrlInputLayout, linkType, linkedInAlertDialog);
            }
        });
    }

    private void showNewContactLinkUrlDialogSkype(LinkType linkType) {
        // Same dialog pattern with Skype hints and icon; like Instagram, any non-empty text is
        // accepted.
        AlertDialog skypeAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.drawable.ic_skype_foreground)
                .show();

        TextInputLayout contactLinkUrlInputLayout = skypeAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_skype_title));
            contactLinkUrlInputLayout.getEditText().setHint(getResources().getString(R.string.new_contact_link_url_hint_skype));
            if (editContactLink()) {
                contactLinkUrlInputLayout.getEditText().setText(this.linkForEdit.getUrl());
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            setTextChangedListenerSkype(contactLinkUrlInputLayout, skypeAlertDialog);
        }
        skypeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        skypeAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlSkype(contactLinkUrlInputLayout, linkType, skypeAlertDialog);
            }
        });
    }

    private void showNewContactLinkUrlDialogEmail(LinkType linkType) {
        // Same dialog pattern for an email address, checked against ContactPatternsHelper's email
        // pattern and stored in lower case.
        AlertDialog emailAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.drawable.ic_baseline_alternate_email_24)
                .show();

        TextInputLayout contactLinkUrlInputLayout = emailAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_email_title));
            contactLinkUrlInputLayout.getEditText().setHint(getResources().getString(R.string.new_contact_link_url_hint_email));
            if (editContactLink()) {
                contactLinkUrlInputLayout.getEditText().setText(this.linkForEdit.getUrl());
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            setTextChangedListenerEmail(contactLinkUrlInputLayout, emailAlertDialog);
        }
        emailAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        emailAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlEmail(contactLinkUrlInputLayout, linkType, emailAlertDialog);
            }
        });
    }

    private void showNewContactLinkUrlDialogWhatsapp(LinkType linkType) {
        // Besides the usual dialog setup, this shows the country code picker, starts it at the
        // network country reported by the telephony service and records the picker's calling code
        // and region. The field takes phone input and hints an example national number for that
        // region. In edit mode the stored E.164 number is split into its calling code, which moves
        // the picker, and its national number, which fills the field.
        AlertDialog whatsAppAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_whatsapp)
                .show();

        TextInputLayout contactLinkUrlInputLayout = whatsAppAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        CountryCodePicker ccp = whatsAppAlertDialog.findViewById(R.id.countryCodePicker);
        ccp.setVisibility(View.VISIBLE);
        ccp.setCountryForNameCode(this.getDetectedCountryCode());
        // The codes are read back from the picker rather than taken from the detected region, so
        // the stored calling code is the picker's digit string, for example "44", to which the
        // save path adds a plus.
        this.setSelectedCountryCode(ccp.getSelectedCountryCode());
        this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
        // A country change updates the stored codes and the example-number hint. In edit mode it
        // also re-runs validation on the text already entered.
        ccp.setOnCountryChangeListener(() -> {
            this.setSelectedCountryCode(ccp.getSelectedCountryCode());
            this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
            if (contactLinkUrlInputLayout != null) {
                contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
                if (editContactLink() && contactLinkUrlInputLayout.getEditText().length() > 0) {
                    whatsAppAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, this.getSelectedCountryCode()) && this.isPhoneNumberEdited(contactLinkUrlInputLayout));
                }
            }
        });

        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_whatsapp_title));
            // The hint is the example national number for the picker's region, the same number
            // shown in the invalid-number error.
            contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
            contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            // TYPE_CLASS_PHONE brings up a phone keypad for the field.
            contactLinkUrlInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            if (editContactLink()) {
                String urlPhoneNumber = this.linkForEdit.getUrl();
                // For a stored "+447400123456" the parsed calling code 44 moves the picker and the
                // national number "7400123456" fills the field.
                ccp.setCountryForPhoneCode(this.getCountryCodeFromPhoneNumber(urlPhoneNumber));
                contactLinkUrlInputLayout.getEditText().setText(this.getPhoneNumberFromPhoneNumber(urlPhoneNumber));
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            setTextChangedListenerWhatsApp(contactLinkUrlInputLayout, whatsAppAlertDialog);
        }
        // Disabled until the watcher sees a valid number. In edit mode the rebuilt number must
        // also differ from the stored one, and since the prefill ran before the watcher was
        // attached, the button stays off until the user types or changes country.
        whatsAppAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        whatsAppAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                // The calling code is read when the button is clicked, so the latest picker choice
                // is the one used for the saved number.
                setContactLinkUrlWhatsapp(contactLinkUrlInputLayout, linkType, whatsAppAlertDialog, this.getSelectedCountryCode());
            }
        });
    }

    private void showNewContactLinkUrlDialogWhatsappBasedOnPhoneContact(LinkType linkType, String phoneNumber) {
        // Used only for adding a number taken from the phone contact, so the title and button
        // texts are the add variants. The picker is set from the given number's calling code and
        // the field is filled with its national number.
        AlertDialog whatsAppAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_whatsapp)
                .show();

        TextInputLayout contactLinkUrlInputLayout = whatsAppAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        CountryCodePicker ccp = whatsAppAlertDialog.findViewById(R.id.countryCodePicker);
        ccp.setVisibility(View.VISIBLE);
        ccp.setCountryForPhoneCode(this.getCountryCodeFromPhoneNumber(phoneNumber));
        this.setSelectedCountryCode(ccp.getSelectedCountryCode());
        this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
        // No edit comparison is needed here because editing never reaches this dialog; a country
        // change only updates the stored codes and the hint.
        ccp.setOnCountryChangeListener(() -> {
            this.setSelectedCountryCode(ccp.getSelectedCountryCode());
            this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
            if (contactLinkUrlInputLayout != null) {
                contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
            }
        });

        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_whatsapp_title));
            contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
            contactLinkUrlInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            ccp.setCountryForPhoneCode(this.getCountryCodeFromPhoneNumber(phoneNumber));
            contactLinkUrlInputLayout.getEditText().setText(this.getPhoneNumberFromPhoneNumber(phoneNumber));
            contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            // Unlike the plain dialog, the button is enabled at once when the prefilled number is
            // valid, so a good number from the phone contact can be saved without typing. The
            // watcher attached next takes over on the first change.
            whatsAppAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, this.getSelectedCountryCode()));
            setTextChangedListenerWhatsApp(contactLinkUrlInputLayout, whatsAppAlertDialog);
        }
        whatsAppAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlWhatsapp(contactLinkUrlInputLayout, linkType, whatsAppAlertDialog, this.getSelectedCountryCode());
            }
        });
    }

    private void showNewContactLinkUrlDialogSignal(LinkType linkType) {
        // Mirrors the WhatsApp dialog with Signal's hint, icon and save path, including the
        // edit-mode re-validation when the country changes.
        AlertDialog signalAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(editContactLink() ? requireContext().getResources().getString(R.string.edit_contact_link_dialog_positive_button_title) : requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_signal_foreground)
                .show();

        TextInputLayout contactLinkUrlInputLayout = signalAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        CountryCodePicker ccp = signalAlertDialog.findViewById(R.id.countryCodePicker);
        ccp.setVisibility(View.VISIBLE);
        ccp.setCountryForNameCode(this.getDetectedCountryCode());
        this.setSelectedCountryCode(ccp.getSelectedCountryCode());
        this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
        ccp.setOnCountryChangeListener(() -> {
            this.setSelectedCountryCode(ccp.getSelectedCountryCode());
            this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
            if (contactLinkUrlInputLayout != null) {
                contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
                if (editContactLink() && contactLinkUrlInputLayout.getEditText().length() > 0) {
                    signalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, this.getSelectedCountryCode()) && this.isPhoneNumberEdited(contactLinkUrlInputLayout));
                }
            }
        });

        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_signal_title));
            contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
            contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            contactLinkUrlInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            if (editContactLink()) {
                String urlPhoneNumber = this.linkForEdit.getUrl();
                ccp.setCountryForPhoneCode(this.getCountryCodeFromPhoneNumber(urlPhoneNumber));
                contactLinkUrlInputLayout.getEditText().setText(this.getPhoneNumberFromPhoneNumber(urlPhoneNumber));
                contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            }
            this.setTextChangedListenerSignal(contactLinkUrlInputLayout, signalAlertDialog);
        }
        signalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        signalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlSignal(contactLinkUrlInputLayout, linkType, signalAlertDialog, this.getSelectedCountryCode());
            }
        });
    }

    private void showNewContactLinkUrlDialogSignalBasedOnPhoneContact(LinkType linkType, String phoneNumber) {
        // Mirrors the WhatsApp phone-contact dialog for Signal: prefilled from the given number,
        // with the button enabled at once when that number is valid.
        AlertDialog signalAlertDialog = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), null)
                .setCancelable(false)
                .setView(R.layout.dialog_edit_text)
                .setIcon(R.mipmap.ic_signal_foreground)
                .show();

        TextInputLayout contactLinkUrlInputLayout = signalAlertDialog.findViewById(R.id.new_contact_link_url_TextInputLayout);
        CountryCodePicker ccp = signalAlertDialog.findViewById(R.id.countryCodePicker);
        ccp.setVisibility(View.VISIBLE);
        ccp.setCountryForPhoneCode(this.getCountryCodeFromPhoneNumber(phoneNumber));
        this.setSelectedCountryCode(ccp.getSelectedCountryCode());
        this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
        ccp.setOnCountryChangeListener(() -> {
            this.setSelectedCountryCode(ccp.getSelectedCountryCode());
            this.setSelectedCountryNameCode(ccp.getSelectedCountryNameCode());
            if (contactLinkUrlInputLayout != null) {
                contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
            }
        });

        if (contactLinkUrlInputLayout != null) {
            contactLinkUrlInputLayout.requestFocus();
            contactLinkUrlInputLayout.setHint(getResources().getString(R.string.new_contact_link_dialog_profile_link_signal_title));
            contactLinkUrlInputLayout.getEditText().setHint(this.getExamplePhoneNumber(this.getSelectedCountryNameCode()));
            contactLinkUrlInputLayout.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            ccp.setCountryForPhoneCode(this.getCountryCodeFromPhoneNumber(phoneNumber));
            contactLinkUrlInputLayout.getEditText().setText(this.getPhoneNumberFromPhoneNumber(phoneNumber));
            contactLinkUrlInputLayout.getEditText().setSelection(contactLinkUrlInputLayout.getEditText().getText().length());
            signalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, this.getSelectedCountryCode()));
            setTextChangedListenerSignal(contactLinkUrlInputLayout, signalAlertDialog);
        }
        signalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (contactLinkUrlInputLayout != null) {
                setContactLinkUrlSignal(contactLinkUrlInputLayout, linkType, signalAlertDialog, this.getSelectedCountryCode());
            }
        });
    }

    /**
     * Runs on the positive click. Non-empty input that passes the Facebook checks is cut down to
     * its user name; editing writes type and name into linkForEdit and updates it, adding inserts
     * a new link, and in both cases only when no duplicate exists. The dialog closes only after a
     * save; a duplicate shows an error in the field and keeps the dialog open. Returns true once
     * validation passes, even if a duplicate blocked the save.
     */
    private boolean setContactLinkUrlFacebook(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog) {
        if (!checkTextInputIsNull(contactLinkUrlInputLayout) && this.checkTextInputMatchFacebookLinkProfilePattern(contactLinkUrlInputLayout)) {
            String url = setFacebookUserName(contactLinkUrlInputLayout.getEditText().getText().toString());
            if (editContactLink()) {
                // linkForEdit takes the new values before the duplicate check, so it already holds
                // them when a duplicate keeps the dialog open.
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    private boolean setContactLinkUrlMessenger(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog) {
        // Same flow as Facebook: Messenger values are validated and cut down the same way, so they
        // store the same user name form.
        if (!checkTextInputIsNull(contactLinkUrlInputLayout) && this.checkTextInputMatchFacebookLinkProfilePattern(contactLinkUrlInputLayout)) {
            String url = setFacebookUserName(contactLinkUrlInputLayout.getEditText().getText().toString());
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!this.contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    private boolean setContactLinkUrlInstagram(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog) {
        // Instagram input is stored exactly as typed; only the duplicate comparison lower-cases
        // it.
        if (!checkTextInputIsNull(contactLinkUrlInputLayout)) {
            String url = contactLinkUrlInputLayout.getEditText().getText().toString();
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    private boolean setContactLinkUrlLinkedIn(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog) {
        if (!checkTextInputIsNull(contactLinkUrlInputLayout) && this.checkTextInputMatchLinkedInLinkProfilePattern(contactLinkUrlInputLayout)) {
            String url = setLinkedInUserName(contactLinkUrlInputLayout.getEditText().getText().toString());
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    private boolean setContactLinkUrlSkype(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog) {
        // Skype input is stored exactly as typed once it is non-empty and not a duplicate.
        if (!checkTextInputIsNull(contactLinkUrlInputLayout)) {
            String url = contactLinkUrlInputLayout.getEditText().getText().toString();
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    private boolean setContactLinkUrlEmail(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog) {
        if (!checkTextInputIsNull(contactLinkUrlInputLayout) && this.checkTextInputMatchEmailPattern(contactLinkUrlInputLayout)) {
            // Lower-casing before storing means addresses differing only in letter case end up as
            // the same stored value, in line with the lower-case duplicate comparison.
            String url = contactLinkUrlInputLayout.getEditText().getText().toString().toLowerCase();
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Validates the field together with the calling code passed in from the picker, then stores
     * the number in E.164 form, so each saved WhatsApp number uses one format for later duplicate
     * checks.
     */
    private boolean setContactLinkUrlWhatsapp(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog, String selectedCountryCode) {
        if (!checkTextInputIsNull(contactLinkUrlInputLayout) && this.checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, selectedCountryCode)) {
            // The stored value is the E.164 form of "+", the picker's calling code and the typed
            // text. For example, code "44" and input "07400 123456" give "+447400123456".
            String url = getE164PhoneNumber(String.format("+%s%s", selectedCountryCode, contactLinkUrlInputLayout.getEditText().getText().toString()));
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    private boolean setContactLinkUrlSignal(TextInputLayout contactLinkUrlInputLayout, LinkType linkType, AlertDialog alertDialog, String selectedCountryCode) {
        if (!checkTextInputIsNull(contactLinkUrlInputLayout) && this.checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, selectedCountryCode)) {
            // Same normalization as for WhatsApp, so numbers stored for either type have the same
            // E.164 form.
            String url = getE164PhoneNumber(String.format("+%s%s", selectedCountryCode, contactLinkUrlInputLayout.getEditText().getText().toString()));
            if (editContactLink()) {
                this.linkForEdit.setLinkType(linkType.getId());
                this.linkForEdit.setUrl(url);
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    this.updateContactLink(this.linkForEdit);
                    alertDialog.dismiss();
                }
            } else {
                if (!contactLinkDoesExist(url, linkType, contactLinkUrlInputLayout)) {
                    insertNewContactLinks(url, linkType);
                    alertDialog.dismiss();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns whether the calling code plus the field text is a valid number for libphonenumber.
     * On failure it sets an error quoting the example number for the region in
     * selectedCountryNameCode, not for the code argument, and moves focus to the field.
     */
    private boolean checkTextInputValidPhoneNumber(TextInputLayout textInputLayout, String selectedCountryCode) {
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            // Builds the same "+<code><input>" string that is normalized and stored. If there is
            // no EditText, the check passes and the error is cleared.
            String phoneNumberStr = String.format("+%s%s", selectedCountryCode, editText.getText().toString());
            if (!this.checkPhoneNumberIsValid(phoneNumberStr)) {
                textInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_phone_number_url_title, this.getExamplePhoneNumber(this.getSelectedCountryNameCode())));
                textInputLayout.requestFocus();
                return false;
            }
        }
        textInputLayout.setError(null);
        return true;
    }

    /**
     * Parses with an empty default region, which works because every caller starts the string with
     * "+" and a calling code. Any input that cannot be parsed counts as invalid instead of
     * throwing.
     */
    private boolean checkPhoneNumberIsValid(String phoneNumberStr) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phonenumber = phoneNumberUtil.parse(phoneNumberStr, "");
            return phoneNumberUtil.isValidNumber(phonenumber);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * Formats a parsed number as "+", the calling code and the national digits with no separators,
     * so "+44 7400 123456" becomes "+447400123456". When parsing fails, the input string is
     * returned unchanged.
     */
    private String getE164PhoneNumber(String phoneNumberStr) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            return phoneNumberUtil.format(phoneNumberUtil.parse(phoneNumberStr, ""), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return phoneNumberStr;
        }
    }

    /**
     * Rebuilds the full number from the picker's code and the field, normalizes it and compares it
     * with the stored value. For example, stored "+447400123456", code "44" and field "7400
     * 123456" normalize to the same string, so this returns false and the save button stays off.
     */
    private boolean isPhoneNumberEdited(TextInputLayout contactLinkUrlInputLayout) {
        String phoneNumberStr = String.format("+%s%s", getSelectedCountryCode(), contactLinkUrlInputLayout.getEditText().getText().toString());
        return !getE164PhoneNumber(phoneNumberStr).equals(this.linkForEdit.getUrl());
    }

    private String getDetectedCountryCode() {
        // Returns the ISO country code of the current mobile network as reported by
        // TelephonyManager; the phone dialogs use it as the picker's starting region.
        TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkCountryIso();
    }

    private String getExamplePhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        String currentCountryCode = telephonyManager.getNetworkCountryIso();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = phoneNumberUtil.getExampleNumber(currentCountryCode.toUpperCase());
        if (numberProto != null) {
            return String.valueOf(numberProto.getNationalNumber());
        } else {
            Toast.makeText(requireContext(), requireActivity().getResources().getString(R.string.get_example_phone_number_error_title), Toast.LENGTH_SHORT).show();
            return "12345678";
        }
    }

    /**
     * Upper-cases the region code, asks libphonenumber for its example number and returns the
     * national digits. When the library has no example for the region, a toast is shown and the
     * fixed string "12345678" is returned.
     */
    private String getExamplePhoneNumber(String detectedCountryCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = phoneNumberUtil.getExampleNumber(detectedCountryCode.toUpperCase());
        if (numberProto != null) {
            return String.valueOf(numberProto.getNationalNumber());
        } else {
            Toast.makeText(requireContext(), requireActivity().getResources().getString(R.string.get_example_phone_number_error_title), Toast.LENGTH_SHORT).show();
            return "12345678";
        }
    }

    private String getCountryCodePhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
        String currentCountryCode = telephonyManager.getNetworkCountryIso();
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = phoneNumberUtil.getExampleNumber(currentCountryCode.toUpperCase());
        return String.valueOf(numberProto.getCountryCode());
    }

    /**
     * Returns the calling code of a "+"-prefixed number, so "+15550001234" gives 1, or -1 when
     * parsing fails, after printing the stack trace.
     */
    private int getCountryCodeFromPhoneNumber(String phoneNumberStr) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        int countryCode = -1;
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phoneNumberStr, "");
            countryCode = phoneNumber.getCountryCode();
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return countryCode;
    }

    /**
     * Returns the national number as the decimal digits of a long, which keeps no leading zero, or
     * null when parsing fails.
     */
    private String getPhoneNumberFromPhoneNumber(String phoneNumberStr) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String nationalNumber = null;
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phoneNumberStr,"");
            nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return nationalNumber;
    }

    /**
     * Runs three checks in order, each failing with the same error: the whole text must fit the
     * URL-like character pattern, it must contain a facebook.com/ path, and a non-empty user name
     * must be cut from it. If the layout has no EditText the check passes and clears the error.
     */
    private boolean checkTextInputMatchFacebookLinkProfilePattern(TextInputLayout contactLinkUrlInputLayout) {
        final Pattern FACEBOOK_LINK_PROFILE_PATTERN = Pattern.compile("\\b[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        EditText editText = contactLinkUrlInputLayout.getEditText();
        if (editText != null) {
            String textInput = editText.getText().toString();
            // matches() needs the whole text to fit. The leading \b makes the first character a
            // letter, digit or underscore, spaces are never allowed, and the last character cannot
            // be "?", "!", ":", ",", "." or ";", so "facebook.com/user." fails here.
            if (!FACEBOOK_LINK_PROFILE_PATTERN.matcher(textInput).matches()) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_facebook_url_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            } else if (!checkTextInputContainsFacebookLink(textInput)) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_facebook_url_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            } else if (setFacebookUserName(textInput) == null) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_facebook_url_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            }
        }
        contactLinkUrlInputLayout.setError(null);
        return true;
    }

    /**
     * Same three-step check as for Facebook, using the linkedin.com/in/ path and the LinkedIn
     * user-name rule, with the LinkedIn error text.
     */
    private boolean checkTextInputMatchLinkedInLinkProfilePattern(TextInputLayout contactLinkUrlInputLayout) {
        final Pattern LINKEDIN_LINK_PROFILE_PATTERN = Pattern.compile("\\b[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        EditText editText = contactLinkUrlInputLayout.getEditText();
        if (editText != null) {
            String textInput = editText.getText().toString();
            if (!LINKEDIN_LINK_PROFILE_PATTERN.matcher(textInput).matches()) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_linkedin_url_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            } else if (!this.checkTextInputContainsLinkedInLink(textInput)) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_linkedin_url_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            } else if (setLinkedInUserName(textInput) == null) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_enter_valid_linkedin_url_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            }
        }
        contactLinkUrlInputLayout.setError(null);
        return true;
    }

    /**
     * Delegates the address check to ContactPatternsHelper and shows the generic invalid-email
     * error on failure.
     */
    private boolean checkTextInputMatchEmailPattern(TextInputLayout contactLinkUrlInputLayout) {
        EditText editText = contactLinkUrlInputLayout.getEditText();
        if (editText != null) {
            String textInput = editText.getText().toString();
            if (!ContactPatternsHelper.checkStringMatchesEmailPattern(textInput)) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.add_contact_error_enter_valid_email_title));
                contactLinkUrlInputLayout.requestFocus();
                return false;
            }
        }
        contactLinkUrlInputLayout.setError(null);
        return true;
    }

    /**
     * Returns the text after the last "/", or for old profile.php?id= links the text after the
     * last "=". Text with no "/" gives an index of 0 and is returned whole; an empty result gives
     * null, which the validator treats as invalid.
     */
    private String setFacebookUserName(String facebookUrl) {
        int startIndex;
        if (facebookUrl.contains("profile.php?id=")) {
            return setFacebookUserNameWithOldProfilePhpUserName(facebookUrl);
        } else {
            startIndex = facebookUrl.lastIndexOf("/") + 1;
        }
        try {
            String facebookUserName = facebookUrl.substring(startIndex);
            return facebookUserName.length() > 0 ? facebookUserName : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the text after the first "/in/"; a trailing slash is kept, so ".../in/some-user/"
     * gives "some-user/". If "/in/" were absent, indexOf would return -1 and the cut would start
     * at index 3, but the validator only calls this after the linkedin.com/in/ check has passed. A
     * link ending right after "/in/" gives null.
     */
    private String setLinkedInUserName(String linkedInUrl) {
        int linkedInStringLength = "/in/".length();
        int startIndex = linkedInUrl.indexOf("/in/") + linkedInStringLength;
        try {
            String linkedInUserName = linkedInUrl.substring(startIndex);
            return linkedInUserName.length() > 0 ? linkedInUserName : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String setFacebookUserNameWithOldProfilePhpUserName(String facebookUrl) {
        // For "facebook.com/profile.php?id=100" this cuts after the last "=" and returns "100";
        // nothing after the "=" gives null.
        int startIndex = facebookUrl.lastIndexOf("=") + 1;
        try {
            String facebookUserName = facebookUrl.substring(startIndex);
            return facebookUserName.length() > 0 ? facebookUserName : null;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean checkTextInputContainsFacebookLink(String textInput) {
        // Any text containing "facebook.com/" passes, since each longer form listed here contains
        // it.
        return textInput.contains("https://www.facebook.com/") || textInput.contains("http://www.facebook.com/") || textInput.contains("www.facebook.com/") || textInput.contains("facebook.com/");
    }

    private boolean checkTextInputContainsLinkedInLink(String textInput) {
        // Any text containing "linkedin.com/in/" passes, since each longer form listed here
        // contains it.
        return textInput.contains("https://www.linkedin.com/in/") || textInput.contains("http://www.linkedin.com/in/") || textInput.contains("www.linkedin.com/in/") || textInput.contains("linkedin.com/in/");
    }

    private boolean checkTextInputIsNull(TextInputLayout textInputLayout) {
        // Returns true for empty input after setting the generic error and moving focus there.
        // Non-empty input clears the field's error, which is why the save handlers run this check
        // before the pattern checks that may set a more specific error.
        if (textInputLayout.getEditText().getText() == null || textInputLayout.getEditText().length() == 0) {
            textInputLayout.setError(getResources().getString(R.string.add_contact_error_enter_valid_value_title));
            textInputLayout.requestFocus();
            return true;
        } else {
            textInputLayout.setError(null);
        }
        return false;
    }

    private void setTextChangedListenerFacebook(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        // Each of these per-type wrappers attaches the shared watcher with its own LinkTypeEnum
        // value.
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.FACEBOOK);
    }

    private void setTextChangedListenerMessenger(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.MESSENGER);
    }

    private void setTextChangedListenerLinkedIn(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.LINKEDIN);
    }

    private void setTextChangedListenerInstagram(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.INSTAGRAM);
    }

    private void setTextChangedListenerSkype(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.SKYPE);
    }

    private void setTextChangedListenerEmail(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.EMAIL);
    }

    private void setTextChangedListenerWhatsApp(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.WHATSAPP);
    }

    private void setTextChangedListenerSignal(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog) {
        this.setTextChangedListener(contactLinkUrlInputLayout, alertDialog, LinkTypeEnum.SIGNAL);
    }

    private void setTextChangedListener(TextInputLayout contactLinkUrlInputLayout, AlertDialog alertDialog, LinkTypeEnum linkTypeEnum) {
        // Captured once when the watcher is attached, so in edit mode it is the prefilled stored
        // value and in add mode it is usually empty; edit-mode changes are measured against it.
        final String originInput = contactLinkUrlInputLayout.getEditText().getText().toString();

        // Each dialog gets its own watcher; only afterTextChanged acts, re-running the type's
        // validator and setting the positive button from the result. The validators set or clear
        // the field's error, so errors show as the user types. In edit mode text equal to
        // originInput keeps the button disabled.
        contactLinkUrlInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Facebook and Messenger share the profile link checks, and WhatsApp and Signal
                // share the phone check.
                switch (linkTypeEnum) {
                    case FACEBOOK:
                    case MESSENGER:
                        if (editContactLink()) {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputMatchFacebookLinkProfilePattern(contactLinkUrlInputLayout) && !originInput.equals(editable.toString()));
                        } else {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputMatchFacebookLinkProfilePattern(contactLinkUrlInputLayout));
                        }
                        break;

                    case WHATSAPP:
                    case SIGNAL:
                        if (editContactLink()) {
                            // Validation uses the country code held in the field at the moment of
                            // the edit. The full number is compared with the stored one, so a
                            // country change alone also counts as an edit.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, getSelectedCountryCode()) && isPhoneNumberEdited(contactLinkUrlInputLayout));
                        } else {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputValidPhoneNumber(contactLinkUrlInputLayout, getSelectedCountryCode()));
                        }
                        break;

                    case INSTAGRAM:
                    case SKYPE:
                        if (editContactLink()) {
                            // For Instagram and Skype emptiness is the only rule; in edit mode the
                            // text must also differ from the stored value.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!checkTextInputIsNull(contactLinkUrlInputLayout) && !originInput.equals(editable.toString()));
                        } else {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!checkTextInputIsNull(contactLinkUrlInputLayout));
                        }
                        break;

                    case LINKEDIN:
                        if (editContactLink()) {
                            // In edit mode LinkedIn text must pass the profile link checks and
                            // differ from the stored value.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputMatchLinkedInLinkProfilePattern(contactLinkUrlInputLayout) && !originInput.equals(editable.toString()));
                        } else {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputMatchLinkedInLinkProfilePattern(contactLinkUrlInputLayout));
                        }
                        break;

                    case EMAIL:
                        if (editContactLink()) {
                            // In edit mode the address must match the email pattern and differ
                            // from the stored value as typed, so a change of letter case alone
                            // enables the button.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputMatchEmailPattern(contactLinkUrlInputLayout) && !originInput.equals(editable.toString()));
                        } else {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkTextInputMatchEmailPattern(contactLinkUrlInputLayout));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds a Link from the value and the type id, inserts it for the presenter's current
     * contact, tells the ContactLinksFragment instance that a link was added, and may then offer
     * the mirrored Facebook or Messenger link. contactLinks is not refreshed here; the
     * two-argument contactLinkDoesExist reloads it before checking.
     */
    private void insertNewContactLinks(String url, LinkType linkType) {
        Link newLink = new Link(url, linkType.getId());
        ContactLinksInterface.Presenter contactLinksPresenter = ContactLinksPresenter.getInstance();
        // The presenter gets a context before the insert.
        contactLinksPresenter.setContext(requireContext());
        contactLinksPresenter.insertOneLinkForContactAsyncTask(contactLinksPresenter.getContact(), newLink);
        ContactLinksFragment.getInstance().newContactLinkInserted();
        this.checkInsertNewContactLinkBasedOnJustInserted(newLink, linkType);
    }

    private void updateContactLink(Link linkForEdit) {
        // Sends the edited linkForEdit to the presenter for the current contact, then tells the
        // ContactLinksFragment instance that a link changed; no follow-up offer is made for edits.
        ContactLinksInterface.Presenter contactLinksPresenter = ContactLinksPresenter.getInstance();
        contactLinksPresenter.setContext(requireContext());
        contactLinksPresenter.updateOneLinkForContactAsyncTask(contactLinksPresenter.getContact(), linkForEdit);
        ContactLinksFragment.getInstance().contactLinkUpdated();
    }

    /**
     * After an insert, a Facebook link leads to an offer to add the same value as Messenger and a
     * Messenger link to the reverse offer, unless the flag shows a mirrored link was already
     * inserted. Other types do nothing.
     */
    private void checkInsertNewContactLinkBasedOnJustInserted(Link link, LinkType linkType) {
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if (linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case FACEBOOK:
                        if (!this.isJustInsertedFacebookOrMessengerBasedOn()) {
                            this.showNewContactLinkMessengerBasedOnFacebookDialog(link);
                        }
                        break;

                    case MESSENGER:
                        if (!this.isJustInsertedFacebookOrMessengerBasedOn()) {
                            this.showNewContactLinkFacebookBasedOnMessengerDialog(link);
                        }
                        break;

                    case SKYPE:
                    case INSTAGRAM:
                    case LINKEDIN:
                    case WHATSAPP:
                    case SIGNAL:
                    case EMAIL:
                        break;
                }
            }
        }
    }

    /**
     * Offers to add the just-saved Facebook value as a Messenger link. On confirm, the value is
     * checked against freshly loaded links; a duplicate only shows a toast.
     */
    private void showNewContactLinkMessengerBasedOnFacebookDialog(Link facebookLink) {
        LinkType messengerLinkType = GetInTouchPresenter.getInstance().getMessengerLinkType();
        String url = facebookLink.getUrl();
        new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setMessage(requireContext().getResources().getString(R.string.new_contact_link_messenger_based_on_facebook_dialog_message, url))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), (di, i) -> {
                    if (!this.contactLinkDoesExist(facebookLink.getUrl(), messengerLinkType)) {
                        // The flag is set before the insert because insertNewContactLinks runs the
                        // follow-up check again, and without it the Messenger insert would offer
                        // to add Facebook back.
                        this.setJustInsertedFacebookOrMessengerBasedOn(true);
                        this.insertNewContactLinks(facebookLink.getUrl(), messengerLinkType);
                    } else {
                        this.showToast(getResources().getString(R.string.new_contact_link_error_contact_link_exists_title));
                    }
                })
                .setCancelable(false)
                .setIcon(R.mipmap.ic_messenger_foreground)
                .show();
    }

    /**
     * Reverse of the Messenger offer: adds the just-saved Messenger value as a Facebook link on
     * confirm, with the same fresh duplicate check and toast.
     */
    private void showNewContactLinkFacebookBasedOnMessengerDialog(Link messengerLink) {
        LinkType facebookLinkType = GetInTouchPresenter.getInstance().getFacebookLinkType();
        String url = messengerLink.getUrl();
        new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setMessage(requireContext().getResources().getString(R.string.new_contact_link_facebook_based_on_messenger_dialog_message, url))
                .setNegativeButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_negative_button_title), null)
                .setPositiveButton(requireContext().getResources().getString(R.string.new_contact_link_dialog_positive_button_title), (di, i) -> {
                    if (!this.contactLinkDoesExist(messengerLink.getUrl(), facebookLinkType)) {
                        // Set before the insert for the same reason as in the Messenger offer, so
                        // the Facebook insert raises no new offer.
                        this.setJustInsertedFacebookOrMessengerBasedOn(true);
                        this.insertNewContactLinks(messengerLink.getUrl(), facebookLinkType);
                    } else {
                        this.showToast(getResources().getString(R.string.new_contact_link_error_contact_link_exists_title));
                    }
                })
                .setCancelable(false)
                .setIcon(R.mipmap.ic_facebook_foreground)
                .show();
    }

    /**
     * WhatsApp based on phone contact dialog.
     */

    private void showChooseAddNewWhatsAppContactLinkBasedOnPhoneContactDialog(Link link) {
        // Lists two choices from the string array. Index 0 reads the numbers of the device contact
        // whose id is the link's stored value, and index 1 opens the empty WhatsApp dialog. The
        // numbers are filtered by the presenter before use.
        LinkType linkType = GetInTouchPresenter.getInstance().getWhatsAppLinkType();
        String[] chooseContactLinks = requireContext().getResources().getStringArray(R.array.new_contact_link_with_phone_number_array);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.phone_contact_link_change_dialog_negative_button_title), null)
                .setItems(chooseContactLinks, (dialogInterface, which) -> {
                    if (which == 0) {
                        List<String> phoneNumbers = getContactLinkWithPhoneContactPhoneNumbers(link.getUrl());
                        List<String> validPhoneNumbers = ContactLinksPresenter.getInstance().getValidPhoneNumberList(phoneNumbers);
                        // Exactly one valid number opens the prefilled dialog for it, and two or
                        // more open a chooser. None at all, or a null list, opens the empty dialog
                        // with a toast explaining that no usable number was found.
                        if (validPhoneNumbers != null && validPhoneNumbers.size() == 1) {
                            this.showNewContactLinkUrlDialogWhatsappBasedOnPhoneContact(linkType, validPhoneNumbers.get(0));
                        } else if (validPhoneNumbers != null && validPhoneNumbers.size() > 0) {
                            this.showChoosePhoneNumberWhatsAppContactLinkBasedOnPhoneContactDialog(validPhoneNumbers);
                        } else {
                            showNewContactLinkUrlDialogWhatsapp(linkType);
                            this.showToast(getString(R.string.valid_phone_contact_links_empty_title));
                        }
                    } else if (which == 1) {
                        showNewContactLinkUrlDialogWhatsapp(linkType);
                    }
                })
                .setIcon(R.mipmap.ic_whatsapp);
        builder.show();
    }

    /**
     * Signal based on phone contact dialog.
     */

    private void showChooseAddNewSignalContactLinkBasedOnPhoneContactDialog(Link link) {
        // Same two-choice flow as for WhatsApp, leading to the Signal dialogs.
        LinkType linkType = GetInTouchPresenter.getInstance().getSignalLinkType();
        String[] chooseContactLinks = requireContext().getResources().getStringArray(R.array.new_contact_link_with_phone_number_array);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.phone_contact_link_change_dialog_negative_button_title), null)
                .setItems(chooseContactLinks, (dialogInterface, which) -> {
                    if (which == 0) {
                        List<String> phoneNumbers = getContactLinkWithPhoneContactPhoneNumbers(link.getUrl());
                        List<String> validPhoneNumbers = ContactLinksPresenter.getInstance().getValidPhoneNumberList(phoneNumbers);
                        // One valid number opens the prefilled Signal dialog, several open a
                        // chooser, and none opens the empty dialog with a toast.
                        if (validPhoneNumbers != null && validPhoneNumbers.size() == 1) {
                            this.showNewContactLinkUrlDialogSignalBasedOnPhoneContact(linkType, validPhoneNumbers.get(0));
                        } else if (validPhoneNumbers != null && validPhoneNumbers.size() > 0) {
                            this.showChoosePhoneNumberSignalContactLinkBasedOnPhoneContactDialog(validPhoneNumbers);
                        } else {
                            showNewContactLinkUrlDialogSignal(linkType);
                            this.showToast(getString(R.string.valid_phone_contact_links_empty_title));
                        }
                    } else if (which == 1) {
                        showNewContactLinkUrlDialogSignal(linkType);
                    }
                })
                .setIcon(R.mipmap.ic_signal_foreground);
        builder.show();
    }

    /**
     * Email based on phone contact dialog.
     */

    private void checkChooseAddNewEmailContactLinkBasedOnPhoneContactDialog(Link link, LinkType linkType) {
        // The device contact's addresses, already filtered to valid ones the contact does not yet
        // have and lower-cased; if none remain, the plain email dialog opens directly.
        List<String> emails = getContactLinkWithPhoneContactEmails(link.getUrl());
        if (emails != null && emails.size() > 0) {
            this.showChooseAddNewEmailContactLinkBasedOnPhoneContactDialog(emails);
        } else {
            showNewContactLinkUrlDialogEmail(linkType);
        }
    }

    private void showChooseAddNewEmailContactLinkBasedOnPhoneContactDialog(List<String> emails) {
        // Two choices from the string array: index 0 opens a multi-choice list of the addresses,
        // index 1 the empty email dialog.
        LinkType linkType = GetInTouchPresenter.getInstance().getEmailLinkType();
        String[] chooseContactLinks = requireContext().getResources().getStringArray(R.array.new_contact_link_with_email_array);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.new_contact_link_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.phone_contact_link_change_dialog_negative_button_title), null)
                .setItems(chooseContactLinks, (dialogInterface, which) -> {
                    if (which == 0) {
                        showSetEmailLinksMultiChoiceDialog(emails);
                    } else if (which == 1) {
                        showNewContactLinkUrlDialogEmail(linkType);
                    }
                })
                .setIcon(R.drawable.ic_baseline_alternate_email_24);
        builder.show();
    }

    private void showSetEmailLinksMultiChoiceDialog(List<String> emails) {
        // Lists the addresses with every entry checked at first. The positive button inserts each
        // address still checked; unchecking every entry disables that button.
        CharSequence[] emailArray = emails.toArray(new CharSequence[0]);
        boolean[] isChecked = new boolean[emails.size()];
        Arrays.fill(isChecked, true);

        new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.choose_email_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.contact_email_links_set_from_phone_contact_confirmation_dialog_negative_button_title), null)
                .setPositiveButton(requireContext().getResources().getString(R.string.contact_email_links_set_from_phone_contact_confirmation_dialog_positive_button_title), (dialog, which) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    // Reads the list's checked positions at click time rather than isChecked, so
                    // the result reflects the list as the user left it.
                    SparseBooleanArray checked = alertDialog.getListView().getCheckedItemPositions();
                    List<String> selectedEmailList = new ArrayList<>();
                    for (int i=0; i<emailArray.length; i++) {
                        // get returns false for any position the array has no entry for, so such
                        // positions count as unchecked.
                        if (checked.get(i)) {
                            selectedEmailList.add((String) emailArray[i]);
                        }
                    }
                    insertContactLinkEmails(selectedEmailList);
                })
                .setItems(emailArray, null)
                .setIcon(R.drawable.ic_baseline_alternate_email_24)
                .setMultiChoiceItems(emailArray, isChecked, (dialog, which, isCheckedOn) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    // Copies the list's checked state into isChecked on each toggle so
                    // checkedAtLeastOne can gate the positive button.
                    SparseBooleanArray checked = alertDialog.getListView().getCheckedItemPositions();
                    for (int i=0; i<emailArray.length; i++) {
                        isChecked[i] = checked.get(i);
                    }
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkedAtLeastOne(isChecked));
                })
                .show();
    }

    private void insertContactLinkEmails(List<String> emails) {
        // Inserts each address the contact does not already have; the two-argument check reloads
        // the contact's links before each address. Email inserts trigger no follow-up offer.
        LinkType emailLinkType = GetInTouchPresenter.getInstance().getEmailLinkType();
        if (emails != null && emails.size() > 0) {
            for (String email: emails) {
                if (!contactLinkDoesExist(email, emailLinkType)) {
                    this.insertNewContactLinks(email, emailLinkType);
                }
            }
        }
    }

    /**
     * Returns false for an empty array.
     */
    private boolean checkedAtLeastOne(boolean[] checked) {
        for (boolean b : checked) {
            if (b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the valid numbers as given; tapping one opens the prefilled WhatsApp dialog for it.
     */
    private void showChoosePhoneNumberWhatsAppContactLinkBasedOnPhoneContactDialog(List<String> phoneNumbers) {
        LinkType linkType = GetInTouchPresenter.getInstance().getWhatsAppLinkType();
        CharSequence[] phoneNumberArray = phoneNumbers.toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.choose_number_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.choose_user_dialog_negative_button_title), null)
                .setItems(phoneNumberArray, ((dialog, which) -> showNewContactLinkUrlDialogWhatsappBasedOnPhoneContact(linkType, phoneNumbers.get(which))))
                .setIcon(R.mipmap.ic_whatsapp);
        builder.show();
    }

    /**
     * Lists the valid numbers as given; tapping one opens the prefilled Signal dialog for it.
     */
    private void showChoosePhoneNumberSignalContactLinkBasedOnPhoneContactDialog(List<String> phoneNumbers) {
        LinkType linkType = GetInTouchPresenter.getInstance().getSignalLinkType();
        CharSequence[] phoneNumberArray = phoneNumbers.toArray(new CharSequence[0]);

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(requireContext(), getCenteredTitleThemeOverlay())
                .setTitle(requireContext().getResources().getString(R.string.choose_number_dialog_title))
                .setNegativeButton(requireContext().getResources().getString(R.string.choose_user_dialog_negative_button_title), null)
                .setItems(phoneNumberArray, ((dialog, which) -> showNewContactLinkUrlDialogSignalBasedOnPhoneContact(linkType, phoneNumbers.get(which))))
                .setIcon(R.mipmap.ic_signal_foreground);
        builder.show();
    }

    /**
     * Read the normalized phone numbers of a phone contact
     * from the contacts provider.
     * @return List of phone contact phone numbers
     */
    public List<String> getContactLinkWithPhoneContactPhoneNumbers(String id) {
        // Queries the phone rows whose CONTACT_ID equals the given id, through the current
        // activity's content resolver or, when detached, through MainActivity's. It reads each
        // row's NORMALIZED_NUMBER value and removes duplicates.
        List<String> listPhone = new ArrayList<>();
        Cursor phones = null;

        if (getActivity() != null) {
            phones = getActivity().getContentResolver()
                    .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
        } else {
            // If the MainActivity lookup or query throws, the exception is printed and the cursor
            // stays null, so an empty list is returned.
            try {
                phones = MainActivity.getMainActivity().getContentResolver()
                        .query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A row whose read throws is skipped with a printed trace and the loop goes on to the next
        // row.
        while (phones != null && phones.moveToNext()) {
            try {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                listPhone.add(phoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (phones != null) {
            // The cursor is closed once all rows are read; a failed query leaves nothing to close.
            phones.close();
        }

        // Passing through a HashSet drops duplicates but loses the row order, so "+15550001",
        // "+15550001" and "+15550002" come back as two entries in no set order.
        Set<String> hs = new HashSet<>();
        hs.addAll(listPhone);
        listPhone.clear();
        listPhone.addAll(hs);
        return listPhone;
    }

    /**
     * Read the emails of a phone contact from the contacts provider.
     * @return List of phone contact emails
     */
    public List<String> getContactLinkWithPhoneContactEmails(String id) {
        // Same query pattern as for phone numbers, reading each email row's DATA column. The
        // addresses are filtered and lower-cased by getValidEmailList before duplicates are
        // removed.
        List<String> listEmails = new ArrayList<>();
        Cursor emails = null;

        if (getActivity() != null) {
            emails = getActivity().getContentResolver()
                    .query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
        } else {
            try {
                // A throw here leaves the cursor null, and an empty list is returned.
                emails = MainActivity.getMainActivity().getContentResolver()
                        .query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id},
                                null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A row whose read throws is skipped with a printed trace.
        while (emails != null && emails.moveToNext()) {
            try {
                String emailAddress = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                listEmails.add(emailAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (emails != null) {
            emails.close();
        }

        Set<String> hs = new HashSet<>();
        hs.addAll(getValidEmailList(listEmails));
        listEmails.clear();
        listEmails.addAll(hs);
        return listEmails;
    }

    /**
     * Keeps the addresses that match the email pattern and that the contact does not already have,
     * lower-cased. Each check reloads the contact's links through the two-argument
     * contactLinkDoesExist. A null or empty input gives an empty list.
     */
    private List<String> getValidEmailList(List<String> emails) {
        LinkType emailLinkType = GetInTouchPresenter.getInstance().getEmailLinkType();
        List<String> validEmailsList = new ArrayList<>();
        if (emails != null && emails.size() > 0) {
            for (String email: emails) {
                if (ContactPatternsHelper.checkStringMatchesEmailPattern(email)) {
                    if (!contactLinkDoesExist(email, emailLinkType)) {
                        validEmailsList.add(email.toLowerCase());
                    }
                }
            }
        } else {
            return new ArrayList<>();
        }
        return validEmailsList;
    }

    /**
     * Picks the presenter's list of existing values for the type, such as user names, phone
     * numbers or emails, from contactLinks as last loaded, and reports a duplicate as an error in
     * the field. A type whose name matches no enum value counts as no duplicate.
     */
    private boolean contactLinkDoesExist(String url, LinkType linkType, TextInputLayout contactLinkUrlInputLayout) {
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if (linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case FACEBOOK:
                        return listIncludesUrl(this.contactLinksPresenter.getFacebookUserNames(this.contactLinks), url, contactLinkUrlInputLayout);

                    case MESSENGER:
                        return listIncludesUrl(this.contactLinksPresenter.getMessengerUserNames(this.contactLinks), url, contactLinkUrlInputLayout);

                    case SKYPE:
                        return listIncludesUrl(this.contactLinksPresenter.getSkypeUserNames(this.contactLinks), url, contactLinkUrlInputLayout);

                    case INSTAGRAM:
                        return listIncludesUrl(this.contactLinksPresenter.getInstagramUserNames(this.contactLinks), url, contactLinkUrlInputLayout);

                    case LINKEDIN:
                        return listIncludesUrl(this.contactLinksPresenter.getLinkedInUserNames(this.contactLinks), url, contactLinkUrlInputLayout);

                    case WHATSAPP:
                        return listIncludesUrl(this.contactLinksPresenter.getWhatsAppPhoneNumbers(this.contactLinks), url, contactLinkUrlInputLayout);

                    case SIGNAL:
                        return listIncludesUrl(this.contactLinksPresenter.getSignalPhoneNumbers(this.contactLinks), url, contactLinkUrlInputLayout);

                    case EMAIL:
                        return listIncludesUrl(this.contactLinksPresenter.getEmails(this.contactLinks), url, contactLinkUrlInputLayout);
                }
            }
        }
        return false;
    }

    public boolean contactLinkDoesExist(String url, LinkType linkType) {
        // Reloads the links before delegating to the presenter, and sets no field error; callers
        // either show a toast or skip the value.
        this.contactLinks = getAllContactLinks();
        return contactLinksPresenter.contactLinkDoesExist(url, linkType, this.contactLinks);
    }

    /**
     * Compares the lower-cased value against the list entries exactly, so "User.Name" counts as a
     * duplicate of a listed "user.name". A null or empty list gives false and leaves the field's
     * error as it was; a value not in the list clears the error.
     */
    private boolean listIncludesUrl(List<String> urls, String url, TextInputLayout contactLinkUrlInputLayout) {
        if (urls != null && urls.size() > 0) {
            if (urls.contains(url.toLowerCase())) {
                contactLinkUrlInputLayout.setError(getResources().getString(R.string.new_contact_link_error_contact_link_exists_title));
                contactLinkUrlInputLayout.requestFocus();
                return true;
            } else {
                contactLinkUrlInputLayout.setError(null);
            }
        }
        return false;
    }

    public String getSelectedCountryCode() {
        // The picker's calling code as digits without a plus; null until a phone dialog has set
        // it.
        return selectedCountryCode;
    }

    public void setSelectedCountryCode(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
    }

    public String getSelectedCountryNameCode() {
        // The picker's ISO region code; null until a phone dialog has set it.
        return selectedCountryNameCode;
    }

    public void setSelectedCountryNameCode(String selectedCountryNameCode) {
        this.selectedCountryNameCode = selectedCountryNameCode;
    }

    public boolean isJustInsertedFacebookOrMessengerBasedOn() {
        return justInsertedFacebookOrMessengerBasedOn;
    }

    public void setJustInsertedFacebookOrMessengerBasedOn(boolean justInsertedFacebookOrMessengerBasedOn) {
        this.justInsertedFacebookOrMessengerBasedOn = justInsertedFacebookOrMessengerBasedOn;
    }

    @Override
    public void showToast(String toastString) {
        // Also serves GetInTouchInterface.View, so messages from the presenter appear as short
        // toasts over this fragment.
        Toast.makeText(requireContext(), toastString, Toast.LENGTH_SHORT).show();
    }

    protected int getCenteredTitleThemeOverlay() {
        // Every dialog in this class uses this centered-title overlay; being protected, a subclass
        // can change it for all of them at once.
        return R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered;
    }

}
