package app.calendar;

final class SeededBytesB extends EncodedBytes.BytePayload {

    SeededBytesB(byte[] expandedPayload) {
        super(expandedPayload);
    }

    @Override
    protected final byte[] createSeed() {
        return EncodedBytes.ByteCodec.decode("");
    }
}
