/*
 * These tests cover the promo-code screen against the Firestore instance that
 * FirebaseFirestore.getInstance() gives in this test setup. The first test reaches
 * PromoCodesActivity from the main menu and rates the app, which stores the rating flag. It then
 * returns an email credential through onActivityResult. It checks that an unused code is assigned
 * to that email, shown, saved in preferences and copied to the clipboard. The second test marks
 * every seeded code as used and opens the screen with an email extra. It checks that the no-codes
 * toast appears and that no code is saved.
 */
package contact.reminder.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.firebase.firestore.promocodes.models.PromoCode;
import contact.reminder.helpers.SharedPreferencesHelper;
import contact.reminder.presenters.PromoCodesPresenter;
import contact.reminder.ui.promocodes.PromoCodesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PromoCodesTest {
    /**
     * The request code under which the hint result is delivered back to the screen. The activity
     * must use the same value for the result to be handled.
     */
    private static final int RC_HINT = 9135;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
    }

    /**
     * Calls getResult on the query task directly, so it relies on the task already being complete
     * when it returns. Tasks throw IllegalStateException on an unfinished getResult.
     */
    private static QuerySnapshot promoCodes(String field, Object value) {
        return FirebaseFirestore.getInstance().collection("promocodes").whereEqualTo(field, value).get().getResult();
    }

    @Test
    public void ratingTheAppGivesAnUnusedCodeForTheChosenEmail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_menu_promocodes));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PromoCodesActivity.class.getName(), started.getComponent().getClassName());
        PromoCodesActivity activity = Robolectric.buildActivity(PromoCodesActivity.class, started).setup().get();
        TestSupport.assertUpArrow(activity);
        // The text is compared literally in English, which relies on the locale set in setUp.
        assertEquals("Rate the app and get a promo code.", ((TextView) activity.findViewById(R.id.rate_app_contentTextView)).getText().toString());
        // Seeds the codes after the screen opens and before the rating flow asks for one.
        PromoCodesPresenter.getInstance().addPromoCodes();

        activity.findViewById(R.id.rate_app_MaterialButton).performClick();
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button records that the user launched rating. No toast is expected
        // at this point.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SharedPreferencesHelper.getUserLaunchRateAppSharedPreferences(activity));
        assertNull(ShadowToast.getLatestToast());

        // Simulates the account picker by returning a Credential that carries the email. The
        // looper is then idled so that the code lookup and assignment finish.
        Intent data = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("anna@example.com").build());
        shadowOf(activity).callOnActivityResult(RC_HINT, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();

        String code = ((TextView) activity.findViewById(R.id.promocode_contentTextView)).getText().toString();
        // The code now tagged with this email as userId must be the code shown, and also the code
        // saved in preferences. Once a code exists, the rate button is hidden.
        DocumentSnapshot used = promoCodes("userId", "anna@example.com").getDocuments().get(0);
        assertEquals(used.getId(), code);
        assertEquals(code, SharedPreferencesHelper.getUserPromoCodeSharedPreferences(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.rate_app_MaterialButton).getVisibility());

        // The copy button must put the exact code on the primary clip.
        activity.findViewById(R.id.copy_promocode_MaterialButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withNoUnusedCodeLeftTheMessageShows() {
        PromoCodesPresenter presenter = PromoCodesPresenter.getInstance();
        presenter.addPromoCodes();
        // Marks every unused code as used by another email. The next assertion proves that none
        // are left.
        for (DocumentSnapshot document : promoCodes("used", false).getDocuments()) {
            presenter.setPromoCodeUsed(new PromoCode(document.getId()), "other@example.com");
        }
        assertTrue(promoCodes("used", false).isEmpty());

        // Opening the screen with the email extra skips the rating and picker steps and asks for a
        // code directly.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PromoCodesActivity.class)
                .putExtra("activity_promocodes_email_extra", "bob@example.com");
        PromoCodesActivity activity = Robolectric.buildActivity(PromoCodesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The no-codes toast is shown, and the preferences keep null instead of any code.
        assertEquals(activity.getString(R.string.promocodes_none_left_title), ShadowToast.getTextOfLatestToast());
        assertNull(SharedPreferencesHelper.getUserPromoCodeSharedPreferences(activity));
    }
}
