package contact.reminder.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import contact.reminder.application.ContactReminderApplication;

/**
 * Builds the app's one AppDatabase on the application's Context. The default rows go in once,
 * right after the database file is created. Journal mode TRUNCATE keeps all data in the single
 * file that the backups copy. The app's synchronous service calls run on the main thread. A
 * database closed for a backup is built anew on the next call.
 */
public class DatabaseProvider {
    private static final String DB_NAME = "contact_reminder_database";
    private static DatabaseProvider INSTANCE;

    private final AppDatabase appDatabase;
    private boolean created;

    public static synchronized DatabaseProvider getInstance() {
        if (INSTANCE == null || !INSTANCE.appDatabase.isOpen()) {
            INSTANCE = new DatabaseProvider(ContactReminderApplication.getInstance());
        }
        return INSTANCE;
    }

    private DatabaseProvider(Context context) {
        appDatabase = Room.databaseBuilder(context, AppDatabase.class, DB_NAME)
                .allowMainThreadQueries()
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        created = true;
                    }
                })
                .build();
        appDatabase.getOpenHelper().getWritableDatabase();
        if (created) {
            appDatabase.prepopulateDB(appDatabase);
        }
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public static String getDbName() {
        return DB_NAME;
    }
}
