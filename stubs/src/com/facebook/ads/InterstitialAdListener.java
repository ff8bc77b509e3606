// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: the extra callbacks of a full-screen ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
