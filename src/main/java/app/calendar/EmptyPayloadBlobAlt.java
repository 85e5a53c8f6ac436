package app.calendar;

final class EmptyPayloadBlobAlt extends Payloads.BytePayload {

	// Package-private constructor
	EmptyPayloadBlobAlt(byte[] bytes) { super(bytes); }

	@Override
	protected final byte[] createPayload() {
		// Empty string
		return Payloads.ByteCodec.encode("");
	}

}
