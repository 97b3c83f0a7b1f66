/*
 * Starts the app's launcher activity under Robolectric, with native graphics and a 360 by 640 dp
 * xhdpi screen, and acts as the host around it. Over 20 steps of 250 ms of main-looper time it
 * drains the current activity's queue of started intents. It launches only activities that resolve
 * to this package and logs any others. Before each switch and once at the end, save renders the
 * decor view to a PNG, numbered by the shown counter, under the screens directory.
 */
package uk.lansadex.idletowers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would and lets it run for a few seconds, doing only the host's
 * part: it starts the activities the app asks for and saves a PNG of each screen under
 * target/screens. Run with: mvn -B test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative to the working directory, so the PNGs land wherever the build is run from.
     */
    private final File screens = new File("target/screens");
    /**
     * Pre-incremented in save, so the first file is numbered 01.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();
        // setPackage keeps resolution to this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityController<? extends Activity> current = launch(main, app.getPackageManager().resolveActivity(main, 0));
        // Twenty steps of 250 ms give five seconds of simulated time for splash delays and other
        // timers.
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next;
            // current may change inside this loop, so intents started by a newly launched activity
            // are drained in the same step.
            while ((next = shadowOf(current.get()).getNextStartedActivity()) != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                // A null target, or one in another package such as a browser for a web link, is
                // logged and skipped instead of started.
                if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                    System.out.println("Intent for another app, not started: " + next);
                    continue;
                }
                // Saved before pausing, so the picture shows the screen being left.
                save(current.get());
                // As on a device: the old activity pauses, the new one comes up, the old one stops.
                current.pause();
                ActivityController<? extends Activity> previous = current;
                current = launch(next, target);
                previous.stop();
                // Only activities that called finish are destroyed; the others stay stopped, like
                // entries on a back stack.
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
        }
        save(current.get());
    }

    private ActivityController<? extends Activity> launch(Intent intent, ResolveInfo target) throws ClassNotFoundException {
        // The class comes from the resolved activity name, and setup then runs create, start and
        // resume with the intent, so its extras reach the new activity.
        Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        System.out.println("Starting " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example, the second screen of MainActivity becomes "02-MainActivity.png".
        File file = new File(screens, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
