/*
 * Lists presentation contacts with a checkbox each, letting the user pick some of them while a
 * listener limits how many may be checked. Each row holds its contact. Tapping the row or the box
 * flips the contact's checked flag, writes it back into the shared list and reports the change to
 * the listener, which also answers canCheckItem before any new check. Contacts already linked show
 * greyed with a label and can't be toggled. getCheckedItemsCount counts the flags over the whole
 * list, so it includes picks on rows that are off screen.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.presentation.PresentationContact;

import java.util.List;

public class AddPresentationContactsRecyclerViewAdapter extends RecyclerView.Adapter<AddPresentationContactsRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "AddPresentationContactsRecyclerViewAdapter";
    /**
     * The list is shared with the caller. Checkbox taps change its elements' checked flags in
     * place, and getCheckedItemsCount then reads those flags.
     */
    private final List<PresentationContact> contactList;
    /**
     * Set to the holder being created or bound. setImageView and setHeaderImageView read it, so
     * they must run right after onBindViewHolder assigns it.
     */
    private ViewHolder holder;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, and used in
     * onBindViewHolder to look up the disabled colour.
     */
    private Context context;
    private final OnContactListener onContactListener;

    /**
     * Implemented by the caller. canCheckItem is asked only before a box goes from unchecked to
     * checked, and onCheckedChanged gets the contact and its new state after each accepted toggle.
     */
    public interface OnContactListener {
        boolean canCheckItem();

        void onCheckedChanged(PresentationContact item, boolean isChecked);
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public AddPresentationContactsRecyclerViewAdapter(List<PresentationContact> contactList, OnContactListener onContactListener) {
        this.contactList = contactList;
        this.onContactListener = onContactListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final OnContactListener onContactListener;
        /**
         * Set on each bind; every click handler reads the contact from here.
         */
        public PresentationContact contact;
        public final MaterialTextView presentationContactNameTextView;
        public final MaterialTextView alreadyLinkedTextView;
        public final MaterialTextView alreadyLinkedButNotVisiblePremiumTextView;
        public final ImageView imageView;
        public final MaterialCheckBox checkBox;

        public ViewHolder(View itemView, OnContactListener onContactListener) {
            super(itemView);

            this.onContactListener = onContactListener;
            itemView.setOnClickListener(this);
            presentationContactNameTextView = itemView.findViewById(R.id.presentation_contact_name_TextView);
            alreadyLinkedTextView = itemView.findViewById(R.id.presentation_contact_already_linked_TextView);
            alreadyLinkedButNotVisiblePremiumTextView = itemView.findViewById(R.id.presentation_contact_already_is_not_visible_premium_TextView);
            imageView = itemView.findViewById(R.id.presentation_contact_imageImageView);
            checkBox = itemView.findViewById(R.id.presentation_contact_checkBox);

            // Row taps and checkbox taps need separate handlers: the checkbox has already toggled
            // itself when its listener fires, while a row tap leaves the box unchanged.
            checkBox.setOnClickListener(v -> {
                checkCanCheckBoxByClickOnCheckbox();
            });
        }

        @Override
        public void onClick(View v) {
            checkCanCheckBoxByClickOnItem();
        }

        public PresentationContact getContact() {
            return contact;
        }

        // can check or uncheck if !is already linked and can check/uncheck (count)
        private void checkCanCheckBoxByClickOnItem() {
            // Both branches work out the new state from the box before it is flipped, so the
            // listener's value and the box end up the same. Example: box checked, row tapped: the
            // contact becomes unchecked, the listener gets false and the box is cleared. Box
            // unchecked and canCheckItem false: nothing changes.
            if (!getContact().isAlreadyLinked()) {
                if (checkBox.isChecked()) {
                    contact.setChecked(!checkBox.isChecked());
                    // indexOf matches by equals, so the contact must still be in the list; the
                    // same object is written back into its own slot.
                    contactList.set(contactList.indexOf(getContact()), contact);
                    onContactListener.onCheckedChanged(getContact(), !checkBox.isChecked());
                    checkBox.setChecked(!checkBox.isChecked());
                } else if (canCheckItem()) {
                    contact.setChecked(!checkBox.isChecked());
                    contactList.set(contactList.indexOf(getContact()), contact);
                    onContactListener.onCheckedChanged(getContact(), !checkBox.isChecked());
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        }

        // can check or uncheck if !is already linked and can check/uncheck (count)
        private void checkCanCheckBoxByClickOnCheckbox() {
            if (!getContact().isAlreadyLinked()) {
                // isChecked already holds the state after the tap. Unchecking is accepted as is.
                // Checking is kept only if the listener allows it; otherwise the box is set back
                // to unchecked and the listener is not called.
                if (!checkBox.isChecked()) {
                    contact.setChecked(false);
                    contactList.set(contactList.indexOf(getContact()), contact);
                    checkBox.setChecked(false);
                    onContactListener.onCheckedChanged(getContact(), false);
                } else if (canCheckItem()) {
                    contact.setChecked(true);
                    contactList.set(contactList.indexOf(getContact()), contact);
                    checkBox.setChecked(true);
                    onContactListener.onCheckedChanged(getContact(), true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }

        private boolean canCheckItem() {
            return onContactListener.canCheckItem();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_presentation_contact_item_view, parent, false);

        setContext(parent.getContext());
        holder = new ViewHolder(view, onContactListener);
        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        PresentationContact currentContact = contactList.get(position);
        // The shared holder field is pointed at this holder first, so that setImageView, called at
        // the end, draws into this row.
        holder = viewHolder;
        holder.contact = currentContact;
        holder.presentationContactNameTextView.setText(String.valueOf(currentContact.name));

        // Linked rows are greyed and their checkbox disabled. The premium label is shown only when
        // the contact is also not visible. Their checked flag is not copied to the box.
        if (currentContact.isAlreadyLinked()) {
            holder.presentationContactNameTextView.setTextColor(context.getResources().getColor(R.color.disable_color));
            holder.checkBox.setEnabled(false);
            holder.alreadyLinkedTextView.setVisibility(View.VISIBLE);
            if (!currentContact.isVisible()) {
                holder.alreadyLinkedButNotVisiblePremiumTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // For selectable rows the box mirrors the stored flag, so a rebound row shows what was
            // picked earlier.
            holder.checkBox.setChecked(currentContact.isChecked());
        }
        // Nothing is drawn when the contact has no image string.
        setImageView(currentContact.getImage());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if (contactList != null) {
            return contactList.size();
        }
        return 0;
    }

    /**
     * Walks the whole list rather than the bound rows, so it counts contacts scrolled off screen;
     * a null list gives 0. Example: three contacts with two flagged as checked return 2.
     */
    public int getCheckedItemsCount() {
        int count = 0;
        if (contactList != null) {
            for (PresentationContact presentationContact : contactList) {
                if (presentationContact.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    private void setImageView(String image) {
        if (image != null) {
            // The stored image string is turned into a bitmap by Converters.StringToBitMap.
            Bitmap bitmap = Converters.StringToBitMap(image);
            setHeaderImageView(bitmap);
        }
    }

    private void setHeaderImageView(Bitmap bitmap) {
        holder.imageView.setImageBitmap(bitmap);
        holder.imageView.setImageTintMode(null);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled holder is handed back only to the same
        // position.
        return position;
    }
}
