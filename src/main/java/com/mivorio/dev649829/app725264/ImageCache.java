package com.mivorio.dev649829.app725264;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One cache of decoded asset images per process.
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // A quarter of the memory the VM may use, in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 4096)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counted in kilobytes to match the limit. A 1000×1000 ARGB_8888 bitmap counts
                // 4,000,000 / 1024 = 3906.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that two threads cannot create two caches.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** Returns the cached image, or starts the task and returns null. */
    public BitmapDrawable loadBitmap(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // The same task can run only once. AsyncTask throws when it is executed a second time.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        // Called from the task's background thread. LruCache synchronizes its own methods.
        cache.put(assetPath, drawable);
    }
}
