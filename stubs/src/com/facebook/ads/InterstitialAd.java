// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: loads at once with a fill (on the main thread); show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadingAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        InterstitialAdListener l = (InterstitialAdListener) listener;
        if (l != null) {
            l.onInterstitialDisplayed(this);
            l.onInterstitialDismissed(this);
        }
    }
}
