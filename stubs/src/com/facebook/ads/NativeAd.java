// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: loads at once with a fill of plain words and no images; registered views report clicks.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends LoadingAd {
    /** An ad image; the stand-in ads have none. */
    public static class Image {
        private Image() {
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public String getAdTitle() {
        return "Sponsored app";
    }

    public String getAdSubtitle() {
        return "A sponsored app";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View v : clickableViews) {
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        // No images: the view is left as it is.
    }
}
