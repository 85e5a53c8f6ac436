package app.calendar;

import java.io.Serializable;

/**
 * Values that are read from one shared place.
 */
final class SerialValues {

    static final class SerialReader {
        static Serializable value;

        static Serializable read() {
            return value;
        }
    }
}
