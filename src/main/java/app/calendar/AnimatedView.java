/*
 * A plain holder: currentAnimator starts null, and each subclass defines onAnimationFinished.
 */
package app.calendar;

import android.animation.Animator;

/**
 * A view's animation state as ClearOnEndListener clears it: the running animator, and the
 * call made once it is over.
 */
abstract class AnimatedView {
    Animator currentAnimator;

    abstract void onAnimationFinished();
}
