/*
 * Binds contact rows for a drag-and-drop board and forwards row actions to an OnContactListener.
 * Rows are built in onCreateViewHolder, which also stores the parent's Context that binding and
 * the popup menu later read. Binding fills the name, the last logged contact, the next contact and
 * the photo. Each ViewHolder records its layout's original text styles and image when created, so
 * a recycled row can be reset. The holder looks up views that may be absent, so one holder class
 * serves layouts that contain only some of them.
 */
package contact.reminder.ui.board;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.woxthebox.draglistview.DragItemAdapter;

import contact.reminder.R;
import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.log.Log;

import java.util.List;

public class ContactsAdapter
    extends DragItemAdapter<Contact, contact.reminder.ui.board.ContactsAdapter.ViewHolder> {

    /**
     * Layout resource inflated for every row.
     */
    private int mLayoutId;
    /**
     * View id handed to the drag library as the row's grab handle.
     */
    private int mGrabHandleId;
    /**
     * Tells the drag library whether a drag starts on long press.
     */
    private boolean mDragOnLongPress;
    private final OnContactListener onContactListener;

    public ContactsAdapter(List<Contact> list,
                    OnContactListener onContactListener, int layoutId,
                    int grabHandleId, boolean dragOnLongPress) {
        super();
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        this.onContactListener = onContactListener;
        // The drag adapter keeps this list as mItemList, which binding and getUniqueItemId index
        // by position.
        setItemList(list);
    }

    @Override
    public contact.reminder.ui.board.ContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(mLayoutId, parent, false);
        // Holders are always created before they are bound, so binding and the popup menu can read
        // this context.
        this.setContext(parent.getContext());
        return new contact.reminder.ui.board.ContactsAdapter.ViewHolder(view, onContactListener);
    }

    @Override
    public void onBindViewHolder(contact.reminder.ui.board.ContactsAdapter.ViewHolder holder, int position) {
        // The superclass is bound first so the drag library can set up its own row state before
        // the contact fields are filled.
        super.onBindViewHolder(holder, position);
        Contact contact = mItemList.get(position);
        // Any exception is printed and dropped, so a row can be left partly bound rather than
        // crashing the list.
        try {
            holder.contact = contact;
            // String.valueOf turns a null name into the text "null" instead of throwing.
            holder.nameTextView.setText(String.valueOf(contact.name));
            // The tag is the same Contact object as holder.contact, so code reading the row view
            // gets the bound contact.
            holder.itemView.setTag(mItemList.get(position));
            if (holder.lastContactTextView != null) {

                // The presenter singleton is queried on every bind; a null result means no log
                // exists and the placeholder text is shown.
                Log priorLastContact = LogContactPresenter.getInstance().getLastContact(contact.getContactId());
                if (priorLastContact != null) {
                    String timeAgo = priorLastContact.getLastContactFriendlyUserText();
                    holder.lastContactTextView.setText(timeAgo);
                } else {
                    holder.lastContactTextView.setText(context.getResources()
                        .getString(R.string.last_contact_none_scheduled_title));
                }
            }
            if (holder.nextContactTextView != null) {
                // An overdue contact gets a title such as "Overdue:" and the date and time joined
                // by a space, both in bold with the theme's text colour, or red if that attribute
                // can't be resolved.
                if (contact.isOverdueContact()) {
                    holder.nextContactTitleTextView.setText(String.format(
                        "%s:",
                        context.getResources()
                        .getString(R.string.overdue_contact_title)));

                    holder.nextContactTitleTextView.setTextColor(
                        MaterialColors.getColor(context,
                            android.R.attr.textColor, Color.RED));

                    holder.nextContactTitleTextView.setTypeface(null, Typeface.BOLD);

                    holder.nextContactTextView.setText(String.format("%s %s",
                        contact.getNextContactDateFriendlyUserText(),
                        contact.getNextContactTimeFriendlyUserText()));

                    holder.nextContactTextView.setTextColor(
                        MaterialColors.getColor(context,
                        android.R.attr.textColor, Color.RED));

                    holder.nextContactTextView.setTypeface(null, Typeface.BOLD);
                } else {
                    // Holders are recycled, so a row that last showed an overdue contact would
                    // keep the bold colouring; the defaults captured in the constructor undo that.
                    if (holder.nextContactTitleTextView != null) {
                        holder.nextContactTitleTextView.setText(holder.defaultNextContactTitle);
                        holder.nextContactTitleTextView.setTextColor(holder.defaultNextContactTitleColors);
                        holder.nextContactTitleTextView.setTypeface(holder.defaultNextContactTitleTypeface);
                    }
                    holder.nextContactTextView.setTextColor(holder.defaultNextContactColors);
                    holder.nextContactTextView.setTypeface(holder.defaultNextContactTypeface);
                    // A contact with no reminder shows the "none scheduled" text, otherwise its
                    // friendly next-contact text.
                    if (!contact.isReminder()) {
                        holder.nextContactTextView.setText(context.getResources()
                            .getString(R.string.next_contact_none_scheduled_title));
                    } else {
                        holder.nextContactTextView.setText(contact.getNextContactFriendlyUserText());
                    }
                }
            }
            // A null image restores the row's original image.
            setImageView(contact.getImage(), holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the first holder is created; shared by every row of this adapter.
     */
    private Context context;

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A non-null source is decoded into a bitmap; a null source puts back the drawable and tint
     * mode the layout had when inflated, and does nothing if the row has no image view.
     */
    private void setImageView(String imageSource,
                              contact.reminder.ui.board.ContactsAdapter.ViewHolder holder) {
        if (imageSource != null) {
            Bitmap contactProfileImageBitmap = Converters.StringToBitMap(imageSource);
            setHeaderImageView(contactProfileImageBitmap, holder);
        } else if (holder.imageView != null) {
            holder.imageView.setImageDrawable(holder.defaultImage);
            holder.imageView.setImageTintMode(holder.defaultImageTintMode);
        }
    }

    private void setHeaderImageView(Bitmap contactProfileImageBitmap,
                                contact.reminder.ui.board.ContactsAdapter.ViewHolder holder) {
        holder.imageView.setImageBitmap(contactProfileImageBitmap);
        // Clearing the tint mode keeps the row's tint from being drawn over the photo.
        holder.imageView.setImageTintMode(null);
        if (holder.gridPhotoImageView != null) {
            holder.gridPhotoImageView.setImageBitmap(contactProfileImageBitmap);
            holder.gridPhotoImageView.setImageTintMode(null);
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        // Keys each row by its contact id instead of its position, which changes while items are
        // dragged.
        return mItemList.get(position).getContactId();
    }

    /**
     * Inner rather than static because the constructor reads the outer drag settings and the menu
     * uses the adapter's context.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder
            implements View.OnTouchListener {

        final OnContactListener onContactListener;
        final MaterialTextView nameTextView;
        final MaterialTextView lastContactTextView;
        final MaterialTextView nextContactTitleTextView;
        final MaterialTextView nextContactTextView;
        final MaterialButton getInTouchButton;
        final MaterialButton logContactButton;
        final MaterialButton moreActionsButton;
        final ShapeableImageView imageView;
        final ShapeableImageView gridPhotoImageView;
        final MaterialButton gridGetInTouchButton;
        final MaterialButton gridLogContactTouchButton;
        /**
         * These defaults are read once from the freshly inflated views, before any binding changes
         * them, and are null when the view is absent.
         */
        final CharSequence defaultNextContactTitle;
        final ColorStateList defaultNextContactTitleColors;
        final Typeface defaultNextContactTitleTypeface;
        final ColorStateList defaultNextContactColors;
        final Typeface defaultNextContactTypeface;
        final Drawable defaultImage;
        final PorterDuff.Mode defaultImageTintMode;

        /**
         * Set on every bind; the listeners read it at click time, so they always report the
         * contact shown now.
         */
        Contact contact;

        /**
         * In dp; converted to pixels per display, so with a density of 2.0 each icon gets 16 px on
         * its left and right.
         */
        private static final int ICON_MARGIN = 8;

        public Contact getContact() {
            return this.contact;
        }

        private void showMoreActionsMenu(View v, int menu) {
            PopupMenu more_actions = new PopupMenu(getContext(), v);
            MenuInflater inflater = more_actions.getMenuInflater();

            inflater.inflate(menu, more_actions.getMenu());
            // Show the menu icons, inset by a small horizontal margin
            if (more_actions.getMenu() instanceof MenuBuilder) {
                MenuBuilder menuBuilder = (MenuBuilder) more_actions.getMenu();
                menuBuilder.setOptionalIconsVisible(true);
                for (MenuItem item : menuBuilder.getVisibleItems()) {
                    int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN, getContext().getResources().getDisplayMetrics());
                    if (item.getIcon() != null) {
                        item.setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                    }
                }
            }
            // Returning true marks edit and remove as handled; any other item returns false and is
            // left to default handling.
            more_actions.setOnMenuItemClickListener(item -> {

                if (item.getItemId() == R.id.edit) {
                    // getBindingAdapterPosition can be NO_POSITION (-1) if the row was unbound
                    // before the click, and that value is passed on as is.
                    onContactListener.onEditContactClick(getContact(), getBindingAdapterPosition());

                    return true;
                } else if (item.getItemId() == R.id.remove) {
                    onContactListener.onRemoveContactClick(getContact(), getBindingAdapterPosition());

                    return true;
                }
                return false;

            });

            more_actions.show();
        }

        ViewHolder(final View itemView, OnContactListener onContactListener) {
            // Passing the grab handle and long-press flag here lets the drag library attach its
            // own touch handling to the row.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            this.onContactListener = onContactListener;
            // The row itself is this holder's touch listener, so every touch also reaches onTouch.
            itemView.setOnTouchListener(this);
            // findViewById returns null when the inflated layout lacks an id, which is why every
            // later use of these views checks for null.
            nameTextView = itemView.findViewById(R.id.contact_item_details_contact_nameTextView);
            lastContactTextView = itemView.findViewById(R.id.contact_item_details_last_contactTextView);
            nextContactTitleTextView = itemView.findViewById(R.id.contact_item_details_next_contact_titleTextView);
            nextContactTextView = itemView.findViewById(R.id.contact_item_details_next_contactTextView);
            getInTouchButton = itemView.findViewById(R.id.contact_item_details_get_in_touchButton);
            logContactButton = itemView.findViewById(R.id.contact_item_details_log_contactButton);
            moreActionsButton = itemView.findViewById(R.id.contact_item_details_more_actionsButton);
            imageView = itemView.findViewById(R.id.contact_item_initials_imageImageView);
            gridPhotoImageView = itemView.findViewById(R.id.contact_item_initials_imageImageView);
            gridGetInTouchButton = itemView.findViewById(R.id.call_button);
            gridLogContactTouchButton = itemView.findViewById(R.id.log_contact_button);
            defaultNextContactTitle = nextContactTitleTextView != null ? nextContactTitleTextView.getText() : null;
            defaultNextContactTitleColors = nextContactTitleTextView != null ? nextContactTitleTextView.getTextColors() : null;
            defaultNextContactTitleTypeface = nextContactTitleTextView != null ? nextContactTitleTextView.getTypeface() : null;
            defaultNextContactColors = nextContactTextView != null ? nextContactTextView.getTextColors() : null;
            defaultNextContactTypeface = nextContactTextView != null ? nextContactTextView.getTypeface() : null;
            defaultImage = imageView != null ? imageView.getDrawable() : null;
            defaultImageTintMode = imageView != null ? imageView.getImageTintMode() : null;

            if (moreActionsButton != null) {
                // The more-actions button opens the popup menu that carries icons.
                moreActionsButton.setOnClickListener(v -> showMoreActionsMenu(v, R.menu.contact_card_view_more_actions_menu_with_icons));
            }
            if (getInTouchButton != null) {
                getInTouchButton.setOnClickListener(v -> {
                    this.onContactListener.onGetInTouchButtonClick(getContact(), getBindingAdapterPosition());
                });
            }
            if (logContactButton != null) {
                logContactButton.setOnClickListener(v -> {
                    this.onContactListener.onLogContactButtonClick(getContact(), getBindingAdapterPosition());
                });
            }
            // The grid buttons send the same callbacks as the list buttons, so the listener can't
            // tell which layout the click came from.
            if (gridGetInTouchButton != null) {
                gridGetInTouchButton.setOnClickListener(v -> {
                    this.onContactListener.onGetInTouchButtonClick(getContact(), getBindingAdapterPosition());
                });
            }
            if (gridLogContactTouchButton != null) {
                gridLogContactTouchButton.setOnClickListener(v -> {
                    this.onContactListener.onLogContactButtonClick(getContact(), getBindingAdapterPosition());
                });
            }
        }

        /**
         * Called by the drag library when the row is clicked and not dragged.
         */
        @Override
        public void onItemClicked(View view) {

            this.onContactListener.onContactClick(getContact(), getBindingAdapterPosition());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Fires for every touch event on the row, including move and up, not only the first
            // press.
            this.onContactListener.onTouchContact(getContact());
            // Returning false leaves the event unconsumed so clicks and drags still work.
            return false;
        }
    }

    /**
     * Receives row actions; every method except onTouchContact also gets the row's adapter
     * position, which may be -1.
     */
    public interface OnContactListener {
        void onContactClick(Contact contact, int position);

        void onGetInTouchButtonClick(Contact contact, int position);

        void onLogContactButtonClick(Contact contact, int position);

        void onEditContactClick(Contact contact, int position);

        void onRemoveContactClick(Contact contact, int position);

        void onTouchContact(Contact contact);
    }
}
