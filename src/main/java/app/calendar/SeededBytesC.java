package app.calendar;

final class SeededBytesC extends EncodedBytes.BytePayload {

    SeededBytesC(byte[] expandedPayload) {
        super(expandedPayload);
    }

    @Override
    protected final byte[] createSeed() {
        return EncodedBytes.ByteCodec.decode("");
    }
}
