/*
 * Delayed task that slides the notifier away by toggling it, but only if it is still showing when
 * it runs.
 */
package app.calendar;

final class HideRunnable implements Runnable {
    private SlideInNotifier owner;

    HideRunnable(SlideInNotifier slideInNotifier) {
        this.owner = slideInNotifier;
    }

    @Override
    public final void run() {
        if (this.owner.visible) {
            this.owner.toggle();
        }
    }
}
