/*
 * Formats a date as text in the date style currently chosen in settings, looking the style up on
 * every call.
 */
package contact.reminder.converters;

import contact.reminder.MainActivity;
import contact.reminder.ui.settings.additional.datetime.DateFormatHelper;

import java.text.DateFormat;
import java.util.Date;

public class Converters {

    public static String formatDate(Date date) {
        MainActivity mainActivity = MainActivity.getMainActivity();
        int dateFormat = DateFormatHelper.getInstance(mainActivity).getDateFormatStyle();
        // The stored style is used as a DateFormat style constant, with the default locale.
        return DateFormat.getDateInstance(dateFormat).format(date);
    }

}
