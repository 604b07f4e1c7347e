package contact.reminder.helpers;

import android.util.Patterns;

public class ContactPatternsHelper {
    public static boolean checkStringMatchesEmailPattern(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
