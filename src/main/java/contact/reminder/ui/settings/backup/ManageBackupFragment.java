/*
 * Settings screen for backups, built from a preference XML. It shows the stored backup folder and
 * the last backup time as summaries, and refreshes them in onResume so changes made on the backup
 * screens appear on return. The folder entry is enabled only for premium users.
 */
package contact.reminder.ui.settings.backup;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;

import java.util.Objects;

public class ManageBackupFragment extends PreferenceFragmentCompat {

    private static final String TAG = ManageBackupFragment.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // Called from super.onCreate, so the preferences already exist when onCreate reads them.
        setPreferencesFromResource(R.xml.backup_root_preferences, rootKey);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireNonNull makes a missing preference key fail at once with an exception instead of
        // silently skipping the summary.
        setBackupFolderSummary();
        setBackupLastDateTimeSummary();

        // Runs after super.onCreate has inflated fresh preferences, so the title comes straight
        // from XML and the suffix is added once per creation.
        setBackupFolderPreference();

        requireActivity().setTitle(getResources().getString(R.string.backup_header));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        onCreateAnalytics();

    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeated here so a folder change or a new backup made on another screen appears when the
        // user returns.
        setBackupFolderSummary();
        setBackupLastDateTimeSummary();

        requireActivity().setTitle(getResources().getString(R.string.backup_header));
    }


    private void setBackupFolderSummary() {
        String backupFolder = BackupHelper.getBackupFolderSharedPreferencesFriendlyUser(requireActivity());
        Preference backupFolderPreference = findPreference("backup_settings_header");
        Objects.requireNonNull(backupFolderPreference).setSummary(backupFolder);
    }

    private void setBackupLastDateTimeSummary() {
        String backupLastDateTime = BackupHelper.getBackupLastDateTimeSharedPreferences(requireActivity());

        Preference backupLastDateTimePreference = findPreference("create_backup_header");
        // The label and the stored text are joined by a space; whatever the preference holds is
        // shown unchanged.
        Objects.requireNonNull(backupLastDateTimePreference).setSummary(getString(R.string.last_backup_date_time_title) + " " + backupLastDateTime);
    }

    private void setBackupFolderPreference() {
        Preference backupFolderPreference = findPreference("backup_settings_header");

        if (backupFolderPreference != null) {
            boolean premiumUser = PremiumManager.getInstance().isPremiumUser();
            backupFolderPreference.setEnabled(premiumUser);
            // Non-premium users see the entry disabled, and its title gets a premium marker added
            // after the original title.
            if (!premiumUser) {
                backupFolderPreference.setTitle(String.format("%s \uD83C\uDF1F %s", backupFolderPreference.getTitle(), "Premium"));
            }
        }
    }
}
