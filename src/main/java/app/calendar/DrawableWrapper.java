/*
 * Wraps one inner Drawable and forwards drawing, state, level, sizing, opacity, padding, tint and
 * hotspot calls to it, so the wrapper reports what the wrapped drawable reports. The wrapper
 * registers itself as the inner drawable's callback, so invalidation and scheduling requests from
 * the inner drawable are reissued on the wrapper and reach whatever holds the wrapper. Tint,
 * mirroring, hotspot and jumpToCurrentState calls go through DrawableHelper instead of straight to
 * the inner drawable.
 */
package app.calendar;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * The wrapped drawable; every forwarding method dereferences it, so it must be non-null
     * whenever the wrapper is drawn or queried.
     */
    private Drawable mDrawable;

    @Override
    public void draw(Canvas canvas) {
        this.mDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the inner bounds equal to the wrapper's, since draw relies on the inner drawable's
        // own bounds.
        this.mDrawable.setBounds(bounds);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        this.mDrawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return this.mDrawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        this.mDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.mDrawable.setFilterBitmap(filter);
    }

    @Override
    public void setAlpha(int alpha) {
        this.mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.mDrawable.setColorFilter(cf);
    }

    @Override
    public boolean isStateful() {
        return this.mDrawable.isStateful();
    }

    @Override
    public boolean setState(int[] state) {
        return this.mDrawable.setState(state);
    }

    @Override
    public int[] getState() {
        return this.mDrawable.getState();
    }

    @Override
    public void jumpToCurrentState() {
        DrawableHelper.jumpToCurrentState(this.mDrawable);
    }

    @Override
    public Drawable getCurrent() {
        return this.mDrawable.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || this.mDrawable.setVisible(visible, restart);
    }

    @Override
    public int getOpacity() {
        return this.mDrawable.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return this.mDrawable.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return this.mDrawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.mDrawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return this.mDrawable.getPadding(padding);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Reissues the inner drawable's invalidation as the wrapper's own, so the holder of the
        // wrapper redraws; the who argument is not used.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Schedules the inner drawable's frame through the wrapper, whose callback is the one the
        // holder registered.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Returning the inner result tells Drawable.setLevel whether the wrapper must invalidate.
        return this.mDrawable.setLevel(level);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableHelper.setAutoMirrored(this.mDrawable, mirrored);
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableHelper.isAutoMirrored(this.mDrawable);
    }

    @Override
    public void setTint(int tint) {
        DrawableHelper.setTint(this.mDrawable, tint);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableHelper.setTintList(this.mDrawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableHelper.setTintMode(this.mDrawable, tintMode);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableHelper.setHotspot(this.mDrawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableHelper.setHotspotBounds(this.mDrawable, left, top, right, bottom);
    }

    /**
     * Goes through setDrawable so the callback is attached from the start.
     */
    public DrawableWrapper(Drawable dr) {
        setDrawable(dr);
    }

    /**
     * Moves the callback from the old drawable to the new one, so a replaced drawable no longer
     * invalidates this wrapper. Null is accepted and leaves no drawable attached.
     */
    public void setDrawable(Drawable dr) {
        if (this.mDrawable != null) {
            this.mDrawable.setCallback(null);
        }
        this.mDrawable = dr;
        if (this.mDrawable != null) {
            this.mDrawable.setCallback(this);
        }
    }
}
