/*
 * Declares one method that supplies the current time as a long.
 */
package app.calendar;

/**
 * A clock, in milliseconds.
 */
interface TimeSource {
    long currentTime();
}
