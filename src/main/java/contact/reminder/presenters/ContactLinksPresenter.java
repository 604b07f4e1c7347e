/*
 * Presenter singleton for a contact's links. It runs database work through ContactsService async
 * tasks, waits for their results, reports outcomes to the registered view as toasts, and filters
 * lists of Link rows by type. Filtering matches each link's numeric type id to the LinkType list
 * held by GetInTouchPresenter, then compares that type's name with a LinkTypeEnum string. The
 * instance keeps a context, a view and a current contact across calls. setContext and setView must
 * run before the update and delete methods, which use both directly. Phone numbers are gathered
 * from phone-contact, WhatsApp and Signal links and deduplicated.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import contact.reminder.R;
import contact.reminder.contracts.ContactLinksInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinks;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.contactLinks.ContactLinksFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

/**
 * Presenter for ContactLinks UI classes
 * It follows the singleton approach in connection with interfaces for
 * the communication between model, view, and presenter
 * */

public class ContactLinksPresenter implements ContactLinksInterface.Presenter {
    /**
     * Shared instance created lazily by getInstance. Because it is static, anything set on it
     * (context, view, contact) stays in place until it is replaced.
     */
    private static ContactLinksPresenter INSTANCE;
    private static final String TAG = ContactGroupsPresenter.class.getSimpleName();
    /**
     * Used only to resolve the toast strings shown through the view.
     */
    private Context context;
    private Contact contact;
    /**
     * Receives toasts and row-removal callbacks. insertOneLinkForContactAsyncTask tolerates null
     * here, but the update and delete methods do not.
     */
    private ContactLinksInterface.View contactLinksView;

