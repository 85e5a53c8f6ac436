package app.calendar;

final class SeededBytesA extends EncodedBytes.BytePayload {

    SeededBytesA(byte[] expandedPayload) {
        super(expandedPayload);
    }

    @Override
    protected final byte[] createSeed() {
        return EncodedBytes.ByteCodec.decode("");
    }
}
