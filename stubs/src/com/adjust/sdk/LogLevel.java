// Stand-in for Adjust's SDK, used because the SDK is not served.
// Here: the log level set on AdjustConfig.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
