/*
 * Exercises ApplySuccessActivity against the local server, started before every test and stopped
 * after it. The first test covers the default mode: the native ad, recommended apps loaded over
 * the network, a recommendation click and the wallpaper button. The second uses wallpaper mode,
 * where the wallpaper button is hidden, and checks the launcher link, its toast fallback, the
 * more-themes button and back.
 */
package com.midenix.theme.template;

import static com.midenix.theme.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.theme.TestUtil;
import com.midenix.theme.wallpaper.WallpaperActivity;
import com.midenix.theme.wood.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplySuccessActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = TestUtil.serveStubFiles();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Intents that name a component are reported by class name and view intents by their data URI,
     * so one helper checks both screen switches and market links.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void successScreenShowsTheNativeAdAndTheRecommendedApps() throws Exception {
        final ApplySuccessActivity activity = TestUtil.start(ApplySuccessActivity.class, null);
        // The ad container's first child is a TextView showing the served ad's title.
        assertEquals("Sponsored app", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.ad_contianer)).getChildAt(0)).getText().toString());

        // Recommendations arrive asynchronously, and their layout becomes visible only once they
        // have loaded.
        waitFor(() -> activity.findViewById(R.id.recommend_layout).getVisibility() == View.VISIBLE);
        assertEquals("Photo Editor", ((TextView) activity.findViewById(R.id.recommend_app_name1)).getText().toString());
        assertEquals("Music Box", ((TextView) activity.findViewById(R.id.recommend_app_name3)).getText().toString());
        // Three apps are recommended, so the third slot shows and the fourth stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommend_app3_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recommend_app4_layout).getVisibility());
        // Waits until the second slot's icon image has been set.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.recommend_app2)).getDrawable() != null);

        // The second slot opens the weather app's market link.
        activity.findViewById(R.id.recommend_app2_layout).performClick();
        assertEquals("market://details?id=com.example.weather", nextStarted());

        activity.findViewById(R.id.setWallpaper).performClick();
        assertEquals(WallpaperActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenMoreThemesOrTheLaunchersMarketPage() {
        ApplySuccessActivity activity = TestUtil.start(ApplySuccessActivity.class, new Intent(app, ApplySuccessActivity.class).putExtra(ApplySuccessActivity.WALLPAPER_MODE, true));
        assertEquals(View.GONE, activity.findViewById(R.id.setWallpaper).getVisibility());

        // While activities resolve, the stars button opens the launcher's market page. Once
        // checkActivities(true) makes nothing resolve, the same click shows the market_not_found
        // toast instead. Checking is then turned off so later starts are recorded again.
        activity.findViewById(R.id.stars).performClick();
        assertEquals("market://details?id=home.solo.launcher.free", nextStarted());
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.stars).performClick();
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        activity.findViewById(R.id.moreThemes).performClick();
        assertEquals(TopThemesActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());

        // A second activity in default mode finishes directly on back.
        ApplySuccessActivity other = TestUtil.start(ApplySuccessActivity.class, null);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
