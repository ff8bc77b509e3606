// Stand-in for Adjust's SDK, used because the SDK is not served.
// Here: takes the settings for Adjust.onCreate and keeps none, as nothing is sent.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