    public static ContactLinksPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized(ContactLinksPresenter.class) {
                INSTANCE = new ContactLinksPresenter();
            }
        }

        return INSTANCE;
    }

    private ContactLinksPresenter(){
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setView(ContactLinksInterface.View contactLinksView) {
        this.contactLinksView = contactLinksView;
    }

    @Override
    public Contact getContact() {
        return contact;
    }

    @Override
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * get() blocks the calling thread until the task finishes, so the result comes back
     * synchronously. An interrupt or a failure inside the task is logged and yields null, which
     * callers must handle.
     */
    @Override
    public ContactWithLinks getContactByIdWithContactLinks(long contactId) {
        try {
            Log.d(TAG, "getContactByIdWithContactLogs");
            return new ContactsService.
                    GetContactByIdWithLinksAsyncTask(contactId).
                    execute().get();
        }
        catch (ExecutionException | InterruptedException e) {
            Log.d(TAG, "getContactByIdWithContactLogs failure" + e.getMessage());
            Log.d(TAG, "getContactByIdWithContactLogs null" );
            return  null;
        }
    }

    /**
     * Same blocking pattern as above: a failure while waiting is logged and null is returned.
     */
    @Override
    public List<ContactWithLinks> getAllContactsWithLinks() {
        try {
            Log.d(TAG, "getAllContactsWithLinks");
            return new ContactsService.GetAllContactsWithLinksAsyncTask().execute().get();
        }
        catch (ExecutionException | InterruptedException e) {
            Log.d(TAG, "getAllContactsWithLinks failure" + e.getMessage());
            Log.d(TAG, "getAllContactsWithLinks null" );
            return  null;
        }
    }

    /**
     * Returns the id produced by the insert task, or null if anything is thrown while running it.
     * The toast is shown only when a view is registered, and context must then be set too.
     */
    @Override
    public Long insertOneLinkForContactAsyncTask(final Contact contact, Link link) {
        try {
            Log.d(TAG, "insertOneLinkForContactAsyncTask(Contact contact, Link link)");
            Long linkId = new ContactsService.
                    InsertOneLinkForContactAsyncTask(contact, link).execute().get();
            if(contactLinksView != null) {
                contactLinksView.showToast(context.getString(R.string.add_new_contact_link_success));
            }
            return linkId;

        } catch (Exception e) {
            if(contactLinksView != null) {
                contactLinksView.showToast(context.getString(R.string.add_new_contact_link_failure));
            }
            Log.d(TAG, "insertOneLinkForContactAsyncTask failure" + e.getMessage());
            return  null;
        }
    }

    /**
     * Nothing is returned, so the toast is the only sign of success or failure. Both
     * contactLinksView and context must be set before this is called.
     */
    @Override
    public void updateOneLinkForContactAsyncTask(Contact contact, Link link) {
        try {
            Log.d(TAG, "updateOneLinkForContactAsyncTask(Contact contact, Link link)");
            new ContactsService.
                    UpdateOneLinkForContactAsyncTask(contact, link).execute().get();
            contactLinksView.showToast(context.getString(R.string.update_contact_link_success));
        } catch (Exception e) {
            contactLinksView.showToast(context.getString(R.string.update_contact_link_failure));
            Log.d(TAG, "updateOneLinkForContactAsyncTask failure" + e.getMessage());
        }
    }

    /**
     * The view is told to remove linkPosition only after the delete task completes without
     * throwing. A failed delete therefore leaves the row in place and shows the error toast.
     */
    @Override
    public void deleteOneLinkFromContactAsyncTask(Link link, int linkPosition) {
        try {
            Log.d(TAG, "deleteOneLinkFromContactAsyncTask(Link link)");

            new ContactsService.
                    DeleteOneContactLinkFromContactAsyncTask(link).execute().get();
            contactLinksView.contactLinkRemoved(linkPosition);
            contactLinksView.showToast(context.getString(R.string.delete_one_contact_link_success_title));
        } catch (Exception e) {
            contactLinksView.showToast(context.getString(R.string.delete_one_contact_link_error_title));
            Log.d(TAG, "deleteOneLinkFromContactAsyncTask failure" + e.getMessage());
        }
    }

    @Override
    public List<Link> getContactLinkWithContactPhone(List<Link> contactLinks) {
        // Unlike the other getters, this returns whole Link objects, because getAllPhoneNumbers
        // needs each link's url to look up the numbers of that phone contact.
        return getAllLinksByOneType(LinkTypeEnum.PHONE_CONTACT, contactLinks);
    }

    @Override
    public List<String> getInstagramUserNames(List<Link> contactLinks) {
        return getLinkTypeUserNames(LinkTypeEnum.INSTAGRAM, contactLinks);
    }

    @Override
    public List<String> getLinkedInUserNames(List<Link> contactLinks) {
        return getLinkTypeUserNames(LinkTypeEnum.LINKEDIN, contactLinks);
    }

    @Override
    public List<String> getSkypeUserNames(List<Link> contactLinks) {
        return getLinkTypeUserNames(LinkTypeEnum.SKYPE, contactLinks);
    }

    @Override
    public List<String> getFacebookUserNames(List<Link> contactLinks) {
        return getLinkTypeUserNames(LinkTypeEnum.FACEBOOK, contactLinks);
    }

    @Override
    public List<String> getMessengerUserNames(List<Link> contactLinks) {
        return getLinkTypeUserNames(LinkTypeEnum.MESSENGER, contactLinks);
    }

    /**
     * Either list may be null, hence the checks. The HashSet removes names that appear under both
     * types, and the result follows the set's order, not the input order. Returns an empty list,
     * never null.
     */
    @Override
    public List<String> getFacebookAndMessengerUserNames(List<Link> contactLinks) {
        List<String>  facebookUserNames = getLinkTypeUserNames(LinkTypeEnum.FACEBOOK, contactLinks);
        List<String>  messengerUserNames = getLinkTypeUserNames(LinkTypeEnum.MESSENGER, contactLinks);
        List<String> combinedFacebookAndMessengerUserNames = new ArrayList<>();
        if(facebookUserNames != null && facebookUserNames.size() > 0) {
            combinedFacebookAndMessengerUserNames.addAll(facebookUserNames);
        }
        if(messengerUserNames != null && messengerUserNames.size() > 0) {
            combinedFacebookAndMessengerUserNames.addAll(messengerUserNames);
        }
        Set<String> uniqueText = new HashSet<>(combinedFacebookAndMessengerUserNames);
        return new ArrayList<>(uniqueText);
    }

    @Override
    public List<String> getEmails(List<Link> contactLinks) {
       return getLinkTypeUserNames(LinkTypeEnum.EMAIL, contactLinks);
    }

    @Override
    public List<String> getWhatsAppPhoneNumbers(List<Link> contactLinks) {
       return getLinkTypeUserNames(LinkTypeEnum.WHATSAPP, contactLinks);
    }

    @Override
    public List<String> getSignalPhoneNumbers(List<Link> contactLinks) {
        return getLinkTypeUserNames(LinkTypeEnum.SIGNAL, contactLinks);
    }

    /**
     * Phone-contact links are expanded through ContactLinksFragment into their actual numbers.
     * When no fragment instance exists, one is created in CONTACT_DETAILS mode for the contact
     * held by GetInTouchPresenter. Any exception in this step is printed, and the WhatsApp and
     * Signal numbers are still added afterwards.
     */
    @Override
    public List<String> getAllPhoneNumbers(final List<Link> contactLinks) {
        List<String> whatsAppPhoneNumbers = getWhatsAppPhoneNumbers(contactLinks);
        List<String> signalPhoneNumbers = getSignalPhoneNumbers(contactLinks);
        List<Link>  contactLinkWithContactPhone = getContactLinkWithContactPhone(contactLinks);
        List<String> allPhoneNumbers = new ArrayList<>();

        List<String> phoneContactNumbers = new ArrayList<>();
        try {
            if(contactLinkWithContactPhone != null) {
                if(contactLinkWithContactPhone.size() > 0) {
                    for (Link contactLink : contactLinkWithContactPhone) {
                        if (ContactLinksFragment.getInstance() != null) {
                            phoneContactNumbers = ContactLinksFragment.getInstance().getContactLinkWithPhoneContactPhoneNumbers(contactLink.getUrl());
                            allPhoneNumbers.addAll(phoneContactNumbers);
                        } else {
                            phoneContactNumbers = ContactLinksFragment.newInstance(GetInTouchPresenter.getInstance().getContact().getContactId(), ContactLinksViewType.CONTACT_DETAILS).getContactLinkWithPhoneContactPhoneNumbers(contactLink.getUrl());
                            allPhoneNumbers.addAll(phoneContactNumbers);
                        }
                    }
                }
            }
        }catch (Exception e ) {
            e.printStackTrace();
        }
        if(whatsAppPhoneNumbers != null && whatsAppPhoneNumbers.size() > 0) {
            allPhoneNumbers.addAll(whatsAppPhoneNumbers);
        }
        if(signalPhoneNumbers != null && signalPhoneNumbers.size() > 0) {
            allPhoneNumbers.addAll(signalPhoneNumbers);
        }

        // Nulls from the fragment lookup are dropped before deduplication. The size check matters
        // because getListWithoutNullElements returns null for an empty list, and a HashSet cannot
        // be built from null.
        if (allPhoneNumbers.size() > 0) {
            Set<String> uniqueText = new HashSet<>(getListWithoutNullElements(allPhoneNumbers));
            return new ArrayList<>(uniqueText);
        }
        return  new ArrayList<>();
    }

    /**
     * Pairs each link with the LinkType of the same id and keeps it when that type's name equals
     * the enum's string, then collects the urls. Returns null, not an empty list, in three cases:
     * the input is null or empty, no link types are loaded, or nothing matches. Every caller in
     * this class null-checks the result.
     */
    private List<String> getLinkTypeUserNames(LinkTypeEnum linkTypeEnum, List<Link> contactLinks) {
        List<Link> linksFiltered = new ArrayList<>();
        List<String> contactLinkUserNames = new ArrayList<>();
        List<LinkType> linkTypes = getLinkTypes();
        if(contactLinks != null && contactLinks.size() > 0) {
            if(linkTypes != null && linkTypes.size() > 0) {
                for (Link l : contactLinks) {
                    for (LinkType lT : linkTypes) {
                        if (lT.getId() == l.getLinkType()) {
                            if (linkTypeEnum.getLinkType().equals(lT.getName())) {
                                linksFiltered.add(l);
                            }
                        }
                    }
                }
            }  else {
                return null;
            }
        } else {
            return null;
        }
        if(linksFiltered.size() > 0) {
            for(Link l : linksFiltered) {
                contactLinkUserNames.add(l.getUrl());
            }
            return contactLinkUserNames;
        }
        return null;
    }

    /**
     * Same type matching as getLinkTypeUserNames, but returns the Link objects. When there are
     * inputs and link types but no link matches, it returns an empty list rather than null.
     */
    private List<Link> getAllLinksByOneType(LinkTypeEnum linkTypeEnum, List<Link> contactLinks) {
        List<Link> linksFiltered = new ArrayList<>();
        List<LinkType> linkTypes = getLinkTypes();
        if(contactLinks != null && contactLinks.size() > 0) {
            if(linkTypes != null && linkTypes.size() > 0) {
                for (Link l : contactLinks) {
                    for (LinkType lT : linkTypes) {
                        if (lT.getId() == l.getLinkType()) {
                            if (linkTypeEnum.getLinkType().equals(lT.getName())) {
                                linksFiltered.add(l);
                            }
                        }
                    }
                }
            }  else {
                return null;
            }
        } else {
            return null;
        }
        return  linksFiltered;
    }

    /**
     * Read from the GetInTouchPresenter singleton on every call, so each filter works on the
     * current list.
     */
    public List<LinkType> getLinkTypes() {
        return GetInTouchPresenter.getInstance().getAllLinkTypes();
    }

    /**
     * Keeps the input order and drops strings the library rejects. Returns null for a null or
     * empty input, and an empty list when none are valid.
     */
    @Override
    public List<String> getValidPhoneNumberList(List<String> phoneNumbers) {
        List<String> validPhoneNumbers = new ArrayList<>();
        if(phoneNumbers != null && phoneNumbers.size() > 0){
            for (String phoneNumber: phoneNumbers) {
                if(checkPhoneNumberIsValid(phoneNumber)) {
                    validPhoneNumbers.add(phoneNumber);
                }
            }
            return validPhoneNumbers;
        }
        return null;
    }

    private boolean checkPhoneNumberIsValid(String phoneNumberString) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {


            Phonenumber.PhoneNumber phoneNumberProto;
            // A string the library cannot parse throws NumberParseException, and that case counts
            // as invalid instead of propagating.
            phoneNumberProto = phoneUtil.parse(phoneNumberString, "");
            return phoneUtil.isValidNumber(phoneNumberProto);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * Returns null for a null or empty list, which is why getAllPhoneNumbers checks the size
     * before calling it.
     */
    private List<String> getListWithoutNullElements(List<String> listWithNullValues) {
        List<String> listWithoutNullValues = new ArrayList<>();
        if(listWithNullValues != null && listWithNullValues.size() > 0) {

            for (String s: listWithNullValues) {
                if(s != null) {
                    listWithoutNullValues.add(s);
                }

            }
            return listWithoutNullValues;
        }
        return null;
    }

    /**
     * Finds the LinkTypeEnum whose string equals linkType's name, then checks name against the
     * urls already stored for that type. HANGOUTS, SLACK and PHONE_CONTACT hit the default branch
     * and end with false; a name matching no enum also gives false. linkType must not be null.
     */
    @Override
    public boolean contactLinkDoesExist(String name, LinkType linkType, List<Link> contactLinks) {
        boolean contactLinkExist = false;

        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if(linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case EMAIL:
                        return listIncludesUrl(getEmails(contactLinks), name);
                    case FACEBOOK:
                        return listIncludesUrl(getFacebookUserNames(contactLinks), name);
                    case MESSENGER:
                        return listIncludesUrl(getMessengerUserNames(contactLinks), name);
                    case WHATSAPP:
                        return listIncludesUrl(getWhatsAppPhoneNumbers(contactLinks), name);
                    case INSTAGRAM:
                        return listIncludesUrl(getInstagramUserNames(contactLinks), name);
                    case SKYPE:
                        return listIncludesUrl(getSkypeUserNames(contactLinks), name);
                    case SIGNAL:
                        return listIncludesUrl(getSignalPhoneNumbers(contactLinks), name);
                    case LINKEDIN:
                        return listIncludesUrl(getLinkedInUserNames(contactLinks), name);
                    default:
                        break;
                }
            }
        }
        return contactLinkExist;
    }

    /**
     * Only the candidate is lowercased; stored entries are compared exactly as saved. Example:
     * name "Abc" becomes "abc", which matches a stored "abc" but not a stored "Abc". A null or
     * empty list gives false.
     */
    private boolean listIncludesUrl(List<String> phoneNumbersWithoutSpecialChars, String nameWithoutSpecialChars) {
        if(phoneNumbersWithoutSpecialChars != null && phoneNumbersWithoutSpecialChars.size() > 0) {
            return phoneNumbersWithoutSpecialChars.contains(nameWithoutSpecialChars.toLowerCase());
        }
        return false;
    }
}
