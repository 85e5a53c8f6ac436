/*
 * A byte payload whose getBytes returns the codec's encoding of an empty string.
 */
package app.calendar;

final class EmptyPayloadBlob extends Payloads.BytePayload {

	// Package-private constructor
	EmptyPayloadBlob(byte[] bytes) { super(bytes); }

	@Override
	protected final byte[] getBytes() {
		return Payloads.ByteCodec.encode("");
	}

}
