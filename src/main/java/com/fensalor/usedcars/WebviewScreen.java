/*
 * Everything happens in onCreate: the URL from the "webname" extra is loaded into a
 * JavaScript-enabled WebView. Only when the "ad" extra is exactly "yes" is an interstitial
 * requested, and its listener shows it the moment it finishes loading, whatever stage the page has
 * reached.
 */
package com.fensalor.usedcars;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the site in "webname" inside the app. When "ad" is "yes" an interstitial is shown over it
 * once it has loaded.
 */
public class WebviewScreen extends AppCompatActivity {

    WebView webView;
    /**
     * Stays null unless the "ad" extra is "yes".
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_screen);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webname"));

        // Comparing from the literal side means a missing "ad" extra counts as no ad instead of
        // throwing.
        if ("yes".equals(getIntent().getStringExtra("ad"))) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstital_ad_unit_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
