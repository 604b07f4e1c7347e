/*
 * Resolves the contact's reachable values for each link type and turns a chosen value into an
 * Intent for the matching app. onCreate gathers the links: either the single link passed in or all
 * links of GetInTouchPresenter's contact. onCreateView either acts on that link at once or lists
 * the link types with at least one value. A tap goes through onLinkTypeClick, which lets the user
 * pick when several values exist. startGetInTouchActivity then builds the Intent and, once an app
 * starts, schedules a follow-up notification and stores its work id on the contact.
 */
package contact.reminder.ui.getInTouch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import contact.reminder.R;
import contact.reminder.contracts.ContactLinksInterface;
import contact.reminder.contracts.GetInTouchInterface;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.presenters.ContactLinksPresenter;
import contact.reminder.presenters.ContactLinksViewType;
import contact.reminder.presenters.GetInTouchPresenter;
import contact.reminder.presenters.GetInTouchRecyclerViewAdapter;
import contact.reminder.presenters.GetInTouchRecyclerViewAdapterType;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.ui.WindowPreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Bottom sheet of the channels the presenter's contact can be reached on; a chosen channel starts
 * its app. From a details link row only that link counts: a phone-contact link offers call and
 * SMS, any other link opens its app at once. An app that starts is followed, an hour later, by the
 * "Did you get in touch?" reminder.
 */
public class GetInTouchFragment extends Fragment implements GetInTouchInterface.View, GetInTouchRecyclerViewAdapter.OnLinkTypeListener {

    /**
     * All three are null when the fragment is created through the no-argument constructor.
     */
    private final ContactLinksViewType contactLinksViewType;
    private final LinkType linkType;
    private final Link link;
    /**
     * The presenter and links are set in onCreate and read by getValues on every click.
     */
    private ContactLinksInterface.Presenter contactLinksPresenter;
    private List<Link> contactLinks;
    /**
     * Stays null when onCreateView acts on a details link directly instead of showing the sheet.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Lets the framework recreate this fragment, as after a rotation. It shows the contact's
     * channels, as the fragment the board adds does.
     */
    public GetInTouchFragment() {
        this(null, null, null);
    }

    public GetInTouchFragment(ContactLinksViewType viewType, LinkType linkType, Link link) {
        super();
        this.contactLinksViewType = viewType;
        this.linkType = linkType;
        this.link = link;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetInTouchInterface.Presenter getInTouchPresenter = GetInTouchPresenter.getInstance();
        // Context and view are handed to the shared presenter before its contact is read below.
        getInTouchPresenter.setContext(requireContext());
        getInTouchPresenter.setView(this);
        contactLinksPresenter = ContactLinksPresenter.getInstance();
        // In details mode the list holds only the passed link, so every lookup below sees only
        // that link.
        contactLinks = contactLinksViewType == ContactLinksViewType.CONTACT_DETAILS ? Collections.singletonList(link)
                : contactLinksPresenter.getContactByIdWithContactLinks(getInTouchPresenter.getContact().getContactId()).links;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View linkTypesView = inflater.inflate(R.layout.new_contact_link_bottomsheet_content, container, false);
        RecyclerView getInTouchRecyclerView = linkTypesView.findViewById(R.id.get_in_touch_RecyclerView);
        getInTouchRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A details link that is not a phone contact is acted on at once, with no sheet shown.
        if (contactLinksViewType == ContactLinksViewType.CONTACT_DETAILS && getLinkTypeEnum(linkType) != LinkTypeEnum.PHONE_CONTACT) {
            onLinkTypeClick(linkType);
        } else {
            bottomSheetDialog = new BottomSheetDialog(requireContext());
            // The edge-to-edge preference is applied to the dialog window before its content is
            // set.
            new WindowPreferencesManager(requireContext()).applyEdgeToEdgePreference(bottomSheetDialog.getWindow());
            bottomSheetDialog.setContentView(linkTypesView);
            getInTouchRecyclerView.setAdapter(new GetInTouchRecyclerViewAdapter(getContactLinkTypes(), this, GetInTouchRecyclerViewAdapterType.GET_IN_TOUCH));
            bottomSheetDialog.show();
        }
        return linkTypesView;
    }

