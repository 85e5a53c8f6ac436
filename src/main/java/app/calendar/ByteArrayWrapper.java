/*
 * Hands a byte array to the BytePayload superclass, and getBytes returns a fixed ByteCodec decode
 * result.
 */
package app.calendar;

final class ByteArrayWrapper extends Payloads.BytePayload {
  ByteArrayWrapper(byte[] paramArrayOfByte) {
    super(paramArrayOfByte);
  }
  
  @Override
  protected final byte[] getBytes() {
    return Payloads.ByteCodec.decode("");
  }
}
