/*
 * Client-side RptServer that holds a RemoteRptServer stub and forwards each method to the remote
 * method of the same name. Sub-service getters make a new remote call, and usually build a new
 * adapter, on every call. getResourceManager builds a reflective proxy instead, and
 * getClusterService an anonymous class. Because many failures are masked, a null or false result
 * can mean the remote call failed rather than a real answer. The user-session manager is the only
 * local state: it is fetched lazily from the server or set from outside.
 */
package jet.server.jrrmisvr;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.CatalogInfo;
import jet.server.api.CompletedTaskTable;
import jet.server.api.ExportedFileList;
import jet.server.api.LargeReportManager;
import jet.server.api.OndemandReportManager;
import jet.server.api.ParameterRecorder;
import jet.server.api.ProfileManager;
import jet.server.api.ReportInfo;
import jet.server.api.ResourceManager;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.RstResultInfo;
import jet.server.api.SecurityWebAdaptor;
import jet.server.api.ServerEnv;
import jet.server.api.TempResultOwnerManager;
import jet.server.api.TooManyReportsException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.VersionAmountLimitTable;
import jet.server.api.WebPageOptions;
import jet.server.api.admin.AdminService;
import jet.server.api.cluster.ClusterService;
import jet.server.api.monitor.MonitorService;
import jet.server.api.rmi.RemoteRptServer;
import jet.server.api.trigger.TriggerManager;
import jet.server.api.ui.WebUIConfig;
import jet.server.jrrmisvr.dhtml.JRDHTMLClientService;
import jet.server.jrrmisvr.dhtml.JRFileAccessService;
import jet.server.jrrmisvr.dhtml.JRHelpAPI;
import jet.server.jrrmisvr.ui.JRWebUIConfig;
import jet.server.jrserver.rmi.JRRemoteTempResultOwnerManager;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.HelpAPI;
import jet.webreport.FileAccessService;

/**
 * RptServer of a report server in another JVM: every call goes over RMI to its RemoteRptServer,
 * and the sub-services come back wrapped in this package's local forms. A failed remote call is
 * thrown as RptServerException where the method declares it, else logged and answered with
 * null / false / 0. Sub-services with no client form here are refused.
 */
public class JRRptServer implements RptServer {
	/**
	 * The stub that every forwarded call goes through; it is set by the constructor.
	 */
	protected RemoteRptServer remote;
	protected String remoteHost;
	protected String remotePort;
	/**
	 * Cached after the first successful fetch, or set by setUserSessionManager.
	 */
	private UserSessionManager userSessionManager;

	public JRRptServer(RemoteRptServer remote) {
		this.remote = remote;
	}

