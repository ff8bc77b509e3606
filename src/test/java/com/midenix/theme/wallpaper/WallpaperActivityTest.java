/*
 * Checks WallpaperActivity's grid: the item count, the header text, the card titles and fonts,
 * image loading and setting a wallpaper. Setting a wallpaper is seen through
 * WallpaperManagerStub.wallpaper, followed by the finished snackbar. The grid is then laid out at
 * a fixed size and scrolled to drive the header fade. A second test swaps in an adapter whose
 * image path is missing, to reach the error icon and the error snackbar.
 */
package com.midenix.theme.wallpaper;

import static com.midenix.theme.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.midenix.theme.wood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import stubwallpaper.WallpaperManagerStub;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up the snackbar text under snackbarPosition; it is false when no snackbar is shown or
     * when the text differs from the given string resource.
     */
    private static boolean snackbarShows(WallpaperActivity activity, int text) {
        TextView shown = (TextView) activity.findViewById(R.id.snackbarPosition).findViewById(android.support.design.R.id.snackbar_text);
        return shown != null && shown.getText().toString().equals(activity.getString(text));
    }

    @Test
    public void gridShowsTheWallpapersAndSetsTheChosenOne() throws Exception {
        final WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.wallpaper_recycler);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.wallpaper), ((TextView) activity.findViewById(R.id.wallpaper_header)).getText().toString());
        // Child 1 has no title view, while child 3 is the Pine card.
        assertNull(grid.getChildAt(1).findViewById(R.id.card_wallpaper_title));
        final View card = grid.getChildAt(3);
        TextView title = (TextView) card.findViewById(R.id.card_wallpaper_title);
        assertEquals("Pine", title.getText().toString());
        // The title font must equal the typeface TypefaceUtils loads from "fonts/" plus
        // default_font_name.
        assertEquals(TypefaceUtils.load(app.getAssets(), "fonts/" + app.getString(R.string.default_font_name)), title.getTypeface());
        waitFor(() -> card.findViewById(R.id.card_wallpaper_progress).getVisibility() == View.GONE);
        // A successful load hides the progress view and leaves the error icon INVISIBLE, not
        // VISIBLE.
        assertEquals(View.INVISIBLE, card.findViewById(R.id.card_wallpaper_error).getVisibility());

        card.findViewById(R.id.card_set_wallpaper).performClick();
        // Setting runs asynchronously; the applied bitmap must match wallpapers/pine.png pixel for
        // pixel.
        waitFor(() -> WallpaperManagerStub.wallpaper != null);
        Bitmap pine = BitmapFactory.decodeStream(app.getAssets().open("wallpapers/pine.png"));
        assertTrue(pine.sameAs(WallpaperManagerStub.wallpaper));
        waitFor(() -> snackbarShows(activity, R.string.setting_wallpaper_finished));

        // Exact 480 by 300 specs give the grid a real viewport so scrollBy moves it: 100 px down
        // leaves the header at alpha 0.5, and scrolling back restores header_info to 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 300);
        grid.scrollBy(0, 100);
        assertEquals(0.5f, activity.findViewById(R.id.wallpaper_header).getAlpha(), 0.01f);
        grid.scrollBy(0, -100);
        assertEquals(1f, activity.findViewById(R.id.wallpaper_header_info).getAlpha(), 0.01f);

        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void aWallpaperThatFailsToLoadShowsTheErrorIconAndSnackbar() throws Exception {
        final WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.wallpaper_recycler);
        // A one-item adapter pointing at an asset that does not exist; idle binds it.
        grid.setAdapter(new WallpaperRecyclerAdapter(activity, new ArrayList<>(Arrays.asList("Missing")),
                new ArrayList<>(Arrays.asList("file:///android_asset/wallpapers/missing.png")),
                (CoordinatorLayout) activity.findViewById(R.id.snackbarPosition)));
        shadowOf(Looper.getMainLooper()).idle();
        // The single wallpaper's card is child 2, so two rows precede it.
        final View card = grid.getChildAt(2);
        waitFor(() -> card.findViewById(R.id.card_wallpaper_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.card_wallpaper_progress).getVisibility());

        // Setting a wallpaper whose image failed shows the wallpaper_error snackbar.
        card.findViewById(R.id.card_set_wallpaper).performClick();
        waitFor(() -> snackbarShows(activity, R.string.wallpaper_error));
    }
}
