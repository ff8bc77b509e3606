// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: the look options for NativeAdView.render; it holds none.
package com.facebook.ads;

public class NativeAdViewAttributes {
}
