/*
 * Checks the search screen reached from the main screen's menu: filtering by name, the sort
 * dialog, and the actions on the result cards. Contacts are inserted before the main activity is
 * built, and the search activity is built from the intent that the menu click started. Filtering
 * and sorting finish asynchronously, so the test sleeps briefly and idles the looper before
 * asserting. It reads names from the rows the RecyclerView has laid out, not from the adapter.
 */
package contact.reminder.contacts;

import static contact.reminder.contacts.ContactsTestHelper.clickPopupItem;
import static contact.reminder.contacts.ContactsTestHelper.idle;
import static contact.reminder.contacts.ContactsTestHelper.insertContact;
import static contact.reminder.contacts.ContactsTestHelper.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.presenters.EditContactPresenter;
import contact.reminder.ui.contactDetails.ContactDetailsActivity;
import contact.reminder.ui.editContact.EditContactActivity;
import contact.reminder.ui.searchContacts.SearchContactsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SearchContactsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Reads only attached child views, so it reflects what is laid out rather than every adapter
     * item; a row without the name view would fail with a NullPointerException.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.contact_item_details_contact_nameTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchFiltersByNameSortsAsChosenAndCardsWork() throws Exception {
        // Two of the three names contain "ann" ignoring case, and the later count of 2 depends on
        // that.
        insertContact("Annabel", 1);
        insertContact("Bob", 2);
        insertContact("Anna", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).clickMenuItem(R.id.contact_groups_search_topappbar_item_search);
        SearchContactsActivity search = Robolectric.buildActivity(SearchContactsActivity.class,
                nextStarted(main, SearchContactsActivity.class)).setup().get();
        idle();
        TestSupport.assertUpArrow(search);
        Toolbar toolbar = search.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        RecyclerView list = search.findViewById(R.id.contactsRecyclerView);
        // a query with no match, then wider ones, bring contacts back
        for (String query : new String[]{"ann", "anna z", ""}) {
            searchView.setQuery(query, false);
            // Ten rounds of a 20 ms sleep plus an idle, about 200 ms per query, give the filtering
            // time to post its results.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                idle();
            }
        }
        // After the empty query, the adapter count covers all three contacts.
        assertEquals(3, list.getAdapter().getItemCount());
        searchView.setQuery("ann", false);
        idle();
        // Only Annabel and Anna match "ann"; a single idle is expected to be enough to lay out
        // both rows.
        assertEquals(2, list.getChildCount());

        shadowOf(search).clickMenuItem(R.id.contact_groups_sort_topappbar_item_sort);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // setItemChecked selects the entry without clicking it, and the positive button then
        // applies that choice.
        dialog.getListView().setItemChecked(5, true); // name descending
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 50 times at 50 ms each and stops as soon as the order is Annabel then Anna.
        for (int i = 0; i < 50 && !names(list).equals(Arrays.asList("Annabel", "Anna")); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Annabel", "Anna"), names(list));

        // After the sort, child 1 is Anna; clicking her card should start the details screen,
        // whose class is passed to nextStarted.
        list.getChildAt(1).performClick();
        nextStarted(search, ContactDetailsActivity.class);
        list.getChildAt(0).findViewById(R.id.contact_item_details_more_actionsButton).performClick();
        idle();
        clickPopupItem(R.id.edit);
        nextStarted(search, EditContactActivity.class);
        // The edit action on child 0 puts Annabel into the shared presenter before
        // EditContactActivity starts.
        assertEquals("Annabel", EditContactPresenter.getInstance().getContactForEdit().getName());
    }
}
