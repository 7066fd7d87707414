// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members GLGame calls. A load always succeeds, a shown interstitial is dismissed at once,
// and each step is logged.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Log.d("InterstitialAd", "load " + adUnitId);
        loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Log.d("InterstitialAd", "show " + adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            Log.d("InterstitialAd", "dismissed " + adUnitId);
            callback.onAdDismissedFullScreenContent();
        }
    }
}
