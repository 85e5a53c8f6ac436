/*
 * Adapts animator events to a ViewAnimationCallback. Start, end and cancel are each forwarded with
 * the stored view instead of the Animator, so the callback learns which view's animation began,
 * finished or was cancelled.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewAnimatorListener extends AnimatorListenerAdapter {

    final ViewAnimationCallback callback;
    final View view;

    ViewAnimatorListener(ViewAnimationCallback _callback, View _view) {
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
