package contact.reminder.ui.settings.backup;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class BackupHelper {
    public static String getMainFolderName() {
        return null;
    }

    public static String getBackupFolderName() {
        return null;
    }

    public static String getBackupFileExtension() {
        return null;
    }

    public static String getBackupFolderSharedPreferences(Activity activity) {
        return null;
    }

    public static String getBackupFolderSharedPreferencesFriendlyUser(Activity activity) {
        return null;
    }

    public static String getBackupFolderFromPathFriendlyUser(String path) {
        return null;
    }

    public static String getBackupLastDateTimeSharedPreferences(Activity activity) {
        return null;
    }

    public static void saveBackupLastDateTimeSharedPreferences(Activity activity, String dateTime) {
    }

    public static String getPath(Context context, Uri uri) {
        return null;
    }
}
