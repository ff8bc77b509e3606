/*
 * Application subclass that records itself as a static singleton when it is created, starts the
 * Adjust attribution SDK, and lazily builds one shared Volley image loader.
 */
package com.midenix.theme.utils;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ThemeApplication extends Application {
	private static ThemeApplication sInstance = null;
	private RequestQueue mImageRequestQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else in onCreate, so getInstance returns this object once onCreate
		// has run and null before that.
		sInstance = this;
		initializeAdjustSDK();
	}

	public static synchronized ThemeApplication getInstance() {
		return sInstance;
	}

	/**
	 * initialize Adjust SDK
	 */
	private void initializeAdjustSDK(){
		String appToken = "YOUR_ADJUST_APP_TOKEN";
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig config = new AdjustConfig(this, appToken, environment);
		config.setLogLevel(LogLevel.VERBOSE);
		Adjust.onCreate(config);
	}

	/**
	 * Creates the request queue and loader on the first call and returns the same loader
	 * afterwards; the queue uses the application context so it is not tied to any activity.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			if (mImageRequestQueue == null) {
				mImageRequestQueue = Volley.newRequestQueue(getApplicationContext());
			}
			mImageLoader = new ImageLoader(mImageRequestQueue, VolleyBitmapCache.getCache());
		}

		return mImageLoader;
	}
}
