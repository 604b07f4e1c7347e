package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.PresentationsInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;
import contact.reminder.room.entities.presentationWithContacts.PresentationWithContacts;
import contact.reminder.services.PresentationsService;
import contact.reminder.ui.presentations.PresentationsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Presenter for presentations, backed by PresentationsService tasks. Methods that call get() block
 * the calling thread until the task finishes and return its result. Methods that only call
 * execute() return before the work is done.
 */
public class PresentationsPresenter implements PresentationsInterface.Presenter {

    private final static String TAG = PresentationsPresenter.class.getSimpleName();

    // Singleton pattern (one instance of our App Paradigm, like MVC, MVVM, MVP)
    public static PresentationsPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (PresentationsPresenter.class) {
                INSTANCE = new PresentationsPresenter();
            }
        }
        // return the fetched or created instance
        return INSTANCE;
    }
    /**
     * Created lazily by getInstance(). Every caller shares this one instance, so the view and
     * context in use are whichever were set last.
     */
    private static PresentationsPresenter INSTANCE = null;

    //Private Constructor
    private PresentationsPresenter() {
    }

    /**
     * Optional. Every use is null-checked, so calls made before setView still do their work but
     * show nothing on screen.
     */
    private PresentationsInterface.View presentationView;
    /**
     *Sets the View from where the Presenter is called
     * @param presentationView - PresentationsFragment instance with implemented PresentationsInterface.View interface
     */
    @Override
    public void setView(PresentationsInterface.View presentationView) {
        this.presentationView = presentationView;
    }


    /**
     * Used only to load error strings, and only when presentationView is set. setContext must be
     * called together with setView before any error toast can be shown.
     */
    private android.content.Context context;
    @Override
    public void setContext(android.content.Context context) {
        this.context=context;
    }




    //------------------------------------------------------
    //---------------Presentation---------------------------
    //------------------------------------------------------

    /**
     * Gets all the presentations.
     * @return List of Presentations.
     */
    @Override
    public List<Presentation> getAllPresentations() {
        List<Presentation> allPresentations = null;
        try {
            Log.d(TAG, "getAllPresentations");
            // get() waits for the task's result. An exception thrown inside the task arrives here
            // as ExecutionException, and an interrupted wait arrives as InterruptedException.
            allPresentations =
                    new PresentationsService.GetAllPresentationsAsyncTask().execute().get();

        } catch (ExecutionException | InterruptedException e) {
            if (presentationView != null) {
                presentationView.showToast(context.getResources().getString(R.string.presentation_get_all_error));
            }
            Log.d(TAG, "getAllPresentations failure" + e.getMessage());
            Log.d(TAG, "getAllPresentations null");
            // On failure callers get null, not an empty list. A toast is shown only if a view is
            // set.
            return null;

        }
        return allPresentations;
    }

    /**
     * Gets all the visible presentations that are not realized.
     * @return List of Active Presentations.
     */
    @Override
    public List<Presentation> getAllPresentationsNotRealized() {
        List<Presentation> allPresentations = getAllPresentations();
        List<Presentation> allActivePresentations = new ArrayList<>();
        for (Presentation presentation : allPresentations) {
            // Keeps presentations that are both visible and not yet realized. For example, of
            // three presentations where one is hidden and another is realized, only one is kept.
            if (presentation.isVisible() && !presentation.isRealized()) {
                allActivePresentations.add(presentation);
            }
        }
        return allActivePresentations;
    }


    /**
     * Gets one presentation by ID
     * @param presentationId - id of the presentation.
     * @return One Presentation - if found .
     */
    @Override
    public Presentation getOnePresentationsById(long presentationId) {
        Presentation presentation = null;

        try {
            Log.d(TAG, "getOnePresentationsById");
            // Blocks until the lookup task returns, like getAllPresentations.
            presentation =
                    new PresentationsService.GetOnePresentationAsyncTask(presentationId).execute().get();

        } catch (ExecutionException | InterruptedException e) {
            if (presentationView != null) {
                presentationView.showToast(context.getResources().getString(R.string.presentation_get_all_error));
            }
            Log.d(TAG, "getOnePresentationsById failure" + e.getMessage());
            Log.d(TAG, "getOnePresentationsById null");
            // Null on failure. The toast uses the same message as the get-all failure.
            return null;

        }
        return presentation;
    }

    /**
     * Insert one Presentation.
     * @param presentation the one Presentation
     * @return the inserted id, or -1 on failure.
     */
    @Override
    public long insertOnePresentation(Presentation presentation) {
        try {
            Log.d(TAG, "insertOnePresentation()");
            // Blocks so that the new row id can be returned to the caller.
            return new PresentationsService.InsertOnePresentationAsyncTask(presentation).execute().get();
        } catch (Exception e) {
            // Any exception, including an interrupted wait, ends in the -1 return below.
            Log.d(TAG, "insertOnePresentation failure" + e.getMessage());
        }
        return -1; // Could not insert
    }

    /**
     * Update one Presentation.
     * @param presentation The Presentation object to update.
     */
    @Override
    public void updateOnePresentation(Presentation presentation) {
        try {
            Log.d(TAG, "updateOnePresentation()");
            // execute() returns at once. The catch sees only errors raised while starting the
            // task, not errors from the update itself.
            new PresentationsService.UpdateOnePresentationAsyncTask(presentation).execute();
        } catch (Exception e) {
            Log.d(TAG, "insertOnePresentation failure" + e.getMessage());
        }
    }

    /**
     * Delete one Presentation.
     * @param presentation The Presentation object to delete.
     */
    @Override
    public void deleteOnePresentation(Presentation presentation) {
        try {
            Log.d(TAG, "updateOnePresentation()");
            // execute() returns at once. The caller cannot tell when, or whether, the delete
            // finished.
            new PresentationsService.DeleteOnePresentationAsyncTask(presentation).execute();
        } catch (Exception e) {
            Log.d(TAG, "insertOnePresentation failure" + e.getMessage());
        }
    }

    /**
     * Delete a presentation synchronously.
     */
    @Override
    public void deleteOnePresentationSync(Presentation presentation) {
        // Calls the service directly instead of starting a task, so it returns only when the
        // service call returns.
        PresentationsService.DeleteOnePresentationSync(presentation);
    }

    /**
     * Delete a presentation with its contacts and notify the view.
     */
    @Override
    public void deleteOnePresentationPresentationView(PresentationContactViewModel presentationContactViewModel) {
        try {
            Log.d(TAG, "deleteOnePresentationPresentationView()");
            // Two independent tasks are started: one deletes the presentation and one deletes it
            // with its contacts. Neither is waited on.
            new PresentationsService.DeleteOnePresentationAsyncTask(presentationContactViewModel.getPresentation()).execute();
            new PresentationsService.DeleteOnePresentationWithContactsAsyncTask(presentationContactViewModel.getPresentation()).execute();

            // Update the UI (View) if changes. So, the user may see the changes faster.
            if(presentationView != null){
                // The view is told straight away, before the deletes have completed, so the row
                // disappears without waiting for the database.
                presentationView.presentationRemoved(presentationContactViewModel);
            }else{  // If no presentationView instance was set, check if we have an instance of PresentationsFragment!
                if(PresentationsFragment.getInstance() != null){
                    PresentationsFragment.getInstance().presentationRemoved(presentationContactViewModel);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "deleteOnePresentationPresentationView failure" + e.getMessage());
            // Shown only for errors raised while starting the tasks. Failures inside the tasks
            // never reach this catch.
            if(presentationView != null){
                presentationView.showToast(
                        context.getString(R.string.delete_one_presentation_error_title));
            }
        }
    }

    /**
     * Delete one Presentation with all contacts for the presentation.
     * @param presentation The Presentation object to delete.
     */
    @Override
    public void deleteOnePresentationWithAllContacts(Presentation presentation) {
        try {
            Log.d(TAG, "deleteOnePresentationWithAllContacts()");
            new PresentationsService.DeleteOnePresentationWithContactsAsyncTask(
                    presentation).execute();

        } catch (Exception e) {
            Log.d(TAG, "deleteOnePresentationWithAllContacts failure" + e.getMessage());
        }
    }

    /**
     * Delete one Presentation with all contacts for the presentation synchronously.
     * @param presentation The Presentation object to delete.
     */
    @Override
    public void deleteOnePresentationWithAllContactsSync(Presentation presentation) {
        PresentationsService.DeleteOnePresentationWithContactsSync(presentation);
    }

    /**
     * Delete a contact from the Presentation.
     */
    @Override
    public void deleteOneContactFromPresentationWithAllContacts(Presentation presentation, Contact contact, int position) {
        try {
            Log.d(TAG, "deleteOneContactFromPresentationWithAllContacts()");
            // The delete task is started but not waited on.
            new PresentationsService.DeleteOneContactForPresentationAsyncTask(presentation, contact).execute();

            // Update the UI (View) if changes. So, the user may see the changes faster.
            if(presentationView != null){
                // The view is notified immediately. position is passed through unchanged so the
                // view can remove that exact row.
                presentationView.presentationContactRemoved(presentation, contact, position);
            }

        } catch (Exception e) {
            Log.d(TAG, "deleteOneContactFromPresentationWithAllContacts failure" + e.getMessage());
            if(presentationView != null){
                presentationView.showToast(
                        context.getString(R.string.delete_one_presentation_error_title));
            }
        }
    }

    /**
     * Insert a Contact into the Presentation.
     */
    @Override
    public void insertOneContactForPresentation(Presentation presentation, Contact contact) {
        try {
            Log.d(TAG, "insertOneContactForPresentation()");
            // execute() returns at once. Only errors from starting the task are logged here.
            new PresentationsService.InsertOneContactForPresentationAsyncTask(presentation, contact).execute();
        } catch (Exception e) {
            Log.d(TAG, "insertOneContactForPresentation failure" + e.getMessage());
        }
    }

    /**
     * Insert a List of Contacts into the Presentation.
     */
    @Override
    public void insertContactsForPresentation(Presentation presentation, List<Contact> contacts) {
        try {
            Log.d(TAG, "insertContactsForPresentation()");
            // The whole list goes to one task. Only errors from starting that task are caught.
            new PresentationsService.InsertContactsForPresentationAsyncTask(presentation, contacts).execute();
        } catch (Exception e) {
            Log.d(TAG, "insertContactsForPresentation failure" + e.getMessage());
        }
    }


    //------------------------------------------------------
    //---------------PresentationWithContacts------------------------
    //------------------------------------------------------

    /**
     * Gets all the presentations with contacts.
     * @return List of Presentation (with contacts).
     */
    @Override
    public List<PresentationWithContacts> getAllPresentationsWithContacts() {
        List<PresentationWithContacts> allPresentations = null;
        try {
            Log.d(TAG, "getAllPresentationsWithContacts");
            // Blocks until the joined presentation and contact query returns.
            allPresentations =
                    new PresentationsService.GetAllPresentationsWithContactsAsyncTask().execute().get();

        } catch (ExecutionException | InterruptedException e) {
            if (presentationView != null) {
                presentationView.showToast(context.getResources().getString(R.string.presentation_get_all_error));
            }
            Log.d(TAG, "getAllPresentationsWithContacts failure" + e.getMessage());
            Log.d(TAG, "getAllPresentationsWithContacts null");
            return null;

        }
        return allPresentations;
    }

    /**
     * Gets all the presentations with contacts.
     * @return List of Presentation (with contacts).
     */
    @Override
    public List<PresentationWithContacts> getAllPresentationsWithContactsSync() {
        // Runs the service query on the calling thread, with no task, toast or error catch in
        // between.
        return PresentationsService.GetAllPresentationsWithContactsSync();
    }

    /**
     * Gets One Presentation with contacts.
     * @return Presentation (with contacts).
     */
    @Override
    public PresentationWithContacts getOnePresentationByIdWithContacts(long presentationId) {
        PresentationWithContacts presentationWithContacts = null;
        try {
            Log.d(TAG, "getOnePresentationByIdWithContacts");
            presentationWithContacts =
                    new PresentationsService.GetPresentationByIdWithContactsAsyncTask(
                            presentationId).execute().get();

        } catch (ExecutionException | InterruptedException e) {
            if (presentationView != null) {
                presentationView.showToast(
                        context.getResources().getString(R.string.presentation_get_all_error));
            }
            Log.d(TAG, "getOnePresentationByIdWithContacts failure" + e.getMessage());
            Log.d(TAG, "getOnePresentationByIdWithContacts null");
            return null;
        }
        return presentationWithContacts;
    }

    /**
     * Gets One Presentation with contacts.
     * @return Presentation (with contacts).
     */
    @Override
    public PresentationWithContacts getOnePresentationByIdWithContactsSync(long presentationId) {
        return PresentationsService.GetPresentationByIdWithContactsAsyncTask(presentationId);
    }

    /**
     * Gets all the presentations with contacts as view models.
     * @return List of Presentation view models (with contacts).
     */
    @Override
    public List<PresentationContactViewModel> getAllPresentationsWithContactsViewModel() {
        // A failed query gives null here, not an empty list.
        List<PresentationWithContacts> allPresentations = getAllPresentationsWithContacts();
        if (allPresentations == null) {
            return null;
        }

        List<PresentationContactViewModel> allActivePresentationContactViewModelList = new ArrayList<>();
        // Builds one view model per presentation, in the order the query returned them.
        for (PresentationWithContacts presentationWithContacts : allPresentations) {
            PresentationContactViewModel presentationContactViewModel =
                    new PresentationContactViewModel();
            presentationContactViewModel.setContacts(presentationWithContacts.contacts);
            presentationContactViewModel.setPresentation(presentationWithContacts.presentation);
            allActivePresentationContactViewModelList.add(presentationContactViewModel);
        }
        return allActivePresentationContactViewModelList;
    }

    /**
     * Gets all the presentations with contacts as view models.
     * @return List of Presentation view models (with contacts).
     */
    @Override
    public List<PresentationContactViewModel> getAllPresentationsWithContactsViewModelSync() {
        // Same mapping as the non-Sync version, but built on the direct service call.
        List<PresentationWithContacts> allPresentations = getAllPresentationsWithContactsSync();
        if (allPresentations == null) {
            return null;
        }

        List<PresentationContactViewModel> allActivePresentationContactViewModelList = new ArrayList<>();
        for (PresentationWithContacts presentationWithContacts : allPresentations) {
            PresentationContactViewModel presentationContactViewModel =
                    new PresentationContactViewModel();
            presentationContactViewModel.setContacts(presentationWithContacts.contacts);
            presentationContactViewModel.setPresentation(presentationWithContacts.presentation);
            allActivePresentationContactViewModelList.add(presentationContactViewModel);
        }
        return allActivePresentationContactViewModelList;
    }

    /**
     * Gets all the presentations with contacts
     * that include a contact.
     * @return List of Presentation view models (with contacts).
     */
    @Override
    public List<PresentationContactViewModel>
    getAllPresentationsWithContactsViewModelForContact(long contactId) {
        List<PresentationWithContacts> allPresentations = getAllPresentationsWithContacts();
        if (allPresentations == null) {
            return null;
        }

        List<PresentationContactViewModel> presentationContactViewModelList = new ArrayList<>();

        for (PresentationWithContacts presentationWithContacts : allPresentations) {
            // Compares contact ids with ==. If a presentation lists the same contact id twice, it
            // is added twice.
            for (Contact contact : presentationWithContacts.contacts){
                if(contact.getContactId()==contactId) {
                    PresentationContactViewModel presentationContactViewModel =
                            new PresentationContactViewModel();
                    presentationContactViewModel.setContacts(presentationWithContacts.contacts);
                    presentationContactViewModel.setPresentation(presentationWithContacts.presentation);
                    presentationContactViewModelList.add(presentationContactViewModel);

                }
            }

        }
        return presentationContactViewModelList;
    }

    /**
     * Gets all the presentations with contacts
     * that include a contact.
     * @return List of Presentation view models (with contacts).
     */
    @Override
    public List<PresentationContactViewModel>
    getAllPresentationsWithContactsViewModelForContactSync(long contactId) {
        // Same filter as the non-Sync version, but over the direct service query.
        List<PresentationWithContacts> allPresentations = getAllPresentationsWithContactsSync();
        if (allPresentations == null) {
            return null;
        }

        List<PresentationContactViewModel> presentationContactViewModelList = new ArrayList<>();

        for (PresentationWithContacts presentationWithContacts : allPresentations) {
            for (Contact contact : presentationWithContacts.contacts){
                if(contact.getContactId()==contactId) {
                    PresentationContactViewModel presentationContactViewModel =
                            new PresentationContactViewModel();
                    presentationContactViewModel.setContacts(presentationWithContacts.contacts);
                    presentationContactViewModel.setPresentation(presentationWithContacts.presentation);
                    presentationContactViewModelList.add(presentationContactViewModel);

                }
            }

        }
        return presentationContactViewModelList;
    }

    /**
     * Gets one presentation with contacts as a view model.
     * @return Presentation view model (with contacts), or null if not found.
     */
    @Override
    public PresentationContactViewModel getOnePresentationByIdWithContactsViewModel(Presentation presentation) {
        List<PresentationWithContacts> allPresentations = getAllPresentationsWithContacts();
        if (allPresentations == null) {
            return null;
        }

        PresentationContactViewModel presentationContactViewModel = null;
        for (PresentationWithContacts presentationWithContacts : allPresentations) {
            // Matches on presentationId only. The view model holds the stored presentation, not
            // the argument.
            if(presentationWithContacts.presentation.getPresentationId() ==
                    presentation.getPresentationId()){
                presentationContactViewModel = new PresentationContactViewModel();
                presentationContactViewModel.setContacts(
                        presentationWithContacts.contacts);
                presentationContactViewModel.setPresentation(
                        presentationWithContacts.presentation);

                // The first match wins, so later entries with the same id are ignored.
                break;
            }
        }
        // Null both when no presentation has that id and when the query failed.
        return presentationContactViewModel;
    }

    /**
     * Gets one presentation with contacts as a view model.
     * @return Presentation view model (with contacts), or null if not found.
     */
    @Override
    public PresentationContactViewModel getOnePresentationByIdWithContactsViewModelSync(Presentation presentation) {
        List<PresentationWithContacts> allPresentations = getAllPresentationsWithContactsSync();
        if (allPresentations == null) {
            return null;
        }

        PresentationContactViewModel presentationContactViewModel = null;
        for (PresentationWithContacts presentationWithContacts : allPresentations) {
            // Same id match as the non-Sync version, over the direct service query.
            if(presentationWithContacts.presentation.getPresentationId() ==
                    presentation.getPresentationId()){
                presentationContactViewModel = new PresentationContactViewModel();
                presentationContactViewModel.setContacts(
                        presentationWithContacts.contacts);
                presentationContactViewModel.setPresentation(
                        presentationWithContacts.presentation);

                break;
            }
        }
        return presentationContactViewModel;
    }
}
