/*
 * The start command's host. Robolectric stands in for the device and the Android system: it creates
 * MyApplication from the manifest; this class starts the replacement backend (stubs/server) on
 * 127.0.0.1 and points the app at it, sends the manifest's launcher intent, and then starts each
 * activity the app asks for, as the system would, running the main looper until the app settles. The
 * app is launched twice, as a new user and as a returning one, and a PNG of each screen it shows is
 * saved to target/screens.
 *
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Drekan.port=8080]
 */
package com.evrebex.rekan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrebex.rekan.server.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("rekan.port", 0));
        System.setProperty("rekan.api", backend.url());
        System.setProperty("pangle.reward.callback", backend.url() + "pangle/reward");
        System.out.println("backend: " + backend.url());
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        for (int launch = 0; launch < 2; launch++) {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null && shots < 12) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    break;
                }
                Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                intent = settle(app);
                save(activity);
            }
        }
        backend.stop();
    }

    /** Runs the main looper, in steps of simulated time, until the app asks for another screen or goes quiet. */
    private Intent settle(Application app) throws InterruptedException {
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void save(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
