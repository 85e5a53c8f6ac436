/*
 * Builds a Resources from another instance's assets, metrics and configuration. getDrawable(int)
 * goes to the wrapped instance, and every other lookup uses this copy.
 */
package app.calendar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources that hand drawable loads on to the resources they wrap.
 */
class ResourcesWrapper extends Resources {
    private final Resources base;

    ResourcesWrapper(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
    }

    @Override
    public Drawable getDrawable(int id) {
        return this.base.getDrawable(id);
    }
}
