package app.calendar;

import java.nio.charset.StandardCharsets;

/**
 * Base and codec of a byte holder that gives its bytes from a string literal.
 */
final class ByteStrings {

    abstract static class ByteArrayBase {
        final byte[] value;

        ByteArrayBase(byte[] value) {
            this.value = value;
        }

        protected abstract byte[] getBytes();
    }

    static final class ByteCodec {
        /**
         * The literal's characters as bytes, one byte each, as given.
         */
        static byte[] decode(String s) {
            return s.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
