/*
 * Static helpers shared by the dialogs and screens: broadcasts that ask the launcher package to
 * apply a theme or drop its apply-theme flag, a boolean flag kept in the private "theme"
 * preferences, checks for installed packages and a running launcher process, and store or link
 * launches. None of them keep state in memory. The apply-theme flag lives only in
 * SharedPreferences; activeApplyThemeFlag and inactiveApplyThemeFlag write it and
 * isApplyThemeActive reads it, all with the same file name and key. A failed store launch shows a
 * toast, and a failed launcher start returns false.
 */
package com.midenix.theme.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.midenix.theme.wood.R;

import java.util.Iterator;
import java.util.List;

public class ThemeUtils {
    private static final boolean DEBUG = false;
    private static final String TAG = "ThemeUtil";
    public static final String ACTION_APPLY_SOLO_THEME = "home.solo.launcher.free.APPLY_THEME";
    public static final String ACTION_INACTIVE_APPLY_THEME_FLAG = "home.solo.launcher.free.action.INACTIVE_APPLY_THEME_FLAG";

    private static final String EXTRA_APPLY_THEME_PACKAGE = "EXTRA_PACKAGENAME";
    private static final String EXTRA_APPLY_THEME_NAME = "EXTRA_THEMENAME";

    public static final String SOLO_LAUNCHER_PACKAGENAME = "home.solo.launcher.free";
    public static final String SOLO_LAUNCHER_CLASSNAME = "home.solo.launcher.free.Launcher";
    public static final String SOLO_PLAY_CLASS_NAME = "home.solo.launcher.free.soloplay.SoloPersonalizationActivity";
    public static final String ACTION_LAUNCHER_START = "home.solo.launcher.free.action.LAUNCHER_START";
    public static final String PKGNAME_FACEBOOK = "com.facebook.katana";
    public static final String PKGNAME_WECHAT = "com.tencent.mm";
    public static final String PKGNAME_LINE = "jp.naver.line.android";
    public static final String PKGNAME_WHATSAPP = "com.whatsapp";
    public static final String PKGNAME_VKONTAKTE = "com.vkontakte.android";
    public static final String FACEBOOK_URL = "https://www.facebook.com/exampleapp";
    public static final String WECHAT_FRIENDS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Computed once when the class loads, from the external storage root, and ends in a slash so
     * file names can be appended directly.
     */
    public final static String PATH_SD_THEME = Environment.getExternalStorageDirectory().getPath() + "/SoloLauncher/theme/";

    public static final String EXTRA_INACTIVE_THEME_FLAG_PACKAGE = "EXTRA_ACTIVE_PACKAGENAME";
    /**
     * The receiver is addressed only by the action string; the extras carry the theme package and
     * the theme name under the keys above.
     */
    public static void sendApplyThemeBroadcast(Context context, String packageName, String name) {
        Intent intent = new Intent(ACTION_APPLY_SOLO_THEME);
        intent.putExtra(EXTRA_APPLY_THEME_PACKAGE, packageName);
        intent.putExtra(EXTRA_APPLY_THEME_NAME, name);

        context.sendBroadcast(intent);
    }

    /**
     * 设置正在使用SOLO THEMESTORE应用主题标志为false
     * @param context
     */
    public static void inactiveApplyThemeFlag(Context context){
        SharedPreferences preference = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        // commit writes synchronously, so a read right after this call sees the new value; the
        // activate method below does the same.
        preference.edit().putBoolean("apply_current_theme", false).commit();
    }

    /**
     * 设置正在使用SOLO THEMESTORE应用主题标志为true
     * @param context
     */
    public static void activeApplyThemeFlag(Context context){
        SharedPreferences preference = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        preference.edit().putBoolean("apply_current_theme", true).commit();
    }

    /**
     * 是否正在使用SOLO THEMESTORE应用主题标志
     * @param context
     * @return
     */
    public static boolean isApplyThemeActive(Context context){
        SharedPreferences preference = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        // Returns false when the flag has never been written.
        return preference.getBoolean("apply_current_theme", false);
    }

    /**
     * solo launcher是否正在运行
     * @param context
     * @return
     */
    public static boolean isSoloLauncherRunning(Context context){
        // Scans each running process's package list and returns true at the first entry equal to
        // the launcher package; one process can host several packages, hence the inner loop.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();

        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo it = iterator.next();
            for(String pkg : it.pkgList) {
                if(pkg.equals(ThemeUtils.SOLO_LAUNCHER_PACKAGENAME)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 启动sololauncher
     * @param context
     * @return
     */
    public static boolean startSoloLauncher(Context context) {
        boolean successful = false;
        try {
            // If this first attempt throws anything, the fallback tries an explicit MAIN/LAUNCHER
            // intent aimed at SOLO_LAUNCHER_CLASSNAME; the method returns true only when one of
            // the two startActivity calls returns without throwing.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(ThemeUtils.SOLO_LAUNCHER_PACKAGENAME));
            successful = true;
        } catch (Throwable t) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(ThemeUtils.SOLO_LAUNCHER_PACKAGENAME, ThemeUtils.SOLO_LAUNCHER_CLASSNAME));
                context.startActivity(intent);
                successful = true;
            } catch (Throwable t1) {
            }
        }

        return successful;
    }

    /**
     * 删除 apply theme 标志
     */
    public static void sendInactiveThemeFlagBroadcast(Context context){
        Intent intent = new Intent(ACTION_INACTIVE_APPLY_THEME_FLAG);
        // The sender's own package name goes in the extra, so the broadcast identifies which
        // package is dropping the flag.
        intent.putExtra(EXTRA_INACTIVE_THEME_FLAG_PACKAGE, context.getPackageName());
        context.sendBroadcast(intent);
    }
    /**
     * google referrer默认包名
     */
    private static final String GOOGLE_REFERRER_DEFAULT = "DEFAULT_PACKAGE_NAME";
    public static void goToMarket(Context context, String packageName, boolean refer) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("&referrer=utm_source%3D");
            sb.append(GOOGLE_REFERRER_DEFAULT.equals(GOOGLE_REFERRER_DEFAULT) ? context.getPackageName() : GOOGLE_REFERRER_DEFAULT);
            sb.append("%26utm_medium%3Dcpc");

            Uri u = Uri.parse("market://details?id=" + packageName + (refer ? sb.toString() : ""));
            Intent market = new Intent(Intent.ACTION_VIEW, u);
            context.startActivity(market);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens any URL with ACTION_VIEW, not only market links; when no app handles it, the
     * market_not_found toast is shown.
     */
    public static void goToMarket(Context context, String url) {
        try {
            Uri u = Uri.parse(url);
            Intent market = new Intent(Intent.ACTION_VIEW, u);
            context.startActivity(market);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        boolean exist = false;
        // An empty or null name counts as not installed, and the package manager is never queried
        // for it.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
                // data, so those report true as well.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                exist = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return exist;
    }
}
