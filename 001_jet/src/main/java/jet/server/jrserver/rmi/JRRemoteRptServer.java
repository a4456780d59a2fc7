/*
 * Makes a local report server reachable over Java RMI: the object is exported on the configured
 * RMI port and each remote method forwards to the wrapped RptServer. Calls that return plain
 * values hand back the server's result as is, while calls that return a sub-service wrap it in a
 * matching remote adapter so the client gets a stub rather than a copy. Most of those adapters are
 * built on first request and cached in fields; the report info, catalog, trigger, on-demand,
 * result-info and web UI getters build a new one on each call. Setters work the other way,
 * wrapping a client's remote manager in a local adapter before passing it to the server, and
 * shutdown stops the server and drops most cached adapters.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.ExportedFileList;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.TooManyReportsException;
import jet.server.api.WebPageOptions;
import jet.server.api.monitor.ClusterMonitor;
import jet.server.api.monitor.MonitorService;
import jet.server.api.rmi.RemoteCatalogInfo;
import jet.server.api.rmi.RemoteCompletedTaskTable;
import jet.server.api.rmi.RemoteLargeReportManager;
import jet.server.api.rmi.RemoteOndemandReportManager;
import jet.server.api.rmi.RemoteParameterRecorder;
import jet.server.api.rmi.RemoteProfileManager;
import jet.server.api.rmi.RemoteReportInfo;
import jet.server.api.rmi.RemoteResourceManager;
import jet.server.api.rmi.RemoteResultVersionTable;
import jet.server.api.rmi.RemoteRptServer;
import jet.server.api.rmi.RemoteRstResultInfo;
import jet.server.api.rmi.RemoteSecurityWebAdaptor;
import jet.server.api.rmi.RemoteTempResultOwnerManager;
import jet.server.api.rmi.RemoteTriggerManager;
import jet.server.api.rmi.RemoteUserPreferenceManager;
import jet.server.api.rmi.RemoteUserSessionManager;
import jet.server.api.rmi.RemoteVersionAmountLimitTable;
import jet.server.api.rmi.admin.RemoteAdminService;
import jet.server.api.rmi.cluster.RemoteClusterService;
import jet.server.api.rmi.ui.RemoteWebUIConfig;
import jet.server.intf.dhtml.RemoteDHTMLClientService;
import jet.server.intf.dhtml.RemoteDHtmlAPI;
import jet.server.intf.dhtml.RemoteFileAccessService;
import jet.server.intf.dhtml.RemoteHelpAPI;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrrmisvr.JRTempResultOwnerManager;
import jet.server.jrrmisvr.JRUserSessionManager;
import jet.server.jrserver.rmi.admin.JRRemoteAdminService;
import jet.server.jrserver.rmi.cluster.JRRemoteClusterService;
import jet.server.jrserver.rmi.dhtml.JRRemoteDHTMLClientService;
import jet.server.jrserver.rmi.dhtml.JRRemoteDHtmlAPI;
import jet.server.jrserver.rmi.dhtml.JRRemoteFileAccessService;
import jet.server.jrserver.rmi.dhtml.JRRemoteHelpAPI;
import jet.server.jrserver.rmi.ui.JRRemoteWebUIConfig;

/**
 * Clients reach this class only through its RemoteRptServer stub; apart from the wrapped server,
 * the only state any method reads is the adapter cache fields and a few ServerEnv settings.
 */
