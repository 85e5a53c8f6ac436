/*
 * Mutable holder of a single LocationsViewHolder reference, owner.
 */
package app.calendar;

/**
 * Holder of a location list's view holder (ItemSelectRunnable).
 */
final class LocationListHolder {
    LocationsViewHolder owner;
}
