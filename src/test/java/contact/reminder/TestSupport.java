package contact.reminder;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.DatabaseProvider;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and data folder, but the app's singletons live
 * on across tests in one sandbox: this drops the cached database so each test opens its own.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{AppDatabase.class, DatabaseProvider.class}) {
            Field field = c.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            if (field.get(null) instanceof AppDatabase) {
                ((AppDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    /**
     * WorkManager keeps its instance in statics too; this drops it so it is built again on the
     * current test's application.
     */
    public static void resetWorkManager() throws Exception {
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
