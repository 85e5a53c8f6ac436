/*
 * Reads the time zone again for the owner DayGrid, applies it to both of its time fields,
 * normalizes and redraws.
 */
package app.calendar;

final class TimezoneUpdater implements Runnable {
    private DayGrid owner;

    TimezoneUpdater(DayGrid owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String newTz = Utils.getTimeZone(owner.context, this);
        owner.time.timezone = newTz;
        owner.time.normalize(true);
        owner.currentTime.switchTimezone(newTz);
        owner.invalidate();
    }
}
