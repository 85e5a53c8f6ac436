/*
 * Keeps one cache per Context in a static WeakHashMap, which drops the entry once the context is
 * otherwise unreachable; each cache holds its drawables only weakly, by resource id.
 */
package app.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The drawables a context has loaded, by resource id, one cache per context.
 */
final class DrawableCache {
    private static final WeakHashMap<Context, DrawableCache> caches = new WeakHashMap<>();
    private final SparseArray<WeakReference<Drawable>> drawables = new SparseArray<>();

    static DrawableCache forContext(Context context) {
        DrawableCache cache = caches.get(context);
        if (cache == null) {
            cache = new DrawableCache();
            caches.put(context, cache);
        }
        return cache;
    }

    /**
     * Putting the same id again replaces the old reference.
     */
    void put(int id, Drawable drawable) {
        this.drawables.put(id, new WeakReference<>(drawable));
    }
}
