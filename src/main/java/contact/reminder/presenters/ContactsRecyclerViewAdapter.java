/*
 * Adapts a list of contacts to cards, picking the upcoming-activities layout or the standard card
 * layout from the ContactsRecyclerViewAdapterType passed in. Binding fills each card's name, its
 * last contact from LogContactPresenter, its next contact with overdue styling, its group title
 * from the supplied groups, and its image from the contact's stored image string. The two layouts
 * hold different views, so every optional view is null-checked before use. Holder clicks, the
 * get-in-touch and log-contact buttons, and the edit and remove items of a popup menu all go to
 * one OnContactListener with the bound contact and its adapter position.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import contact.reminder.R;
import contact.reminder.room.Converters;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.log.Log;

import java.util.List;

public class ContactsRecyclerViewAdapter extends RecyclerView.Adapter<ContactsRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "ContactsRecyclerViewAdapter";
    /**
     * Icon inset in dp; for example, 8 dp becomes 24 px at density 3.0.
     */
    private static final int ICON_MARGIN = 8;
    private final List<Contact> contactList;
    private final OnContactListener onContactListener;
    private final ContactsRecyclerViewAdapterType contactsRecyclerViewAdapterType;
    private final List<ContactGroup> contactGroups;
    private Context context;
    /**
     * Holds only the last holder created; each onCreateViewHolder overwrites it.
     */
    private ViewHolder holder;

    public ContactsRecyclerViewAdapter(List<Contact> contactList, OnContactListener onContactListener, ContactsRecyclerViewAdapterType contactsRecyclerViewAdapterType, List<ContactGroup> contactGroups) {
        this.contactList = contactList;
        this.onContactListener = onContactListener;
        this.contactsRecyclerViewAdapterType = contactsRecyclerViewAdapterType;
        this.contactGroups = contactGroups;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type other than UPCOMING_ACTIVITIES, including null, gets the standard card layout.
        if (contactsRecyclerViewAdapterType == ContactsRecyclerViewAdapterType.UPCOMING_ACTIVITIES) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_upcoming_activities_item_card_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_card_view, parent, false);
        }
        // The saved context is used later by onBindViewHolder for strings and colors and by the
        // popup menu, so binding relies on a holder having been created first.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onContactListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Contact contact = contactList.get(position);
        // Stored so the holder's click handlers report this contact rather than looking it up by
        // position.
        viewHolder.contact = contact;
        viewHolder.nameTextView.setText(String.valueOf(contact.name));
        if (viewHolder.lastContactTextView != null) {
            // Looked up from the LogContactPresenter singleton on each bind; when it returns null,
            // the card shows the none-scheduled text instead.
            Log contactLogViewModel = LogContactPresenter.getInstance().getLastContact(contact.getContactId());
            if (contactLogViewModel != null) {
                String lastContactText = contactLogViewModel.getLastContactFriendlyUserText();
                viewHolder.lastContactTextView.setText(lastContactText);
            } else {
                viewHolder.lastContactTextView.setText(context.getResources().getString(R.string.last_contact_none_scheduled_title));
            }
        }
        if (viewHolder.nextContactTextView != null) {
            // Overdue contacts get the overdue title followed by a colon. Both the title and the
            // date-time are bold and use the theme text color, falling back to red when the
            // attribute does not resolve. Other contacts get one combined text, and the title,
            // colors and typefaces go back to their inflated values.
            if (contact.isOverdueContact()) {
                String overdueContactTitle = String.format("%s:", context.getResources().getString(R.string.overdue_contact_title));
                // This branch uses nextContactTitleTextView without the null check the other
                // branch makes, so it needs the title view to be present whenever
                // nextContactTextView is and the contact is overdue.
                viewHolder.nextContactTitleTextView.setText(overdueContactTitle);
                viewHolder.nextContactTitleTextView.setTextColor(MaterialColors.getColor(context, android.R.attr.textColor, Color.RED));
                viewHolder.nextContactTitleTextView.setTypeface(null, Typeface.BOLD);
                // Date and time texts of the next contact, joined by one space.
                String nextContactText = String.format("%s %s", contact.getNextContactDateFriendlyUserText(), contact.getNextContactTimeFriendlyUserText());
                viewHolder.nextContactTextView.setText(nextContactText);
                viewHolder.nextContactTextView.setTextColor(MaterialColors.getColor(context, android.R.attr.textColor, Color.RED));
                viewHolder.nextContactTextView.setTypeface(null, Typeface.BOLD);
            } else {
                // Restoring the inflated defaults undoes overdue styling left on a holder that is
                // bound again after its contact stops being overdue.
                if (viewHolder.nextContactTitleTextView != null) {
                    viewHolder.nextContactTitleTextView.setText(viewHolder.defaultNextContactTitle);
                    viewHolder.nextContactTitleTextView.setTextColor(viewHolder.defaultNextContactTitleColors);
                    viewHolder.nextContactTitleTextView.setTypeface(viewHolder.defaultNextContactTitleTypeface);
                }
                viewHolder.nextContactTextView.setText(contact.getNextContactFriendlyUserText());
                viewHolder.nextContactTextView.setTextColor(viewHolder.defaultNextContactColors);
                viewHolder.nextContactTextView.setTypeface(viewHolder.defaultNextContactTypeface);
            }
        }
        // Linear scan over all groups, where each match overwrites the text, so with duplicate ids
        // the last match wins. With no match, or no groups, the text keeps whatever the layout or
        // an earlier bind left in it.
        if (viewHolder.contactGroupTextView != null && contactGroups != null && contactGroups.size() > 0) {
            for (ContactGroup contactGroup : contactGroups) {
                if (contactGroup.getId() == contact.getContactGroupId()) {
                    viewHolder.contactGroupTextView.setText(contactGroup.getTitle());
                }
            }
        }
        // A null image string leaves the image view as it was, either as inflated or from an
        // earlier bind.
        setImageView(viewHolder, contact.getImage());
    }

    @Override
    public int getItemCount() {
        if (contactList != null) {
            return contactList.size();
        } else {
            return 0;
        }
    }

    /**
     * Decodes the stored string into a bitmap through Converters.StringToBitMap before showing it.
     */
    private void setImageView(ViewHolder viewHolder, String contactImageString) {
        if (contactImageString != null) {
            Bitmap contactImageBitMap = Converters.StringToBitMap(contactImageString);
            setHeaderImageView(viewHolder, contactImageBitMap);
        }
    }

    private void setHeaderImageView(ViewHolder viewHolder, Bitmap bitmap) {
        viewHolder.imageView.setImageBitmap(bitmap);
        viewHolder.imageView.setImageTintMode(null);
    }

    public interface OnContactListener {
        void onContactClick(Contact contact, int position);

        void onGetInTouchButtonClick(Contact contact, int position);

        void onLogContactButtonClick(Contact contact, int position);

        void onEditContactClick(Contact contact, int position);

        void onRemoveContactClick(Contact contact, int position);
    }

    /**
     * Non-static so showMoreActionsMenu can read the adapter's context through getContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final OnContactListener onContactListener;
        final ShapeableImageView imageView;
        public final MaterialTextView nameTextView;
        public final MaterialTextView lastContactTextView;
        public final MaterialTextView nextContactTitleTextView;
        public final MaterialTextView nextContactTextView;
        public final MaterialTextView contactGroupTextView;
        public final MaterialButton getInTouchButton;
        public final MaterialButton moreActionsButton;
        public final MaterialButton logContactButton;
        /**
         * Set by onBindViewHolder; every click handler reports this value, which is null before
         * the first bind.
         */
        public Contact contact;
        /**
         * Styling read from the freshly inflated views, kept so a non-overdue bind can restore it;
         * each is null when its view is absent from the layout.
         */
        final CharSequence defaultNextContactTitle;
        final ColorStateList defaultNextContactTitleColors;
        final Typeface defaultNextContactTitleTypeface;
        final ColorStateList defaultNextContactColors;
        final Typeface defaultNextContactTypeface;

        public ViewHolder(@NonNull View itemView, OnContactListener onContactListener) {
            super(itemView);
            this.onContactListener = onContactListener;
            itemView.setOnClickListener(this);
            nameTextView = itemView.findViewById(R.id.contact_item_details_contact_nameTextView);
            lastContactTextView = itemView.findViewById(R.id.contact_item_details_last_contactTextView);
            nextContactTitleTextView = itemView.findViewById(R.id.contact_item_details_next_contact_titleTextView);
            nextContactTextView = itemView.findViewById(R.id.contact_item_details_next_contactTextView);
            contactGroupTextView = itemView.findViewById(R.id.contact_item_details_contact_groupTextView);
            getInTouchButton = itemView.findViewById(R.id.contact_item_details_get_in_touchButton);
            logContactButton = itemView.findViewById(R.id.contact_item_details_log_contactButton);
            moreActionsButton = itemView.findViewById(R.id.contact_item_details_more_actionsButton);
            imageView = itemView.findViewById(R.id.contact_item_initials_imageImageView);
            // Captured in the constructor, before any bind changes the views, so the values are
            // the layout's own.
            defaultNextContactTitle = nextContactTitleTextView != null ? nextContactTitleTextView.getText() : null;
            defaultNextContactTitleColors = nextContactTitleTextView != null ? nextContactTitleTextView.getTextColors() : null;
            defaultNextContactTitleTypeface = nextContactTitleTextView != null ? nextContactTitleTextView.getTypeface() : null;
            defaultNextContactColors = nextContactTextView != null ? nextContactTextView.getTextColors() : null;
            defaultNextContactTypeface = nextContactTextView != null ? nextContactTextView.getTypeface() : null;

            // Each button is wired only when the chosen layout contains it.
            if (moreActionsButton != null) {
                moreActionsButton.setOnClickListener(v -> showMoreActionsMenu(v,
                        R.menu.contact_card_view_more_actions_menu_with_icons));
            }
            if (getInTouchButton != null) {
                // Passes the bound contact and the current adapter position, which can be
                // RecyclerView.NO_POSITION if the row is no longer bound.
                getInTouchButton.setOnClickListener(v -> onContactListener.onGetInTouchButtonClick(getContact(), getBindingAdapterPosition()));
            }
            if (logContactButton != null) {
                logContactButton.setOnClickListener(v -> onContactListener.onLogContactButtonClick(getContact(), getBindingAdapterPosition()));
            }
        }

        @Override
        public void onClick(View v) {
            onContactListener.onContactClick(getContact(), getBindingAdapterPosition());
        }

        public Contact getContact() {
            return contact;
        }

        private void showMoreActionsMenu(View view, int menuId) {
            //creating a popup menu
            PopupMenu popup = new PopupMenu(getContext(), view);
            //inflating menu from xml resource
            popup.getMenuInflater().inflate(menuId, popup.getMenu());
            //setting menu icons
            if (popup.getMenu() instanceof MenuBuilder menuBuilder) {
                // Makes item icons visible in the popup, then insets each icon by ICON_MARGIN dp
                // on left and right, converted to pixels for the screen.
                menuBuilder.setOptionalIconsVisible(true);
                for (MenuItem item : menuBuilder.getVisibleItems()) {
                    int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN, getContext().getResources()
                            .getDisplayMetrics());
                    if (item.getIcon() != null) {
                        item.setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                    }
                }
            }
            //setting menu item clicks
            popup.setOnMenuItemClickListener(item -> {
                // Edit and remove consume the click by returning true; other items return false.
                int itemId = item.getItemId();
                if (itemId == R.id.edit) {
                    onContactListener.onEditContactClick(getContact(), getBindingAdapterPosition());
                    return true;
                }
                if (itemId == R.id.remove) {
                    onContactListener.onRemoveContactClick(getContact(), getBindingAdapterPosition());
                    return true;
                }
                return false;
            });
            //displaying the popup
            popup.show();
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
        // Each position is its own view type, so recycled holders are reused only at the position
        // they were created for, and onCreateViewHolder ignores the value.
        return position;
    }
}
