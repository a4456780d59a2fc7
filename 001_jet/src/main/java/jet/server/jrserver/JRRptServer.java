package jet.server.jrserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.ReportEnv;
import jet.bean.JREngine;
import jet.server.ServerEnv;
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
import jet.server.api.TempResultOwnerManager;
import jet.server.api.TooManyReportsException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSessionManager;
import jet.server.api.VersionAmountLimitTable;
import jet.server.api.WebPageOptions;
import jet.server.api.admin.AdminService;
import jet.server.api.cluster.ClusterService;
import jet.server.api.db.Database;
import jet.server.api.monitor.MonitorService;
import jet.server.api.trigger.TriggerManager;
import jet.server.api.ui.WebUIConfig;
import jet.server.db.CompletedTableImpl;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.VersionControllerImpl;
import jet.server.db.core.WorkspaceManager;
import jet.server.jrc.ClusterConst;
import jet.server.jrc.JRDataService;
import jet.server.jrc.JRMemberMonitor;
import jet.server.jrc.JRRemoteMonitorService;
import jet.server.jrc.JRSchedulingService;
import jet.server.jrc.ScriptFileSubmit;
import jet.server.jrc.JRRemoteMailListBase;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.engine.JREngineManager;
import jet.server.jrc.param.ParameterFileManager;
import jet.server.jrrmisvr.JRReportServerRMIWrapper;
import jet.server.jrserver.monitor.JRCurrentMonitorStatistics;
import jet.server.jrserver.monitor.JRFinishedReportTable;
import jet.server.jrserver.monitor.JRMonitorService;
import jet.server.jrserver.monitor.JRRunningReportTable;
import jet.server.jrserver.admin.JRAdminService;
import jet.server.jrserver.rmi.JRRemoteRptServer;
import jet.server.log.ServiceLogger;
import jet.server.monitor.jmx.JMXAgent;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.TimeLaunchableObj;
import jet.server.schedule.jrtasks.RunRptTaskRoot;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.HelpAPI;
import jet.webreport.FileAccessService;

/**
 * The report server of this JVM. Reports are read from the resource root of the report home and
 * run by the engine into result files in the temp folder; parameter values come as
 * "jrs.param$NAME" properties. Results export to html and text.
 */
public class JRRptServer implements RptServer {
	public static final String PARAM_PREFIX = "jrs.param$";
	/** the name RemoteReportServerToolkit looks the RMI wrapper up under */
	public static final String RMI_WRAPPER_NAME = "JReportServerRMIWrapper";
	/** the name RemoteReportServerToolkit looks the remote report server up under */
	public static final String REMOTE_NAME = "RemoteRptServer";

	protected Properties config = null;
	private boolean started = false;
	private UserSessionManager userSessionManager = null;
	private TempResultOwnerManager tempResultOwnerManager = null;
	private final WebPageOptions webPageOptions = new JRWebPageOptions();
	/** result file -> its OndemandTask while it runs or waits, or the RptServerException the run ended with */
	private final Hashtable runs = new Hashtable();
	private final JRRunningReportTable runningReportTable = new JRRunningReportTable();
	private JRFinishedReportTable finishedReportTable = null;
	private MonitorService monitorService = null;
	private AdminService adminService = null;
	private JRTaskManager taskManager = null;
	private JREngineManager engineManager = null;

	public synchronized void init(Properties config) {
		this.config = config;
		if (userSessionManager == null)
			userSessionManager = new JRUserSessionManager(new JRAuthenticator());
		if (ServerEnv.realm == null)
			ServerEnv.realm = ServerEnv.getActiveRealm();
		if (ServerEnv.resourceManager == null)
			ServerEnv.resourceManager = new JRResourceManager(ServerEnv.realm);
		if (taskManager == null) {
			initScheduling();
			if (ServerEnv.backupService != null)
				ServerEnv.backupService.setRptServer(this);
		}
	}

