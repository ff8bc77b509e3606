/*
 * Runs the main screen of a launcher theme package: a pager of preview pages, a banner ad, a
 * preloaded interstitial, and share, apply and shuffle buttons. onCreate calls initData before
 * initView, so the share image path is set and the image is copied to storage before any click can
 * pass it on. The apply button first checks that the launcher named in ThemeUtils resolves. If it
 * does, applyTheme drives it on timers; if not, a download dialog opens. Back shows a sponsor
 * dialog, and only that dialog's confirm button shows the interstitial, if loaded, and finishes.
 */
package com.midenix.theme.template;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adjust.sdk.Adjust;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.midenix.theme.utils.DownloadDialog;
import com.midenix.theme.utils.PreviewAdapter;
import com.midenix.theme.utils.ShareDialog;
import com.midenix.theme.utils.ShuffleDialog;
import com.midenix.theme.utils.ThemeUtils;
import com.midenix.theme.view.MultiViewPager;
import com.midenix.theme.wood.BuildConfig;
import com.midenix.theme.wood.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Storage path of the share image, built in initData. For example, a package a.b gives
     * PATH_SD_THEME + "a.b_share.jpg".
     */
    private String mPath;
    private PreviewAdapter mPreviewAdapter;
    /**
     * Theme name sent with the apply broadcast, read from the app_name string.
     */
    private String mThemeName;
    /**
     * Progress overlay that applyTheme shows and onPause hides.
     */
    private LinearLayout mApplyingLayout;
    private View mShuffleBtn;
    private InterstitialAd mInterstitialAd;
    private Button mApplyButton = null;
    private LinearLayout mShareLayout;
    private int mHeight;
    private MultiViewPager mViewPager;
    private RelativeLayout adViewContainer;
    private AdView adView;

    /**
     * initData must run before initView, because initView wires the share click that hands mPath
     * to ShareDialog. The interstitial starts loading here, so it may be ready by the time back is
     * pressed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData();
        initView();

        mInterstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mInterstitialAd.loadAd();
    }

    protected void onResume() {
        super.onResume();
        // Session tracking for both analytics SDKs is paired with the calls in onPause.
        MobclickAgent.onResume(MainActivity.this);
        Adjust.onResume();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);
        // Hides the applying overlay whenever the screen leaves the foreground, so it is not still
        // showing when the user returns.
        if (mApplyingLayout != null && mApplyingLayout.getVisibility() == View.VISIBLE) {
            mApplyingLayout.setVisibility(View.GONE);
        }
        Adjust.onPause();
    }

    private void initView() {
        mShareLayout = (LinearLayout) findViewById(R.id.theme_share_layout);
        mViewPager = (MultiViewPager) findViewById(R.id.preview_pager);
        mApplyButton = (Button) findViewById(R.id.theme_apply_btn);
        mApplyingLayout = (LinearLayout) findViewById(R.id.applying_progress_layout);
        mShuffleBtn = findViewById(R.id.shuffle_button);

        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        // A 320 by 50 banner is created in code, added to the layout's container, then loaded.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
        adViewContainer.addView(adView);
        adView.loadAd();
        mPreviewAdapter = new PreviewAdapter(MainActivity.this);
        mViewPager.setAdapter(mPreviewAdapter);

        mShareLayout.setOnClickListener(this);
        mApplyButton.setOnClickListener(this);
        mShuffleBtn.setOnClickListener(this);

        // Runs the shuffle button entrance once, at setup.
        animateShuffleButton(mShuffleBtn, (ImageView) findViewById(R.id.balls));

    }

    private void initData() {
        mThemeName = getResources().getString(R.string.app_name);
        mPath = ThemeUtils.PATH_SD_THEME + getPackageName() + "_share.jpg";
        // Must follow the mPath assignment, because the copy writes to that path.
        saveImageToSDCard();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mHeight = dm.heightPixels;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The three ids match the listeners set in initView.
        switch (v.getId()) {
            case R.id.theme_share_layout:
                ShareDialog shareDialog = new ShareDialog(MainActivity.this, mPath);
                shareDialog.show();
                break;
            case R.id.theme_apply_btn:
                // Applying needs the launcher's activity to resolve. Without it the user gets the
                // download dialog instead.
                if (installedSoloLauncher()) {
                    applyTheme();
                } else {
                    DownloadDialog downloadDialog = new DownloadDialog(this);
                    downloadDialog.show();
                }
                break;
            case R.id.shuffle_button:
                final ShuffleDialog dialog = new ShuffleDialog(this);
                dialog.show();
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 closes this screen whatever the result code. Every code still reaches
        // the superclass.
        switch (requestCode) {
            case 100:
                MainActivity.this.finish();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before the superclass call. The null checks skip ads that were
        // never created.
        if (adView != null) {
            adView.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    public void onBackPressed() {

        // Back never leaves at once. The activity finishes only from the confirm listener, so
        // closing the dialog any other way keeps this screen open.
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Dear User")
                .setContentText("Thank you for using this theme. Please open this gift from our sponsors.")
                .setCustomImage(R.drawable.exit_gift)
                .setConfirmText("Continue")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // The interstitial is shown only when it has finished loading; otherwise
                        // the activity just finishes.
                        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                            mInterstitialAd.show();
                        }
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();

    }

    /**
     * Copies the raw preview drawable to mPath for sharing. The theme directory is created first
     * if absent. An existing file at mPath is kept as is, so the copy runs only when no file is
     * found. A copy that fails deletes the file.
     */
    private void saveImageToSDCard() {
        File file = new File(ThemeUtils.PATH_SD_THEME);
        if (!file.exists()) {
            file.mkdirs();
        }
        File aFile = new File(mPath);
        if (!aFile.exists()) {
            try {
                aFile.createNewFile();
                // The preview drawable is read as raw bytes, so the file gets the resource's bytes
                // unchanged.
                InputStream content = getResources().openRawResource(R.drawable.theme_preview1);
                if (content != null) {
                    FileOutputStream fos = new FileOutputStream(aFile);
                    // Copies in 1024-byte chunks, writing only the count read. For example, a
                    // 2500-byte image writes 1024, 1024, then 452.
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    while ((ch = content.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    content.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is not kept, so the next start copies again.
                aFile.delete();
            }
        }
    }

    /**
     * Shows the overlay and clears the apply flag, then drives the launcher on two timers. At 500
     * ms the apply broadcast goes out with this package name and the theme name. At 1000 ms the
     * success screen starts and this activity finishes. A launcher that was not running is started
     * before the broadcast. One that was running is only brought up at 1000 ms, after the
     * broadcast.
     */
    private void applyTheme() {
        mApplyingLayout.setVisibility(View.VISIBLE);

        ThemeUtils.inactiveApplyThemeFlag(MainActivity.this);
        //if Solo Launcher Service is running, start its activity to apply theme
        final boolean isSoloRunning = ThemeUtils.isSoloLauncherRunning(MainActivity.this);
        if (!isSoloRunning) {
            ThemeUtils.startSoloLauncher(MainActivity.this);
        }

        // The Handler is created on the UI thread inside onClick, so both runnables run on that
        // thread after the click returns.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeUtils.sendApplyThemeBroadcast(MainActivity.this, getPackageName(), mThemeName);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSoloRunning) {
                    ThemeUtils.startSoloLauncher(MainActivity.this);
                }
                Intent intent = new Intent(MainActivity.this, ApplySuccessActivity.class);
                startActivity(intent);
                MainActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * First slides the button right by the screen width using the animator's default duration.
     * When that ends, the button slides back to 0 over 1000 ms and the balls image swings 0, -10,
     * 10, -10, 10, 0 degrees over 2000 ms. After that come 20 clones of the swing, each delayed
     * 1500 ms, all played in sequence. The total is 1000 + 2000 + 20 × (1500 + 2000) = 73000 ms.
     */
    private void animateShuffleButton(final View shuffleBtn, final ImageView balls) {
        ViewPropertyAnimator animator = shuffleBtn.animate();
        // Cancels any running animation on the button before the new one is set up.
        animator.cancel();
        int x = getResources().getDisplayMetrics().widthPixels;
        animator.translationX(x).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                shuffleBtn.setVisibility(View.VISIBLE);
                balls.measure(0, 0);
                final AnimatorSet animatorSet = new AnimatorSet();
                // The pivot comes from layout position. For example, left 40, width 60 and bottom
                // 100 give pivot (70, 100).
                int pivotX = balls.getLeft() + balls.getWidth() / 2;
                int pivotY = balls.getBottom();
                balls.setPivotX(pivotX);
                balls.setPivotY(pivotY);
                final ObjectAnimator animator1 = ObjectAnimator.ofFloat(shuffleBtn, "translationX", 0F);
                animator1.setDuration(1000);
                animator1.setInterpolator(new DecelerateInterpolator());

                float angle = 10f;
                final ObjectAnimator animator2 = ObjectAnimator.ofFloat(balls, "rotation", 0F, -angle, angle, -angle, angle, 0F);
                animator2.setDuration(2000);
                animator2.setInterpolator(new LinearInterpolator());


                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator1);
                animators.add(animator2);

                // Clones keep the swing's values, duration and interpolator; only the start delay
                // is added.
                for (int i = 0; i < 20; i++) {
                    ObjectAnimator animator4 = animator2.clone();
                    animator4.setStartDelay(1500);
                    animators.add(animator4);
                }

                animatorSet.playSequentially(animators);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    /**
     * Sends the inactive-flag broadcast, opens the store at the build's Adjust URL, then sets the
     * apply flag, in that order.
     */
    public void downloadLauncher() {
        ThemeUtils.sendInactiveThemeFlagBroadcast(this);
        ThemeUtils.goToMarket(this, BuildConfig.ADJUST_URL); // Market
        ThemeUtils.activeApplyThemeFlag(this);
    }


    /**
     * Returns the package's versionCode, or -1 when the package manager does not find it.
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns true as soon as a running process has exactly this name. The match is case-sensitive
     * and on full names.
     */
    public static boolean isAppProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processList) {
            if (process.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves an explicit intent for the launcher's package and class. An empty result means
     * false.
     */
    private boolean installedSoloLauncher() {
        Intent intent = new Intent();
        PackageManager pm = getPackageManager();
        intent.setClassName(ThemeUtils.SOLO_LAUNCHER_PACKAGENAME, ThemeUtils.SOLO_LAUNCHER_CLASSNAME);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

}
