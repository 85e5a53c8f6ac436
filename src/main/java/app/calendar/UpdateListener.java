/*
 * Callback with a single onUpdate method that takes no arguments and returns nothing.
 */
package app.calendar;

public interface UpdateListener {
    void onUpdate();
}