	/** The manager set here (the HTTP one of a web tier), else the server's own. */
	public UserSessionManager getUserSessionManager() {
		// A failed fetch leaves the field null, so this call returns null and the next one tries
		// the server again.
		if (userSessionManager == null) {
			try {
				userSessionManager = new JRUserSessionManager(remote.getUserSessionManager());
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		}
		return userSessionManager;
	}

	public void setUserSessionManager(UserSessionManager manager) {
		// Replaces any cached manager; passing null makes the next get fetch the server's manager.
		userSessionManager = manager;
	}

	/** Hands the server a remote view of this side's manager. */
	public void setTempResultOwnerManager(TempResultOwnerManager tempResultReler) {
		try {
			// The local manager is wrapped in a JRRemoteTempResultOwnerManager before being
			// passed. A failure is only logged, so the caller cannot tell whether the server
			// received it.
			remote.setTempResultOwnerManager(new JRRemoteTempResultOwnerManager(tempResultReler));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public Object getSimpleDHtmlService() {
		throw new UnsupportedOperationException("getSimpleDHtmlService");
	}

	public boolean isStarted() {
		try {
			// false here may mean the server could not be reached, not only that it is not
			// started.
			return remote.isStarted();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public void shutdown() {
		try {
			// Failure is only logged, so the caller cannot tell whether the server stopped.
			remote.shutdown();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public ServerEnv getServerEnv() {
		try {
			// Passed through without an adapter; null means the call failed.
			return remote.getServerEnv();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/** The server's resource manager: each call is made on its remote one, which has the same methods. */
	public ResourceManager getResourceManager() {
		try {
			// Fetched once; the proxy keeps calling this same remote object for its whole life.
			final jet.server.api.rmi.RemoteResourceManager rm = remote.getResourceManager();
			// The handler looks up, on each call, the RemoteResourceManager method with the same
			// name and parameter types. A ResourceManager method with no match there fails at call
			// time, not here.
			return (ResourceManager) java.lang.reflect.Proxy.newProxyInstance(ResourceManager.class.getClassLoader(), new Class[] { ResourceManager.class }, (proxy, m, args) -> {
				try {
					// Methods declared by Object, such as equals, hashCode and toString, are
					// invoked with their own Method on the stub.
					return (m.getDeclaringClass() == Object.class ? m : jet.server.api.rmi.RemoteResourceManager.class.getMethod(m.getName(), m.getParameterTypes())).invoke(rm, args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					if (!(e.getCause() instanceof RemoteException)) {
						// A cause that is not a RemoteException is rethrown unwrapped, so the
						// caller sees the remote method's own exception.
						throw e.getCause();
					}
					RemoteException re = (RemoteException) e.getCause();
					// Same rule as the explicit methods: a method that declares RptServerException
					// gets the RemoteException wrapped, and any other method logs it and returns a
					// default.
					if (java.util.Arrays.asList(m.getExceptionTypes()).contains(RptServerException.class)) {
						throw new RptServerException(re);
					}
					ServiceLogger.logError(re);
					Class<?> type = m.getReturnType();
					// The default for a primitive is read from a fresh one-element array, for
					// example 0 for int and false for boolean; object and void returns get null.
					return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
				}
			});
		} catch (RemoteException e) {
			// If the remote manager itself cannot be fetched, the caller gets null instead of a
			// proxy.
			ServiceLogger.logError(e);
			return null;
		}
	}

	public SecurityWebAdaptor getSecurityWebAdaptor() {
		throw new UnsupportedOperationException("getSecurityWebAdaptor");
	}

	public DHTMLClientService getDHTMLClientService() {
		try {
			// A new JRDHTMLClientService is built around the remote service on each call; the
			// file-access and help getters below work the same way.
			return new JRDHTMLClientService(remote.getDHTMLClientService());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public FileAccessService getFileAccessService() {
		try {
			return new JRFileAccessService(remote.getFileAccessService());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public HelpAPI getHelpService() {
		try {
			return new JRHelpAPI(remote.getHelpService());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public TempResultOwnerManager getTempResultOwnerManager() {
		try {
			return new JRTempResultOwnerManager(remote.getTempResultOwnerManager());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Only RemoteException is caught, so any other exception from the stub propagates unchanged.
	 */
	public String runReportWithTimeouts(String rptName, String techstyle, String owner, Properties paramHash, long timeouts) throws RptServerException, TooManyReportsException {
		try {
			return remote.runReportWithTimeouts(rptName, techstyle, owner, paramHash, timeouts);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public LargeReportManager getLargeReportManager() {
		try {
			return new JRLargeReportManager(remote.getLargeReportManager());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public ReportInfo getReportInfo(String rptName, String techstyle, String owner) {
		try {
			return new JRReportInfo(remote.getReportInfo(rptName, techstyle, owner));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String submitScheduledTask(String inputReportName, Properties props) throws RptServerException {
		try {
			return remote.submitScheduledTask(inputReportName, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public String runTask(String inputReportName, Properties props) throws RptServerException {
		try {
			return remote.runTask(inputReportName, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public String runReport(String rptName, String techstyle, String owner, Properties props) throws RptServerException, TooManyReportsException {
		try {
			return remote.runReport(rptName, techstyle, owner, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public String runReportNotWaitResult(String rptName, String techstyle, String owner, Properties props) throws RptServerException, TooManyReportsException {
		try {
			return remote.runReportNotWaitResult(rptName, techstyle, owner, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public boolean isTempResultReady(String name) throws RptServerException {
		// Unlike isStarted, a failed call throws instead of answering false.
		try {
			return remote.isTempResultReady(name);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public String waitTempResultReady(String name) throws InterruptedException {
		try {
			// Only RemoteException is handled here; a failed call returns null rather than a
			// result name.
			return remote.waitTempResultReady(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String exportResultToOneFormat(String resultFile, String format, Properties props) throws RptServerException {
		try {
			return remote.exportResultToOneFormat(resultFile, format, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public ExportedFileList exportResult(String resultFile, String format, Properties props) throws RptServerException {
		try {
			// The ExportedFileList is returned as received, without an adapter.
			return remote.exportResult(resultFile, format, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public ResultVersionTable getResultVersionTable() {
		try {
			return new JRResultVersionTable(remote.getResultVersionTable());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Vector getScheduledTasks() {
		try {
			// The Vector is returned as received; null means the call failed, not that there are
			// no tasks.
			return remote.getScheduledTasks();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Vector getScheduledTasksByUser(String owner) {
		try {
			return remote.getScheduledTasksByUser(owner);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean removeScheduledTask(String name) {
		try {
			// false covers both a refusal by the server and a failed call; the enable, disable and
			// stop methods below behave the same.
			return remote.removeScheduledTask(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean enableScheduledTask(String name) {
		try {
			return remote.enableScheduledTask(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean disableScheduledTask(String name) {
		try {
			return remote.disableScheduledTask(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean stopActiveTask(String name) {
		try {
			return remote.stopActiveTask(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean stopActiveTaskByUser(String name, String owner) {
		try {
			return remote.stopActiveTaskByUser(name, owner);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public Properties getScheduledTask(String name) {
		try {
			// The task's Properties come back as received; null means either no such task or a
			// failed call.
			return remote.getScheduledTask(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public CompletedTaskTable getCompletedTaskTable() {
		try {
			return new JRCompletedTaskTable(remote.getCompletedTaskTable());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Vector getPrinters() {
		try {
			// The printer list and the media-tray table below are passed through as received.
			return remote.getPrinters();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Hashtable getMediaTray() {
		try {
			return remote.getMediaTray();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public void setJDBCConnection(String url, String driver, String username, String password, String connectionName, String pool) throws RptServerException {
		try {
			// All six connection arguments are forwarded in the same order.
			remote.setJDBCConnection(url, driver, username, password, connectionName, pool);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public void publishResultToVersion(String name, Properties props) throws RptServerException {
		try {
			// The call returns nothing; success means only that no exception was thrown.
			remote.publishResultToVersion(name, props);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public VersionAmountLimitTable getVersionAmountLimitTable() {
		throw new UnsupportedOperationException("getVersionAmountLimitTable");
	}

	public boolean isRunningQueue() {
		try {
			return remote.isRunningQueue();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isTaskQueueFull(int queueID) {
		try {
			// A failed call reports the queue as not full, so a caller may go on to submit to an
			// unreachable server.
			return remote.isTaskQueueFull(queueID);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String saveScheduledToFile(String[] tasks, String fileName, boolean isAll) {
		try {
			// Each of the schedule-file and batch-schedule methods returns the server's result
			// text, or null when the call failed.
			return remote.saveScheduledToFile(tasks, fileName, isAll);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String loadScheduledFromFile(String filePath) {
		try {
			return remote.loadScheduledFromFile(filePath);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String saveScheduledToScriptFile(String[] tasks) {
		try {
			return remote.saveScheduledToScriptFile(tasks);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String copySchedules(String[] tasks, String targetFolder) {
		try {
			return remote.copySchedules(tasks, targetFolder);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String deleteSchedules(String[] tasks, String targetFolder) {
		try {
			return remote.deleteSchedules(tasks, targetFolder);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String enableSchedules(String[] tasks, String targetFolder) {
		try {
			return remote.enableSchedules(tasks, targetFolder);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String disableSchedules(String[] tasks, String targetFolder) {
		try {
			return remote.disableSchedules(tasks, targetFolder);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getFilenames(String folderName, int type) {
		try {
			return remote.getFilenames(folderName, type);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean canAutoRefresh(String name) {
		try {
			// A failed call answers false, which means no auto-refresh.
			return remote.canAutoRefresh(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public void setRefreshed(String name, boolean refreshed) {
		try {
			// Fire-and-forget: a failure is only logged.
			remote.setRefreshed(name, refreshed);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public boolean isHtmlPipeLine(String name) {
		try {
			return remote.isHtmlPipeLine(name);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	/** The remote cluster service gives only the local member; the other members are not remote. */
	public ClusterService getClusterService() {
		final jet.server.api.rmi.cluster.RemoteClusterService service;
		try {
			// Fetched once; the anonymous ClusterService below keeps using it.
			service = remote.getClusterService();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
		return new ClusterService() {
			public jet.server.api.cluster.Member getLocalMember() {
				try {
					// Only the local member is forwarded to the remote cluster service.
					return service.getLocalMember();
				} catch (RemoteException e) {
					ServiceLogger.logError(e);
					return null;
				}
			}

			public String getClusterName() {
				throw new UnsupportedOperationException("getClusterName");
			}

			public jet.server.api.cluster.Member getAdminMember() {
				throw new UnsupportedOperationException("getAdminMember");
			}

			public jet.server.api.cluster.Member[] getAllMembers() {
				throw new UnsupportedOperationException("getAllMembers");
			}
		};
	}

	public boolean isClusterEnable() {
		try {
			// false here may also mean the server could not be reached.
			return remote.isClusterEnable();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public ParameterRecorder getParameterRecorder() {
		try {
			// A new JRParameterRecorder is built on each call; the profile manager below works the
			// same way.
			return new JRParameterRecorder(remote.getParameterRecorder());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public UserPreferenceManager getUserPreferenceManager() {
		throw new UnsupportedOperationException("getUserPreferenceManager");
	}

	public ProfileManager getProfileManager() {
		try {
			return new JRProfileManager(remote.getProfileManager());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public UserPreferenceManager getUserDHTMLPreferenceManager() {
		throw new UnsupportedOperationException("getUserDHTMLPreferenceManager");
	}

	public long runTestReport(Properties prop) throws RptServerException {
		try {
			// A failed call throws instead of returning a number.
			return remote.runTestReport(prop);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public AdminService getAdminService() {
		throw new UnsupportedOperationException("getAdminService");
	}

	public Vector getActiveTasks() {
		try {
			// The active-task Vectors are returned as received; null means the call failed.
			return remote.getActiveTasks();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Vector getActiveTasksByUser(String user) {
		try {
			return remote.getActiveTasksByUser(user);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public MonitorService getMonitorService() {
		try {
			// The MonitorService is returned as received, without an adapter.
			return remote.getMonitorService();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getHomePath() {
		try {
			// The home and class-directory paths below are those of the server's machine, not of
			// this JVM.
			return remote.getHomePath();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String getDynamicClassDir() {
		try {
			return remote.getDynamicClassDir();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String[] getScriptsList() {
		try {
			// The script methods below return null, or false for the boolean ones, when the call
			// fails.
			return remote.getScriptsList();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String loadScriptFromFile(String fileName) {
		try {
			return remote.loadScriptFromFile(fileName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean saveScriptToFile(String fileName, String content) {
		try {
			return remote.saveScriptToFile(fileName, content);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isScriptFileExist(String fileName) {
		try {
			return remote.isScriptFileExist(fileName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public void delScriptFile(String fileName) {
		try {
			// Failure is only logged, so the caller cannot tell whether the file was deleted.
			remote.delScriptFile(fileName);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public OndemandReportManager getOndemandReportManager() {
		try {
			// A new JROndemandReportManager is built on each call.
			return new JROndemandReportManager(remote.getOndemandReportManager());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public RstResultInfo getRstResultInfo(String rstFile) {
		throw new UnsupportedOperationException("getRstResultInfo");
	}

	public ReportInfo getReportInfo(String rptName, String strTocName, int nIndex, String owner, int type) {
		try {
			// This overload and the next forward their arguments in the same order to the remote
			// method of the same name.
			return new JRReportInfo(remote.getReportInfo(rptName, strTocName, nIndex, owner, type));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public ReportInfo getReportInfo(String rstName, String rstPath, int nIndex, String owner, int type, Hashtable resultLabel) {
		try {
			return new JRReportInfo(remote.getReportInfo(rstName, rstPath, nIndex, owner, type, resultLabel));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public CatalogInfo getCatalogInfo(String strRst, String strTOCName, int nViewMode) {
		try {
			// A new JRCatalogInfo is built around the remote answer.
			return new JRCatalogInfo(remote.getCatalogInfo(strRst, strTOCName, nViewMode));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public WebPageOptions getWebPageOptions() {
		try {
			// The WebPageOptions are returned as received, without an adapter.
			return remote.getWebPageOptions();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public WebUIConfig getWebUIConfig() {
		try {
			// Unlike getWebPageOptions, the UI config is wrapped in a JRWebUIConfig.
			return new JRWebUIConfig(remote.getWebUIConfig());
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean isFreeVirtualAppliance() {
		try {
			// A failed call answers false.
			return remote.isFreeVirtualAppliance();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public String getLicenceExpiredDate() {
		try {
			return remote.getLicenceExpiredDate();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String exportScripts(String fileName, String[] scripts) {
		try {
			return remote.exportScripts(fileName, scripts);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public Properties[] parseScripts(String scripts) throws RptServerException {
		try {
			// A failed parse call throws instead of returning null, unlike exportScripts.
			return remote.parseScripts(scripts);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public TriggerManager getTriggerManager() {
		throw new UnsupportedOperationException("getTriggerManager");
	}

	public Object[] submitScheduledTasks(String string, Properties[] propertieList) throws RptServerException {
		try {
			// The array is returned as received from the server.
			return remote.submitScheduledTasks(string, propertieList);
		} catch (RemoteException e) {
			throw new RptServerException(e);
		}
	}

	public String[] getPaperList() {
		try {
			return remote.getPaperList();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public void init(Properties config) {
		try {
			// init, start and restart only log failures, so the caller cannot tell whether the
			// remote server was configured or started; isStarted is the way to check.
			remote.init(config);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void start() {
		try {
			remote.start();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void restart(Properties config) {
		try {
			remote.restart(config);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public void dumpEnginesInfo() {
		try {
			// Failure is only logged.
			remote.dumpEnginesInfo();
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	public List getEngineErrors(String resultFile) {
		try {
			// The List is returned as received; null means the call failed.
			return remote.getEngineErrors(resultFile);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

}
