/*
 * These Robolectric tests cover the premium purchase screen. The first test opens
 * BuyPremiumActivity from the main menu, where the billing library cannot reach Play. It checks
 * the error toast, the retry snackbar and its action, and that premium stays off. The second test
 * saves a hidden contact and a hidden presentation, each with reminders on. It then feeds a
 * purchase to the screen's private handlePurchase through reflection. It checks that the user
 * becomes premium, that the active-premium notice appears, and that both records turn visible with
 * reminder ids and enqueued work. findText is a view-tree search that the other test classes here
 * also call.
 */
package contact.reminder.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.NotificationType;
import contact.reminder.presenters.NotificationsPresenter;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;
import contact.reminder.services.ContactGroupsService;
import contact.reminder.services.PresentationsService;
import contact.reminder.ui.premium.ActivePremiumInfoFragment;
import contact.reminder.ui.premium.BuyPremiumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BuyPremiumTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. Because DAY is a long, a product
     * such as 9000 * DAY = 777,600,000,000 is computed in long and does not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Pins the JVM default locale so that locale-dependent text and dates come out the same on
        // every machine.
        Locale.setDefault(Locale.ENGLISH);
        // The premium flag lives on a singleton that outlives single tests, so it is forced off
        // here. The purchase test then relies on seeing it flip to true.
        PremiumManager.getInstance().setPremiumUser(false);
    }

    /**
     * Depth-first, pre-order search that visits children left to right and returns the first
     * TextView whose text equals the given string exactly. contentEquals compares against any
     * CharSequence, so styled text also matches. Leaves that are not ViewGroups skip the loop
     * through the instanceof check in its condition. The method returns null when nothing matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void billingIsUnavailableHereSoPremiumStaysOff() throws Exception {
        // The looper is idled after setup so that the menu is ready. clickMenuItem returns true
        // only when the click was handled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_menu_buy_premium));
        // The shadow only records the intent and does not launch the screen, so the test builds
        // BuyPremiumActivity itself from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyPremiumActivity.class.getName(), started.getComponent().getClassName());

        BuyPremiumActivity activity = Robolectric.buildActivity(BuyPremiumActivity.class, started).setup().get();
        TestSupport.assertUpArrow(activity);
        // Runs the work queued on the main thread during setup before the list and the container
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView subscriptions = activity.findViewById(R.id.premium_subscriptions_RecyclerView);
        // With no subscription details loaded, the list never receives an adapter.
        assertNull(subscriptions.getAdapter());
        // The active-premium container stays hidden while the user is not premium.
        assertEquals(View.GONE, activity.findViewById(R.id.active_premium_info_fragment_container_view).getVisibility());

        // Buying asks Play, which is not here: the library answers and the screen offers a retry.
        activity.onBuyPremiumSubscriptionClick(new SkuDetails("{\"productId\":\"premium_subscriptions\",\"type\":\"subs\"}"));
        // Runs what the purchase attempt queued on the main thread, so the toast and snackbar
        // exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.BillingResponseCode_SERVICE_DISCONNECTED), ShadowToast.getTextOfLatestToast());
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, activity.getString(R.string.snackbar_restart_connection_to_google_play_text)));
        // Looks up the snackbar's action by its label and clicks it. If the snackbar were absent,
        // findText would return null and the click would fail the test with a
        // NullPointerException.
        findText(root, activity.getString(R.string.snackbar_restart_connection_to_google_play_action)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.restart_connection_to_google_play_title), ShadowToast.getTextOfLatestToast());
        // Neither the failed purchase nor the retry may grant premium.
        assertFalse(PremiumManager.getInstance().isPremiumUser());
    }

    @Test
    public void aPurchaseShowsTheNoticeAndBringsBackHiddenContactsAndPresentations() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        AppDatabase db = AppDatabase.getDatabase();
        // The contact is hidden but has reminders on. Its next contact date is 3 days ahead
        // (259,200,000 ms), and its birth date lies 9000 days back, about 24.6 years. The purchase
        // is expected to reveal it and create its reminders.
        Contact hidden = new Contact("Hidden");
        hidden.setVisible(false);
        hidden.setReminder(true);
        hidden.setNextContactDate(new Date(System.currentTimeMillis() + 3 * DAY));
        hidden.setDateOfBirth(new Date(System.currentTimeMillis() - 9000 * DAY));
        // Inserts the contact into group 1. The returned row id is used later both to reload the
        // contact and to build its unique work name.
        long contactId = ContactGroupsService.InsertOneContactForContactGroup(db.contactGroupDAO().loadOneContactGroupById(1), hidden);
        Presentation pitch = new Presentation();
        pitch.setName("Pitch");
        pitch.setVisible(false);
        pitch.setReminder(true);
        pitch.setDate(new Date(System.currentTimeMillis() + 3 * DAY));
        // Ten "true" entries switch every presentation reminder flag on, so revealing the
        // presentation has reminders to schedule.
        pitch.setPresentationRemindersBoolList(new ArrayList<>(Collections.nCopies(10, "true")));
        // execute().get() blocks until the insert task finishes and yields the new presentation
        // id.
        long presentationId = new PresentationsService.InsertOnePresentationAsyncTask(pitch).execute().get();

        BuyPremiumActivity activity = Robolectric.buildActivity(BuyPremiumActivity.class).setup().get();
        // Play's answer for an owned, acknowledged subscription, handed to the screen as the library would.
        Method handlePurchase = BuyPremiumActivity.class.getDeclaredMethod("handlePurchase", Purchase.class);
        handlePurchase.setAccessible(true);
        // A purchase built from JSON with a token and acknowledged set to true, plus an empty
        // signature, is passed straight to the private method.
        handlePurchase.invoke(activity, new Purchase("{\"purchaseToken\":\"token\",\"acknowledged\":true}", ""));
        shadowOf(Looper.getMainLooper()).idle();

        // One purchase turns the user premium and swaps in ActivePremiumInfoFragment, whose title
        // text must be on screen.
        assertTrue(PremiumManager.getInstance().isPremiumUser());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.active_premium_info_fragment_container_view).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.active_premium_info_fragment_container_view) instanceof ActivePremiumInfoFragment);
        assertNotNull(findText(activity.getWindow().getDecorView(), activity.getString(R.string.active_premium_info_title)));

        Contact contact = null;
        // The reveal lands after handlePurchase returns. The loop therefore reloads the contact
        // every 50 ms, up to 100 times (about 5 s), until its birthday reminder list is set.
        for (int i = 0; i < 100 && (contact == null || contact.getBirthdayReminderUuidList() == null); i++) {
            Thread.sleep(50);
            contact = db.contactDAO().loadContactById(contactId);
        }
        assertTrue(contact.isVisible());
        // Exactly one contact reminder id is created, next to a non-empty birthday reminder list.
        assertEquals(1, contact.getContactReminderUuidList().size());
        assertFalse(contact.getBirthdayReminderUuidList().isEmpty());
        Presentation presentation = null;
        // The presentation is polled the same way, until its reminder id list is filled.
        for (int i = 0; i < 100 && (presentation == null || presentation.getPresentationReminderUuidList() == null); i++) {
            Thread.sleep(50);
            presentation = new PresentationsService.GetOnePresentationAsyncTask(presentationId).execute().get();
        }
        assertTrue(presentation.isVisible());
        assertFalse(presentation.getPresentationReminderUuidList().isEmpty());
        // The contact reminder is stored as unique work named from the contact id and type. Its
        // first entry must still be ENQUEUED, that is, scheduled and not yet run.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork(
                NotificationsPresenter.getInstance().createName(contactId, NotificationType.CONTACT_REMINDER)).get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