public class JRRemoteRptServer extends UnicastRemoteObject implements RemoteRptServer {
	/**
	 * The wrapped local server; assigned once in the constructor and never replaced, so every
	 * forwarding method depends on it being non-null.
	 */
	private RptServer target = null;
	/**
	 * This and the following adapter fields start null and are filled by their getters on first
	 * use, after which the same exported object is returned to every caller; shutdown resets most
	 * of them to null so the next getter call wraps whatever the server then returns.
	 */
	private RemoteResourceManager resourceManager = null;
	private RemoteSecurityWebAdaptor securityWebAdaptor = null;
	private RemoteTempResultOwnerManager tempResultOwnerManager = null;
	private RemoteLargeReportManager largeReportManager = null;
	private RemoteUserSessionManager userSessionManager = null;
	private RemoteResultVersionTable resultVersionTable = null;
	private RemoteCompletedTaskTable completedTaskTable = null;
	private RemoteVersionAmountLimitTable versionAmountLimitTable = null;
	private RemoteClusterService clusterService = null;
	private RemoteUserPreferenceManager userPreferenceManager = null;
	private RemoteParameterRecorder parameterRecorder = null;
	private RemoteProfileManager profileManager = null;
	private RemoteUserPreferenceManager userDHtmlPreferenceManager = null;
	private RemoteDHtmlAPI simpleDHtmlService = null;
	private RemoteDHTMLClientService dhtmlClientService = null;
	private RemoteFileAccessService fileAccessService = null;
	private RemoteHelpAPI helpService = null;
	/**
	 * Left without an initializer but still null by default; getAdminService fills it only when
	 * the RMI admin service setting allows it, and shutdown does not reset it.
	 */
	private RemoteAdminService adminService;

	/**
	 * Exports this object through UnicastRemoteObject on the port parsed from the configured fixed
	 * RMI port, with 0 given as the second argument to parseInt; a port of 0 tells RMI to pick any
	 * free port. The result-info, security adaptor and temp-result owner adapters export
	 * themselves the same way.
	 */
	public JRRemoteRptServer(RptServer target) throws RemoteException {
		super( CSUtil.parseInt( ServerEnv.getRMIServerFixedPort(), 0 ) );
		this.target = target;
	}

	public boolean isStarted() throws RemoteException {
		return target.isStarted();
	}

	/**
	 * Stops the wrapped server first, then drops the cached adapters so the next getter call
	 * builds a new one over whatever the server returns afterwards. Only the references are
	 * cleared and no unexport call is made here; userDHtmlPreferenceManager and adminService are
	 * not in this list, so those two keep their adapters.
	 */
	public void shutdown() throws RemoteException {
		target.shutdown();

		resourceManager = null;
		securityWebAdaptor = null;
		tempResultOwnerManager = null;
		largeReportManager = null;
		userSessionManager = null;
		resultVersionTable = null;
		completedTaskTable = null;
		versionAmountLimitTable = null;
		clusterService = null;
		userPreferenceManager = null;
		parameterRecorder = null;
		profileManager = null;
		simpleDHtmlService = null;
		dhtmlClientService = null;
		fileAccessService = null;
		helpService = null;
	}

	public jet.server.api.ServerEnv getServerEnv() throws RemoteException {
		return target.getServerEnv();
	}

	/**
	 * Builds and caches the adapter on first call; the server's resource manager is cast to
	 * ExResourceManager, so a server returning any other type fails here with ClassCastException
	 * and leaves the field null, meaning the next call tries again.
	 */
	public RemoteResourceManager getResourceManager() throws RemoteException {
		if ( resourceManager == null ) {
			resourceManager = new JRRemoteResourceManager(
					(ExResourceManager) ( target.getResourceManager() ) );
		}
		return resourceManager;
	}

	/**
	 * Same lazy pattern as the other cached getters: only the first call asks the server, and
	 * every later call returns the stored adapter even if the server's own adaptor has since
	 * changed.
	 */
	public RemoteSecurityWebAdaptor getSecurityWebAdaptor()
			throws RemoteException {
		if ( securityWebAdaptor == null ) {
			securityWebAdaptor = new JRRemoteSecurityWebAdaptor(
					target.getSecurityWebAdaptor( ) );
		}
		return securityWebAdaptor;
	}

	public RemoteDHtmlAPI getSimpleDHtmlService( ) throws RemoteException {
		if ( simpleDHtmlService == null ) {
			simpleDHtmlService = new JRRemoteDHtmlAPI(
					target.getSimpleDHtmlService( ) );
		}
		return simpleDHtmlService;
	}
	
	public RemoteDHTMLClientService getDHTMLClientService( ) throws RemoteException {
		if( dhtmlClientService == null )
		{
			dhtmlClientService = new JRRemoteDHTMLClientService( target.getDHTMLClientService() );
		}
		return dhtmlClientService;
	}

	public RemoteFileAccessService getFileAccessService()
			throws RemoteException {
		if ( fileAccessService == null ) {
			fileAccessService = new JRRemoteFileAccessService(
					target.getFileAccessService( ) );
		}
		return fileAccessService;
	}

