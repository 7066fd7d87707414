// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// only the members GLGame calls. A load always succeeds, a shown interstitial is dismissed at once,
// and each step is logged.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
