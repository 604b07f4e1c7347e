/*
 * Shows a list of link types as rows with a name and an icon, and reports taps to a listener. The
 * constructor filters the list according to the adapter type. onCreateViewHolder inflates a row.
 * onBindViewHolder stores the row's LinkType in the holder, then sets the text and image through
 * the shared holder field. Because getItemViewType returns the position, each row has its own view
 * type, so RecyclerView does not hand a holder bound to one row to another row. A tap on a row
 * calls the listener with that row's LinkType.
 */
package contact.reminder.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import contact.reminder.R;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeEnum;

import java.util.Iterator;
import java.util.List;

public class GetInTouchRecyclerViewAdapter extends RecyclerView.Adapter<GetInTouchRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = GetInTouchRecyclerViewAdapter.class.getSimpleName(); // Log string

    private List<LinkType> linkTypes; // dataset
    /**
     * Receives the LinkType of a tapped row. Every ViewHolder gets this same listener.
     */
    private final OnLinkTypeListener mOnLinkTypeListener;
    /**
     * Fixed in the constructor. setLinkTypes, setName and setImage all branch on it.
     */
    private final GetInTouchRecyclerViewAdapterType getInTouchRecyclerViewAdapterType;
    /**
     * Taken from the parent's context each time a holder is created. Inside this class it is only
     * read by getContext.
     */
    private Context context;
    /**
     * The most recently bound view holder. setName, setImage and getLinkType read and write this
     * field.
     */
    private ViewHolder holder;

    public GetInTouchRecyclerViewAdapter(List<LinkType> linkTypes, OnLinkTypeListener onLinkTypeListener
            , GetInTouchRecyclerViewAdapterType getInTouchRecyclerViewAdapterType) {
        this.mOnLinkTypeListener = onLinkTypeListener;
        this.getInTouchRecyclerViewAdapterType = getInTouchRecyclerViewAdapterType;
        // Must run after the adapter type is assigned. setLinkTypes switches on that field, and a
        // switch on a null enum throws.
        setLinkTypes(linkTypes);
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final OnLinkTypeListener mOnLinkTypeListener;
        public final TextView nameTextView;
        public final ShapeableImageView imageView;

        /**
         * Filled in by onBindViewHolder before the row is shown. The click handler passes this
         * value on.
         */
        public LinkType linkType;

        public ViewHolder(View view, OnLinkTypeListener onLinkTypeListener) {
            super(view);
            mOnLinkTypeListener = onLinkTypeListener;
            // The whole row is the click target, so a tap anywhere on it reaches onClick.
            view.setOnClickListener(this);

            nameTextView = view.findViewById(R.id.get_in_touch_item_name_TextView);
            imageView = view.findViewById(R.id.get_in_touch_item_imageImageView);
        }

        public LinkType getLinkType() {
            return linkType;
        }

        @Override
        public void onClick(View v) {
            // Sends the LinkType bound to this row. The listener receives no position, only the
            // link type.
            mOnLinkTypeListener.onLinkTypeClick(getLinkType());
        }
    }

    @Override
    // Create new views (invoked by the layout manager)
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_in_touch_item, parent, false);
        // Set context
        setContext(parent.getContext());

        // Also kept as the shared holder until the next create or bind replaces it.
        holder = new ViewHolder(view, mOnLinkTypeListener);
        return holder;
    }

    @Override
    // Replace the contents of a view (invoked by the layout manager)
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Get element from dataset at this position and replace the
        // contents of the view with that element
        LinkType linkType = linkTypes.get(position);
        // Must come before setName and setImage. They write to this field instead of taking the
        // holder as an argument, so without this line they would change the previously bound row.
        this.holder = viewHolder;
        this.holder.linkType = linkType;
        setName(linkType);
        setImage(linkType);
    }

    private void setLinkTypes(List<LinkType> linkTypes) {
        // GET_IN_TOUCH keeps the list as given, so a null list makes getItemCount return zero.
        // NEW_CONTACT_LINK filters the list first.
        switch (getInTouchRecyclerViewAdapterType) {
            case GET_IN_TOUCH:
                this.linkTypes = linkTypes;
                break;
            case NEW_CONTACT_LINK:
                setLinkTypesForNewContactLink(linkTypes);
                break;
        }
    }

    private void setLinkTypesForNewContactLink(List<LinkType> linkTypes) {
        LinkTypeEnum[] ltes = LinkTypeEnum.values();

        // Removes entries through the iterator, which changes the list object the caller passed in
        // rather than a copy. A name matches when it equals an enum constant's link-type string.
        // For example, given names for email, phone contact and SMS, only the email entry remains.
        Iterator<LinkType> linkTypeIterator = linkTypes.iterator();
        while (linkTypeIterator.hasNext()) {
            LinkType linkType = linkTypeIterator.next();

            for (LinkTypeEnum lte : ltes) {
                if (lte.getLinkType().equals(linkType.getName())) {
                    switch (lte) {
                        case PHONE_CONTACT:
                        case SMS:
                            linkTypeIterator.remove();
                            break;
                    }
                }
            }
        }

        this.linkTypes = linkTypes;
    }

    /**
     * Sets the row text from the enum constant whose link-type string equals the LinkType name.
     * Phone contact shows a fixed call title, and SMS shows its own name, but only in GET_IN_TOUCH
     * mode. The other listed types always show their name. A name that matches no constant leaves
     * the text as inflated.
     */
    private void setName(LinkType linkType) {
        for (LinkTypeEnum lte : LinkTypeEnum.values()) {
            if (lte.getLinkType().equals(linkType.getName())) {
                switch (lte) {
                    case PHONE_CONTACT:
                        switch (getInTouchRecyclerViewAdapterType) {
                            case GET_IN_TOUCH:
                                holder.nameTextView.setText(R.string.get_in_touch_call_title);
                                break;
                        }
                        break;
                    case SMS:
                        switch (getInTouchRecyclerViewAdapterType) {
                            case GET_IN_TOUCH:
                                holder.nameTextView.setText(linkType.getName());
                                break;
                        }
                        break;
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
                        holder.nameTextView.setText(linkType.getName());
                        break;
                }
            }
        }
    }

    /**
     * Picks the icon by matching the name against the enum constants, the same way setName does.
     * In NEW_CONTACT_LINK mode, a phone-contact row is hidden with GONE instead of getting an
     * icon.
     */
    private void setImage(LinkType linkType) {
        for (LinkTypeEnum lte : LinkTypeEnum.values()) {
            if (lte.getLinkType().equals(linkType.getName())) {
                switch (lte) {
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
                    case PHONE_CONTACT:
                        switch (getInTouchRecyclerViewAdapterType) {
                            case GET_IN_TOUCH:
                                holder.imageView.setBackgroundResource(R.mipmap.ic_call_phone_round);
                                break;
                            case NEW_CONTACT_LINK:
                                holder.itemView.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case SMS:
                        switch (getInTouchRecyclerViewAdapterType) {
                            case GET_IN_TOUCH:
                                holder.imageView.setBackgroundResource(R.drawable.ic_sms_foreground);
                                // Some icons are enlarged by scaling on both axes. This scale
                                // stays on the holder, which is not reused for other rows because
                                // every position has its own view type.
                                holder.imageView.setScaleX(1.4f);
                                holder.imageView.setScaleY(1.4f);
                                break;
                        }
                        break;
                    case INSTAGRAM:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_instagram_foreground);
                        break;
                    case LINKEDIN:
                        holder.imageView.setBackgroundResource(R.mipmap.ic_linkedin_foreground);
                        holder.imageView.setScaleX(1.4f);
                        holder.imageView.setScaleY(1.4f);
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
                        holder.imageView.setScaleX(1.8f);
                        holder.imageView.setScaleY(1.8f);
                        break;
                }
            }
        }
    }

    @Override
    // Return the size of your dataset (invoked by the layout manager)
    public int getItemCount() {
        // A null dataset counts as empty.
        if (linkTypes != null) {
            return linkTypes.size();
        }

        return 0;
    }

    /**
     * Returns the link type of the most recently bound holder, not of a clicked row.
     */
    public LinkType getLinkType() {
        // Throws if called before any holder has been created, because holder starts out null.
        return holder.getLinkType();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. A holder is therefore never
        // reused for another position, and settings such as scale or GONE stay with their own row.
        // It also means one holder is inflated per row.
        return position;
    }

    /**
     * Callback for the LinkType of a tapped row.
     */
    public interface OnLinkTypeListener {
        void onLinkTypeClick(LinkType linkType);
    }
}
