/*
 * Runs the splash through resume and steps the main looper's clock to pin down the hand-off. At
 * 2999 ms nothing has been started, and at exactly 3000 ms the splash has started MainActivity and
 * is finishing.
 */
package com.fensalor.usedcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsAnimatedImageThenOpensMainActivity() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).create().start().resume().get();
        ImageView image = splash.findViewById(R.id.splashimg);
        // Both the image and its animation must already be set once resume returns.
        assertNotNull(image.getDrawable());
        assertNotNull(image.getAnimation());

        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // finish() has been called, so going back from MainActivity does not return to the splash.
        assertTrue(splash.isFinishing());
    }
}