	public RemoteHelpAPI getHelpService( ) throws RemoteException {
		if ( helpService == null ) {
			helpService = new JRRemoteHelpAPI( target.getHelpService( ) );
		}
		return helpService;
	}

	public RemoteTempResultOwnerManager getTempResultOwnerManager()
			throws RemoteException {
		if ( tempResultOwnerManager == null ) {
			tempResultOwnerManager = new JRRemoteTempResultOwnerManager(
					target.getTempResultOwnerManager( ) );
		}
		return tempResultOwnerManager;
	}

	/**
	 * Forwarded as is; how the timeout value is applied is up to the wrapped server, and its
	 * RptServerException or TooManyReportsException reaches the client unchanged.
	 */
	public String runReportWithTimeouts( String rptName, String techstyle,
			String owner, Properties paramHash, long timeouts )
			throws RemoteException, RptServerException,
			TooManyReportsException {
		return target.runReportWithTimeouts( rptName, techstyle, owner,
				paramHash, timeouts );
	}

	public RemoteLargeReportManager getLargeReportManager()
			throws RemoteException {
		if ( largeReportManager == null ) {
			largeReportManager = new JRRemoteLargeReportManager(
					target.getLargeReportManager( ) );
		}
		return largeReportManager;
	}

	/**
	 * Wraps the client's remote manager in a local JRTempResultOwnerManager so the server can use
	 * it through its local interface. The cached tempResultOwnerManager field is not touched, so
	 * an adapter built by an earlier getter call keeps wrapping the manager the server returned
	 * then.
	 */
	public void setTempResultOwnerManager(
			RemoteTempResultOwnerManager tempResultReler )
			throws RemoteException {
		target.setTempResultOwnerManager( new JRTempResultOwnerManager( tempResultReler ) );
	}

	public RemoteUserSessionManager getUserSessionManager()
			throws RemoteException {
		if ( userSessionManager == null ) {
			userSessionManager = new JRRemoteUserSessionManager(
					target.getUserSessionManager( ) );
		}
		return userSessionManager;
	}

	/**
	 * Same wrapping as setTempResultOwnerManager, applied to user sessions; the cached
	 * userSessionManager adapter is likewise left as it was.
	 */
	public void setUserSessionManager( RemoteUserSessionManager manager )
			throws RemoteException {
		target.setUserSessionManager( new JRUserSessionManager( manager ) );
	}

	/**
	 * Not cached: each call wraps the server's answer in a new exported JRRemoteReportInfo,
	 * because the answer depends on the report name, style and owner passed in.
	 */
	public RemoteReportInfo getReportInfo(String rptName, String techstyle,
			String owner) throws RemoteException {
		return new JRRemoteReportInfo( target.getReportInfo( rptName,
				techstyle, owner ) );
	}

	public String submitScheduledTask(String inputReportName,
			Properties props) throws RemoteException, RptServerException {
		return target.submitScheduledTask( inputReportName, props );
	}

	public String runTask(String inputReportName, Properties props)
			throws RemoteException, RptServerException {
		return target.runTask( inputReportName, props );
	}

	public String runReport(String rptName, String techstyle, String owner,
			Properties props) throws RemoteException, RptServerException,
			TooManyReportsException {
		return target.runReport( rptName, techstyle, owner, props );
	}

	public String runReportNotWaitResult(String rptName, String techstyle,
			String owner, Properties props) throws RemoteException,
			RptServerException, TooManyReportsException {
		return target.runReportNotWaitResult( rptName, techstyle, owner,
				props );
	}

	public boolean isTempResultReady(String name) throws RemoteException,
			RptServerException {
		return target.isTempResultReady( name );
	}

	/**
	 * Runs on the RMI thread serving this call and holds it until the server returns; an
	 * InterruptedException thrown by the server is passed on to the client.
	 */
	public String waitTempResultReady(String name) throws RemoteException,
			java.lang.InterruptedException {
		return target.waitTempResultReady( name );
	}

	public String exportResultToOneFormat( String resultFile, String format,
			Properties props ) throws RemoteException, RptServerException {
		return target.exportResultToOneFormat( resultFile, format, props );
	}

