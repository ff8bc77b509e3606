/*
 * Shows a two-column grid of wallpapers listed in a bundled JSON asset, and asks for confirmation
 * before leaving. onCreate sets the default font, inflates the layout and calls createCardView.
 * createCardView reads the asset with readJSON, fills the title and url lists with createLists,
 * and hands both lists to WallpaperRecyclerAdapter. Scrolling the grid fades the two header texts.
 * The back key opens a dialog that shows a preloaded interstitial ad, if it is ready, before
 * finishing.
 */
package com.midenix.theme.wallpaper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.InterstitialAd;
import com.midenix.theme.wood.BuildConfig;
import com.midenix.theme.wood.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WallpaperActivity extends AppCompatActivity {
    /**
     * Titles and image URLs at matching indexes. The adapter reads these same list objects, so
     * they must be filled before it is built.
     */
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    /**
     * Running sum of vertical scroll deltas in pixels. It drives the header fade and is never
     * reset.
     */
    private int totalScroll = 0;
    private TextView header, headerInfo;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so its text views get the font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + getResources().getString(R.string.default_font_name))
                .setFontAttrId(R.attr.fontPath).build());
        setContentView(R.layout.activity_wallpaper);
        // Runs before header and headerInfo are assigned. The scroll listener only reads them once
        // the grid scrolls.
        createCardView();

        header = (TextView) findViewById(R.id.wallpaper_header);
        header.setText(getResources().getString(R.string.wallpaper));
        headerInfo = (TextView) findViewById(R.id.wallpaper_header_info);
        headerInfo.setText(getResources().getString(R.string.wallpaper_instruction));

        // Loading starts here so the ad has time to arrive before the back dialog checks
        // isAdLoaded.
        mInterstitialAd = new InterstitialAd(this, BuildConfig.FACEBOOK_INTERSTITIAL_ID);
        mInterstitialAd.loadAd();
    }

    /* Create card view */
    private void createCardView() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wallpaper_recycler);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.snackbarPosition);

        String json = readJSON();
        createLists(json);
        final WallpaperRecyclerAdapter wallpaperRecyclerAdapter = new WallpaperRecyclerAdapter(this, title, url,
                coordinatorLayout);
        // Two columns, so the adapter's two leading placeholder items fill the first row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(wallpaperRecyclerAdapter);
        wallpaperRecyclerAdapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScroll += dy;
                // The animator is never started; setCurrentPlayTime only maps the scroll total
                // onto alpha through the update listener. With a 100 ms duration and a play time
                // of totalScroll/2, alpha is 1 with no scroll, 0.5 at 100 px and 0 at 200 px.
                // Scrolling back up lowers the total and raises alpha again.
                ValueAnimator a = ValueAnimator.ofFloat(1.0f, 0.0f);
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        header.setAlpha((float) animation.getAnimatedValue());
                        headerInfo.setAlpha((float) animation.getAnimatedValue());
                    }
                });
                a.setDuration(100L);
                a.setCurrentPlayTime(totalScroll/2);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font set in onCreate be applied to inflated text
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /* Read JSON wallpaper source */
    private String readJSON() {
        // Stays empty if the asset can't be opened or read. createLists then fails to parse it and
        // leaves both lists empty, so the grid shows only its placeholders.
        String json = "";
        try {
            InputStream is = getApplicationContext().getAssets().open("wallpaper.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    /* Create 2 array lists, one for title and 1 for url (image) */
    private void createLists(String json) {
        // Cleared first so a repeated call doesn't append duplicates. The adapter holds these same
        // lists.
        title.clear();
        url.clear();
        try {
            JSONObject obj = new JSONObject(json);
            // Expects a top-level object whose "wallpapers" array holds objects with "name" and
            // "url" strings. A parse error stops the loop but keeps the entries already added.
            JSONArray list = obj.getJSONArray("wallpapers");
            for (int i = 0; i < list.length(); i++) {
                title.add(list.getJSONObject(i).getString("name"));
                url.add(list.getJSONObject(i).getString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action. The activity finishes only when the dialog's confirm
        // button is pressed.
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Dear User")
                .setContentText("Thank you for using this theme. Please open this gift from our sponsors.")
                .setCustomImage(R.drawable.exit_gift)
                .setConfirmText("Continue")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The ad is shown only if it finished loading. The activity finishes
                        // either way.
                        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
                            mInterstitialAd.show();
                        }
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                }).show();
    }
}
