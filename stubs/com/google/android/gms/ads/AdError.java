// Stand-in for the Google Mobile Ads API (not served by any registry here): there is no ad server, so every load fails.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message) {
    }
}
