package com.dorlelor.adsdk;

import java.util.ArrayList;

/**
 * Hears the result of AdsManager.loadAds: a non-empty ad list, or an error.
 */
public interface AdsLoadListener {
    void onLoadSucceeded(ArrayList apps);

    void onLoadError();
}
