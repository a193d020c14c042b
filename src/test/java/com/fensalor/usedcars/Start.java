/*
 * Replays an app start under Robolectric and saves two screenshots. The launcher intent from the
 * package manager starts the splash, and the main looper's clock is advanced past its fade and its
 * 3 s timer. The intent the splash queued then starts MainActivity. launch turns any intent into a
 * set-up activity by loading the class its component names, and screenshot draws the window's
 * decor view into a bitmap.
 */
package com.fensalor.usedcars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, doing the device's part, and writes a screenshot of the splash
 * and of MainActivity under target/. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // As in MainActivityTest, Firebase needs its provider started by hand.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fensalor.usedcars.firebaseinitprovider");
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The splash image fades in over 1.5 s; MainActivity opens after 3 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screenshot(splash, "splash");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screenshot(launch(shadowOf(splash).getNextStartedActivity()), "main");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity up to resume and makes it visible, so its decor view has been
        // laid out and has a size.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this needs the laid-out view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
