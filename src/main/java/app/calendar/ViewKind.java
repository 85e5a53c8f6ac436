/*
 * Three plain constants with no fields or behavior.
 */
package app.calendar;

/**
 * What a pager slot holds: nothing, a month page or a header strip.
 */
enum ViewKind {
    NONE, MAIN, HEADER
}
