package app.calendar;

import java.io.Serializable;

/**
 * A named value with its default; subclasses read the current value.
 */
abstract class KeyValueBase {
    final String key;
    final String defaultValue;

    KeyValueBase(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    protected abstract Serializable readValue();
}
