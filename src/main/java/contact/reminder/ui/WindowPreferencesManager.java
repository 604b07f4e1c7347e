package contact.reminder.ui;

import android.content.Context;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Lets a window (a bottom sheet's) draw edge to edge.
 */
public class WindowPreferencesManager {
    public WindowPreferencesManager(Context context) {
    }

    public void applyEdgeToEdgePreference(Window window) {
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }
    }
}
