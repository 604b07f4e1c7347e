package contact.reminder.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import contact.reminder.R;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.ui.premium.BuyPremiumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BuyPremiumTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        Locale.setDefault(Locale.ENGLISH);
        PremiumManager.getInstance().setPremiumUser(false);
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void billingIsUnavailableHereSoPremiumStaysOff() throws Exception {
        BuyPremiumActivity activity = Robolectric.buildActivity(BuyPremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView subscriptions = activity.findViewById(R.id.premium_subscriptions_RecyclerView);
        System.out.println("ADAPTER " + subscriptions.getAdapter() + " toast " + ShadowToast.getTextOfLatestToast());

        activity.onBuyPremiumSubscriptionClick(new SkuDetails("{\"productId\":\"premium_subscriptions\",\"type\":\"subs\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        View root = activity.getWindow().getDecorView();
        System.out.println("SNACK " + findText(root, activity.getString(R.string.snackbar_restart_connection_to_google_play_text)));
        View retry = findText(root, activity.getString(R.string.snackbar_restart_connection_to_google_play_action));
        System.out.println("RETRY " + retry);
        if (retry != null) { retry.performClick(); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("TOAST2 " + ShadowToast.getTextOfLatestToast());
        assertFalse(PremiumManager.getInstance().isPremiumUser());
    }
}
