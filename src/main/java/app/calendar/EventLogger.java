/*
 * One call per logged message: a priority, the message and up to three arguments.
 */
package app.calendar;

/**
 * Receives what LogHelper logs when its configuration names a logger.
 */
public interface EventLogger {
    void log(int priority, String message, Object arg1, Object arg2, Object arg3);
}
