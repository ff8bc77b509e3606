/*
 * Checks ThemeUtils and MainActivity helpers against Robolectric shadows: market links with and
 * without the referrer, and the toast when nothing opens them. It also checks install and version
 * lookups before and after a package is installed, and running-process matches by process name.
 */
package com.midenix.theme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.midenix.theme.template.MainActivity;
import com.midenix.theme.wood.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void marketLinksOpenWithTheReferrerOrToastWithoutAMarketApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeUtils.goToMarket(activity, "com.example.app", true);
        // The referrer is URL-encoded: utm_source=<package>&utm_medium=cpc turns into %3D and %26.
        assertEquals("market://details?id=com.example.app&referrer=utm_source%3D" + app.getPackageName() + "%26utm_medium%3Dcpc",
                shadowOf(app).getNextStartedActivity().getDataString());
        ThemeUtils.goToMarket(activity, "com.example.app", false);
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());

        // checkActivities makes unresolvable starts fail, so both overloads fall back to the
        // market_not_found toast; reset clears the first toast so the second assertion sees a
        // fresh one.
        shadowOf(app).checkActivities(true);
        ThemeUtils.goToMarket(activity, "com.example.app", true);
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ThemeUtils.goToMarket(activity, "https://example.com/app");
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedPackagesAndRunningProcessesAreFound() {
        assertFalse(ThemeUtils.isApkInstalled(app, "com.example.app"));
        assertFalse(ThemeUtils.isApkInstalled(app, ""));
        // A package that is not installed gives version code -1.
        assertEquals(-1, MainActivity.getVersionCode(app, "com.example.app"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        info.versionCode = 7;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(ThemeUtils.isApkInstalled(app, "com.example.app"));
        assertEquals(7, MainActivity.getVersionCode(app, "com.example.app"));

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.example.app:remote";
        process.pkgList = new String[]{"com.example.app"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Matching is on processName only: "com.example.app:remote" matches, but the bare package
        // does not, though it is in pkgList.
        assertTrue(MainActivity.isAppProcessRunning(app, "com.example.app:remote"));
        assertFalse(MainActivity.isAppProcessRunning(app, "com.example.app"));
        // Only the example process runs, so the launcher is not seen as running.
        assertFalse(ThemeUtils.isSoloLauncherRunning(app));
    }
}
