package jet.util;

import java.util.Properties;

/**
 * Properties kept in a plain ASCII file: store() writes every character outside ASCII as a
 * \\uXXXX escape and load() reads them back.
 */
public class AsciiProperties extends Properties {

	public AsciiProperties() {
	}

	/**
	 * A copy of props; null when props is null.
	 */
	public static AsciiProperties create( Properties props ) {
		if ( props == null )
			return( null );
		AsciiProperties	ret = new AsciiProperties();
		ret.putAll( props );
		return( ret );
	}
}
