/*
 * Lists the contacts of one presentation as rows showing a name and an optional photo, and reports
 * taps, long presses and remove requests through a listener. The presentation, contact list,
 * listener and view type come in through the constructor. onCreateViewHolder inflates a row and
 * captures the Context, and onBindViewHolder stores the contact and presentation on the holder and
 * fills its views. In edit mode each row shows a button that opens a popup menu, and its remove
 * item calls back with the presentation, the row's contact and its current position.
 */
package contact.reminder.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.presentation.Presentation;

import java.util.List;

public class PresentationContactsRecyclerViewAdapter extends RecyclerView.Adapter<PresentationContactsRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "PresentationContactsRecyclerViewAdapter";

    /**
     * Read by index when binding; a null list counts as empty in getItemCount.
     */
    final private List<Contact> contactList;
    private final Presentation presentation;
    private Context context;
    /**
     * The holder the image helpers write into; onBindViewHolder points it at the holder being
     * bound first.
     */
    private ViewHolder holder;
    private final OnPresentationContactListener onPresentationContactListener;
    private final PresentationContactsViewType presentationContactsViewType;
    private static final int ICON_MARGIN = 8; // horizontal margin in dp between icon and menu item


    public interface OnPresentationContactListener{
        void onPresentationContactClick();
        void onEditPresentationContactClick();
        void onLongPresentationContactClick();
        void onRemovePresentationContactClick(Presentation presentation, Contact contactToDelete, int contactPosition);
    }

    /**
     * Non-static so it can read the adapter's view type and Context; menu actions read the contact
     * and presentation set at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public Presentation presentation;
        public Contact contact;
        public final MaterialTextView presentationContactNameTextView;
        public final ImageView imageView;
        public final MaterialButton moreActionsButton;

        final OnPresentationContactListener onPresentationContactListener;

        public ViewHolder(View itemView, OnPresentationContactListener onPresentationContactListener) {
            super(itemView);
            this.onPresentationContactListener = onPresentationContactListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            presentationContactNameTextView = itemView.findViewById(R.id.presentation_contact_name_TextView);
            imageView = itemView.findViewById(R.id.contact_imageImageView);
            moreActionsButton = itemView.findViewById(R.id.contact_item_more_actionsButton);
            // Shown only in PRESENTATION_CONTACTS_EDIT; in details mode the button is GONE and
            // takes no space.
            moreActionsButton.setVisibility(presentationContactsViewType == PresentationContactsViewType.PRESENTATION_CONTACTS_EDIT ? View.VISIBLE : View.GONE);
            if(moreActionsButton != null) {
                moreActionsButton.setOnClickListener(v -> showMoreActionsMenu(v, R.menu.presentation_contact_item_view_more_actions_menu_with_icons));
            }
        }


        @Override
        public void onClick(View v) {
                onPresentationContactListener.onPresentationContactClick();
        }

        @Override
        public boolean onLongClick(View v) {
            onPresentationContactListener.onLongPresentationContactClick();
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        }

        /**
         * Builds and shows this row's popup, forcing icons visible and padding each one
         * horizontally.
         */
        private void showMoreActionsMenu(View v, int menuActionsResource)
        {
            PopupMenu menu = new PopupMenu(getContext(), v);
            menu.getMenuInflater().inflate(menuActionsResource, menu.getMenu());
            // Only the appcompat MenuBuilder offers setOptionalIconsVisible, a restricted API,
            // hence the type check and the lint suppression.
            if (menu.getMenu() instanceof MenuBuilder) {
                @SuppressLint("RestrictedApi") final MenuBuilder menuBuilder = (MenuBuilder) menu.getMenu();
                menuBuilder.setOptionalIconsVisible(true);
                for (final MenuItem item : menuBuilder.getVisibleItems()) {
                    // applyDimension multiplies dp by the display density, so 8 dp at density 2.0
                    // gives 16 px on both the left and right of the icon.
                    final int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN, getContext().getResources().getDisplayMetrics());
                    if (item.getIcon() != null) {
                        item.setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                    }
                }
            }

            menu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.remove)
                {
                    // The position is read at tap time, so it reflects moves since binding; it is
                    // NO_POSITION (-1) if the row is no longer bound.
                    onPresentationContactListener.onRemovePresentationContactClick(getPresentation(), getContact(), getBindingAdapterPosition());
                    return true;
                }
                // Any other item is reported as not handled.
                return false;
            });
            menu.show();
        }

        public Presentation getPresentation() {
            return presentation;
        }

        public Contact getContact() {
            return contact;
        }
    }


    public PresentationContactsRecyclerViewAdapter(Presentation presentation, List<Contact> contactList, OnPresentationContactListener onPresentationContactListener, PresentationContactsViewType presentationContactsViewType){
        this.contactList = contactList;
        this.onPresentationContactListener = onPresentationContactListener;
        this.presentationContactsViewType = presentationContactsViewType;
        this.presentation = presentation;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.presentation_contact_item_view, parent, false);
        setContext(parent.getContext());
        holder = new ViewHolder(view, onPresentationContactListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        final Contact newContact = contactList.get(position);
        // Recycled holders are bound without being recreated, so bind the one passed in
        holder = viewHolder;
        holder.contact = newContact;
        // Every row gets the same presentation, taken from the constructor.
        holder.presentation = presentation;

        holder.presentationContactNameTextView.setText(newContact.getName());

        //Set image
        setImageView(newContact.getImage());
    }

    /**
     * A null image string leaves the row's image view as it was.
     */
    private void setImageView(String imageString){
        if(imageString != null){
            Bitmap iconBitmap = Converters.StringToBitMap(imageString);
            setHeaderImageView(iconBitmap);
        }
    }

    private void setHeaderImageView(Bitmap iconBitmap){
        holder.imageView.setImageBitmap(iconBitmap);
        holder.imageView.setImageTintMode(null);
    }

    @Override
    public int getItemCount() {
        if(contactList != null) {
            return contactList.size();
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
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
