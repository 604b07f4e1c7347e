/*
 * Exercises creating, restoring, sharing and deleting database backups, and choosing a backup
 * folder, through the settings Backup screen under Robolectric. setUp grants the storage
 * permissions, queries the database so its file exists, and opens the Backup screen. The helpers
 * press the create button, lay out the restore list to reach its first row, and confirm the latest
 * dialog. Results are checked on disk: backup file names, byte equality with the database file,
 * and the contents of the default or chosen folder. Premium status gates changing the folder. The
 * restore test uses a security manager to refuse the process exit that the restart triggers.
 */
package contact.reminder.settings;

import static contact.reminder.settings.SettingsTestSupport.click;
import static contact.reminder.settings.SettingsTestSupport.current;
import static contact.reminder.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.DatabaseProvider;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.ui.settings.SettingsActivity;
import contact.reminder.ui.settings.backup.CreateBackupFragment;
import contact.reminder.ui.settings.backup.RestoreBackupFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("removal")
public class BackupTest {
    private SettingsActivity settings;
    /**
     * The default backup folder under the public Documents directory, where backups go while no
     * other folder is stored.
     */
    private final File defaultFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "ContactReminder/Backup");

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Querying once makes Room open and seed the database, so its file is on disk before a
        // backup copies it.
        AppDatabase.getDatabase().contactGroupDAO().getAllContactGroups();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "backup_header");
    }

    private File dbFile() {
        // The live database file, located from the name DatabaseProvider gives.
        return settings.getDatabasePath(DatabaseProvider.getDbName());
    }

    private Fragment createBackup() {
        Fragment fragment = click(settings, "create_backup_header");
        fragment.requireView().findViewById(R.id.create_backup_Button).performClick();
        // Runs pending tasks so the backup is finished before callers look at the folder.
        idle();
        return fragment;
    }

    private View backupRow(Fragment restore, int id) {
        RecyclerView list = restore.requireView().findViewById(R.id.backup_files_RecyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out; the size only
        // has to be large enough for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // An id of 0 returns the whole row; any other id returns that view inside the row.
        return id == 0 ? row : row.findViewById(id);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void createBackup_copiesDatabaseAndShowsLastBackupDate() throws Exception {
        createBackup();
        File[] backups = defaultFolder.listFiles();
        assertEquals(1, backups.length);
        // Name fields have no zero padding, so each date and time part after the year allows one
        // or two digits, for example a one-digit month.
        assertTrue(backups[0].getName().matches("backup_\\d{4}-\\d{1,2}-\\d{1,2}_\\d{1,2}-\\d{1,2}-\\d{1,2}\\.db"));
        // The backup is a byte-for-byte copy of the database file.
        assertArrayEquals(Files.readAllBytes(dbFile().toPath()), Files.readAllBytes(backups[0].toPath()));

        // A 17th group after the 16 defaults makes the database differ from the backup.
        ContactGroup group = new ContactGroup(0, "After backup");
        AppDatabase.getDatabase().contactGroupDAO().insertContactGroups(group);
        assertEquals(17, AppDatabase.getDatabase().contactGroupDAO().getAllContactGroups().size());

        settings.onBackPressed();
        PreferenceFragmentCompat manage = (PreferenceFragmentCompat) current(settings);
        String summary = manage.findPreference("create_backup_header").getSummary().toString();
        // The summary starts with the medium-format date of today, so a run that crosses midnight
        // can fail.
        assertTrue(summary, summary.startsWith("Last backup: " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date())));
    }

    @Test
    public void restoreBackup_replacesDatabaseAndAsksToRestart() throws Exception {
        createBackup();
        AppDatabase.getDatabase().contactGroupDAO().insertContactGroups(new ContactGroup(0, "After backup"));
        settings.onBackPressed();
        Fragment restore = click(settings, "restore_backup_header");
        assertTrue(restore instanceof RestoreBackupFragment);

        backupRow(restore, 0).performClick();
        idle();
        // The row click opens a confirmation dialog; confirming restores the file and shows a
        // second dialog that asks for a restart.
        confirm();
        AlertDialog restarted = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.restore_backup_success_dialog_message), ((TextView) restarted.findViewById(android.R.id.message)).getText().toString());
        // The database file matches the backup again, so the group added after the backup is gone
        // from disk.
        assertArrayEquals(Files.readAllBytes(defaultFolder.listFiles()[0].toPath()), Files.readAllBytes(dbFile().toPath()));

        // The restart ends the process with Runtime.exit(0); here that call is refused instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        SecurityException exit = null;
        try {
            restarted.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException e) {
            exit = e;
        } finally {
            // Removed in finally so later tests run without the manager, even if the click throws
            // something else.
            System.setSecurityManager(null);
        }
        // If no exit was attempted, exit stays null and this line fails with a
        // NullPointerException.
        assertEquals("exit 0", exit.getMessage());
        // The restart activity is started before the exit call, so it is recorded even though the
        // exit was refused.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // What the restart gives: the database opened again from the restored file.
        contact.reminder.TestSupport.resetApp();
        // Back to 16 groups: the reopened database is the restored copy, without the group added
        // after the backup.
        assertEquals(16, AppDatabase.getDatabase().contactGroupDAO().getAllContactGroups().size());
    }

    @Test
    public void shareAndDeleteBackupFile() throws Exception {
        // Robolectric keeps the Documents folder outside the external storage root that the
        // provider shares, so this folder is the one older Android versions use by default.
        File folder = new File(Environment.getExternalStorageDirectory(), "ContactReminder/Backup");
        folder.mkdirs();
        // The folder is stored in the activity's private preferences under the key from
        // backup_folder_shared_pref; the restore list reads its files from there.
        settings.getPreferences(Context.MODE_PRIVATE).edit().putString(settings.getString(R.string.backup_folder_shared_pref), folder.getPath()).commit();
        File backup = new File(folder, "backup_2024-1-2_3-4-5.db");
        // Three arbitrary bytes are enough, since only the file's name and existence matter for
        // sharing and deleting.
        Files.write(backup.toPath(), new byte[]{1, 2, 3});
        Fragment restore = click(settings, "restore_backup_header");

        backupRow(restore, R.id.backup_item_share_button).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content Uri under the app's provider authority rather than as a
        // file path.
        assertEquals("contact.reminder.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("backup_2024-1-2_3-4-5.db"));

        backupRow(restore, R.id.backup_item_remove_button).performClick();
        idle();
        confirm();
        assertFalse(backup.exists());
        // After the only file is deleted, the empty-list text is shown.
        assertEquals(View.VISIBLE, restore.requireView().findViewById(R.id.backup_files_list_emptyTextView).getVisibility());
    }

    @Test
    public void changeBackupFolder_premiumOnly_thenBackupGoesThere() {
        Fragment create = click(settings, "create_backup_header");
        create.requireView().findViewById(R.id.create_backup_change_directory_button).performClick();
        idle();
        // Without premium the button starts no folder picker.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());

        PremiumManager.getInstance().setPremiumUser(true);
        create.requireView().findViewById(R.id.create_backup_change_directory_button).performClick();
        // The folder picker intent is wrapped in a chooser; the result is then fed back as if a
        // folder named MyBackups on primary storage had been picked.
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:MyBackups");
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        // The tree document id primary:MyBackups is shown as Internal storage/MyBackups.
        assertEquals("Internal storage/MyBackups", ((TextView) create.requireView().findViewById(R.id.create_backup_path_info_details)).getText().toString());

        create.requireView().findViewById(R.id.create_backup_Button).performClick();
        idle();
        // The new backup is written to the chosen folder, resolved under the external storage
        // root.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "MyBackups").listFiles().length);
        assertTrue(create instanceof CreateBackupFragment);

        // The chosen folder is kept: the summary and Restore backup show it and its backup.
        settings.onBackPressed();
        assertEquals("Internal storage/MyBackups", ((PreferenceFragmentCompat) current(settings)).findPreference("backup_settings_header").getSummary().toString());
        Fragment restore = click(settings, "restore_backup_header");
        assertEquals("Internal storage/MyBackups", ((TextView) restore.requireView().findViewById(R.id.backup_path_info_details)).getText().toString());
        assertEquals(1, ((RecyclerView) restore.requireView().findViewById(R.id.backup_files_RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void changeBackupFolder_retryAfterDeniedPermission_opensFolderPicker() {
        PremiumManager.getInstance().setPremiumUser(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A denied write permission with a rationale to show makes the screen offer a retry
        // through a snackbar action.
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Fragment create = click(settings, "create_backup_header");
        create.requireView().findViewById(R.id.create_backup_change_directory_button).performClick();
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the last request code.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode, write, new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.snackbar_action).performClick();
        // The retry asks again, and this time the grant is delivered.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode, write, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Granting on retry opens the folder picker without creating the default folder.
        assertFalse(defaultFolder.exists());
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
