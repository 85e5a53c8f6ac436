/*
 * Moves the owner DayGrid's pending state to its current state, calls access$1100 on it, then
 * redraws the view.
 */
package app.calendar;

final class ResetRunnable implements Runnable {
    private DayGrid owner;

    ResetRunnable(DayGrid owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.currentState = owner.pendingState;
        DayGrid.access$1100(owner);
        owner.invalidate();
    }
}
