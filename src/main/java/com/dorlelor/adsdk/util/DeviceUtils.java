package com.dorlelor.adsdk.util;

import android.os.Handler;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * State of the ad click in progress: the WebView that follows its link, and the timeout that
 * opens the last link reached. AdsManager.destroy clears it.
 */
public class DeviceUtils {
    public static TimerTask sTask;
    public static Timer sTimer;
    public static Handler sHandler;
    public static WebView sWebView;
}
