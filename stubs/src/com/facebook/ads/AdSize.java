// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: the banner size passed to AdView.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
