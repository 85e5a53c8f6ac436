/*
 * Key-value entry on KeyValueBase whose readValue delegates to SerialValues.SerialReader.read().
 */
package app.calendar;

import java.io.Serializable;

public final class StringPairEntry extends KeyValueBase {
    @Override
    protected final Serializable readValue() {
        return SerialValues.SerialReader.read();
    }

    public StringPairEntry(String key, String str) {
        super(key, str);
    }
}
