package app.calendar;

/**
 * An alert dialog button as AlertController.AlertParams holds it; no caller sets one.
 */
final class ButtonSpec {
}
