/*
 * Drives MainActivity under Robolectric through its buttons, its back key and its launch counting.
 * setUp starts Firebase's init provider by hand and launches the activity once, so every test
 * begins with one counted launch. click finds a site's button among the siblings of
 * R.id.my_template, presses it and pops the activity it started. The site tests check where each
 * button leads, the back test checks the double-press exit and its toast, and the rate tests count
 * launches and advance the looper clock against the RateThisApp stub's 10 launches and 7 days.
 */
package com.fensalor.usedcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.compat.Compatibility;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import saschpe.android.customtabs.WebViewFallback;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kobakei.ratethisapp") // so that the rate prompt's clock follows the looper's
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // On a device the manifest's FirebaseInitProvider initialises Firebase; Robolectric starts no provider.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fensalor.usedcars.firebaseinitprovider");
        // This launch is the first one RateThisApp counts, which is why the rate tests' loops
        // start at 2.
        activity = launch();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the site's button in the list and returns the activity that it starts. */
    private Intent click(String site) {
        // The site buttons are expected to share a parent with the my_template view.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.my_template).getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // getText gives a CharSequence, so contentEquals compares its characters instead of
            // relying on equals.
            if (child instanceof Button && site.contentEquals(((Button) child).getText())) {
                child.performClick();
                // Gives null when the click started nothing.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no button for " + site);
    }

    @Test
    public void webviewSitesCarryTheirOwnUrlAndAdFlag() {
        Intent first = click("Autocosmos");
        assertEquals(WebviewScreen.class.getName(), first.getComponent().getClassName());
        assertEquals("https://www.autocosmos.cl/clasificados/busqueda/usados", first.getStringExtra("webname"));
        assertEquals("yes", first.getStringExtra("ad"));

        Intent second = click("Difor");
        assertEquals("https://www.difor.cl/autos-usados/", second.getStringExtra("webname"));
        assertEquals("no", second.getStringExtra("ad"));
    }

    @Test
    public void webviewScreenLoadsTheSite() {
        // Starting the screen with the intent the button produced gives it the same extras it gets
        // in the app.
        WebviewScreen screen = Robolectric.buildActivity(WebviewScreen.class, click("ChileAutos")).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        assertEquals("https://www.chileautos.cl/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void customTabSitesOpenInTheFallbackOrInACustomTabsBrowser() {
        // No browser is registered yet, so CustomTabsClient finds no Custom Tabs provider and the
        // helper hands the page to WebViewFallback.
        Intent fallback = click("Yapo");
        assertEquals(WebViewFallback.WebViewActivity.class.getName(), fallback.getComponent().getClassName());
        assertEquals("https://m.yapo.cl/chile/autos", fallback.getDataString());

        // Registers a browser that handles http views and a service answering the Custom Tabs
        // connection action, which is what CustomTabsClient.getPackageName looks for when GT Autos
        // is clicked.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("org.browser", "org.browser.CustomTabs");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        Intent tab = click("GT Autos");
        // The helper pins the intent to the package that CustomTabsClient found.
        assertEquals("org.browser", tab.getPackage());
        assertEquals("https://www.gtautos.cl/", tab.getDataString());
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        Bitmap close = tab.getParcelableExtra(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON);
        assertEquals(24, close.getWidth());
    }

    @Test
    public void mercadoLibreOpensAtOnceWhenNoAdIsLoaded() {
        // As the name states, no interstitial is loaded here, so the click is expected to open the
        // page straight away.
        assertEquals("https://www.mercadolibre.cl/vehiculos", click("MercadoLibre").getDataString());
    }

    @Test
    @Config(shadows = ToastShadow.class)
    public void secondBackWithinTwoSecondsExits() {
        // Devices keep the toast's own view for apps that target 29 or lower.
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(147798919L)));
        activity.onBackPressed();
        // ToastShadow lets Toast build its real layout, a LinearLayout whose first child is the
        // message's TextView.
        TextView message = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("Haga clic de nuevo para salir", message.getText().toString());
        assertEquals(18f, message.getTextSize(), 0f);
        ShadowLegacyTypeface font = Shadow.extract(message.getTypeface());
        assertEquals("fonts/Lato_Bold.ttf", font.getFontDescription().getFamilyName());
        assertFalse(activity.isFinishing());

        // Two seconds after the first press its window has closed, so the next press only warns
        // again and the one after it exits.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Compatibility.clearOverrides();
    }

    @Test
    public void rateDialogWaitsForTenLaunches() {
        // Eight days pass first, so only the launch count holds the dialog back: setUp plus the
        // loop's 8 launches make 9, and the next launch is the tenth.
        ShadowLooper.idleMainLooper(8, TimeUnit.DAYS);
        for (int i = 2; i < 10; i++) {
            launch();
        }
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateDialogWaitsForSevenDays() {
        // Nine more launches make 10 with setUp's, so here only time holds the dialog back: 6 days
        // is short of 7, and 6 + 2 = 8 days passes it.
        for (int i = 2; i <= 10; i++) {
            launch();
        }
        ShadowLooper.idleMainLooper(6, TimeUnit.DAYS);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(2, TimeUnit.DAYS);
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
