/*
 * Lists imported contacts, showing each one's name, its group title when it has a group, and a
 * photo loaded from its content URI, and passes a tapped row's contact and position to a listener.
 * The photo is decoded synchronously during binding: through MediaStore before Android P and
 * through ImageDecoder from P on. A placeholder background is used when there is no URI or
 * decoding fails. onCreateViewHolder stores the parent's context, which decoding needs for its
 * content resolver, and onBindViewHolder points the holder field at the bound row before the photo
 * helper uses it.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;

import java.io.IOException;
import java.util.List;

public class AssignImportedContactRecyclerViewAdapter extends
        RecyclerView.Adapter<AssignImportedContactRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "AssignImportedContactRecyclerViewAdapter";
    /**
     * Only read here; a null list shows no rows.
     */
    private final List<ImportedContact> importedContacts;
    private ViewHolder holder;
    private Context context;
    private final OnImportedContactListener onImportedContactsListener;

    public interface OnImportedContactListener {
        void onImportedContactClick(ImportedContact importedContact, int position);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AssignImportedContactRecyclerViewAdapter(List<ImportedContact> importedContacts, OnImportedContactListener onImportedContactsListener) {
        this.importedContacts = importedContacts;
        this.onImportedContactsListener = onImportedContactsListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final OnImportedContactListener onImportedContactsListener;
        public ImportedContact importedContact;
        public final MaterialTextView importedContactNameTextView;
        public final ImageView imageView;
        public final MaterialTextView contactGroupTextView;

        public ViewHolder(View itemView, OnImportedContactListener onImportedContactsListener) {
            super(itemView);

            this.onImportedContactsListener = onImportedContactsListener;
            itemView.setOnClickListener(this);

            importedContactNameTextView = itemView.findViewById(R.id.assign_imported_contact_name_TextView);
            imageView = itemView.findViewById(R.id.assign_imported_contact_imageImageView);
            contactGroupTextView = itemView.findViewById(R.id.assign_imported_contact_group_TextView);
        }

        @Override
        public void onClick(View v) {
            // Passes the bound contact with its current adapter position, which is NO_POSITION if
            // the holder is not bound.
            onImportedContactsListener.onImportedContactClick(getImportedContact(), getBindingAdapterPosition());
        }

        public ImportedContact getImportedContact() {
            return importedContact;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assign_imported_contact_item_view, parent, false);

        setContext(parent.getContext());
        holder = new ViewHolder(view, onImportedContactsListener);
        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ImportedContact currentImportedContact = importedContacts.get(position);
        holder = viewHolder;
        holder.importedContact = currentImportedContact;
        holder.importedContactNameTextView.setText(currentImportedContact.getName());

        // Without a group the group text is not set.
        if (currentImportedContact.getContactGroup() != null) {
            holder.contactGroupTextView.setText(currentImportedContact.getContactGroup().getTitle());
        }
        setImportedContactImageView(currentImportedContact.getPhotoUri());
    }

    /**
     * A null URI sets a null bitmap and the placeholder background. A URI that throws IOException
     * sets the placeholder, and the final setImageBitmap call still runs with the null bitmap, so
     * the placeholder stays. A readable URI sets the decoded bitmap.
     */
    private void setImportedContactImageView(String photoUri) {
        Bitmap bitmap = null;
        if (photoUri != null) {
            try {
                // ImageDecoder exists only from API 28, so older versions go through
                // MediaStore.Images.Media.getBitmap.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(photoUri));
                } else {
                    // The content resolver comes from the context stored in onCreateViewHolder.
                    ImageDecoder.Source source = ImageDecoder.createSource(getContext().getContentResolver(), Uri.parse(photoUri));
                    bitmap = ImageDecoder.decodeBitmap(source);
                }
            } catch (IOException e) {
                holder.imageView.setImageBitmap(null);
                holder.imageView.setBackgroundResource(R.drawable.ic_baseline_account_circle_24);
            }
            // Runs after both the success and the failure path; after a failure the bitmap is
            // still null.
            holder.imageView.setImageBitmap(bitmap);
        } else {
            holder.imageView.setImageBitmap(null);
            holder.imageView.setBackgroundResource(R.drawable.ic_baseline_account_circle_24);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if (importedContacts != null) {
            return importedContacts.size();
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
}