    /**
     * The link types for which the contact has at least one number, address or user name.
     */
    private List<LinkType> getContactLinkTypes() {
        List<LinkType> contactLinkTypes = new ArrayList<>();
        // The order follows the presenter's list of all link types.
        for (LinkType linkType : GetInTouchPresenter.getInstance().getAllLinkTypes()) {
            if (!getValues(linkType).isEmpty()) {
                contactLinkTypes.add(linkType);
            }
        }
        return contactLinkTypes;
    }

    /**
     * Calls and SMS go to every known number (phone contact, WhatsApp, Signal); Messenger reaches
     * Facebook user names too; other types use their own links.
     */
    private List<String> getValues(LinkType linkType) {
        // Types are matched by name through getLinkTypeEnum, while the default branch matches
        // links by the type's id.
        switch (getLinkTypeEnum(linkType)) {
            case PHONE_CONTACT:
            case SMS:
                return contactLinksPresenter.getAllPhoneNumbers(contactLinks);
            case MESSENGER:
                return contactLinksPresenter.getFacebookAndMessengerUserNames(contactLinks);
            default:
                List<String> urls = new ArrayList<>();
                // Example: a contact with two links of the email type's id gives both URLs, so
                // onLinkTypeClick offers a choice.
                for (Link contactLink : contactLinks) {
                    if (contactLink.getLinkType() == linkType.getId()) {
                        urls.add(contactLink.getUrl());
                    }
                }
                return urls;
        }
    }

    private LinkTypeEnum getLinkTypeEnum(LinkType linkType) {
        // Returns the first enum whose name string equals the type's name, or null when none does.
        for (LinkTypeEnum linkTypeEnum : LinkTypeEnum.values()) {
            if (linkTypeEnum.getLinkType().equals(linkType.getName())) {
                return linkTypeEnum;
            }
        }
        return null;
    }

    /**
     * One value starts its app at once; several are offered in a list first.
     */
    @Override
    public void onLinkTypeClick(LinkType linkType) {
        LinkTypeEnum linkTypeEnum = getLinkTypeEnum(linkType);
        List<String> values = getValues(linkType);
        // With no values nothing is started, and the sheet is only closed.
        if (values.size() == 1) {
            startGetInTouchActivity(linkTypeEnum, values.get(0));
        } else if (values.size() > 1) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setItems(values.toArray(new String[0]), (dialog, i) -> startGetInTouchActivity(linkTypeEnum, values.get(i)))
                    .show();
        }
        // The sheet closes whether an app was started or a choice list was opened.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.cancel();
        }
    }

    private void startGetInTouchActivity(LinkTypeEnum linkTypeEnum, String value) {
        Intent intent;
        switch (linkTypeEnum) {
            case PHONE_CONTACT:
                // Call and SMS open the dialer or the message composer with the number filled in;
                // nothing is sent or dialled directly.
                intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", value, null));
                break;
            case SMS:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", value, null));
                break;
            case EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
                break;
            case FACEBOOK:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + value));
                break;
            case MESSENGER:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/" + value));
                break;
            case WHATSAPP:
                // The WhatsApp address uses digits only. Non-digits are stripped, so "+1 (555)
                // 010" becomes "1555010".
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + value.replaceAll("\\D", "")));
                break;
            case INSTAGRAM:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + value));
                break;
            case LINKEDIN:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://linkedin.com/in/" + value));
                break;
            case SKYPE:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("skype:" + value + "?chat"));
                break;
            case SIGNAL:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://signal.me/#p/" + value));
                break;
            default:
                // Other types treat the stored value as a complete URI.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        }
        try {
            // Scheduling follows startActivity, so nothing is scheduled when no app handles the
            // intent.
            startActivity(intent);
            Contact contact = GetInTouchPresenter.getInstance().getContact();
            // The follow-up fires one hour later. Its id is appended, so repeated starts build up
            // ids on the contact.
            UUID uuid = NotificationsPresenter.getInstance().scheduleOneTimeNotification(
                    ContactDatesHelper.getHoursInMilliseconds(1), contact, NotificationType.DETECT_CONTACT_GET_IN_TOUCH);
            if (contact.getDetectContactReminderUuid() == null) {
                contact.setDetectContactReminderUuid(new ArrayList<>());
            }
            contact.getDetectContactReminderUuid().add(uuid.toString());
            // The contact is written back so its stored copy holds the new work id.
            LogContactPresenter.getInstance().updateContact(contact);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.get_in_touch_no_app_error));
        }
    }

    @Override
    public void showToast(String message) {
        // Skips the toast when the fragment is no longer attached, since requireActivity would
        // throw then.
        if (isAdded()) {
            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
