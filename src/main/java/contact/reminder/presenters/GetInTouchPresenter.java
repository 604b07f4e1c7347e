/*
 * Resolves link types for the contact screen. getAllLinkTypes blocks on an AsyncTask from
 * GetInTouchService. Each specific getter reloads that full list and picks the entry whose name
 * matches the requested LinkTypeEnum string. The Sync variants read the list through the service's
 * direct method instead and show no toast. The view and context must be set before any load fails,
 * because the failure path shows a toast through both.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.util.Log;

import contact.reminder.R;
import contact.reminder.contracts.GetInTouchInterface;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;
import contact.reminder.services.GetInTouchService;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class GetInTouchPresenter implements GetInTouchInterface.Presenter {
    private static final String TAG = GetInTouchPresenter.class.getSimpleName(); // Log string
    private static GetInTouchPresenter INSTANCE = null;

    private GetInTouchInterface.View getInTouchView;
    private Context context;
    private Contact contact;

    /**
     * Returns the single shared presenter, created on the first call. The view, context and
     * contact persist across uses until they are replaced.
     */
    public static GetInTouchPresenter getInstance() {
        if (INSTANCE == null) {
            synchronized (GetInTouchPresenter.class) {
                INSTANCE = new GetInTouchPresenter();
            }
        }
        return INSTANCE;
    }

    private GetInTouchPresenter() {
    }

    @Override
    public void setView(GetInTouchInterface.View view) {
        this.getInTouchView = view;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setContact(Contact contact) {
        this.contact = contact;
    }

    @Override
    public Contact getContact() {
        return contact;
    }

    @Override
    public List<LinkType> getAllLinkTypes() {
        try {
            Log.d(TAG, "getAllLinkTypes");
            // get() waits for the background task to finish. An exception thrown inside the task
            // arrives wrapped in ExecutionException.
            return new GetInTouchService.GetAllLinkTypesAsyncTask().execute().get();
        } catch (ExecutionException | InterruptedException e) {
            // On failure the user sees a toast and null is returned, which getLinkType then passes
            // on as its own null result.
            getInTouchView.showToast(context.getResources().getString(R.string.link_types_error_get_all_link_types));
            Log.d(TAG, "getAllLinkTypes failure" + e.getMessage());
            Log.d(TAG, "getAllLinkTypes null");
            return null;
        }
    }

    /**
     * Calls the service method directly, with no AsyncTask and no catch, so any exception it
     * throws reaches the caller.
     */
    public List<LinkType> getAllLinkTypesSync() {
        return GetInTouchService.GetAllLinkTypes();
    }

    @Override
    public LinkType getFacebookLinkType() {
        // Each of these getters reloads the whole list, so calling several of them in a row
        // repeats the load every time.
        return getLinkType(LinkTypeEnum.FACEBOOK);
    }

    @Override
    public LinkType getMessengerLinkType() {
        return getLinkType(LinkTypeEnum.MESSENGER);
    }

    @Override
    public LinkType getWhatsAppLinkType() {
        return getLinkType(LinkTypeEnum.WHATSAPP);
    }

    @Override
    public LinkType getSignalLinkType() {
        return getLinkType(LinkTypeEnum.SIGNAL);
    }

    @Override
    public LinkType getEmailLinkType() {
        return getLinkType(LinkTypeEnum.EMAIL);
    }

    @Override
    public LinkType getPhoneContactLinkType() {
        return getLinkType(LinkTypeEnum.PHONE_CONTACT);
    }

    @Override
    public LinkType getPhoneContactLinkTypeSync() {
        return getLinkTypeSync(LinkTypeEnum.PHONE_CONTACT);
    }

    @Override
    public LinkType getEmailLinkTypeSync() {
        return getLinkTypeSync(LinkTypeEnum.EMAIL);
    }

    /**
     * Compares every loaded LinkType with every enum constant and returns the first LinkType whose
     * name equals the requested constant's link-type string. For example, with EMAIL requested, an
     * entry whose name matches no constant or a different one is skipped. The entry whose name
     * equals EMAIL's string is returned. The result is null when nothing matches.
     */
    private LinkType getLinkType(LinkTypeEnum specificLinkTypeEnum) {
        List<LinkType> allLinkTypes = getAllLinkTypes();

        // loading the link types failed
        if (allLinkTypes == null) {
            return null;
        }

        LinkTypeEnum[] ltes = LinkTypeEnum.values();

        for (LinkType linkType : allLinkTypes) {
            for (LinkTypeEnum lte : ltes) {
                if (lte.getLinkType().equals(linkType.getName())) {
                    if (lte == specificLinkTypeEnum) {
                        return linkType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses the same matching as getLinkType, but over the list from getAllLinkTypesSync.
     */
    private LinkType getLinkTypeSync(LinkTypeEnum specificLinkTypeEnum) {
        List<LinkType> allLinkTypes = getAllLinkTypesSync();

        LinkTypeEnum[] ltes = LinkTypeEnum.values();

        for (LinkType linkType : allLinkTypes) {
            for (LinkTypeEnum lte : ltes) {
                if (lte.getLinkType().equals(linkType.getName())) {
                    if (lte == specificLinkTypeEnum) {
                        return linkType;
                    }
                }
            }
        }

        return null;
    }
}
