package contact.reminder.helpers;

public class ContactPatternsHelper {
    public static boolean checkStringMatchesEmailPattern(String text) {
        return false;
    }
}
