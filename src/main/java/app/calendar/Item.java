/*
 * Empty type with a nested empty Builder; neither carries state.
 */
package app.calendar;

/**
 * An item an ItemHost builds from a builder and attaches or detaches.
 */
class Item {

    static class Builder {
    }
}
