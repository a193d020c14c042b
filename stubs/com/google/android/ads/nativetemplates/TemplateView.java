/*
 * Stand-in for TemplateView of Google's native ad templates, which were never published to a
 * registry. Shows the native ad's headline in a native ad view.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class TemplateView extends FrameLayout {

    private final UnifiedNativeAdView adView;
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adView = new UnifiedNativeAdView(context);
        headline = new TextView(context);
        adView.addView(headline);
        adView.setHeadlineView(headline);
        addView(adView);
    }

    /**
     * Ignores its argument, unlike the real TemplateView, which applies the style's colours and
     * typefaces to the ad views.
     */
    public void setStyles(NativeTemplateStyle styles) {
        // The default style is the only one: the headline keeps its text view's look.
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        adView.setNativeAd(nativeAd);
    }
}
