/*
 * A one-method contract for adding a NotificationBase.Action to some builder.
 */
package app.calendar;

/**
 * A builder that takes actions.
 */
interface NotificationBuilderCompat {
    void addAction(NotificationBase.Action action);
}
