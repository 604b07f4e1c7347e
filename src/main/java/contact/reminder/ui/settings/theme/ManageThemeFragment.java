/*
 * Lets the user pick light, dark or system-default night mode from a radio group, applies the pick
 * app-wide through AppCompatDelegate and saves it. onCreate stores the instance in a static field
 * and logs an analytics event, and onCreateView inflates the layout and wires up the buttons. The
 * change listener is attached before the saved choice is restored, so restoring a selection also
 * reapplies and rewrites it. The dark option is locked unless PremiumManager reports a premium
 * user, and a saved dark choice then falls back to light.
 */
package contact.reminder.ui.settings.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;

public class ManageThemeFragment extends Fragment {

    private static final String TAG = ManageThemeFragment.class.getSimpleName();
    /**
     * Static handle returned by getInstance; it is set in onCreate and cleared in onDestroy.
     */
    private static ManageThemeFragment manageThemeFragment;
    private RadioGroup themeRadioGroup;
    private MaterialRadioButton lightThemeRadioButton;
    private MaterialRadioButton darkThemeRadioButton;
    private MaterialRadioButton systemDefaultThemeRadioButton;
    private FirebaseAnalytics mFirebaseAnalytics;

    public ManageThemeFragment() {
    }

    /**
     * Returns the most recently created instance, or null before any instance has run onCreate
     * and after that instance is destroyed.
     */
    public static ManageThemeFragment getInstance() {
        return manageThemeFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only when this instance owns it, so destroying an older fragment after
        // a newer one was created keeps the newer reference.
        if (manageThemeFragment == this) {
            manageThemeFragment = null;
        }
    }

    public static ManageThemeFragment newInstance() {
        return new ManageThemeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.manageThemeFragment = this;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_manage_theme, container, false);
        setRadioButtons(view);
        return view;
    }

    private void setRadioButtons(View view) {
        themeRadioGroup = view.findViewById(R.id.themes_radioGroup);

        lightThemeRadioButton = view.findViewById(R.id.light_theme_radioButton);
        darkThemeRadioButton = view.findViewById(R.id.dark_theme_radioButton);

        // Non-premium users see the dark option's label followed by a symbol and "Premium", and
        // the button is disabled so it cannot be chosen.
        if (!PremiumManager.getInstance().isPremiumUser()) {
            String text = String.format(
                    "%s \uD83C\uDF1F %s",
                    darkThemeRadioButton.getText(),
                    "Premium"
            );

            darkThemeRadioButton.setText(text);

            darkThemeRadioButton.setEnabled(false);
        }

        systemDefaultThemeRadioButton = view.findViewById(R.id.system_default_theme_radioButton);

        // Order matters: the listener must exist before the saved choice is checked, so the check
        // below fires it and AppCompatDelegate receives the saved mode again. Swapping these two
        // calls would restore the button without applying or re-saving the mode.
        setOnCheckedChangeListenerThemeRadioGroup();
        setCheckedRadioButtonThemeSharedPreferences();
    }

    private void setCheckedRadioButtonThemeSharedPreferences() {

        // The saved values are the AppCompatDelegate constants written by changeTheme, where
        // MODE_NIGHT_NO is 1 and MODE_NIGHT_YES is 2. Any other value, such as
        // MODE_NIGHT_FOLLOW_SYSTEM or the -1 returned when the fragment is detached, selects
        // system default.
        switch (getThemeSharedPreferences()) {
            case 1:
                lightThemeRadioButton.setChecked(true);
                break;
            case 2:
                // When a saved dark choice belongs to a user who is not premium, light is checked
                // instead. Because the listener is already attached, this also saves
                // MODE_NIGHT_NO, replacing the stored 2 with 1.
                if (PremiumManager.getInstance().isPremiumUser()) {
                    darkThemeRadioButton.setChecked(true);
                } else {
                    lightThemeRadioButton.setChecked(true);
                }
                break;
            default:
                systemDefaultThemeRadioButton.setChecked(true);
        }
    }

    private void setOnCheckedChangeListenerThemeRadioGroup() {
        themeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            MaterialRadioButton lightThemeRadioButton = group.findViewById(R.id.light_theme_radioButton);
            MaterialRadioButton darkThemeRadioButton = group.findViewById(R.id.dark_theme_radioButton);
            MaterialRadioButton systemDefaultThemeRadioButton = group.findViewById(R.id.system_default_theme_radioButton);

            // checkedId is -1 when the group is cleared; that case falls to default and switches
            // to following the system.
            switch (checkedId) {
                case R.id.light_theme_radioButton:
                    if (lightThemeRadioButton.isChecked()) {
                        changeTheme(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    break;
                case R.id.dark_theme_radioButton:
                    if (darkThemeRadioButton.isChecked()) {
                        changeTheme(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    break;
                case R.id.system_default_theme_radioButton:
                    if (systemDefaultThemeRadioButton.isChecked()) {
                        changeTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    }
                    break;
                default:
                    changeTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        });
    }

    /**
     * Applies the mode first, then saves the same constant so
     * setCheckedRadioButtonThemeSharedPreferences can map it back to a button next time.
     */
    private void changeTheme(int appCompatDelegateTheme) {
        AppCompatDelegate.setDefaultNightMode(appCompatDelegateTheme);
        saveThemeSharedPreferences(appCompatDelegateTheme);
    }

    private int getThemeSharedPreferences() {
        // requireActivity and getResources need an attached fragment; when it is detached the
        // method returns -1, which the switch treats as system default.
        if (isAdded()) {
            // Activity.getPreferences uses a file private to the host activity class, so the value
            // is found again only when the same activity hosts this fragment.
            SharedPreferences sharedPreferences = requireActivity().getPreferences(Context.MODE_PRIVATE);
            int default_key = getResources().getInteger(R.integer.theme_shared_pref_default_key);
            return sharedPreferences.getInt(getString(R.string.theme_shared_pref), default_key);
        }
        return -1;
    }

    private void saveThemeSharedPreferences(int themeSelection) {
        // A detached fragment saves nothing instead of throwing from requireActivity.
        if (isAdded()) {
            SharedPreferences.Editor sharedPreferencesEditor =
                    requireActivity().getPreferences(Context.MODE_PRIVATE).edit();
            sharedPreferencesEditor.putInt(getString(R.string.theme_shared_pref), themeSelection);
            sharedPreferencesEditor.apply();

            // The same value is also written to an application-wide "NightMode" file under
            // "NightModeInt", which can be read without this activity.
            SharedPreferences.Editor nightModeSharedPreferencesEditor =
                    requireActivity().getApplicationContext().getSharedPreferences(
                            "NightMode",
                            Context.MODE_PRIVATE
                    ).edit();

            nightModeSharedPreferencesEditor.putInt("NightModeInt", themeSelection);
            nightModeSharedPreferencesEditor.apply();

        }
    }
}
