/*
 * Lists backup files from a folder on external storage and lets the user restore, delete or share
 * each one through the adapter's callbacks. When the view is created it checks write and then read
 * storage permission and requests whichever is missing. onRequestPermissionsResult routes each
 * result by request code, either back to listing the files or, in the change-folder flow, on to
 * the system folder picker. A picked folder is turned into a file path, listed and stored through
 * BackupHelper. Restoring copies the chosen file over the database file and then restarts the
 * process. The file list, adapter and view fields are shared by all of these paths.
 */
package contact.reminder.ui.settings.backup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.helpers.ContactSortHelper;
import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.presenters.BackupItemsRecyclerViewAdapter;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.DatabaseProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Passes itself to each new adapter, so row taps, remove taps and share taps return through the
 * three listener methods at the end of the class.
 */
public class RestoreBackupFragment extends Fragment implements BackupItemsRecyclerViewAdapter.OnBackupFileListener {

    private static final String TAG = "RestoreBackupFragment";

    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5678; // any random 16bit number
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 6789; // any random 16bit number
    /**
     * The _CHANGE_FOLDER codes keep the folder-change flow apart from the listing flow. A grant
     * under one of these codes continues into changeBackupFolder, not showAllBackupFiles. All five
     * codes must stay distinct for the switch statements to route correctly.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER = 5679;
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER = 6799;
    private static final int FOLDER_CHOOSER_REQUEST_CODE = 9876; // any random 16bit number

    private LinearLayoutManager recyclerLayoutManager;
    /**
     * Built in setLayoutManager alongside the layout manager.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private FirebaseAnalytics mFirebaseAnalytics;

    private BackupItemsRecyclerViewAdapter backupItemsRecyclerViewAdapter;

    /**
     * Replaced as a whole on each refresh and handed to a new adapter. It is null when the folder
     * could not be listed.
     */
    private List<File> backupFiles;

