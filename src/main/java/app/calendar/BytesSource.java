/*
 * Wraps a byte array as a payload and supplies its bytes through the shared codec.
 */
package app.calendar;

final class BytesSource extends Payloads.BytePayload {

    BytesSource(byte[] content) {
        super(content);
    }

    @Override
    protected final byte[] getBytes() {
        return Payloads.ByteCodec.decode("");
    }
}
