/*
 * Keeps the app's premium-subscription state in one shared object and applies the free-tier limits
 * that depend on it. Billing starts in initBillingClient, which connects to Google Play, queries
 * subscription purchases once setup succeeds, and hands each purchase to handlePurchase. A newly
 * acknowledged purchase sets the premiumUser flag, then unhides every contact and presentation and
 * schedules reminders for those that have none recorded. The flag lives only in memory, so
 * isPremiumUser reads false until a purchase query has completed. The remaining methods show
 * snackbars or dialogs that explain a premium restriction and open BuyPremiumActivity.
 */
package contact.reminder.managers.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.billing.BillingClientSetup;
import contact.reminder.presenters.ContactGroupsPresenter;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.presenters.PresentationsPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.services.ContactsService;
import contact.reminder.services.PresentationsService;
import contact.reminder.ui.premium.BuyPremiumActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Handed to BillingClientSetup as its PurchasesUpdatedListener when the billing client is obtained
 * in initBillingClient.
 */
public class PremiumManager implements PurchasesUpdatedListener {

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static PremiumManager INSTANCE = null;

    /**
     * Assigned in initBillingClient; every billing method below dereferences it, so
     * initBillingClient must have run before any of them.
     */
    private BillingClient billingClient;
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Starts false and changes only through setPremiumUser and setPremiumUserNewPurchase; it is
     * not stored anywhere by this class, so each new process starts as non-premium until the
     * purchase query sets it again.
     */
    private boolean premiumUser;

    /**
     * Free-tier limits, read only through the getters at the end and formatted into the limit
     * messages; a non-premium user exceeds a limit only when a count is strictly greater than it.
     */
    private final int MAX_CONTACTS = 10;
    private final int MAX_PRESENTATIONS = 5;
    private final int MAX_PRESENTATIONS_CONTACTS = 1;

