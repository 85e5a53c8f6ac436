package app.calendar;

import android.view.ViewTreeObserver;

/**
 * Each global layout finishes a pending visibility change once the view's real shown state is
 * known.
 */
final class ShownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private ObservedView fftLayout_;

    ShownLayoutListener(ObservedView _observedView) {
        fftLayout_ = _observedView;
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing happens unless a change is pending.
        if (fftLayout_.getVisibilityHelper().isPending()) {
            // isShown is false if the view or any ancestor is not visible or not attached. On that
            // path the listener is not notified.
            if (!fftLayout_.isShown()) {
                fftLayout_.getVisibilityHelper().hide();
            } else {
                fftLayout_.getVisibilityHelper().show();
                if (fftLayout_.shownListener != null) {
                    fftLayout_.shownListener.onShownChanged(true);
                }
            }
        }
    }
}
