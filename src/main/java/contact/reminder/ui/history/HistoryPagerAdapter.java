/*
 * Supplies the two history pages, contact history at position 0 and presentation history at
 * position 1, with tab titles read from string resources. The titles list sets both the page count
 * and the order of the titles. getItem creates a new fragment on each call and records it in a map
 * keyed by position.
 */
package contact.reminder.ui.history;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import contact.reminder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = HistoryPagerAdapter.class.getSimpleName();

    /**
     * Holds the most recent fragment created for each position.
     */
    private final Map<Integer, Fragment> pageFragmentMap;
    private final List<String> pages;

    public HistoryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.pageFragmentMap = new HashMap<>();

        this.pages = new ArrayList<>();
        pages.add(context.getString(R.string.history_pager_contact_history_title));
        pages.add(context.getString(R.string.history_pager_presentation_history_title));
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // Positions other than 0 and 1 leave f null, so requireNonNull throws.
        switch (position) {
            case 0:
                f = ContactHistoryFragment.newInstance();
                pageFragmentMap.put(0, f);
                break;
            case 1:
                f = PresentationHistoryFragment.newInstance();
                pageFragmentMap.put(1, f);
                break;
        }
        return Objects.requireNonNull(f);
    }

    @Override
    public int getCount() {
        // The count is the number of titles, two, which must match the cases handled in getItem.
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position);
    }
}