    private PremiumManager(){
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static PremiumManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PremiumManager.class) {
                INSTANCE = new PremiumManager();
            }
        }
        return (INSTANCE);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    }

    /**
     * The response listener is prepared before the client is obtained, and the connection is
     * started last so the setup callback can use billingClient at once.
     */
    private void initBillingClient(Context context) {
        setAcknowledgePurchaseResponseListener();
        billingClient = BillingClientSetup.getInstance(context, this);
        establishConnectionGooglePlay();
    }

    /**
     * Only an OK setup result leads to a purchase query; any other result leaves premiumUser
     * unchanged. A disconnect starts a fresh connection attempt through this same method, reusing
     * the existing client.
     */
    private void establishConnectionGooglePlay() {
        billingClient.startConnection(new BillingClientStateListener(){
            @Override
            public void onBillingSetupFinished(BillingResult billingResult){
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    checkPurchases();
                }
            }
            @Override
            public void onBillingServiceDisconnected(){
                establishConnectionGooglePlay();
            }
        });
    }

    /**
     * Queries subscription purchases only (SUBS), not one-time products; the billing result is not
     * inspected, so the list is passed on whatever the response code.
     */
    private void checkPurchases(){
        billingClient.queryPurchasesAsync(
                BillingClient.SkuType.SUBS,
                (billingResult, list) -> handleItemAlreadyPurchased(list)
        );
    }

    /**
     * A null or empty list changes nothing, so premiumUser keeps whatever value it already holds
     * when no subscription is returned.
     */
    private void handleItemAlreadyPurchased(List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0){
            for (Purchase purchase : purchases){
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Only PURCHASED purchases count; pending or other states are ignored. An unacknowledged
     * purchase is acknowledged first and, on an OK response, goes through
     * setPremiumUserNewPurchase, which also restores hidden data and reminders; an already
     * acknowledged one only sets the flag, so the restore runs only on the acknowledgement path.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        billingResult -> {
                            // A failed acknowledgement leaves premiumUser as it was, and the
                            // purchase is still unacknowledged when the next purchase query
                            // reaches handlePurchase.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                setPremiumUserNewPurchase(true);
                            }
                        });
            }
            else {
                setPremiumUser(true);
            }
        }
    }

    /**
     * Builds a listener that only sets the flag on an OK result, without the visibility and
     * reminder restore done in handlePurchase.
     */
    private void setAcknowledgePurchaseResponseListener() {
        acknowledgePurchaseResponseListener = billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                setPremiumUser(true);
            }
        };
    }

    public boolean isPremiumUser() {
        return premiumUser;
    }

    /**
     * True only for a non-premium user whose count is strictly above the limit: with MAX_CONTACTS
     * of 10, a size of 11 returns true and a size of 10 returns false; a premium user always gets
     * false.
     */
    public boolean isUserNotPremiumAndHaveUnlimitedContacts(int size) {
        return !isPremiumUser() && (size > getMaxContactsCount());
    }

    /**
     * Same test against MAX_PRESENTATIONS: for a non-premium user a size of 6 returns true and a
     * size of 5 returns false.
     */
    public boolean isUserNotPremiumAndHaveUnlimitedPresentations(int size) {
        return !isPremiumUser() && (size > getMaxPresentationsCount());
    }

    /**
     * Changes only the flag; setPremiumUserNewPurchase is the variant that also restores hidden
     * data and reminders.
     */
    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
    }

    /**
     * Passing true sets the flag, then restores contacts before presentations, each group made
     * visible before its reminders are rescheduled; passing false only clears the flag and hides
     * nothing.
     */
    public void setPremiumUserNewPurchase(boolean premiumUser) {
        this.premiumUser = premiumUser;
        if (premiumUser) {
            setAllContactsVisible();
            reactivateAllNotifications();

            setAllPresentationsVisible();
            reactivateAllNotificationsPresentation();
        }
    }

    /**
     * Uses the list that ignores visibility so hidden contacts are included; each contact is saved
     * by its own async task rather than in one batch.
     */
    private void setAllContactsVisible() {
        ContactGroupsPresenter contactsPresenter = ContactGroupsPresenter.getInstance();
        List<Contact> contacts = contactsPresenter.getAllContactsFromAllContactGroupsWithoutFilterVisibility();
        for (Contact contact : contacts){
            contact.setVisible(true);
            new ContactsService.UpdateContactAsyncTask(contact).execute();
        }
    }

    private void setAllPresentationsVisible() {
        PresentationsPresenter presentationsPresenter = PresentationsPresenter.getInstance();
        List<Presentation> presentations = presentationsPresenter.getAllPresentations();
        for (Presentation presentation : presentations){
            presentation.setVisible(true);
            new PresentationsService.UpdateOnePresentationAsyncTask(presentation).execute();
        }

    }

    /**
     * A null reminder UUID list marks a contact with no scheduled reminder; an empty but non-null
     * list counts as scheduled and is skipped. The two checks are independent, so one contact may
     * get both a contact reminder and birthday reminders.
     */
    private void reactivateAllNotifications() {
        ContactGroupsPresenter contactsPresenter = ContactGroupsPresenter.getInstance();
        List<Contact> contacts = contactsPresenter.getAllContactsFromAllContactGroupsWithoutFilterVisibility();
        for (Contact contact : contacts) {
            if (contact.isReminder() && contact.getContactReminderUuidList() == null) {
                setScheduledNotification(contact);
            }
            if (contact.getDateOfBirth() != null && contact.getBirthdayReminderUuidList() == null) {
                setScheduledNotificationBirthday(contact);
            }
        }
    }

    /**
     * Same null-list rule as for contacts: only presentations with reminders switched on and no
     * recorded reminder UUID list are rescheduled.
     */
    private void reactivateAllNotificationsPresentation() {
        PresentationsPresenter presentationsPresenter = PresentationsPresenter.getInstance();
        List<Presentation> presentations = presentationsPresenter.getAllPresentations();
        for (Presentation presentation : presentations) {
            if (presentation.isReminder() && presentation.getPresentationReminderUuidList() == null) {
                setScheduledPresentationNotification(presentation);
            }
        }
    }

    /**
     * Turns the stored flag strings into booleans, collects the delay for each enabled flag,
     * schedules one notification per delay and saves the resulting UUID strings on the
     * presentation. A null or empty flag list returns without saving, leaving the UUID list null.
     */
    private void setScheduledPresentationNotification(Presentation presentation) {
        ArrayList<String> boolStringArrayList = presentation.getPresentationRemindersBoolList();
        if (boolStringArrayList != null && boolStringArrayList.size() > 0) {
            final int boolStringArrayListSize = boolStringArrayList.size();
            boolean[] booleanArray = new boolean[boolStringArrayListSize];
            int index = 0;
            for (String str : boolStringArrayList) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // string, including null, becomes false.
                booleanArray[index] = Boolean.parseBoolean(str);
                ++index;
            }

            ArrayList<String> presentationReminderUuidList = new ArrayList<>();

            List<Long> schedulesDelayList = new ArrayList<>();

            // Each enabled flag selects the matching reminder offset before the presentation
            for (int i = 0; i < boolStringArrayListSize; ++i) {
                if (booleanArray[i]) {
                    // Flag positions 0 to 8 map to the nine delays below; positions beyond 8 match
                    // no case and are ignored, and an enabled flag whose delay is zero or negative
                    // adds nothing. For flags ["false","true","true"] with
                    // getPresentationReminderDelay15minBefore returning 900000 and
                    // getPresentationReminderDelay30minBefore returning 0, the delay list ends up
                    // as just [900000].
                    switch (i) {
                        case 0:
                            if (presentation.getPresentationReminderDelay5minBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay5minBefore());
                            }
                            break;
                        case 1:
                            if (presentation.getPresentationReminderDelay15minBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay15minBefore());
                            }
                            break;
                        case 2:
                            if (presentation.getPresentationReminderDelay30minBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay30minBefore());
                            }
                            break;
                        case 3:
                            if (presentation.getPresentationReminderDelay1hourBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay1hourBefore());
                            }
                            break;
                        case 4:
                            if (presentation.getPresentationReminderDelay2hourBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay2hourBefore());
                            }
                            break;
                        case 5:
                            if (presentation.getPresentationReminderDelay4hourBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay4hourBefore());
                            }
                            break;
                        case 6:
                            if (presentation.getPresentationReminderDelay1dayBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay1dayBefore());
                            }
                            break;
                        case 7:
                            if (presentation.getPresentationReminderDelay2dayBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay2dayBefore());
                            }
                            break;
                        case 8:
                            if (presentation.getPresentationReminderDelay7dayBefore() > 0) {
                                schedulesDelayList.add(presentation.getPresentationReminderDelay7dayBefore());
                            }
                            break;
                    }
                }
            }

            // UUID strings are kept in the same order as the delays. If no enabled delay was
            // positive, an empty list is saved, and reactivateAllNotificationsPresentation will
            // later skip this presentation because its list is no longer null.
            for (Long millis : schedulesDelayList) {
                String id = NotificationsPresenter.getInstance().scheduleOneTimePresentationNotification(
                        millis,
                        presentation,
                        NotificationType.PRESENTATION_REMINDER)
                        .toString();
                presentationReminderUuidList.add(id);
            }

            presentation.setPresentationReminderUuidList(presentationReminderUuidList);
            // Saved through the presenter, whereas contacts are saved below with ContactsService
            // update tasks.
            PresentationsPresenter.getInstance().updateOnePresentation(presentation);
        }
    }

    /**
     * Schedules a single contact reminder using the delay until the next contact date and records
     * its UUID as a one-element list, the field reactivateAllNotifications tests for null.
     */
    private void setScheduledNotification(Contact contact) {
        final long delay = contact.getDifferenceBetweenTodayNextContactDateTime();
        UUID id = NotificationsPresenter.getInstance().scheduleOneTimeNotification(
                delay,
                contact,
                NotificationType.CONTACT_REMINDER);

        ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(id.toString());
        contact.setContactReminderUuidList(uuidList);
        new ContactsService.UpdateContactAsyncTask(contact).execute();
    }

    /**
     * One birthday notification is scheduled per delay the contact returns; an empty delay list
     * still saves an empty non-null UUID list, so later reactivation skips this contact.
     */
    private void setScheduledNotificationBirthday(Contact birthdayContact) {
        ArrayList<String> reminderUuidList = new ArrayList<>();

        final List<Long> delayList = birthdayContact.getDifferenceBetweenTodayNextBirthday();

        for (Long delay : delayList) {
            String id = NotificationsPresenter.getInstance().scheduleOneTimeNotification(
                    delay,
                    birthdayContact,
                    NotificationType.BIRTHDAY_REMINDER)
                    .toString();
            reminderUuidList.add(id);
        }

        birthdayContact.setBirthdayReminderUuidList(reminderUuidList);
        new ContactsService.UpdateContactAsyncTask(birthdayContact).execute();
    }


    /* Snackbars */


    public void showErrorOccurredSnackbar(Activity parentActivity) {
        // Every message method returns without showing anything when the activity is null.
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.getString(R.string.swap_cards_error_occurred_title);
            showSnackbar(parentActivity, message);
        }
    }

    public void showFunctionalityIsForPremiumUserSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.getString(R.string.functionality_is_for_premium_user_title);
            showSnackbar(parentActivity, message);
        }
    }

    public void showFunctionalitySwapContactGroupsIsForPremiumUserSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_user_swap_contact_groups_title);
            showSnackbar(parentActivity, message);
        }
    }

    public void showFunctionalitySwapContactsIsForPremiumUserSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_user_swap_contacts_title);
            showSnackbar(parentActivity, message);
        }
    }

    /**
     * No count argument is passed here, unlike the add-limit messages below, so changes to
     * MAX_CONTACTS do not reach this text.
     */
    public void showFunctionalitySwapContactsIsForPremiumUserUnder10ContactsSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_user_under_10_contacts_swap_contacts_title);
            showSnackbar(parentActivity, message);
        }
    }

    /**
     * The limit is converted to a string and passed as the format argument, so the message shows
     * the current MAX_CONTACTS value.
     */
    public void showFunctionalityAddUnlimitedContactsIsForPremiumUserSnackbar(Activity parentActivity) {
        if (parentActivity != null) {
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_user_add_unlimited_contacts_title,
                            String.valueOf(getMaxContactsCount()));
            showSnackbar(parentActivity, message);
        }
    }

    public void showFunctionalityAddUnlimitedPresentationsIsForPremiumUserSnackbar(Activity parentActivity) {
        if (parentActivity != null) {
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_user_add_unlimited_presentations_title,
                            String.valueOf(getMaxPresentationsCount()));
            showSnackbar(parentActivity, message);
        }
    }

    /**
     * Formats with getMaxPresentationContactsCount, currently 1, rather than the contact or
     * presentation limits.
     */
    public void showFunctionalityAddUnlimitedContactsForPresentationIsForPremiumUserSnackbar(Activity parentActivity) {
        if (parentActivity != null) {
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_user_add_unlimited_presentation_contacts_title,
                            String.valueOf(getMaxPresentationContactsCount()));
            showSnackbar(parentActivity, message);
        }
    }

    /**
     * Format arguments are, in order, the current count and the contact limit twice: a size of 14
     * gives "14", "10", "10". The text appears in a blocking dialog rather than a snackbar.
     */
    public void showYouCancelSubscriptionHaveUnlimitedContactsDialog(Activity parentActivity, int size) {
        if (parentActivity != null) {
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.canceled_subscription_have_unlimited_contacts_title,
                            String.valueOf(size),
                            String.valueOf(getMaxContactsCount()),
                            String.valueOf(getMaxContactsCount()));

            showSnackbarAfterCancelSubscription(parentActivity, message);
        }
    }

    /**
     * Same argument order with the presentation limit: a size of 7 gives "7", "5", "5".
     */
    public void showYouCancelSubscriptionHaveUnlimitedPresentationsDialog(Activity parentActivity, int size) {
        if (parentActivity != null) {
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.canceled_subscription_have_unlimited_presentations_title,
                            String.valueOf(size),
                            String.valueOf(getMaxPresentationsCount()),
                            String.valueOf(getMaxPresentationsCount()));

            showSnackbarAfterCancelSubscription(parentActivity, message);
        }
    }

    /**
     * contact must be non-null because its name is read for the first format argument; the group
     * name fills the second.
     */
    public void showContactIsAlreadyLinkedButNotVisibleDialog(Activity parentActivity, Contact contact, String contactGroupName) {
        if (parentActivity != null) {
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.contact_is_already_linked_but_not_visible_message_dialog_title,
                            contact.getName(),
                            contactGroupName);

            showSnackbarAfterCancelSubscription(parentActivity, message);
        }
    }

    public void showSomeContactsWithLogsAreNotVisibleSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_some_contacts_with_logs_are_not_visible_title);
            showSnackbar(parentActivity, message);
        }
    }

    public void showSomePresentationsWithContactsAreNotVisibleSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_some_presentation_with_contacts_are_not_visible_title);
            showSnackbar(parentActivity, message);
        }
    }

    public void showSomePresentationsWithLogsAreNotVisibleSnackbar(Activity parentActivity) {
        if (parentActivity != null){
            Resources resources = parentActivity.getResources();
            CharSequence message = resources.
                    getString(R.string.functionality_is_for_premium_some_presentations_with_logs_are_not_visible_title);
            showSnackbar(parentActivity, message);
        }
    }

    /**
     * The Snackbar is attached to the activity's content view; LENGTH_LONG is replaced by
     * setDuration(10000), so it stays 10 seconds unless dismissed. Its action opens
     * BuyPremiumActivity.
     */
    private void showSnackbar(Activity parentActivity, CharSequence message) {
        if (parentActivity != null) {
            Snackbar snackbar =
                    Snackbar.make(
                            parentActivity.findViewById(android.R.id.content),
                            message,
                            Snackbar.LENGTH_LONG)
                            .setAction(R.string.functionality_is_for_premium_user_action_title,
                                    v -> parentActivity.startActivity(new Intent(parentActivity, BuyPremiumActivity.class)))
                            .setDuration(10000);
            // Relies on the Snackbar's text view carrying the snackbar_text id and being a
            // MaterialTextView; six lines let longer restriction messages show in full.
            MaterialTextView materialTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            materialTextView.setMaxLines(6);
            snackbar.show();
        }
    }

    /**
     * Despite the name, shows a modal dialog rather than a snackbar. setCancelable(false) blocks
     * back-press and outside-touch dismissal, so the user must pick a button: the positive one
     * opens BuyPremiumActivity, and the negative one, having no listener, just closes the dialog.
     */
    private void showSnackbarAfterCancelSubscription(Activity parentActivity, CharSequence message) {
        if (parentActivity != null) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(parentActivity);
            dialog
                    .setTitle(parentActivity.getString(R.string.you_are_not_premium))
                    .setMessage(message)
                    .setPositiveButton(
                            parentActivity.getString(R.string.buy_premium_dialog_positive_button_title),
                            (dialogInterface, i) -> parentActivity.startActivity(
                                    new Intent(parentActivity, BuyPremiumActivity.class))
                    )
                    .setNegativeButton(
                            parentActivity.getString(R.string.continue_without_premium_dialog_negative_button_title),
                            null)
                    .setCancelable(false)
                    .show();
        }
    }


    /* Getters */


    public int getMaxContactsCount() { return MAX_CONTACTS; }

    /**
     * These getters are the only readers of the limit constants, so the checks and messages above
     * all follow any change made to them.
     */
    public int getMaxPresentationContactsCount() { return MAX_PRESENTATIONS_CONTACTS; }

    public int getMaxPresentationsCount() { return MAX_PRESENTATIONS; }

}
