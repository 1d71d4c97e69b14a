package com.jaldalix.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the backend stand-in, points the app at it, launches the
 * launcher activity, lets it settle, follows the screens it opens on its own, and prints the last
 * one as a view tree. With -Dstart.png=FILE it also saves the screen as a PNG.
 * Not a test: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + AppTestSupport.backend().url());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most four hops. The loop stops when a screen does not finish by itself or starts
        // nothing.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + cls.getSimpleName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            AppTestSupport.settle(1500);
            // Five idle seconds outlast the splash's three-second ad, so its next screen has been
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        View screen = activity.getWindow().getDecorView();
        System.out.print(AppTestSupport.dump(screen));
        String png = System.getProperty("start.png");
        if (png != null) {
            // Bitmap.createBitmap throws for a width or height of 0, which an unlaid-out view has,
            // hence the minimum of 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png);
        }
    }
}
