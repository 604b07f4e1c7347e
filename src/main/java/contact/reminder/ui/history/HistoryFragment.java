/*
 * Hosts the history screen: a ViewPager whose pages come from HistoryPagerAdapter, with tabs bound
 * to it. The pages are created under the child fragment manager, so this fragment owns them. It
 * also logs an analytics event on creation and hides the main activity's floating action button.
 */
package contact.reminder.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.MainActivity;
import contact.reminder.R;

public class HistoryFragment extends Fragment {
    private static final String TAG = HistoryFragment.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    HistoryPagerAdapter historyPagerAdapter;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the app-bar menu.
        this.setHasOptionsMenu(true);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.requireContext());
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        // A select-content event with this class name as item id marks each creation of the
        // screen.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.getMainActivity().hideFAB();

        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager is needed because the pages are fragments nested inside this
        // one.
        historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), requireContext());
        viewPager = view.findViewById(R.id.history_pager);
        viewPager.setAdapter(historyPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.history_tab_layout);
        // Creates one tab per page and takes each tab's label from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
