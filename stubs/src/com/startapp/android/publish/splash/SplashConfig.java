// Stand-in for StartApp's SDK, used because the SDK is not served.
// Here: takes the splash settings and keeps none, as no splash is shown.
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
