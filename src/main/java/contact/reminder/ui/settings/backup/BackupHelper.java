/*
 * Static helpers only: fixed names that build the default backup folder, plus read and save pairs
 * over activity.getPreferences, a file private to the calling activity, so stored values are seen
 * only through that same activity class. Paths shown to the user have the external storage root
 * swapped for a localized title, and getPath turns an external-storage document URI into a file
 * path.
 */
package contact.reminder.ui.settings.backup;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import contact.reminder.R;
import contact.reminder.application.ContactReminderApplication;

import java.io.File;

/**
 * Backup folder names, file extension, and the backup folder and last backup time kept in the
 * activity's private preferences.
 */
public class BackupHelper {
    public static String getMainFolderName() {
        return "ContactReminder";
    }

    public static String getBackupFolderName() {
        return "Backup";
    }

    public static String getBackupFileExtension() {
        return ".db";
    }

    private static String getDefaultBackupFolder() {
        // From Android 11 (API R) the default sits under the public Documents folder, and before
        // that at the external storage root; either way it ends in ContactReminder/Backup.
        File root = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory();
        return root + File.separator + getMainFolderName() + File.separator + getBackupFolderName();
    }

    public static String getBackupFolderSharedPreferences(Activity activity) {
        // Falls back to the default folder when none is saved.
        return activity.getPreferences(Context.MODE_PRIVATE).getString(activity.getString(R.string.backup_folder_shared_pref), getDefaultBackupFolder());
    }

    public static void saveBackupFolderSharedPreferences(Activity activity, String folder) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(activity.getString(R.string.backup_folder_shared_pref), folder).apply();
    }

    public static String getBackupFolderSharedPreferencesFriendlyUser(Activity activity) {
        String folder = getBackupFolderSharedPreferences(activity);
        // Before API R an unchanged default is shown as a localized default label; otherwise the
        // path is shown with its storage root replaced.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && folder.equals(getDefaultBackupFolder())
                ? activity.getString(R.string.backup_folder_shared_preferences_friendly_user_default_value)
                : getBackupFolderFromPathFriendlyUser(folder);
    }

    public static String getBackupFolderFromPathFriendlyUser(String path) {
        String root = Environment.getExternalStorageDirectory().getPath();
        // For example <root>/Documents/ContactReminder/Backup becomes the internal-storage title
        // followed by /Documents/ContactReminder/Backup; paths outside the root are returned
        // unchanged.
        return path.startsWith(root) ? ContactReminderApplication.getInstance().getString(R.string.backup_internal_storage_title) + path.substring(root.length()) : path;
    }

    public static String getBackupLastDateTimeSharedPreferences(Activity activity) {
        // A "-" stands for no backup recorded yet.
        return activity.getPreferences(Context.MODE_PRIVATE).getString(activity.getString(R.string.backup_last_date_time_shared_pref), "-");
    }

    public static void saveBackupLastDateTimeSharedPreferences(Activity activity, String dateTime) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(activity.getString(R.string.backup_last_date_time_shared_pref), dateTime).apply();
    }

    /**
     * The file path of a document on an external storage volume ("primary:Documents/x" gives
     * <external storage>/Documents/x); null for other providers.
     */
    public static String getPath(Context context, Uri uri) {
        // Only the external storage documents provider has volume:path ids that map onto files.
        if (!"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return null;
        }
        // Limit 2 splits at the first colon only, so any later colons stay in the path.
        String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
        // The primary volume maps to the external storage directory, and any other volume id to
        // /storage/<volume id>.
        String root = "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + split[0];
        // An id with no path part gives the volume root.
        return split.length > 1 && split[1].length() > 0 ? root + File.separator + split[1] : root;
    }
}
