/*
 * Payload subtype whose bytes come from Payloads.ByteCodec.encode of a constant string.
 */
package app.calendar;

final class ByteArrayPayload extends Payloads.BytePayload 
{
  ByteArrayPayload(byte[] value)
  {
    super(value);
  }
  
  @Override
  protected final byte[] getBytes()
  {
    return Payloads.ByteCodec.encode("");
  }
}
