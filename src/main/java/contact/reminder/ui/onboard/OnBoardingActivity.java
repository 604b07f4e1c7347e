/*
 * Shows a swipeable introduction built from four fixed pages, each with an image, a title and a
 * text, under a row of dot indicators and a get-started button that closes the screen. onCreate
 * loads the page items, hands them to the pager adapter, then builds one dot per adapter page. The
 * page listener repaints the dots, slides the button up when the last page is reached from its
 * neighbour, and slides it down when leaving the last page backwards. Creation is also logged as
 * an analytics select-content event.
 */
package contact.reminder.ui.onboard;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;

import java.util.ArrayList;

public class OnBoardingActivity extends AppCompatActivity {

    private static final String TAG = "OnBoardingActivity";

    /**
     * Filled once by loadData before the adapter is built; both the adapter and the dot count
     * derive from it.
     */
    final ArrayList<OnBoardItem> onBoardItems = new ArrayList<>();
    private OnBoard_Adapter mAdapter;
    private ViewPager onboard_pager;
    private ImageView[] dots;
    private int dotsCount;
    private LinearLayout pager_indicator;
    /**
     * One-based number of the page last selected, stored as position + 1; it starts at 0, so with
     * four pages it holds 1 to 4 after the first page change.
     */
    int previous_pos = 0;
    private Button btn_get_started;
    
    private FirebaseAnalytics mFirebaseAnalytics; //preparations to track user selected content by firebase


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_on_boarding);

        btn_get_started = findViewById(R.id.btn_get_started);
        onboard_pager = findViewById(R.id.pager_introduction);
        pager_indicator = findViewById(R.id.viewPagerCountDots);

        // Must run before the adapter is created, since the adapter receives this list and
        // setUiPageViewController reads its size through the adapter.
        loadData();
        mAdapter = new OnBoard_Adapter(this, onBoardItems);
        onboard_pager.setAdapter(mAdapter);
        onboard_pager.setCurrentItem(0);
        onboard_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset first, so exactly one dot shows as selected after each page
                // change.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.non_selected_item_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.selected_item_dot));

                // With four pages, selecting position 3 while previous_pos is 3 (coming from
                // position 2) shows the button, and selecting position 2 while previous_pos is 4
                // (coming from the last page) hides it. Any other transition, such as going from
                // position 0 straight to 3, leaves the button as it is.
                if (position + 1 == dotsCount && previous_pos == dotsCount - 1) {
                    show_animation();
                } else if (position + 1 == dotsCount - 1 && previous_pos == dotsCount) {
                    hide_animation();
                }
                // Stored one-based, so the checks above compare the last page against dotsCount
                // rather than dotsCount - 1.
                previous_pos = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Builds the dots after the listener is attached; onPageSelected indexes dots, so this
        // array must be filled before the user changes pages.
        setUiPageViewController();

        btn_get_started.setOnClickListener(v -> startMainActivity());

        // [START set_up_firebase_analytics]
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);  // Obtain the FirebaseAnalytics instance.
        // [END set_up_firebase_analytics]

        // [START track_activated_on_create_activity]
        onCreateAnalytics();//track activated onCreate() method of this activity for Firebase Analytics
        // [END track_activated_on_create_activity]
    }

    /**
     * track activated onCreate() method of this activity for Firebase Analytics.
     */
    // [START track_activated_on_create_activity]
    private void onCreateAnalytics() {
        // Logs one select-content event that names this activity and the onCreate step, with an
        // empty content type.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(
                FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    // [END track_activated_on_create_activity]

    /**
     * Close the onboarding screens.
     */
    private void startMainActivity() {
        // Only finishes this activity; no other screen is started here.
        finish();
    }

    public void loadData() {
        // The three arrays are read in parallel by index, and the loop is bounded by headerList,
        // so they must keep the same length and order.
        int[] headerList = {R.string.ob_header1, R.string.ob_header2, R.string.ob_header3, R.string.ob_header4};
        int[] descriptionList = {R.string.ob_desc1, R.string.ob_desc2, R.string.ob_desc3, R.string.ob_desc4};
        int[] images = {R.drawable.onboard_page1, R.drawable.onboard_page2, R.drawable.onboard_page3, R.drawable.onboard_page4};

        for (int i = 0; i < headerList.length; i++) {
            OnBoardItem item = new OnBoardItem();
            item.setImageID(images[i]);
            item.setTitle(getResources().getString(headerList[i]));
            item.setDescription(getResources().getString(descriptionList[i]));
            onBoardItems.add(item);
        }
    }

    public void show_animation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_anim);
        btn_get_started.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is switched on as the slide-up starts, so the button is seen moving
                // in; the animation is cleared once it ends.
                btn_get_started.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn_get_started.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void hide_animation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_anim);

        btn_get_started.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                btn_get_started.clearAnimation();
                // Hidden only after the slide-down finishes, so the motion stays visible; GONE
                // also removes the button's space from the layout.
                btn_get_started.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setUiPageViewController() {
        // One dot per adapter page, so the four loaded items give four dots.
        dotsCount = mAdapter.getCount();

        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_selected_item_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Margins are given in pixels, 6 on the left and right, and are not scaled for screen
            // density.
            params.setMargins(6, 0, 6, 0);
            pager_indicator.addView(dots[i], params);
        }

        // Marks the first page by hand because the pager starts at item 0 and the listener was
        // attached after setCurrentItem(0); this needs at least one page.
        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_item_dot));
    }

}
