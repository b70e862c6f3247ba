package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of the thumbnails, one per process.
 */
public final class ImageCache {

    private static ImageCache instance;

    /**
     * Sized in bytes at an eighth of the heap limit, for example 16 MB of a 128 MB heap; sizeOf
     * must count in the same unit.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    /**
     * The context is not kept. Synchronized so that two threads never create two caches.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * @return The cached drawable of the asset, or null after starting the task that loads it
     */
    public BitmapDrawable getDrawable(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // A miss starts the given task and returns null. The task must be fresh, because an
            // AsyncTask executes only once.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        // Called from the loader's background thread; LruCache synchronizes its own access.
        cache.put(path, drawable);
    }
}
