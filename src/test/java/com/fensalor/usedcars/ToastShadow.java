/*
 * Keeps ShadowToast's recording of shown toasts but routes makeText and getView to Toast's own
 * code through @Direct reflector calls. A toast therefore gets the framework-built text view that
 * MainActivityTest styles and reads back.
 */
package com.fensalor.usedcars;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Lets Toast make its own text view, as on a device, which Robolectric's ShadowToast leaves out. */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @RealObject
    private Toast realToast;

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // @Static and @Direct call the real static Toast.makeText, skipping this shadow's own
        // override.
        return reflector(ToastReflector.class).makeText(context, text, duration);
    }

    @Implementation
    protected View getView() {
        // realToast, injected by Robolectric, is the toast this shadow stands for.
        return reflector(ToastReflector.class, realToast).getView();
    }

    @ForType(Toast.class)
    interface ToastReflector {
        @Static
        @Direct
        Toast makeText(Context context, CharSequence text, int duration);

        @Direct
        View getView();
    }
}