	public ExportedFileList exportResult( String resultFile, String format,
			Properties props ) throws RemoteException, RptServerException {
		return target.exportResult( resultFile, format, props );
	}

	public RemoteResultVersionTable getResultVersionTable( )
			throws RemoteException {
		if ( resultVersionTable == null ) {
			resultVersionTable = new JRRemoteResultVersionTable(
					target.getResultVersionTable( ) );
		}
		return resultVersionTable;
	}

	/**
	 * Vectors, Properties and Hashtables returned here are not remote objects, so RMI sends the
	 * client a serialized copy; changes the client makes to them do not reach the server.
	 */
	public Vector getScheduledTasks( ) throws RemoteException {
		return target.getScheduledTasks( );
	}

	public Vector getScheduledTasksByUser(String owner) throws RemoteException {
		return target.getScheduledTasksByUser( owner );
	}

	public boolean removeScheduledTask(String name) throws RemoteException {
		return target.removeScheduledTask( name );
	}

	public boolean enableScheduledTask(String name) throws RemoteException {
		return target.enableScheduledTask( name );
	}

	public boolean disableScheduledTask(String name) throws RemoteException {
		return target.disableScheduledTask( name );
	}

	public boolean stopActiveTask(String name) throws RemoteException {
		return target.stopActiveTask( name );
	}

	public boolean stopActiveTaskByUser(String name, String owner)
			throws RemoteException {
		return target.stopActiveTaskByUser( name, owner );
	}

	public Properties getScheduledTask(String name) throws RemoteException {
		return target.getScheduledTask( name );
	}

	public RemoteCompletedTaskTable getCompletedTaskTable( )
			throws RemoteException {
		if ( completedTaskTable == null ) {
			completedTaskTable = new JRRemoteCompletedTaskTable(
					target.getCompletedTaskTable( ) );
		}
		return completedTaskTable;
	}

	public Vector getPrinters( ) throws RemoteException {
		return target.getPrinters( );
	}

	public Hashtable getMediaTray( ) throws RemoteException {
		return target.getMediaTray( );
	}

	public void setJDBCConnection(String url, String driver, String username,
			String password, String connectionName, String pool)
			throws RemoteException, RptServerException {
		target.setJDBCConnection( url, driver, username, password,
				connectionName, pool );
	}

	public void publishResultToVersion(String name, Properties props)
			throws RemoteException, RptServerException {
		target.publishResultToVersion( name, props );
	}

	public RemoteVersionAmountLimitTable getVersionAmountLimitTable( )
			throws RemoteException {
		if ( versionAmountLimitTable == null ) {
			versionAmountLimitTable = new JRRemoteVersionAmountLimitTable(
					target.getVersionAmountLimitTable( ) );
		}
		return versionAmountLimitTable;
	}

	public boolean isRunningQueue() throws RemoteException {
		return target.isRunningQueue( );
	}

	public boolean isTaskQueueFull(int queueID) throws RemoteException {
		return target.isTaskQueueFull( queueID );
	}

	public String saveScheduledToFile(String[] tasks,
			String fileName, boolean isAll) throws RemoteException {
		return target.saveScheduledToFile( tasks, fileName, isAll );
	}

	public String loadScheduledFromFile(String filePath)
			throws RemoteException {
		return target.loadScheduledFromFile( filePath );
	}
	public String saveScheduledToScriptFile(String[] tasks)
			throws RemoteException {
		return target.saveScheduledToScriptFile( tasks );
	}

	public String copySchedules(String[] tasks,
			String targetFolder) throws RemoteException {
		return target.copySchedules( tasks, targetFolder );
	}

	public String deleteSchedules(String[] tasks,
			String targetFolder) throws RemoteException {
		return target.deleteSchedules( tasks, targetFolder );
	}

	public String enableSchedules(String[] tasks,
			String targetFolder) throws RemoteException {
		return target.enableSchedules( tasks, targetFolder );
	}

	public String disableSchedules(String[] tasks,
			String targetFolder) throws RemoteException {
		return target.disableSchedules( tasks, targetFolder );
	}

	public String getFilenames(String folderName,
			int type) throws RemoteException {
		return target.getFilenames( folderName, type );
	}

