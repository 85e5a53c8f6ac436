/*
 * Coordinates child animators by listening to each one. play registers the group, start pushes its
 * settings to the children and starts them, and onAnimationEnd counts their ends. The running flag
 * is the state that start, cancel and the child callbacks share, and it guards both paths that end
 * the group.
 */
package app.calendar;


import java.util.ArrayList;

/**
 * Runs its animators together. Duration and interpolator, when set, go to every animator at
 * start. running is true from start until every animator has ended, or until cancel; listeners
 * then get onAnimationEnd once.
 */
final class AnimatorGroup extends BaseAnimator implements BaseAnimator.AnimatorListener {
    boolean running;
    /**
     * Only grows: play appends and nothing here removes.
     */
    private ArrayList<BaseAnimator> animators = new ArrayList<>();
    private int endedCount;

    /**
     * Appends to any earlier animators; each one also gets this group as a listener, which is how
     * their ends are counted.
     */
    public final void play(ArrayList<BaseAnimator> animators) {
        for (BaseAnimator animator : animators) {
            animator.addListener(this);
            this.animators.add(animator);
        }
    }

    /**
     * With no animators the sequence ends at once.
     */
    @Override
    public final void start() {
        this.running = true;
        this.endedCount = 0;
        for (AnimatorListener listener : copyListeners()) {
            listener.onAnimationStart(this);
        }
        if (this.animators.isEmpty()) {
            this.running = false;
            for (AnimatorListener listener : copyListeners()) {
                listener.onAnimationEnd(this);
            }
            return;
        }
        for (BaseAnimator animator : new ArrayList<>(this.animators)) {
            // A negative duration or a null interpolator leaves each child's own setting.
            if (this.duration >= 0) {
                animator.setDuration(this.duration);
            }
            if (this.interpolator != null) {
                animator.setInterpolator(this.interpolator);
            }
            animator.start();
        }
    }

    /**
     * Silent when not running. Otherwise listeners get onAnimationCancel, the animators are
     * cancelled, and listeners get onAnimationEnd.
     */
    @Override
    public final void cancel() {
        if (!this.running) {
            return;
        }
        // Cleared before the children are cancelled, so any onAnimationEnd a child sends during
        // its cancel is ignored instead of ending the group twice.
        this.running = false;
        for (AnimatorListener listener : copyListeners()) {
            listener.onAnimationCancel(this);
        }
        for (BaseAnimator animator : new ArrayList<>(this.animators)) {
            animator.cancel();
        }
        for (AnimatorListener listener : copyListeners()) {
            listener.onAnimationEnd(this);
        }
    }

    @Override
    public final void onAnimationStart(BaseAnimator animation) {
    }

    /**
     * Counts the animators' ends while running; the last one ends the sequence.
     */
    @Override
    public final void onAnimationEnd(BaseAnimator animation) {
        if (!this.running) {
            return;
        }
        this.endedCount++;
        // With three animators the third end finishes the group; start resets the count, so a
        // restart counts afresh.
        if (this.endedCount >= this.animators.size()) {
            this.running = false;
            for (AnimatorListener listener : copyListeners()) {
                listener.onAnimationEnd(this);
            }
        }
    }

    @Override
    public final void onAnimationCancel(BaseAnimator animation) {
    }
}
