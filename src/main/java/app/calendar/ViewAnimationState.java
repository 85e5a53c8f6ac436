/*
 * wrap gives each view one state, kept in a weak map and installed as that view's own animation.
 * Properties change its fields between computeRect and invalidate, and every draw reads the fields
 * back through applyTransformation. If another animation replaces it on the view, the next wrap
 * makes a fresh state with default values.
 */
package app.calendar;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The transform of a view kept outside the view, for the property classes on platforms without
 * View.setAlpha/setScaleX and the like (below API 11). It is set on the view as a zero-length
 * animation that fills after, so every draw applies alpha, scale and the left/top offsets.
 * A property saves the bounds in beforeRect with computeRect, changes one field, then calls
 * invalidate, which redraws the old and the new bounds in the parent.
 */
final class ViewAnimationState extends Animation {
    /**
     * Keys are held weakly, so an entry drops out once its view is collected.
     */
    private static final WeakHashMap<View, ViewAnimationState> STATES = new WeakHashMap<>();

    /**
     * Each use checks this reference for null and does nothing for a collected view.
     */
    final WeakReference<View> viewRef;
    final RectF beforeRect = new RectF();
    float alpha = 1.0f;
    boolean alphaSet;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    /** Uniform scale, on top of scaleX and scaleY. */
    float scale = 1.0f;
    /** Offsets from the laid-out left and top. */
    float left;
    float top;
    /** Held for ViewValueProperty; the code does not say which transform it stands for. */
    float animatedValue;

    private ViewAnimationState(View view) {
        // A zero duration with fill-after keeps the last transformation applied on every later
        // draw, which makes this animation a lasting transform.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * The view's state, made anew when the view has none or lost it to another animation.
     */
    static ViewAnimationState wrap(View view) {
        ViewAnimationState state = STATES.get(view);
        // When the view now runs a different animation, this state no longer applies and is
        // replaced. The replacement starts from alpha 1, scale 1 and zero offsets, so the earlier
        // values are lost.
        if (state == null || state != view.getAnimation()) {
            state = new ViewAnimationState(view);
            STATES.put(view, state);
        }
        return state;
    }

    /**
     * Sets rect to the view's bounds in its parent, as drawn with this transform.
     */
    final void computeRect(RectF rect, View view) {
        rect.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        Matrix matrix = new Matrix();
        transform(matrix, view);
        // Example: a 100 × 50 view at left 10 and top 20 with scale 2 maps to (-50, -25, 150, 75),
        // then shifts to (-40, -5, 160, 95).
        matrix.mapRect(rect);
        rect.offset(view.getLeft(), view.getTop());
    }

    /**
     * Redraws the union of beforeRect and the new bounds in the parent.
     */
    final void invalidate() {
        View view = this.viewRef.get();
        // A collected view, or one whose parent is not a View, has no region to redraw.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        RectF after = new RectF();
        computeRect(after, view);
        after.union(this.beforeRect);
        ((View) view.getParent()).invalidate((int) Math.floor(after.left), (int) Math.floor(after.top), (int) Math.ceil(after.right), (int) Math.ceil(after.bottom));
    }

    private void transform(Matrix matrix, View view) {
        float sx = this.scaleX * this.scale;
        float sy = this.scaleY * this.scale;
        // Scaling pivots on the view's center, and the offsets are added after it, so the offsets
        // themselves are not scaled.
        matrix.postScale(sx, sy, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
        matrix.postTranslate(this.left, this.top);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        View view = this.viewRef.get();
        if (view != null) {
            // Alpha and matrix are written on every frame; for a collected view, t is left
            // unchanged.
            t.setAlpha(this.alpha);
            transform(t.getMatrix(), view);
        }
    }
}
