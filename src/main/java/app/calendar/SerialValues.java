/*
 * Groups a static reader, SerialReader, whose read takes no arguments and returns a Serializable.
 */
package app.calendar;

import java.io.Serializable;

/**
 * Values that are read from one shared place; nothing in the app fills it, so a read gives null.
 */
final class SerialValues {

    static final class SerialReader {
        static Serializable read() {
            return null;
        }
    }
}
