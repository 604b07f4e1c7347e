/*
 * Lists backup files with their name and last-modified date and time, and sends three actions per
 * row to a listener: tapping the row, the remove button and the share button, each passing the
 * file bound to that row. The time part uses a pattern read from the app's time format setting
 * when the adapter is built.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.MainActivity;
import contact.reminder.R;
import contact.reminder.converters.Converters;
import contact.reminder.ui.settings.additional.datetime.TimeFormatHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BackupItemsRecyclerViewAdapter extends RecyclerView.Adapter<BackupItemsRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "BackupItemsRecyclerViewAdapter";
    private final List<File> backupFiles;
    private ViewHolder holder;
    private Context context;
    private final OnBackupFileListener onBackupFileListener;
    /**
     * Built once from the current time format pattern, so a changed setting shows only in a new
     * adapter.
     */
    public final SimpleDateFormat formatter;

    public interface OnBackupFileListener {
        void onBackupFileClick(File backupFile);
        void onRemoveBackupFileClick(File backupFile);
        void onShareBackupFileClick(File backupFile);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public BackupItemsRecyclerViewAdapter(List<File> backupFiles, OnBackupFileListener onBackupFileListener) {
        this.backupFiles = backupFiles;
        this.onBackupFileListener = onBackupFileListener;

        // MainActivity.getMainActivity supplies the context for the time format helper.
        String DATE_TIME_PATTERN = TimeFormatHelper.getInstance(MainActivity.getMainActivity()).getTimeFormatPattern();
        formatter = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_item_view, parent, false);
        setContext(parent.getContext());
        holder = new ViewHolder(view, onBackupFileListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        File currentFile = backupFiles.get(position);
        viewHolder.backupFile = currentFile;
        // A null entry leaves the row's texts unset.
        if (viewHolder.backupFile != null) {
            viewHolder.backupFileNameTextView.setText(currentFile.getName());
            // lastModified is 0 when the file does not exist or can't be read, so such a row shows
            // the epoch date.
            Date date = new Date(currentFile.lastModified());
            // The text is Converters.formatDate for the date, a space, then the formatter's output
            // for the same instant.
            viewHolder.backupFileLastModifiedTextView.setText(String.format("%s %s", Converters.formatDate(date), formatter.format(date.getTime())));
        }
    }

    @Override
    public int getItemCount() {
        if (backupFiles != null) {
            return backupFiles.size();
        }
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public File backupFile;
        final OnBackupFileListener onBackupFileListener;
        public final MaterialTextView backupFileNameTextView;
        public final MaterialTextView backupFileLastModifiedTextView;
        public final MaterialButton removeButton;
        public final MaterialButton shareButton;

        public ViewHolder(View itemView, OnBackupFileListener onBackupFileListener) {
            super(itemView);
            this.onBackupFileListener = onBackupFileListener;
            itemView.setOnClickListener(this);
            backupFileNameTextView = itemView.findViewById(R.id.backup_item_name_TextView);
            backupFileLastModifiedTextView  = itemView.findViewById(R.id.backup_item_last_modified_TextView);
            removeButton = itemView.findViewById(R.id.backup_item_remove_button);
            // The buttons read the bound file at tap time, so after a rebind they act on the new
            // file.
            removeButton.setOnClickListener(view -> {
                onBackupFileListener.onRemoveBackupFileClick(getBackupFile());
            });

            shareButton = itemView.findViewById(R.id.backup_item_share_button);
            shareButton.setOnClickListener(view -> {
                onBackupFileListener.onShareBackupFileClick(getBackupFile());
            });
        }

        @Override
        public void onClick(View v) {
            onBackupFileListener.onBackupFileClick(getBackupFile());
        }

        public File getBackupFile() {
            return backupFile;
        }
    }
}
