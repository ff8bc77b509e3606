// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: renders a native ad as a plain TextView showing its title.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        TextView view = new TextView(context);
        view.setText(ad.getAdTitle());
        return view;
    }
}
