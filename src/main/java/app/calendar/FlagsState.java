/*
 * Only the DEFAULT state, value 0, is declared here.
 */
package app.calendar;

/**
 * States of the flag lists. In DEFAULT, FlagsConfig keeps all its lists empty.
 */
final class FlagsState {
    static final int DEFAULT = 0;
}
