/*
 * Mutable holder of a single ListFragment reference.
 */
package app.calendar;

import android.app.ListFragment;

/**
 * The list fragment that shows a location list (ItemSelectRunnable).
 */
final class LocationsViewHolder {
    ListFragment listFragment;
}
