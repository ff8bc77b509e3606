/*
 * Stand-in for the device's wallpaper service, a part of the host (here Robolectric). Robolectric
 * 4.18.1's own shadow of WallpaperManager needs a class of SDK 36
 * (android.app.wallpaper.WallpaperDescription), so at SDK 35 WallpaperManager cannot even be
 * initialised. This shadow takes its place in every Robolectric run (the shadows key of
 * src/test/resources/robolectric.properties) and keeps the bitmap that setBitmap is given.
 */
package stubwallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperManagerStub {
    public static volatile Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }
}
