package com.dorlelor.adsdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts the polling service on a repeating alarm, and names the preference under which the
 * service stores its last-run time.
 */
public class PollingUtils {
    private static final String SERVICE_LAST_TIME = "PS_SERVICE_LAST_TIME";

    public static String getServiceLastTime() {
        return SERVICE_LAST_TIME;
    }

    public static void startPollingService(Context context, Class<?> cls) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
