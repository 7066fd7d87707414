// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members GLGame calls. A load always succeeds, a shown interstitial is dismissed at once,
// and each step is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.width);
        setMinimumHeight(adSize.height);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("AdView", "banner load " + adUnitId);
        if (adListener != null) adListener.onAdLoaded();
    }

    public void destroy() {
        Log.d("AdView", "banner destroy");
    }

    public void resume() {
        Log.d("AdView", "banner resume");
    }

    public void pause() {
        Log.d("AdView", "banner pause");
    }
}
