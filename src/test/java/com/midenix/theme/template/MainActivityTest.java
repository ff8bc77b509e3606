/*
 * Drives MainActivity under Robolectric and checks its theme screen: the preview pager, the banner
 * ad, the share image, the shuffle button, the exit dialog, taps on preview pages, and the three
 * outcomes of the apply button. The apply tests change what the shadow package manager and
 * activity manager report for the LAUNCHER component before starting the activity. They then step
 * the main looper clock to watch the delayed broadcast and the success screen appear in order.
 * Started activities and broadcasts are read back from the shadow application, which records them
 * for the whole test.
 */
package com.midenix.theme.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.AdView;
import com.midenix.theme.TestUtil;
import com.midenix.theme.utils.DownloadDialog;
import com.midenix.theme.utils.PreviewAdapter;
import com.midenix.theme.utils.ThemeUtils;
import com.midenix.theme.view.MultiViewPager;
import com.midenix.theme.wood.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Registering this component with the shadow package manager is how the apply tests make the
     * launcher count as installed, and it is also the component expected in the launcher start
     * intent.
     */
    private static final ComponentName LAUNCHER = new ComponentName(ThemeUtils.SOLO_LAUNCHER_PACKAGENAME, ThemeUtils.SOLO_LAUNCHER_CLASSNAME);
    /**
     * Shared Robolectric application; its shadow collects every broadcast and started activity,
     * and getNextStartedActivity pops them oldest first.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void themeScreenShowsPreviewsBannerShuffleAndShareImage() throws Exception {
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.preview_pager);
        assertTrue(pager instanceof MultiViewPager);
        // Four pages: tapping index 2 opens theme_preview3 and tapping index 3 opens
        // TopThemesActivity, as the next test shows.
        assertEquals(4, pager.getAdapter().getCount());
        // Jumping to the last page and recording the child count, then going to the first page and
        // back, checks that a round trip leaves the same number of page views attached rather than
        // piling up new ones.
        pager.setCurrentItem(3, false);
        int pages = pager.getChildCount();
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(3, false);
        assertEquals(pages, pager.getChildCount());
        // The banner container must already hold an AdView as its first child once the activity is
        // started.
        assertTrue(((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);

        // The share image is written under PATH_SD_THEME as the package name plus "_share.jpg" and
        // must match theme_preview1.jpg byte for byte; the resource path is relative to the module
        // folder the tests run from.
        File share = new File(ThemeUtils.PATH_SD_THEME + app.getPackageName() + "_share.jpg");
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable/theme_preview1.jpg")), Files.readAllBytes(share.toPath()));

        // Runs the work posted to the main looper, so the shuffle button has finished its reveal
        // and sits visible at translationX 0, within half a pixel.
        shadowOf(Looper.getMainLooper()).idle();
        View shuffle = activity.findViewById(R.id.shuffle_button);
        assertEquals(View.VISIBLE, shuffle.getVisibility());
        assertEquals(0f, shuffle.getTranslationX(), 0.5f);

        // Back does not leave the screen at once; it raises a SweetAlertDialog that must be
        // showing.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void previewTapsOpenThePreviewOrTheTopThemes() {
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.preview_pager);
        PreviewAdapter adapter = (PreviewAdapter) pager.getAdapter();

        ((View) adapter.instantiateItem(pager, 2)).findViewById(R.id.page_item_img).performClick();
        // The tap on page 2's image starts an activity, recorded by the activity's shadow.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // DRAWABLE_ID carries the resource of the tapped page, so page index 2 maps to
        // theme_preview3.
        assertEquals(R.drawable.theme_preview3, preview.getIntExtra(ThemePreviewActivity.DRAWABLE_ID, 0));
        // Feeding the captured intent to a real ThemePreviewActivity checks the receiving end:
        // getCreatedFromResId proves its image came from that same resource id.
        ThemePreviewActivity shown = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        assertEquals(R.drawable.theme_preview3, shadowOf(((ImageView) shown.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        ((View) adapter.instantiateItem(pager, 3)).findViewById(R.id.page_item_img).performClick();
        // The last page does not open a preview; it opens TopThemesActivity.
        assertEquals(TopThemesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyWithTheLauncherInstalledBroadcastsThenOpensTheSuccessScreen() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        // The apply flag is set before start so the click can be seen clearing it.
        ThemeUtils.activeApplyThemeFlag(app);
        MainActivity activity = TestUtil.start(MainActivity.class, null);

        activity.findViewById(R.id.theme_apply_btn).performClick();
        // Straight after the click the progress layout shows, the flag is cleared and the launcher
        // is started, but no broadcast has gone out yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.applying_progress_layout).getVisibility());
        assertFalse(ThemeUtils.isApplyThemeActive(app));
        assertEquals(LAUNCHER, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // After 500 ms of looper time the apply broadcast carries the package name and the
        // app_name string; the success screen has not opened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent apply = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeUtils.ACTION_APPLY_SOLO_THEME, apply.getAction());
        assertEquals(app.getPackageName(), apply.getStringExtra("EXTRA_PACKAGENAME"));
        assertEquals(app.getString(R.string.app_name), apply.getStringExtra("EXTRA_THEMENAME"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After 500 ms more, 1000 ms in all, the success screen opens and MainActivity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyStartsARunningLauncherOnlyWhenOpeningTheSuccessScreen() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        // A process whose processName equals the launcher package makes the launcher count as
        // running.
        ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo();
        launcher.processName = ThemeUtils.SOLO_LAUNCHER_PACKAGENAME;
        launcher.pkgList = new String[]{ThemeUtils.SOLO_LAUNCHER_PACKAGENAME};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(launcher));
        MainActivity activity = TestUtil.start(MainActivity.class, null);

        activity.findViewById(R.id.theme_apply_btn).performClick();
        // With the launcher running, the click starts nothing at once, unlike the installed-only
        // case above.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms the success screen is started first and the launcher second; the two pops
        // check that order.
        assertEquals(ApplySuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LAUNCHER, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void applyWithoutTheLauncherOpensTheDownloadDialog() {
        // No launcher is registered here, so apply shows the DownloadDialog and the progress
        // layout stays GONE.
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        activity.findViewById(R.id.theme_apply_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.applying_progress_layout).getVisibility());
    }
}
