/*
 * Holds one ad's title, icon link and click link, and turns a click into an ACTION_VIEW activity
 * start. A market link opens at once. Any other link loads in a new WebView whose client records
 * each URL and opens the first market one it meets. Meanwhile a Timer task posts to the main
 * looper after the timeout and opens whatever link was reached last. The WebView, timer, task and
 * handler sit in DeviceUtils' static fields, so each click that needs a WebView replaces the
 * earlier one's references, and every failure reaches the listener's onError.
 */
package com.dorlelor.adsdk.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlelor.adsdk.AdsClickListener;
import com.dorlelor.adsdk.util.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One ad of the server's list, as fastjson reads it. A click opens a market link at once; any
 * other link is followed in a WebView until a market link shows up, and when the timeout runs
 * out first, the last link reached opens in the browser.
 */
public class Ads {
    /**
     * Milliseconds the WebView gets to reach a market link before the last link reached is opened
     * anyway.
     */
    private static final long CLICK_TIMEOUT = 5000;

    private String title;
    private String icon_link;
    private String click_link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_link() {
        return icon_link;
    }

    public void setIcon_link(String icon_link) {
        this.icon_link = icon_link;
    }

    public void setClick_link(String click_link) {
        this.click_link = click_link;
    }

    public void adsClick(final Context context, final AdsClickListener listener) {
        // A null or empty click link reports onError and starts nothing, not even a WebView.
        if (TextUtils.isEmpty(click_link)) {
            onError(listener);
            return;
        }
        if (isMarketLink(click_link)) {
            open(context, click_link, listener);
            return;
        }
        // A one-element array lets both the anonymous client and the timer task update and read
        // the latest link. It starts as the click link, so a timeout with no redirects opens the
        // original link.
        final String[] lastLink = {click_link};
        // The handler targets the main looper, so the timeout's open runs on the UI thread rather
        // than on the Timer's own thread.
        DeviceUtils.sHandler = new Handler(Looper.getMainLooper());
        DeviceUtils.sWebView = new WebView(context);
        DeviceUtils.sWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                lastLink[0] = url;
                if (!isMarketLink(url)) {
                    return false;
                }
                // Cancelling the timer keeps the timeout from opening a second link after this
                // market link, and returning true stops the WebView from loading it.
                if (DeviceUtils.sTimer != null) {
                    DeviceUtils.sTimer.cancel();
                }
                open(context, url, listener);
                return true;
            }
        });
        DeviceUtils.sWebView.loadUrl(click_link);
        DeviceUtils.sTask = new TimerTask() {
            @Override
            public void run() {
                // The shared handler is read when the task fires, so if it has been cleared to
                // null by then, nothing opens.
                Handler handler = DeviceUtils.sHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            open(context, lastLink[0], listener);
                        }
                    });
                }
            }
        };
        DeviceUtils.sTimer = new Timer();
        DeviceUtils.sTimer.schedule(DeviceUtils.sTask, CLICK_TIMEOUT);
    }

    private static boolean isMarketLink(String link) {
        return link.startsWith("market://") || link.contains("play.google.com/store/apps");
    }

    private static void open(Context context, String link, AdsClickListener listener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // NEW_TASK lets the start work when the context is the application rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            onError(listener);
        }
    }

    private static void onError(AdsClickListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }
}
