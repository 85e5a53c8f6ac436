/*
 * Forwards an animator's start, end and cancel events to a ViewAnimationCallback. It passes the
 * view it was built with instead of the animator, so one callback can tell which view's animation
 * changed state.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeAnimatorListener extends AnimatorListenerAdapter {

    final ViewAnimationCallback callback;
    final View view;

    FadeAnimatorListener(ViewAnimationCallback _callback, View _view) {
        callback = _callback;
        view = _view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        callback.onAnimationCancel(view);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        callback.onAnimationEnd(view);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        callback.onAnimationStart(view);
    }
}
