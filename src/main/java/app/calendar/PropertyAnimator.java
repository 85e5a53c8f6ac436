/*
 * Moves a view's horizontal or vertical translation along a KeyframeSet over a duration, 300 ms by
 * default with accelerate-decelerate easing. start queues the animator and posts a start message.
 * Each message runs doFrame, which moves queued animators into the active list stamped with that
 * frame's time, steps every active one, and then ends those that reached the end. Frames repeat
 * every 10 ms while any animator is active and stop when none is. The lists are per thread, but
 * the handler always runs doFrame on the main thread, so only the main thread's lists are ever
 * stepped.
 */
package app.calendar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * Timed animation of a view's "translationX" or "translationY" through a float KeyframeSet, as
 * AnimatorFactory builds it. Frames come every 10 ms from a Handler on the main looper, so start
 * and cancel belong on the main thread. The platform setters are used, as minSdk is above 11.
 */
final class PropertyAnimator extends BaseAnimator {
    private static final int MSG_START = 0;
    private static final int MSG_FRAME = 1;
    private static final long FRAME_DELAY = 10;

    /** Running animators. */
    private static final ThreadLocal activeList = new ThreadLocalArrayList();
    /** Started, until the start message takes them. */
    private static final ThreadLocal pendingList = new ThreadLocalArrayList();
    /** Waiting for their first frame, whose time becomes their start time. */
    private static final ThreadLocal delayedList = new ThreadLocalArrayList();
    /** Finished in this frame; they end after all active animators have had the frame. */
    private static final ThreadLocal endingList = new ThreadLocalArrayList();
    /** Taken out of delayedList in this frame, to join activeList. */
    private static final ThreadLocal readyList = new ThreadLocalArrayList();
    /**
     * Created on the first start and shared by all animators; after each frame at most one frame
     * message is queued.
     */
    private static Handler frameHandler;

    private final View target;
    private final boolean vertical;
    private final KeyframeSet keyframes;
    /**
     * Stamped with the time of the first frame, not of start, so a delay before that message does
     * not shorten the animation.
     */
    private long startTime;
    /**
     * True from start until the animator ends or is cancelled; it stops cancel and endAnimation
     * from running twice.
     */
    private boolean started;

    private static final class FrameHandler extends Handler {
        FrameHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            // A start message also takes in pending animators; a frame message only steps the
            // active ones.
            doFrame(msg.what == MSG_START);
        }
    }

    PropertyAnimator(View target, String property, KeyframeSet keyframes) {
        this.target = target;
        // Any other name, such as "alpha", animates translationX.
        this.vertical = "translationY".equals(property);
        this.keyframes = keyframes;
        this.duration = 300;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    /**
     * A start keyframe without a value takes the view's current one. Listeners get
     * onAnimationStart at once; the time runs from the first frame.
     */
    @Override
    public final void start() {
        Keyframe first = this.keyframes.keyframes.get(0);
        if (!first.hasValue) {
            first.setValue(Float.valueOf(this.vertical ? this.target.getTranslationY() : this.target.getTranslationX()));
        }
        // Marked started before the listeners run, so a listener that calls cancel ends this
        // animator normally.
        this.started = true;
        ((ArrayList<PropertyAnimator>) pendingList.get()).add(this);
        for (AnimatorListener listener : copyListeners()) {
            listener.onAnimationStart(this);
        }
        // Puts the view at the keyframes' value for fraction 0 right away, before the first frame
        // arrives.
        animateValue(0.0f);
        if (frameHandler == null) {
            frameHandler = new FrameHandler();
        }
        // One queued start message serves every animator started before it runs.
        if (!frameHandler.hasMessages(MSG_START)) {
            frameHandler.sendEmptyMessage(MSG_START);
        }
    }

    @Override
    public final void cancel() {
        // An animator that was never started or has already ended gets no cancel or end callbacks.
        if (!this.started) {
            return;
        }
        for (AnimatorListener listener : copyListeners()) {
            listener.onAnimationCancel(this);
        }
        // Listeners therefore get onAnimationCancel followed by onAnimationEnd.
        endAnimation();
    }

    private void endAnimation() {
        if (!this.started) {
            return;
        }
        // Cleared before the end listeners run, so a listener that calls cancel returns at once.
        this.started = false;
        ((ArrayList<PropertyAnimator>) activeList.get()).remove(this);
        ((ArrayList<PropertyAnimator>) pendingList.get()).remove(this);
        ((ArrayList<PropertyAnimator>) delayedList.get()).remove(this);
        for (AnimatorListener listener : copyListeners()) {
            listener.onAnimationEnd(this);
        }
    }

    private void animateValue(float fraction) {
        // Easing is applied before the keyframe lookup: at fraction 0.25 the default interpolator
        // gives about 0.146, and that eased value is what getValue receives.
        float value = ((Float) this.keyframes.getValue(this.interpolator.getInterpolation(fraction))).floatValue();
        if (this.vertical) {
            this.target.setTranslationY(value);
        } else {
            this.target.setTranslationX(value);
        }
    }

    /**
     * Returns true when this frame reached the end.
     */
    private boolean animateFrame(long now) {
        // With duration 300 and 150 ms since the first frame this gives 0.5; from 300 ms on it is
        // held at 1. A zero or negative duration jumps straight to the end.
        float fraction = this.duration > 0 ? Math.min(((float) (now - this.startTime)) / ((float) this.duration), 1.0f) : 1.0f;
        animateValue(fraction);
        return fraction >= 1.0f;
    }

    static void doFrame(boolean starting) {
        ArrayList<PropertyAnimator> active = (ArrayList<PropertyAnimator>) activeList.get();
        ArrayList<PropertyAnimator> pending = (ArrayList<PropertyAnimator>) pendingList.get();
        ArrayList<PropertyAnimator> delayed = (ArrayList<PropertyAnimator>) delayedList.get();
        ArrayList<PropertyAnimator> ending = (ArrayList<PropertyAnimator>) endingList.get();
        ArrayList<PropertyAnimator> ready = (ArrayList<PropertyAnimator>) readyList.get();
        if (starting) {
            // Only a start message moves pending animators on; a frame message leaves them queued.
            delayed.addAll(pending);
            pending.clear();
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Delayed animators pass through ready into active within the same frame, each stamped
        // with this frame's time, so their first step computes fraction 0.
        ready.addAll(delayed);
        delayed.clear();
        for (PropertyAnimator anim : ready) {
            anim.startTime = now;
            active.add(anim);
        }
        ready.clear();
        // Finished animators are only collected here; ending them inside this loop would remove
        // them from active while it is being iterated.
        for (PropertyAnimator anim : active) {
            if (anim.animateFrame(now)) {
                ending.add(anim);
            }
        }
        // Listeners run only here, so they may start or cancel animators.
        for (PropertyAnimator anim : ending) {
            anim.endAnimation();
        }
        ending.clear();
        // Drops any queued frame before rescheduling, so a start message that arrives between
        // frames does not leave two frame chains running.
        frameHandler.removeMessages(MSG_FRAME);
        // With no active animators no frame is queued, and the loop stays idle until the next
        // start.
        if (!active.isEmpty()) {
            frameHandler.sendEmptyMessageDelayed(MSG_FRAME, FRAME_DELAY);
        }
    }
}
