/*
 * Payload that ignores its constructor array and always yields the codec's encoding of an empty
 * string.
 */
package app.calendar;

final class EmptyByteSource extends Payloads.BytePayload
{
  EmptyByteSource(final byte[] array)
  {
    super(array);
  }
  
  @Override
  protected final byte[] getBytes()
  {
    return Payloads.ByteCodec.encode("");
  }
}
