/*
 * Final holder with an empty nested ListItemsInfo type; neither holds state.
 */
package app.calendar;

/**
 * An alert dialog's list items as AlertController.AlertParams holds them; no caller sets them.
 */
final class ListItemsSpec {
    static final class ListItemsInfo {
    }
}
