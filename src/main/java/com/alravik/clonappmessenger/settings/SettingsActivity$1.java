package com.alravik.clonappmessenger.settings;

import com.google.android.gms.ads.nativead.NativeAd;

class SettingsActivity$1 implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        throw null;
    }
}
