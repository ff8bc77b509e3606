// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: the common type of the ads handed to listeners.
package com.facebook.ads;

public interface Ad {
}
