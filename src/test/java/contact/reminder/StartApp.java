/*
 * Drives a full app start under Robolectric with native graphics and a fixed 360×640 dp xxhdpi
 * screen, so the drawn bitmap has real pixels at a set size. It builds the package's launcher
 * activity and lets its main looper run ahead. It then takes the intent that activity requested
 * and builds it as MainActivity. Finally it walks the main window's views to print their texts and
 * draws the decor view into a PNG.
 */
package contact.reminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Starts the app from its launcher activity, prints the main screen's texts and saves it as target/main-screen.png. Run on request only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // English default locale so the printed texts come from the English resources.
        Locale.setDefault(Locale.ENGLISH);
        // Asks the package manager for the launcher intent; if the package had none, the next line
        // would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("contact.reminder");
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs main-looper work posted up to two seconds ahead, so the launcher activity gets to
        // start the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Robolectric only records activities an activity starts, so the intent is taken from the
        // shadow and built by hand below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started " + next.getComponent().getClassName());
        // The started component is assumed to be MainActivity; passing its intent keeps any extras
        // the launcher set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix at 3 pixels
        // per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // Relative to the working directory; FileOutputStream throws if the target folder does not
        // exist.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a hidden or gone view with all its children. Buttons and edit
     * texts print too, since they are TextView subclasses.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
