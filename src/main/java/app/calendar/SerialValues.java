package app.calendar;

import java.io.Serializable;

/**
 * Readers of a stored value.
 */
final class SerialValues {

    interface SerialReader {
        Serializable read();
    }
}
