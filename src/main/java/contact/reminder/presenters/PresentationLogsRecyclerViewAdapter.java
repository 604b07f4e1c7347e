/*
 * Binds a list of PresentationLogViewModel rows to a RecyclerView, showing the presentation name,
 * the log's date and time, and its note. The constructor fixes the list and click listener.
 * onCreateViewHolder inflates each row and attaches the listener. onBindViewHolder fills the text
 * views and stores the bound view model on the holder, so that a row click can pass it back
 * through OnPresentationLogListener.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.entities.log.presentation.PresentationLogViewModel;

import java.util.List;

public class PresentationLogsRecyclerViewAdapter extends RecyclerView.Adapter<PresentationLogsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = PresentationLogsRecyclerViewAdapter.class.getSimpleName();

    private final List<PresentationLogViewModel> presentationLogs;

    /**
     * Holds the last holder created; every onCreateViewHolder call overwrites it.
     */
    private ViewHolder holder;

    private final OnPresentationLogListener onPresentationLogListener;

    public PresentationLogsRecyclerViewAdapter(List<PresentationLogViewModel> items, OnPresentationLogListener listener) {
        presentationLogs = items;
        onPresentationLogListener = listener;
    }

    // Inflate the layout to come up with the framework for the relevant row
    @Override
    public PresentationLogsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View presentationLogItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presentation_log_item_view, parent, false);

        // The context comes from the parent at row creation, so getContext returns null until a
        // row has been created.
        setContext(parent.getContext());

        holder = new PresentationLogsRecyclerViewAdapter.ViewHolder(presentationLogItemView, onPresentationLogListener);

        return holder;
    }

    // Called to bind values from the PresentationLogViewModel to its associated row in the RecyclerView by the associated ViewHolder.
    @Override
    public void onBindViewHolder(PresentationLogsRecyclerViewAdapter.ViewHolder holder, int position) {
        PresentationLogViewModel presentationLogViewModel    = presentationLogs.get(position);

        // Date text and time text are joined by one space, e.g. "Mon 3" and "10:00" give "Mon 3
        // 10:00".
        String                   logDatetimeFriendlyUserText = presentationLogViewModel.getPresentationLog().getDateFriendlyUserText() + " " + presentationLogViewModel.getPresentationLog().getTimeFriendlyUserText();

        // The holder keeps the bound view model so onClick can report which log was tapped.
        holder.presentationLog                 = presentationLogViewModel;

        holder.presentationNameTextView.setText(presentationLogViewModel.getPresentation().getName());
        holder.presentationDatetimeTextView   .setText(logDatetimeFriendlyUserText);

        // The note is set as it is, and its visibility is left as the layout defines it; nothing
        // here hides an empty note.
        holder.presentationNoteTextView       .setText(presentationLogViewModel.getPresentationLog().getNote());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to index into it.
        if (presentationLogs != null) {
            return presentationLogs.size();
        } else {
            return 0;
        }
    }

    // Holds the views of one presentation log row
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final MaterialTextView           presentationNameTextView;
        public final MaterialTextView           presentationDatetimeTextView;
        public final MaterialTextView           presentationNoteTextView;

        /**
         * Filled in onBindViewHolder; it stays null until the holder's first bind.
         */
        public PresentationLogViewModel presentationLog;

        final OnPresentationLogListener onPresentationLogListener;

        public ViewHolder(View view, OnPresentationLogListener onPresentationLogListener) {
            super(view);

            this.onPresentationLogListener = onPresentationLogListener;

            // The whole row view is clickable and routes clicks to onClick below.
            view.setOnClickListener(this);

            presentationNameTextView           = view.findViewById(R.id.presentation_name_TextView);
            presentationDatetimeTextView    = view.findViewById(R.id.presentation_log_item_datetime_TextView);
            presentationNoteTextView           = view.findViewById(R.id.presentation_log_item_note_TextView);

        }

        @Override
        public void onClick(View v) {
            onPresentationLogListener.onPresentationLogClick(getPresentationLog());
        }

        public PresentationLogViewModel getPresentationLog() {
            return presentationLog;
        }

    }

    private Context context;

    public Context getContext() {	return context; }

    public void setContext(Context context) 	{ this.context = context; }

    // a distinct view type per position keeps rows from reusing views of other positions
    @Override
    public int getItemViewType(int position) {
        // Because viewType equals position, onCreateViewHolder receives the position as its
        // viewType argument, which it ignores.
        return position;
    }

    /**
     * Callback supplied by the adapter's creator; it receives the view model of the tapped row.
     */
    public interface OnPresentationLogListener {
        void onPresentationLogClick(PresentationLogViewModel presentationLog);
    }
}
