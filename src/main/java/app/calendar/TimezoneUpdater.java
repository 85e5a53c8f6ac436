package app.calendar;

final class TimezoneUpdater implements Runnable {
    private DelayState owner;

    TimezoneUpdater(DelayState owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String newTz = Utils.getTimeZone(owner.context, this);
        owner.time.timezone = newTz;
        owner.time.normalize(true);
        owner.timeZoneListener.switchTimezone(newTz);
        owner.invalidate();
    }
}
