/*
 * Holds the abstract base for byte holders and a codec that turns a string into bytes with
 * ISO-8859-1, one byte per char.
 */
package app.calendar;

import java.nio.charset.StandardCharsets;

/**
 * Base and codec of the byte holders: each holder gives its bytes from a string literal.
 */
final class Payloads {

    abstract static class BytePayload {
        BytePayload(byte[] value) {
        }

        protected abstract byte[] getBytes();
    }

    static final class ByteCodec {
        /**
         * The literal's characters as bytes, one byte each, as given.
         */
        static byte[] encode(String s) {
            // Chars above 255 cannot be mapped and become the charset's replacement byte.
            return s.getBytes(StandardCharsets.ISO_8859_1);
        }

        /**
         * Same conversion as encode, so both give equal bytes for equal input.
         */
        static byte[] decode(String s) {
            return s.getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
