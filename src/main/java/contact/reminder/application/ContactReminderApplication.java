package contact.reminder.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import contact.reminder.ui.settings.additional.language.LanguageEnum;
import contact.reminder.ui.settings.additional.language.LanguageHelper;

import java.util.Locale;

/**
 * The app's Application: it holds the Context that the database is built on, applies the theme
 * and the language chosen in the settings (the language again to each activity as it is created),
 * and initialises WorkManager on demand for the reminders.
 */
public class ContactReminderApplication extends Application implements Configuration.Provider {
    private static ContactReminderApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppCompatDelegate.setDefaultNightMode(getSharedPreferences("NightMode", MODE_PRIVATE).getInt("NightModeInt", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        LanguageHelper.getInstance(this).applyLanguage(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                LanguageHelper.getInstance(activity).applyLanguage(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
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
