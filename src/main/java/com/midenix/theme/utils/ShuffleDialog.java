/*
 * Shows a top-anchored dialog, half the screen tall, that requests a native ad and displays it
 * once it has loaded, with a loading view visible in the meantime. The constructor sizes the
 * window, starts the ad request and registers the dialog as its listener. onAdLoaded then calls
 * reloadAdContainer to render the ad, while a load error, a mismatched ad or an ad that isn't
 * loaded dismisses the dialog.
 */
package com.midenix.theme.utils;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.midenix.theme.view.loading.LoadingView;
import com.midenix.theme.wood.R;

public class ShuffleDialog extends Dialog implements AdListener{
    private NativeAd mNativeAd;
    private LoadingView mLoadingView;
    private LinearLayout mAdContainer;

    public ShuffleDialog(Activity context) {
        super(context, R.style.Dialog);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the full display width and height is half the display height; for example, a
        // 1080x1920 display gives a 1080x960 content area.
        int width = dm.widthPixels;
        int height = dm.heightPixels / 2;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        View view = LayoutInflater.from(context).inflate(R.layout.shuffle_dialog, null);
        setContentView(view, params);
        getWindow().setWindowAnimations(R.style.shuffle_dialog_anim);
        getWindow().setGravity(Gravity.TOP);

        mLoadingView = (LoadingView) findViewById(R.id.loadView);
        mAdContainer = (LinearLayout)findViewById(R.id.ad_container);

        // Create native ad
        createAndLoadNativeAd();
        // The loading view stays visible until reloadAdContainer hides it or the dialog is
        // dismissed.
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces mNativeAd with a fresh ad and starts loading it; the callbacks compare against this
     * field, so a result for any other ad object counts as stale.
     */
    protected void createAndLoadNativeAd() {
        // Instantiate a NativeAd object.
        mNativeAd = new NativeAd(getContext(), "YOUR_FACEBOOK_PLACEMENT_ID");
        mNativeAd.setAdListener(this);
        mNativeAd.loadAd();
    }

    /**
     * 加载广告
     */
    private void reloadAdContainer() {
        mLoadingView.setVisibility(View.GONE);
        // Without a loaded ad there is nothing to render, so the dialog closes instead of showing
        // an empty container.
        if(mNativeAd == null || !mNativeAd.isAdLoaded()){
            dismiss();
            return;
        }

        // Clears any earlier ad view so that repeated loads never stack two ads in the container.
        mAdContainer.removeAllViews();
        View adView = NativeAdView.render(getContext(), mNativeAd, NativeAdView.Type.HEIGHT_300, new NativeAdViewAttributes());
        mAdContainer.addView(adView, 0);
        mAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad currently held in mNativeAd may fill the container; any other Ad object
        // closes the dialog.
        if(mNativeAd == null || mNativeAd != ad){
            dismiss();
            return;
        }
        reloadAdContainer();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        dismiss();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
