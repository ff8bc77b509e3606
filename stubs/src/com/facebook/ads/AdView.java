// Stand-in for Facebook's Audience Network SDK, used because the SDK is not served.
// Here: a banner that is a plain, empty view; loadAd does nothing visible.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
