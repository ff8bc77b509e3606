/*
 * Fetches a list of Ads from a server and hands them out one at a time on shuffle clicks. The
 * constructor stores aid and sid in preferences and starts OptimizeService through PollingUtils
 * when no last-run time has been saved. loadAds creates a Volley queue. After 500 ms, requestAds
 * sends a GZipRequest to the URL that PSUrlBuilder builds, parses the body with fastjson into
 * adList and reports the outcome to the listener. shuffleClick walks through adList, and destroy
 * clears the list and tears down the static timer, handler and WebView held in DeviceUtils.
 */
package com.dorlelor.adsdk;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dorlelor.adsdk.model.Ads;
import com.dorlelor.adsdk.network.PSUrlBuilder;
import com.dorlelor.adsdk.util.AdvertisingIdUtils;
import com.dorlelor.adsdk.util.DeviceUtils;
import com.dorlelor.adsdk.util.GZipRequest;
import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;

import java.util.ArrayList;

/**
 * Manages the Ads business
 */
public class AdsManager {
    Context context;
    AdsLoadListener adsLoadListener;
    RequestQueue requestQueue;
    /**
     * This list is shared by three methods. requestAds replaces it on each request, shuffleClick
     * reads it, and destroy clears it. Its elements are Ads objects.
     */
    ArrayList adList;
    int sid;
    int aid;

    public AdsManager(Context context,int aid,int sid) {
        this.context=context;
        this.aid=aid;
        this.sid=sid;
        SettingHelper.setPreferenceInt(this.context, "PS_SID", sid);
        SettingHelper.setPreferenceInt(this.context, "PS_AID", aid);
        // With the default "0", an absent value parses as 0, so the service starts only when no
        // last time has been stored. A stored string that is not a number makes parseLong throw
        // here.
        long configlastTime = Long.parseLong(SettingHelper.getPreferenceString(this.context, PollingUtils.getServiceLastTime(), "0"));
        if (configlastTime == 0) {
            PollingUtils.startPollingService(this.context.getApplicationContext(), OptimizeService.class);
        }
    }

    /**
     * request the Ads list from server
     */
    private void requestAds(final AdsLoadListener adsLoadListener) {
        // A fresh empty list replaces the old one before the request is sent, so shuffleClick
        // reports an error while a load is in flight.
        adList = new ArrayList();
        String url = new PSUrlBuilder(context, aid, sid).buildUrlString();
        GZipRequest gr=new GZipRequest(Request.Method.GET, url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] s) {
                try {
                    // The whole body is decoded with the platform default charset and parsed as a
                    // JSON array of Ads. A JSON null body yields null, which the check below
                    // handles.
                    adList = JSON.parseObject(new String(s), new TypeReference<ArrayList<Ads>>() {
                    });
                } catch (JSONException e) {
                    // A body that is not JSON, such as an error page, leaves the list empty.
                }
                // A null list and an empty list both count as failure, so the listener never gets
                // onLoadSucceeded with nothing in it.
                if (adList == null || adList.size() == 0) {
                    adsLoadListener.onLoadError();
                } else {
                    adsLoadListener.onLoadSucceeded(adList);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                adsLoadListener.onLoadError();
            }
        });
        requestQueue.add(gr);
    }

    /**
     * destroy pre-fetch Ads when Activity Destroy
     */
    public void destroy() {
        if(adList!=null){
            adList.clear();
        }
        // DeviceUtils keeps these in static fields, so cancelling them here affects every user of
        // DeviceUtils in the process, not just this manager.
        if(DeviceUtils.sTask!=null) {
            DeviceUtils.sTask.cancel();
            DeviceUtils.sTask = null;
        }
        if(DeviceUtils.sTimer!=null) {
            DeviceUtils.sTimer.cancel();
            DeviceUtils.sTimer = null;
        }
        DeviceUtils.sHandler=null;
        // Ends the queue's dispatcher threads. A request that a pending loadAds adds later is
        // never sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if(DeviceUtils.sWebView!=null){
            try {
                DeviceUtils.sWebView.stopLoading();
                DeviceUtils.sWebView.clearCache(true);
                DeviceUtils.sWebView.destroy();
                DeviceUtils.sWebView = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * load Ad from server
     */
    public void loadAds(AdsLoadListener adsLoadListener) {
        //prepare Advertising Id
        AdvertisingIdUtils.prepareAdvertisingId(context);
        this.adsLoadListener=adsLoadListener;
        // requestAds uses this queue, so it must exist before the delayed runnable fires. The
        // first call makes it, and later calls reuse it.
        if (requestQueue == null) {
            requestQueue= Volley.newRequestQueue(context);
        }
        // new Handler() binds to the calling thread's Looper, so loadAds must be called on a
        // thread that has one. The runnable reads the field when it fires, so it uses the most
        // recent listener passed in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAds(AdsManager.this.adsLoadListener);
            }
        }, 500);

    }

    /**
     * Index of the next ad for shuffleClick. It is not reset when adList is replaced, so the wrap
     * check below keeps it in range. With 3 ads, successive calls use 0, 1, 2, then wrap back to
     * 0.
     */
    private int adIndex;

    /**
     * when user click shuffle button click this.
     */
    public void shuffleClick(AdsClickListener adsClickListener) {
        if (adList != null && adList.size() != 0) {
            if(adIndex>=adList.size()){
                adIndex=0;
            }
            Ads ads= (Ads) adList.get(adIndex);
            ads.adsClick(context,adsClickListener);
            adIndex++;
        } else {
            adsClickListener.onError();
        }
    }
}
