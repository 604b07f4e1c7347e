/*
 * Shows a radio group of the four java.text.DateFormat styles and stores the chosen style through
 * DateFormatHelper. onCreate publishes the instance through getInstance and logs an analytics
 * event. onCreateView inflates the layout and calls setRadioButtons. That method disables every
 * style except medium for non-premium users, attaches the change listener and then checks the
 * button that matches the stored style. Because the listener is attached first, checking the
 * restored button also saves its style, so the stored value ends up as the one shown. Both reads
 * and writes require the fragment to be attached to an activity.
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

import java.text.DateFormat;

import contact.reminder.R;
import contact.reminder.managers.premium.PremiumManager;

public class DateFormatFragment extends Fragment {
    private static final String TAG = "DateFormatFragment";

    private FirebaseAnalytics mFirebaseAnalytics;

    private RadioGroup dateFormatsRadioGroup;
    /**
     * Set by setRadioButtons each time onCreateView runs, and null before the view is first
     * created.
     */
    private MaterialRadioButton dateFormatFullRadioButton, dateFormatLongRadioButton, dateFormatMediumRadioButton, dateFormatShortRadioButton;

    /**
     * Holds the instance that ran onCreate most recently, so getInstance returns null until one
     * has been created and again once that one is destroyed.
     */
    private static DateFormatFragment dateFormatFragment;

    public static DateFormatFragment getInstance() {
        return dateFormatFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance, already registered by its own onCreate, from being
        // cleared when an older one is destroyed later.
        if (dateFormatFragment == this) {
            dateFormatFragment = null;
        }
    }

    public DateFormatFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that the fragment takes part in the options menu, though no menu callbacks are
        // overridden in this class.
        setHasOptionsMenu(true);

        dateFormatFragment = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());

        // Runs after mFirebaseAnalytics is assigned, since onCreateAnalytics uses it.
        onCreateAnalytics();
    }

    private void onCreateAnalytics() {
        Bundle bundle = new Bundle();
        // Logs a SELECT_CONTENT event with this class's tag as the item id and "onCreate" as the
        // item name each time onCreate runs; the content type is left empty.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "onCreate");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View root = inflater.inflate(R.layout.fragment_date_format, container, false);

        setRadioButtons(root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setRadioButtons(View root) {
        // These IDs must exist in fragment_date_format, since the lines below dereference the
        // buttons without null checks.
        dateFormatsRadioGroup = root.findViewById(R.id.date_formats_radioGroup);
        dateFormatFullRadioButton = root.findViewById(R.id.date_format_full_radioButton);
        dateFormatLongRadioButton = root.findViewById(R.id.date_format_long_radioButton);
        dateFormatMediumRadioButton = root.findViewById(R.id.date_format_medium_radioButton);
        dateFormatShortRadioButton = root.findViewById(R.id.date_format_short_radioButton);

        //check premium user
        if (!PremiumManager.getInstance().isPremiumUser()) {
            //disable date format
            dateFormatFullRadioButton.setText(String.format("%s \uD83C\uDF1F %s", dateFormatFullRadioButton.getText(), "Premium"));
            // Full, long and short are disabled and get a marker and the word Premium appended,
            // which leaves medium as the only style a non-premium user can choose.
            dateFormatFullRadioButton.setEnabled(false);
            dateFormatLongRadioButton.setText(String.format("%s \uD83C\uDF1F %s", dateFormatLongRadioButton.getText(), "Premium"));
            dateFormatLongRadioButton.setEnabled(false);
            dateFormatShortRadioButton.setText(String.format("%s \uD83C\uDF1F %s", dateFormatShortRadioButton.getText(), "Premium"));
            dateFormatShortRadioButton.setEnabled(false);
        }

        // The listener must be in place before the restore step below, so that checking the
        // restored button also writes its style back. For example, a stored FULL for a non-premium
        // user checks medium, and the listener then saves MEDIUM.
        setOnCheckedChangeListenerTimeFormatRadioGroup();

        setCheckedRadioButtonTimeFormatSharedPreferences();
    }

    private void setCheckedRadioButtonTimeFormatSharedPreferences() {
        // The stored value is compared against DateFormat.FULL, LONG and SHORT; any other int,
        // including MEDIUM or an unknown number, falls to the default branch.
        int dateFormatType = getDateFormatSharedPreferences();

        switch (dateFormatType) {
            case DateFormat.FULL:
                // Premium status is read again here, so a paid style stays checked only while the
                // user is premium; otherwise medium is shown in its place.
                if (PremiumManager.getInstance().isPremiumUser())
                    dateFormatFullRadioButton.setChecked(true);
                else
                    dateFormatMediumRadioButton.setChecked(true);
                break;

            case DateFormat.LONG:
                if (PremiumManager.getInstance().isPremiumUser())
                    dateFormatLongRadioButton.setChecked(true);
                else
                    dateFormatMediumRadioButton.setChecked(true);
                break;

            case DateFormat.SHORT:
                if (PremiumManager.getInstance().isPremiumUser())
                    dateFormatShortRadioButton.setChecked(true);
                else
                    dateFormatMediumRadioButton.setChecked(true);
                break;

            // default medium
            default:
                dateFormatMediumRadioButton.setChecked(true);
                break;
        }
    }

    private void setOnCheckedChangeListenerTimeFormatRadioGroup() {
        // checkedId is the ID of the newly checked button, or -1 when the group is cleared; -1 or
        // any unlisted ID falls to the default branch and saves MEDIUM.
        dateFormatsRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // The buttons are looked up again from the group passed to the callback rather than
            // taken from the fields.
            MaterialRadioButton dateFormatFullRadioButtonLocal = radioGroup.findViewById(R.id.date_format_full_radioButton);
            MaterialRadioButton dateFormatLongRadioButtonLocal = radioGroup.findViewById(R.id.date_format_long_radioButton);
            MaterialRadioButton dateFormatMediumRadioButtonLocal = radioGroup.findViewById(R.id.date_format_medium_radioButton);
            MaterialRadioButton dateFormatShortRadioButtonLocal = radioGroup.findViewById(R.id.date_format_short_radioButton);

            switch (checkedId) {
                case R.id.date_format_full_radioButton:
                    // The isChecked guard skips saving unless the button reported by checkedId is
                    // actually checked.
                    if (dateFormatFullRadioButtonLocal.isChecked())
                        changeDateFormat(DateFormat.FULL);
                    break;

                case R.id.date_format_long_radioButton:
                    if (dateFormatLongRadioButtonLocal.isChecked())
                        changeDateFormat(DateFormat.LONG);
                    break;

                case R.id.date_format_medium_radioButton:
                    if (dateFormatMediumRadioButtonLocal.isChecked())
                        changeDateFormat(DateFormat.MEDIUM);
                    break;

                case R.id.date_format_short_radioButton:
                    if (dateFormatShortRadioButtonLocal.isChecked())
                        changeDateFormat(DateFormat.SHORT);
                    break;

                // default medium
                default:
                    changeDateFormat(DateFormat.MEDIUM);
                    break;
            }
        });
    }

    /**
     * Only persists the style; it does not refresh any other view.
     */
    private void changeDateFormat(int id) {
        saveDateFormatSharedPreferences(id);
    }

    private int getDateFormatSharedPreferences() {
        // requireActivity throws IllegalStateException if the fragment is not attached, and
        // DateFormatHelper uses the activity passed in only on its first getInstance call.
        return DateFormatHelper.getInstance(requireActivity()).getDateFormatSharedPreferences();
    }

    private void saveDateFormatSharedPreferences(int dateFormatType) {
        DateFormatHelper.getInstance(requireActivity()).saveDateFormatSharedPreferences(dateFormatType);
    }
}
