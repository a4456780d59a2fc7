/*
 * Describes one FTP export job parsed from a query string or table. A job has a format, an
 * optional handler class, and a growing list of sites, each an FTPConnectionInfo paired with a
 * remote path at the same array index. getFTPExporters scans a settings table for keys of jrs.ftp
 * followed by digits and builds one exporter per key, taking the digits as its index.
 * toRawProperties writes the query back under that same key. Sites are added by initFromHt and
 * addSiteFromURL, and the sort interface orders exporters by index.
 */
package jet.server.schedule.ftp;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.server.api.custom.ftp.FTPHandler;

import toolkit.db.SortCompareInterface;

/** 
 * This class is for encapsulation of FTP export properties.
 * <p>
 * connInfos holds a set of {@link FTPConnectionInfo}, one for each remote site,
 * and remotePaths holds the matching remote path of each site.
 * The number of active sites is determined by the site count.
 * </p>
 */
public class FTPExporter implements SortCompareInterface
{

	private int index;
	private FTPFormatInfo formatInfo;
	/**
	 * connInfos and remotePaths always have length siteCount; addSite and clearSites keep them in
	 * step.
	 */
	private FTPConnectionInfo[] connInfos = {}; // Array holding connection information of remote sites
	private int siteCount = 0; //No of sites stored in the set of FTPConnectionInfo 
	private String localPath;
	private String[] remotePaths = {}; //Remote path per site (use getSiteNumber())
	private String handlerClass; // custom handler for the job
	
	private String query;
	
	public FTPExporter () {
	}
	
	public FTPExporter (Hashtable ht) {
		initFromHt(ht);
	}
	
	public FTPExporter (String query) {
		this(query, 0);
	}
	
	/**
	 * query is set before initFromHt so that initFromHt keeps it instead of rebuilding one from
	 * the parsed table.
	 */
	public FTPExporter (String query, int index) {
		this.query = query;
		this.index = index;
		initFromHt(CSUtil.parseQuery(query));
	}
	
	public void addSiteFromURL(String urlString) throws MalformedURLException{
		if (urlString!= null){
			int pos = urlString.indexOf("://");
			if ( pos > 0 ){
				//Parse scheme
				String scheme = urlString.substring(0, pos);
				int proto = -1; //-1 marks an unrecognized scheme
				// Matching ignores case and the loop does not stop early, so the last matching
				// scheme index wins.
				for ( int i=0 ; i < FTPHandler.SCHEMES.length ; i ++){
					if (scheme.equalsIgnoreCase(FTPHandler.SCHEMES[i])){
						proto = i;
					}
				}
				if (proto != -1){
					String username = null, password = null;
					urlString = urlString.substring(pos +3);
					String fileName = "";
					// Protocol numbers 1 and 2 default to SFTPConnectionInfo.SSH_PORT, and all
					// others to 21.
					int port = proto == 1 || proto == 2 ? SFTPConnectionInfo.SSH_PORT : 21;
					//Parse credentials
					pos = urlString.indexOf("@");
					if (pos >= 0){
						String credential = urlString.substring(0, pos);
						int p = credential.indexOf(":");
						if ( p >= 0 ){
							username = credential.substring(0,p);
							password = credential.substring(p+1);
						} else {
							username = credential;
							password = "";
						}
						urlString = urlString.substring(pos +1);
					}
					// A missing or blank user name becomes anonymous with an empty password, even
					// when a password was supplied.
					if (username == null || username.trim().length() == 0){
						//default credentials to anonymous/ none
						username = "anonymous";
						password = "";
					}
					String host = urlString;
					//URN
					pos = urlString.indexOf("/");
					if (pos > 0){
						fileName = urlString.substring( pos +1 );
						host = urlString.substring( 0, pos );
					}
					//Port
					pos = host.indexOf(":");
					// A non-numeric port leaves the default port in place, but the text after the
					// colon is still cut off the host.
					if (pos > 0){
						try{
							port = Integer.parseInt( host.substring( pos +1 ));
						}catch (NumberFormatException e){
							//keep the scheme's default port
						}
						host = host.substring( 0, pos);
					}
					// An empty host, like a missing ://, an empty scheme or an unknown scheme,
					// ends in MalformedURLException.
					if (host.length()>0){
						FTPConnectionInfo connInfo = new FTPConnectionInfo();
						connInfo.setHost(host);
						connInfo.setPort(port);
						connInfo.setUsername(username);
						connInfo.setPassword(password);
						connInfo.setProto(proto);
						addSite( connInfo, fileName );
						return;
					}
				}
			}
		}
		throw new MalformedURLException( JSvrResource.getMessage( "INVALID_FTP_URL", (Object) urlString));
	}
	
	//Init from hashtable
	public void initFromHt(Hashtable ht) {
		if (ht == null)
			return;
	
		if( query == null )
			query = CSUtil.makeNoHeadQuery( ht);
		
		//Check for turning off FTP bursting on sections of data
		Properties extraProps = new Properties();
		
		final String nonBursting = "jrs.nonbursting$";
		int offset = nonBursting.length();
		
		// The caller's table is changed in place. For example, a key jrs.nonbursting$jrs.ftpLoc is
		// removed and its value put back under jrs.ftpLoc, replacing any plain entry of that name.
		for (Enumeration enu = ht.keys(); enu.hasMoreElements(); ) {
			String key = (String)enu.nextElement();
			if (key.startsWith( nonBursting)) {
				Object obj = ht.remove( key);
				extraProps.put( key.substring( offset), obj);
			}
		}
		
		ht.putAll( extraProps);
		
		//Properly set the ftp handler
		this.handlerClass = (String)ht.get("jrs.ftpHdlCls");
		
		//Add ftp export properties
		String localPath = (String)ht.get("jrs.ftpLoc");
		formatInfo = new FTPFormatInfo(ht);
	
		//Add the site described by the table
		FTPConnectionInfo connInfo = FTPUtils.getFTPConnectionInfo(ht);	
		addSite(connInfo, localPath);
	}

