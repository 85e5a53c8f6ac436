package app.calendar;

final class ResetRunnable implements Runnable {
    private DelayState owner;

    ResetRunnable(DelayState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.currentState = owner.pendingState;
        DelayState.access$1100(owner);
        owner.invalidate();
    }
}
