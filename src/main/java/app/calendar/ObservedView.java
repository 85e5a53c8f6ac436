/*
 * Pairs a view with a helper that sets it VISIBLE or GONE and clears a pending flag, plus an
 * optional listener for shown changes. isShown asks the view itself, so it is false whenever the
 * view or any ancestor is not visible.
 */
package app.calendar;

import android.view.View;

/**
 * A view whose show or hide waits for the next layout, when its real shown state is known
 * (ShownLayoutListener finishes it).
 */
class ObservedView {
    final View view;
    final VisibilityHelper visibilityHelper = new VisibilityHelper();
    ShownListener shownListener;

    ObservedView(View view) {
        this.view = view;
    }

    VisibilityHelper getVisibilityHelper() {
        return this.visibilityHelper;
    }

    boolean isShown() {
        return this.view.isShown();
    }

    interface ShownListener {
        void onShownChanged(boolean shown);
    }

    /**
     * A visibility change that is pending until show or hide ends it.
     */
    final class VisibilityHelper {
        boolean pending;

        boolean isPending() {
            return this.pending;
        }

        void show() {
            this.pending = false;
            ObservedView.this.view.setVisibility(View.VISIBLE);
        }

        void hide() {
            this.pending = false;
            // Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
            ObservedView.this.view.setVisibility(View.GONE);
        }
    }
}
