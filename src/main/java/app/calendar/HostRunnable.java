/*
 * Defers a call to GestureHandler.dispatchPending, reading the host's pendingEvent when run
 * executes rather than at construction.
 */
package app.calendar;

final class HostRunnable implements Runnable {
    private GestureHandler host;

    HostRunnable(GestureHandler host) {
        this.host = host;
    }

    @Override
    public final void run() {
        GestureHandler self = this.host;
        GestureHandler.dispatchPending(self, self.pendingEvent);
    }
}
