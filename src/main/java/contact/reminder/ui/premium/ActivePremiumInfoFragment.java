package contact.reminder.ui.premium;

import androidx.fragment.app.Fragment;

public class ActivePremiumInfoFragment extends Fragment {
    public static ActivePremiumInfoFragment newInstance() {
        return new ActivePremiumInfoFragment();
    }
}
