// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: the callbacks an ad reports to.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
