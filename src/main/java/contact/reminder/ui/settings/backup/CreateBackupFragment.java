/*
 * Copies the app's database file into a backup file named with the current time, and lets premium
 * users choose the destination folder with the system folder picker. Both the backup button and
 * the folder button check write and then read storage permission first. A missing permission
 * triggers a request whose result handler calls the same method again, so the two permissions are
 * asked for one at a time. A folder picked in onActivityResult is saved to preferences and also
 * kept in two fields, which createBackup checks before the stored preference. After a copy
 * succeeds, the backup time is saved through BackupHelper.
 */
package contact.reminder.ui.settings.backup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.helpers.ContactDatesHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.DatabaseProvider;
import contact.reminder.ui.settings.additional.datetime.TimeFormatHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen with a create-backup button, a change-folder button (premium only), the current folder
 * path and info dialogs.
 */
public class CreateBackupFragment extends Fragment {

    /**
     * Sent as the analytics item id, so events from this screen can be told apart.
     */
    private static final String TAG = CreateBackupFragment.class.getSimpleName();

    private MaterialButton createBackupButton;
    private MaterialButton changeBackupFolderButton;
    private MaterialButton backupFolderPathInfoButton;
    private MaterialTextView backupFolderPath;
    private FirebaseAnalytics  mFirebaseAnalytics;

    /**
     * Each permission has one code per flow, backup or folder change, so
     * onRequestPermissionsResult knows which action to resume after a grant.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5678;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 6789;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER = 5679;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER = 6799;
    /**
     * Marks the folder picker result in onActivityResult.
     */
    private static final int FOLDER_CHOOSER_REQUEST_CODE = 9876;

