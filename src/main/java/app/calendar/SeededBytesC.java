/*
 * Payload subclass that passes the expanded bytes up and supplies fixed bytes decoded from a
 * constant string.
 */
package app.calendar;

final class SeededBytesC extends Payloads.BytePayload {

    SeededBytesC(byte[] expandedPayload) {
        super(expandedPayload);
    }

    @Override
    protected final byte[] getBytes() {
        return Payloads.ByteCodec.decode("");
    }
}
