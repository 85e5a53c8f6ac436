package app.calendar;

/**
 * Base of a byte holder that gives its bytes from a string literal.
 */
abstract class BytePayload {
    final byte[] value;

    BytePayload(byte[] value) {
        this.value = value;
    }

    protected abstract byte[] getDefaultBytes();
}
