/*
 * Supplies a ViewPager with one page per OnBoardItem in the list given at construction. getCount
 * reports the list size, and instantiateItem inflates onboard_item for the requested position and
 * fills its image, title and description. It then adds the page to the container and returns the
 * view itself as the page key, which destroyItem later removes.
 */
package contact.reminder.ui.onboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import contact.reminder.R;

import java.util.ArrayList;

/**
 * The app guide's pages, one OnBoardItem each.
 */
public class OnBoard_Adapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<OnBoardItem> onBoardItems;

    public OnBoard_Adapter(Context context, ArrayList<OnBoardItem> onBoardItems) {
        this.context = context;
        this.onBoardItems = onBoardItems;
    }

    @Override
    public int getCount() {
        return onBoardItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own views, so a page matches only the view that instantiateItem
        // returned for it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated unattached and then added explicitly below, because the returned view has to
        // end up as a child of container.
        View itemView = LayoutInflater.from(context).inflate(R.layout.onboard_item, container, false);
        OnBoardItem item = onBoardItems.get(position);
        ((ImageView) itemView.findViewById(R.id.onboard_item_image)).setImageResource(item.getImageID());
        ((TextView) itemView.findViewById(R.id.onboard_item_title)).setText(item.getTitle());
        ((TextView) itemView.findViewById(R.id.onboard_item_description)).setText(item.getDescription());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
