/*
 * Lists other themes fetched as JSON from the topThemesUrl string, shown in a one-column grid.
 * Every onResume fetches again: the loading view shows during the request, then the wallpapers
 * array is parsed into Theme items that replace the shared items list, and a new TopThemesAdapter
 * is attached. A tap on row i opens items[i]'s link with ACTION_VIEW. A native ad is inflated into
 * the ad container once it loads, and an interstitial is preloaded for the back dialog.
 */
package com.midenix.theme.template;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.midenix.theme.utils.OnTapListener;
import com.midenix.theme.utils.Theme;
import com.midenix.theme.utils.TopThemesAdapter;
import com.midenix.theme.view.loading.LoadingView;
import com.midenix.theme.wood.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopThemesActivity extends Activity implements OnTapListener {

    /**
     * Holds the items that taps refer to. onSuccess clears and refills it, so a tap index points
     * into the latest response.
     */
    private final ArrayList<Theme> items = new ArrayList<>();
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private NativeAd nativeAd;
    private InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topthemes_activity);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        loadingView = (LoadingView) findViewById(R.id.loadView);
        // Only starts the native ad load. The view is added later, in onAdLoaded.
        showNativeAd();
        mInterstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mInterstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, including a return from a link opened by a tap, so the list is
        // rebuilt each time.
        setAdapter();
    }

    private void showNativeAd() {
        nativeAd = new NativeAd(TopThemesActivity.this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflates ads_layout and fills its icon, cover, title, subtitle and
                // call-to-action from the loaded ad before adding it to the container.
                RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                View view = View.inflate(TopThemesActivity.this, R.layout.ads_layout, null);
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(),
                        (ImageView) view.findViewById(R.id.adsLogo));
                NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(),
                        (ImageView) view.findViewById(R.id.wall_image));
                ((TextView) view.findViewById(R.id.adsTitle)).setText(nativeAd
                        .getAdTitle());
                ((TextView) view.findViewById(R.id.adsDescription))
                        .setText(nativeAd.getAdSubtitle());
                ((TextView) view.findViewById(R.id.ctaBtn)).setText(nativeAd
                        .getAdCallToAction());
                // The cover image is the registered view. Taps on the cover and on the
                // call-to-action button count as ad clicks.
                nativeAd.registerViewForInteraction(view.findViewById(R.id.wall_image),
                        new ArrayList<View>(Arrays.asList(view.findViewById(R.id.wall_image),
                                view.findViewById(R.id.ctaBtn))));
                adViewContainer.addView(view);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @SuppressWarnings("deprecation")
    private void setAdapter() {
        String url = getString(R.string.topThemesUrl);
        // A new client is made for each fetch; nothing keeps or cancels earlier requests.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // The list is hidden while the request runs.
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                try {
                    // Expects a top-level wallpapers array. If it is missing, the exception is
                    // caught before items is cleared, so the old items and adapter stay.
                    final JSONArray array = response.getJSONArray("wallpapers");
                    items.clear();
                    for (int i = 0; i < array.length(); i++) {
                        items.add(new Theme((JSONObject) array.get(i)));
                    }
                    // A new adapter is built each time rather than updating the old one, and this
                    // activity receives its taps.
                    TopThemesAdapter adapter = new TopThemesAdapter(TopThemesActivity.this);
                    adapter.updateList(items);
                    adapter.setOnTapListener(TopThemesActivity.this);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the list is shown again with whatever adapter it had, which is none
                // on a first load.
                loadingView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A body that is not JSON, such as an error page, arrives here and fails the same way.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    @Override
    public void onTapView(int i) {
        // The tapped index maps into items. When no app can open the link, a short toast shows the
        // playstore string instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(items.get(i).getLink())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    this,
                    getString(R.string.playstore),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackPressed() {

        // Same exit flow as the main screen: only the confirm button finishes the activity.
        new SweetAlertDialog(TopThemesActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Dear User")
                .setContentText("Thank you for using this theme. Please open this gift from our sponsors.")
                .setCustomImage(R.drawable.exit_gift)
                .setConfirmText("Continue")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // The interstitial is shown only when it has loaded; otherwise the
                        // activity just finishes.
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
