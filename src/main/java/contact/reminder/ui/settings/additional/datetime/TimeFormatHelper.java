/*
 * Reads and writes the stored time format code in a private SharedPreferences file named after an
 * activity's class, and turns that code into a time pattern. A single instance is created on the
 * first getInstance call. The application context and file name come from that call's activity, or
 * from MainActivity on the first read if that activity was null.
 */
package contact.reminder.ui.settings.additional.datetime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import contact.reminder.MainActivity;
import contact.reminder.R;

public class TimeFormatHelper {
    private static TimeFormatHelper INSTANCE;

    /**
     * Only the first call's activity determines the preferences file; later arguments are ignored.
     */
    public static TimeFormatHelper getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (TimeFormatHelper.class) {
                INSTANCE = new TimeFormatHelper(activity);
            }
        }
        return INSTANCE;
    }

    private Context context;
    private String prefName;

    private TimeFormatHelper(Activity aActivity) {
        if (aActivity != null)
            rememberPreferences(aActivity);
    }

    private void rememberPreferences(Activity aActivity) {
        context = aActivity.getApplicationContext();
        // getLocalClassName is the activity's class name relative to the app package, so the file,
        // and with it the stored value, differ per activity class.
        prefName = aActivity.getLocalClassName();
    }

    public int getTimeFormatSharedPreferences() {
        SharedPreferences sharedPref;
        int timeFormatDefaultKey;

        // With no stored preferences location, MainActivity's is used and kept. If that is also unavailable, the
        // 24-hour code 2 is returned.
        if (context == null) {
            if (MainActivity.getMainActivity() != null) {
                rememberPreferences(MainActivity.getMainActivity());

                sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                // When nothing is stored, the default comes from an integer resource, not from
                // TimeFormatType.
                timeFormatDefaultKey = context.getResources().getInteger(R.integer.time_format_shared_pref_default_key);
                return sharedPref.getInt(context.getString(R.string.time_format_shared_pref), timeFormatDefaultKey);
            } else
                return Integer.parseInt(TimeFormatType.HOUR_24.getTimeFormatType());
        } else {
            sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            timeFormatDefaultKey = context.getResources().getInteger(R.integer.time_format_shared_pref_default_key);
            return sharedPref.getInt(context.getString(R.string.time_format_shared_pref), timeFormatDefaultKey);
        }
    }

    public void saveTimeFormatSharedPreferences(int timeFormatId) {
        SharedPreferences sharedPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(context.getString(R.string.time_format_shared_pref), timeFormatId);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight afterwards sees the new value.
        editor.apply();
    }

    public String getTimeFormatPattern() {
        // Starts as the 24-hour pattern so that any code matching no TimeFormatType keeps it;
        // stored 1 gives "hh:mm a" (as in 02:30 PM) and 2 gives "HH:mm" (14:30).
        String timeFormatPattern = "HH:mm";

        int timeFormat = getTimeFormatSharedPreferences();

        for (TimeFormatType timeFormatType : TimeFormatType.values()) {
            if (timeFormatType.getTimeFormatType().equals(String.valueOf(timeFormat))) {
                if (timeFormatType == TimeFormatType.HOUR_12) {
                    timeFormatPattern = "hh:mm a";
                } else {
                    timeFormatPattern = "HH:mm";
                }
            }
        }
        return timeFormatPattern;
    }
}
