// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members GLGame calls. A load always succeeds, a shown interstitial is dismissed at once,
// and each step is logged.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
