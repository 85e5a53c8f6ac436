package app.calendar;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A Context wrapper whose resources hand every loaded drawable to a {@link DrawableCache}.
 */
public final class TintContextWrapper extends ContextWrapper {
    private TintResources cachedResources;

    /**
     * Wraps the given context if it is not already a {@code TintContextWrapper}.
     *
     * @param context the {@link android.content.Context Context} to be wrapped
     * @return the context itself if already wrapped, otherwise a new {@code TintContextWrapper}
     */
    public static Context wrap(Context context) {
        if (!(context instanceof TintContextWrapper)) {
            return new TintContextWrapper(context);
        }
        return context;
    }

    private TintContextWrapper(Context base) {
        super(base);
    }

    @Override
    public final Resources getResources() {
        if (cachedResources == null) {
            cachedResources =  new TintResources(
                    super.getResources(), DrawableCache.forContext(this));
        }
        return cachedResources;
    }

    /**
     * {@link android.content.res.Resources} wrapper that records each loaded drawable in the cache.
     */
    static final class TintResources extends ResourcesWrapper {
        private final DrawableCache tintCache;

        public TintResources(Resources base, DrawableCache cache) {
            super(base);
            this.tintCache = cache;
        }

        @Override
        public final Drawable getDrawable(int id) {
            final Drawable drawable = super.getDrawable(id);
            if (drawable != null) {
                tintCache.put(id, drawable);
            }
            return drawable;
        }
    }
}
