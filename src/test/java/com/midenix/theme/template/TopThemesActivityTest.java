/*
 * Checks TopThemesActivity's feed screen against a local HTTP server started through TestUtil. One
 * test serves the default files and follows a theme card from its title and loaded image to its
 * market link, the toast shown when no market app resolves, and the back dialog. The other starts
 * with no server, then serves a malformed feed and an empty one, checking that loading ends each
 * time. The server is held in a field so stopServer can stop it after each test.
 */
package com.midenix.theme.template;

import static com.midenix.theme.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.midenix.theme.TestUtil;
import com.midenix.theme.view.loading.LoadingView;
import com.midenix.theme.wood.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopThemesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in a test that starts no server; stopServer then does nothing.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void feedShowsACardAThemeAndATapOpensItsLink() throws Exception {
        server = TestUtil.serveStubFiles();
        final TopThemesActivity activity = Robolectric.buildActivity(TopThemesActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The feed loads off the main thread, so the test waits until the adapter is set before
        // counting items.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.loadView).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sponsored app", ((TextView) activity.findViewById(R.id.adViewContainer).findViewById(R.id.adsTitle)).getText().toString());

        // Without a measure and layout pass the RecyclerView creates no children; the 4000 px
        // height leaves room to bind the first card.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        final View card = list.getChildAt(0);
        assertEquals("Ocean Theme", ((TextView) card.findViewById(R.id.txtTitle)).getText().toString());
        // The image counts as loaded once the bitmap in the card is 320 px wide.
        waitFor(() -> ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth() == 320);

        card.performClick();
        assertEquals("market://details?id=com.example.theme.ocean", shadowOf(app).getNextStartedActivity().getDataString());
        // With checkActivities on, a start that resolves to no activity fails, so the second tap
        // shows the playstore toast instead of opening a link.
        shadowOf(app).checkActivities(true);
        card.performClick();
        assertEquals(app.getString(R.string.playstore), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void feedThatFailsOrHoldsNoThemesShowsTheListAsItWas() throws Exception {
        // No server runs yet, so the feed fails: loading hides, the list stays visible and no
        // adapter is set.
        ActivityController<TopThemesActivity> controller = Robolectric.buildActivity(TopThemesActivity.class).setup();
        final TopThemesActivity activity = controller.get();
        final LoadingView loading = (LoadingView) activity.findViewById(R.id.loadView);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNull(list.getAdapter());

        Path folder = Files.createTempDirectory("feed");
        // A body that is not JSON is served to a second activity; the test only waits for its
        // loading view to hide.
        Files.write(folder.resolve("top_themes.json"), "<html>".getBytes());
        server = TestUtil.serve(folder);
        View otherLoading = Robolectric.buildActivity(TopThemesActivity.class).setup().get().findViewById(R.id.loadView);
        waitFor(() -> otherLoading.getVisibility() == View.GONE);

        // An empty wallpapers array, picked up when the first controller is paused and resumed,
        // yields an adapter with 0 items.
        Files.write(folder.resolve("top_themes.json"), "{\"wallpapers\":[]}".getBytes());
        controller.pause().resume();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
