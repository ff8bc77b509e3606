/*
 * Screen shown after a theme is applied. It offers buttons to set a wallpaper, browse more themes
 * or rate on the market, and it fills itself with ads from three sources. onCreate binds the views
 * and starts loading an interstitial, then a native ad, then the AdsManager list, each of which
 * arrives later through a callback. When the native ad loads, onAdLoaded renders it into
 * mAdContainer, and when the AdsManager list loads, setupView fills up to eight recommended-app
 * slots. Leaving through wallpaper, more themes or back shows the interstitial if it has loaded,
 * and onDestroy releases all three ad objects.
 */
package com.midenix.theme.template;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.dorlelor.adsdk.AdsLoadListener;
import com.dorlelor.adsdk.AdsManager;
import com.dorlelor.adsdk.model.Ads;
import com.midenix.theme.utils.ThemeApplication;
import com.midenix.theme.utils.ThemeUtils;
import com.midenix.theme.wallpaper.WallpaperActivity;
import com.midenix.theme.wood.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ApplySuccessActivity extends FragmentActivity implements View.OnClickListener, AdListener, InterstitialAdListener {

	/**
	 * Intent extra key. Its presence, with any value, hides the set-wallpaper button.
	 */
	public final static String WALLPAPER_MODE = "WALLPAPER_MODE";
	private LinearLayout mAdContainer;

	/**
	 * Number of recommended-app slots. The three arrays below are parallel, with one entry per
	 * slot at indices 0 to 7.
	 */
	private static final int APP_SIZE = 8;
	private RelativeLayout[] mAppLayouts = new RelativeLayout[APP_SIZE];
	private NetworkImageView[] mAppImages = new NetworkImageView[APP_SIZE];
	private TextView[] mAppNames = new TextView[APP_SIZE];
	private LinearLayout mRecommendLayout;

	private AdsManager mAdsManager;
	/**
	 * List delivered by AdsManager. It is null until onLoadSucceeded sets it, and setupView uses
	 * that to decide whether to show or hide the recommendations.
	 */
	private ArrayList<Ads> mShuffleApps;

	// Ads
	private NativeAd mNativeAd;
	private InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_success);
		initView();
		
		createAndLoadNativeAd();
		loadAds();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Adjust.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Adjust.onResume();
	}

	private void initView() {
		mAdContainer = (LinearLayout) findViewById(R.id.ad_contianer);
		mRecommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);

		Button setWallpaper = (Button) findViewById(R.id.setWallpaper);
		setWallpaper.setOnClickListener(this);
		if (getIntent().hasExtra(WALLPAPER_MODE)) {
			setWallpaper.setVisibility(View.GONE);
		}
		Button moreThemes = (Button) findViewById(R.id.moreThemes);
		moreThemes.setOnClickListener(this);

		Button starsBtn = (Button) findViewById(R.id.stars);
		starsBtn.setOnClickListener(this);

		// recommend apps
		mAppLayouts[0] = (RelativeLayout) findViewById(R.id.recommend_app1_layout);
		mAppLayouts[1] = (RelativeLayout) findViewById(R.id.recommend_app2_layout);
		mAppLayouts[2] = (RelativeLayout) findViewById(R.id.recommend_app3_layout);
		mAppLayouts[3] = (RelativeLayout) findViewById(R.id.recommend_app4_layout);
		mAppLayouts[4] = (RelativeLayout) findViewById(R.id.recommend_app5_layout);
		mAppLayouts[5] = (RelativeLayout) findViewById(R.id.recommend_app6_layout);
		mAppLayouts[6] = (RelativeLayout) findViewById(R.id.recommend_app7_layout);
		mAppLayouts[7] = (RelativeLayout) findViewById(R.id.recommend_app8_layout);

		mAppImages[0] = (NetworkImageView) findViewById(R.id.recommend_app1);
		mAppImages[1] = (NetworkImageView) findViewById(R.id.recommend_app2);
		mAppImages[2] = (NetworkImageView) findViewById(R.id.recommend_app3);
		mAppImages[3] = (NetworkImageView) findViewById(R.id.recommend_app4);
		mAppImages[4] = (NetworkImageView) findViewById(R.id.recommend_app5);
		mAppImages[5] = (NetworkImageView) findViewById(R.id.recommend_app6);
		mAppImages[6] = (NetworkImageView) findViewById(R.id.recommend_app7);
		mAppImages[7] = (NetworkImageView) findViewById(R.id.recommend_app8);

		mAppNames[0] = (TextView) findViewById(R.id.recommend_app_name1);
		mAppNames[1] = (TextView) findViewById(R.id.recommend_app_name2);
		mAppNames[2] = (TextView) findViewById(R.id.recommend_app_name3);
		mAppNames[3] = (TextView) findViewById(R.id.recommend_app_name4);
		mAppNames[4] = (TextView) findViewById(R.id.recommend_app_name5);
		mAppNames[5] = (TextView) findViewById(R.id.recommend_app_name6);
		mAppNames[6] = (TextView) findViewById(R.id.recommend_app_name7);
		mAppNames[7] = (TextView) findViewById(R.id.recommend_app_name8);

		mInterstitialAd = new InterstitialAd(this,"YOUR_INTERSTITIAL_PLACEMENT_ID");
		// This activity is the listener for both the interstitial and the native ad, so its
		// onAdLoaded and onError receive callbacks from either one.
		mInterstitialAd.setAdListener(this);
		mInterstitialAd.loadAd();
	}

	private void setupView() {
		if (mShuffleApps != null) {
			mRecommendLayout.setVisibility(View.VISIBLE);
			// Slots fill in list order and stop at the smaller of the list size and APP_SIZE. For
			// example, 5 ads fill slots 0 to 4 and leave slots 5 to 7 as the layout set them,
			// while 12 ads show only the first 8.
			for (int i = 0; i < mShuffleApps.size() && i < APP_SIZE; i++) {
				final Ads ads = mShuffleApps.get(i);
				String title = ads.getTitle();
				mAppLayouts[i].setVisibility(View.VISIBLE);
				mAppNames[i].setText(title);
				mAppImages[i].setImageUrl(ads.getIcon_link(), ThemeApplication.getInstance().getImageLoader());
				// One-based slot number used in the analytics event name, so index 0 logs
				// click_recommend_app1.
				final int position = i + 1;
				mAppLayouts[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ads != null) {
							MobclickAgent.onEvent(ApplySuccessActivity.this, "click_recommend_app" + position);
							// A null click listener is passed, so no result of the click comes
							// back to this activity.
							ads.adsClick(ApplySuccessActivity.this, null);
						}
					}
				});
			}
		} else {
			findViewById(R.id.recommend_layout).setVisibility(View.GONE);
			mRecommendLayout.setVisibility(View.GONE);
		}
	}

	protected void createAndLoadNativeAd() {
		mNativeAd = new NativeAd(this,"YOUR_NATIVE_PLACEMENT_ID");
		mNativeAd.setAdListener(this);
		mNativeAd.loadAd();
	}
	
	private void reloadAdContainer() {
		// Rendering only after isAdLoaded avoids drawing an empty ad, and removeAllViews keeps a
		// second load from stacking another view.
		if (mNativeAd != null && mNativeAd.isAdLoaded()) {
			mAdContainer.removeAllViews();
			View adView = NativeAdView.render(this, mNativeAd, NativeAdView.Type.HEIGHT_300, new NativeAdViewAttributes());
			mAdContainer.addView(adView, 0);
			mAdContainer.setVisibility(View.VISIBLE);
		}
	}

	private void loadAds() {
		// PingStart ad and slot ids
		int aid = Integer.valueOf("0");
		int sid = Integer.valueOf("0");
		mAdsManager = new AdsManager(this, aid, sid);
		mAdsManager.loadAds(new AdsLoadListener() {

			@Override
			public void onLoadSucceeded(ArrayList apps) {
				mShuffleApps = apps;
				setupView();
			}

			@Override
			public void onLoadError() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stars:
			MobclickAgent.onEvent(this, "click_stars");
			try {
				// The market URI points at the store page for the package named in ThemeUtils. If
				// no app can handle it, startActivity throws ActivityNotFoundException and a toast
				// is shown instead.
				Uri u = Uri.parse("market://details?id=" + ThemeUtils.SOLO_LAUNCHER_PACKAGENAME);
				Intent market = new Intent(Intent.ACTION_VIEW, u);
				startActivity(market);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.setWallpaper:
			startActivity(new Intent(this, WallpaperActivity.class));
			// The interstitial is shown only if it has loaded, after the next activity starts and
			// before this one finishes. Otherwise the user just moves on.
			showInterstitialAds();
			finish();
			break;
		case R.id.moreThemes:
			startActivity(new Intent(this, TopThemesActivity.class));
			showInterstitialAds();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// destroy ads shuffle.
		mAdsManager.destroy();
		if (mNativeAd != null) {
			mNativeAd.destroy();
		}
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// finish runs first, so the interstitial, if loaded, appears as this activity closes.
		finish();
		showInterstitialAds();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Both ads report here, and the identity check makes sure only the native ad is rendered
		// into the container.
		if (mNativeAd != null && mNativeAd == ad) {
			MobclickAgent.onEvent(this, "native_ad_loaded");
			reloadAdContainer();
		}
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// This event is logged for any failure reported to this listener, whether from the
		// interstitial or the native ad, because both share it.
		MobclickAgent.onEvent(this, "native_ad_load_error");
	}


	@Override
	public void onAdClicked(Ad ad) {
		MobclickAgent.onEvent(this, "native_ad_clicked");
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// After a dismissed interstitial is destroyed and nulled, showInterstitialAds finds null,
		// so the interstitial is shown at most once.
		mInterstitialAd.destroy();
		mInterstitialAd = null;
	}
	
	private void showInterstitialAds() {
		if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
			mInterstitialAd.show();
		}
	}
}
