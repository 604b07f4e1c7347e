/*
 * Lets the user choose between a 12-hour and a 24-hour clock and stores the choice, as the integer
 * form of a TimeFormatType code, through TimeFormatHelper. onCreate registers the instance for
 * getInstance and logs an analytics event. onCreateView inflates the layout, and setRadioButtons
 * disables the 12-hour option for non-premium users, attaches the change listener and then checks
 * the button for the stored code. Because the listener is attached before the restore, the
 * restored selection is written back, so a non-premium user's stored 12-hour code is replaced by
 * 2.
 */
package contact.reminder.ui.settings.additional.datetime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;

public class TimeFormatFragment extends Fragment {
    private static final String TAG = "TimeFormatFragment";

    private FirebaseAnalytics mFirebaseAnalytics;

    private RadioGroup timeFormatsRadioGroup;
    private MaterialRadioButton timeFormat12hourRadioButton, timeFormat24hourRadioButton;

    /**
     * Holds the instance that ran onCreate most recently; getInstance returns null before that and after it is destroyed.
     */
    private static TimeFormatFragment timeFormatFragment;

    public static TimeFormatFragment getInstance() {
        return timeFormatFragment;
    }

    public TimeFormatFragment() {
    }

    /**
     * Same as the public constructor: it takes no arguments and sets no argument Bundle.
     */
    public static TimeFormatFragment newInstance() {
        return new TimeFormatFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        timeFormatFragment = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        onCreateAnalytics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only if no newer instance has replaced it in its own
        // onCreate.
        if (timeFormatFragment == this) timeFormatFragment = null;
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_time_format, container, false);

        setRadioButtons(root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setRadioButtons(View root) {
        timeFormatsRadioGroup = root.findViewById(R.id.time_formats_radioGroup);
        timeFormat12hourRadioButton = root.findViewById(R.id.time_format_12_hour_radioButton);
        timeFormat24hourRadioButton = root.findViewById(R.id.time_format_24_hour_radioButton);

        //check premium user
        if (!PremiumManager.getInstance().isPremiumUser()) {
            //disable 12 hour format
            timeFormat12hourRadioButton.setText(String.format("%s \uD83C\uDF1F %s", timeFormat12hourRadioButton.getText(), "Premium"));
            // Only the 24-hour option stays enabled for non-premium users; the 12-hour label gets
            // a marker and the word Premium appended.
            timeFormat12hourRadioButton.setEnabled(false);
        }

        // Registered before the restore so that checking the restored button fires the listener
        // and saves that choice.
        setOnCheckedChangeListenerTimeFormatRadioGroup();

        setCheckedRadioButtonTimeFormatSharedPreferences();
    }

    private void setCheckedRadioButtonTimeFormatSharedPreferences() {
        int timeFormat = getTimeFormatSharedPreferences();

        // Matches by comparing each enum's string code with the stored int as text. Stored 1
        // matches HOUR_12 and 2 matches HOUR_24, while any other value matches nothing, leaving
        // both buttons unchecked and nothing saved.
        for (TimeFormatType timeFormatType : TimeFormatType.values()) {
            if (timeFormatType.getTimeFormatType().equals(String.valueOf(timeFormat))) {
                if (timeFormatType == TimeFormatType.HOUR_12) {
                    // A stored 12-hour code falls back to 24-hour while the user is not premium.
                    if (PremiumManager.getInstance().isPremiumUser())
                        timeFormat12hourRadioButton.setChecked(true);
                    else timeFormat24hourRadioButton.setChecked(true);
                } else
                    timeFormat24hourRadioButton.setChecked(true);
            }
        }
    }

    private void setOnCheckedChangeListenerTimeFormatRadioGroup() {
        timeFormatsRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            MaterialRadioButton timeFormat12hourPreferenceRadioButton = radioGroup.findViewById(R.id.time_format_12_hour_radioButton);
            MaterialRadioButton timeFormat24hourPreferenceRadioButton = radioGroup.findViewById(R.id.time_format_24_hour_radioButton);

            // checkedId is -1 when the group is cleared; that or any unknown ID saves the 24-hour
            // code 2.
            switch (checkedId) {
                case R.id.time_format_12_hour_radioButton:
                    // Saving happens only when the button for checkedId is actually checked, and
                    // the saved value is the enum code parsed back to an int, 1 here.
                    if (timeFormat12hourPreferenceRadioButton.isChecked())
                        changeTimeFormat(Integer.parseInt(TimeFormatType.HOUR_12.getTimeFormatType()));
                    break;

                case R.id.time_format_24_hour_radioButton:
                    if (timeFormat24hourPreferenceRadioButton.isChecked())
                        changeTimeFormat(Integer.parseInt(TimeFormatType.HOUR_24.getTimeFormatType()));
                    break;

                // default 24 hour
                default:
                    changeTimeFormat(Integer.parseInt(TimeFormatType.HOUR_24.getTimeFormatType()));
                    break;
            }
        });
    }

    private void changeTimeFormat(int id) {
        saveTimeFormatSharedPreferences(id);
    }

    private int getTimeFormatSharedPreferences() {
        // requireActivity throws IllegalStateException when the fragment is not attached, and
        // TimeFormatHelper uses the activity only on its first getInstance call.
        return TimeFormatHelper.getInstance(requireActivity()).getTimeFormatSharedPreferences();
    }

    private void saveTimeFormatSharedPreferences(int timeFormat) {
        TimeFormatHelper.getInstance(requireActivity()).saveTimeFormatSharedPreferences(timeFormat);
    }
}
