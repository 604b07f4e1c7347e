package contact.reminder.ui.settings.additional.language;

import android.app.Activity;
import android.content.Context;

import contact.reminder.application.ContactReminderApplication;

/**
 * Reads the chosen language from the activity's private preferences; the device's language
 * when none is stored.
 */
public class LanguageHelper {
    private static final String LANGUAGE_SHARED_PREF = "language_shared_pref";
    private static LanguageHelper INSTANCE;

    public static LanguageHelper getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (LanguageHelper.class) {
                INSTANCE = new LanguageHelper(activity);
            }
        }
        return INSTANCE;
    }

    private final Activity activity;

    private LanguageHelper(Activity aActivity) {
        activity = aActivity;
    }

    public LanguageEnum getLanguage() {
        String language = activity.getPreferences(Context.MODE_PRIVATE).getString(LANGUAGE_SHARED_PREF, null);
        return language == null ? ContactReminderApplication.getLanguageEnum() : LanguageEnum.valueOf(language);
    }
}
