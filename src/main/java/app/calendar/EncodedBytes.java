/*
 * A BytePayload that answers getBytes by calling Payloads.ByteCodec.decode on each request.
 */
package app.calendar;

final class EncodedBytes extends Payloads.BytePayload {
    EncodedBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return Payloads.ByteCodec.decode("");
    }
}
