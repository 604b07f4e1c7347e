/*
 * Contract between the presentations screen and its presenter. It covers creating, reading,
 * updating and deleting presentations and the contacts attached to them. Reads come as entities,
 * as presentations with contacts, or as PresentationContactViewModel objects, and many have a
 * Sync-suffixed twin with the same signature. Some deletes take a Presentation and others take a
 * view model. The View gets callbacks for insert, update, removal and contact removal.
 */
package contact.reminder.contracts;

import android.content.Context;

import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;

import java.util.List;

public interface PresentationsInterface {

    public interface View {
        void showToast(String message);

        void newPresentationInserted(Presentation presentation);

        void presentationUpdated(Presentation presentation);

        void presentationRemoved(PresentationContactViewModel presentation);

        void presentationContactRemoved(Presentation presentation, Contact contact, int position);
    }

    public interface Presenter {
        void setView(View view);

        void setContext(Context context);

        /**
         * Returns a primitive long, unlike the boxed Long inserts in other contracts, so it cannot
         * be null.
         */
        long insertOnePresentation(Presentation presentation);

        List<PresentationContactViewModel> getAllPresentationsWithContactsViewModel();

        List<Presentation> getAllPresentations();

        List<Presentation> getAllPresentationsNotRealized();

        List<PresentationWithContacts> getAllPresentationsWithContacts();

        Presentation getOnePresentationsById(long id);

        void updateOnePresentation(Presentation presentation);

        /**
         * The plain delete and the WithAllContacts delete are separate methods, and each has a
         * Sync-suffixed twin.
         */
        void deleteOnePresentationSync(Presentation presentation);

        void deleteOnePresentation(Presentation presentation);

        /**
         * Takes the view model instead of the entity, matching the View's presentationRemoved
         * callback, which also carries a view model.
         */
        void deleteOnePresentationPresentationView(PresentationContactViewModel presentation);

        void deleteOnePresentationWithAllContactsSync(Presentation presentation);

        void deleteOnePresentationWithAllContacts(Presentation presentation);

        List<PresentationWithContacts> getAllPresentationsWithContactsSync();

        List<PresentationContactViewModel> getAllPresentationsWithContactsViewModelSync();

        PresentationWithContacts getOnePresentationByIdWithContactsSync(long presentationId);

        PresentationWithContacts getOnePresentationByIdWithContacts(long presentationId);

        /**
         * Takes the presentation, the contact and a position, the same three values the View's
         * presentationContactRemoved receives.
         */
        void deleteOneContactFromPresentationWithAllContacts(Presentation presentation, Contact contact, int position);

        /**
         * The list form returns nothing, and so does the single-contact form below, so no inserted
         * ids come back through this contract.
         */
        void insertContactsForPresentation(Presentation selectedPresentation, List<Contact> chosenPresentationContactList);

        void insertOneContactForPresentation(Presentation selectedPresentation, Contact contactWithoutLinks);

        List<PresentationContactViewModel> getAllPresentationsWithContactsViewModelForContactSync(long contactId);

        List<PresentationContactViewModel> getAllPresentationsWithContactsViewModelForContact(long contactId);

        /**
         * Takes a whole Presentation rather than its id, unlike
         * getOnePresentationByIdWithContacts, which takes a long.
         */
        PresentationContactViewModel getOnePresentationByIdWithContactsViewModel(Presentation selectedPresentation);

        PresentationContactViewModel getOnePresentationByIdWithContactsViewModelSync(Presentation selectedPresentation);
    }
}
