/*
 * Tests of the get-in-touch flow. A sheet dialog lists a contact's channels: it opens from the
 * upcoming card's button or from a notification intent, and a click on a row starts the matching
 * app intent. A link row on the details screen instead starts its intent directly, with no sheet.
 * Contacts come from LogContactTestHelper, with a reminder in group 2 so they show in the upcoming
 * list. The intents are taken with LogContactTest.nextStarted and a null target, which returns the
 * first implicit intent.
 */
package contact.reminder.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.link.Link;
import contact.reminder.services.ContactsService;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GetInTouchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * The two links give four rows in the sheet, and the third row starts a mail intent to the
     * stored address.
     */
    @Test
    public void upcomingCardOpensTheContactsChannelsAndStartsTheChosenOne() throws Exception {
        Contact ann = LogContactTestHelper.insertContact("Ann");
        ContactsService.InsertOneLinkForContact(ann, new Link("ann@example.com", 3));
        ContactsService.InsertOneLinkForContact(ann, new Link("+48600100200", 6));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_navigation_upcoming_activities);
        // The upcoming list is filled by a background load that posts back to the main thread, so
        // the main looper is run until the list has a row.
        LogContactTestHelper.waitFor(() -> activity.findViewById(R.id.upcoming_activitiesRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.upcoming_activitiesRecyclerView)).getChildCount() > 0);
        RecyclerView upcoming = activity.findViewById(R.id.upcoming_activitiesRecyclerView);

        upcoming.getChildAt(0).findViewById(R.id.contact_item_details_get_in_touchButton).performClick();
        LogContactTestHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView channels = sheet.findViewById(R.id.get_in_touch_RecyclerView);
        // A RecyclerView only creates its rows in a layout pass. Laying it out by hand at 1000 by
        // 2000 pixels leaves room for every row, so getChildCount counts all of them.
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i).findViewById(R.id.get_in_touch_item_name_TextView)).getText().toString());
            // nothing covers the icon that the adapter sets per type
            assertNull(((ImageView) channels.getChildAt(i).findViewById(R.id.get_in_touch_item_imageImageView)).getDrawable());
        }
        assertEquals(List.of("Call", "SMS", "EMAIL", "WHATSAPP"), names);

        // Index 2 is the third row, named "EMAIL" in the list asserted above.
        channels.getChildAt(2).performClick();
        Intent started = LogContactTest.nextStarted(activity, null);
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("mailto:ann@example.com", started.getDataString());
        // The test passes only if the activity can be recreated while the sheet is open.
        main.recreate(); // a rotation afterwards
    }

    @Test
    public void notificationGetInTouchActionOpensTheSheetForThatContact() throws Exception {
        Contact bob = LogContactTestHelper.insertContact("Bob");
        ContactsService.InsertOneLinkForContact(bob, new Link("bob.smith", 4));
        // The GET_IN_TOUCH action in the start intent makes MainActivity open the sheet for that
        // contact without any click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, LogContactTest.notificationIntent(bob, "GET_IN_TOUCH")).setup().get();
        LogContactTestHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        RecyclerView channels = ShadowDialog.getLatestDialog().findViewById(R.id.get_in_touch_RecyclerView);
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 2000);
        // The single link gives two rows, and the second one opens an m.me address built from the
        // stored name.
        assertEquals(2, channels.getChildCount());
        channels.getChildAt(1).performClick();
        assertEquals("https://m.me/bob.smith", LogContactTest.nextStarted(activity, null).getDataString());
    }

    @Test
    public void detailsLinkRowOpensItsAppDirectly() throws Exception {
        Contact ann = LogContactTestHelper.insertContact("Ann");
        // The stored number has a plus and spaces; the started URI keeps only the digits, so "+48
        // 600 100 200" becomes wa.me/48600100200.
        ContactsService.InsertOneLinkForContact(ann, new Link("+48 600 100 200", 6));
        Robolectric.buildActivity(MainActivity.class).setup();
        ContactDetailsActivity details = LogContactTest.openDetails(ann);
        RecyclerView links = details.findViewById(R.id.contactLinks_RecyclerView);
        LogContactTestHelper.waitFor(() -> links.getChildCount() > 0);

        links.getChildAt(0).performClick();
        // Posted work runs first, so a sheet opened by the click would be visible to the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("https://wa.me/48600100200", LogContactTest.nextStarted(details, null).getDataString());
    }
}
