/*
 * On each global layout, settles a pending visibility change of an ObservedView. It hides the
 * helper if the view is not shown; otherwise it shows it and reports true to any shown listener.
 */
package app.calendar;

import android.view.ViewTreeObserver;

final class ShownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private ObservedView observedView;

    ShownLayoutListener(ObservedView observedView) {
        this.observedView = observedView;
    }

    @Override
    public final void onGlobalLayout() {
        if (observedView.getVisibilityHelper().isPending()) {
            if (!observedView.isShown()) {
                observedView.getVisibilityHelper().hide();
            } else {
                observedView.getVisibilityHelper().show();
                if (observedView.shownListener != null) {
                    observedView.shownListener.onShownChanged(true);
                }
            }
        }
    }
}