    /**
     * Set to true only after a folder pick that resolved to a path. While true, createBackup uses
     * backupFolderPathAfterChange ahead of the stored preference. The field belongs to this
     * fragment instance, so a new instance starts at false and reads the preference instead.
     */
    private boolean backupFolderChanged = false;
    private String backupFolderPathAfterChange = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the info item to the top app
        // bar.
        setHasOptionsMenu(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        // Logs one SELECT_CONTENT event per onCreate, with TAG as the item id and an empty content
        // type.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_create_backup, container, false);

        // Only the two action buttons are wired here; the info button and the path label are set
        // up in onViewCreated.
        setButtons(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        backupFolderPathInfoButton = view.findViewById(R.id.create_backup_path_info_button);
        backupFolderPathInfoButton.setOnClickListener(v -> {
            showRestoreBackupPathInfoDialog();
        });

        backupFolderPath = view.findViewById(R.id.create_backup_path_info_details);
        // Shows the stored folder in its user-facing form; onActivityResult replaces this text
        // after a successful pick.
        backupFolderPath.setText(BackupHelper.getBackupFolderSharedPreferencesFriendlyUser(requireActivity()));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_create_backup_info_topappbar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the info item is handled here; every other item goes to the default handling.
        if (item.getItemId() == R.id.fragment_create_backup_info_topappbar_item_info) {

            showCreateBackupInfoDialog();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // In every case a grant reruns the flow, which checks both permissions again, so granting
        // write can be followed directly by a read request. A denial shows the snackbar only while
        // the system still allows a rationale. An empty grantResults (a cancelled request) always
        // shows it.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    createBackup();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Permission has been denied; explain it only if the system still allows asking again
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // Permission request was cancelled.
                    showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                }
                break;
            case READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    createBackup();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Permission has been denied; explain it only if the system still allows asking again
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // Permission request was cancelled.
                    showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                }
                break;
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    changeBackupFolder();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Permission has been denied; explain it only if the system still allows asking again
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                    }
                } else {
                    // Permission request was cancelled.
                    showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                }
                break;
            case READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    changeBackupFolder();
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Permission has been denied; explain it only if the system still allows asking again
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                    }
                } else {
                    // Permission request was cancelled.
                    showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                }
                break;
            // Request codes not defined here are ignored.
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success is judged only by whether the returned Intent carries a Uri. A cancelled picker
        // returns no data and ends in the failure toast.
        switch (requestCode) {
            case FOLDER_CHOOSER_REQUEST_CODE:

                if (data != null && data.getData() != null) {

                    Uri rootTree = data.getData();

                    // Convert the tree Uri to a DocumentUri
                    Uri docUriTree = DocumentsContract.buildDocumentUriUsingTree(rootTree, DocumentsContract.getTreeDocumentId(rootTree));

                    // Resolve the file system path of the chosen folder
                    String path = BackupHelper.getPath(requireContext(), docUriTree);

                    // A tree that cannot be turned into a file path gives null or an empty string.
                    // Nothing is saved in that case and the previous folder stays in use.
                    if (path != null && path.length() > 0) {

                        // The in-memory fields and the preference are both updated, so the next
                        // backup from this instance and any later screen use the new folder.
                        setBackupFolderChanged(true);
                        setBackupFolderPathAfterChange(path);
                        BackupHelper.saveBackupFolderSharedPreferences(requireActivity(), path);

                        backupFolderPath.setText(BackupHelper.getBackupFolderFromPathFriendlyUser(path));

                        // The success message contains the friendly form of the new folder.
                        String toastMessage = getResources().getString(R.string.change_backup_folder_success_title, BackupHelper.getBackupFolderFromPathFriendlyUser(path));
                        showToast(toastMessage);

                    } else {
                        String failureToastMessage = getResources().getString(R.string.change_backup_folder_failure_title);
                        showToast(failureToastMessage);
                    }


                } else {
                    String failureToastMessage = getResources().getString(R.string.change_backup_folder_failure_title);
                    showToast(failureToastMessage);
                }

                break;
        }
    }

    private void setButtons(View view) {

        createBackupButton = view.findViewById(R.id.create_backup_Button);
        setCreateBackupButtonOnClickListener();

        changeBackupFolderButton = view.findViewById(R.id.create_backup_change_directory_button);
        setChangeBackupFolderButtonOnClickListener();
    }

    private void setCreateBackupButtonOnClickListener() {
        createBackupButton.setOnClickListener(v -> {
            createBackup();
        });
    }

    private void setChangeBackupFolderButtonOnClickListener() {
        changeBackupFolderButton.setOnClickListener(v -> {
            // Non-premium users get the premium snackbar instead of the picker; the keyboard is
            // closed first so it does not cover the snackbar.
            if (PremiumManager.getInstance().isPremiumUser()) {
                changeBackupFolder();
            } else {
                closeKeyboard();
                PremiumManager.getInstance().showFunctionalityIsForPremiumUserSnackbar(this.requireActivity());
            }
        });
    }

    /**
     * The permission checks come first. Then the destination folder is chosen and created, the
     * database file is copied byte for byte into a new timestamped file, and the time is recorded.
     * Any failure is reported to the user and is not thrown.
     */
    private void createBackup() {

        // Write is checked before read. Each missing permission requests only itself and returns.
        // The grant comes back through onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // Closes the database before its file is copied, so the copy is not read while
                // this process holds the database open.
                AppDatabase.getDatabase().close();

                String backupFolderSharedPreferences = BackupHelper.getBackupFolderSharedPreferences(requireActivity());

                try {

                    File path;

                    // Folder precedence: the folder picked in this instance, then the stored
                    // preference if it is not empty, then a default that depends on the Android
                    // version.
                    if (isBackupFolderChanged()) {

                        path = new File(getBackupFolderPathAfterChange());
                        // Creates the parent first and then the folder itself, so the file can be
                        // created inside it.
                        if (path.getParentFile() == null || !path.getParentFile().exists()) {
                            path.getParentFile().mkdirs();
                        }
                        if (!path.exists()) {
                            path.mkdirs();
                        }

                    } else if (backupFolderSharedPreferences != null && backupFolderSharedPreferences.length() > 0) {

                        path = new File(backupFolderSharedPreferences);
                        if (path.getParentFile() == null || !path.getParentFile().exists()) {
                            path.getParentFile().mkdirs();
                        }
                        if (!path.exists()) {
                            path.mkdirs();
                        }

                    } else {

                        // From Android 11 the default is Documents/<main folder>/<backup folder>
                        // in public storage. Earlier versions use <external storage root>/<main
                        // folder>/<backup folder>.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                    + File.separator + BackupHelper.getMainFolderName()
                                    + File.separator + BackupHelper.getBackupFolderName());
                            if (path.getParentFile() == null || !path.getParentFile().exists()) {
                                path.getParentFile().mkdirs();
                            }
                            if (!path.exists()) {
                                path.mkdirs();
                            }

                        } else {

                            // Only the main folder is created in this branch; the backup subfolder
                            // is created by the existence check after the file name is built.
                            File sd = new File(Environment.getExternalStorageDirectory()
                                    + "/" + BackupHelper.getMainFolderName());
                            File dest = new File(sd.getAbsolutePath());
                            if (!dest.exists()) {
                                dest.mkdirs();
                            }

                            path = new File(sd + "/" + BackupHelper.getBackupFolderName());

                        }
                    }

                    // The source is the app's database file, looked up by the name
                    // DatabaseProvider gives.
                    File dbFile = new File(requireContext().getDatabasePath(DatabaseProvider.getDbName()).toURI());

                    Date date = new Date();
                    // Date.getYear counts years from 1900 and getMonth starts at 0, hence the
                    // +1900 and +1. The other fields are used as returned.
                    int year = date.getYear() + 1900;
                    int month = date.getMonth() + 1;
                    int day = date.getDate();
                    int hours = date.getHours();
                    int min = date.getMinutes();
                    int sec = date.getSeconds();
                    // Numbers are not zero-padded; a time of 9:07:02 becomes "9-7-2" in the name.
                    // Two backups in the same second get the same name, and the second copy
                    // overwrites the first.
                    String backupFileName = String.format("backup_%s-%s-%s_%s-%s-%s", year, month, day, hours, min, sec) + BackupHelper.getBackupFileExtension();
                    File backupDB = new File(path.getPath() + File.separator + backupFileName);

                    // Needed for the pre-Android-11 default, which has not created the backup
                    // subfolder yet.
                    if (!path.exists()) {
                        path.mkdirs();
                    }

                    // The result is not needed: the FileOutputStream below creates the file or
                    // truncates it either way.
                    backupDB.createNewFile();

                    // Copies in 8 KiB chunks; read returns -1 at end of file, which ends the loop.
                    byte[] buffer = new byte[8192];
                    int length;

                    // try-with-resources closes both streams even when the copy throws; the
                    // exception then reaches the catch blocks below.
                    try (OutputStream out = new FileOutputStream(String.valueOf(backupDB));
                         InputStream in = new FileInputStream(dbFile)) {

                        while ((length = in.read(buffer, 0, buffer.length)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                    }

                    // Reached only after the copy has finished, so a failed copy leaves the last
                    // backup time unchanged.
                    setBackupDateTime();

                    String toastMessage = getResources().getString(R.string.create_backup_success_title, backupFileName);
                    showToast(toastMessage);

                } catch (IOException e) {
                    // An IOException, such as a folder that cannot be written, opens a dialog that
                    // names the default folder. On Android 11 and later that is the full Documents
                    // path; on earlier versions it is a fixed string resource.
                    String defaultBackupFolder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        defaultBackupFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                + File.separator + BackupHelper.getMainFolderName()
                                + File.separator + BackupHelper.getBackupFolderName();
                    } else {
                        defaultBackupFolder = getResources().getString(R.string.backup_folder_shared_preferences_friendly_user_default_value);
                    }
                    showCreateBackupOperationIsNotPermittedInfoDialog(defaultBackupFolder);
                } catch (SecurityException e) {
                    // Storage access refused by the system gets its own message; every other
                    // failure falls through to the generic toast below.
                    String failureToastMessage = getResources().getString(R.string.create_backup_failure_security_exception_title);
                    showToast(failureToastMessage);
                    e.printStackTrace();
                } catch (Exception e) {
                    String failureToastMessage = getResources().getString(R.string.create_backup_failure_title);
                    showToast(failureToastMessage);
                    e.printStackTrace();
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Uses the same write-then-read permission chain as createBackup, but with the change-folder
     * codes, so a grant resumes here and opens the picker.
     */
    private void changeBackupFolder() {

        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(
                    requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                openFolderChooser();

            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
        }

    }

    private void openFolderChooser() {
        // ACTION_OPEN_DOCUMENT_TREE returns a tree Uri, which onActivityResult turns into a file
        // path.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_directory_title)), FOLDER_CHOOSER_REQUEST_CODE);
    }

    private void showStoragePermissionEducationalSnackbar(int requestCode) {
        // An indefinite snackbar, anchored to the activity's content view, that stays until its
        // action is used or it is dismissed.
        Snackbar.make(
                requireActivity().findViewById(android.R.id.content),
                R.string.read_write_external_storage_permission_educational_info,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(
                        R.string.read_write_external_storage_permission_educational_info_action_title,
                        view -> {
                            // Request permission
                            try {
                                // Passes the caller's request code back, so the result resumes the
                                // flow that asked. requestPermissions throws if the fragment is no
                                // longer attached; that exception is only printed.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        })
                .show();
    }

    /**
     * Shown only for an IOException during createBackup, with the default folder filled into the
     * message.
     */
    private void showCreateBackupOperationIsNotPermittedInfoDialog(String defaultBackupFolder) {
        String infoTitle = getResources().getString(R.string.create_backup_operation_is_not_permitted_info_dialog_title);
        String infoMessage = getResources().getString(R.string.create_backup_operation_is_not_permitted_info_dialog_message, defaultBackupFolder);
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(infoTitle)
                .setMessage(infoMessage)
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Opened from the top app bar info item.
     */
    private void showCreateBackupInfoDialog() {
        String infoTitle = getResources().getString(R.string.create_backup_info_dialog_title);
        String infoMessage = getResources().getString(R.string.create_backup_info_dialog_message);
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(infoTitle)
                .setMessage(infoMessage)
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Opened from the info button next to the folder path.
     */
    private void showRestoreBackupPathInfoDialog() {
        String infoTitle = getResources().getString(R.string.create_backup_path_info_dialog_title);
        String infoMessage = getResources().getString(R.string.create_backup_path_info_dialog_message);
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(infoTitle)
                .setMessage(infoMessage)
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Builds "<date> <time>": the date is formatted by ContactDatesHelper and the time by the
     * pattern from TimeFormatHelper, in the default locale. The result is stored as text in
     * preferences.
     */
    private void setBackupDateTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        String timeFormatPattern = TimeFormatHelper.getInstance(requireActivity()).getTimeFormatPattern();
        // Uses the user's time format pattern (12- or 24-hour style), read from TimeFormatHelper
        // on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormatPattern, Locale.getDefault());

        String dateToString = ContactDatesHelper.formatDate(date);
        String timeToString = simpleDateFormat.format(calendar.getTime());
        String dateTimeToString = dateToString + " " + timeToString;

        BackupHelper.saveBackupLastDateTimeSharedPreferences(requireActivity(), dateTimeToString);

    }

    private void closeKeyboard() {
        // Does nothing when no view has focus, since there is then no window token to hide the
        // keyboard from.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Public accessors for the folder-change state that onActivityResult sets and createBackup
     * reads.
     */
    public boolean isBackupFolderChanged() {
        return backupFolderChanged;
    }

    public void setBackupFolderChanged(boolean backupFolderChanged) {
        this.backupFolderChanged = backupFolderChanged;
    }

    public String getBackupFolderPathAfterChange() {
        return backupFolderPathAfterChange;
    }

    public void setBackupFolderPathAfterChange(String backupFolderPathAfterChange) {
        this.backupFolderPathAfterChange = backupFolderPathAfterChange;
    }

}
