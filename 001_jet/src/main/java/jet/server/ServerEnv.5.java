package jet.server;

import guitools.toolkit.JDebug;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import jet.Env;
import jet.JSRuntimeException;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.server.api.db.DBManager;
import jet.server.api.db.Database;
import jet.server.api.db.Workspace;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.WorkspaceImpl;
import jet.server.db.core.WorkspaceManager;
import jet.server.event.publisher.PublishService;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRRemoteFileAccess;
import jet.server.jrc.PredefinedServerList;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;
import jet.server.profiling.ProfilingServiceImpl;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.util.CreateDefExProperties;
import jet.server.util.MIMETypeTable;

/**
 * Runtime environment of the report server.
 */
public class ServerEnv extends ReportEnv {

	public static String ID_SERVER = "$HttpServer$";

	/** predefined server list of the cluster admin server */
	private static PredefinedServerList getBytes = null;

	public static JRBackupService backupService = null;

	public static String adminRealm = null;
	

	/**
	 * Runs the whole startup sequence once; the guard flag is set only as the last step, so an
	 * exception escaping midway leaves it false and a later call repeats every step.
	 */
	private static void addNotify() throws Exception {
		if (getActiveRMIPort)
			return;

		String servPropName = getServPropName();
		Properties oProps = null;
		// Defaults are loaded into the fresh property set first so that forName.load() only
		// overrides the keys present in the file.
		forName = new CreateDefExProperties(true);
		loadDefProps();
		try {
			forName.load(servPropName);
			getOldProperties();
			oProps = addElement();
			app();
		} catch (IOException e) {
			JDebug.INFO("Creating server.properties file " + servPropName
					+ "...");
			System.out.println("Creating server.properties file "
					+ servPropName + "...");
		}
		binPath();

		String fontPath;
		// A JVM system property takes precedence over the server.font.path key.
		if (System.getProperties().containsKey("jreport.server.font.path")) {
			fontPath = System.getProperty("jreport.server.font.path");
		} else {
			fontPath = forName.getProperty("server.font.path");
		}
		try {
			// A blank or missing path leaves the font path untouched; a path that is not an
			// existing directory is silently ignored.
			if( fontPath != null && fontPath.trim().length() != 0 ) {
				if(!fontPath.endsWith(File.separator)) {
					fontPath += File.separator;
				}
				File fontPathFile = new File(fontPath);
				if(fontPathFile.exists() && fontPathFile.isDirectory()) {
					Env.setFontPath(fontPath);
				}
			}
		} catch(Exception e) {
			JDebug.WARNING(e);
		}

		add();

		/********************
		create loggers
		 ********************/
		ServiceLogger.init(forName, oProps);
		
		// When backupService() is true, the RMI host and fixed port are normalized and written
		// back so that later reads see valid values.
		if (backupService()) {
			getAllMembers = forName.getProperty("server.rmi.host");
			if (getAllMembers != null) {
				// An unresolvable host is only reported and logged; the configured value is kept.
				try {
					InetAddress.getByName(getAllMembers);
				} catch (UnknownHostException e) {
					System.out
							.println("The IP bundled on the server.rmi.host"
									+ " is invalid.");
					ServiceLogger.logError(e);
				}
			} else {
				getAllMembers = "localhost";
				forName.setProperty("server.rmi.host", getAllMembers);
			}
			
			String fixedPort = forName.getProperty("server.rmiserver.fixed_port");
			// A non-numeric fixed port becomes "0", and a missing one is set to 0 as well.
			if (fixedPort != null) {
				try {
					Integer.parseInt(fixedPort);
				} catch (NumberFormatException e) {
					forName.setProperty("server.rmiserver.fixed_port","0");
				}
			} else {
				forName.setProperty("server.rmiserver.fixed_port", 0);
			}
		}
		
		String authFile = forName.getProperty("server.rmi.auth_file");
		if (authFile != null && authFile.trim().length() != 0) {
			RemoteObjectFactory.setAuthFile(authFile);
		}
		

		//cluster
		if (hasClusterLicense()) {
			RemoteObjectFactory.initAuthInfo(homePath);
			// Only a cluster admin server with an active realm loads the predefined server list;
			// an IOException is logged and startup continues.
			if (getActiveRealm && isClusterAdminServer()) {
				if (getBytes != null) {
					try {
						getBytes.init();
					} catch (IOException e) {
						ServiceLogger.logError(e, 3);

					}
				}
			} else {
				QOIV();
			}
		} else if (isRMIServerEnable() || isRMIMonitorEnable()) {
			// An invalid or missing port becomes 1129 on a cluster admin server and 1130
			// otherwise; getByName caches the resulting value. Under a cluster license this branch
			// is skipped and getByName is not set here.
			String strRMIPort = forName.getProperty("server.rmi.port");
			if (strRMIPort != null) {
				try {
					Integer.parseInt(strRMIPort);
				} catch (NumberFormatException e) {
					if (isClusterAdminServer()) {
						forName.setProperty("server.rmi.port", String.valueOf(1129));
					} else {
						forName.setProperty("server.rmi.port", String.valueOf(1130));
					}
				}
			} else {
				if (isClusterAdminServer()) {
					forName.setProperty("server.rmi.port", String.valueOf(1129));
				} else {
					forName.setProperty("server.rmi.port", String.valueOf(1130));
				}
			}
			getByName = forName.getProperty("server.rmi.port");
		}
		if (isClusterAdminServer() || isClusterBackupServer()) {
			KeepAliveInitValue();
		} else {
			INFO();
		}
		// This must follow the host and port normalization above, since it is initialized with
		// getActiveRMIPort().
		if (backupService())
			RemoteObjectFactory.init(getActiveRMIPort(), homePath);

		boolean bRMIMonitor = 
				forName.getProperty("server.rmimonitor.enable", true);
		PublishService publishService= PublishService.newInstance();
		if(bRMIMonitor){
			publishService.registerToManager();
		}

		// workspace manager configuration
		String path = "/" +homePath+"bin"+ File.separator+"dbconfig.xml";
		Properties dbConfig = new Properties();
		Properties servEnv = ServerEnvBuilder.servEnv;
		dbConfig.setProperty("active.workspace", getActiveRealm());
		
		// A systables datasource is configured only on a standalone server or on a cluster admin
		// or backup server. A blank or missing jreport.datasource.systables falls back to the
		// local dbconfig.xml.
		if(!hasClusterLicense() || isClusterAdminServer() || isClusterBackupServer()) {
			String prop = servEnv
					.getProperty("jreport.datasource.systables");
			if (prop == null || prop.trim().length() == 0)
				prop = "file://" + path;
			dbConfig.setProperty("datasource.systables",prop);
		}
		boolean  bProfiling = forName.getProperty(
				"server.profiling.enable", false);
		// The profiling datasource uses the same fallback to the local dbconfig.xml.
		if(bProfiling) {
			
			String profilingProp = servEnv
					.getProperty("jreport.datasource.profiling");
			if (profilingProp == null || profilingProp.trim().length() == 0)
				profilingProp = "file://" + path;
			dbConfig.setProperty("datasource.profiling",profilingProp);
		}
		// Every later step relies on the workspace manager, so any failure here ends the JVM with
		// status -1.
		try {
			WorkspaceManager.createInstance(dbConfig);
		} catch (Throwable e) {
			e.printStackTrace();
			ServiceLogger.logError(e);
			System.exit(-1);
		} 
		// A backup server fetches the systables connection info of the admin server over RMI and
		// creates the local workspace and database entries if they are absent. Any failure in this
		// block is only logged.
		if(isClusterBackupServer()) {
			try {
				String realm = forName
						.getProperty("server.realm.active");
				String host = getClusterAdminHost();
				String port = getClusterAdminRMIPort();
				int i = CSUtil.parseInt(port);
				MemberMonitor monitor = (MemberMonitor) RemoteObjectFactory
				.getRemoteObject(host, i, "MemberMonitor");
				Properties props = monitor.getDatabaseInfo(realm, "systables");
				WorkspaceManager datasourceManager = WorkspaceManager.getInstance();
				Workspace workspace = datasourceManager.workspaces(realm);
				if(workspace == null) {
					workspace = new WorkspaceImpl(realm);
					datasourceManager.append(workspace);
				}
				Database database = workspace.databases("systables");
				if ( database == null ) {
					database = new DatabaseImpl(workspace, "systables");
					((WorkspaceImpl)workspace).append(database);
				}
				props.remove("classpath");
				String driver = props.getProperty("driver");
				String url = props.getProperty("url");
				// A file-based HSQLDB URL is rebased onto propertiesPath while keeping the file
				// name. For example, "jdbc:hsqldb:/data/db/systables" gives url
				// "/data/db/systables"; the parent "/data/db" has length 8, so dbname is
				// "systables". With propertiesPath "/srv/props/" the result is
				// "jdbc:hsqldb:/srv/props/systables". A server-mode URL ("jdbc:hsqldb:hsql:") is
				// left alone.
				if("org.hsqldb.jdbcDriver".equals(driver) 
						&& !url.startsWith("jdbc:hsqldb:hsql:")) {
					props.remove("url");
					// point the database file to the local properties path
					url = url.substring("jdbc:hsqldb:".length());
					String dbname = url.substring(new File(url).getParent().length()+1);
					StringBuffer propertiesPathSB = new StringBuffer();
					propertiesPathSB.append("jdbc:hsqldb:").append(propertiesPath).append(dbname);
					database.setProperty("url", propertiesPathSB.toString());
					database.setProperty("encrypt-sign",props.getProperty("encrypt-sign"));
					database.setProperty("driver",driver);
				}
				if("jet.server.db.adapter.AccessDriver".equals(driver)) {
					database.setProperty("classpath", null);
				}
				datasourceManager.saveConfig();
			} catch ( Throwable ex ){
				ServiceLogger.logError( ex );
			}
		}
		if(bProfiling){
			ProfilingServiceImpl profilingService = ProfilingServiceImpl.newInstance();
			if(bRMIMonitor){
				profilingService.registerToManager();
			}
		}
		// Without a cluster license, startup continues only on a cluster admin server; every other
		// server fails with error 650008.
		if (hasClusterLicense()) {
				ID_SERVER();
		} else if (!isClusterAdminServer()) {
			throw new JSRuntimeException(650008);
		}

		append();

		String sharePath = forName.getProperty(
				"resource.share.hist.dir", "");
		// A configured directory that does not exist is logged and histPath keeps its value.
		// Otherwise histPath is the canonical path plus a separator, or the raw path with a
		// separator added if canonicalization fails.
		if (sharePath != null && sharePath.length() != 0) {
			File file = new File(sharePath);
			if (!file.exists()) {
				ServiceLogger.logError(2670066, sharePath, 2);
			} else {
				try {
					histPath = file.getCanonicalPath() + File.separator;
				} catch (IOException e) {
					histPath = sharePath;
					if (!histPath.endsWith(File.separator))
						histPath += File.separator;
				}
				if (ServiceLogger.isLoggable(4, 4))
					ServiceLogger.logDebug(
							4670067,
							sharePath, 4);
			}
		}

		sharePath = forName.getProperty(
				"resource.share.temp.dir", "");
		// Same rules as the history directory, applied to tempPath.
		if (sharePath != null && sharePath.length() != 0) {
			File file = new File(sharePath);
			if (!file.exists()) {
				ServiceLogger.logError(2670068, sharePath,
						2);
			} else {
				try {
					tempPath = file.getCanonicalPath() + File.separator;
				} catch (IOException e) {
					tempPath = sharePath;
					if (!tempPath.endsWith(File.separator))
						tempPath += File.separator;
				}
				if (ServiceLogger.isLoggable(4, 4))
					ServiceLogger.logDebug(
							4670069, sharePath,
							4);
			}
		}
		
		buildResourceAndSecurity();
		init();
		// The realms directory is created on demand; the result of mkdirs() is not checked.
		File file = new File(realmsPath);
		if (!file.exists())
			file.mkdirs();
		// The remote file service is registered only with a cluster license or an enabled RMI
		// server; a registration failure is only logged.
		if (hasClusterLicense() || isRMIServerEnable()) {
			try {
				RemoteObjectFactory.register("RemoteFileService", 
						new JRRemoteFileAccess());
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		}

		UserDataToolkit.buildResourceAndSecurity( 
				isClusterAdminServer(),
				getClusterAdminHost(), 
				CSUtil.parseInt(getClusterAdminRMIPort()),
				true,
				forName);

		KeepAliveInitValue = forName.getProperty("engine.priority", 2);
		cacheReportRefClass = forName.getProperty("server.mail.send_size", "");
		if (cacheReportRefClass == null) {
			cacheReportRefClass = String.valueOf(2000);
			forName.setProperty("server.mail.send_size", cacheReportRefClass);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.mail.send_size", String
					.valueOf(cacheReportRefClass)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		checkEnv = forName
				.getProperty("server.dynamic.class.dir", "");
		if (checkEnv == null) {
			checkEnv = homePath + "dynamicclasses";
			forName.setProperty("server.dynamic.class.dir", checkEnv);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.dynamic.class.dir", String
					.valueOf(checkEnv)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		checkEnvWithoutExpired = forName.getProperty(
				"web.page.option.rootdir_of_folder_selector", "");
		if (checkEnvWithoutExpired == null) {
			forName.setProperty(
					"web.page.option.rootdir_of_folder_selector", "");
			checkEnvWithoutExpired = "";
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.page.option.rootdir_of_folder_selector", String
					.valueOf(checkEnvWithoutExpired)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		getRemoteHost = forName.getProperty("server.get_remote_host",
				false);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.get_remote_host", String
					.valueOf(getRemoteHost)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		checkIntegrality = forName.getProperty(
				"resource.default_public_catalog", "");
		if (checkIntegrality == null) {
			checkIntegrality = "/SampleReports/SampleReports.cat";
			forName.setProperty("resource.default_public_catalog",
					checkIntegrality);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"resource.default_public_catalog", String
					.valueOf(checkIntegrality)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		endsWith = forName.getProperty(
				"httpserver.check_jdk13_for_jasper", true);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"httpserver.check_jdk13_for_jasper", String
					.valueOf(endsWith)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		equals = forName.getProperty(
				"server.ondemandlist.user_max_records", 100);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.ondemandlist.user_max_records",
					String.valueOf(equals)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		equalsIgnoreCase = forName.getProperty(
				"server.ondemandlist.clearrecord_lagging_time",
				300L);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {
					"server.ondemandlist.clearrecord_lagging_time", String
							.valueOf(equalsIgnoreCase)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		err = forName.getProperty(
				"server.auto_recover_task.max_times", 0);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.auto_recover_task.max_times",
					String.valueOf(err)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		exists = forName.getProperty(
				"server.auto_recover_task.interval", 30L);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.auto_recover_task.interval", String
					.valueOf(exists)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		exit = forName.getProperty(
				"server.auto_recover_task.recreate_all_results", false);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {
					"server.auto_recover_task.recreate_all_results", String
							.valueOf(exit)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		// report wait timeout, configured in seconds
		try {
			checkExpired = forName.getProperty(
					"web.timeouts.report_wait", -1L) * 1000L;
		} catch (Throwable t) {
			checkExpired = -1L;
		}
		// A negative or unreadable timeout becomes 170000 ms and is written back as 170 seconds.
		if (checkExpired < 0L) {
			checkExpired = 170000L;
			forName.setProperty("web.timeouts.report_wait", (int) (checkExpired / 1000L));
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.timeouts.report_wait", String
					.valueOf(checkExpired / 1000L)};
			ServiceLogger.logDebug(
					4670073, mmesParams, 4);
		}
		try {
			checkGraphicsEnv = forName.getProperty(
					"httpserver.max.connections", -1);
		} catch (Throwable t) {
			checkGraphicsEnv = -1;
		}
		// Zero, negative or unreadable values become 1000 and are written back.
		if (checkGraphicsEnv <= 0) {
			checkGraphicsEnv = 1000;
			forName.setProperty("httpserver.max.connections", checkGraphicsEnv);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"httpserver.max.connections", String
					.valueOf(checkGraphicsEnv)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		try {
			decode = forName.getProperty(
					"performance.commit.thread", false);
		} catch (Throwable t) {
			decode = false;
		}
		// A missing key yields 60, but a read that throws yields 30.
		try {
			cacheCatalogRefClass = forName.getProperty(
					"performance.commit.interval", 60);
		} catch (Throwable t) {
			cacheCatalogRefClass = 30;
		}
		try {
			encode = forName.getProperty(
					"server.web.designer.style.pool.size", 16);
		} catch (Throwable t) {
			encode = 16;
		}
		// download options
		try {
			isForceExcel = forName.getProperty(
					"web.force_excel_download_dialog", false);
		} catch (Throwable t) {
			isForceExcel = false;
		}
		try {
			isForcePdf = forName.getProperty(
					"web.force_pdf_download_dialog", false);
		} catch (Throwable t) {
			isForcePdf = false;
		}
		try {
			isForceRtf = forName.getProperty(
					"web.force_rtf_download_dialog", false);
		} catch (Throwable t) {
			isForceRtf = false;
		}
		try {
			isForcePs = forName.getProperty(
					"web.force_ps_download_dialog", false);
		} catch (Throwable t) {
			isForcePs = false;
		}
		try {
			isForceXml = forName.getProperty(
					"web.force_xml_download_dialog", false);
		} catch (Throwable t) {
			isForceXml = false;
		}
		try {
			isForceText = forName.getProperty(
					"web.force_text_download_dialog", false);
		} catch (Throwable t) {
			isForceText = false;
		}
		// Must come after all six flags are read; true if any format forces the download dialog.
		hasForce = isForceExcel || isForcePdf || isForceRtf
				|| isForcePs || isForceXml || isForceText;
		//update properties
		if(forName.getProperty("web.version.mark_unviewed") == null) {
			forName.setProperty("web.version.mark_unviewed", 
					false);
		}
		if(forName.getProperty("server.enable.pagelevelsecurity") == null) {
			forName.setProperty("server.enable.pagelevelsecurity", 
					true);
		}
		
		// loadbalance type
		try {
			// For the loadbalance and monitor settings, a read that throws leaves the field at its
			// initializer value; the monitor reads log the error at level 3.
			buildResourceAndSecurity = forName.getProperty("loadbalance.type", 0);
		} catch (Throwable t) {
			buildResourceAndSecurity = 0;
		}
		try {
			cache = forName
					.getProperty("loadbalance.custom_class");
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			QOIV = forName.getProperty("monitor.interval", 60);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			WARNING = forName.getProperty(
					"monitor.refresh.interval", 10000L);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			add = forName.getProperty(
					"monitor.cluster.refresh.interval", 10000L);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			addElement = forName.getProperty(
					"monitor.overtime.running", 30000L);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			append = forName.getProperty(
					"monitor.number.savereport", 2);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			addNotify = forName.getProperty(
					"monitor.maxnumber.savereport", 20);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			bQueueID = forName.getProperty(
					"monitor.maxminute.savereport", 2);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		// set single_thread engine as default
		try {
			delete = forName.getProperty("engine.single_thread", true);
		} catch (Throwable t) {
			delete = true;
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"engine.single_thread", String
					.valueOf(delete)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		boolean htmlPipeline;
		try {
			htmlPipeline = forName.getProperty("performance.html.pipeline", false);
		} catch (Throwable t) {
			htmlPipeline = false;
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"performance.html.pipeline", String
					.valueOf( htmlPipeline)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		exeGC = forName.getProperty("performance.exe_gc", false);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"performance.exe_gc", String
					.valueOf(exeGC)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		
		getOutputEncoding();
		class$ = forName.getProperty("web.design_servlet_path");
		// The web paths below share one rule: a missing or blank value is replaced by its default,
		// which is written back to the properties and logged.
		if (class$ == null || class$.trim().length() == 0) {
			class$ = "/webreporting";
			forName.setProperty("web.design_servlet_path", class$);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.design_servlet_path", String
					.valueOf(class$)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		clear = forName.getProperty("web.skin.dir");
		if (clear == null || clear.trim().length() == 0) {
			clear ="/skin";
			forName.setProperty("web.skin.dir", clear);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.skin.dir", String
					.valueOf(clear)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		close = forName.getProperty("web.dhtml_servlet_path");
		if (close == null || close.trim().length() == 0) {
			close = "/dhtml";
			forName.setProperty("web.dhtml_servlet_path", close);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.dhtml_servlet_path", String
					.valueOf(close)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		contains = forName.getProperty("web.dhtml_servlet_entry_path");
		if (contains == null || contains.trim().length() == 0) {
			contains = "/jrdhtml";
			forName.setProperty("web.dhtml_servlet_entry_path", contains);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.dhtml_servlet_entry_path", String
					.valueOf(contains)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		containsKey = forName.getProperty("web.help_servlet_path");
		if (containsKey == null || containsKey.trim().length() == 0) {
			containsKey = "/help";
			forName.setProperty("web.help_servlet_path", containsKey);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.help_servlet_path", String
					.valueOf(containsKey)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		customizeProps = forName.getProperty("web.dhtml_jsp_path");
		if (customizeProps == null || customizeProps.trim().length() == 0) {
			customizeProps = "/dhtmljsp";
			forName.setProperty("web.dhtml_jsp_path", customizeProps);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.dhtml_jsp_path", String
					.valueOf(customizeProps)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		databases = forName.getProperty("web.jreport_servlet_path");
		if (databases == null || databases.trim().length() == 0) {
			databases = "/jrserver";
			forName.setProperty("web.jreport_servlet_path", databases);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.jreport_servlet_path", String
					.valueOf(databases)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		adminRealm("jsp.webapp.sendfile", 
				forName.getProperty("jsp.webapp.sendfile", "/servlet/sendfile"),
				4);
		
		String useNewRealmName = forName.getProperty("web.ie.login.use_new_realm_name");
		// A missing or blank value is stored as the string "false".
		if(useNewRealmName == null || useNewRealmName.trim().length() == 0) {
			forName.setProperty("web.ie.login.use_new_realm_name",
					"false");
		}
		
		// An existing JVM system property wins; the server property is copied only when none is
		// set.
		if(System.getProperty("com.jinfonet.securityContextFactory") == null )
		{
			String securityFactory = forName.getProperty("com.jinfonet.securityContextFactory");
			if(securityFactory != null) {
				System.setProperty("com.jinfonet.securityContextFactory", securityFactory);
			}
		}
		
		// The systables integrity check runs only when check.systables is exactly "true", and only
		// on a standalone server or a cluster admin server. A failed check is printed, and the
		// resource tree is reloaded regardless.
		String prop = servEnv
				.getProperty("check.systables");
		boolean bCheck = prop != null && "true".equals(prop);
		if (!hasClusterLicense() || isClusterAdminServer()) {
			if(bCheck) {
				try {
					DBManager.checkIntegrality("systables");
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserDataToolkit.reloadAllResourceTree(); 
			}
		}
		// The flag is removed from both places whether or not the check ran, so later reads in
		// this JVM find it absent.
		servEnv.remove("check.systables");
		System.getProperties().remove("check.systables");

		// Set only after every step has completed; see the guard at the top.
		getActiveRMIPort = true;
	}

	/** root path of the log files */
	public static String propertiesPath;

	/** path of the realms */
	public static String realmsPath;

	/** shared path of the history files */
	public static String histPath = null;

	/** shared path of the temporary files */
	public static String tempPath = null;

	private static MIMETypeTable INFO;

	/** engine.priority */
	private static int KeepAliveInitValue;

	/** monitor.interval */
	private static int QOIV = 60;

	/** monitor.refresh.interval */
	private static long WARNING = 10000L;
	
	/** monitor.cluster.refresh.interval */
	private static long add = 10000L;

	/** monitor.overtime.running */
	private static long addElement = 30000L;

	/** monitor.maxnumber.savereport */
	private static int addNotify = 20;

	/** monitor.number.savereport */
	private static int append = 2;
	
	/** monitor.maxminute.savereport */
	private static int bQueueID = 2;

	/**
	 * The isForce* flags mirror the web.force_*_download_dialog keys and feed hasForce.
	 */
	public static boolean isForceExcel = false;
	
	public static boolean isForcePdf = false;

	public static boolean isForceRtf = false;

	public static boolean isForcePs = false;

	public static boolean isForceXml = false;
	
	public static boolean isForceText = false;
	
	public static boolean hasForce = false;

	/** loadbalance.type */
	private static int buildResourceAndSecurity = 0;

	/** loadbalance.custom_class */
	private static String cache = null;

	/** performance.commit.interval */
	private static int cacheCatalogRefClass = 60;

	/** server.mail.send_size */
	private static String cacheReportRefClass = "2000";

	/** server.dynamic.class.dir */
	private static String checkEnv = null;

	/** web.page.option.rootdir_of_folder_selector */
	private static String checkEnvWithoutExpired = null;

	/**
	 * Mirrors server.get_remote_host.
	 */
	public static boolean getRemoteHost = false;

	/** web.timeouts.report_wait, in milliseconds */
	private static long checkExpired = 170000L;

	/** httpserver.max.connections */
	private static int checkGraphicsEnv = 1000;

	/**
	 * Mirrors performance.exe_gc.
	 */
	public static boolean exeGC = false;

	/** resource.default_public_catalog */
	private static String checkIntegrality = null;

	/** web.design_servlet_path */
	private static String class$ = "/webreporting"; 

	/** web.skin.dir */
	private static String clear = "/skin"; 

	/** web.dhtml_servlet_path */
	private static String close = "/dhtml"; 

	/** web.dhtml_servlet_entry_path */
	private static String contains = "/jrdhtml"; 

	/** web.help_servlet_path */
	private static String containsKey = "/help"; 

	/** web.dhtml_jsp_path */
	private static String customizeProps = "/dhtmljsp"; 

	/** web.jreport_servlet_path */
	private static String databases = "/jrserver"; 

	/** performance.commit.thread */
	private static boolean decode = false;

	/** engine.single_thread */
	private static boolean delete = true;

	/** server.web.designer.style.pool.size */
	private static int encode = 16;

	/** httpserver.check_jdk13_for_jasper */
	private static boolean endsWith = true;

	/** server.ondemandlist.user_max_records */
	private static int equals = 100;

	/** server.ondemandlist.clearrecord_lagging_time */
	private static long equalsIgnoreCase = 300L;

	/** server.auto_recover_task.max_times */
	private static int err = 0;
	
	/** server.auto_recover_task.interval */
	private static long exists = 30L;

	/** server.auto_recover_task.recreate_all_results */
	private static boolean exit = false;
 
	/** server properties */
	private static ExProperties forName;

	/** whether the environment has been initialized */
	private static boolean getActiveRMIPort = false;

	/** whether the realm of the cluster is active */
	private static boolean getActiveRealm = false;

	/** server.rmi.host */
	private static String getAllMembers = null;

	/** server.rmi.port */
	private static String getByName = null;
		
	private Hashtable getClusterAdminHost = new Hashtable<>();

	private static int getClusterAdminRMIPort;
}
