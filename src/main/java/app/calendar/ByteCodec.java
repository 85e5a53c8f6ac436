package app.calendar;

import java.nio.charset.StandardCharsets;

/**
 * Turns a byte holder's string literal into its bytes, one byte per character, as given.
 */
final class ByteCodec {
    static byte[] encode(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
