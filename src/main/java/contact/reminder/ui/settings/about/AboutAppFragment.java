/*
 * Shows a static about-the-app screen: it inflates one layout and, when the fragment is created,
 * logs a single Firebase select-content event that names this class.
 */
package contact.reminder.ui.settings.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;

public class AboutAppFragment extends Fragment {

    private static final String TAG = AboutAppFragment.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Must come after the getInstance call above because the event is logged through
        // mFirebaseAnalytics; ITEM_ID is TAG, the simple class name, so the event identifies this
        // screen.
        onCreateAnalytics();
    }

    /**
     * Analytics onCreate
     */
    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Passing false for attachToRoot returns the inflated view without attaching it, leaving the
     * fragment manager to add it to container.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about_app, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }
}
