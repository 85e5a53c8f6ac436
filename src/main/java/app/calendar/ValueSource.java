package app.calendar;

/**
 * Where a ValueHolder's value comes from.
 */
interface ValueSource {
}
