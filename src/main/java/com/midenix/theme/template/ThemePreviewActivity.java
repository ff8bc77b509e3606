/*
 * Shows a single drawable whose resource id comes from the DRAWABLE_ID intent extra, and reports
 * resume and pause to Adjust. A missing extra gives 0, which is passed to setImageResource as is.
 */
package com.midenix.theme.template;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.midenix.theme.wood.R;

public class ThemePreviewActivity extends Activity {

    /**
     * Intent extra key holding the drawable resource id read in onCreate.
     */
    public static final String DRAWABLE_ID = "DRAWABLE_ID";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themepreview);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(getIntent().getIntExtra(DRAWABLE_ID, 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }
}
