/*
 * Shows contact history entries in a RecyclerView, one card per log with the contact's name, the
 * log's date and time, its note when present, and the contact's picture or a default image. Cards
 * are built from a fixed list, and clicks are passed to the listener as the card's adapter
 * position. The adapter keeps the last created or bound holder in a field, and the image helpers
 * write to that holder, so they only work right when called during a bind.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import contact.reminder.R;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.log.ContactLogViewModel;

import java.util.List;

public class ContactHistoryRecyclerViewAdapter extends RecyclerView.Adapter<ContactHistoryRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "ContactHistoryRecyclerViewAdapter";
    private final OnContactLogListener onContactListener;

    private final List<ContactLogViewModel> contactLogs;
    /**
     * Holder the image helpers write to; reassigned on each create and bind, so it refers to the
     * card currently being filled.
     */
    private ViewHolder holder;
    /**
     * Taken from the parent on each onCreateViewHolder; null until the first card is created.
     */
    private Context context;

    public ContactHistoryRecyclerViewAdapter(List<ContactLogViewModel> contactLogs, OnContactLogListener onContactListener) {
        this.contactLogs = contactLogs;
        this.onContactListener = onContactListener;
    }

    @Override
    public ContactHistoryRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_history_item_card_view, viewGroup, false);
        setContext(viewGroup.getContext());
        holder = new ViewHolder(view, onContactListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ContactHistoryRecyclerViewAdapter.ViewHolder viewHolder, int position) {

        // Bind into the holder being shown, which may be a recycled one
        holder = viewHolder;

        ContactLogViewModel contactLogViewModel = contactLogs.get(position);

        // Date and time text joined by one space, date first.
        String datetimeOfLog = String.format("%s %s", contactLogViewModel.getLog().getDateFriendlyUserText(), contactLogViewModel.getLog().getTimeFriendlyUserText());
        String logNote = contactLogViewModel.getLog().getNote();

        holder.contactLogViewModel = contactLogViewModel;
        holder.contactNameTextView.setText(contactLogViewModel.getContact().getName());

        holder.datetimeTextView.setText(datetimeOfLog);
        holder.contactNoteTextView.setText(logNote);
        // The note view is made visible only for a note that is non-null and non-empty, and hidden otherwise.
        if (logNote != null && logNote.length() > 0) {
            holder.showNote();
        } else {
            holder.contactNoteTextView.setVisibility(View.GONE);
        }

        // Runs after holder was set to the card being bound, since setImageView writes to that
        // field.
        setImageView(contactLogViewModel.getContact().getImage());

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (contactLogs != null) {
            return contactLogs.size();
        }
        return 0;
    }

    public interface OnContactLogListener {
        void onContactLogClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final OnContactLogListener onContactListener;
        public final TextView contactNameTextView;
        public final TextView datetimeTextView;
        public final TextView contactNoteTextView;
        final ShapeableImageView imageView;
        /**
         * Drawable the layout gives the image view, captured at creation so a contact without a
         * picture can get it back after the view has shown a bitmap.
         */
        final Drawable defaultImage;
        /**
         * Tint mode from the layout, restored together with the default image because bitmaps are
         * shown with the tint mode cleared.
         */
        final PorterDuff.Mode defaultImageTintMode;
        public ContactLogViewModel contactLogViewModel;

        public ViewHolder(View view, OnContactLogListener onContactListener) {
            super(view);
            this.onContactListener = onContactListener;
            view.setOnClickListener(this);
            contactNameTextView = view.findViewById(R.id.contact_history_item_details_contact_nameTextView);
            datetimeTextView = view.findViewById(R.id.contact_history_log_item_datetime_TextView);
            contactNoteTextView = view.findViewById(R.id.contact_history_log_item_note_TextView);
            imageView = view.findViewById(R.id.contact_item_initials_imageImageView);
            defaultImage = imageView.getDrawable();
            defaultImageTintMode = imageView.getImageTintMode();
        }

        @Override
        public void onClick(View v) {
            onContactListener.onContactLogClick(getBindingAdapterPosition());
        }

        public void showNote() {
            contactNoteTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decodes the stored string with Converters.StringToBitMap and shows the result on the current
     * holder.
     */
    private void setImageView(String image) {
        // A null image restores the view's original picture.
        if (image != null) {
            Bitmap bitmap = Converters.StringToBitMap(image);
            setHeaderImageView(bitmap);
        } else {
            holder.imageView.setImageDrawable(holder.defaultImage);
            holder.imageView.setImageTintMode(holder.defaultImageTintMode);
        }
    }

    private void setHeaderImageView(Bitmap bitmap) {
        // Clearing the tint mode keeps a tint set on the view from altering the photo's own
        // colours.
        holder.imageView.setImageBitmap(bitmap);
        holder.imageView.setImageTintMode(null);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
