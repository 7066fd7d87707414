// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members GLGame calls. A load always succeeds, a shown interstitial is dismissed at once,
// and each step is logged.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
