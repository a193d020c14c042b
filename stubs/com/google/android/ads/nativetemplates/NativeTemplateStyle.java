/*
 * Stand-in for NativeTemplateStyle of Google's native ad templates, which were never published to a
 * registry. MainActivity only builds the default style.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