	public boolean canAutoRefresh(String name) throws RemoteException {
		return target.canAutoRefresh( name );
	}

	public void setRefreshed(String name, boolean refreshed )
			throws RemoteException {
		target.setRefreshed( name, refreshed );
	}

	public boolean isHtmlPipeLine(String name) throws RemoteException {
		return target.isHtmlPipeLine( name );
	}

	public RemoteClusterService getClusterService( ) throws RemoteException {
		if(clusterService == null)
		{
			clusterService = new JRRemoteClusterService(target.getClusterService( ));
		}
		return clusterService;
	}

	/**
	 * Returns null and never calls the wrapped server, so remote clients get no cluster monitor
	 * through this object.
	 */
	public ClusterMonitor getClusterMonitor( ) throws RemoteException {
		return null;
	}

	public boolean isClusterEnable( ) throws RemoteException {
		return target.isClusterEnable( );
	}

	public RemoteParameterRecorder getParameterRecorder( )
			throws RemoteException {
		if(parameterRecorder == null)
		{
			parameterRecorder = new JRRemoteParameterRecorder(target.getParameterRecorder());
		}
		return parameterRecorder;
	}

	public RemoteUserPreferenceManager getUserPreferenceManager( )
			throws RemoteException {
		if(userPreferenceManager == null)
		{
			userPreferenceManager = new JRRemoteUserPreferenceManager(target.getUserPreferenceManager());
		}
		return userPreferenceManager;
	}

	public RemoteProfileManager getProfileManager( ) throws RemoteException {
		if(profileManager == null)
		{
			profileManager = new JRRemoteProfileManager(target.getProfileManager());
		}
		return profileManager;
	}

	/**
	 * Stored in its own field, separate from userPreferenceManager, and wrapped by a
	 * DHTML-specific adapter even though it shares the RemoteUserPreferenceManager type.
	 */
	public RemoteUserPreferenceManager getUserDHTMLPreferenceManager( )
			throws RemoteException {
		if(userDHtmlPreferenceManager == null)
		{
			userDHtmlPreferenceManager = new JRRemoteUserDHTMLPreferenceManager(target.getUserDHTMLPreferenceManager());
		}
		return userDHtmlPreferenceManager;
	}

	public long runTestReport(Properties prop) throws RemoteException,
			RptServerException {
		return target.runTestReport( prop );
	}

	/**
	 * Checks the ServerEnv setting on every call before the cache, so turning the setting off
	 * blocks even an adapter already built; the refusal is an unchecked
	 * UnsupportedOperationException, not a RemoteException.
	 */
	public RemoteAdminService getAdminService( ) throws RemoteException {
		if ( !ServerEnv.isRMIAdminServiceEnable( ) )
			throw new UnsupportedOperationException( );
		if ( adminService == null )
		{
			adminService = new JRRemoteAdminService( target.getAdminService( ) );
		}
		return adminService;
	}
	
	public Vector getActiveTasks( ) throws RemoteException {
		return target.getActiveTasks( );
	}

	public Vector getActiveTasksByUser( String user ) throws RemoteException {
		return target.getActiveTasksByUser( user );
	}

	/**
	 * Returns null without asking the wrapped server.
	 */
	public MonitorService getMonitorService() throws RemoteException {
		return null;
	}

	/**
	 * Returns a fixed constant from this class rather than a value from the wrapped server.
	 */
	public int getBuildNumber() throws RemoteException {
		return 900;
	}
	
	/**
	 * Reads the static ServerEnv home path, not the wrapped server, and ensures a trailing
	 * separator: with CSUtil.fileSep as "/", "/srv/jrs" becomes "/srv/jrs/" while "/srv/jrs/" is
	 * left alone. A null path is returned as null.
	 */
	public String getHomePath( ) throws RemoteException 
	{
		String tem = ServerEnv.homePath;
		if(tem != null && !tem.endsWith( CSUtil.fileSep ))
			tem += CSUtil.fileSep;
		
		return tem;
	}
	
	/**
	 * Also answered from ServerEnv directly rather than through the wrapped server.
	 */
	public String getDynamicClassDir( ) throws RemoteException 
	{
		return ServerEnv.getDynamicClassDir( );
	}

