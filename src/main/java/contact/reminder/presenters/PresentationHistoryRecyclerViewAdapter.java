/*
 * Binds a list of PresentationLogViewModel rows to a RecyclerView, showing each log's presentation
 * name, date and time, and optional note. The list and click listener are fixed in the
 * constructor. onCreateViewHolder inflates a card and wires the listener into a new ViewHolder.
 * onBindViewHolder fills the views and stores the bound view model on the holder. A row click
 * hands that stored view model back through OnPresentationLogListener.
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

public class PresentationHistoryRecyclerViewAdapter extends RecyclerView.Adapter<PresentationHistoryRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = PresentationHistoryRecyclerViewAdapter.class.getSimpleName();

    private final List<PresentationLogViewModel> presentationLogViewModelList;

    /**
     * Refers to the most recently created ViewHolder; each onCreateViewHolder call overwrites it.
     */
    private ViewHolder holder;

    private final OnPresentationLogListener onPresentationLogListener;

    public PresentationHistoryRecyclerViewAdapter(List<PresentationLogViewModel> items, OnPresentationLogListener listener) {
        presentationLogViewModelList = items;
        onPresentationLogListener = listener;
    }

    // Inflate the layout to come up with the framework for the relevant row
    @Override
    public PresentationHistoryRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View presentationLogItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presentation_history_item_card_view, parent, false);

        // The adapter's context is replaced by the parent's context each time a row is created, so
        // getContext returns null until the first row exists.
        setContext(parent.getContext());

        holder = new PresentationHistoryRecyclerViewAdapter.ViewHolder(presentationLogItemView, onPresentationLogListener);

        return holder;
    }

    // Called to bind values from the PresentationLogViewModel to its associated row in the RecyclerView by the associated ViewHolder.
    @Override
    public void onBindViewHolder(PresentationHistoryRecyclerViewAdapter.ViewHolder holder, int position) {
        PresentationLogViewModel presentationLogViewModel    = presentationLogViewModelList.get(position);
        // Joins the log's date text and time text with one space, e.g. date text "Mon 3" and time
        // text "10:00" give "Mon 3 10:00".
        String                   logDatetimeFriendlyUserText = presentationLogViewModel.getPresentationLog().getDateFriendlyUserText() + " " + presentationLogViewModel.getPresentationLog().getTimeFriendlyUserText();
        String                   logNote                     = presentationLogViewModel.getPresentationLog().getNote();

        // Storing the view model on the holder lets onClick report the row last bound to this
        // holder.
        holder.presentationLogViewModel       = presentationLogViewModel;
        holder.presentationNameTextView.setText(presentationLogViewModel.getPresentation().getName());
        holder.presentationDatetimeTextView   .setText(logDatetimeFriendlyUserText);
        holder.presentationNoteTextView.setText(logNote);

        // The note view is made visible only when the note is non-null and non-empty, and hidden otherwise.
        if (logNote != null && logNote.length() > 0) {
            holder.showNote();
        } else {
            // The note view is hidden explicitly because a holder bound again may still be visible
            // from its earlier bind.
            holder.presentationNoteTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and onBindViewHolder never indexes
        // into it.
        if (presentationLogViewModelList != null) {
            return presentationLogViewModelList.size();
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
         * Set in onBindViewHolder; it stays null until the holder's first bind, and onClick passes
         * whatever it holds at that moment.
         */
        public PresentationLogViewModel presentationLogViewModel;

        final OnPresentationLogListener onPresentationLogListener;

        public ViewHolder(View view, OnPresentationLogListener onPresentationLogListener) {
            super(view);

            this.onPresentationLogListener = onPresentationLogListener;

            // The whole row view is clickable and routes clicks to onClick below.
            view.setOnClickListener(this);

            presentationNameTextView           = view.findViewById(R.id.presentation_history_item_details_presentation_nameTextView);
            presentationDatetimeTextView       = view.findViewById(R.id.presentation_history_log_item_datetime_TextView);
            presentationNoteTextView           = view.findViewById(R.id.presentation_history_log_item_note_TextView);

        }

        @Override
        public void onClick(View v) {
            onPresentationLogListener.onPresentationLogClick(getPresentationLogViewModel());
        }

        public void showNote() {
            presentationNoteTextView.setVisibility(View.VISIBLE);
        }

        public PresentationLogViewModel getPresentationLogViewModel() {
            return presentationLogViewModel;
        }
    }

    private Context context;

    public Context getContext() {	return context; }

    public void setContext(Context context) 	{ this.context = context; }

    // a distinct view type per position keeps rows from reusing views of other positions
    @Override
    public int getItemViewType(int position) {
        // Because viewType equals position, onCreateViewHolder receives the position as its
        // viewType argument, which it does not use.
        return position;
    }

    /**
     * Callback supplied by the adapter's creator; it receives the view model of the tapped row.
     */
    public interface OnPresentationLogListener {
        void onPresentationLogClick(PresentationLogViewModel presentationLogViewModel);
    }
}
