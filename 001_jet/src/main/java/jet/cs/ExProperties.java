package jet.cs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties with typed getters and setters. Values are always stored as Strings, so get() after
 * setProperty(key, 6888) gives "6888".
 */
public class ExProperties extends Properties {

	public ExProperties() {
	}

	public void load( String fileName ) throws IOException {
		InputStream	in = new FileInputStream( fileName );
		try {
			load( in );
		}
		finally {
			in.close();
		}
	}

	public void save( String fileName, String comment ) throws IOException {
		OutputStream	out = new FileOutputStream( fileName );
		try {
			store( out, comment );
		}
		finally {
			out.close();
		}
	}

	/**
	 * Copies every entry of props into this set; an entry present in both takes props' value.
	 */
	public void merge( ExProperties props ) {
		if ( props != null ) {
			putAll( props );
		}
	}

	/**
	 * "true" or "false" in any case, blanks trimmed; anything else gives def.
	 */
	public boolean getProperty( String key, boolean def ) {
		return( CSUtil.getBoolean( getProperty( key ), def ) );
	}

	/**
	 * A missing or unparsable value gives def.
	 */
	public int getProperty( String key, int def ) {
		return( CSUtil.parseInt( getProperty( key ), def ) );
	}

	public long getProperty( String key, long def ) {
		return( CSUtil.parseLong( getProperty( key ), def ) );
	}

	public Object setProperty( String key, boolean value ) {
		return( setProperty( key, String.valueOf( value ) ) );
	}

	public Object setProperty( String key, int value ) {
		return( setProperty( key, String.valueOf( value ) ) );
	}

	public Object setProperty( String key, long value ) {
		return( setProperty( key, String.valueOf( value ) ) );
	}
}
