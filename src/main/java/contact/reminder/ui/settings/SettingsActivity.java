/*
 * Puts HeaderFragment, built from settings_root_preferences, into the content area on first
 * creation. When one of its preferences names a fragment class, the callback instantiates that
 * class through the fragment factory and passes the preference's extras as arguments. It then
 * replaces the content with that fragment on the back stack, so Back returns to the header.
 */
package contact.reminder.ui.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import contact.reminder.R;

/**
 * Settings: a header list whose entries open the settings screens, each added to the back stack.
 */
public class SettingsActivity extends AppCompatActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the current screen, and adding the header
        // again would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HeaderFragment()).commit();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        fragment.setArguments(pref.getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
        // Returning true tells the preference framework that the navigation is handled here.
        return true;
    }

    public static class HeaderFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings_root_preferences, rootKey);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reset on each resume, because child screens set their own titles and returning
            // through Back would otherwise leave theirs in place.
            requireActivity().setTitle(R.string.settings_header);
        }
    }
}
