package com.dorlelor.adsdk.network;

import android.content.Context;
import android.net.Uri;

import com.dorlelor.adsdk.util.AdvertisingIdUtils;
import com.dorlelor.adsdk.util.SettingHelper;
import com.midenix.theme.wood.R;

/**
 * Builds the ad-list URL: the ad server's address (the adServerUrl setting) with the ad and slot
 * ids, the advertising id and the app's package as query parameters.
 */
public class PSUrlBuilder {
    private Context context;
    private int aid;
    private int sid;

    public PSUrlBuilder(Context context, int aid, int sid) {
        this.context = context;
        this.aid = aid;
        this.sid = sid;
    }

    public String buildUrlString() {
        return Uri.parse(context.getString(R.string.adServerUrl)).buildUpon()
                .appendQueryParameter("aid", String.valueOf(aid))
                .appendQueryParameter("sid", String.valueOf(sid))
                .appendQueryParameter("gaid", SettingHelper.getPreferenceString(context, AdvertisingIdUtils.ADVERTISING_ID, ""))
                .appendQueryParameter("pkg", context.getPackageName())
                .build().toString();
    }
}
