package app.calendar;

final class EmptyByteSource extends BytePayload
{
  EmptyByteSource(final byte[] array)
  {
    super(array);
  }
  
  @Override
  protected final byte[] getDefaultBytes()
  {
    return ByteCodec.encode("");
  }
}
