package app.calendar;

final class BytesSource extends ByteStrings.ByteArrayBase {

    BytesSource(byte[] content) {
        super(content);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteStrings.ByteCodec.decode("");
    }
}
