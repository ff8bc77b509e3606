/*
 * Launch screen that shows a StartApp splash, tilts two views and opens MainActivity when the user
 * taps the open button or the carousel. onCreate initializes the StartApp SDK, shows the splash
 * and starts loading an interstitial and a native ad. When the native ad loads, its callback
 * inflates ads_layout, fills it with the ad's icon, cover, title, subtitle and call to action, and
 * adds it to adViewContainer. Pressing back opens a dialog whose confirm button shows the
 * interstitial if it has loaded and then closes the activity.
 */
package com.midenix.theme.template;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.midenix.theme.wood.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class HelloActivity extends Activity implements View.OnClickListener {

    private NativeAd nativeAd;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before showSplash is called, and the splash draws the custom
        // activity_splash layout.
        StartAppSDK.init(this, "YOUR_STARTAPP_ACCOUNT_ID", "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );
        setContentView(R.layout.activity_hello);
        mInterstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mInterstitialAd.loadAd();

        findViewById(R.id.carousel_layout).setOnClickListener(this);
        // The two views turn by equal and opposite angles about the Y axis, so they mirror each
        // other.
        rotateView(findViewById(R.id.leftRot), 15);
        rotateView(findViewById(R.id.rightRot), -15);

        findViewById(R.id.openBtn).setOnClickListener(this);
        showNativeAd();
    }

    private void rotateView(View view, float angle) {
        // A duration of 0 makes each animator jump straight to its end value, so the view is
        // scaled to 85% and rotated at once rather than animated.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 0.85f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 0.85f);
        scaleDownX.setDuration(0);
        scaleDownY.setDuration(0);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();

        // The rotation always starts from 0 and ends at angle, so any earlier rotation is
        // overwritten, not added to.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, angle);
        animation.setDuration(0);
        animation.start();
    }

    private void showNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The view is built inside onAdLoaded because the ad's title, images and call to
                // action are read from nativeAd only after it has loaded.
                RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                View view = View.inflate(HelloActivity.this, R.layout.ads_layout, null);
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), (ImageView) view.findViewById(R.id.adsLogo));
                NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), (ImageView) view.findViewById(R.id.wall_image));
                ((TextView) view.findViewById(R.id.adsTitle)).setText(nativeAd.getAdTitle());
                ((TextView) view.findViewById(R.id.adsDescription)).setText(nativeAd.getAdSubtitle());
                ((TextView) view.findViewById(R.id.ctaBtn)).setText(nativeAd.getAdCallToAction());

                // The cover image is the registered ad view. The list makes the cover and the
                // call-to-action button the clickable views, so the title, description and icon do
                // not respond to taps.
                nativeAd.registerViewForInteraction(view.findViewById(R.id.wall_image), new ArrayList<View>(Arrays.asList(view.findViewById(R.id.wall_image), view.findViewById(R.id.ctaBtn))));
                adViewContainer.addView(view);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        nativeAd.loadAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openBtn:
            // Both ids share one case, so either tap opens MainActivity and finishes this
            // activity, which keeps back from MainActivity from returning here.
            case R.id.carousel_layout:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Dear User")
                .setContentText("Thank you for using this theme. Please open this gift from our sponsors.")
                .setCustomImage(R.drawable.exit_gift)
                .setConfirmText("Continue")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // If the interstitial is still loading or failed to load, nothing is shown
                        // and the dialog simply dismisses before the activity finishes.
                        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                            mInterstitialAd.show();
                        }
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();
    }

}
