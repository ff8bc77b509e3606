// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: what both ad kinds share: an ad loads at once with a fill, reported on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class LoadingAd implements Ad {
    AdListener listener;
    boolean loaded;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(LoadingAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
