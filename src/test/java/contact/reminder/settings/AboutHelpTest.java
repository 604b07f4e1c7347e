/*
 * Drives the settings About screen and the main screen's top bar under Robolectric, and checks
 * which activity or intent each entry starts. setUp resets shared state and opens the About
 * preference screen through SettingsTestSupport.click. Intents started by the settings activity
 * are then read back in the order they were started. Chooser intents are unwrapped to the intent
 * they carry before their action and data are checked. Activities named by started intents are not
 * launched automatically, so each test builds them from the intent to check their content.
 */
package contact.reminder.settings;

import static contact.reminder.settings.SettingsTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.ui.faq.FaqActivity;
import contact.reminder.ui.help.HelpActivity;
import contact.reminder.ui.onboard.OnBoardingActivity;
import contact.reminder.ui.settings.SettingsActivity;
import contact.reminder.ui.settings.about.AboutAppFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {
    private SettingsActivity settings;
    private PreferenceFragmentCompat about;

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.reset();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // click returns the fragment that the preference opens; it is cast here so its preferences
        // can be looked up by key.
        about = (PreferenceFragmentCompat) click(settings, "about_header");
    }

    /**
     * Takes the oldest started intent not yet read, so calls must match the clicks one for one and
     * in the same order.
     */
    private Intent started() {
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * The email and share entries wrap their intent in a chooser; this asserts the wrapper and
     * returns the inner intent stored under EXTRA_INTENT.
     */
    private Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void about_versionRateDeveloperLinksAndShare() {
        assertEquals("1.0", about.findPreference("app_version_header").getSummary());
        click(settings, "rate_app_header");
        assertEquals("market://details?id=contact.reminder", started().getDataString());
        click(settings, "app_developer_linkedin");
        assertEquals("market://details?id=com.linkedin.android", started().getDataString());
        click(settings, "app_developer_email");
        Intent mail = chosen(started());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // getSchemeSpecificPart drops the scheme, leaving only the recipient part of the data Uri.
        assertEquals("developer@mail.example", mail.getData().getSchemeSpecificPart());
        click(settings, "share_app_header");
        Intent share = chosen(started());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=contact.reminder"));
        // The last entry opens a fragment in place instead of starting an activity, so the check
        // is on the type of the returned fragment.
        assertTrue(click(settings, "about_app_header") instanceof AboutAppFragment);
    }

    @Test
    public void appGuideFromAbout_fourPagesWithDots() {
        click(settings, "show_app_guide_header");
        Intent guide = started();
        assertEquals(OnBoardingActivity.class.getName(), guide.getComponent().getClassName());
        // The onboarding activity is built by hand from the started intent, since Robolectric only
        // records the start.
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, guide).setup().get();
        ViewPager pager = onBoarding.findViewById(R.id.pager_introduction);
        LinearLayout dots = onBoarding.findViewById(R.id.viewPagerCountDots);
        // Four pages and four dot images, one dot per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(onBoarding.getString(R.string.ob_header1), ((TextView) pager.getChildAt(0).findViewById(R.id.onboard_item_title)).getText().toString());
        // Paging to index 3 moves the selected dot from the first image to the fourth one, which
        // the next two assertions check.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
        }
        assertEquals(R.drawable.selected_item_dot, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.non_selected_item_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Get started on the last page closes the guide.
        onBoarding.findViewById(R.id.btn_get_started).performClick();
        assertTrue(onBoarding.isFinishing());
    }

    @Test
    public void guideOnlyAtFirstLaunch() {
        // Both launches share the state left by setUp: the first starts onboarding and the second
        // starts nothing, so the first launch changes that state.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(OnBoardingActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void helpAndFaqFromTopBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowMain = shadowOf(main);
        // Drains the onboarding intent from this first launch, so the next read returns the intent
        // from the menu click.
        shadowMain.getNextStartedActivity();
        shadowMain.clickMenuItem(R.id.action_menu_help);
        Intent help = shadowMain.getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // Help and FAQ each use a single TextView as their content view, so that view is cast
        // directly and its text is compared with the string resource.
        assertEquals(helpActivity.getString(R.string.help_message), ((TextView) shadowOf(helpActivity).getContentView()).getText().toString());

        shadowMain.clickMenuItem(R.id.action_menu_faq);
        Intent faq = shadowMain.getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), faq.getComponent().getClassName());
        FaqActivity faqActivity = Robolectric.buildActivity(FaqActivity.class, faq).setup().get();
        assertEquals(faqActivity.getString(R.string.faq_message), ((TextView) shadowOf(faqActivity).getContentView()).getText().toString());
    }
}
