/*
 * Main menu of used-car listing sites. Each button handler stores a URL and either opens it in a
 * Chrome Custom Tab or starts WebviewScreen with the URL under webname and yes or no under ad.
 * onCreate subscribes to the OFFERS topic, preloads an interstitial that only runmercadolibre
 * shows before its tab, and may show a rating prompt. onStart loads a native ad into the template
 * view each time the screen becomes visible. Back must be pressed twice within two seconds to
 * leave.
 */
package com.fensalor.usedcars;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kobakei.ratethisapp.RateThisApp;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

public class MainActivity extends AppCompatActivity {

    /**
     * True for two seconds after the first Back press; a second press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private InterstitialAd interstitialAd;
    /**
     * Written by the handlers and read later by the interstitial's close listener, so the tab
     * opened after an ad uses whichever URL was stored last.
     */
    String url, signal;
    /**
     * Built once in onCreate and reused by every handler, so each putExtra overwrites the previous
     * webname and ad values instead of starting fresh.
     */
    Intent intent;



   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //intent
        intent = new Intent(this,WebviewScreen.class);
        // Subscribes this install to the OFFERS topic, so messages sent to that topic reach
        // FirebaseMessagingService.
        FirebaseMessaging.getInstance().subscribeToTopic("OFFERS");
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstital_ad_unit_id));
        // The first interstitial is requested here so it can be ready by the time runmercadolibre
        // checks isLoaded.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        //Rate this app
        RateThisApp.onCreate(this);
        // RateThisApp.onCreate runs first so the library can update its launch record before it
        // decides whether the dialog is due.
        RateThisApp.showRateDialogIfNeeded(this);

    }


    //onclick functions
    public void runmercadolibre(View view) {
        signal ="no";
        url="https://www.mercadolibre.cl/vehiculos";
        intent.putExtra("webname","https://www.mercadolibre.cl/vehiculos");
        intent.putExtra("ad",signal);


        // The listener is replaced on every click. After the ad closes it opens the stored URL and
        // requests a fresh ad, so a later click can show one.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                ChromeCustomTab(url);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
         // Without a loaded ad the tab opens at once, so a slow or failed ad load never holds up
         // the site.
         ChromeCustomTab(url);
        }
    }

    /**
     * Sites opened inside the app follow this pattern: both extras are written to the shared
     * intent, then WebviewScreen is started with them.
     */
    public void runcitroen(View view) {
        url="https://www.citroen.cl/home.html";
        signal ="no";
        intent.putExtra("webname","https://www.citroen.cl/home.html");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runautocosmos(View view){
        signal = "yes";
        url = "https://www.autocosmos.cl/clasificados/busqueda/usados";
        intent.putExtra("webname","https://www.autocosmos.cl/clasificados/busqueda/usados");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    /**
     * Opens only in a Custom Tab and leaves the shared intent's extras as they were.
     */
    public void runautosusados(View view) {
        url = "http://www.autosusados.cl/Autos.aspx?catid=1";
        ChromeCustomTab("http://www.autosusados.cl/Autos.aspx?catid=1");
    }

    public void runeconomicos(View view) {
        signal ="yes";
        url = "https://www.economicos.cl/todo_chile/autos";
        intent.putExtra("webname","https://www.economicos.cl/todo_chile/autos");
        intent.putExtra("ad",signal);
        ChromeCustomTab(url);
    }

    public void runyapo(View view){
        signal ="yes";
        url="https://m.yapo.cl/chile/autos";
        intent.putExtra("ad","yes");
        intent.putExtra("webname",url);
        ChromeCustomTab(url);
    }

    public void rundemotores(View view) {
        signal ="no";
        url ="http://autos.demotores.cl/autos-usados/vtZ1QQnZ0";
        ChromeCustomTab("http://autos.demotores.cl/autos-usados/vtZ1QQnZ0");
    }

    public void runchileautos(View view) {
        signal ="yes";
        url = "https://www.chileautos.cl/";
        intent.putExtra("webname","https://www.chileautos.cl/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runavisomotor(View view) {
        signal ="no";
        url="https://www.avisomotor.com/chile/";
        intent.putExtra("webname","https://www.avisomotor.com/chile/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runbrunofritsch(View view) {
        signal ="no";
        url = "https://brunofritsch.cl/autos-usados/comprar-seminuevo-santiago-concepcion-chile";
        intent.putExtra("webname","https://brunofritsch.cl/autos-usados/comprar-seminuevo-santiago-concepcion-chile");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runfullmotor(View view) {
        signal ="yes";
        url="https://www.fullmotor.cl/";
        intent.putExtra("ad","yes");
        intent.putExtra("webname",url);
        startActivity(intent);

    }

    public void runautomoviles(View view) {
        signal ="yes";
        url ="http://automoviles.emol.com/venta/autos-usados";
        intent.putExtra("webname","http://automoviles.emol.com/venta/autos-usados");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void rundifor(View view) {
        signal ="no";
        url = "https://www.difor.cl/autos-usados/";
        intent.putExtra("ad","no");
        intent.putExtra("webname",url);
        startActivity(intent);
    }

    public void runautolocal(View view) {
        signal ="no";
        url = "http://www.autolocal.cl/usados/";
        intent.putExtra("webname","http://www.autolocal.cl/usados/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runpiamonte(View view) {
        signal ="yes";
        url ="https://www.piamonte.cl/";
        intent.putExtra("webname","https://www.piamonte.cl/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runamotor(View view) {
        signal = "no";
        url = "https://www.amotor.cl/";
        intent.putExtra("ad","no");
        intent.putExtra("webname",url);
        startActivity(intent);
    }

    public void runautotattersall(View view) {
        signal ="yes";
        url = "https://autotattersall.cl/";
        intent.putExtra("ad","yes");
        intent.putExtra("webname",url);
        startActivity(intent);
    }

    public void runportillousados(View view) {
        signal ="no";
        url = "https://www.portillousados.cl/";
        intent.putExtra("ad","no");
        intent.putExtra("webname",url);
        startActivity(intent);
    }

    public void runautooutlet(View view) {
        url = "https://www.auto-outlet.cl/";
        signal = "yes";
        intent.putExtra("ad","yes");
        intent.putExtra("webname",url);
        startActivity(intent);
    }

    public void runautoparque(View view) {
        url = "https://www.autoparque.cl/";
        signal ="no";
        intent.putExtra("ad","no");
        intent.putExtra("webname",url);
        startActivity(intent);
    }

    public void runthesupergarage(View view) {
        signal ="no";
        url= "https://www.thesupergarage.cl/";
        intent.putExtra("webname","https://www.thesupergarage.cl/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void rungtautos(View view) {
        signal ="no";
        url = "https://www.gtautos.cl/";
        intent.putExtra("webname","https://www.gtautos.cl/");
        intent.putExtra("ad",signal);
        ChromeCustomTab(url);
    }

    public void runautosummitusados(View view) {
        signal = "yes";
        url = "https://www.autosummitusados.cl/";
        intent.putExtra("webname","https://www.autosummitusados.cl/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }

    public void runautofact(View view) {
        signal ="no";
        url = "https://www.autofact.cl/";
        intent.putExtra("webname","https://www.autofact.cl/");
        intent.putExtra("ad",signal);
        startActivity(intent);
    }




    /**
     * onStart runs each time the activity becomes visible, so returning from a tab or
     * WebviewScreen requests a new native ad.
     */
    @Override
    protected void onStart() {
        super.onStart();
       runadd();
    }

    /**
     * Builds a loader for one unified native ad and fills the template view when it arrives. No
     * failure listener is set, so a failed load leaves the template unchanged.
     */
    public void runadd(){
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                        // Looked up only when the ad arrives, so activity_main must contain
                        // my_template at that moment.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

   @Override
    public void onBackPressed() {
       if (doubleBackToExitPressedOnce) {
           super.onBackPressed();
           return;
       }

       // On the first press the flag is armed, a hint toast appears and the two-second window
       // starts instead of the app exiting.
       this.doubleBackToExitPressedOnce = true;
       Toast toast = Toast.makeText(this, "Haga clic de nuevo para salir", Toast.LENGTH_SHORT);
       Typeface font = Typeface.createFromAsset(getAssets(),
               "fonts/Lato_Bold.ttf");
       // Casts the toast's default view to LinearLayout and takes its first child as the message
       // TextView, which is given 18sp text and the Lato Bold asset font.
       LinearLayout linearLayout = (LinearLayout) toast.getView();
       TextView messageTextView = (TextView) linearLayout.getChildAt(0);
       messageTextView.setTextSize(18);
       messageTextView.setTypeface(font);
       toast.show();

       // After 2000 ms the flag clears, so a second press later than that shows the toast again
       // rather than exiting.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               doubleBackToExitPressedOnce = false;
           }
       }, 2000);
   }

    /**
     * Shared base for every tab: a share menu, a primary-color toolbar, the page title and a
     * back-arrow close icon rendered from a drawable.
     */
    private CustomTabsIntent.Builder getDefaultCustomTabsIntentBuilder() {
        Bitmap backButton = getBitmapFromVectorDrawable(R.drawable.back);
        return new CustomTabsIntent.Builder()
                .addDefaultShareMenuItem()
                .setToolbarColor(getResources().getColor(R.color.colorPrimary))
                .setShowTitle(true)
                .setCloseButtonIcon(backButton);
    }

    /**
     * Opens weburl in a Custom Tab with slide animations. WebViewFallback handles devices where no
     * browser supports Custom Tabs.
     */
    private void ChromeCustomTab(String weburl) {
        CustomTabsIntent customTabsIntent= getDefaultCustomTabsIntentBuilder().setStartAnimations(this,R.anim.slide_enter,R.anim.slide_enter).setExitAnimations(this,R.anim.slide_exit,R.anim.slide_exit)
                .build();

        // Adds the keep-alive extra so the browser can keep this app's process at higher priority
        // while the tab is open.
        CustomTabsHelper.addKeepAliveExtra(this, customTabsIntent.intent);
        CustomTabsHelper.openCustomTab(
                this,
                customTabsIntent,
                Uri.parse(weburl),
                new WebViewFallback());

    }

    /**
     * Draws a drawable, including a vector, into a bitmap of its intrinsic size, because the
     * close-button icon must be a Bitmap.
     */
    private Bitmap getBitmapFromVectorDrawable(int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(this, drawableId);

        if (drawable == null) {
            // A missing resource yields null, which is then passed as is to setCloseButtonIcon.
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the drawable is wrapped and mutated so that drawing it does not
            // change the copy shared from resources.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // ARGB_8888 keeps the alpha channel. A drawable that reports 72 by 72 pixels gives a 72 by
        // 72 bitmap.
        Bitmap bitmap = Bitmap
                .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the canvas so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


}
