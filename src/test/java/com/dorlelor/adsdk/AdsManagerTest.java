/*
 * Runs AdsManager, Ads, OptimizeService and GZipRequest under Robolectric, against a local HTTP
 * server where a test needs the network. The listeners record the loaded list or count errors in
 * shared fields. waitFor polls those fields while idling the main looper, where Volley delivers
 * results that its network threads produced. Each test builds its own managers, and the server is
 * stopped after any test that started one.
 */
package com.dorlelor.adsdk;

import static com.midenix.theme.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkDispatcher;
import com.android.volley.NetworkResponse;
import com.dorlelor.adsdk.model.Ads;
import com.dorlelor.adsdk.util.AdvertisingIdUtils;
import com.dorlelor.adsdk.util.DeviceUtils;
import com.dorlelor.adsdk.util.GZipRequest;
import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;
import com.midenix.theme.TestUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Load errors and click errors share one counter, so the tests assert totals across both
     * listeners.
     */
    private final AtomicInteger errors = new AtomicInteger();
    /**
     * Set only by a successful load, so it stays null through failed loads, as
     * anEmptyOrFailedAdListIsAnError asserts.
     */
    private volatile ArrayList loaded;
    private HttpServer server;

    private final AdsLoadListener loadListener = new AdsLoadListener() {
        @Override
        public void onLoadSucceeded(ArrayList apps) {
            loaded = apps;
        }

        @Override
        public void onLoadError() {
            errors.incrementAndGet();
        }
    };

    private final AdsClickListener clickListener = new AdsClickListener() {
        @Override
        public void onError() {
            errors.incrementAndGet();
        }
    };

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Pops the next activity intent the application's shadow recorded and returns its data URI.
     */
    private String nextOpened() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void loadedAdsAreClickedInTurnUntilDestroyed() throws Exception {
        server = TestUtil.serveStubFiles();
        AdsManager manager = new AdsManager(app, 0, 0);
        manager.loadAds(loadListener);
        waitFor(() -> loaded != null);
        assertEquals(3, loaded.size());
        assertEquals("Photo Editor", ((Ads) loaded.get(0)).getTitle());
        // Waits until the background advertising id read has stored a non-empty id.
        waitFor(() -> !SettingHelper.getPreferenceString(app, AdvertisingIdUtils.ADVERTISING_ID, "").isEmpty());

        // Four clicks on three ads take them in order, and the fourth wraps back to the first, as
        // the four opened links show. The second ad's https Play Store URL counts as a market
        // link, so it opens at once too.
        manager.shuffleClick(clickListener);
        manager.shuffleClick(clickListener);
        manager.shuffleClick(clickListener);
        manager.shuffleClick(clickListener);
        assertEquals("market://details?id=com.example.photoeditor", nextOpened());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.musicbox", nextOpened());
        assertEquals("market://details?id=com.example.weather", nextOpened());
        assertEquals("market://details?id=com.example.photoeditor", nextOpened());

        // After destroy, a click reports one error. No load error came before it, so the total is
        // exactly 1.
        manager.destroy();
        manager.shuffleClick(clickListener);
        assertEquals(1, errors.get());
    }

    @Test
    public void pollingServiceStartsOnlyWhileNoLastRunTimeIsStored() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // With no last-run time stored, building a manager schedules the alarm that starts
        // OptimizeService.
        new AdsManager(app, 1, 2);
        assertEquals(OptimizeService.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // Running the service once stores a positive timestamp, and a new manager then schedules
        // nothing. getNextScheduledAlarm already consumed the first alarm, so null here means the
        // second manager added none.
        Robolectric.buildService(OptimizeService.class).create().startCommand(0, 1);
        assertTrue(Long.parseLong(SettingHelper.getPreferenceString(app, PollingUtils.getServiceLastTime(), "0")) > 0);
        new AdsManager(app, 1, 2);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void anEmptyOrFailedAdListIsAnError() throws Exception {
        // A snapshot of live threads, so the end can check that destroy ended every Volley network
        // thread this test started.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        Path folder = Files.createTempDirectory("ads");
        // The folder starts empty, so the first load finds no ads.json and fails.
        server = TestUtil.serve(folder);
        AdsManager manager = new AdsManager(app, 0, 0);
        manager.loadAds(loadListener);
        waitFor(() -> errors.get() == 1);

        // An empty JSON array counts as a load error, not as a success with no ads.
        Files.write(folder.resolve("ads.json"), "[]".getBytes());
        manager.loadAds(loadListener);
        waitFor(() -> errors.get() == 2);
        // A body that is not JSON fails to parse and makes the third error.
        Files.write(folder.resolve("ads.json"), "<html>".getBytes());
        manager.loadAds(loadListener);
        waitFor(() -> errors.get() == 3);
        assertNull(loaded);
        // Clicking with no loaded ads reports its error synchronously, so the count is checked
        // without waiting.
        manager.shuffleClick(clickListener);
        assertEquals(4, errors.get());
        manager.destroy();
        // Any NetworkDispatcher thread missing from the snapshot must end after destroy.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof NetworkDispatcher && !threads.contains(t)));
    }

    @Test
    public void theAdListIsReadGzipCompressedOrPlain() throws Exception {
        // A one-ad JSON list, gzipped in memory so both decoding paths can be compared against it.
        byte[] list = "[{\"title\":\"A\"}]".getBytes();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(zipped);
        out.write(list);
        out.close();
        // An anonymous subclass reaches the protected parseNetworkResponse from its initializer.
        // Null listeners do no harm here, because nothing is delivered.
        GZipRequest request = new GZipRequest(0, "http://localhost/", null, null) {
            {
                assertArrayEquals(list, parseNetworkResponse(new NetworkResponse(zipped.toByteArray(), Collections.singletonMap("Content-Encoding", "gzip"))).result);
                // With no headers, the bytes come back exactly as given.
                assertArrayEquals(list, parseNetworkResponse(new NetworkResponse(list)).result);
            }
        };
        assertEquals("gzip", request.getHeaders().get("Accept-Encoding"));
    }

    @Test
    public void anAdClickOpensAMarketLinkAtOnceAndFollowsOtherLinks() {
        // A market click link opens at once, without any WebView.
        JSON.parseObject("{\"click_link\":\"market://details?id=a\"}", Ads.class).adsClick(app, clickListener);
        assertEquals("market://details?id=a", nextOpened());

        Ads redirecting = JSON.parseObject("{\"click_link\":\"http://localhost/track\"}", Ads.class);
        redirecting.adsClick(app, clickListener);
        WebView web = DeviceUtils.sWebView;
        assertEquals("http://localhost/track", shadowOf(web).getLastLoadedUrl());
        // The non-market redirect returns false and only updates the last link. The market one
        // returns true and opens.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/hop"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=b"));
        assertEquals("market://details?id=b", nextOpened());

        redirecting.adsClick(app, clickListener);
        web = DeviceUtils.sWebView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/landing");
        // The timeout task runs directly instead of waiting 5 seconds. Idling the main looper then
        // runs the posted open, which opens the last link reached.
        DeviceUtils.sTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost/landing", nextOpened());

        // destroy on any manager clears the shared click state in DeviceUtils.
        new AdsManager(app, 0, 0).destroy();
        assertNull(DeviceUtils.sWebView);
        assertNull(DeviceUtils.sTimer);
        assertNull(DeviceUtils.sHandler);

        // An ad with no click link reports the first error. With checkActivities(true) no activity
        // resolves, so the market link's ActivityNotFoundException reports the second.
        new Ads().adsClick(app, clickListener);
        shadowOf(app).checkActivities(true);
        JSON.parseObject("{\"click_link\":\"market://details?id=a\"}", Ads.class).adsClick(app, clickListener);
        assertEquals(2, errors.get());
    }
}
