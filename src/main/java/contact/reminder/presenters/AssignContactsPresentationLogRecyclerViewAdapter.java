/*
 * Shows saved contacts in a list, each row with the contact's name, photo and the title of its
 * contact group, and reports a row tap to a listener with the contact and its position. Binding
 * finds the group by scanning the group list for the contact's group id and decodes the photo from
 * its stored string. The holder field is reassigned on each bind, so the helper methods draw into
 * the row being bound.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;

import java.util.List;

public class AssignContactsPresentationLogRecyclerViewAdapter extends RecyclerView.Adapter<AssignContactsPresentationLogRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "AssignContactsPresentationLogRecyclerViewAdapter";
    private final List<Contact> contacts;
    /**
     * Searched from start to end on every bind, so it must not be null once rows are bound.
     */
    private final List<ContactGroup> contactGroups;
    private Context context;
    private ViewHolder holder;
    private final OnContactListener onContactListener;

    public interface OnContactListener {
        void onContactClick(Contact contact, int position);
    }

    public AssignContactsPresentationLogRecyclerViewAdapter(List<Contact> contacts, List<ContactGroup> contactGroups, OnContactListener onContactListener) {
        this.contacts = contacts;
        this.contactGroups = contactGroups;
        this.onContactListener = onContactListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assign_contact_presentation_log_item_view, parent, false);
        // Stored here for getContext; binding itself does not read it.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onContactListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Contact currentContact = contacts.get(position);
        holder = viewHolder;
        holder.contact = currentContact;
        holder.importedContactNameTextView.setText(currentContact.getName());
        setContactGroup(currentContact);
        setImageView(currentContact.getImage());
    }

    /**
     * When no group matches, the text keeps whatever it held. When several match, the last one in
     * the list wins.
     */
    private void setContactGroup(Contact currentContact) {
        for (ContactGroup contactGroup : contactGroups) {
            if (currentContact.getContactGroupId() == contactGroup.getId()) {
                holder.contactGroupTextView.setText(String.valueOf(contactGroup.getTitle()));
            }
        }
    }

    private void setImageView(String image) {
        // A contact without an image string leaves the image view as it was.
        if (image != null) {
            Bitmap bitmap = Converters.StringToBitMap(image);
            setHeaderImageView(bitmap);
        }
    }

    private void setHeaderImageView(Bitmap bitmap) {
        holder.imageView.setImageBitmap(bitmap);
        holder.imageView.setImageTintMode(null);
    }

    @Override
    public int getItemCount() {
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each position is its own view type, so recycled holders return only to their own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public Contact contact;
        final OnContactListener onContactListener;
        public final MaterialTextView importedContactNameTextView;
        public final ImageView imageView;
        public final MaterialTextView contactGroupTextView;

        public ViewHolder(View view, OnContactListener onContactListener) {
            super(view);
            this.onContactListener = onContactListener;
            view.setOnClickListener(this);
            importedContactNameTextView = view.findViewById(R.id.assign_imported_contact_name_TextView);
            imageView = view.findViewById(R.id.assign_imported_contact_imageImageView);
            contactGroupTextView = view.findViewById(R.id.assign_imported_contact_group_TextView);
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition gives the row's current position in this adapter, or
            // RecyclerView.NO_POSITION when the holder is not bound.
            onContactListener.onContactClick(getContact(), getBindingAdapterPosition());
        }

        public Contact getContact() {
            return contact;
        }
    }
}
