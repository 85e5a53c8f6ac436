/*
 * Holds what every animator shares: a duration that stays -1 until set, an optional interpolator,
 * and a listener list made on first add. Subclasses fire start, end and cancel to the snapshot
 * that copyListeners returns.
 */
package app.calendar;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base of the app's animators: the timed PropertyAnimator that AnimatorFactory builds, and
 * AnimatorGroup, which runs several of them together.
 */
public abstract class BaseAnimator {
    /**
     * Null until the first listener is added. Callers may also add to it directly.
     */
    public ArrayList<AnimatorListener> listeners = null;
    long duration = -1;
    Interpolator interpolator;

    public interface AnimatorListener {
        void onAnimationStart(BaseAnimator animation);

        void onAnimationEnd(BaseAnimator animation);

        void onAnimationCancel(BaseAnimator animation);
    }

    public abstract void start();

    /**
     * Does nothing unless running. Otherwise listeners get onAnimationCancel, then
     * onAnimationEnd.
     */
    public abstract void cancel();

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Duplicates aren't checked, so a listener added twice is called twice.
     */
    public void addListener(AnimatorListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * A copy, so that a listener may add or remove listeners while it is being called.
     */
    final ArrayList<AnimatorListener> copyListeners() {
        // With no list yet, an empty list is returned, so callers can loop without a null check.
        return this.listeners == null ? new ArrayList<AnimatorListener>() : new ArrayList<>(this.listeners);
    }
}
