package contact.reminder.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import contact.reminder.MainActivity;
import contact.reminder.TestSupport;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.ui.settings.SettingsActivity;
import contact.reminder.ui.settings.additional.datetime.DateFormatHelper;
import contact.reminder.ui.settings.additional.datetime.TimeFormatHelper;
import contact.reminder.ui.settings.additional.language.LanguageHelper;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Settings tests: a fresh database, no premium, no cached activities in the helpers, and a click
 * on a settings entry through its row in the list.
 */
final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    static void reset() throws Exception {
        TestSupport.resetApp();
        Locale.setDefault(Locale.ENGLISH);
        PremiumManager.getInstance().setPremiumUser(false);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        setStatic(MainActivity.class, "mainActivity");
        resetHelpers();
    }

    /** Drops the activity the settings helpers keep, as a new start of the app does. */
    static void resetHelpers() throws Exception {
        for (Class<?> c : new Class<?>[]{LanguageHelper.class, DateFormatHelper.class, TimeFormatHelper.class}) {
            setStatic(c, "INSTANCE");
        }
    }

    private static void setStatic(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(SettingsActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the row of the entry with this key on the settings screen shown now. */
    static Fragment click(SettingsActivity activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) current(activity);
        RecyclerView list = fragment.getListView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return current(activity);
    }
}
