/*
 * Exercises the dialogs that MainActivity raises: DownloadDialog, ShareDialog and ShuffleDialog.
 * installSharer registers apps that accept ACTION_SEND, so the share dialog has targets to show
 * and to send to. The tests check which buttons appear, which intents and broadcasts each button
 * sends, and when each dialog dismisses itself. The shuffle tests feed ad callbacks to the dialog
 * to see when it closes.
 */
package com.midenix.theme.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.midenix.theme.TestUtil;
import com.midenix.theme.template.MainActivity;
import com.midenix.theme.wood.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity named packageName + ".Share" with an ACTION_SEND filter for any MIME
     * type, so send intents resolve to that package.
     */
    private void installSharer(String packageName) throws Exception {
        ComponentName sharer = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
    }

    @Test
    public void downloadDialogOkFlagsOpensTheMarketAndCloses() {
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        // Showing the dialog starts animations on the two intro views.
        assertNotNull(dialog.findViewById(R.id.introduction_id_9).getAnimation());
        assertNotNull(dialog.findViewById(R.id.introduction_id_3).getAnimation());

        // OK sends ACTION_INACTIVE_APPLY_THEME_FLAG with this package, opens the tracker link with
        // ACTION_VIEW, sets the apply flag and dismisses.
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        Intent inactive = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeUtils.ACTION_INACTIVE_APPLY_THEME_FLAG, inactive.getAction());
        assertEquals(app.getPackageName(), inactive.getStringExtra(ThemeUtils.EXTRA_INACTIVE_THEME_FLAG_PACKAGE));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://app.adjust.com/TRACKER_TOKEN", market.getDataString());
        assertTrue(ThemeUtils.isApplyThemeActive(app));
        assertFalse(dialog.isShowing());

        // After showing it again, a MENU key press also dismisses it.
        dialog.show();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsTheImageOrTextToTheChosenApp() throws Exception {
        installSharer(ThemeUtils.PKGNAME_VKONTAKTE);
        installSharer(ThemeUtils.PKGNAME_WHATSAPP);
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        activity.findViewById(R.id.theme_share_layout).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // The share_vk_layout and share_facebook_layout buttons show, and share_wechat_layout and
        // share_line_layout stay hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_facebook_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_vk_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_wechat_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_line_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_whatsapp_layout).getVisibility());

        dialog.findViewById(R.id.share_vk_layout).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        File image = new File(ThemeUtils.PATH_SD_THEME + app.getPackageName() + "_share.jpg");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ThemeUtils.PKGNAME_VKONTAKTE, send.getComponent().getPackageName());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(app.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());

        // delete returning true also proves the share image existed; without it makeShareIntent
        // falls back to text/plain with no stream.
        assertTrue(image.delete());
        Intent text = ShareDialog.makeShareIntent(app, image.getPath());
        assertEquals("text/plain", text.getType());
        assertFalse(text.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareToFacebookOpensItsPageWhenItIsNotInstalled() throws Exception {
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        ShareDialog dialog = new ShareDialog(activity, "");
        dialog.show();
        dialog.findViewById(R.id.share_facebook_layout).performClick();
        // With no app from PKGNAME_FACEBOOK installed, the button opens FACEBOOK_URL instead.
        assertEquals(ThemeUtils.FACEBOOK_URL, shadowOf(app).getNextStartedActivity().getDataString());

        // Once that package accepts sends, the same button targets it directly with a text/plain
        // intent.
        installSharer(ThemeUtils.PKGNAME_FACEBOOK);
        dialog.show();
        dialog.findViewById(R.id.share_facebook_layout).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeUtils.PKGNAME_FACEBOOK, send.getComponent().getPackageName());
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void shuffleShowsLoadingThenTheRenderedAd() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click opens a ShuffleDialog whose loading view shows until the main looper runs the
        // ad load.
        activity.findViewById(R.id.shuffle_button).performClick();
        ShuffleDialog dialog = (ShuffleDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.loadView).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.loadView).getVisibility());
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The rendered ad's title, "Sponsored app", is the container's first child.
        assertEquals("Sponsored app", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void shuffleClosesOnAnErrorOrAnotherAd() {
        MainActivity activity = TestUtil.start(MainActivity.class, null);
        ShuffleDialog dialog = new ShuffleDialog(activity);
        dialog.show();
        // An error callback closes the dialog, even with null arguments.
        dialog.onError(null, null);
        assertFalse(dialog.isShowing());

        dialog = new ShuffleDialog(activity);
        dialog.show();
        // A NativeAd made here is not the one the dialog asked for, and receiving it still closes
        // the dialog.
        dialog.onAdLoaded(new NativeAd(activity, "other"));
        assertFalse(dialog.isShowing());
    }
}
