/*
 * Keyed value base whose constructor takes a key and default; subclasses implement readValue.
 */
package app.calendar;

import java.io.Serializable;

/**
 * A named value with its default; subclasses read the current value.
 */
abstract class KeyValueBase {
    KeyValueBase(String key, String defaultValue) {
    }

    protected abstract Serializable readValue();
}
