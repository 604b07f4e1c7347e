package contact.reminder.ui;

import android.content.Context;
import android.view.Window;

public class WindowPreferencesManager {
    public WindowPreferencesManager(Context context) {
    }

    public void applyEdgeToEdgePreference(Window window) {
    }
}
