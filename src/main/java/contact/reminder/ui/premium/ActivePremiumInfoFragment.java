/*
 * Shows the fixed layout fragment_active_premium_info with no arguments or state; newInstance only
 * creates the fragment, and onCreateView inflates the layout unattached for the fragment manager
 * to place.
 */
package contact.reminder.ui.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import contact.reminder.R;

/**
 * The notice that the user's premium subscription is active.
 */
public class ActivePremiumInfoFragment extends Fragment {
    public static ActivePremiumInfoFragment newInstance() {
        return new ActivePremiumInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_premium_info, container, false);
    }
}
