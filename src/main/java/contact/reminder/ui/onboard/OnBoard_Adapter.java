package contact.reminder.ui.onboard;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class OnBoard_Adapter extends PagerAdapter {
    private final ArrayList<OnBoardItem> onBoardItems;

    public OnBoard_Adapter(Context context, ArrayList<OnBoardItem> onBoardItems) {
        this.onBoardItems = onBoardItems;
    }

    @Override
    public int getCount() {
        return onBoardItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
