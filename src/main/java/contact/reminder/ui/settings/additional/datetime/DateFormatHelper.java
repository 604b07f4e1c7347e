package contact.reminder.ui.settings.additional.datetime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;

import contact.reminder.MainActivity;
import contact.reminder.R;

/**
 * Reads and writes the date style int in the activity's private preferences, under the key from
 * R.string.date_format_shared_pref.
 */
public class DateFormatHelper {
    private static DateFormatHelper INSTANCE;

    /**
     * Only the first call's activity is used; later arguments are ignored.
     */
    public static DateFormatHelper getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (DateFormatHelper.class) {
                INSTANCE = new DateFormatHelper(activity);
            }
        }
        return INSTANCE;
    }

    private Context context;
    private String prefName;

    private DateFormatHelper(Activity aActivity) {
        if (aActivity != null) {
            rememberPreferences(aActivity);
        }
    }

    private void rememberPreferences(Activity aActivity) {
        context = aActivity.getApplicationContext();
        prefName = aActivity.getLocalClassName();
    }

    public int getDateFormatSharedPreferences() {
        SharedPreferences sharedPref;
        int dateFormatDefaultKey;

        // With no stored activity, MainActivity's preferences are used and kept. If that is also
        // unavailable, MEDIUM is returned without reading preferences.
        if (context == null) {
            if (MainActivity.getMainActivity() != null) {
                rememberPreferences(MainActivity.getMainActivity());

                sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                dateFormatDefaultKey = context.getResources().getInteger(R.integer.date_format_shared_pref_default_key);
                return sharedPref.getInt(context.getString(R.string.date_format_shared_pref), dateFormatDefaultKey);
            } else
                return DateFormat.MEDIUM;
        } else {
            // As with getPreferences, the file is scoped to the activity's class, so reads and
            // writes must go through the same activity class to see the same value.
            sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            dateFormatDefaultKey = context.getResources().getInteger(R.integer.date_format_shared_pref_default_key);
            return sharedPref.getInt(context.getString(R.string.date_format_shared_pref), dateFormatDefaultKey);
        }
    }

    /**
     * Any int is stored as given. apply() writes asynchronously.
     */
    public void saveDateFormatSharedPreferences(int dateFormatId) {
        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(context.getString(R.string.date_format_shared_pref), dateFormatId);
        editor.apply();
    }

    /**
     * Same value as getDateFormatSharedPreferences, suitable for DateFormat.getDateInstance.
     */
    public int getDateFormatStyle() {
        return getDateFormatSharedPreferences();
    }
}
