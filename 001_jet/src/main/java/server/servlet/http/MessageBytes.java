package server.servlet.http;

/**
 * Raw bytes of a part of the request line (the request path, still URL-encoded).
 */
public class MessageBytes {
	private byte[] bytes;

	MessageBytes(String s) {
		bytes = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public String toString() {
		return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
