/*
 * Keeps one process-wide LruCache of bitmaps keyed by URL for Volley's ImageLoader. The limit and
 * each entry's size are both measured in kilobytes, so the two stay comparable.
 */
package com.midenix.theme.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * One in-memory LRU bitmap cache for Volley's ImageLoader, an eighth of the memory available.
 */
public class VolleyBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static VolleyBitmapCache sCache;

    private VolleyBitmapCache(int maxKilobytes) {
        super(maxKilobytes);
    }

    public static synchronized VolleyBitmapCache getCache() {
        if (sCache == null) {
            // For example, a 256 MB heap gives 262144 KB / 8 = 32768 KB.
            sCache = new VolleyBitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return sCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Integer division means a bitmap under 1 KB counts as 0 toward the limit.
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