	/**
	 * Stores the query under jrs.ftp plus the index, the key form getFTPExporters reads. Nothing
	 * is stored when the query is null, and a null props is replaced by a new Properties.
	 */
	public Properties toRawProperties( Properties props){
		if (props == null){
			props = new Properties();
		}
		
		if( query != null)
			props.setProperty( "jrs.ftp" + index, query);

		return props;
	}

	//--------------------------
	//Getting accessor functions
	//--------------------------
	public FTPFormatInfo getFmtInfo() {
		return this.formatInfo;
	}

	public FTPConnectionInfo getConnInfo( int site) {
		return this.connInfos[ site];
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex( int index) {
		this.index = index;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public void setLocalPath( String localPath) {
		this.localPath = localPath;
	}

	public String getRemotePath( int siteIndex) {
		return this.remotePaths[ siteIndex];
	}

	public void setRemotePath( int siteIndex, String remotePath) {
		this.remotePaths[ siteIndex] = remotePath;
	}

	public int getSiteNumber() {
		return this.siteCount;
	}
	
	//------------------------
	//Operations: Site related
	//------------------------
	private void addSite( FTPConnectionInfo connInfo, String remotePath) {
		this.siteCount ++;
		
		FTPConnectionInfo[] oldConnInfos = connInfos;
		this.connInfos = new FTPConnectionInfo[ this.siteCount];
		
		String[] oldRemotePaths = remotePaths;
		this.remotePaths = new String[ this.siteCount];
		
		int i;
		for ( i = 0; i < this.siteCount - 1; i++) {
			this.connInfos[ i] = oldConnInfos[ i];
			this.remotePaths[ i] = oldRemotePaths[ i];
		}
		this.connInfos[ i] = connInfo;	
		this.remotePaths[ i] = remotePath;
	}
	
	public void clearSites() {
		this.connInfos = new FTPConnectionInfo[ 0];
		this.remotePaths = new String[ 0];
		this.siteCount = 0;
	}
	
	public String getHandlerClass() {
		return handlerClass;
	}

	public void setHandlerClass(String handlerClass) {
		this.handlerClass = handlerClass;
	}

	//Static operation to get all the FTP exporter from Hashtable
	public static Hashtable getFTPExporters(Hashtable ht) {
		
		Hashtable hshFtpExporters = new Hashtable(); 
		
		if( ht == null)
			return hshFtpExporters;
		
		//All export options with the prefix: ftp
		for( Enumeration e = ht.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if ( !( key instanceof String))
				continue;
			
			String fullName = (String)key;
			Object value = ht.get( fullName);
			if ( !(value instanceof String))
				continue;
			
			String query = (String)value;
			if( query.trim().length() <= 0)
				continue;
			
			// Example: jrs.ftp2 with a non-blank string value becomes an exporter with index 2,
			// stored under the key jrs.ftp2. jrs.ftpHost fails the digit test and plain jrs.ftp
			// has an empty suffix, so both are skipped.
			if ( fullName.startsWith( "jrs.ftp") && fullName.substring( "jrs.ftp".length()).trim().matches( "\\d+"))
				hshFtpExporters.put( fullName, new FTPExporter(query, CSUtil.parseInt( fullName.substring( "jrs.ftp".length()).trim(), 0)));
		}
		
		return hshFtpExporters;
	}

	public String toRawString() {
		return query;
	}


	public String toString() {
		StringBuffer stringBuffer = new StringBuffer( super.toString());

		stringBuffer.append( "\r\n").append( JSvrResource.getMessage( "FTP_INDEX")).append( "=").append( this.index);
		stringBuffer.append( "\r\n").append( JSvrResource.getMessage( "FTP_HANDLER_CLASS")).append( "=").append( this.handlerClass);
		stringBuffer.append( "\r\n").append( JSvrResource.getMessage( "FTP_LOCAL_PATH")).append( "=").append( this.localPath);
		if( formatInfo != null)
			stringBuffer.append( "\r\n").append( JSvrResource.getMessage( "FTP_FORMAT_INFO")).append( "=").append( formatInfo.toString());
		
		for( int i = 0; i < this.siteCount; i++) {
			stringBuffer.append( "\r\n").append( JSvrResource.getMessage( "FTP_REMOTE_PATH")).append( "=").append( this.remotePaths[ i]);
			if( this.connInfos[ i] != null)
				stringBuffer.append( "\r\n").append( JSvrResource.getMessage( "FTP_CONN_INFO")).append( "=").append( this.connInfos[ i].toString());
		}
		
		return stringBuffer.toString();
	}
	
	
	/**
	 * Returns true only when both objects are non-null and the first has the smaller index; the
	 * other two comparison methods always return false.
	 */
	public boolean isExchangeSortOrder(Object obj1, Object obj2) {
		if(obj1 != null && obj2 != null)
		{
			if(((FTPExporter)obj1).getIndex() < ((FTPExporter)obj2).getIndex())
				return true;
		}
		return false;
	}

	public boolean isLargerOrEqual(Object obj1, Object obj2) {
		return false;
	}

	public boolean isLessOrEqual(Object obj1, Object obj2) {
		return false;
	}

}
