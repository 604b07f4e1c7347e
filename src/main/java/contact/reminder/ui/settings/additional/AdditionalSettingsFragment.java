/*
 * Shows the additional settings screen and keeps the summaries of three entries matched to stored
 * or active choices: time format, date format and language. onCreate lets the superclass inflate
 * the XML and then fills each summary; onResume fills them again and resets the activity title, so
 * the screen reflects values changed while it was in the background. Each summary reads its value
 * through a helper obtained with the hosting activity, or from the resource configuration, and
 * maps it to a display title. Every lookup requires its preference key to exist, or requireNonNull
 * throws.
 */
package contact.reminder.ui.settings.additional;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import contact.reminder.R;
import contact.reminder.ui.settings.additional.datetime.DateFormatHelper;
import contact.reminder.ui.settings.additional.datetime.TimeFormatHelper;
import contact.reminder.ui.settings.additional.datetime.TimeFormatType;
import contact.reminder.ui.settings.additional.language.LanguageEnum;
import contact.reminder.ui.settings.additional.language.LanguageHelper;

import java.util.Locale;
import java.util.Objects;

public class AdditionalSettingsFragment extends PreferenceFragmentCompat {

    private static final String TAG = AdditionalSettingsFragment.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.additional_settings_root_preferences, rootKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the superclass builds the preference tree in onCreatePreferences, and
        // the three summary setters look up that tree by key.
        super.onCreate(savedInstanceState);
        setTimeFormatSummary();
        setDateFormatSummary();
        setLanguageSummary();
        //action bar find id resources (link application)
        requireActivity().setTitle(getResources().getString(R.string.additional_header));

        //analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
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

    @Override
    public void onResume() {
        super.onResume();
        setTimeFormatSummary();
        setDateFormatSummary();
        setLanguageSummary();
        //action bar find id resources (link application)
        requireActivity().setTitle(getResources().getString(R.string.additional_header));
    }

    private void setTimeFormatSummary() {
        // Starts from the 24-hour title and compares the stored int, turned into a string, against
        // each TimeFormatType code. A match on HOUR_12 picks the 12-hour title and a match on any
        // other constant picks the 24-hour one, so an unknown value keeps 24-hour. If two
        // constants share a code, the later one in values() order wins.
        int timeFormatPreferences = getTimeFormatSharedPreferences();
        String timeFormatSummary = getResources().getString(R.string.time_format_24_hour_title);
        Preference dateFormatSummary = findPreference("time_format_header");
        for (TimeFormatType mTimeFormatType : TimeFormatType.values()) {
            if (mTimeFormatType.getTimeFormatType().equals(String.valueOf(timeFormatPreferences))) {
                timeFormatSummary = mTimeFormatType == TimeFormatType.HOUR_12 ? getResources().getString(R.string.time_format_12_hour_title) : getResources().getString(R.string.time_format_24_hour_title);
            }
        }
        Objects.requireNonNull(dateFormatSummary).setSummary(timeFormatSummary);
    }

    private int getTimeFormatSharedPreferences() {
        TimeFormatHelper mTimeFormatHelper = TimeFormatHelper.getInstance(requireActivity());
        return mTimeFormatHelper.getTimeFormatSharedPreferences();
    }

    private void setDateFormatSummary() {
        int dateFormatStyle = getDateFormatSharedPreferences();
        Preference dateFormatSummary = findPreference("date_format_header");
        String dateFormatSummaryText;
        // 0 maps to full, 1 to long, 3 to short, and 2 or any other value to medium. For example,
        // 3 still reaches its own label even though it is written after default, while 7 or -1
        // fall through to medium.
        switch (dateFormatStyle) {
            case 0:
                dateFormatSummaryText = getResources().getString(R.string.date_format_full_title);
                break;
            case 1:
                dateFormatSummaryText = getResources().getString(R.string.date_format_long_title);
                break;
            case 2:
            default:
                dateFormatSummaryText = getResources().getString(R.string.date_format_medium_title);
                break;
            case 3:
                dateFormatSummaryText = getResources().getString(R.string.date_format_short_title);
                break;
        }
        Objects.requireNonNull(dateFormatSummary).setSummary(dateFormatSummaryText);
    }

    private int getDateFormatSharedPreferences() {
        DateFormatHelper mDateFormatHelper = DateFormatHelper.getInstance(requireActivity());
        return mDateFormatHelper.getDateFormatStyle();
    }

    private void setLanguageSummary() {
        Preference languageSummary = findPreference("choose_language_header");
        // Only Locale.getLanguage() is compared with each enum's getLanguage(), so the locale's
        // region is ignored; a language matching neither EN nor PL is shown with EN's full name.
        Locale configurationLanguage = getResources().getConfiguration().locale;
        String languageText;
        if ((configurationLanguage != null)) {
            if (configurationLanguage.getLanguage().equals(LanguageEnum.EN.getLanguage())) {
                languageText = LanguageEnum.EN.getFullNameLanguage();
            } else if (configurationLanguage.getLanguage().equals(LanguageEnum.PL.getLanguage())) {
                languageText = LanguageEnum.PL.getFullNameLanguage();
            } else {
                languageText = LanguageEnum.EN.getFullNameLanguage();
            }

        } else {
            //getLanguageSharedPreferences returns language type by default
            languageText = getLanguageSharedPreferences().getFullNameLanguage();
        }
        Objects.requireNonNull(languageSummary).setSummary(languageText);
    }

    private LanguageEnum getLanguageSharedPreferences() {
        LanguageHelper mLanguage = LanguageHelper.getInstance(requireActivity());
        return mLanguage.getLanguage();
    }
}
