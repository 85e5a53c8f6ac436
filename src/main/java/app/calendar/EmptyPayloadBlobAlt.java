/*
 * A byte payload that reports the codec's encoding of an empty string from getBytes.
 */
package app.calendar;

final class EmptyPayloadBlobAlt extends Payloads.BytePayload {

	// Package-private constructor
	EmptyPayloadBlobAlt(byte[] bytes) { super(bytes); }

	@Override
	protected final byte[] getBytes() {
		// Empty string
		return Payloads.ByteCodec.encode("");
	}

}
