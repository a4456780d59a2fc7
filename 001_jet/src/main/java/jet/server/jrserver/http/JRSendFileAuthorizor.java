/*
 * Decides whether a requested file may be sent, checking in a fixed order. Empty names, any '..'
 * path segment and .java or .jsp files are refused first; then the name is allowed if it ends with
 * one set certificate name, lies under the temp, history or help directory, is the realm's own XML
 * file in a realm directory, or is one of four jars under lib. Anything else is logged and
 * refused.
 */
package jet.server.jrserver.http;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.SendFileAuthorizor;
import jet.server.log.ServiceLogger;

public class JRSendFileAuthorizor implements SendFileAuthorizor,jet.server.api.SendFileAuthorizor
{
	/**
	 * RptServer supplies the resource manager, configuration and home path behind the allowed
	 * directories; it is first used only after the name passes the early refusals.
	 */
	public boolean isAuthorized( String realm, String fileName, HttpRptServer RptServer )
	{
		String realName = fileName;
		String fileNameTmp = fileName;
		if( fileName == null || fileName.trim().length() == 0 )
			return false;
		// Runs before any prefix test, so a name such as tempDir/../x cannot pass as lying under
		// tempDir.
		if( hasParentSegment( fileName ) )
		{
			ServiceLogger.logDebug( 6630065, new Object[]{ realName, realm }, 6 );
			return false;
		}
		// the same path with the other kind of separator
		if( fileName.indexOf('\\') >= 0 )
			fileNameTmp = realName.replace( '\\', '/' );
		else
			fileNameTmp = realName.replace( '/', '\\');

		// Refused even inside an allowed directory, because this test runs before all of them.
		if( fileName.endsWith( ".java" ) || fileName.endsWith( ".jsp" ) )
		{
			ServiceLogger.logDebug( 6630063, new Object[]{ realName, realm }, 6 );
			return false;
		}

		if( fileName.endsWith( "jinfonet.cer") ){
			return true;
		}

		String tempDir = RptServer.getResourceManager().getTempDir();
		String histDir = RptServer.getResourceManager().getHistDir();

		// Prefix tests try both separator forms: C:\tmp\a.pdf also becomes C:/tmp/a.pdf, which
		// matches a tempDir of C:/tmp.
		if( tempDir != null && ( fileName.startsWith(tempDir) || fileNameTmp.startsWith(tempDir) ) )
		{
			ServiceLogger.logDebug( 6630064, new Object[]{ realName, realm }, 6 );
			return true;
		}

		if( histDir != null && ( fileName.startsWith(histDir) || fileNameTmp.startsWith( histDir ) ) )
		{
			ServiceLogger.logDebug( 6630064, new Object[]{ realName, realm }, 6 );
			return true;
		}

		String shareRealmDir = RptServer.getAdminService().getConfigService().getConfigurationCluster().getShareRealmDirectory();

		// Unlike the other checks, the shared realm directory only has to appear somewhere in the
		// name, and the name must end with the realm plus .xml, e.g. r1.xml for realm r1.
		if(  shareRealmDir != null && fileName.indexOf(shareRealmDir) != -1 &&
				realName.endsWith(realm+".xml") )
		{
			if( ServiceLogger.isLoggable(4, 6) )
				ServiceLogger.logDebug( 6630064, new Object[]{ realName, realm }, 6 );
			return true;
		}

		String realmDir = RptServer.getResourceManager().getRealmDir();

		if( (  realmDir != null) && ( fileName.startsWith(realmDir) || fileNameTmp.startsWith(realmDir) ) &&
				realName.endsWith(realm + ".xml" ) )
		{
			ServiceLogger.logDebug( 6630064, new Object[]{ realName, realm }, 6 );
			return true;
		}


		String resRoot = RptServer.getServerEnv().getHomePath();
		// Joined without a separator, so the home path must end with one for lib and help to name
		// subdirectories.
		String libDir = resRoot + "lib";

		// Only these four jar names are served from lib; other files there fall through to the
		// help check.
		if( (  libDir != null) && ( fileName.startsWith(libDir) || fileNameTmp.startsWith( libDir ) )&&
					( fileName.endsWith("viewer12.jar") || fileName.endsWith("log4j-1.2.8.jar") ||
					  fileName.endsWith("udo12.jar") || fileName.endsWith("itext.jar") ) )
		{
			ServiceLogger.logDebug( 6630064, new Object[]{ realName, realm }, 6 );
			return true;
		}

    String helpDir = resRoot + "help";

    if( ( helpDir != null ) &&
    	  ( fileName.startsWith( helpDir ) ||
    	  	fileNameTmp.startsWith( helpDir ) ) )
    {
        ServiceLogger.logDebug( 6630064, new Object[]{ realName, realm }, 6  );
        return true;
    }

    ServiceLogger.logDebug( 6630065, new Object[]{ realName, realm }, 6 );
    return false;

	}

	/**
	 * Backslashes become slashes before splitting and each segment is trimmed, so a/ ../b counts
	 * as a parent step while a/..b does not.
	 */
	private static boolean hasParentSegment( String path )
	{
		String[] segments = path.replace( '\\', '/' ).split( "/" );
		for( int i = 0; i < segments.length; i++ )
		{
			if( segments[i].trim().equals( ".." ) )
				return true;
		}
		return false;
	}
}
