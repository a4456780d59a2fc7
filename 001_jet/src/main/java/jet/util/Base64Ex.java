package jet.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 of texts: encode gives the Base64 characters (as ASCII bytes) of the UTF-8 bytes of a
 * text; decode gives the bytes that a Base64 text stands for.
 */
public class Base64Ex {

	public static byte[] encode( String text ) {
		return( Base64.getEncoder().encode( text.getBytes( StandardCharsets.UTF_8 ) ) );
	}

	public static byte[] decode( String base64 ) throws IOException {
		try {
			return( Base64.getMimeDecoder().decode( base64 ) );
		}
		catch ( IllegalArgumentException e ) {
			throw new IOException( e.getMessage(), e );
		}
	}
}