	public String[] getScriptsList() throws RemoteException {
		return target.getScriptsList( );
	}

	public String loadScriptFromFile( String fileName )
			throws RemoteException {
		return target.loadScriptFromFile( fileName );
	}

	public boolean saveScriptToFile( String fileName, String content )
			throws RemoteException {
		return target.saveScriptToFile( fileName, content );
	}

	public boolean isScriptFileExist(String fileName) throws RemoteException {
		return target.isScriptFileExist( fileName );
	}

	public void delScriptFile(String fileName) throws RemoteException {
		target.delScriptFile( fileName );

	}
	
	/**
	 * Not cached: every call exports a new JRRemoteOndemandReportManager around the manager the
	 * server returns at that moment.
	 */
	public RemoteOndemandReportManager getOndemandReportManager() throws RemoteException {
		return new JRRemoteOndemandReportManager( target.getOndemandReportManager( ) );
	}
	
	public RemoteRstResultInfo getRstResultInfo( String rstFile ) throws RemoteException
	{
		return new JRRemoteRstResultInfo( target.getRstResultInfo(rstFile) );
	}
	
	/**
	 * Overload chosen by parameter types: this one takes a TOC name, index and type, and the next
	 * adds a result label table. Each returns a new uncached adapter.
	 */
	public RemoteReportInfo getReportInfo( String rptName, String strTocName, int nIndex,
			String owner, int type ) throws RemoteException 
	{
		return new JRRemoteReportInfo( target.getReportInfo( rptName, strTocName, nIndex, owner, type ));
	}
	
	public RemoteReportInfo getReportInfo( String rstName, String rstPath, int nIndex,
			String owner, int type, Hashtable resultLabel ) throws RemoteException
	{
		return new JRRemoteReportInfo( target.getReportInfo( rstName, rstPath, nIndex, owner, type, resultLabel ));
	}
	
	public RemoteCatalogInfo getCatalogInfo( String strRst, String strTOCName, int nViewMode )
		throws RemoteException
	{
		return new JRRemoteCatalogInfo( target.getCatalogInfo( strRst, strTOCName, nViewMode ) );
	}

	public WebPageOptions getWebPageOptions() throws RemoteException 
	{
		return target.getWebPageOptions( );
	}

	public RemoteWebUIConfig getWebUIConfig() throws RemoteException 
	{
		// Builds a new web UI config adapter on every call, unlike the cached getters above.
		return new JRRemoteWebUIConfig(target.getWebUIConfig( ));
	}

	public boolean isFreeVirtualAppliance() throws RemoteException {
		return target.isFreeVirtualAppliance( );
	}
	
	public String getLicenceExpiredDate() throws RemoteException {
		return target.getLicenceExpiredDate( );
	}

	public String exportScripts( String fileName, String[] scripts )
			throws RemoteException {
		return target.exportScripts( fileName, scripts );
	}

	public Properties[] parseScripts( String scripts )
			throws RemoteException, RptServerException {
		return target.parseScripts( scripts );
	}

	public RemoteTriggerManager getTriggerManager( ) throws RemoteException {
		// Also uncached, so each call exports another trigger manager adapter.
		return new JRRemoteTriggerManager( target.getTriggerManager( ) );
	}

	public Object[] submitScheduledTasks( String string, Properties[] propertieList ) throws RemoteException, RptServerException {
		return target.submitScheduledTasks( string, propertieList );
	}

	public String[] getPaperList( ) throws RemoteException {
		return target.getPaperList( );
	}

	/**
	 * Lifecycle calls are forwarded unchanged; unlike shutdown they leave the cached adapters in
	 * place, so after restart the getters keep returning adapters around the objects the server
	 * handed out before.
	 */
	public void init(Properties config) throws RemoteException {
		target.init( config );
	}

	public void start() throws RemoteException {
		target.start( );
	}

	public void restart( Properties config ) throws RemoteException {
		target.restart( config );
	}

	/**
	 * Declares no RemoteException, so only unchecked exceptions thrown by the server can propagate
	 * from here.
	 */
	public void dumpEnginesInfo() {
		target.dumpEnginesInfo( );
	}

	public List getEngineErrors( String resultFile ) throws RemoteException {
		return target.getEngineErrors(resultFile);
	}

}
