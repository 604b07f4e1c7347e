/*
 * Adapts a list of log entries to rows showing date, time and note. It forwards row taps, and the
 * edit and remove items of a per-row popup menu, to an OnContactLogListener by adapter position.
 * The context is captured from the parent in onCreateViewHolder and read back by the popup menu
 * through getContext, so the menu relies on a holder having been created first. Row ids come from
 * the log ids, which getPositionForItemId searches to map an id back to a position.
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

import contact.reminder.R;
import contact.reminder.room.entities.log.Log;

import java.util.List;

public class ContactLogsRecyclerViewAdapter extends RecyclerView.Adapter<ContactLogsRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "ContactLogsRecyclerViewAdapter";
    /**
     * Inset in dp on each side of a popup icon, converted to pixels at the screen density; for
     * example, 8 dp at density 2.0 gives 16 px.
     */
    private static final int ICON_MARGIN = 8;
    private final List<Log> contactLogs;
    private final OnContactLogListener onContactListener;
    private Context context;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder overwrites it.
     */
    private ViewHolder holder;

    public ContactLogsRecyclerViewAdapter(List<Log> contactLogs, OnContactLogListener onContactListener) {
        this.contactLogs = contactLogs;
        this.onContactListener = onContactListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_log_item_view, parent, false);
        setContext(parent.getContext());
        holder = new ViewHolder(view, onContactListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Log contactLog = contactLogs.get(position);
        // Date text and time text joined by one space.
        String datetimeTextViewContent = String.format("%s %s", contactLog.getDateFriendlyUserText(), contactLog.getTimeFriendlyUserText());
        viewHolder.datetimeTextView.setText(datetimeTextViewContent);
        viewHolder.contactNoteTextView.setText(contactLog.getNote());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getPositionForItemId then returns NO_POSITION without
        // touching the list.
        if (contactLogs != null) {
            return contactLogs.size();
        } else {
            return 0;
        }
    }

    /**
     * A row's id is its log's id, so getPositionForItemId can find it.
     */
    @Override
    public long getItemId(int position) {
        return contactLogs.get(position).getId();
    }

    public int getPositionForItemId(long itemId) {
        final int count = getItemCount();
        // Linear scan from the first row; with log ids 5, 9 and 12, itemId 9 returns 1 and itemId
        // 7 returns RecyclerView.NO_POSITION. On duplicate ids the first matching row wins.
        for (int i = 0; i < count; i++)
            if (itemId == getItemId(i))
                return i;
        return RecyclerView.NO_POSITION;
    }

    public interface OnContactLogListener {
        void onContactLogClick(int position);

        void onEditContactLogClick(int position);

        void onRemoveContactLogClick(int position);
    }

    /**
     * Non-static so showMoreActionsMenu can reach the adapter's stored context through getContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView datetimeTextView;
        public final TextView contactNoteTextView;
        public final Button moreActionsButton;
        final OnContactLogListener onContactListener;

        public ViewHolder(@NonNull View itemView, OnContactLogListener onContactListener) {
            super(itemView);
            this.onContactListener = onContactListener;
            itemView.setOnClickListener(this);
            datetimeTextView = itemView.findViewById(R.id.contact_log_item_datetime_TextView);
            contactNoteTextView = itemView.findViewById(R.id.contact_log_item_note_TextView);
            moreActionsButton = itemView.findViewById(R.id.contact_log_item_more_actionsButton);
            // Only wires the popup when the inflated layout contains the button.
            if (moreActionsButton != null) {
                moreActionsButton.setOnClickListener(v -> showMoreActionsMenu(v,
                        R.menu.contact_log_card_view_more_actions_menu_with_icons));
            }
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapterPosition can be RecyclerView.NO_POSITION when the row is no longer
            // bound, and that value is passed to the listener unchanged.
            onContactListener.onContactLogClick(getBindingAdapterPosition());
        }

        private void showMoreActionsMenu(View view, int menuId) {
            //creating a popup menu
            PopupMenu popup = new PopupMenu(getContext(), view);
            //inflating menu from xml resource
            popup.getMenuInflater().inflate(menuId, popup.getMenu());
            //setting menu icons
            if (popup.getMenu() instanceof MenuBuilder menuBuilder) {
                // Makes the items' icons visible in the popup; each item that has an icon then
                // gets it wrapped in an inset of ICON_MARGIN dp on left and right.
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
                // Returning true for edit and remove marks the click as handled; any other item
                // returns false and is left to default handling.
                int itemId = item.getItemId();
                if (itemId == R.id.edit) {
                    onContactListener.onEditContactLogClick(getBindingAdapterPosition());
                    return true;
                }
                if (itemId == R.id.remove) {
                    onContactListener.onRemoveContactLogClick(getBindingAdapterPosition());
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
        // Each position reports its own view type, so a holder from the recycled pool is only
        // reused for the same position.
        return position;
    }
}