	/**
	 * The task manager every report runs through, and the scheduler over the system database
	 * (schedules and task statistics kept in the properties folder, result versions in the history folder).
	 */
	private void initScheduling() {
		try {
			new File(ServerEnv.propertiesPath).mkdirs();
			taskManager = new JRTaskManager(ServerEnv.propertiesPath, ServerEnv.getQueueSize(), ServerEnv.getMaxReports());
			taskManager.setFinishedReportTable(getFinishedReportTable());
			taskManager.setRptServer(this);
			engineManager = new JREngineManager(taskManager, (JRResourceManager) getResourceManager(), ServerEnv.getLocalRMIHost(), String.valueOf(ServerEnv.getActiveRMIPort()));
			Database db = WorkspaceManager.getInstance().getActiveWorkspace().databases("systables");
			JRSchedulingService sched = new JRSchedulingService(ServerEnv.propertiesPath);
			sched.setTaskManager(taskManager);
			completedTable = CompletedTableImpl.newInstance(db, UpdateDetailsTable.newInstance(db));
			sched.setCompletedTable(completedTable);
			String versionDir = getResourceManager().getHistDir();
			VersionControllerImpl vc = new VersionControllerImpl(sched, false);
			vc.setVersionDir(versionDir);
			sched.setVersionController(vc, versionDir);
			setSchedulingService(sched);
			setDataService(new JRDataService(db));
			ParameterFileManager.getInstance(this);
			sched.loadSchedules();
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	public JRTaskManager getTaskManager() {
		return taskManager;
	}

	/** The reports running or waiting to run. */
	public int getConCurrentReports() {
		return taskManager.getActiveReportsInQueue() + taskManager.getWaitingReports();
	}

	public synchronized void start() {
		started = true;
		if (taskManager != null)
			taskManager.startTempFileCleaning(this, getOndemandReportManager());
		if (ServerEnv.hasClusterLicense() || ServerEnv.isRMIServerEnable()) {
			try {
				RemoteObjectFactory.register(REMOTE_NAME, new JRRemoteRptServer(this));
				RemoteObjectFactory.register(RMI_WRAPPER_NAME, new JRReportServerRMIWrapper(this));
				RemoteObjectFactory.register(ClusterConst.engineManagerName, engineManager);
				RemoteObjectFactory.register(ClusterConst.memberMonitorName, new JRMemberMonitor(this));
				if (ServerEnv.mailList == null)
					ServerEnv.mailList = new JRRemoteMailListBase();
				RemoteObjectFactory.register(ClusterConst.userMailListBase, ServerEnv.mailList);
			} catch (java.rmi.RemoteException e) {
				ServiceLogger.logError(e);
			}
		}
		try {
			if (ServerEnv.isRMIMonitorEnable())
				RemoteObjectFactory.register(ServerEnv.getRemoteMonitorServiceName(), new JRRemoteMonitorService(this));
		} catch (java.rmi.RemoteException e) {
			ServiceLogger.logError(e);
		}
		JMXAgent.start(this);
	}

	public synchronized void restart(Properties config) {
		shutdown();
		init(config);
		start();
	}

	public synchronized void shutdown() {
		started = false;
		RemoteObjectFactory.unregister(REMOTE_NAME);
		RemoteObjectFactory.unregister(RMI_WRAPPER_NAME);
		RemoteObjectFactory.unregister(ClusterConst.engineManagerName);
		RemoteObjectFactory.unregister(ClusterConst.memberMonitorName);
		RemoteObjectFactory.unregister(ClusterConst.userMailListBase);
		RemoteObjectFactory.unregister(ServerEnv.getRemoteMonitorServiceName());
		JMXAgent.stop();
		if (taskManager != null)
			taskManager.stopTempFileCleaning();
	}

	/** 1 while started, else 0 (the RMI wrapper's getServerStatus). */
	public int getServerStatus() {
		return started ? 1 : 0;
	}

	public boolean isStarted() {
		return started;
	}

	public jet.server.api.ServerEnv getServerEnv() {
		return new jet.server.api.ServerEnv(getHomePath(), webPageOptions);
	}

	public String getHomePath() {
		return ServerEnv.homePath;
	}

	public String getDynamicClassDir() {
		return ServerEnv.getDynamicClassDir();
	}

	public ResourceManager getResourceManager() {
		return ServerEnv.resourceManager;
	}

	public UserSessionManager getUserSessionManager() {
		return userSessionManager;
	}

	public void setUserSessionManager(UserSessionManager manager) {
		userSessionManager = manager;
	}

	public TempResultOwnerManager getTempResultOwnerManager() {
		return tempResultOwnerManager;
	}

	public void setTempResultOwnerManager(TempResultOwnerManager manager) {
		tempResultOwnerManager = manager;
	}

	public ClusterService getClusterService() {
		return ServerEnv.clusterServ;
	}

	public boolean isClusterEnable() {
		return ServerEnv.clusterServ != null;
	}

	public WebPageOptions getWebPageOptions() {
		return webPageOptions;
	}

	// ---- running reports

	/**
	 * A new result file in the temp folder, named as ViewRptTask names its results (a random
	 * prefix, no '_'): publishResultToVersion takes every file that starts with the name up to its
	 * first '_', so it takes this run's files only.
	 */
	private String newResultFile() throws RptServerException {
		String dir = ServerEnv.tempPath;
		if (dir == null)
			dir = getResourceManager() != null ? getResourceManager().getTempDir() : new File(ServerEnv.homePath, "temp").getPath();
		new File(dir).mkdirs();
		try {
			return File.createTempFile(jet.server.schedule.SchdTools.getTempFilePrefix(), ".rst", new File(dir)).getPath();
		} catch (IOException e) {
			throw new RptServerException(e);
		}
	}

	/**
	 * Runs the report on engine with the parameter values of props into resultFile; the result's page count.
	 */
	private int run(JREngine engine, String rptName, String owner, Properties props, String resultFile) throws RptServerException {
		int pages;
		runningReportTable.addRunningReport(resultFile, rptName);
		try {
			engine.setReportHome(ServerEnv.resourceRootPath);
			if (props != null)
				engine.setCatName(props.getProperty("jrs.catalog"));
			engine.setReportName(new JRServerEnv().getRealPath(owner, rptName));
			engine.setEncoding(ServerEnv.getEngineDefaultEncoding());
			StringBuffer values = new StringBuffer();
			if (props != null) {
				for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
					String key = (String) e.nextElement();
					if (key.startsWith(PARAM_PREFIX))
						values.append(values.length() > 0 ? "," : "").append(key.substring(PARAM_PREFIX.length())).append('=').append(props.getProperty(key));
				}
			}
			if (values.length() > 0)
				engine.setParamValues(values.toString());
			if (!engine.loadReport() || !engine.exportToHtml(resultFile))
				throw new RptServerException(engine.getReason(), null);
			pages = engine.getTotalPageNumber();
		} catch (jet.server.api.exception.NoPrivilegeException | jet.server.api.exception.UnknownResource e) {
			throw new RptServerException(e);
		} finally {
			engine.exit();
			runningReportTable.removeRunningReport(resultFile);
		}
		if (tempResultOwnerManager != null && owner != null)
			tempResultOwnerManager.registerOwner(resultFile, owner);
		return pages;
	}

	/** An on-demand run of a report as a task of the task manager; its task id is its result file. */
	private class OndemandTask extends RunRptTaskRoot {
		RptServerException failure;
		final JREngine engine = new JREngine(ReportEnv.getuid(), ReportEnv.gp(), null, false);

		OndemandTask(String rptName, String owner, Properties props, String resultFile) {
			super(props == null ? new Properties() : (Properties) props.clone());
			task.put("jrs.report", rptName);
			if (owner != null)
				task.put("jrs.uid", owner);
			task.put("jrs.task_id", resultFile);
		}

		/** A stopped or failed run ends with no result. */
		public void run() {
			try {
				int count = JRRptServer.this.run(engine, getReport(), task.getProperty("jrs.uid"), task, getTaskId());
				if (isStopped())
					throw new RptServerException("report stopped", null);
				pages = count;
			} catch (RptServerException e) {
				failure = isStopped() ? new RptServerException("report stopped", null) : e;
				errorMsg = String.valueOf(failure.getMessage());
				new File(getTaskId()).delete();
			}
		}

		/** Stops the run: marks the task stopped and ends the engine's run of the report. */
		public void stopExec(boolean stop) {
			super.stopExec(stop);
			engine.stopReport();
		}
	}

	/** Waits up to timeout milliseconds (0: no limit) for the run of the result to end; false when it did not. */
	private boolean waitRun(String name, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		synchronized (runs) {
			while (runs.get(name) instanceof OndemandTask) {
				long left = end - System.currentTimeMillis();
				if (timeout > 0 && left <= 0)
					return false;
				runs.wait(timeout > 0 ? left : 0);
			}
		}
		return true;
	}

	public String runReport(String rptName, String techstyle, String owner, Properties props) throws RptServerException, TooManyReportsException {
		return runReportWithTimeouts(rptName, techstyle, owner, props, 0);
	}

	public String runReportNotWaitResult(String rptName, String techstyle, String owner, Properties props) throws RptServerException, TooManyReportsException {
		final String resultFile = newResultFile();
		final OndemandTask task = new OndemandTask(rptName, owner, props, resultFile);
		runs.put(resultFile, task);
		if (owner != null)
			((jet.server.jrc.LocalOndemandReportManager) getOndemandReportManager()).registerOndemandReport(resultFile, rptName, owner, props);
		taskManager.submitOndemand(task, 0, new Runnable() {
			public void run() {
				getOndemandReportManager().notifyOndemandCompleted(resultFile);
				synchronized (runs) {
					if (task.hasError())
						runs.put(resultFile, task.failure != null ? task.failure : new RptServerException(task.getErrorMsg(), null));
					else
						runs.remove(resultFile);
					runs.notifyAll();
				}
			}
		});
		return resultFile;
	}

	/**
	 * The result, when the run ends within timeouts milliseconds.
	 */
	public String runReportWithTimeouts(String rptName, String techstyle, String owner, Properties paramHash, long timeouts) throws RptServerException, TooManyReportsException {
		String resultFile = runReportNotWaitResult(rptName, techstyle, owner, paramHash);
		try {
			waitRun(resultFile, timeouts);
		} catch (InterruptedException e) {
			throw new RptServerException(e);
		}
		if (!isTempResultReady(resultFile))
			throw new RptServerException("timeout after " + timeouts + " ms: " + resultFile, null);
		return resultFile;
	}

	public boolean isTempResultReady(String name) throws RptServerException {
		Object run = runs.get(name);
		if (run instanceof RptServerException) {
			runs.remove(name);
			throw (RptServerException) run;
		}
		return run == null && new File(name).exists();
	}

	/**
	 * The result once its run has ended, or null when the run failed.
	 */
	public String waitTempResultReady(String name) throws InterruptedException {
		waitRun(name, 0);
		if (runs.get(name) instanceof RptServerException) {
			runs.remove(name);
			return null;
		}
		return new File(name).exists() ? name : null;
	}

	// ---- exporting results

	/**
	 * Writes the result in one format ("html" or "text") next to it and gives the file written.
	 */
	public String exportResultToOneFormat(String resultFile, String format, Properties props) throws RptServerException {
		String page;
		try {
			page = new String(Files.readAllBytes(new File(resultFile).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RptServerException(e);
		}
		String f = format == null ? "" : format.trim().toLowerCase();
		String ext, text;
		if (f.equals("html") || f.equals("htm")) {
			ext = ".html";
			text = page;
		} else if (f.equals("text") || f.equals("txt")) {
			ext = ".txt";
			text = page.replaceAll("<tr>", "").replaceAll("</tr>\\s*", "\n").replaceAll("</t[dh]><t[dh]>", "\t").replaceAll("<[^>]*>", "")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		} else {
			throw new RptServerException("unsupported export format: " + format, null);
		}
		String base = resultFile.endsWith(".rst") ? resultFile.substring(0, resultFile.length() - 4) : resultFile;
		File out = new File(base + ext);
		try {
			Files.write(out.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RptServerException(e);
		}
		return out.getPath();
	}

	/**
	 * Exports the result to each of the formats listed (comma separated) in format.
	 */
	public ExportedFileList exportResult(String resultFile, String format, Properties props) throws RptServerException {
		ExportedFileList list = new ExportedFileList();
		for (StringTokenizer st = new StringTokenizer(format == null ? "" : format, ","); st.hasMoreTokens();)
			list.addFile(exportResultToOneFormat(resultFile, st.nextToken(), props));
		return list;
	}

	// ---- parts other services provide; not joined to this server yet

	private static UnsupportedOperationException notJoined(String what) {
		return new UnsupportedOperationException(what + " is not joined to this server yet");
	}

	/** What the report (a path of the repository) asks for, read as the owner sees it. */
	public ReportInfo getReportInfo(String rptName, String techstyle, String owner) {
		return new JRReportInfo(owner, null, rptName, new JRServerEnv());
	}

	/** The same for the report of the catalog strTocName. */
	public ReportInfo getReportInfo(String rptName, String strTocName, int nIndex, String owner, int type) {
		return new JRReportInfo(owner, strTocName, rptName, new JRServerEnv());
	}

	/** The same for the given versions; connectProps (jrs.engine_id) picks the cached engine. */
	public ReportInfo getReportInfo(String user, String catalog, int catVersion, String rptName, int rptVersion, Properties connectProps) throws RptServerException {
		return new JRReportInfo(user, catalog, catVersion, rptName, rptVersion, connectProps, new JRServerEnv());
	}

	/** The same for the report the result rstName (in the folder rstPath, when given) was run from. */
	public ReportInfo getReportInfo(String rstName, String rstPath, int nIndex, String owner, int type, Hashtable resultLabel) {
		File f = new File(rstName);
		return getReportInfo(reportOf(rstPath == null || f.isAbsolute() ? f : new File(rstPath, rstName)), null, owner);
	}

	/** The sheets of the result, as the engine reads them from it. */
	public RstResultInfo getRstResultInfo(String rstFile) {
		return () -> {
			try {
				Vector v = new Vector();
				jet.bean.ReportInfo[] sheets = jet.datastream.ResultReader.getReportInfos(new File(rstFile));
				for (int i = 0; i < sheets.length; i++)
					v.addElement(new JRReportSheetInfo(sheets[i]));
				return v;
			} catch (IOException e) {
				throw new RptServerException(e);
			}
		};
	}

	/**
	 * The report (a path of the repository: its file under the resource root) the result was run
	 * from; null when the result cannot be read.
	 */
	private static String reportOf(File result) {
		try {
			String name = jet.datastream.ResultReader.getReportName(result);
			String root = ServerEnv.resourceRootPath;
			return name != null && name.startsWith(root) ? "/" + name.substring(root.length()).replace(File.separatorChar, '/') : name;
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/** The catalog strTOCName (a path of the repository, as report names are). */
	public CatalogInfo getCatalogInfo(String strRst, String strTOCName, int nViewMode) {
		return new JRCatalogInfo(new File(jet.server.util.ResourceConvertor.getInstance().getCatRealPath(ServerEnv.resourceRootPath, strTOCName)),
				(jet.server.jrc.JRConnectionInfoProviderService) getAdminService().getConnectionInfoProviderService());
	}

	/** Whether the web admin pages may do an action (SecurityWebUIController codes) in the active realm. */
	public SecurityWebAdaptor getSecurityWebAdaptor() {
		return action -> jet.server.jrc.security.UserDataToolkit.getSecurityService(ServerEnv.realm).isEditing(action);
	}

	public Object getSimpleDHtmlService() {
		throw notJoined("DHTML service");
	}

	public DHTMLClientService getDHTMLClientService() {
		return jet.web.dhtml.DHTMLServiceFactory.getDHTMLClientService();
	}

	public FileAccessService getFileAccessService() {
		return jet.webreport.service.FileAccessServiceImpl.getInstance();
	}

	public HelpAPI getHelpService() {
		return new jet.web.dhtml.HelpAPIImpl();
	}

	/** The large reports are the on-demand reports of the server. */
	public LargeReportManager getLargeReportManager() {
		return (LargeReportManager) getOndemandReportManager();
	}

	/** The result versions the scheduler published, by the repository path of their report. */
	public ResultVersionTable getResultVersionTable() {
		return new JRResultVersionTable((VersionControllerImpl) schedulingService.getVersionController(), (JRResourceManager) getResourceManager());
	}

	private CompletedTableImpl completedTable = null;

	/** The completed-task records the scheduler writes. */
	public CompletedTaskTable getCompletedTaskTable() {
		return new JRCompletedTaskTable(completedTable);
	}

	/** The version amount limits the version controller keeps the reports' versions to. */
	public VersionAmountLimitTable getVersionAmountLimitTable() {
		return (VersionAmountLimitTable) ((VersionControllerImpl) schedulingService.getVersionController()).getVersionAmountContainer();
	}

	private ParameterRecorder parameterRecorder = null;
	private UserPreferenceManager userPreferenceManager = null;
	private UserPreferenceManager userDHTMLPreferenceManager = null;
	private ProfileManager profileManager = null;

	/** Folder of the per-user data of the realm: <realm dir>/users/<user>/. */
	private String usersDir() {
		return getResourceManager().getRealmDir() + "users" + File.separator;
	}

	/** Each user's parameter history, in <users dir>/<user>/history-parameter.xml. */
	public synchronized ParameterRecorder getParameterRecorder() {
		if (parameterRecorder == null) {
			try {
				parameterRecorder = new JRParameterRecorder(new jet.server.jrc.JRRemoteParameterRecorder(usersDir()));
			} catch (java.rmi.RemoteException e) {
				ServiceLogger.logError(e);
			}
		}
		return parameterRecorder;
	}

	public synchronized UserPreferenceManager getUserPreferenceManager() {
		if (userPreferenceManager == null)
			userPreferenceManager = new JRUserPreferenceManager(usersDir(), "preference.properties");
		return userPreferenceManager;
	}

	/** Profiles, one file each, in <realm dir>/profiles/. */
	public synchronized ProfileManager getProfileManager() {
		if (profileManager == null)
			profileManager = new JRProfileManager(getResourceManager().getRealmDir() + "profiles");
		return profileManager;
	}

	public synchronized UserPreferenceManager getUserDHTMLPreferenceManager() {
		if (userDHTMLPreferenceManager == null)
			userDHTMLPreferenceManager = new JRUserPreferenceManager(usersDir(), "dhtmlpreference.properties");
		return userDHTMLPreferenceManager;
	}

	/** The admin services; RMI clients reach them only when server.rmiadminservice.enable is set. */
	public synchronized AdminService getAdminService() {
		if (adminService == null)
			adminService = new JRAdminService();
		return adminService;
	}

	private OndemandReportManager ondemandReportManager = null;

	/** The on-demand reports of this server (JRRemoteOndemandManager), over the task manager. */
	public synchronized OndemandReportManager getOndemandReportManager() {
		if (ondemandReportManager == null)
			try {
				ondemandReportManager = new jet.server.jrc.LocalOndemandReportManager(taskManager);
			} catch (java.rmi.RemoteException e) {
				throw new IllegalStateException(e);
			}
		return ondemandReportManager;
	}

	private TriggerManager triggerManager = null;

	/** The triggers of the scheduler, kept in triggers.dat of the properties folder. */
	public synchronized TriggerManager getTriggerManager() {
		if (triggerManager == null)
			triggerManager = new jet.server.schedule.TriggerManagerImpl(schedulingService.getScheduler(), new File(ServerEnv.propertiesPath, "triggers.dat"));
		return triggerManager;
	}

	private WebUIConfig webUIConfig = null;

	/** The welcome-page flag kept in bin/virtualAppliance.properties. */
	public synchronized WebUIConfig getWebUIConfig() {
		if (webUIConfig == null)
			webUIConfig = new jet.server.jrserver.ui.JRWebUIConfig();
		return webUIConfig;
	}

	public synchronized MonitorService getMonitorService() {
		if (monitorService == null)
			monitorService = new JRMonitorService(this);
		return monitorService;
	}

	public JRRunningReportTable getRunningReportTable() {
		return runningReportTable;
	}

	public UserSessionManager getCurrentUserSessionTable() {
		return userSessionManager;
	}

	public synchronized JRFinishedReportTable getFinishedReportTable() {
		if (finishedReportTable == null)
			finishedReportTable = new JRFinishedReportTable();
		return finishedReportTable;
	}

	public JRCurrentMonitorStatistics getCurrentMonitorStatistics() {
		return new JRCurrentMonitorStatistics(getFinishedReportTable().getFinishedReports());
	}

	/** Schedules the task of props (its report inputReportName when it names none); its task id. */
	public String submitScheduledTask(String inputReportName, Properties props) throws RptServerException {
		if (props.getProperty("jrs.report") == null && inputReportName != null)
			props.put("jrs.report", inputReportName);
		return schedulingService.submitScheduledTask(props);
	}

	public Object[] submitScheduledTasks(String string, Properties[] propertieList) throws RptServerException {
		Object[] ids = new Object[propertieList.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = submitScheduledTask(string, propertieList[i]);
		return ids;
	}

	public String runTask(String inputReportName, Properties props) throws RptServerException {
		Properties p = (Properties) props.clone();
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			if (String.valueOf(k).startsWith("jrs.exe_"))
				p.remove(k);
		}
		p.remove("jrs.launch_type");
		p.remove("jrs.trigger_name");
		return submitScheduledTask(inputReportName, p);
	}

	public long runTestReport(Properties prop) throws RptServerException {
		long start = System.currentTimeMillis();
		try {
			new File(runReport(prop.getProperty("jrs.report"), null, prop.getProperty("jrs.uid"), prop)).delete();
		} catch (TooManyReportsException e) {
			throw new RptServerException(e);
		}
		return System.currentTimeMillis() - start;
	}

	/** The task Properties of the scheduled tasks, with their schedule state (SchdTools.toProperties). */
	public Vector getScheduledTasks() {
		return getScheduledTasksByUser(null);
	}

	public Vector getScheduledTasksByUser(String owner) {
		Vector v = schedulingService.getScheduledTasksByUser(owner);
		for (int i = 0; i < v.size(); i++)
			v.setElementAt(jet.server.schedule.SchdTools.toProperties((TimeLaunchableObj) v.elementAt(i)), i);
		return v;
	}

	public Properties getScheduledTask(String name) {
		TimeLaunchableObj obj = schedulingService.getScheduledTask(name);
		return obj == null ? null : jet.server.schedule.SchdTools.toProperties(obj);
	}

	public boolean removeScheduledTask(String name) {
		return schedulingService.removeScheduledTask(name);
	}

	public boolean enableScheduledTask(String name) {
		return schedulingService.enableScheduledTask(name, true);
	}

	public boolean disableScheduledTask(String name) {
		return schedulingService.enableScheduledTask(name, false);
	}

	public boolean stopActiveTask(String name) {
		return schedulingService.stopActiveTask(name);
	}

	public boolean stopActiveTaskByUser(String name, String owner) {
		TimeLaunchableObj obj = schedulingService.getScheduledTask(name);
		return obj != null && owner != null && owner.equals(obj.getUid()) && stopActiveTask(name);
	}

	/** The scheduled tasks being run now, as JRActiveTaskRecord. */
	public Vector getActiveTasks() {
		return schedulingService.getActiveScheduledTasks();
	}

	public Vector getActiveTasksByUser(String user) {
		Vector v = getActiveTasks(), ret = new Vector();
		for (int i = 0; i < v.size(); i++)
			if (user != null && user.equals(((JRActiveTaskRecord) v.elementAt(i)).getUid()))
				ret.addElement(v.elementAt(i));
		return ret;
	}

	public boolean isRunningQueue() {
		return taskManager.getActiveReportsInQueue() > 0;
	}

	public boolean isTaskQueueFull(int queueID) {
		return queueID > 0 && taskManager.getWaitingReports() >= queueID;
	}

	public String saveScheduledToFile(String[] tasks, String fileName, boolean isAll) {
		try {
			return schedulingService.saveToFile(tasks, fileName, isAll);
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public String loadScheduledFromFile(String filePath) {
		try {
			return schedulingService.loadFromFile(filePath);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/** The tasks' script goes into a new file, whose name (none is given to choose from) is answered. */
	public String saveScheduledToScriptFile(String[] tasks) {
		String name = "tasks" + System.currentTimeMillis() + ".txt";
		return saveScriptToFile(name, schedulingService.getScript(tasks)) ? name : null;
	}

	public String copySchedules(String[] tasks, String targetFolder) {
		return schedulingService.copySchedules(tasks, targetFolder);
	}

	public String deleteSchedules(String[] tasks, String targetFolder) {
		return schedulingService.changeSchedules(tasks, null);
	}

	public String enableSchedules(String[] tasks, String targetFolder) {
		return schedulingService.changeSchedules(tasks, Boolean.TRUE);
	}

	public String disableSchedules(String[] tasks, String targetFolder) {
		return schedulingService.changeSchedules(tasks, Boolean.FALSE);
	}

	/**
	 * The names of the resources of the type (1 catalog, 2 report, 3 result document) in the
	 * repository folder, comma separated.
	 */
	public String getFilenames(String folderName, int type) {
		StringBuffer sb = new StringBuffer();
		try {
			Vector v = jet.server.jrc.security.UserDataToolkit.getResourceManager(((JRResourceManager) getResourceManager()).getRealm())
					.getNodeByPath(folderName).getChildren();
			for (int i = 0; i < v.size(); i++)
				if (v.get(i) instanceof jet.server.jrc.resource.ResourceImpl && ((jet.server.jrc.resource.ResourceImpl) v.get(i)).getResourceType() == type)
					sb.append(sb.length() > 0 ? "," : "").append(((jet.server.jrc.resource.ResourceImpl) v.get(i)).getName());
		} catch (jet.server.api.exception.UnknownResource e) {
			ServiceLogger.logError(e);
		}
		return sb.toString();
	}

	public String[] getScriptsList() {
		return schedulingService.getScriptDir().list();
	}

	public String loadScriptFromFile(String fileName) {
		try {
			return new String(Files.readAllBytes(new File(schedulingService.getScriptDir(), fileName).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public boolean saveScriptToFile(String fileName, String content) {
		try {
			Files.write(new File(schedulingService.getScriptDir(), fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			ServiceLogger.logError(e);
			return false;
		}
	}

	public boolean isScriptFileExist(String fileName) {
		return new File(schedulingService.getScriptDir(), fileName).isFile();
	}

	public void delScriptFile(String fileName) {
		new File(schedulingService.getScriptDir(), fileName).delete();
	}

	public String exportScripts(String fileName, String[] scripts) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < scripts.length; i++) {
			String text = loadScriptFromFile(scripts[i]);
			if (text != null)
				sb.append(text);
		}
		return saveScriptToFile(fileName, sb.toString()) ? new File(schedulingService.getScriptDir(), fileName).getPath() : null;
	}

	/** The tasks of the tagged script, as task Properties. */
	public Properties[] parseScripts(String scripts) throws RptServerException {
		Vector v = new ScriptFileSubmit(scripts).getResults();
		return (Properties[]) v.toArray(new Properties[v.size()]);
	}

	/**
	 * Publishes the result file name as a new version of the report of props (jrs.catalog,
	 * jrs.report; with its jrs.param$ values), then keeps the report to its version limit.
	 */
	public void publishResultToVersion(String name, Properties props) throws RptServerException {
		VersionControllerImpl vc = (VersionControllerImpl) schedulingService.getVersionController();
		Properties params = new Properties();
		for (Enumeration e = props.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (key.toString().startsWith(PARAM_PREFIX))
				params.put(key, props.get(key));
		}
		String cat = props.getProperty("jrs.catalog"), rpt = props.getProperty("jrs.report");
		File f = new File(name).getAbsoluteFile();
		try {
			vc.publishResultToVersion(cat, rpt, f.getName(), f.getParent() + File.separator, getResourceManager().getHistDir(),
					params.isEmpty() ? null : params, props.getProperty("jrs.launch_type", "0"));
			vc.adjustVersions(cat, rpt, null);
		} catch (java.rmi.RemoteException e) {
			throw new RptServerException(e);
		}
	}

	/** Whether the report task name runs and its export has output the viewer has not refreshed to. */
	public boolean canAutoRefresh(String name) {
		Object task = taskManager.getTask(name);
		return task instanceof jet.server.schedule.jrtasks.RunRptTask && ((jet.server.schedule.jrtasks.RunRptTask) task).canAutoRefresh();
	}

	public void setRefreshed(String name, boolean refreshed) {
		Object task = taskManager.getTask(name);
		if (task instanceof jet.server.schedule.jrtasks.RunRptTask)
			((jet.server.schedule.jrtasks.RunRptTask) task).setRefreshed(refreshed);
	}

	public boolean isHtmlPipeLine(String name) {
		Object task = taskManager.getTask(name);
		return task instanceof jet.server.schedule.jrtasks.ViewRptTask && ((jet.server.schedule.jrtasks.ViewRptTask) task).isHtmlPipeLine();
	}

	/** The errors the engine gave for the run of the result, kept a minute after it ended; null when none. */
	public List getEngineErrors(String resultFile) {
		return taskManager.getEngineErrors(resultFile);
	}

	/** Writes the engines' load (reports running and waiting, connections the engines hold) to the debug log. */
	public void dumpEnginesInfo() {
		ServiceLogger.logDebug("engines: " + taskManager.getActiveReportsInQueue() + " running, " + taskManager.getWaitingReports()
				+ " waiting, " + JREngine.getHeldConnections().size() + " connections held");
	}

	/** Keeps the settings of the named connection where the engines ask for them (the connection info provider). */
	public void setJDBCConnection(String url, String driver, String username, String password, String connectionName, String pool) throws RptServerException {
		String[] keys = { "url", "driver", "user", "password" }, values = { url, driver, username, password };
		Properties p = new Properties();
		for (int i = 0; i < keys.length; i++)
			if (values[i] != null)
				p.setProperty(keys[i], values[i]);
		try {
			((jet.server.jrc.JRConnectionInfoProviderService) getAdminService().getConnectionInfoProviderService()).setConnectionInfo(connectionName, p);
		} catch (IOException e) {
			throw new RptServerException(e);
		}
	}

	/** The printers of this machine the engine prints to. */
	public Vector getPrinters() {
		return jet.util.PrintTools.getPrinters();
	}

	/** Printer name -> the names of its media trays. */
	public Hashtable getMediaTray() {
		return jet.util.PrintTools.getMediaTray();
	}

	public String[] getPaperList() {
		return jet.util.PrintTools.getPaperList();
	}

	public boolean isFreeVirtualAppliance() {
		return ReportEnv.isVirtualLicence();
	}

	public String getLicenceExpiredDate() {
		return ReportEnv.expire();
	}

	/** This backup server takes over as the cluster admin server. */
	public void rebuildAdminServer() throws java.rmi.RemoteException {
		ServerEnv.setClusterAdminServer();
		ServerEnv.clusterServ.becomeAdmin(ServerEnv.backupService != null ? ServerEnv.backupService.getActiveMembers() : null);
	}

	/** The cluster admin server is at host:port now. */
	public void rebuildClusteredServer(String host, int port) {
		ServerEnv.clusterServ.rebuildClusteredServer(host, port);
	}

	private jet.server.jrc.JRSchedulingService schedulingService = null;
	private jet.server.jrc.JRDataService dataService = null;

	public jet.server.jrc.JRSchedulingService getSchedulingService() {
		return schedulingService;
	}

	public void setSchedulingService(jet.server.jrc.JRSchedulingService service) {
		schedulingService = service;
	}

	public jet.server.jrc.JRDataService getDataService() {
		return dataService;
	}

	public void setDataService(jet.server.jrc.JRDataService service) {
		dataService = service;
	}
}
