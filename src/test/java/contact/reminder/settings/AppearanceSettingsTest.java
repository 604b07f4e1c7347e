/*
 * Checks the appearance choices in settings: theme, date and time formats, and language. Each
 * choice is made through radio buttons in a fragment opened by a preference click. Premium status,
 * set on the PremiumManager singleton, enables the dark theme and the full date format. Each test
 * then simulates a restart, by rerunning the application's onCreate or by resetting the helpers
 * and relaunching MainActivity. This shows the choice was stored and is applied again, not just
 * held in memory.
 */
package contact.reminder.settings;

import static contact.reminder.settings.SettingsTestSupport.click;
import static contact.reminder.settings.SettingsTestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.application.ContactReminderApplication;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsTest {
    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.reset();
    }

    private SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Finds a radio button in the fragment's view; requireView throws if the fragment has no view
     * yet.
     */
    private RadioButton radio(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * Reads the summary from whichever preference screen is shown now, so callers must first
     * navigate to the screen that holds the key.
     */
    private String summary(SettingsActivity settings, String key) {
        return ((PreferenceFragmentCompat) current(settings)).findPreference(key).getSummary().toString();
    }

    @Test
    public void theme_darkIsPremium_choiceKeptAndAppliedAtNextStart() {
        // The controller is kept so this activity can be destroyed before a second settings
        // activity is opened with premium on.
        ActivityController<SettingsActivity> free = Robolectric.buildActivity(SettingsActivity.class).setup();
        Fragment theme = click(free.get(), "manage_theme_header");
        // Without premium the dark option is disabled, yet choosing light still sets MODE_NIGHT_NO
        // at once.
        assertFalse(radio(theme, R.id.dark_theme_radioButton).isEnabled());
        radio(theme, R.id.light_theme_radioButton).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        free.destroy();

        PremiumManager.getInstance().setPremiumUser(true);
        ActivityController<SettingsActivity> premium = Robolectric.buildActivity(SettingsActivity.class).setup();
        theme = click(premium.get(), "manage_theme_header");
        // The light choice made without premium is shown as checked in the new activity.
        assertTrue(radio(theme, R.id.light_theme_radioButton).isChecked());
        radio(theme, R.id.dark_theme_radioButton).performClick();
        // Pending main looper work is run before the mode and the stored value are checked.
        SettingsTestSupport.idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The choice is stored as an int under NightModeInt in the NightMode preferences file; 0
        // is only the fallback when nothing is stored.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, RuntimeEnvironment.getApplication().getSharedPreferences("NightMode", Context.MODE_PRIVATE).getInt("NightModeInt", 0));
        premium.destroy();

        // The mode is moved away from YES first, so the next assertion passes only if onCreate
        // restores it from the stored preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((ContactReminderApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(radio(click(openSettings(), "manage_theme_header"), R.id.dark_theme_radioButton).isChecked());
    }

    @Test
    public void dateAndTimeFormats_premiumChoicesFollowedAcrossTheApp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = openSettings();
        click(settings, "additional_header");
        Fragment dateFormat = click(settings, "date_format_header");
        assertFalse(radio(dateFormat, R.id.date_format_full_radioButton).isEnabled());
        assertTrue(radio(dateFormat, R.id.date_format_medium_radioButton).isChecked());
        // Going back returns to the additional settings screen, so the next click can find the
        // date format entry again.
        settings.onBackPressed();

        // Premium is turned on in the same activity; the date format fragment opened next then has
        // the full option enabled.
        PremiumManager.getInstance().setPremiumUser(true);
        radio(click(settings, "date_format_header"), R.id.date_format_full_radioButton).performClick();
        settings.onBackPressed();
        radio(click(settings, "time_format_header"), R.id.time_format_12_hour_radioButton).performClick();
        settings.onBackPressed();

        // The additional screen summaries name the chosen formats.
        assertEquals(settings.getString(R.string.date_format_full_title), summary(settings, "date_format_header"));
        assertEquals(settings.getString(R.string.time_format_12_hour_title), summary(settings, "time_format_header"));
        Date date = new Date();
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(date), ContactDatesHelper.formatDate(date));
        // 18:30 in the 12-hour format gives 06:30 PM, with a leading zero on the hour.
        assertEquals("06:30 PM", ContactDatesHelper.getReminderTime(18, 30));

        // resetHelpers clears the helpers' in-memory state, so the checks below pass only if the
        // new MainActivity reloads the stored formats.
        SettingsTestSupport.resetHelpers();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(date), ContactDatesHelper.formatDate(date));
        assertEquals("06:30 PM", ContactDatesHelper.getReminderTime(18, 30));
        settings = openSettings();
        click(settings, "additional_header");
        assertEquals(settings.getString(R.string.date_format_full_title), summary(settings, "date_format_header"));
    }

    @Test
    public void language_choiceKeptAppWideAndAppliedAtStart() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings, "additional_header");
        // The summary names the language in its own language: English first, Polski after the
        // switch.
        assertEquals("English", summary(settings, "choose_language_header"));
        Fragment language = click(settings, "choose_language_header");
        assertTrue(radio(language, R.id.language_en_radioButton).isChecked());
        radio(language, R.id.language_pl_radioButton).performClick();
        // Choosing Polish changes the default locale and the activity title at once, before any
        // back navigation.
        assertEquals("Język", settings.getTitle().toString());
        assertEquals("pl", Locale.getDefault().getLanguage());
        settings.onBackPressed();
        assertEquals("Polski", summary(settings, "choose_language_header"));
        assertEquals("Ustawienia dodatkowe", settings.getTitle().toString());
        assertMainScreen("Tablica", "Ustawienia");

        // Locale and resource qualifiers are set back to English to mimic a fresh start; the
        // Polish titles that follow can only come from the stored choice applied by onCreate.
        Locale.setDefault(Locale.ENGLISH);
        RuntimeEnvironment.setQualifiers("en");
        SettingsTestSupport.resetHelpers();
        ((ContactReminderApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertMainScreen("Tablica", "Ustawienia");
        settings = openSettings();
        // A newly opened settings activity is also in Polish, as shown by the theme entry's title.
        assertEquals("Motyw", ((PreferenceFragmentCompat) current(settings)).findPreference("manage_theme_header").getTitle().toString());
        click(settings, "additional_header");
        assertEquals("Polski", summary(settings, "choose_language_header"));
        // Switching back to English takes effect on the next main screen that opens.
        radio(click(settings, "choose_language_header"), R.id.language_en_radioButton).performClick();
        assertMainScreen("Board", "Settings");
    }

    /** Opens the main screen and checks a bottom navigation title and a top bar menu title. */
    private void assertMainScreen(String board, String settings) {
        // The main screen is built fresh each time, so its menus reflect the locale in force now;
        // idle lets pending work finish before the titles are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsTestSupport.idle();
        assertEquals(board, ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).getMenu().findItem(R.id.main_navigation_board).getTitle().toString());
        assertEquals(settings, shadowOf(main).getOptionsMenu().findItem(R.id.action_menu_settings).getTitle().toString());
    }
}
