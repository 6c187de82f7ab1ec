// Stand-in for the native ad templates of the Mobile Ads samples (not served by any registry here): an empty slot, as no ad ever loads.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
