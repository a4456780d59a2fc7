package jet.server.schedule.ftp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * The result formats of an FTP export and their options: the jrs.ftp&lt;format&gt;... keys of the
 * export's table, except the site keys that FTPConnectionInfo reads.
 */
public class FTPFormatInfo {

	private static final String[] SITE_KEYS = { "jrs.ftpHost", "jrs.ftpPort", "jrs.ftpUn", "jrs.ftpPsd",
			"jrs.ftpAcct", "jrs.ftpLbl", "jrs.ftpProt", "jrs.ftpHdlCls", "jrs.ftpLoc" };

	private TreeMap options = new TreeMap();

	public FTPFormatInfo( Hashtable ht ) {
		for ( Enumeration e = ht.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			if ( key instanceof String && ((String)key).startsWith( "jrs.ftp" ) && !((String)key).startsWith( "jrs.ftps" )
					&& !java.util.Arrays.asList( SITE_KEYS ).contains( key ) )
				options.put( key, ht.get( key ) );
		}
	}

	public String toString() {
		return options.toString();
	}
}
