/*
 * Clears the owning AnimatedView's current animator and calls its finish hook when an animation
 * ends or is cancelled, so both outcomes leave the owner in the same state.
 */
package app.calendar;

import android.view.View;

final class ClearOnEndListener extends ViewAnimationListenerAdapter {
    private AnimatedView owner;

    ClearOnEndListener(AnimatedView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(View view) {
        this.owner.currentAnimator = null;
        this.owner.onAnimationFinished();
    }

    @Override
    public final void onAnimationEnd(View view) {
        this.owner.currentAnimator = null;
        this.owner.onAnimationFinished();
    }
}
