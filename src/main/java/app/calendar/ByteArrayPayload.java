package app.calendar;

final class ByteArrayPayload extends Payloads.BytePayload 
{
  ByteArrayPayload(byte[] value)
  {
    super(value);
  }
  
  @Override
  protected final byte[] getPayload()
  {
    return Payloads.ByteCodec.encode("");
  }
}
