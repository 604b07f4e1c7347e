package contact.reminder;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatDelegate;

import contact.reminder.managers.premium.PremiumManager;
import contact.reminder.room.AppDatabase;
import contact.reminder.room.DatabaseProvider;

import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.FutureTask;

/**
 * Robolectric gives each test a new application and data folder, but the app's singletons live
 * on across tests in one sandbox: resetApp drops the cached database and WorkManager, so each
 * test opens its own, forgets earlier tests' activities that a theme change would recreate, and
 * starts the user as not premium. The background tasks that earlier tests started finish first,
 * and what they posted for those tests' screens is dropped.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The screen's toolbar shows the up arrow. */
    public static void assertUpArrow(android.app.Activity activity) {
        org.junit.Assert.assertNotNull(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    public static void resetApp() throws Exception {
        FutureTask<Void> drain = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drain);
        drain.get();
        ShadowPausedLooper.resetLoopers();
        PremiumManager.getInstance().setPremiumUser(false);
        for (Class<?> c : new Class<?>[]{AppDatabase.class, DatabaseProvider.class}) {
            Field field = c.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            if (field.get(null) instanceof AppDatabase) {
                ((AppDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }
}
