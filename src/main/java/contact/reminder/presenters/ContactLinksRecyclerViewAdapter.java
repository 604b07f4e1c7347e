/*
 * RecyclerView adapter that draws one row per Link: the type's name, the url with a prefix for
 * some types, and an icon chosen per LinkTypeEnum. The LinkType list is read once from
 * GetInTouchPresenter in the constructor, and each bound link is matched to it by id. Clicks, long
 * clicks, and the edit and remove entries of the row's popup menu go to an OnContactLinkListener,
 * along with the Link and LinkType stored on the holder at bind time. The popup button appears
 * only in CONTACT_LINKS_EDIT mode.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import contact.reminder.R;
import contact.reminder.contracts.GetInTouchInterface;
import contact.reminder.room.entities.link.Link;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;

import java.util.List;

public class ContactLinksRecyclerViewAdapter extends RecyclerView.Adapter<ContactLinksRecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "ContactLinksRecyclerViewAdapter";
    /**
     * Horizontal inset for popup menu icons, in dp; it is converted to pixels when the menu is
     * built.
     */
    private static final int ICON_MARGIN = 8;

    private final List<Link> contactLinks;
    private final ContactLinksViewType contactLinksViewType;
    private Context context;
    private final List<LinkType> linkTypes ;
    private final GetInTouchInterface.Presenter getInTouchPresenter;
    private final OnContactLinkListener onContactListener;

    /**
     * Holder currently being created or bound. setName, setContactLinkName and setImage write
     * through this field rather than taking a parameter.
     */
    private ViewHolder holder;

    /**
     * items is stored as given. Link types are loaded once here, so types added later are not
     * matched by this adapter.
     */
    public ContactLinksRecyclerViewAdapter(List<Link> items, OnContactLinkListener onContactListener,  ContactLinksViewType contactLinksViewType) {
        contactLinks = items;
        this.onContactListener = onContactListener;
        this.contactLinksViewType = contactLinksViewType;
        getInTouchPresenter = GetInTouchPresenter.getInstance();
        linkTypes = getLinkTypes();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_link_item_view, parent, false);
        // The parent's context is kept so the ViewHolder has one for the popup menu and the dp
        // conversion.
        setContext(parent.getContext());
        holder = new ViewHolder(view, onContactListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            // holder must be assigned first because the three setters read that field. The loop
            // has no break, so every LinkType with the link's id is applied. A link whose type id
            // matches none leaves the row's texts and icon unchanged by this call.
            holder = viewHolder;
            Link link = contactLinks.get(position);
            holder.contactLink = link;
            for (LinkType lt : linkTypes) {
                if (lt.getId() == link.getLinkType()) {
                    holder.contactLinkType = lt;
                    setName(lt);
                    setContactLinkName(lt, link);
                    setImage(lt);
                }
            }

    }

    /**
     * Returning the position makes each row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if(contactLinks != null) {
            return contactLinks.size();
        }
        return 0;
    }

    /**
     * PHONE_CONTACT has no case here, so its type name is not written. Every other listed type
     * shows the LinkType's name.
     */
    private void setName(LinkType linkType) {
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if(linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case EMAIL:
                    case FACEBOOK:
                    case MESSENGER:
                    case WHATSAPP:
                    case INSTAGRAM:
                    case LINKEDIN:
                    case SKYPE:
                    case SIGNAL:
                    case HANGOUTS:
                    case SLACK:
                        holder.contactLinkTypeTextView.setText(linkType.getName());
                        break;
                }
            }
        }
    }

    private void setContactLinkName(LinkType linkType, Link link) {
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        String displayStartOfSpecialUrl = "";
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if(linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case EMAIL:
                    case WHATSAPP:
                    case LINKEDIN:
                    case SIGNAL:
                        holder.contactLinkNameTextView.setText(String.format("%s%s",displayStartOfSpecialUrl, link.getUrl()));
                        break;
                    case FACEBOOK:
                    case MESSENGER:
                    case INSTAGRAM:
                        displayStartOfSpecialUrl = "@";
                        holder.contactLinkNameTextView.setText(String.format("%s%s", "@",link.getUrl()));
                        break;
                    case SKYPE:
                        displayStartOfSpecialUrl = "live:";
                        holder.contactLinkNameTextView.setText(String.format("%s%s", "live:",link.getUrl()));
                        break;
                }
            }
        }

    }

    /**
     * LINKEDIN and SLACK icons are enlarged by setting scale on the image view itself, 1.4 and 1.8
     * times respectively.
     */
    private void setImage(LinkType linkType) {
        LinkTypeEnum[] linkTypeEnums = LinkTypeEnum.values();
        for (LinkTypeEnum linkTypeEnum: linkTypeEnums) {
            if(linkTypeEnum.getLinkType().equals(linkType.getName())) {
                switch (linkTypeEnum) {
                    case EMAIL:
                        holder.imageView.setBackgroundResource(R.drawable.ic_baseline_alternate_email_24);
                        break;
                    case FACEBOOK:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_facebook_foreground);
                        break;
                    case MESSENGER:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_messenger_foreground);
                        break;
                    case WHATSAPP:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_whatsapp);
                        break;
                    case INSTAGRAM:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_instagram_foreground);
                        break;
                    case LINKEDIN:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_linkedin_foreground);
                        holder.imageView.setScaleX(1.4F);
                        holder.imageView.setScaleY(1.4F);
                        break;
                    case SKYPE:
                        holder.imageView.setBackgroundResource(R.drawable.ic_skype_foreground);
                        break;
                    case SIGNAL:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_signal_foreground);
                        break;
                    case HANGOUTS:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_hangouts_foreground);
                        break;
                    case SLACK:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_slack_foreground);
                        holder.imageView.setScaleX(1.8F);
                        holder.imageView.setScaleY(1.8F);
                        break;
                    case PHONE_CONTACT:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_call_phone_round);
                        break;
                }
            }
        }

    }

    public List<LinkType> getLinkTypes() {
        return getInTouchPresenter.getAllLinkTypes();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Non-static, so it can read the adapter's view type and context. contactLink and
     * contactLinkType are set in onBindViewHolder and read by the click handlers.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView contactLinkTypeTextView;
        public final TextView contactLinkNameTextView;
        public final ShapeableImageView imageView;
        public final Button moreActionsButton;
        public Link contactLink;
        public LinkType contactLinkType;
        final OnContactLinkListener onContactListener;

        public ViewHolder(View view, OnContactLinkListener onContactListener) {
            super(view);
            this.onContactListener = onContactListener;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            contactLinkTypeTextView = view.findViewById(R.id.contact_link_type_TextView);
            contactLinkNameTextView = view.findViewById(R.id.contact_link_name_TextView);
            imageView = view.findViewById(R.id.contact_link_imageImageView);
            moreActionsButton = view.findViewById(R.id.contact_link_item_more_actionsButton);
            // In CONTACT_DETAILS mode the button is gone and the row responds only to clicks and
            // long clicks.
            moreActionsButton.setVisibility(contactLinksViewType == ContactLinksViewType.CONTACT_LINKS_EDIT ? View.VISIBLE : View.GONE);

            if(moreActionsButton != null) {
                moreActionsButton.setOnClickListener(v -> {
                    showMoreActionsMenu(v, R.menu.contact_link_item_view_more_actions_menu_with_icons);
                });
            }
        }

        @Override
        public void onClick(View view) {
            onContactListener.onContactLinkClick(getContactLink(), getContactLinkType());
        }

        @Override
        public boolean onLongClick(View view) {
            onContactListener.onLongContactLinkClick(getContactLink(), getContactLinkType());
            // Returning true consumes the long click, so no regular click is delivered after it.
            return true;
        }

        private void showMoreActionsMenu(View view, int menuRes) {
            PopupMenu popupMenu = new PopupMenu(getContext(), view);
            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
            // The cast gives access to setOptionalIconsVisible, which makes the icons in the menu
            // resource appear in the popup; for any other menu type this step is skipped.
            if (popupMenu.getMenu() instanceof MenuBuilder) {
                MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
                menuBuilder.setOptionalIconsVisible(true);
                for (MenuItem item : menuBuilder.getVisibleItems()) {
                    // 8 dp becomes 8 times the display density in pixels, truncated to an int; at
                    // density 2.0 that is 16 px. Each icon is wrapped with that inset on its left
                    // and right only.
                    int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_MARGIN, getContext().getResources().getDisplayMetrics());
                    if (item .getIcon() != null) {

                        item .setIcon(new InsetDrawable(item.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                    }
                }
            }

            popupMenu.setOnMenuItemClickListener(item -> {
                int menuItemId = item.getItemId();
                if (menuItemId == R.id.edit){
                    onContactListener.onEditContactLinkClick(getContactLink(), getContactLinkType());
                }else if (menuItemId == R.id.remove){

                    // The current adapter position is passed instead of the type, so the receiver
                    // knows which row to remove.
                    onContactListener.onRemoveContactLinkClick(getContactLink(), getBindingAdapterPosition());

                } else {
                    // Any other item returns false, leaving the click unhandled.
                    return false;
                }
                return true;
            });
            popupMenu.show();
        }

        public Link getContactLink() {
            return contactLink;
        }

        public LinkType getContactLinkType() {
            return contactLinkType;
        }
    }

    /**
     * The first three callbacks receive the link and its matched type. Removal receives the row's
     * adapter position instead.
     */
    public interface OnContactLinkListener {
        void onContactLinkClick(Link link, LinkType linkType);
        void onLongContactLinkClick(Link link, LinkType linkType);
        void onEditContactLinkClick(Link link, LinkType linkType);
        void onRemoveContactLinkClick(Link link, int linkPosition);
    }
}
