package com.dorlelor.adsdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Stores the device's advertising id for PSUrlBuilder. The id is read off the main thread, as
 * the client requires; a failure stores nothing.
 */
public class AdvertisingIdUtils {
    public static final String ADVERTISING_ID = "PS_ADVERTISING_ID";

    public static void prepareAdvertisingId(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    SettingHelper.setPreferenceString(context, ADVERTISING_ID, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
