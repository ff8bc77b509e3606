package com.dorlelor.adsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;

/**
 * The polling service that PollingUtils' alarm starts. Each run stores the current time as the
 * last-run time, which AdsManager reads, then stops.
 */
public class OptimizeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SettingHelper.setPreferenceString(this, PollingUtils.getServiceLastTime(), String.valueOf(System.currentTimeMillis()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
