/*
 * Checks a string against Android's built-in email pattern. A null string counts as no match
 * rather than throwing.
 */
package contact.reminder.helpers;

import android.util.Patterns;

/**
 * Text checks for contact data.
 */
public class ContactPatternsHelper {
    public static boolean checkStringMatchesEmailPattern(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
