/*
 * Requests a new layout first, then tells the adapter's activity. The notice is skipped when the
 * adapter or its activity is null.
 */
package app.calendar;

/**
 * Runs after a slide has ended and the pages have changed slots: lays the swapped pages out again
 * and tells the window that the shown month changed.
 */
final class PostSettle implements Runnable {
    private final SlidingPagerLayout pager;

    PostSettle(SlidingPagerLayout pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        this.pager.requestLayout();
        if (this.pager.adapter != null && this.pager.adapter.activity != null)
            this.pager.adapter.activity.onDisplayChanged();
    }
}