    // views
    private RecyclerView backupFilesRecyclerView;
    private MaterialTextView backupFilesListEmptyTextView;
    private MaterialButton backupFolderPathInfoButton;
    private MaterialButton changeBackupFolderButton;
    private MaterialTextView backupFolderPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the info item
        // would not appear in the top app bar.
        setHasOptionsMenu(true);
        // Must be assigned before onCreateAnalytics runs, because that method logs through this
        // instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        onCreateAnalytics();
    }

    /**
     * Logs a SELECT_CONTENT event with the fragment tag as item id and "onCreate" as item name. It
     * fires on each fragment creation, including recreation by the system.
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // setButtons runs here, so the change-folder button works even while a permission request
        // is still pending.
        View root = inflater.inflate(R.layout.fragment_restore_backup, container, false);
        setButtons(root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        backupFilesListEmptyTextView = view.findViewById(R.id.backup_files_list_emptyTextView);
        backupFilesRecyclerView = view.findViewById(R.id.backup_files_RecyclerView);
        backupFolderPathInfoButton = view.findViewById(R.id.backup_path_info_button);
        backupFolderPathInfoButton.setOnClickListener(v -> showRestoreBackupPathInfoDialog());

        backupFolderPath = view.findViewById(R.id.backup_path_info_details);
        // The label starts from the folder text BackupHelper provides, and is replaced after a
        // successful folder change in onActivityResult.
        backupFolderPath.setText(BackupHelper.getBackupFolderSharedPreferencesFriendlyUser(requireActivity()));

        // The layout manager is set before showAllBackupFiles can attach an adapter, so the rows
        // can be laid out as soon as data arrives.
        setLayoutManager();

        // Files are listed only when both permissions are already held. Otherwise a single missing
        // permission is requested, and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showAllBackupFiles();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_restore_backup_info_topappbar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the info item is handled here. Any other item falls through to the default
        // handling, which returns its result.
        if (item.getItemId() == R.id.fragment_restore_backup_info_topappbar_item_info) {
            showRestoreBackupInfoDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each request asks for a single permission, so only grantResults[0] is checked. An empty
     * result array, as when a request is interrupted, reaches the last else and shows the
     * snackbar. For the two listing codes, a denial without rationale, such as "don't ask again",
     * removes this fragment and shows a toast. For the two change-folder codes, the same denial
     * leaves the screen as it is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request write external storage permission
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAllBackupFiles();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                    } else {
                        // The screen cannot list anything without the permission, so the fragment
                        // removes itself before showing the explanation toast.
                        getParentFragmentManager().beginTransaction().remove(this).commit();
                        showToast(requireActivity().getResources().getString(R.string.read_write_external_storage_permission_educational_info));
                    }
                } else {
                    showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                }
                break;
            // Request read external storage permission
            case READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAllBackupFiles();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                    } else {
                        getParentFragmentManager().beginTransaction().remove(this).commit();
                        showToast(requireActivity().getResources().getString(R.string.read_write_external_storage_permission_educational_info));
                    }
                } else {
                    showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                }
                break;
            // A grant here re-enters changeBackupFolder. That method checks both permissions again
            // and may request the other one before opening the picker.
            case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changeBackupFolder();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                    }
                } else {
                    showStoragePermissionEducationalSnackbar(WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                }
                break;
            case READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    changeBackupFolder();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                    }
                } else {
                    showStoragePermissionEducationalSnackbar(READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
                }
                break;
        }
    }

    /**
     * Only the folder picker result is handled. resultCode is not read, so a cancelled picker
     * arrives as null data and leads to the failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FOLDER_CHOOSER_REQUEST_CODE:
                if (data != null && data.getData() != null) {
                    Uri selectedFolderUri = data.getData();
                    // The picker returns a tree URI. Rebuilding it with the tree's document id
                    // gives a document URI for the chosen folder itself, which is then passed to
                    // BackupHelper.getPath.
                    Uri treeUri = DocumentsContract.buildDocumentUriUsingTree(selectedFolderUri, DocumentsContract.getTreeDocumentId(selectedFolderUri));
                    String selectedPath = BackupHelper.getPath(requireContext(), treeUri);

                    if (selectedPath != null && selectedPath.length() > 0) {
                        // The list is built straight from the new path, not from the stored value,
                        // so it does not depend on the save on the next line.
                        showAllBackupFilesFromChangedFolder(selectedPath);
                        BackupHelper.saveBackupFolderSharedPreferences(requireActivity(), selectedPath);
                        backupFolderPath.setText(BackupHelper.getBackupFolderFromPathFriendlyUser(selectedPath));
                        showToast(getResources().getString(R.string.change_backup_folder_success_title, BackupHelper.getBackupFolderFromPathFriendlyUser(selectedPath)));
                    } else {
                        showToast(getResources().getString(R.string.change_backup_folder_failure_title));
                    }
                } else {
                    showToast(getResources().getString(R.string.change_backup_folder_failure_title));
                }
                break;
        }
    }

    private void setButtons(View view) {
        // button to change backup location
        changeBackupFolderButton = view.findViewById(R.id.change_directory_button);
        setChangeBackupFolderButtonOnClickListener();
    }

    private void setChangeBackupFolderButtonOnClickListener() {
        changeBackupFolderButton.setOnClickListener(view -> {
            // Non-premium users only see the snackbar and never reach any permission request or
            // the picker.
            if (PremiumManager.getInstance().isPremiumUser()) {
                changeBackupFolder();
            } else {
                PremiumManager.getInstance().showFunctionalityIsForPremiumUserSnackbar(requireActivity());
            }
        });
    }

    /**
     * Repeats the nested check from onViewCreated but uses the _CHANGE_FOLDER codes, so a grant
     * comes back here instead of refreshing the list.
     */
    private void changeBackupFolder() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openFolderChooser();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_CHANGE_FOLDER);
        }
    }

    private void openFolderChooser() {
        // ACTION_OPEN_DOCUMENT_TREE returns the picked folder as a tree URI in data.getData().
        // onActivityResult picks it up under FOLDER_CHOOSER_REQUEST_CODE.
        Intent openFolderChooserIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        openFolderChooserIntent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(Intent.createChooser(openFolderChooserIntent, getString(R.string.choose_directory_title)), FOLDER_CHOOSER_REQUEST_CODE);
    }

    /**
     * Public. It must run after backupFilesRecyclerView has been found in onViewCreated, or it
     * would dereference a null field.
     */
    public void setLayoutManager() {
        recyclerLayoutManager = new LinearLayoutManager(requireContext());
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START makes a smooth scroll stop with the target row aligned to the top
                // edge of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);
        backupFilesRecyclerView.setLayoutManager(recyclerLayoutManager);
    }

    /**
     * A new adapter is created on every refresh rather than updating the old one. A null list is
     * passed through as it is, and for both null and empty the empty-list message is shown.
     */
    private void showAllBackupFiles() {
        backupFiles = getAllBackupFiles();
        backupItemsRecyclerViewAdapter = new BackupItemsRecyclerViewAdapter(backupFiles, this);
        backupFilesRecyclerView.setAdapter(backupItemsRecyclerViewAdapter);
        backupItemsRecyclerViewAdapter.notifyDataSetChanged();
        showMessageRecyclerViewEmpty(backupFiles == null || backupFiles.size() <= 0);
    }

    public void showMessageRecyclerViewEmpty(boolean show) {
        backupFilesListEmptyTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The folder is the stored path when it is non-empty, otherwise a default folder under
     * external storage. The filter lowercases each name, so a name ending in the extension in
     * upper case still matches, provided getBackupFileExtension returns lower case. listFiles
     * returns null when the folder is missing, is not a directory or cannot be read, and that null
     * is returned to the caller.
     */
    @Nullable
    private List<File> getAllBackupFiles() {
        String backupFolderPath = BackupHelper.getBackupFolderSharedPreferences(requireActivity());
        File backupFolder;
        if (backupFolderPath != null && backupFolderPath.length() > 0) {
            backupFolder = new File(backupFolderPath);
        } else {
            File rootFolder = new File(Environment.getExternalStorageDirectory() + "/" + BackupHelper.getMainFolderName());
            // File(File, String) joins the child onto the parent even with the leading slash. A
            // root of /storage/X and a child of "/Y" give /storage/X/Y.
            backupFolder = new File(rootFolder, "/" + BackupHelper.getBackupFolderName());
        }
        File[] backupFilesList = backupFolder.listFiles(
                (dir, name) -> name.toLowerCase().endsWith(BackupHelper.getBackupFileExtension())
        );
        if (backupFilesList != null) {
            return ContactSortHelper.sortBackupFilesByLastModifiedDescending(Arrays.asList(backupFilesList));
        } else {
            return null;
        }
    }

    /**
     * Same refresh steps as showAllBackupFiles, but it lists the given path instead of reading the
     * stored folder.
     */
    private void showAllBackupFilesFromChangedFolder(String path) {
        backupFiles = getAllBackupFilesFromChangedFolder(path);
        backupItemsRecyclerViewAdapter = new BackupItemsRecyclerViewAdapter(backupFiles, this);
        backupFilesRecyclerView.setAdapter(backupItemsRecyclerViewAdapter);
        backupItemsRecyclerViewAdapter.notifyDataSetChanged();
        showMessageRecyclerViewEmpty(backupFiles == null || backupFiles.size() <= 0);
    }

    /**
     * A null or empty path, or an unreadable folder, returns null. The caller then shows the
     * empty-list message.
     */
    @Nullable
    private List<File> getAllBackupFilesFromChangedFolder(String path) {
        if (path != null && path.length() > 0) {
            File backupFolder = new File(path);
            File[] backupFilesList = backupFolder.listFiles(
                    (dir, name) -> name.toLowerCase().endsWith(BackupHelper.getBackupFileExtension())
            );
            if (backupFilesList != null) {
                return ContactSortHelper.sortBackupFilesByLastModifiedDescending(Arrays.asList(backupFilesList));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Replaces the app's database file with the bytes of the chosen backup, copied to a temporary
     * file first and renamed over the database file once complete. The
     * database is closed first so no open connection keeps using the file while it is replaced.
     * Afterwards the in-process database stays closed, which is why success leads only to a dialog
     * whose button restarts the process.
     */
    private void restoreBackup(File selectedBackup) {
        AppDatabase.getDatabase().close();
        File newDbFile = new File(requireContext().getDatabasePath(DatabaseProvider.getDbName()).toURI());
        // The temporary file sits next to the database file, so the later rename stays within one
        // directory. A failed copy therefore never leaves a half-written database file.
        File tempDbFile = new File(newDbFile.getPath() + ".tmp");
        try {
            // Try-with-resources closes both streams before the rename, so the temporary file is
            // complete on disk when it replaces the database.
            try (InputStream inputStream = new FileInputStream(new File(selectedBackup.getAbsolutePath()));
                 OutputStream outputStream = new FileOutputStream(tempDbFile)) {
                // Copies in 1024-byte chunks and writes only len bytes each time. A 2500-byte
                // backup is written as 1024, 1024 and then 452 bytes, until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1)
                    outputStream.write(buffer, 0, len);

                outputStream.flush();
            }
            // renameTo reports failure by returning false rather than throwing. Turning that into
            // an IOException sends it through the same catch as a copy error.
            if (!tempDbFile.renameTo(newDbFile)) {
                throw new IOException("Could not replace database file");
            }

            // Reached only when every read, write, flush, close and rename succeeded. Any
            // IOException skips the dialog and shows the failure toast instead.
            showRestoreBackupSuccessDialog();

        } catch (IOException e) {
            // Removes any partial temporary file. The database file has not been touched if the
            // failure happened before the rename.
            tempDbFile.delete();
            showToast(getResources().getString(R.string.restore_backup_failure_title));
            e.printStackTrace();
        }
    }

    /**
     * On success the list is rebuilt by reading the stored folder again, so the deleted row
     * disappears. The broad catch also turns runtime exceptions from delete into the failure
     * toast.
     */
    private void removeBackup(File selectedBackup) {
        try {
            if (selectedBackup.delete()) {
                showAllBackupFiles();
                showToast(getResources().getString(R.string.remove_backup_success_title));
            } else {
                showToast(getResources().getString(R.string.remove_backup_failure_title));
            }
        } catch (Exception e) {
            showToast(getResources().getString(R.string.remove_backup_failure_title));
        }
    }

    /**
     * Restoring runs only from the positive button. The null listener on the negative button just
     * dismisses the dialog.
     */
    private void showRestoreConfirmationDialog(File selectedBackup) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.restore_backup_confirmation_dialog_title))
                .setMessage(getResources().getString(R.string.restore_backup_confirmation_dialog_message, selectedBackup.getName()))
                .setPositiveButton(getResources().getString(R.string.restore_backup_confirmation_dialog_positive_button_title), (dialog, which) -> restoreBackup(selectedBackup))
                .setNegativeButton(getResources().getString(R.string.restore_backup_confirmation_dialog_negative_button_title), null)
                .show();
    }

    /**
     * Deletion runs only after this confirmation. The file name is inserted into the message so
     * the user can see which backup will be removed.
     */
    private void showRemoveBackupFileConfirmationDialog(File selectedBackup) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.remove_backup_confirmation_dialog_title))
                .setMessage(getResources().getString(R.string.remove_backup_confirmation_dialog_message, selectedBackup.getName()))
                .setPositiveButton(getResources().getString(R.string.remove_backup_confirmation_dialog_positive_button_title), (dialog, which) -> removeBackup(selectedBackup))
                .setNegativeButton(getResources().getString(R.string.remove_backup_confirmation_dialog_negative_button_title), null)
                .show();
    }

    /**
     * requestCode is passed back to requestPermissions, so a retry lands in the same case of
     * onRequestPermissionsResult. The snackbar is indefinite and may outlive the fragment;
     * requestPermissions then throws, and the exception is only logged.
     */
    private void showStoragePermissionEducationalSnackbar(int requestCode) {
        // Anchored to the activity's content view rather than the fragment's view, so it still
        // shows when the fragment's layout is not visible.
        Snackbar.make(
                requireActivity().findViewById(android.R.id.content),
                R.string.read_write_external_storage_permission_educational_info,
                Snackbar.LENGTH_INDEFINITE
        ).setAction(
                R.string.read_write_external_storage_permission_educational_info_action_title,
                view -> {
                    try {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).show();
    }

    /**
     * A purely informational dialog with one OK button and no action attached.
     */
    private void showRestoreBackupInfoDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.restore_backup_info_title))
                .setMessage(getResources().getString(R.string.restore_backup_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Explains the backup folder location. It is opened by the info button next to the path label.
     */
    private void showRestoreBackupPathInfoDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.restore_backup_path_info_dialog_title))
                .setMessage(getResources().getString(R.string.restore_backup_path_info_dialog_message))
                .setPositiveButton(getResources().getString(R.string.dialog_ok_button_title), null)
                .show();
    }

    /**
     * Not cancelable, so back presses and outside taps cannot dismiss it. The restart button is
     * the only way out.
     */
    private void showRestoreBackupSuccessDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(getResources().getString(R.string.restore_backup_success_dialog_title))
                .setMessage(getResources().getString(R.string.restore_backup_success_dialog_message))
                .setPositiveButton(getResources().getString(R.string.restore_backup_success_dialog_positive_button_title),
                        (dialog, which) -> restartApp())
                .setCancelable(false)
                .show();
    }

    private void restartApp() {
        // The launch intent is built for MainActivity, and FLAG_ACTIVITY_NEW_TASK starts it as a
        // new task.
        Intent mStartActivity = new Intent(requireContext().getApplicationContext(), MainActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requireContext().startActivity(mStartActivity);
        // Exiting ends the current process, which holds the closed database, so the launch that
        // follows opens the database from the restored file in a fresh process.
        Runtime.getRuntime().exit(0);
    }

    /**
     * The authority is the package name plus ".provider" and must match a FileProvider declared
     * for the app. getUriForFile throws for files outside that provider's configured paths, and
     * the catch only logs the exception.
     */
    private void shareBackupFile(File backupFile) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A generic binary type, so any app that accepts arbitrary files can appear in the
            // chooser.
            shareIntent.setType("application/octet-stream");
            Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getApplicationContext().getPackageName() + ".provider", backupFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_backup_file_title)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every status message in this class goes through here, using the long duration.
     */
    private void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * A tap on a row never restores directly. It opens the confirmation dialog first.
     */
    @Override
    public void onBackupFileClick(File selectedBackup) {
        showRestoreConfirmationDialog(selectedBackup);
    }

    /**
     * The remove action likewise asks for confirmation before deleting the file.
     */
    @Override
    public void onRemoveBackupFileClick(File selectedBackup) {
        showRemoveBackupFileConfirmationDialog(selectedBackup);
    }

    /**
     * Sharing starts immediately, with no confirmation step.
     */
    @Override
    public void onShareBackupFileClick(File selectedBackup) {
        shareBackupFile(selectedBackup);
    }
}
