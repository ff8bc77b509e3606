package com.dorlelor.adsdk;

/**
 * Hears that an ad click could not open anything.
 */
public interface AdsClickListener {
    void onError();
}
