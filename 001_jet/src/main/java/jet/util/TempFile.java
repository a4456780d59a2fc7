package jet.util;

import java.io.File;
import java.io.IOException;

/**
 * Makes names of temporary files "prefix" + number + "." + extension in a folder that are not
 * taken yet.
 */
public class TempFile {

	private static long		counter = System.currentTimeMillis();

	private final File		dir;
	private final String	prefix;
	private final String	ext;
	private final boolean	create;

	/**
	 * With create, createTempFileWithExt also creates the (empty) file, which reserves the name.
	 */
	public TempFile( String dir, String prefix, String ext, boolean create ) {
		this.dir = new File( dir );
		this.prefix = prefix == null ? "" : prefix;
		this.ext = ext;
		this.create = create;
	}

	/**
	 * ext may be given with or without its dot; null or "" takes the extension given to the
	 * constructor.
	 */
	public File createTempFileWithExt( String ext ) throws IOException {
		if ( ext == null || ext.length() == 0 )
			ext = this.ext == null ? "" : this.ext;
		if ( ext.length() > 0 && !ext.startsWith( "." ) )
			ext = "." + ext;
		while ( true ) {
			long	n;
			synchronized ( TempFile.class ) {
				n = counter++;
			}
			File	f = new File( dir, prefix + n + ext );
			if ( create ? f.createNewFile() : !f.exists() )
				return( f );
		}
	}
}
