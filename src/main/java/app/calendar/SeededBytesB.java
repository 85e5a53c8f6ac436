/*
 * Payload subclass that passes the expanded bytes up and supplies fixed bytes decoded from a
 * constant string.
 */
package app.calendar;

final class SeededBytesB extends Payloads.BytePayload {

    SeededBytesB(byte[] expandedPayload) {
        super(expandedPayload);
    }

    @Override
    protected final byte[] getBytes() {
        return Payloads.ByteCodec.decode("");
    }
}
