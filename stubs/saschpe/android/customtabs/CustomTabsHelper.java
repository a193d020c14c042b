/*
 * Stand-in for CustomTabsHelper of saschpe's android-customtabs, which no registry here serves.
 * Opens a Custom Tab in an installed browser that supports them, else hands the page to the fallback.
 */
package saschpe.android.customtabs;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTabsHelper {

    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAlive = new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName());
        intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", keepAlive);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     WebViewFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            // A null fallback throws here, whereas the library skips the fallback and opens
            // nothing.
            fallback.openUri(activity, uri);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /** The browser binds it while the Custom Tab is open, which keeps the app's process alive. */
    public static class KeepAliveService extends Service {
        private final Binder binder = new Binder();

        @Override
        public IBinder onBind(Intent intent) {
            return binder;
        }
    }
}
