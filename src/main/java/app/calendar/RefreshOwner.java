/*
 * A slot for one Updater, which is null until assigned.
 */
package app.calendar;

/**
 * Owner of a helper that brings its view up to date (RefreshTask).
 */
final class RefreshOwner {
    Updater helper;

    interface Updater {
        void update();
    }
}
