package contact.reminder.ui.settings.additional.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import contact.reminder.application.ContactReminderApplication;

import java.util.Locale;

/**
 * Reads and saves the chosen language in the app-wide "Language" preferences (the device's
 * language when none is stored) and applies a chosen one as the default locale and the
 * resources' locale. The Application applies it at start and to each activity it creates.
 */
public class LanguageHelper {
    private static final String LANGUAGE_SHARED_PREF = "language_shared_pref";
    private static LanguageHelper INSTANCE;

    public static LanguageHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LanguageHelper.class) {
                INSTANCE = new LanguageHelper(context);
            }
        }
        return INSTANCE;
    }

    private final SharedPreferences preferences;

    private LanguageHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("Language", Context.MODE_PRIVATE);
    }

    public LanguageEnum getLanguage() {
        String language = preferences.getString(LANGUAGE_SHARED_PREF, null);
        return language == null ? ContactReminderApplication.getLanguageEnum() : LanguageEnum.valueOf(language);
    }

    public void saveLanguage(LanguageEnum language) {
        preferences.edit().putString(LANGUAGE_SHARED_PREF, language.name()).apply();
    }

    public void applyLanguage(Context context) {
        String language = preferences.getString(LANGUAGE_SHARED_PREF, null);
        if (language == null) {
            return;
        }
        Locale locale = new Locale(LanguageEnum.valueOf(language).getLanguage());
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
