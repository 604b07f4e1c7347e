/*
 * Shows a list of ImportedContact items, each row with a name, a photo read from a content URI and
 * a checkbox, and keeps each item's checked flag in step with its checkbox. Binding greys out and
 * disables rows whose contact is already linked, and adds a second label when that contact is also
 * not visible. Toggles go through the listener: canCheckItem decides whether an unchecked box may
 * become checked, onCheckedChanged reports each accepted change, and tapping a row that is linked
 * but not visible asks the listener for a dialog. The context used for colors and image decoding
 * is stored in onCreateViewHolder, so binding relies on a holder having been created first.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;

import java.io.IOException;
import java.util.List;

public class ImportedContactRecyclerViewAdapter extends RecyclerView.Adapter<ImportedContactRecyclerViewAdapter.ViewHolder>{

    private static final String TAG = ImportedContactRecyclerViewAdapter.class.getSimpleName();
    private Context context;
    /**
     * The list comes from the caller and is not copied; toggles write items back into it by index,
     * and getCheckedItemsCount reads the same objects.
     */
    private final List<ImportedContact> importedContacts;
    private final OnImportedContactListener onImportedContactsListener;
    private ImportedContactRecyclerViewAdapter.ViewHolder holder;

    /**
     * Callbacks the host implements: canCheckItem only gates turning a box on, onCheckedChanged
     * gets the contact and its new state, and the dialog callback runs when a linked row that is
     * not visible is tapped.
     */
    public interface OnImportedContactListener {
        boolean canCheckItem();
        void onCheckedChanged(ImportedContact importedContact, boolean isChecked);
        void showContactIsAlreadyLinkedButNotVisibleDialog(ImportedContact importedContact);
    }

    public ImportedContactRecyclerViewAdapter(List<ImportedContact> contactList, OnImportedContactListener onImportedContactsListener) {
        this.importedContacts = contactList;
        this.onImportedContactsListener = onImportedContactsListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imported_contact_item_view, parent, false);
        // Stores the parent's context, which onBindViewHolder needs for the disabled color and
        // setImportedContactImageView needs for the content resolver.
        setContext(parent.getContext());
        holder = new ImportedContactRecyclerViewAdapter.ViewHolder(view, onImportedContactsListener);
        return holder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(ImportedContactRecyclerViewAdapter.ViewHolder holder, int position) {
        ImportedContact importedContact = importedContacts.get(position);
        holder.importedContact = importedContact;
        holder.importedContactNameTextView.setText(importedContact.getName());
        // A linked contact cannot be toggled: its name is recoloured, the box disabled and the
        // linked label shown, and its checked flag is not applied to the box.
        if(importedContact.isAlreadyLinked()) {
            holder.importedContactNameTextView.setTextColor(context.getResources().getColor(R.color.disable_color));
            holder.checkBox.setEnabled(false);
            holder.alreadyLinkedTextView.setVisibility(View.VISIBLE);
            if(!importedContact.isVisible()){
                holder.alreadyLinkedButNotVisiblePremiumTextView.setVisibility(View.VISIBLE);
            }
        }else {
            // For an unlinked contact the box mirrors the model flag, so a row that scrolls back
            // into view shows the state set by earlier toggles.
            holder.checkBox.setChecked(importedContact.isChecked());
        }
        setImportedContactImageView(holder, importedContact.getPhotoUri());
    }

    /**
     * Decodes the photo from its content URI, using MediaStore.Images.Media.getBitmap below
     * Android P (API 28) and ImageDecoder from P on; a null URI clears the image and shows the
     * default account icon as the background.
     */
    private void setImportedContactImageView(ImportedContactRecyclerViewAdapter.ViewHolder holder, String imageUri){
        Bitmap bitmap = null;
        if(imageUri != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), Uri.parse(imageUri));
                } else {
                    ImageDecoder.Source source = ImageDecoder.createSource(getContext().getContentResolver(), Uri.parse(imageUri));
                    bitmap = ImageDecoder.decodeBitmap(source);
                }
            } catch (IOException e) {
                holder.imageView.setImageBitmap(null);
                holder.imageView.setBackgroundResource(R.drawable.ic_baseline_account_circle_24);
            }
            holder.imageView.setImageBitmap(bitmap);
        }else{
            holder.imageView.setImageBitmap(null);
            holder.imageView.setBackgroundResource(R.drawable.ic_baseline_account_circle_24);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows.
        if(importedContacts != null){
            return importedContacts.size();
        }else{
            return 0;
        }
    }

    /**
     * Walks the whole list and counts items whose checked flag is set; a null or empty list gives
     * 0.
     */
    public int getCheckedItemsCount(){
        int i = 0;
        if(importedContacts != null){
            for(ImportedContact importedContact : importedContacts){
                if(importedContact.isChecked()){
                    i++;
                }
            }
        }
        return i;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for, and onCreateViewHolder runs once per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner class so its handlers can write into the adapter's importedContacts list. Row taps and
     * checkbox taps have separate handlers because a checkbox click has already flipped the box
     * when its listener runs, while a row tap has not.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final OnImportedContactListener onImportedContactsListener;
        public final MaterialTextView importedContactNameTextView;
        public final MaterialTextView alreadyLinkedTextView;
        public final MaterialTextView alreadyLinkedButNotVisiblePremiumTextView;
        public final ImageView imageView;
        public final MaterialCheckBox checkBox;
        public ImportedContact importedContact;

        public ViewHolder(View itemView, OnImportedContactListener onImportedContactsListener) {
            super(itemView);
            this.onImportedContactsListener = onImportedContactsListener;
            itemView.setOnClickListener(this);
            this.importedContactNameTextView = itemView.findViewById(R.id.imported_contact_name_TextView);
            this.alreadyLinkedTextView = itemView.findViewById(R.id.imported_contact_already_linked_TextView);
            this.alreadyLinkedButNotVisiblePremiumTextView = itemView.findViewById(R.id.imported_contact_already_is_not_visible_premium_TextView);
            this.imageView = itemView.findViewById(R.id.imported_contact_imageImageView);
            this.checkBox = itemView.findViewById(R.id.imported_contact_checkBox);
            // The checkbox flips itself before this listener runs, so the handler reads the new
            // state; taps elsewhere in the row go to onClick.
            this.checkBox.setOnClickListener(view-> checkCanCheckBoxByClickOnCheckbox());
        }

        @Override
        public void onClick(View view) {
            // The toggle runs first on every row tap; for a linked contact it does nothing, and
            // only a linked contact that is not visible also gets the dialog.
            checkCanCheckBoxByClickOnItem();
            if(importedContact.isAlreadyLinked() && !importedContact.isVisible()){
                onImportedContactsListener.showContactIsAlreadyLinkedButNotVisibleDialog(importedContact);
            }
        }

        /**
         * Row tap: the box still shows the old state, so the new state is its negation. Unchecking
         * is always allowed, while checking needs canCheckItem. Example: box checked, so the model
         * is set to false, the listener is told false, and then the box is set to false. The model
         * and listener are updated before the box flips, which is why each of them uses
         * !isChecked().
         */
        private void checkCanCheckBoxByClickOnItem(){
            if(!getImportedContact().isAlreadyLinked()) {
                if (checkBox.isChecked()) {
                    importedContact.setChecked(!checkBox.isChecked());
                    importedContacts.set(importedContacts.indexOf(getImportedContact()), importedContact);
                    onImportedContactsListener.onCheckedChanged(getImportedContact(), !checkBox.isChecked());
                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    if (canCheckItem()) {
                        importedContact.setChecked(!checkBox.isChecked());
                        importedContacts.set(importedContacts.indexOf(getImportedContact()), importedContact);
                        onImportedContactsListener.onCheckedChanged(getImportedContact(), !checkBox.isChecked());
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            }
        }

        /**
         * Checkbox tap: the box already shows the new state. If it is now unchecked, the model and
         * listener follow. If it is now checked but canCheckItem returns false, only the box is
         * reset, and the model and listener are not touched.
         */
        private void checkCanCheckBoxByClickOnCheckbox(){
            if(!getImportedContact().isAlreadyLinked()) {
                if (!checkBox.isChecked()) {
                    importedContact.setChecked(false);
                    importedContacts.set(importedContacts.indexOf(getImportedContact()), importedContact);
                    checkBox.setChecked(false);
                    onImportedContactsListener.onCheckedChanged(getImportedContact(), false);
                } else {
                    if (canCheckItem()) {
                        importedContact.setChecked(true);
                        importedContacts.set(importedContacts.indexOf(getImportedContact()), importedContact);
                        checkBox.setChecked(true);
                        onImportedContactsListener.onCheckedChanged(getImportedContact(), true);
                    }else {
                        // Removes the tick the click has already drawn, since the listener refused
                        // the check.
                        checkBox.setChecked(false);
                    }
                }
            }
        }

        public ImportedContact getImportedContact() {
            return importedContact;
        }

        private boolean canCheckItem(){
            return onImportedContactsListener.canCheckItem();
        }
    }
}
