/*
 * Contract for the get-in-touch screen: the presenter holds one contact and hands out LinkType
 * records for phone, email and several messaging services, as well as the full list of link types.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.LinkType;

import java.util.List;

public interface GetInTouchInterface {

    public interface View {
        void showToast(String message);
    }

    public interface Presenter {
        void setView(View getInTouchView);

        void setContext(Context context);

        /**
         * Only the phone and email lookups come in a Sync-suffixed pair; the WhatsApp, Signal,
         * Facebook and Messenger lookups have a single form.
         */
        LinkType getPhoneContactLinkTypeSync();

        LinkType getPhoneContactLinkType();

        LinkType getEmailLinkTypeSync();

        LinkType getEmailLinkType();

        LinkType getWhatsAppLinkType();

        LinkType getSignalLinkType();

        LinkType getFacebookLinkType();

        LinkType getMessengerLinkType();

        List<LinkType> getAllLinkTypes();

        Contact getContact();

        void setContact(Contact contact);
    }
}
