/*
 * Adapts a list of presentation view models to rows showing the presentation's name, its date with
 * time, and its note. Each bind stores the row's model in its holder, and a row tap hands that
 * model, not a position, to the OnPresentationListener. The parent's context is saved in
 * onCreateViewHolder and exposed through getContext.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.util.List;

public class ContactPresentationsRecyclerViewAdapter extends RecyclerView.Adapter<ContactPresentationsRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "ContactPresentationsRecyclerViewAdapter";
    private final List<PresentationContactViewModel> presentationContactViewModelList;
    private final OnPresentationListener onPresentationListener;
    private Context context;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder replaces it.
     */
    private ViewHolder holder;

    public ContactPresentationsRecyclerViewAdapter(List<PresentationContactViewModel> presentationContactViewModelList, OnPresentationListener onPresentationListener) {
        this.presentationContactViewModelList = presentationContactViewModelList;
        this.onPresentationListener = onPresentationListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_presentation_item_view, parent, false);
        setContext(parent.getContext());
        holder = new ViewHolder(view, onPresentationListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        PresentationContactViewModel presentationContactViewModel = presentationContactViewModelList.get(position);
        // Date text and time text of the presentation, joined by one space.
        String datetimeTextViewContent = String.format("%s %s", presentationContactViewModel.getPresentation().getDateFriendlyUserText(), presentationContactViewModel.getPresentation().getTimeFriendlyUserText());
        // Stored so onClick reports the model last bound to this holder; a holder tapped before
        // any bind would report null.
        viewHolder.presentationContactViewModel = presentationContactViewModel;
        viewHolder.presentationNameTextView.setText(presentationContactViewModel.getPresentation().getName());
        viewHolder.presentationDatetimeTextView.setText(datetimeTextViewContent);
        viewHolder.presentationNoteTextView.setText(presentationContactViewModel.getPresentation().getNote());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty one.
        if (presentationContactViewModelList != null) {
            return presentationContactViewModelList.size();
        } else {
            return 0;
        }
    }

    public interface OnPresentationListener {
        void onPresentationClick(PresentationContactViewModel presentationContactViewModel);
    }

    /**
     * Static, unlike the holders of the other adapters, because it needs nothing from the adapter;
     * everything a click reports is held on the holder itself.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final MaterialTextView presentationNameTextView;
        public final MaterialTextView presentationDatetimeTextView;
        public final MaterialTextView presentationNoteTextView;
        final OnPresentationListener onPresentationListener;
        /**
         * Public and mutable; onBindViewHolder sets it on every bind.
         */
        public PresentationContactViewModel presentationContactViewModel;

        public ViewHolder(@NonNull View itemView, OnPresentationListener onPresentationListener) {
            super(itemView);
            this.onPresentationListener = onPresentationListener;
            itemView.setOnClickListener(this);
            presentationNameTextView = itemView.findViewById(R.id.presentation_name_TextView);
            presentationDatetimeTextView = itemView.findViewById(R.id.presentation_item_datetime_TextView);
            presentationNoteTextView = itemView.findViewById(R.id.presentation_item_note_TextView);

        }

        @Override
        public void onClick(View v) {
            // Reports the stored model, so the listener receives the item without relying on the
            // adapter position.
            onPresentationListener.onPresentationClick(getPresentationContactViewModel());
        }

        public PresentationContactViewModel getPresentationContactViewModel() {
            return presentationContactViewModel;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so recycled holders are only reused at the
        // position they were created for.
        return position;
    }
}
