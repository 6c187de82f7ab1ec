// Stand-in for the Google Mobile Ads API (not served by any registry here): there is no ad server, so every load fails.
package com.google.android.gms.ads.nativead;

/**
 * Declares no abstract getters, unlike the SDK's NativeAd.
 */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
