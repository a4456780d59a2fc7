/*
 * The constructor turns the wildcard into a regular expression once; accept then requires the
 * whole file name to match and ignores the folder.
 */
package jet.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts file names that match a pattern in which '*' stands for any characters and '?' for one.
 */
public class WildcardMatcher implements FilenameFilter {

	private final Pattern	pattern;

	public WildcardMatcher( String wildcard, boolean caseSensitive ) {
		StringBuffer	sb = new StringBuffer();
		int				start = 0;
		for ( int i = 0; i < wildcard.length(); i++ ) {
			char	c = wildcard.charAt( i );
			// Literal runs between wildcards are quoted so characters such as '.' match
			// themselves; e.g. "a*.txt" becomes a quoted "a", ".*", then a quoted ".txt".
			if ( c == '*' || c == '?' ) {
				if ( i > start )
					sb.append( Pattern.quote( wildcard.substring( start, i ) ) );
				sb.append( c == '*' ? ".*" : "." );
				start = i + 1;
			}
		}
		if ( start < wildcard.length() )
			sb.append( Pattern.quote( wildcard.substring( start ) ) );
		// DOTALL lets '*' and '?' match line breaks too; UNICODE_CASE extends case-insensitive
		// matching beyond ASCII letters.
		pattern = Pattern.compile( sb.toString(), Pattern.DOTALL | ( caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE ) );
	}

	public boolean accept( File dir, String name ) {
		return( pattern.matcher( name ).matches() );
	}
}
