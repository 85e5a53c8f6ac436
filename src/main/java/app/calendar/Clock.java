/*
 * Empty holder whose constructor accepts an interval and stores nothing.
 */
package app.calendar;

/**
 * An interval in milliseconds. FlagsConfig makes one; nothing reads it.
 */
final class Clock {
    Clock(long interval) {
    }
}
