/*
 * Lists the contacts of one Presentation; each row shows a name, an image decoded from a stored
 * string and, in EDIT mode only, a more-actions button. Row taps and long presses reach the
 * listener with no arguments, while the button opens a popup menu whose remove item passes the
 * contact and its adapter position. The context used for the popup is stored in
 * onCreateViewHolder, and binding gives every holder the same presentation.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class LogPresentationContactsRecyclerViewAdapter extends RecyclerView.Adapter<LogPresentationContactsRecyclerViewAdapter.ViewHolder>{

    private static final String TAG = LogPresentationContactsRecyclerViewAdapter.class.getSimpleName();
    private static final int ICON_MARGIN = 8;  // icon margin in dp on each side of a menu icon
    private Context context;
    private final List<Contact> contactList;
    private final Presentation presentation;
    /**
     * Set once at construction; each holder's constructor reads it to decide whether the
     * more-actions button is shown.
     */
    private final LogPresentationContactsViewType logPresentationContactsViewType;
    private final OnPresentationContactListener onPresentationContactListener;
    private ViewHolder holder;

    /**
     * Only the remove callback takes arguments: the contact and its current position in this
     * adapter.
     */
    public interface OnPresentationContactListener {
        void onPresentationContactClick();
        void onLongPresentationContactClick();
        void onEditPresentationContactClick();
        void onRemovePresentationContactClick(Contact contact, int position);
    }

    public LogPresentationContactsRecyclerViewAdapter(Presentation presentation, List<Contact> contactList, OnPresentationContactListener onPresentationContactListener, LogPresentationContactsViewType logPresentationContactsViewType){
        this.contactList = contactList;
        this.onPresentationContactListener = onPresentationContactListener;
        this.logPresentationContactsViewType = logPresentationContactsViewType;
        this.presentation = presentation;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presentation_contact_item_view, parent, false);
        // Stores the parent's context; showMoreActionsMenu uses it to build the PopupMenu and to
        // convert the icon margin from dp to pixels.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onPresentationContactListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact contact = contactList.get(position);
        holder.contact = contact;
        holder.presentation = presentation;
        holder.presentationContactNameTextView.setText(contact.getName());
        setImageView(holder, contact.getImage());
    }

    /**
     * Decodes only when an image string is present; a null image leaves the ImageView as it is.
     */
    private void setImageView(ViewHolder holder, String image){
        if(image != null){
            Bitmap bitmap = Converters.StringToBitMap(image);
            setHeaderImageView(holder, bitmap);
        }
    }

    private void setHeaderImageView(ViewHolder holder, Bitmap bitmap){
        holder.imageView.setImageBitmap(bitmap);
        holder.imageView.setImageTintMode(null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        if(contactList != null){
            return contactList.size();
        }else{
            return 0;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner class so it can read the adapter's view type and stored context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        final OnPresentationContactListener onPresentationContactListener;
        public final MaterialTextView presentationContactNameTextView;
        public final ImageView imageView;
        public final MaterialButton moreActionsButton;
        public Contact contact;
        public Presentation presentation;

        public ViewHolder(View itemView, OnPresentationContactListener onPresentationContactListener) {
            super(itemView);
            this.onPresentationContactListener = onPresentationContactListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            this.presentationContactNameTextView = itemView.findViewById(R.id.presentation_contact_name_TextView);
            this.imageView = itemView.findViewById(R.id.contact_imageImageView);
            this.moreActionsButton = itemView.findViewById(R.id.contact_item_more_actionsButton);
            // The button is shown only in LOG_PRESENTATION_CONTACTS_EDIT; in any other mode it is
            // GONE and takes no space in the row.
            this.moreActionsButton.setVisibility(logPresentationContactsViewType == LogPresentationContactsViewType.LOG_PRESENTATION_CONTACTS_EDIT ? View.VISIBLE : View.GONE);
            if (this.moreActionsButton != null) {
                this.moreActionsButton.setOnClickListener(view -> {
                    showMoreActionsMenu(view, R.menu.presentation_contact_item_view_more_actions_menu_with_icons);
                });
            }
        }

        @Override
        public void onClick(View view) {
            onPresentationContactListener.onPresentationContactClick();
        }

        @Override
        public boolean onLongClick(View view) {
            onPresentationContactListener.onLongPresentationContactClick();
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }

        /**
         * Inflates menuId into a popup anchored on the tapped button, turns on icon display, and
         * handles only the remove item.
         */
        private void showMoreActionsMenu(View view, int menuId) {
            PopupMenu popupMenu = new PopupMenu(getContext(),view);
            popupMenu.getMenuInflater().inflate(menuId, popupMenu.getMenu());

            // enable displaying the icons
            if (popupMenu.getMenu() instanceof MenuBuilder) {
                // setOptionalIconsVisible exists only on MenuBuilder, hence the instanceof check;
                // for other menu types the icons stay hidden.
                MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                menuBuilder.setOptionalIconsVisible(true);
                for (MenuItem item : menuBuilder.getVisibleItems()) {
                    // set icon margin
                    final int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN, getContext().getResources().getDisplayMetrics());
                    // Wraps each icon in an InsetDrawable with ICON_MARGIN converted to pixels on
                    // the left and right; for example 8 dp is 16 px at density 2.0. Items without
                    // an icon are skipped.
                    if (item.getIcon() != null) {
                        item.setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                    }
                }
            }
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.remove) {
                    // getBindingAdapterPosition gives the row's position at the time of the tap,
                    // which can differ from its bind-time position if items moved; it is
                    // NO_POSITION (-1) when the holder is not bound.
                    onPresentationContactListener.onRemovePresentationContactClick(getContact(), getBindingAdapterPosition());
                    return true;
                }
                // Returning false leaves any other item id unhandled here.
                return false;
            });
            popupMenu.show();
        }

        public Presentation getPresentation() {
            return presentation;
        }

        public Contact getContact() {
            return contact;
        }
    }
}
