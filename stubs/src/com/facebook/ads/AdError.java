// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: the error type in AdListener.onError; the stand-in ads never fail, so none is made.
package com.facebook.ads;

public class AdError {
}
