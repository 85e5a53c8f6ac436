/*
 * Single-method callback that receives the colour chosen in the picker as an int.
 */
package app.calendar;

/**
 * Told the colour picked in the colour picker dialog.
 */
interface ColorPickedListener {
    void onColorPicked(int color);
}
