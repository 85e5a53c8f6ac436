/*
 * Pairs a ValueSource with a public count field, initially zero.
 */
package app.calendar;

public final class ValueHolder {

    private ValueSource source;
    public int count;

    public ValueHolder(ValueSource _source) {
        source = _source;
    }

    public ValueHolder() {

    }
}
