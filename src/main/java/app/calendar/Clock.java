package app.calendar;

/**
 * An interval in milliseconds.
 */
final class Clock {
    final long interval;

    Clock(long interval) {
        this.interval = interval;
    }
}
