package contact.reminder.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import contact.reminder.ui.settings.additional.language.LanguageEnum;

import java.util.Locale;

/**
 * The app's Application: it holds the Context that the database is built on, applies the theme
 * chosen in the settings, and initialises WorkManager on demand for the reminders.
 */
public class ContactReminderApplication extends Application implements Configuration.Provider {
    private static ContactReminderApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences("NightMode", MODE_PRIVATE).getInt("NightModeInt", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
    }

    public static ContactReminderApplication getInstance() {
        return instance;
    }

    /**
     * The device's language: Polish for a Polish locale, English for any other.
     */
    public static LanguageEnum getLanguageEnum() {
        return LanguageEnum.PL.getLanguage().equals(Locale.getDefault().getLanguage()) ? LanguageEnum.PL : LanguageEnum.EN;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
