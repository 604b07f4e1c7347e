/*
 * Contract between the contact-links screen and its presenter. The presenter keeps a selected
 * contact through setContact and getContact, and reads, inserts, updates and deletes that
 * contact's links. Most helpers take a List of Link and return plain strings for one link type.
 * The View gets toasts and the position of a removed link.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactWithLinks.ContactWithLinks;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;

import java.util.List;

public interface ContactLinksInterface {

    public interface View {
        void showToast(String message);

        void contactLinkRemoved(int position);
    }

    public interface Presenter {
        void setView(View contactLinksView);

        void setContext(Context context);

        Contact getContact();

        ContactWithLinks getContactByIdWithContactLinks(long contactId);

        /**
         * Returns a boxed Long that may be null, so callers should check it before unboxing.
         */
        Long insertOneLinkForContactAsyncTask(Contact selectedContact, Link contactLink);

        void updateOneLinkForContactAsyncTask(Contact selectedContact, Link contactLink);

        void setContact(Contact selectedContactForLinks);

        /**
         * The position goes with the link so the View's contactLinkRemoved can be given the same
         * index.
         */
        void deleteOneLinkFromContactAsyncTask(Link link, int position);

        List<Link> getContactLinkWithContactPhone(List<Link> links);

        List<ContactWithLinks> getAllContactsWithLinks();

        /**
         * Each extractor takes a list whose parameter is named after
         * getContactLinkWithContactPhone, so that method's result can be passed in directly.
         */
        List<String> getAllPhoneNumbers(List<Link> contactLinkWithContactPhone);

        List<String> getFacebookUserNames(List<Link> contactLinkWithContactPhone);

        List<String> getMessengerUserNames(List<Link> contactLinkWithContactPhone);

        List<String> getInstagramUserNames(List<Link> contactLinkWithContactPhone);

        List<String> getFacebookAndMessengerUserNames(List<Link> contactLinkWithContactPhone);

        List<String> getSkypeUserNames(List<Link> contactLinkWithContactPhone);

        List<String> getLinkedInUserNames(List<Link> contactLinkWithContactPhone);

        List<String> getWhatsAppPhoneNumbers(List<Link> contactLinkWithContactPhone);

        List<String> getSignalPhoneNumbers(List<Link> contactLinkWithContactPhone);

        List<String> getEmails(List<Link> contactLinkWithContactPhone);

        /**
         * Takes the raw input value, its LinkType and the links to compare against, and answers
         * with a single boolean.
         */
        boolean contactLinkDoesExist(String contactLinkInputValue, LinkType contactLinkType, List<Link> contactLinks);

        /**
         * Takes a list of country codes and returns phone numbers as strings.
         */
        List<String> getValidPhoneNumberList(List<String> validCountryCodes);
    }
}
