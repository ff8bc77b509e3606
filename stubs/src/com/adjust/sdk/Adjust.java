// Stand-in for Adjust's SDK, used because the SDK is not served.
// Here: takes the lifecycle calls and sends nothing.
package com.adjust.sdk;

public final class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
