/*
 * Keeps the report server's settings as static state: one ExProperties set (serverProps) loaded
 * from the server properties file, fields cached from it, install paths built from the home path,
 * and the cluster and RMI role flags. Start-up runs through check(), which tests graphics and the
 * environment, loads the MIME table, sets the paths, and calls getServerProps(); that call runs
 * addNotify() once. addNotify() writes defaults, loads the file, moves legacy keys to new names,
 * normalizes values, starts logging, RMI, the workspace manager and cluster services, and fills
 * the cached fields. check() then normalizes the performance keys (bQueueID), builds the engine
 * and image caches (cache) and saves the set (app). Some getters read serverProps on every call;
 * others return a field that changes only when addNotify runs again. The flags rmiPortActive and
 * destroyed stop repeated runs, and clearMem() resets both so a later check() starts over.
 */
package jet.server;
import java.util.Properties;
import jet.ReportEnv;
import jet.server.api.UserMailList;
import jet.server.util.MIMETypeTable;
import jet.util.EnginePerformance;
import jet.util.ImageCacher;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;
import jet.Env;
import jet.JSRuntimeException;
import jet.cs.ExProperties;
import jet.server.api.ResourceManager;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRClusterService;
import jet.server.jrc.PredefinedServerList;
import jet.server.log.ServiceLogger;
import com.jinfonet.common.impl.DriverConfigFactory;
import guitools.toolkit.JDebug;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Locale;
import javax.swing.JOptionPane;
import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.server.api.cluster.Member;
import jet.server.api.cluster.ReportMember;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.util.JRServerProperties;
import jet.server.util.webxml.WebXml;
import jet.util.LocaleUtil;
import java.util.Enumeration;
import jet.server.intf.jrs.MemberManager;
import jet.server.jrc.JRReportMember;
import java.rmi.RemoteException;
import jet.server.api.db.DBManager;
import jet.server.api.db.Database;
import jet.server.api.db.Workspace;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.WorkspaceImpl;
import jet.server.db.core.WorkspaceManager;
import jet.server.event.publisher.PublishService;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.JRRemoteFileAccess;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.profiling.ProfilingServiceImpl;
import jet.server.util.CreateDefExProperties;
import java.io.UnsupportedEncodingException;
import jet.cs.util.APIUtil;
import jet.jetc.util.JetCManager;
import jet.server.event.EventQueue;
import jet.server.objectman.ObjectManagerImpl;
import jet.server.schedule.jrtasks.JRTask;
import jet.util.Base64Ex;
import jet.util.ImageCacherImpl;
import server.servlet.http.HttpResponse;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import java.io.InputStream;
import java.io.LineNumberReader;
import jet.server.schedule.SchdTools;
import jet.server.api.http.HttpUtil;
import jet.server.db.core.ConnectorManager;
import jet.server.servlets.JRServlet;
import jet.server.servlets.SendFileServlet;
import jet.web.dhtml.DHTMLRunReportlet;
import jet.web.dhtml.DHTMLlet;
import jet.web.dhtml.JHelplet;

/**
 * ServerEnv Class</br>
 * 
 * ServerEnv is used to get the environmental variables which are currently run
 * on the server side. The environmental variables will do a great favor for you
 * to know the details on the engine side.
 * <p>
 * Server-wide state kept in static fields: the install paths, the property keys with their
 * defaults, and the cluster and security settings. The paths stay unset until checkDBEnv fills
 * them from the home path.
 * <p>
 * Runtime environment of the report server.
 * <p>
 * Static access to the server's settings, backed by the ExProperties held in serverProps, plus fixed
 * servlet and JSP context paths and the shared engine and image caches.
 * <p>
 * Static server settings. Most getters read the shared serverProps on every call, so a changed property
 * takes effect on the next call. The other getters return the static field as it currently stands.
 * serverProps must be assigned before any serverProps-backed getter runs.
 * <p>
 * This class contains the server's environment variables.
 * <p>
 * Server-side environment that keeps a fixed list of property key names, built on first call to
 * cache().
 * <p>
 * Server environment settings: linked catalog, task priority, queue policy, temp file,
 * prompt and secure transfer (FTPS/SFTP) settings.
 */

public class ServerEnv extends ReportEnv {

	/**
	 * Public and not final, so any code may reassign it; it has no link to the private method of
	 * the same name.
	 */
	public static String ID_SERVER = "$HttpServer$";
	public static String ID_ADMINSERVER = "$HttpAdminServer$";
	public static final String USER_FOLDER_PATH = "/USERFOLDERPATH";

	/**
	 * Filled by ID_ADMINSERVER during check(); getMimeTypeTable returns null until then.
	 */
	private static MIMETypeTable mimeTypeTable;
	/**
	 * Both start as home path + properties/ or realm/ with a trailing separator, set in checkDBEnv
	 * or check(); applySharedResourceDirs may then point them at shared directories.
	 */
	public static String propertiesPath, realmsPath;
	/**
	 * Set to home path + logs/ by checkDBEnv and check(); nothing else in this class changes it.
	 */
	public static String logsPath;
	
	/**
	 * checkDBEnv and check() fill this with home path + public_html/ only while it is still null,
	 * so a directory set through setWebDir before start-up is kept.
	 */
	public static String htmlPath = null;
	/** shared path of the history files */
	public static String histPath = null;
	/** shared path of the temporary files */
	public static String tempPath = null;
	public static String dsoPath = null;
	/**
	 * Starts as home path + jreports/; on a cluster admin or backup server applySharedResourceDirs
	 * replaces it with the canonical resource.root directory when that directory exists.
	 */
	public static String resourceRootPath = null;
	/**
	 * Path of the file that getHelpDocProperties parses into help links; home path +
	 * Hyperlink.txt.
	 */
	public static String hyperlinkPath;
	/**
	 * Built lazily by getHelpDocProperties. It stays null when the file cannot be opened, so each
	 * later call tries to open it again.
	 */
	public static Properties helpDocProperties = null;
	/**
	 * Created as a JetCManager by cache(ExProperties); clearMem calls it to uncache reports and
	 * catalogs, so cache must have run before clearMem.
	 */
	public static EnginePerformance enginePerform = null;
	/**
	 * Created by cache(ExProperties) and switched on or off there from performance.cacheimg;
	 * clearMem removes all its images.
	 */
	public static ImageCacher imageCacher = null;
	public static UserMailList mailList = null;
	
	/**
	 * Level on a 0..4 scale, read raw from engine.priority (default 2) in addNotify;
	 * getEnginePriority maps it to a Thread priority, and only setInternalEnginePriority clamps it
	 * into range.
	 */
	private static int enginePriority;
	
	public static final String SYSPROP_PREFIX = "jreport.";
	public static final String SVRPROP_LANGUAGE = "server.language"; 
	public static final String SVRPROP_REALM_ACTIVE = "server.realm.active"; 
	public static final String SVRPROP_SECURITY = "server.security";
	public static final String SVRPROP_SESSION_TIMEOUT = "server.session.timeout"; 

	
	/**
	 * Each SVRPROP_ key here is the current name and the OLD_ key next to it is the name it
	 * replaced; getOldProperties passes most such pairs to modifyProp so that a value stored under
	 * the old name is read under the new one.
	 */
	public static final String SVRPROP_USEOLDMETHOD ="httpserver.use_old_forward_method";
	public static final String OLD_SVRPROP_USEOLDMETHOD ="server.useoldforwardmethod";
	public static final String SVRPROP_NAME = "httpserver.name"; 
	public static final String OLD_SVRPROP_NAME = "server.name";
	public final static String SVRPROP_SHUTDOWN_TIMEOUT = "httpserver.shutdown.timeout"; 
	public static final String OLD_SVRPROP_SHUTDOWN_TIMEOUT = "shutdown.timeout";
	public static final String SVRPROP_HTTPSERVER_TIMEOUT = "httpserver.timeout"; 
	public static final String OLD_SVRPROP_HTTPSERVER_TIMEOUT = "server.timeout"; 
	public static final String SVRPROP_HTTPSERVER_BACKLOG = "httpserver.backlog"; 
	public static final String OLD_SVRPROP_HTTPSERVER_BACKLOG = "server.backlog";
	public static final String SVRPROP_HTTPSERVER_PORT = "httpserver.port"; 
	public static final String OLD_SVRPROP_HTTPSERVER_PORT = "server.port";
	public static final String SVRPROP_HTTPSERVER_MAX_HANDLERS = "httpserver.max.handlers"; 
	public static final String OLD_SVRPROP_HTTPSERVER_MAX_HANDLERS = "server.max.handlers";
	public static final String SVRPROP_MAX_CONNECTIONS = "httpserver.max.connections"; 
	public static final String OLD_SVRPROP_MAX_CONNECTIONS = "server.max.connections";
	public final static String SVRPROP_ADMIN_PORT = "httpserver.admin.port";
	public final static String OLD_SVRPROP_ADMIN_PORT = "server.admin.port"; 
	public static final String SVRPROP_HOST_ALL = "httpserver.host.all"; 
	public static final String OLD_SVRPROP_HOST_ALL = "server.host.all"; 
	public static final String SVRPROP_HOST_NAME = "httpserver.host.name"; 
	public static final String OLD_SVRPROP_HOST_NAME = "server.host.name"; 

	public static final String SVRPROP_SERVLET_ADMIN_PROPFILE = "httpserver.servlet.admin.propfile"; 
	public static final String OLD_SVRPROP_SERVLET_ADMIN_PROPFILE = "servlet.admin.propfile";
	public static final String SVRPROP_SERVLET_PROPFILE = "httpserver.servlet.propfile";
	public static final String OLD_SVRPROP_SERVLET_PROPFILE = "servlet.propfile"; 
	public static final String SVRPROP_REDIRECT_FILE = "httpserver.redirect.propfile"; 

	/**
	 * Seconds; getResultLife uses 86400 when the key is absent and raises anything below
	 * MIN_RESULT_LIFE (300) to 300.
	 */
	public static final String SVRPROP_RESOURCE_RESULT_LIFE = "resource.result.life"; 
	public static final String OLD_SVRPROP_RESOURCE_RESULT_LIFE = "server.result.life"; 
 
	public static final String SVRPROP_RESOURCE_UNDEFINE_FREE = "resource.undefine.free"; 
	public static final String OLD_SVRPROP_RESOURCE_UNDEFINE_FREE = "server.resource.undefine.free";  
	public static final String SVRPROP_DEFAULT_PUBLIC_CATALOG = "resource.default_public_catalog"; 
	public static final String OLD_SVRPROP_DEFAULT_PUBLIC_CATALOG = "server.default_public_catalog"; 
	/**
	 * Applied only on a cluster admin or backup server; on an ordinary member addNotify removes
	 * this key, and the properties and realm directory keys with it.
	 */
	public static final String SVRPROP_RESOURCE_ROOT = "resource.root"; 
	public static final String OLD_SVRPROP_RESOURCE_ROOT = "server.resource.root"; 
	/**
	 * Realm directory that replaces realmsPath through applySharedResourceDirs;
	 * hasSharedResourceDirs also requires it to exist before this server may act as backup.
	 */
	public static final String SVRPROP_RESOURCE_REALM_DIR = "resource.share.realm.dir"; 		
	public static final String OLD_SVRPROP_RESOURCE_REALM_DIR = "server.share.realm.dir";
	public static final String SVRPROP_RESOURCE_PROP_DIR = "resource.share.properties.dir"; 	
	public static final String OLD_SVRPROP_RESOURCE_PROP_DIR = "server.share.properties.dir";
	public static final String SVRPROP_RESOURCE_HIST_DIR = "resource.share.hist.dir"; 		
	public static final String OLD_SVRPROP_RESOURCE_HIST_DIR = "server.share.hist.dir";
	/**
	 * Read in addNotify: an existing directory becomes tempPath, and isSharedTempDir then reports
	 * true. hasSharedResourceDirs does not check this one.
	 */
	public final static String SVRPROP_RESOURCE_TEMP_DIR = "resource.share.temp.dir";
	public final static String OLD_SVRPROP_RESOURCE_TEMP_DIR = "server.share.temp.dir";
	
	// property keys for RMI server configuration 
	public static final String SVRPROP_SERVER_RMI_HOST = "server.rmi.host"; 
	/**
	 * This server's own RMI port; QOIV and addNotify write 1129 on an admin server and 1130 on a
	 * member when it is missing or not an integer.
	 */
	public static final String SVRPROP_SERVER_RMI_PORT = "server.rmi.port"; 
	public final static String OLD_SVRPROP_SERVER_RMI_HOST = "cluster.local.rmi.host";
	public final static String OLD_SVRPROP_SERVER_RMI_PORT = "cluster.local.rmi.port";
	/**
	 * Holds the same text as SVRPROP_SERVER_RMI_PORT, so it names the current key rather than a
	 * different legacy one.
	 */
	public final static String OLD_SVRPROP_CLUSTER_RMI_PORT = "server.rmi.port";
	public final static String SVRPROP_CLUSTER_ADMIN_HOST = "cluster.admin.rmi.host";
	public final static String OLD_SVRPROP_CLUSTER_ADMIN_HOST = "cluster.admin.host";
	/**
	 * Has no OLD_ counterpart; on a non-admin member normalizeHostAndPort fills it with
	 * DEFAULT_CLUSTER_ADMIN_PORT when it is missing or not an integer.
	 */
	public final static String SVRPROP_CLUSTER_ADMIN_PORT = "cluster.admin.rmi.port";
	/**
	 * 1129 is written for an admin server and 1130 for an ordinary member wherever an RMI port is
	 * missing or not an integer (normalizeHostAndPort, QOIV, addNotify).
	 */
	public static final int DEFAULT_CLUSTER_ADMIN_PORT = 1129;
	public static final int DEFAULT_CLUSTER_LOCAL_PORT = 1130;

	/**
	 * QOIV keeps only true or false here, trimmed and in any case, and writes true for anything
	 * else; a -D jrs.admin.server value overrides this key.
	 */
	public static final String SVRPROP_CLUSTER_ADMIN = "cluster.server.admin";
	public static final String SVRPROP_CLUSTER_BACKUP = "cluster.server.backup"; 
	/**
	 * Read live by onlyAcceptPredefinedServer, default false.
	 */
	public static final String SVRPROP_CLUSTER_ONLY_ACCEPT_PREDEFINED = "cluster.only_accept_predefined_server"; 
	/**
	 * QOIV writes false when the value is missing or is not true or false.
	 */
	public static final String SVRPROP_CLUSTER_UPDATE_REPORTS_IMMEDIATELY = "cluster.update_concurrent_reports_immediately"; 
	/**
	 * QOIV writes true when the value is missing or invalid; on a non-admin server
	 * getClusterPropertiesFromAdminServer overwrites it with the admin's value.
	 */
	public static final String SVRPROP_CLUSTER_SEND_CONCURRENT_REPORTS = "cluster.send_concurrent_reports";
	/**
	 * On a non-admin server this key and the notify address are overwritten from the admin's
	 * shared settings in getClusterPropertiesFromAdminServer.
	 */
	public static final String SVRPROP_CLUSTER_ENABLE_NOTIFY_SERVER_DOWN = "cluster.enable_notify_server_down";
	public static final String SVRPROP_CLUSTER_NOTIFY_SERVER_DOWN_ADDRESS = "cluster.notify_server_down_address";
	/**
	 * getClusterHeartBeatInterval falls back to 30000 when this is unset, blank, unparsable or
	 * negative.
	 */
	public static final String SVRPROP_CLUSTER_HEARTBEAT_INTERVAL = "cluster.heart_beat.interval"; 
	/**
	 * getClusterHeartBeatMaxRetries falls back to 3 when this is unset, blank, unparsable or below
	 * 1.
	 */
	public static final String SVRPROP_CLUSTER_HEARTBEAT_MAX_RETRIES = "cluster.heart_beat.max_retries"; 

	/**
	 * embedded RMI server activate flag
	 */
	public static final String SVRPROP_SERVER_RMISERVER_ENABLE = "server.rmiserver.enable";
	/**
	 * RMI monitor server activate flag
	 */
	public static final String SVRPROP_SERVER_RMIMONITOR_ENABLE = "server.rmimonitor.enable";
	/**
	 * The auth file directory for RMI server
	 */
	public static final String SVRPROP_AUTH_FILE_DIR= "server.rmi.auth_file";

	public static final String SVRPROP_MONITOR_SERVER_LOG_PATH = "monitor.server.log.path"; 
	public static final String SVRPROP_MONITOR_SERVER_BIN_PATH = "monitor.server.bin.path";
	
	public final static String SVRPROP_ENGINE_SORT_BUFFER_SIZE = "engine.sort.buffer_size";
	/**
	 * getEngineDefaultLanguage does not read this key; it returns the value held in
	 * cacheEngineRefClass, or the default locale's id.
	 */
	public final static String SVRPROP_ENGINE_DEFAULT_LANGUAGE = "engine.default_language";
	public final static String OLD_SVRPROP_ENGINE_DEFAULT_LANGUAGE = "server.engine.default.language";
	/**
	 * Read live by getEngineDefaultEncoding, which returns it only when the JVM can encode with
	 * it.
	 */
	public static final String SVRPROP_ENGINE_DEFAULT_ENCODING = "engine.default_encoding";
	public static final String OLD_SVRPROP_ENGINE_DEFAULT_ENCODING = "server.engine.default.encoding";
	/**
	 * Expected on the 0..4 scale that getEnginePriority maps; addNotify stores it unclamped.
	 */
	public static final String SVRPROP_ENGINE_PRIORITY = "engine.priority";
	public static final String OLD_SVRPROP_ENGINE_PRIORITY = "server.engine.priority";  
	/**
	 * addNotify caches it in engineSingleThread, with true as the default and true after any read
	 * error.
	 */
	public static final String SVRPROP_ENGINE_SINGLE_THREAD = "engine.single_thread";
	public static final String OLD_SVRPROP_ENGINE_SINGLE_THREAD = "server.engine.single_thread";
	
	/**
	 * getCustomLoadBalancer checks a system property of the same name first and uses this key only
	 * when that is blank.
	 */
	public static final String SVRPROP_LOADBALANCER_CUSTOM_CLASS = "loadbalance.custom_class";
	/**
	 * getLoadBalancerType reads it on every call, default 0; mustSendConcurrentReports treats type
	 * 1 specially on the admin server.
	 */
	public static final String SVRPROP_LOADBALANCER_TYPE = "loadbalance.type";
	public static final String OLD_SVRPROP_LOADBALANCER_TYPE = "server.loadbalancer.type";
	/**
	 * bQueueID writes true when this is missing or not true or false; isLoadBalance reads it live.
	 */
	public static final String SVRPROP_LOADBALANCE = "loadbalance";
	public static final String OLD_SVRPROP_LOADBALANCE = "server.report.loadbalance";

	/**
	 * is using performance moniter thread
	 */
	public static final String SVRPROP_PERFOMANCE_MONITOR_THREAD = "monitor.thread";
	public static final String OLD_SVRPROP_PERFOMANCE_MONITOR_THREAD = "performance.monitor.thread";

	/**
	 * the monitor log record interval
	 */
	public static final String SVRPROP_MONITOR_INTERVAL = "monitor.interval";
	public static final String OLD_SVRPROP_MONITOR_INTERVAL = "performance.monitor.interval";
	/**
	 * the client rerfresh interval
	 */
	public static final String SVRPROP_MONITOR_REFRESH_INTERVAL = "monitor.refresh.interval";
	public static final String OLD_SVRPROP_MONITOR_REFRESH_INTERVAL = "performance.monitor.refresh.interval";
	
	public final static String SVRPROP_CLUSTER_MONITOR_REFRESH_INTERVAL = "monitor.cluster.refresh.interval";
	public final static String OLD_SVRPROP_CLUSTER_MONITOR_REFRESH_INTERVAL = "performance.cluster.monitor.refresh.interval";

	/**
	 * overtime report running will be aborted
	 */
	public static final String SVRPROP_MONITOR_OVERTIME_RUNNING = "monitor.overtime.running";
	public static final String OLD_SVRPROP_MONITOR_OVERTIME_RUNNING = "performance.monitor.overtime.running";
	public static final String SVRPROP_MONITOR_MAXMINUTE_SAVEREPORT = "monitor.maxminute.savereport";
	public static final String OLD_SVRPROP_MONITOR_MAXMINUTE_SAVEREPORT = "performance.monitor.maxminute.savereport";
	public static final String SVRPROP_MONITOR_MAXNUMBER_SAVEREPORT = "monitor.maxnumber.savereport";
	public static final String OLD_SVRPROP_MONITOR_MAXNUMBER_SAVEREPORT = "performance.monitor.maxnumber.savereport";

	
	/**
	 * the log record interval
	 */
	public static final int DEFAULT_MONITOR_INTERVAL = 60;
	/**
	 * Default 2 in the field below, but bQueueID writes 3 when the key is missing or not an
	 * integer, and addNotify reads it before bQueueID runs.
	 */
	public static final String SVRPROP_MONITOR_NUMBER_SAVEREPORT = "monitor.number.savereport";
	public static final String OLD_SVRPROP_MONITOR_NUMBER_SAVEREPORT = "performance.monitor.number.savereport";
	/**
	 * Replaced in addNotify by monitor.interval (default 60). bQueueID runs after that and writes
	 * 30 for a missing or non-integer key, which app() saves, so the next load reads 30.
	 */
	private static int monitorInterval = DEFAULT_MONITOR_INTERVAL;
	/**
	 * the client rerfresh interval
	 */
	public static final long DEFAULT_MONITOR_REFRESH_INTERVAL = 10 * 1000;//1000ms = 1s 
	/** monitor.refresh.interval */
	private static long monitorRefreshInterval=DEFAULT_MONITOR_REFRESH_INTERVAL;
	
	/**
	 * Milliseconds, as the 10 * 1000 form of the neighbouring monitor defaults shows; bQueueID
	 * writes 10000 for a missing or unparsable key.
	 */
	public final static long DEFAULT_CLUSTER_MONITOR_REFRESH_INTERVAL = 10 * 1000 ;
	/** monitor.cluster.refresh.interval */
	private static long clusterMonitorRefreshInterval = DEFAULT_CLUSTER_MONITOR_REFRESH_INTERVAL;

	/**
	 * overtime report running will be aborted
	 */
	public static final long DEFAULT_MONITOR_OVERTIME_RUNNING = 30*1000;//30s
	/** monitor.overtime.running */
	private static long monitorOverTimeRunning=DEFAULT_MONITOR_OVERTIME_RUNNING;
	
	/**
	 * Used both as addNotify's default and as the value bQueueID writes for a missing or
	 * non-integer key.
	 */
	public static final int DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT = 20;
	/** monitor.maxnumber.savereport */
	private static int monitorMaxNumberSaveReport=DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT;
	
	/**
	 * addNotify reads monitor.number.savereport with this default of 2, while bQueueID writes 3
	 * for a missing or non-integer key.
	 */
	public static final int DEFAULT_MONITOR_NUMBER_SAVEREPORT = 2;
	/** monitor.number.savereport */
	private static int monitorNumberSaveReport=DEFAULT_MONITOR_NUMBER_SAVEREPORT;
	
	/**
	 * Used by addNotify as the default and by bQueueID as the replacement for a missing or
	 * non-integer key.
	 */
	public static final int DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT = 2;
	/** monitor.maxminute.savereport */
	private static int monitorMaxMinuteSaveReport=DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT;

	/**
	 * addNotify caches this in the public exeGC flag, default false.
	 */
	public static final String SVRPROP_EXE_GC = "performance.exe_gc";	
	public static final String OLD_SVRPROP_EXE_GC = "server.exe_gc";	
	/**
	 * isPipeline reads it live; when true, isPublishTempToVersion(String) refuses html and htm
	 * files.
	 */
	public final static String SVRPROP_HTML_PIPELINE ="performance.html.pipeline"; 
	public final static String OLD_SVRPROP_HTML_PIPELINE ="server.html.pipeline";

	/**
	 * bQueueID normalizes these performance keys (pool sizes must parse, flags must be true or
	 * false), and cache(ExProperties) then reads them to size and enable the engine and image
	 * caches.
	 */
	public static final String SVRPROP_PERFOMANCE_MAXCATCACHE ="performance.catpoolsize";
	public static final String SVRPROP_PERFOMANCE_CACHECAT = "performance.cachecat";
	public static final String SVRPROP_PERFOMANCE_MAXRPTCACHE ="performance.rptpoolsize";
	public static final String SVRPROP_PERFOMANCE_CACHERPT = "performance.cacherpt";
	public static final String SVRPROP_PERFOMANCE_CACHEIMG = "performance.cacheimg";
	public static final String SVRPROP_PERFOMANCE_MAXIMGCACHE ="performance.imgpoolsize";
	
	/**
	 * bQueueID writes true when it is missing or invalid; nothing else in this class reads it.
	 */
	public static final String SVRPROP_PERFOMANCE_SHOWIMGDETAIL = "performance.showimgdetail";
	public static final String SVRPROP_PERFOMANCE_CACHEALLIMG = "performance.cacheallimg";
	
	/**
	 * Seconds; addNotify caches it in commitInterval (60 if absent, 30 after a read error), and
	 * isCommitInThread treats 0 or less as synchronous commits.
	 */
	public static final String SVRPROP_COMMIT_INTERVAL = "performance.commit.interval";
	
	public static final String SVRPROP_PERFOMANCE_PRELOADEDCATS ="performance.preloadedcats";
	public static final String SVRPROP_PERFOMANCE_PRELOADEDRPTS ="performance.preloadedrpts";
	public static final String SVRPROP_PERFOMANCE_PRELOADCATCLS = "performance.preloadcatcls";
	public static final String SVRPROP_PERFOMANCE_PRELOADRPTCLS = "performance.preloadrptcls";
	public static final String SVRPROP_PERFOMANCE_PRELOADENGINECLS = "performance.preloadenginecls";
	public static final String SVRPROP_PERFOMANCE_PRELOADDSOCLS = "performance.preloaddsocls";
	public static final String SVRPROP_PERFOMANCE_LOADFONT = "performance.loadfont";
	public static final String SVRPROP_PERFOMANCE_COMPRESSIO = "performance.compressio";
	
	/**
	 * Read live by isUseOldWebInterface, default false.
	 */
	public static final String SVRPROP_WEB_USEROLDINTERFACE = "web.useoldwebinterface";
	public static final String OLD_SVRPROP_WEB_USEROLDINTERFACE = "server.useoldwebinterface";
	public static final String SVRPROP_WEB_LOGIN_USENEWREALMNAME = "web.ie.login.use_new_realm_name";
	public static final String INSTALLPROP_SECURITYINFO = "server.securityInfo";
	public static final String INSTALLPROP_PUBLIC_REPORTS_REAL_PATH = "server.publicReportsRealPath";
	
	/**
	 * Public mutable flags set in addNotify from the web.force_*_download_dialog keys; each falls
	 * back to false when absent or when reading throws.
	 */
	public static boolean isForceExcel = false;
	public static boolean isForcePdf = false;
	public static boolean isForceRtf = false;
	public static boolean isForcePs = false;
	public static boolean isForceXml = false;
	public static boolean isForceText = false;
	/**
	 * OR of the six force flags, recomputed only in addNotify.
	 */
	public static boolean hasForce =false;
	public static final String SVRPROP_WEB_FORCE_EXCEL_DOWNLOAD_DIALOG = "web.force_excel_download_dialog";
	public static final String SVRPROP_WEB_FORCE_PDF_DOWNLOAD_DIALOG = "web.force_pdf_download_dialog";
	public static final String SVRPROP_WEB_FORCE_RTF_DOWNLOAD_DIALOG = "web.force_rtf_download_dialog";
	public static final String SVRPROP_WEB_FORCE_PS_DOWNLOAD_DIALOG = "web.force_ps_download_dialog";
	public static final String SVRPROP_WEB_FORCE_XML_DOWNLOAD_DIALOG = "web.force_xml_download_dialog";
	public static final String SVRPROP_WEB_FORCE_TEXT_DOWNLOAD_DIALOG = "web.force_text_download_dialog";
	/**
	 * Resolved by getJSPWebAppName from web.xml, then JRServerProperties, then /servlet/sendfile;
	 * updateServletPaths rewrites it per web context.
	 */
	public static final String SVRPROP_JSP_WEBAPP_SENDFILE ="jsp.webapp.sendfile";
	public static final String SVRPROP_JSP_WEBAPP_ADHOCREPORT = "jsp.webapp.adhocreport";
	
	/**
	 * addNotify's default for performance.commit.interval, while bQueueID writes 30 for a missing
	 * or non-integer value.
	 */
	public static final int DEFAULT_COMMIT_INTERVAL = 60;//default 60s
	/**
	 * Type 0 is the default; on the admin server mustSendConcurrentReports returns false only for
	 * type 1.
	 */
	public static final int DEFAULT_LOADBALANCER_TYPE=0;
	private static int loadBalancerType=DEFAULT_LOADBALANCER_TYPE; 
	/**
	 * Refreshed by getCustomLoadBalancer on every call; addNotify also sets it from the file.
	 */
	private static String customLoadBalancer = null;
	/**
	 * Starts from DEFAULT_MONITOR_INTERVAL, just like monitorInterval, so changing that default moves both
	 * initial values.
	 */
	private static int commitInterval = DEFAULT_MONITOR_INTERVAL;
	/**
	 * Read live by useThreadGroup, default true.
	 */
	public static final String SVRPROP_SCHEDULE_USE_THREADGROUP= "server.schedule.use_thread_group";
	public static final String SVRPROP_HTTP_IS_SS = "server.http.is_silverstream";
	public static final String SVRPROP_INVALIDATE_HTTPSESSION_WHEN_LOGOUT = "server.invalidate_httpsession_when_logout";
	public static final String SVRPROP_SESSION_ALWAYS = "server.session.always";
	/**
	 * Backing value for getEngineDefaultLanguage and setEngineDefaultLanguage; null or empty makes
	 * the next get compute and store the JVM default locale's id.
	 */
	private static String cacheEngineRefClass = null;
	
	/**
	 * bQueueID copies this flag into HttpResponse.KeepAliveInitValue during check(); keepAlive
	 * reads it live, default true.
	 */
	public static final String SVRPROP_CONNECTION_KEEPALIVE = "server.connection.keepalive";
	public static final String SCHEDULE_SHOULD_RUN = "server.schedule_should_run";
	/**
	 * getOutputEncoding reads this once; blank falls back to the output_encoding system property
	 * named by PROP_OUTPUT_ENCODING.
	 */
	public static final String SVRPROP_HTTP_OUTPUT_ENCODING = "server.http.output_encoding";
	public static final String PROP_OUTPUT_ENCODING = "output_encoding";
	/**
	 * The resolved output encoding, or null when neither source names an encoding the JVM
	 * supports.
	 */
	private static String outputEncoding = null;
	/**
	 * Set true on the first getOutputEncoding call and not reset anywhere in this class, so the
	 * encoding is chosen once per process.
	 */
	private static boolean outputEncodingLoaded = false;
	public static final String SVRPROP_BROWSER_IE = "web.browser.IE";
	public static final String OLD_SVRPROP_BROWSER_IE = "server.browser.IE";
	/**
	 * addNotify caches this in mailSendSize as text; loadDefProps writes "2000" before the file
	 * loads.
	 */
	public static final String SVRPROP_SERVER_MAIL_SENDSIZE= "server.mail.send_size";
	/**
	 * Kept as a string, the same as the property value; getMailSendSize returns it unparsed.
	 */
	private static String mailSendSize="2000";
	// add a class path for server dynamic libraries
	public static final String SVRPROP_SERVER_DYNAMIC_CLASS_DIR= "server.dynamic.class.dir";
	
	/** server.dynamic.class.dir */
	private static String dynamicClassDir =null;
	/**
	 * addNotify caches it in rootDirOfFolderSelector, with an empty string as the default.
	 */
	public static final String SVRPROP_WEB_PAGE_OPTION_ROOTDIR_OF_FOLDER_SELECTOR = "web.page.option.rootdir_of_folder_selector";
	
	/** web.page.option.rootdir_of_folder_selector */
	private static String rootDirOfFolderSelector = null;
	
	public static final String SVRPROP_URL_WEBSITE="server.url.website";
	public static final String SVRPROP_URL_HELP="server.url.help";
	public static final String SVRPROP_URL_TUTORIAL="server.url.tutorial";
	public static final String SVRPROP_GET_REMOTE_HOST="server.get_remote_host";
	/**
	 * Public flag set in addNotify from server.get_remote_host, default false.
	 */
	public static boolean getRemoteHost = false;
	
	/**
	 * Configured in seconds; addNotify stores it in reportWaitTimeouts in milliseconds.
	 */
	public static final String SVRPROP_WEB_TIMEOUTS_VIEW_REPORT = "web.timeouts.report_wait";
	public static final int DEFAULT_WEB_TIMEOUTS_VIEW_REPORT = 170;
	/**
	 * Milliseconds: 170 seconds becomes 170000. Any negative, missing or unreadable setting is
	 * replaced by 170000 and written back as 170.
	 */
	private static long reportWaitTimeouts = DEFAULT_WEB_TIMEOUTS_VIEW_REPORT * 1000L;
	
	/**
	 * Read live by isEnableTaskDuration; loadDefProps writes false.
	 */
	public static final String SVRPROP_TASK_DURATION_ENABLE = "task.duration.enable";
	public static final boolean DEFAULT_TASK_DURATION_ENABLE = false;
	/**
	 * Read live by getTimeoutsCheckCycle with DEFAULT_TASK_DURATION_CHECK_CYCLE (30) as the
	 * default.
	 */
	public static final String SVRPROP_TASK_DURATION_CHECK_CYCLE = "task.duration.check_cycle";
	public static final int DEFAULT_TASK_DURATION_CHECK_CYCLE = 30;

	/**
	 * Replacement for any httpserver.max.connections value that is 0 or less, or that throws when
	 * read.
	 */
	public static final int DEFAULT_MAX_CONNECTIONS = 1000;

	/**
	 * Cached by addNotify; getMaxConnections returns this field, not the live property.
	 */
	private static int maxConnections = DEFAULT_MAX_CONNECTIONS;
	
	/**
	 * Public flag set from performance.exe_gc in addNotify, default false.
	 */
	public static boolean exeGC = false;
	
	/** resource.default_public_catalog */
	private static String defaultPublicCatalog=null;
	
	/**
	 * addNotify caches it in webDesignServletPath, writing /webreporting back when blank;
	 * updateServletPaths later prefixes the web context path.
	 */
	public static final String SVRPROP_WEB_DESIGN_SERVLET_PATH = "web.design_servlet_path";
	public static final String OLD_SVRPROP_WEB_DESIGN_SERVLET_PATH = "web_design_servlet_path";
	public static final String DEFAULT_WEB_DESIGN_SERVLET_PATH = "/webreporting";
	/** web.design_servlet_path */
	private static String webDesignServletPath = DEFAULT_WEB_DESIGN_SERVLET_PATH;

	/**
	 * Base for defaultSkinPath; getSkinDir returns that field only when no servlet context is
	 * available.
	 */
	public static final String DEFAULT_WEB_SKIN_DIR = "/skin";
	/** web.skin.dir */
	private static String defaultSkinPath = DEFAULT_WEB_SKIN_DIR;
	
	/**
	 * addNotify writes /dhtml when blank; getJSPWebAppName and updateServletPaths resolve the real
	 * mapping from web.xml first.
	 */
	public static final String SVRPROP_WEB_DHTML_SERVLET_PATH = "web.dhtml_servlet_path";
	public static final String DEFAULT_WEB_DHTML_SERVLET_PATH = "/dhtml";
	/** web.dhtml_servlet_path */
	private static String dhtmlServletPath = DEFAULT_WEB_DHTML_SERVLET_PATH;
	public static final String SVRPROP_WEB_DHTML_SERVLET_ENTRY_PATH = "web.dhtml_servlet_entry_path";
	public static final String DEFAULT_WEB_DHTML_SERVLET_ENTRY_PATH = "/jrdhtml";
	/** web.dhtml_servlet_entry_path */
	private static String dhtmlServletEntryPath = DEFAULT_WEB_DHTML_SERVLET_ENTRY_PATH;

	public static final String SVRPROP_WEB_HELP_SERVLET_PATH = "web.help_servlet_path";
	public static final String DEFAULT_WEB_HELP_SERVLET_PATH = "/help";
	/** web.help_servlet_path */
	private static String helpServletPath = DEFAULT_WEB_HELP_SERVLET_PATH;

	public static final String SVRPROP_WEB_ADHOC_SERVLET_PATH = "web.adhoc_servlet_path";
	public static final String DEFAULT_WEB_ADHOC_SERVLET_PATH = "/adhocreport";
	/**
	 * Returned as is by getAdhocServletPath; nothing in this class reassigns it.
	 */
	private static String adhocServletPath = DEFAULT_WEB_ADHOC_SERVLET_PATH;
	
	public static final String SVRPROP_WEB_ADHOC_JSP_PATH = "web.adhoc_jsp_path";
	public static final String DEFAULT_WEB_ADHOC_JSP_PATH = "/adhoc";
	/**
	 * Returned as is by getAdhocJspPath; nothing in this class reassigns it.
	 */
	private static String adhocJspPath = DEFAULT_WEB_ADHOC_JSP_PATH;

	public static final String SVRPROP_WEB_DHTML_JSP_PATH = "web.dhtml_jsp_path";
	public static final String DEFAULT_WEB_DHTML_JSP_PATH = "/dhtmljsp";
	/** web.dhtml_jsp_path */
	private static String dhtmlJspPath = DEFAULT_WEB_DHTML_JSP_PATH;

	/**
	 * addNotify writes /jrserver when blank; updateServletPaths replaces the field with
	 * contextPath plus the JRServlet mapping.
	 */
	public static final String SVRPROP_WEB_JREPORT_SERVLET_PATH = "web.jreport_servlet_path";
	public static final String DEFAULT_WEB_JREPORT_SERVLET_PATH = "/jrserver";
	/** web.jreport_servlet_path */
	private static String jreportPath = DEFAULT_WEB_JREPORT_SERVLET_PATH;

	/**
	 * bQueueID writes 0 when missing or not an integer; getMaxReports returns it and getQueueSize
	 * combines it with JRTask's limit.
	 */
	public static final String SVRPROP_PERFOMANCE_MAX_REPORTS = "performance.max.reports";
	public static final String SVRPROP_PERFOMANCE_COMMIT_THREAD = "performance.commit.thread";
	
	/**
	 * Cached from performance.commit.thread; isCommitInThread returns it only when the commit
	 * interval is positive.
	 */
	private static boolean commitInThread = false;
	/** engine.single_thread */
	private static boolean engineSingleThread = true;
	
	/**
	 * Each web.page.option.* key backs a getter that reads serverProps on every call; loadDefProps
	 * presets the to_* keys and several option keys, and the others use the getter's own default.
	 */
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_APPLET = "web.page.option.to_applet";
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_HTML = "web.page.option.to_html";
	
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_PDF = "web.page.option.to_pdf";
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_TEXT = "web.page.option.to_text";





    public static final String SVRPROP_WEB_PAGE_OPTION_TO_EXCEL = "web.page.option.to_excel";

    public static final String SVRPROP_WEB_PAGE_OPTION_TO_PS = "web.page.option.to_ps";

    public static final String SVRPROP_WEB_PAGE_OPTION_TO_RTF = "web.page.option.to_rtf";

    public static final String SVRPROP_WEB_PAGE_OPTION_TO_XML = "web.page.option.to_xml";

    public static final String SVRPROP_WEB_PAGE_OPTION_TO_DHTML = "web.page.option.to_dhtml";

    public static final String SVRPROP_WEB_PAGE_OPTION_TASKLISTENER = "web.page.option.tasklistener";

    public static final String SVRPROP_WEB_PAGE_OPTION_ENCODING = "web.page.option.encoding";

    public static final String SVRPROP_WEB_PAGE_OPTION_DB = "web.page.option.db";

    public static final String SVRPROP_WEB_PAGE_OPTION_CONVERT_ENC = "web.page.option.convert.encoding";

    public static final String SVRPROP_WEB_PAGE_OPTION_STYLE_GROUP = "web.page.option.stylegroup";

    public static final String SVRPROP_WEB_PAGE_OPTION_USE_RELATIVE_APP_URL = "web.page.option.use_relative_app_url";

    public static final String SVRPROP_WEB_PAGE_OPTION_SHOW_CATALOG = "web.page.option.show_catalog";

    public static final String SVRPROP_WEB_PAGE_OPTION_APPLET_NORMAL = "web.page.option.applet.normal";

    public static final String SVRPROP_WEB_PAGE_OPTION_APPLET_PLUGIN11 = "web.page.option.applet.plugin11";

    public static final String SVRPROP_WEB_PAGE_OPTION_APPLET_PLUGIN12 = "web.page.option.applet.plugin12";

    public static final String SVRPROP_WEB_PAGE_OPTION_APPLET_PLUGIN13 = "web.page.option.applet.plugin13";

    /**
     * The popup and type values are read live by getAppletPopup and getAppletType, with true and 3
     * as their defaults.
     */
    public static final String SVRPROP_WEB_PAGE_OPTION_VALUE_APPLET_POPUP = "web.page.option.value.applet.popup";

    public static final String SVRPROP_WEB_PAGE_OPTION_VALUE_APPLET_TYPE = "web.page.option.value.applet.type";

    public static final String SVRPROP_WEB_PAGE_OPTION_VALUE_RESULT_TYPE = "web.page.option.value.result.type";

    /**
     * Written as false by loadDefProps and again by addNotify when missing;
     * isMarkUnviewedResultVersion reads it live.
     */
    public static final String SVRPROP_WEB_VERSION_MARK_UNVIEWED = "web.version.mark_unviewed";



    public static final String OLD_SVRPROP_VERSION_OPTION_FROM_TEMP = "version.option.from.temp";
    /**
     * Current key; a file that still uses version.option.from.temp has its value moved here by
     * getOldProperties.
     */
    public static final String SVRPROP_VERSION_OPTION_FROM_TEMP = "server.version.from.temp";

    /**
     * Read live by getMaxVersionAmountPerSubfolder, default 3000; loadDefProps writes the same
     * default.
     */
    public static final String SVRPROP_VERSION_MAX_AMOUNT_PER_SUBFOLDER = "server.version.max_amount_per_subfolder";
    public static final int DEFAULT_VERSION_MAX_AMOUNT_PER_SUBFOLDER = 3000;
    public static final String SVRPROP_VERSION_SUBFOLDER_AMOUNT = "server.version.subfolder_amount";
    public static final int DEFAULT_VERSION_SUBFOLDER_AMOUNT = 100;


    /**
     * On a non-admin server getClusterPropertiesFromAdminServer overwrites it with the admin's
     * value.
     */
    public static final String SVRPROP_COMPLETED_MAX_COUNT = "server.completed.max_count";
    public static final int DEFAULT_COMPLETED_MAX_COUNT = 3000;
    /**
     * Read live by isWriteCompletedInQueue, default false.
     */
    public static final String SVRPROP_COMPLETED_WRITE_IN_QUEUE = "server.completed.write_in_queue";




    /**
     * Defaulted to true by loadDefProps and by addNotify when missing; isEnablePLStoVersion reads
     * it live.
     */
    public static final String SVRPROP_VERSION_ENABLE_PLS = "server.enable.pagelevelsecurity";

    public static final String SVRPROP_VERSION_SHOW_PARAM_CONTENTS = "server.version.show.paramcontents";
    public static final String SVRPROP_VERSION_RETAIN_PARAM_FILE = "server.version.retain.paramfile";

    /**
     * Read live by isAutoCleanupUserFolder, default true.
     */
    public static final String SVRPROP_RESOURCE_CLEANUP_USER_FOLDER = "server.resource.cleanup_user_folder";

    /**
     * Misspelled legacy key; getOldProperties moves it to the correct name, and
     * isEnableLinkedCatalog still falls back to it.
     */
    public static final String OLD_SVRPROP_ENABLE_LINKED_CATALOG = "server.resoruce.enable_linked_catalog";
    public static final String SVRPROP_ENABLE_LINKED_CATALOG = "server.resource.enable_linked_catalog";
    /**
     * Not read by isEnableLinkedCatalog, which returns the literal false when neither key is
     * present.
     */
    public static final boolean ENABLE_LINKED_CATALOG = false;
    public static final String SVRPROP_LINKED_CATALOG = "server.resource.linked_catalog";
    public static final String OLD_SVRPROP_LINKED_CATALOG = "server.resoruce.linked_catalog";
    /**
     * getLinkedCatalog returns this null when neither the current nor the misspelled key is
     * present.
     */
    public static final String LINKED_CATALOG = null;



    /**
     * Read live by isRestoreFromFile; loadDefProps writes false.
     */
    public static final String SVRPROP_RESTORE_TASK_FROM_FILE = "server.restore.task";

    public static final String SVRPROP_WEB_PAGE_OPTION_SHOW_NAME_WITH_POSTFIX = "web.page.option.show_name_with_postfix";

    public static final String SVRPROP_WEB_PAGE_OPTION_TITLE = "web.page.option.title";

    public static final String SVRPROP_WEB_PAGE_OPTION_PRESENTATION = "web.page.option.presentation";

    /**
     * Returned raw by getCustomAuthenticationProvider, null when absent; the authorization key
     * below works the same way.
     */
    public static final String SVRPROP_CUSTOM_SECURITY_AUTHENTICATIONPROVIDER = "custom.security.AuthenticationProvider";

    public static final String SVRPROP_CUSTOM_SECURITY_AUTHORIZATIONPROVIDER = "custom.security.AuthorizationProvider";


    public static final String SVRPROP_MONITOR_SERVER_WEB_URL = "monitor.server.web.url";

    /**
     * True once check() has completed; clearMem resets it to false, and check() returns at once
     * while it is true.
     */
    private static boolean destroyed = false;


    /**
     * bQueueID writes false for an invalid value but true for a missing one.
     */
    public static final String SVRPROP_ENABLE_MULTIPLE_LOGIN = "server.enableMultipleLogin";

    /**
     * addNotify adds a profiling datasource to the workspace configuration and starts the
     * profiling service when this is true.
     */
    public static final String SVRPROP_PROFILING_ENABLE = "server.profiling.enable";


    /**
     * loadInstallServerProperties can overwrite this from install.server.properties, normalized to
     * true or false.
     */
    public static final String SVRPROP_ENABLE_DYNAMIC_RESOURCE = "server.enableDynamicResource";


    /**
     * Used when server.web.designer.style.pool.size is absent or throws when read.
     */
    public static final int DEFAULT_WEB_DESIGNER_STYLE_POOL_SIZE = 16;

    /** server.web.designer.style.pool.size */
    private static int designerStylePoolSize = DEFAULT_WEB_DESIGNER_STYLE_POOL_SIZE;

    public static final String SVRPROP_WEB_DESIGNER_STYLE_POOL_SIZE = "server.web.designer.style.pool.size";


    /**
     * bQueueID writes false for an invalid value but true for a missing one; isEnableMonitorLink
     * reads it live.
     */
    public static final String SVRPROP_MONITOR_LINK_ENABLE = "web.monitor.link.enable";


    /**
     * When the JVM has no system property of this name, addNotify copies the file's value into the
     * system properties.
     */
    public static final String SVRPROP_SECURITY_CONTEXT_FACTORY = "com.jinfonet.securityContextFactory";


    /** httpserver.check_jdk13_for_jasper */
    private static boolean useURLHandler = true;

    /**
     * Cached by addNotify in useURLHandler, default true.
     */
    public static final String SVRPROP_USE_URLHANDLER = "httpserver.check_jdk13_for_jasper";

    /** server.ondemandlist.user_max_records */
    private static int ondemandUserMaxRecords = 100;
    /**
     * Cached by addNotify in ondemandUserMaxRecords, default 100.
     */
    public static final String SVRPROP_ONDEMAND_USERMAXRECORDS = "server.ondemandlist.user_max_records";
    /** server.ondemandlist.clearrecord_lagging_time */
    private static long ondemandLaggingTime = 300L;
    /**
     * Cached by addNotify in ondemandLaggingTime, default 300.
     */
    public static final String SVRPROP_ONDEMAND_LAGGINGTIME = "server.ondemandlist.clearrecord_lagging_time";
    /** server.auto_recover_task.max_times */
    private static int autoRecoverTaskMaxTimes = 0;
    /** server.auto_recover_task.interval */
    private static long autoRecoverTaskInterval = 30L;
    /** server.auto_recover_task.recreate_all_results */
    private static boolean autoRecoverTaskRedoAll = false;


    /**
     * The three auto-recover keys are cached by addNotify with defaults 0, 30 and false.
     */
    public static final String SVRPROP_AUTORECOVERTASK_MAXTIMES = "server.auto_recover_task.max_times";
    public static final String SVRPROP_AUTORECOVERTASK_INTERVAL = "server.auto_recover_task.interval";
    public static final String SVRPROP_AUTORECOVERTASK_REDOALL = "server.auto_recover_task.recreate_all_results";



    /**
     * Read live by isEnableRoleBasedAuthorization; loadDefProps writes false.
     */
    public static final String SVRPROP_ROLEBASED_AUTHORIZATION = "server.rolebased.authorization";
    public static final String SVRPROP_UI_SET_PERMISSIONS_USER = "server.ui.set_permissions.user";
    public static final String SVRPROP_UI_SET_PERMISSIONS_ROLE = "server.ui.set_permissions.role";
    public static final String SVRPROP_UI_SET_PERMISSIONS_GROUP = "server.ui.set_permissions.group";

    /**
     * The four cache-size keys are read live, with defaults 1000, 50, 50 and 100.
     */
    public static final String SVRPROP_SECURITY_USER_CACHE_SIZE = "server.security.user.cache.size";
    public static final String SVRPROP_SECURITY_ROLE_CACHE_SIZE = "server.security.role.cache.size";
    public static final String SVRPROP_SECURITY_GROUP_CACHE_SIZE = "server.security.group.cache.size";
    public static final String SVRPROP_SECURITY_PROTECTION_CACHE_SIZE = "server.security.protection.cache.size";
    /**
     * Read live by getPermissionAlgorithmType, default 0.
     */
    public static final String SVRPROP_SECURITY_PERMISSION_ALGORITHM = "server.permission.algorithm";



    /**
     * Normalized to "0" by addNotify and QOIV when missing or not an integer;
     * getRMIServerFixedPort returns it as text.
     */
    public static final String SVRPROP_RMISERVER_FIXED_PORT = "server.rmiserver.fixed_port";



    /**
     * setLogConfigDefaults writes these three defaults only when the keys are absent, after the
     * file has loaded.
     */
    public static final String LOG_CONFIG_FILE_NAME_KEY = "log.config.filename";
    public static final String DEFULT_LOG_CONFIG_FILE_NAME = "LogConfig.properties";
    public static final String LOG_CONFIG_AUTO_WATCH_KEY = "log.config.update";
    public static final String DEFAULT_LOG_CONFIG_AUTO_WATCH = "false";
    public static final String LOG_AUTO_WATCH_INTERVAL_KEY = "log.config.update.interval";
    public static final String DEFAULT_LOG_AUTO_WATCH_INTERVAL = "60000";
    /**
     * addElement moves every key that starts with log. but not log.config out of serverProps and
     * hands them to ServiceLogger.init.
     */
    public static final String OLD_LOG_CONFIG_PREFIX = "log.";
    public static final String NEW_LOG_CONFIG_PREFIX = "log.config";


    /**
     * Read live by getMaxTempFileNumberInFolder with DEFAULT_MAX_FILE_PER_FOLDER (500) as the
     * default.
     */
    public static final String SVRPROP_SERVER_TEMP_MAX_FILE_PER_FOLDER = "server.temp.max_file_per_folder";
    public static final int DEFAULT_MAX_FILE_PER_FOLDER = 500;






    /**
     * Read live by getMultipleParameterValuesDelimiter, default ";".
     */
    public static final String SVRPROP_PARAMETER_VALUES_DELIMITER = "server.http.param_values.delimiter";






    /**
     * A jreport.server.font.path system property takes precedence over this key in addNotify; only
     * an existing directory reaches Env.setFontPath.
     */
    public static final String SVRPROP_FONT_PATH = "server.font.path";




    /**
     * buildResourceAndSecurity writes defaults for the SSL keys below that are absent;
     * getSSLServerProps returns the non-blank ones.
     */
    public static final String SVRPROP_SSL_ENABLE = "httpserver.ssl.enable";


    public static final int DEFAULT_SSL_PORT = 6888;
    public static final String SVRPROP_SSL_PORT = "httpserver.ssl.port";


    public static final int DEFAULT_SSL_ADMIN_PORT = 6889;
    public static final String SVRPROP_SSL_ADMIN_PORT = "httpserver.ssl.admin.port";


    /**
     * Evaluated when the class is initialized, so it uses Env.homePath as it stands at that
     * moment.
     */
    public static final String DEFAULT_SSL_KEYSTORE = Env.homePath + "bin" + File.separator + "keystore";
    public static final String SVRPROP_SSL_KEYSTORE = "httpserver.ssl.keystore";


    public static final String DEFAULT_SSL_KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    public static final String SVRPROP_SSL_KEYSTORE_PASSWORD = "httpserver.ssl.keystore.password";


    public static final String DEFAULT_SSL_PROTOCOL = "SSL";
    public static final String SVRPROP_SSL_PROTOCOL = "httpserver.ssl.protocol";


    public static final String DEFAULT_SSL_KEYSTORE_TYPE = "JKS";
    public static final String SVRPROP_SSL_KEYSTORE_TYPE = "httpserver.ssl.keystore.type";


    public static final String SVRPROP_SSL_CLIENTAUTH = "httpserver.ssl.clientAuth";


    public static final String SVRPROP_SSL_CIPHERS = "httpserver.ssl.ciphers";


    public static final String DEFAULT_SSL_ALGORITHM = "sunx509";
    public static final String SVRPROP_SSL_ALGORITHM = "httpserver.ssl.algorithm";


    public static final String SVRPROP_SSL_KEYALIAS = "httpserver.ssl.keyalias";


    public static final String SVRPROP_SSL_TRUSTSTORE = "httpserver.ssl.truststore";

    public static final String SVRPROP_SSL_TRUSTSTORE_PASSWORD = "httpserver.ssl.truststore.password";

    public static final String SVRPROP_SSL_TRUSTSTORE_TYPE = "httpserver.ssl.truststore.type";


    /**
     * Both priorities are clamped to 1..10 by their getters; ondemand defaults to 7 and schedule
     * to 5.
     */
    public static final String SVRPROP_TASK_INITIAL_PRIORITY_SCHEDULE = "task.initial.priority.schedule";
    public static final String SVRPROP_TASK_INITIAL_PRIORITY_ONDEMAND = "task.initial.priority.ondemand";
    public static final int DEFAULT_TASK_INITIAL_PRIORITY_SCHEDULE = 5;
    public static final int DEFAULT_TASK_INITIAL_PRIORITY_ONDEMAND = 7;

    /**
     * getAcceleratedQueueSize bounds this to 0..getQueueSize() only when the queue size is
     * positive.
     */
    public static final String SVRPROP_QUEUE_ACCELERATED_SIZE = "queue.accelerated.size";
    public static final int DEFAULT_QUEUE_ACCELERATED_SIZE = 0;

    /**
     * getQueuePolicy accepts 0..3 and turns anything else into 0.
     */
    public static final String SVRPROP_QUEUE_POLICY = "queue.policy";
    public static final int DEFAULT_QUEUE_POLICY = 0;

    /**
     * getQueuePolicyWaitingTime replaces negative values with 1200.
     */
    public static final String SVRPROP_QUEUE_POLICY_WAITINGTIME = "queue.policy.waitingtime";
    public static final int DEFAULT_QUEUE_POLICY_WAITINGTIME = 1200;


    /**
     * getQueuePolicyReadjust replaces negative values with 4.
     */
    public static final String SVRPROP_QUEUE_POLICY_READJUST = "queue.policy.readjust";
    public static final int DEFAULT_QUEUE_POLICY_READJUST = 4;

    /**
     * Returned as raw text by getQueueAccelerated, default "10,9".
     */
    public static final String SVRPROP_QUEUE_ACCELERATED = "queue.accelerated";
    public static final String DEFAULT_QUEUE_ACCELERATED = "10,9";


    /**
     * Both prompt flags are read through CSUtil.getBoolean with true as the default.
     */
    public static final String WEB_PROMPT_TASKQUEUE_FULL = "web.prompt.taskqueue_full";

    public static final String WEB_PROMPT_ACTIONQUEUE_FULL = "web.prompt.actionqueue_full";





    /**
     * loadDefProps writes an empty string for each FTPS key; getFTPSSettings returns only those
     * with a non-empty value.
     */
    public static final String SVRPROP_FTPS_KEYSTORE_Type = "ftps.keystore.type";
    public static final String SVRPROP_FTPS_KEYSTORE_FILE = "ftps.keystore.file";
    public static final String SVRPROP_FTPS_KEYSTORE_PSD = "ftps.keystore.password";
    public static final String SVRPROP_FTPS_KEYMANAGER_ALG = "ftps.keymanager.algorithm";
    public static final String SVRPROP_FTPS_TRUSTSTORE_Type = "ftps.truststore.type";
    public static final String SVRPROP_FTPS_TRUSTSTORE_FILE = "ftps.truststore.file";
    public static final String SVRPROP_FTPS_TRUSTSTORE_PSD = "ftps.truststore.password";
    public static final String SVRPROP_FTPS_TRUSTMANAGER_ALG = "ftps.trustmanager.algorithm";


    /**
     * loadDefProps writes an empty string for each SSH key; getSFTPSettings returns only those
     * with a non-empty value.
     */
    public static final String SVRPROP_SFTP_KNOWNHOSTS = "ssh.knownhosts.file";
    public static final String SVRPROP_SFTP_NOSTRICTHKCHECKING = "ssh.nostricthkchecking";
    public static final String SVRPROP_SFTP_HK_ALGS = "ssh.hk.algorithms";
    public static final String SVRPROP_SFTP_KEX_ALGS = "ssh.kex.algorithms";
    public static final String SVRPROP_SFTP_S2C_CIPHER_ALGS = "ssh.s2c.cipher.algorithms";
    public static final String SVRPROP_SFTP_C2S_CIPHER_ALGS = "ssh.c2s.cipher.algorithms";
    public static final String SVRPROP_SFTP_S2C_MAC_ALGS = "ssh.s2c.mac.algorithms";
    public static final String SVRPROP_SFTP_C2S_MAC_ALGS = "ssh.c2s.mac.algorithms";
    public static final String SVRPROP_SFTP_S2C_CMP_ALGS = "ssh.s2c.compression.algorithms";
    public static final String SVRPROP_SFTP_C2S_CMP_ALGS = "ssh.c2s.compression.algorithms";
    public static final String SVRPROP_SFTP_S2C_LANG = "ssh.s2c.language";
    public static final String SVRPROP_SFTP_C2S_LANG = "ssh.c2s.language";



    /** server properties */
    private static ExProperties serverProps;

    /** whether the environment has been initialized */
    private static boolean rmiPortActive = false;
    /** whether the realm of the cluster is active */
    private static boolean restart = false;

    //是否为管理服务器
    private static boolean clusterAdminServer = true;
    /**
     * Set by QOIV and findBackupAdminServer, and cleared again when the shared directories are
     * missing.
     */
    private static boolean clusterBackupServer = false;
    /** server.rmi.host */
    private static String localRMIHost = null;
    /**
     * Admin host that this server reports to when it is not the admin; getClusterAdminHost returns
     * it in that case.
     */
    private static String backupAdminHost = null;
    /**
     * Admin port text paired with backupAdminHost; getClusterAdminRMIPort returns it when this
     * server is not the admin.
     */
    private static String backupRMIPort = null;
    /** server.rmi.port */
    private static String adminRMIPort = null;
    /** predefined server list of the cluster admin server */
    private static PredefinedServerList serverList = null;
    private static String cachedCatNames;
    /**
     * Stops init() from running twice; clearMem clears it.
     */
    private static boolean rptNamesCached = false;
    /**
     * Set at the start of cache(ExProperties) and never cleared in this class, so the caches are
     * built once per process.
     */
    private static boolean cacheBuilt = false;
    /**
     * Lower bound in seconds applied by getResultLife; public and mutable.
     */
    public static long MIN_RESULT_LIFE = 300L;
    /**
     * Last result of getHostAddrs; kept when a lookup fails, so a failed call returns the previous
     * array.
     */
    private static InetAddress[] hostAddrs = null;
    /**
     * Public; clearMem sets it to null.
     */
    public static ResourceManager resourceManager = null;
    /**
     * Registered under the RMI name BackupService by ID_SERVER on a non-admin server; clearMem
     * drops the reference.
     */
    public static JRBackupService backupService = null;
    /**
     * Replaced on each ID_SERVER call, which carries the old service's member lists into the new
     * one; mustSendConcurrentReports returns false while it is null.
     */
    public static JRClusterService clusterServ = null;
    /**
     * Public; nothing in this class reads or writes these times after initialization.
     */
    public static long startTime = 0L;
    public static long endTime = 0L;
    public static String realm = null;
    public static String adminRealm = null;
    /**
     * Instance table of Locale objects keyed by lower-case locale name, filled by loadLocaleData
     * and read by getLocale.
     */
    private Hashtable clusterAdminHosts = new Hashtable();
    /**
     * Computed once by getQueueSize; queueSizeCached is never reset in this class, so later
     * changes to max reports are not picked up.
     */
    private static int queueSize;
    private static boolean queueSizeCached = false;
    /**
     * Built lazily by updateServletPaths: property key to path without the web context. Being
     * static, it is shared by every web context.
     */
    private static Properties servletPaths = new Properties();
    /**
     * Filled once by the synchronized cache() and read by isServerPropertyKey.
     */
    private static final Vector serverPropertyKeys = new Vector();


    /**
     * Null until checkDBEnv or check() has set the paths.
     */
    public static String getResourceRoot()
    {
        return resourceRootPath;
    }


    /**
     * Only a poperror system property equal to true, in any case, enables the Swing message
     * dialogs that check and recheck show on failure.
     */
    static boolean isPopErrorSet()
    {
        boolean result = false;
        // Read from the system properties on every call, so setting it at run time affects the
        // next failure.
        String popError = System.getProperty("poperror");
        if ((popError != null) && (popError.equalsIgnoreCase("true")))
        {
            result = true;
        }
        return result;
    }


    /**
     * A non-zero clustering server count from ReportEnv counts as a cluster licence; addNotify
     * branches on this at several steps.
     */
    public static boolean hasClusterLicense()
    {
        return (ReportEnv.getClusteringServers() != 0);
    }


    /**
     * Lighter start-up than check(): it runs the environment check, sets the same paths and loads
     * serverProps, but skips the graphics test, the expiry check, the MIME table, bQueueID, cache
     * and the save. A failure to load properties is only logged.
     */
    public static void checkDBEnv()
    {
        String reportHome = Env.getReportHome();
        // A fresh object serves as a token, so each call compares against a newly derived value.
        Object lock = new Object();
        // The environment check answers with a code derived from the token's hash; a mismatch is fatal.
        Object[] results = ReportEnv.checkEnv(lock, reportHome, 1);
        if (((Integer)results[0]).intValue() != (lock.hashCode() % 126342217 + 126344669))
        {
            // On a mismatch the message in results[1] is printed and thrown, so start-up stops
            // here.
            System.err.println(results[1]);
            throw new JSRuntimeException((String)results[1]);
        }
        // A trailing separator is added so that the joins below produce, for example,
        // /srv/rpt/properties/ from /srv/rpt.
        String originalHomePath = ReportEnv.originalHomePath;
        if (!originalHomePath.endsWith(File.separator))
        {
            originalHomePath = originalHomePath + File.separator;
        }
        propertiesPath = originalHomePath + "properties" + File.separator;
        realmsPath = originalHomePath + "realm" + File.separator;
        resourceRootPath = originalHomePath + "jreports" + File.separator;
        hyperlinkPath = originalHomePath + "Hyperlink.txt";
        logsPath = originalHomePath + "logs" + File.separator;
        // Same rule as in check(): a web directory chosen earlier through setWebDir is kept.
        if (htmlPath == null)
        {
            htmlPath = originalHomePath + "public_html" + File.separator;
        }
        try
        {
            // If this throws, the assignment is skipped, but addNotify has already replaced
            // serverProps with the set it was building, so later getters see that partly filled
            // set.
            serverProps = getServerProps();
        }
        catch (Exception e)
        {
            ServiceLogger.logError(e);
        }
    }


    /**
     * Probes AWT before the server uses it. Only a failure outside the Frame creation aborts
     * start-up, with a RuntimeException whose text lists the headless flag, VM version and vendor,
     * graphics environment class and toolkit.
     */
    public static void checkGraphicsEnv()
    {
        boolean headless = false;
        Toolkit toolkit = null;

        try
        {
            // Recorded only for the diagnostic text; headless mode alone does not fail the test.
            headless = GraphicsEnvironment.isHeadless() || "true".equals(System.getProperty("java.awt.headless"));

            // Held outside the try so the failure message can show which toolkit was loaded, or
            // null when loading it failed.
            toolkit = Toolkit.getDefaultToolkit();
            try
            {
                // A Frame cannot be created in headless mode; that error is swallowed, so the
                // Container peer created next decides whether the test fails.
                new Frame();
            }
            catch (Throwable err)
            {
            }
            (new Container()).addNotify();
        }
        catch (Throwable err)
        {
            // Reached when getting the toolkit or creating the Container peer fails; the message
            // is printed and also becomes the exception text.
            StringBuffer buffer = new StringBuffer();

            buffer.append("Graphics ENV testing has failed. The Server is going to exit. Please check your configuration and retry.");


            buffer.append("\n\tThe Graphics Environment isHeadless : ").append(headless);

            buffer.append("\n\tThe Java VM version : ").append(System.getProperty("java.vm.version", ""));

            buffer.append("\n\tThe Java VM  vendor : ").append(System.getProperty("java.vm.vendor", ""));

            buffer.append("\n\tjava.awt.graphicsenv: ").append(System.getProperty("java.awt.graphicsenv", ""));

            buffer.append("\n\tThe DefaultToolkit  : ").append(toolkit);




            // Printed before throwing so the reason reaches the console even if the caller drops
            // the exception.
            System.err.println(buffer.toString());
            throw new RuntimeException(buffer.toString(), err);
        }
    }

	/**
	 * Owner window for the error dialogs; it is created and shown the first time a dialog is
	 * needed and then reused for every later one.
	 */
	private static Frame frame;

	/**
	 * Runs once: destroyed is set only as the last step, so later calls return at once, but a call
	 * that threw leaves it false and the next call repeats every step.
	 */
	public static void check() throws Exception {
		// A completed check() turns later calls into no-ops until clearMem resets destroyed.
		if (destroyed)
			return;
		// Runs first, so a broken graphics setup stops start-up before any file or network work.
		checkGraphicsEnv();
		String homePath = Env.getReportHome();
		Object id = new Object();
	    // This variant leaves out expiry, which is checked separately below so that a virtual
	    // licence can continue.
	    Object[]results = ReportEnv.checkEnvWithoutExpired(id, homePath, 1);
	    // the environment check must answer with the token derived from the id object
	    if (((Integer)results[0]).intValue() != id.hashCode()%126342217 + 126344669) {
	    	// With poperror set, the message is also shown in a dialog before being printed and
	    	// thrown.
	    	if (isPopErrorSet()) {
				if (frame == null) {
					frame = new Frame();
					frame.show();
				}
				JOptionPane.showMessageDialog(frame, (String)results[1]);
	    	}
			System.err.println(results[1]);
			throw new JSRuntimeException((String)results[1]);
	    }
	    // checkExpired returns a message only when something has expired. The message is always
	    // printed, but start-up stops only when the licence is not virtual.
	    String msg = ReportEnv.checkExpired();
	    if (msg != null) {
	    	System.err.println(msg);
	    	// A virtual licence only gets the printed warning and start-up continues.
	    	if (!ReportEnv.isVirtualLicence()) {
	    		if (isPopErrorSet()) {
					if (frame == null) {
						frame = new Frame();
						frame.show();
					}
					JOptionPane.showMessageDialog(frame, msg);
	    		}
				throw new JSRuntimeException(msg);
	    	}
	    }
		// Loads the MIME table from homePath/bin before the paths below are set from
		// originalHomePath.
		ID_ADMINSERVER();
		// Same path rules as checkDBEnv, so either entry point leaves the same paths.
		String homeDir = ReportEnv.originalHomePath;
		if (!homeDir.endsWith(File.separator))
			homeDir += File.separator;
		propertiesPath = homeDir + "properties" + File.separator; //$NON-NLS-1$
		realmsPath = homeDir + "realm" + File.separator; //$NON-NLS-1$
		resourceRootPath = homeDir + "jreports" + File.separator; //$NON-NLS-1$
		hyperlinkPath = homeDir + "Hyperlink.txt"; //$NON-NLS-1$
		logsPath = homeDir + "logs" + File.separator; //$NON-NLS-1$
		// Only filled while still null, keeping a directory set earlier through setWebDir.
		if(htmlPath == null)
			htmlPath = homeDir + "public_html" + File.separator;  //$NON-NLS-1$
		
		// The returned configuration is not kept; the call happens before serverProps is loaded.
		DriverConfigFactory.getJdbcDriversConfig();
		
		// On failure the message is shown (or a resource message when it is null) and the
		// exception is rethrown, so destroyed stays false.
		try {
			// getServerProps runs the full addNotify set-up, so RMI, workspace and cluster
			// services are started by this line.
			serverProps = getServerProps();
		} catch(Exception e) {
			if (isPopErrorSet()) {
				if (frame == null) {
					frame = new Frame();
					frame.show();
				}
				// A null exception message is replaced by the resource text for a failed start-up,
				// so the dialog never shows null.
				String errMsg = e.getMessage();
				if (errMsg == null)
					errMsg = JSvrResource.getMessage("FAIL_TO_STARTUP"); //$NON-NLS-1$
				JOptionPane.showMessageDialog(
						frame, errMsg);
			}
			throw e;
		}
		// Order matters: bQueueID normalizes the performance keys in place, cache reads those
		// normalized values, and app then saves the normalized set to the file.
		bQueueID(serverProps);
		cache(serverProps);
		app();

		// Set only after every step has succeeded, so an exception above leaves check() ready to
		// run again.
		destroyed = true;
	}

	/**
	 * Loads bin/content-type.properties under homePath into mimeTypeTable. A missing file is
	 * replaced by the default table, which is also written to that path; a read error falls back
	 * to the default table without writing. Errors while closing are only logged.
	 */
	private static void ID_ADMINSERVER() {
		String path = homePath + "bin" + File.separator + "content-type.properties"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			FileInputStream loadStream = null;
			try {
				loadStream = new FileInputStream(path);
				mimeTypeTable = new MIMETypeTable(loadStream);
			} catch (FileNotFoundException e) {
				// The default table is used for this run even if the save below fails.
				mimeTypeTable = MIMETypeTable.getDefaultMIMETypeTable();
				FileOutputStream saveStream = null;
				try {
					// Writing the default table creates the file, so the next start loads it
					// instead of taking this branch.
					saveStream = new FileOutputStream(path);
					mimeTypeTable.save(saveStream);
				} catch (IOException eio) {
				    ServiceLogger.logError(eio);
				}
				if (saveStream != null) {
					saveStream.close();
				}
			} catch (IOException e) {
				// A file that exists but cannot be read is reported on the console and in the log,
				// then the built-in default table is used.
				System.err.println(JSvrResource.getDebug(2670056, (Object)path)); 
				ServiceLogger.logError(2670056, path, 2);
				mimeTypeTable = MIMETypeTable.getDefaultMIMETypeTable();
			}
			// Reached after either catch as well, so the input stream opened above is closed in
			// every case where it was created.
			if (loadStream != null) {
				loadStream.close();
			}
		} catch (IOException e) {
		    ServiceLogger.logError(e);
		}
	}

	public static MIMETypeTable getMimeTypeTable() {
		return mimeTypeTable;
	}

	/**
	 * Accepts only an existing directory and silently ignores any other path.
	 */
	public static void setWebDir(String path) {
		File file = new File(path);
		// A trailing separator is added below, so /web becomes /web/.
		if(file.isDirectory() && file.exists()) {
			htmlPath = path;
			if( !htmlPath.endsWith( File.separator ) )
				htmlPath += File.separator;
		}
	}

	/**
	 * Lazily stores the id of the JVM default locale; a later change of the default locale is not
	 * seen until setEngineDefaultLanguage(null) is called.
	 */
	public static String getEngineDefaultLanguage() {
		if(cacheEngineRefClass == null || cacheEngineRefClass.length() == 0)
		   cacheEngineRefClass = LocaleUtil.getLocaleId(Locale.getDefault());

		return cacheEngineRefClass;
	}

	/**
	 * null resets the stored value to the current default locale's id; any other string, even an
	 * empty one, is stored as given, and an empty one is recomputed on the next get.
	 */
	public static void setEngineDefaultLanguage(String language) {
		if(language == null)
			cacheEngineRefClass = LocaleUtil.getLocaleId(Locale.getDefault());
		else
		  cacheEngineRefClass = language;
	}

	/**
	 * Returns engine.default_encoding only if the JVM can encode with it; absent, empty or
	 * unsupported names give null.
	 */
	public static String getEngineDefaultEncoding() {
		String encoding = serverProps.getProperty("engine.default_encoding",""); //$NON-NLS-1$ //$NON-NLS-2$
		// A one-character string is encoded with the name to test support; an unsupported name is
		// logged as a warning instead of being returned.
		if(encoding != null && encoding.length() > 0) {
			try {
				"0".getBytes(encoding);//$NON-NLS-1$

				return encoding;
			}catch(Throwable t) {
				JDebug.WARNING(t);
			}
		}

		return null;
	}

	/**
	 * Resolves one of five logical web paths. For each, the web.xml mapping (found by servlet
	 * class, or by property for dhtmljsp) comes first, then the JRServerProperties entry, then a
	 * fixed default, and the result is the fallback for the serverProps lookup. Unknown names give
	 * "".
	 */
	public static String getJSPWebAppName(String name) {
		WebXml webxml = WebXml.getInstance();
		JRServerProperties g_prop = JRServerProperties.getInstance();
		String auto_path;

		if(name.equals("jsp.webapp.sendfile")) {//$NON-NLS-1$
			// The Class object is stored in a static field on first use; only its name is passed
			// to the web.xml lookup.
			auto_path = webxml.getPathByServletClass((class$jet$server$servlets$SendFileServlet == null? (class$jet$server$servlets$SendFileServlet = SendFileServlet.class): class$jet$server$servlets$SendFileServlet).getName()); //$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("jsp.webapp.sendfile");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/servlet/sendfile";//$NON-NLS-1$
			// Example: with no web.xml mapping and no JRServerProperties entry, auto_path becomes
			// /servlet/sendfile and is returned unless serverProps holds jsp.webapp.sendfile.
			return serverProps.getProperty("jsp.webapp.sendfile", auto_path);//$NON-NLS-1$
		}
		else if(name.equals("jsp.webapp.dhtml")) {//$NON-NLS-1$
			auto_path = webxml.getPathByServletClass((class$jet$web$dhtml$DHTMLlet == null? (class$jet$web$dhtml$DHTMLlet = DHTMLlet.class): class$jet$web$dhtml$DHTMLlet).getName());//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.dhtml_servlet_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/dhtml";//$NON-NLS-1$
			return serverProps.getProperty("web.dhtml_servlet_path", auto_path);//$NON-NLS-1$
		}
		else if(name.equals("jsp.webapp.dhtmlentry")) {//$NON-NLS-1$
			auto_path = webxml.getPathByServletClass((class$jet$web$dhtml$DHTMLRunReportlet == null? (class$jet$web$dhtml$DHTMLRunReportlet = DHTMLRunReportlet.class): class$jet$web$dhtml$DHTMLRunReportlet).getName());//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.dhtml_servlet_entry_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/jrdhtml";//$NON-NLS-1$
			return serverProps.getProperty("web.dhtml_servlet_entry_path", auto_path);//$NON-NLS-1$
		}
		else if(name.equals("jsp.webapp.help")) {//$NON-NLS-1$
			auto_path = webxml.getPathByServletClass((class$jet$web$dhtml$JHelplet == null? (class$jet$web$dhtml$JHelplet = JHelplet.class): class$jet$web$dhtml$JHelplet).getName());//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.help_servlet_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/help";//$NON-NLS-1$
			return serverProps.getProperty("web.help_servlet_path", auto_path);//$NON-NLS-1$
		}		
		else if(name.equals("jsp.webapp.dhtmljsp")) {//$NON-NLS-1$
			// The DHTML JSP path has no servlet class, so web.xml is searched by property name
			// instead.
			auto_path = webxml.getPathByProperty("web.dhtml_jsp_path");//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.dhtml_jsp_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/dhtmljsp";//$NON-NLS-1$
			return serverProps.getProperty("web.dhtml_jsp_path", auto_path);//$NON-NLS-1$
		}		
		// Any name other than the five handled above yields an empty string, not null.
		return "";//$NON-NLS-1$
	}

	/**
	 * Maps the 0..4 level to a thread priority. With the standard constants (MIN 1, NORM 5, MAX
	 * 10): 0 gives 1, 1 gives round(3.0) = 3, 2 gives 5, 3 gives round(7.5) = 8, 4 gives 10. Any
	 * other stored value keeps NORM_PRIORITY.
	 */
	public static int getEnginePriority() {
		int priority = Thread.NORM_PRIORITY;
		switch(enginePriority) {
			case 0:
			{
				priority = Thread.MIN_PRIORITY;
			}
			break;
			case 1:
			{
				priority = Math.round(Thread.NORM_PRIORITY*0.6f);
			}
			break;
			case 2:
			{
				priority = Thread.NORM_PRIORITY;
			}
			break;
			case 3:
			{
				priority = Math.round(Thread.NORM_PRIORITY*1.5f);
			}
			break;
			case 4:
			{
				priority = Thread.MAX_PRIORITY;
			}
			break;
		}

		return priority;
	}

	/**
	 * The raw stored level, which can be outside 0..4 when it came from the file through
	 * addNotify.
	 */
	public static int getInternalEnginePriority() {
		return enginePriority;
	}
	
	/**
	 * Clamps into 0..4, so -3 becomes 0 and 9 becomes 4.
	 */
	public static void setInternalEnginePriority(int priority) {
		if (priority < 0)
			priority = 0;
		if (priority > 4)
			priority = 4;
		enginePriority = priority;
	}

	/**
	 * Reruns the environment check and then rebuilds serverProps from the file and reapplies
	 * bQueueID. It does not rerun cache() or save, and because rmiPortActive is cleared, the whole
	 * addNotify set-up, including RMI, workspace and cluster services, runs again.
	 */
	public static void recheck() throws Exception {
		Object id = new Object();
	    // Passes null instead of a home path, unlike check and checkDBEnv.
	    Object[]results = ReportEnv.checkEnv(id, null, 1);
	    if (((Integer)results[0]).intValue() != id.hashCode()%126342217 + 126344669) {
	    	if (isPopErrorSet()) {
				if (frame == null) {
					frame = new Frame();
					frame.show();
				}
				JOptionPane.showMessageDialog(frame, (String)results[1]);
	    	}
			System.err.println(results[1]);
			throw new JSRuntimeException((String)results[1]);
	    }

		// Cleared so that getServerProps runs addNotify instead of returning the current set.
		rmiPortActive = false;
		serverProps = getServerProps();
		// Only the keep-alive and performance normalization is reapplied; the engine caches built
		// by cache(ExProperties) stay as they are.
		bQueueID(serverProps);
	}

	/**
	 * A servprop_file system property, if set, is used exactly as given; otherwise the path is
	 * bin/server.properties under ReportEnv.homePath, so /srv/rpt gives
	 * /srv/rpt/bin/server.properties.
	 */
	public static String getServPropName() {
		String home = ReportEnv.homePath;
		String tmpSProp = System.getProperty("servprop_file"); //$NON-NLS-1$
		// Checked on every call, so setting the system property at run time changes where later
		// loads and saves go.
		if(tmpSProp != null) {      
			if (ServiceLogger.isLoggable(4, 4))
			    ServiceLogger.logDebug(4670057, tmpSProp, 4);
			
		   return tmpSProp;
		}
		
		if(!home.endsWith(File.separator))
			home += File.separator;
		return home + "bin" + File.separator + "server.properties"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Same layout as the default server file: /srv/rpt gives
	 * /srv/rpt/bin/clusterWeight.properties. No system property override applies here.
	 */
	public static String getClusterWeightPropName() {
		String home = ReportEnv.homePath;
		if(!home.endsWith(File.separator))
			home += File.separator;
		return home + "bin" + File.separator + "clusterWeight.properties"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Gives the getters an empty set to read; rmiPortActive is not touched, so a later
	 * getServerProps still runs addNotify and loads the file.
	 */
	public static void initEmptyServerProps(){
		serverProps = new ExProperties();
	}
	
	/**
	 * addNotify runs whenever rmiPortActive is false; otherwise the held properties are
	 * returned as they are.
	 */
	public static ExProperties getServerProps() throws Exception {
		if (!rmiPortActive)
			addNotify();

		return serverProps;
	}

	
	/**
	 * Forces a full reload even after a completed addNotify.
	 */
	public static void reloadServEnv() throws Exception {
		rmiPortActive = false;
		// Empties the current set before addNotify replaces it with a new one, so any code still
		// holding the old ExProperties reference sees it empty.
		serverProps.clear();
		addNotify();
	}
	
	/**
	 * Builds this server's cluster service from the resolved role, admin host and port, and local
	 * RMI port. Failures are logged; only RuntimeExceptions become a JSRuntimeException naming the
	 * admin as [host:port], for example [adminhost:1129].
	 */
	private static void ID_SERVER() {
		boolean isAdmin = isClusterAdminServer();
		String adminHost = getClusterAdminHost();
		int port = CSUtil.parseInt(getClusterAdminRMIPort());
		String adminHostId = adminHost+":"+port;//$NON-NLS-1$
		int serverPort = CSUtil.parseInt(getServerRMIPort());
		try {
			// Only a non-admin server registers a backup service; its constructor is told whether
			// this server is the backup.
			if(!isAdmin) {
				backupService = new JRBackupService(isClusterBackupServer());
				RemoteObjectFactory.register("BackupService", backupService);//$NON-NLS-1$
			}
			ReportMember[]predefinedMembers = null;
			Member[]allMembers = null;
			// When a cluster service already exists, its member lists are carried over so a
			// rebuild keeps the known members.
			if(clusterServ != null) {
				allMembers = clusterServ.getAllMembers();
				predefinedMembers = clusterServ.getPredefinedMembers();
			}
			// The predefined list from server.list wins over the old service's predefined members
			// whenever findBackupAdminServer has loaded one.
			clusterServ = new JRClusterService(isAdmin, 
					isClusterBackupServer(), 
					adminHost, port, 
					serverPort, ServerEnv.localRMIHost, 
					ServerEnv.serverList == null ? predefinedMembers : ServerEnv.serverList.getServerList(), 
					allMembers, 
					ServerEnv.getClusterHeartBeatInterval(), 
					ServerEnv.getClusterHeartBeatMaxRetries());
		} catch(Exception ex) {
			ServiceLogger.logError(ex);
			// Checked exceptions are only logged, so the server continues with the previous
			// clusterServ, or none.
			if(ex instanceof RuntimeException)
				throw new JSRuntimeException(650005, new Object[]{"["+adminHostId+"]"}, null);//$NON-NLS-1$//$NON-NLS-2$
		} 
	}
	
	/**
	 * Used for an ordinary member: the shared properties, realm and resource-root keys are
	 * dropped; the history and temp directory keys are kept.
	 */
	private static void removeSharedResourceSettings() {
		serverProps.remove("resource.share.properties.dir");//$NON-NLS-1$
		serverProps.remove("resource.share.realm.dir");//$NON-NLS-1$
		serverProps.remove("resource.root");//$NON-NLS-1$
	}
	
	/**
	 * Points propertiesPath, realmsPath and resourceRootPath at the shared directories in
	 * serverProps, each canonical with a trailing separator. Returns the joined warning texts for
	 * missing directories, or null when there were none; changReporthome turns a non-null result
	 * into an exception.
	 */
	private static String applySharedResourceDirs() {
		String resMessage = null;
		File curFile = null;
		String cPropDir = serverProps.getProperty("resource.share.properties.dir","");//$NON-NLS-1$ //$NON-NLS-2$
		// A missing shared properties directory is created and still used, while it is also logged
		// and added to the returned message.
		if(cPropDir != null && cPropDir.length() != 0) {
			curFile = new File(cPropDir);
			if(!curFile.exists()) {
				curFile.mkdirs();
				ServiceLogger.logError(2670058, cPropDir, 2);
				resMessage = JSvrResource.getDebug(2670058, (Object)cPropDir);
			}		
			try{
				// If the canonical path cannot be computed, the configured text is used with a
				// separator added.
				propertiesPath = curFile.getCanonicalPath() + File.separator;
			} catch(IOException io) {
				propertiesPath = cPropDir;
				if(!propertiesPath.endsWith(File.separator))
					propertiesPath += File.separator;
			}
			
			if (ServiceLogger.isLoggable(4, 4))
			    ServiceLogger.logDebug(4670059, cPropDir, 4);
		}
		
		String cRealmDir = serverProps.getProperty("resource.share.realm.dir", "");//$NON-NLS-1$ //$NON-NLS-2$
		if(cRealmDir != null && cRealmDir.length() != 0) {
			curFile = new File(cRealmDir);
			// A missing realm directory is not created here; realmsPath keeps its old value and
			// only the warning is added.
			if(!curFile.exists()) {				
				ServiceLogger.logError(2670060, cRealmDir, 2);
				resMessage = (resMessage == null ? "" : resMessage) + JSvrResource.getDebug(2670060, (Object)cRealmDir);
			}
			else {
				try{
					realmsPath = curFile.getCanonicalPath() + File.separator;
				} catch(IOException io) {
					realmsPath = cRealmDir;
					if(!realmsPath.endsWith(File.separator))
						realmsPath += File.separator;
				}
				if( ServiceLogger.isLoggable(4, 4) )
	                ServiceLogger.logDebug(4670061, cRealmDir, 4);
			}
		}
		
		// Whatever realmsPath ends up as, a missing directory at that path is created here, one
		// level only through mkdir.
		curFile = new File(realmsPath);
		if(!curFile.exists()) {
			curFile.mkdir();
			try{
				realmsPath = curFile.getCanonicalPath() + File.separator;
			} catch(IOException io) {
				realmsPath = cRealmDir;
				if(!realmsPath.endsWith(File.separator))
					realmsPath += File.separator;
			}
		}
					  
		// Same rule as the realm directory: a missing resource root is reported and
		// resourceRootPath stays as it was.
		String cResourceRoot = serverProps.getProperty("resource.root", "");//$NON-NLS-1$ //$NON-NLS-2$

		// Applies only when a non-empty root is configured; otherwise the home-based jreports/
		// path stays.
		if(cResourceRoot != null && cResourceRoot.length() != 0) {
			curFile = new File(cResourceRoot);
			if(!curFile.exists()) {
				ServiceLogger.logError(2670062, cResourceRoot, 2);
				resMessage = (resMessage == null ? "" : resMessage) + JSvrResource.getDebug(2670062, (Object)cResourceRoot);
			}
			else {
				try{
					resourceRootPath = curFile.getCanonicalPath() + File.separator;
				} catch(IOException io) {
					resourceRootPath = cResourceRoot;
					if(!resourceRootPath.endsWith(File.separator))
						resourceRootPath += File.separator;
				}		
				if( ServiceLogger.isLoggable(4, 4) )
                    ServiceLogger.logDebug(4670063, cResourceRoot, 4);
			}
		}					

		return resMessage;
	}
	
	/**
	 * Null until findBackupAdminServer has run on an admin server; clearMem sets it back to null.
	 */
	public static PredefinedServerList getPredefinedServerList() {
		return serverList;
	}
	
	/**
	 * True only when the shared properties, realm, resource root and history settings are all
	 * non-empty and each names an existing path; the temp directory is not checked. QOIV uses this
	 * to decide whether this server may act as backup.
	 */
	private static boolean hasSharedResourceDirs() {
		File curFile = null;
		String cPropDir = serverProps.getProperty("resource.share.properties.dir");//$NON-NLS-1$
					
		if(cPropDir == null || cPropDir.length() == 0)
			return false;
		else {
			curFile = new File(cPropDir);
			if(!curFile.exists())
				return false;
		}		
		String cRealmDir = serverProps.getProperty("resource.share.realm.dir");//$NON-NLS-1$
		if(cRealmDir == null || cRealmDir.length() == 0)
			return false;
		else {
			curFile = new File(cRealmDir);					
			if(!curFile.exists())
				return false;
		}				  
		String cResourceRoot = serverProps.getProperty("resource.root");//$NON-NLS-1$
		if(cResourceRoot == null || cResourceRoot.length() == 0) 
			return false;
		else {
			curFile = new File(cResourceRoot);
			if(!curFile.exists())
				return false;
		}
		// The history directory is required here, though addNotify applies it to every server
		// separately.
		String schBackRoot = serverProps.getProperty("resource.share.hist.dir");//$NON-NLS-1$
		if(schBackRoot == null || schBackRoot.length() == 0) 
			return false;
		else {
			curFile = new File(schBackRoot);
			if(!curFile.exists())
				return false;
		}
		return true;
	}

	/**
	 * Rewrites a host and port pair in serverProps into usable values: an unset or unresolvable
	 * host becomes the local address, an unset or non-integer port becomes 1129 when admin is true
	 * and 1130 otherwise. Example: host nosuch and port abc with admin false become the local
	 * address and 1130.
	 */
	private static void normalizeHostAndPort(String nameHost, String namePort, boolean admin){
		String host = serverProps.getProperty(nameHost);
		if(host != null) {
			try{
				// Resolving the name can mean a DNS lookup, so this may block on start-up.
				InetAddress.getByName(host);	
			}catch(UnknownHostException e) {
				serverProps.setProperty(nameHost, getLocalHostName());
			}
		}
		else {
			serverProps.setProperty(nameHost, getLocalHostName());
		}		
		// Only the integer format is checked; the range of the port is not.
		String sPort = serverProps.getProperty(namePort);
		if(sPort != null) {
			try{
				Integer.parseInt(sPort);					
			}catch(NumberFormatException e) {
				if (admin)
					serverProps.setProperty(namePort, String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT));
				else
					serverProps.setProperty(namePort, String.valueOf(DEFAULT_CLUSTER_LOCAL_PORT));
			}
		}
		else {				
			if (admin)
				serverProps.setProperty(namePort, String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT));
			else	
				serverProps.setProperty(namePort, String.valueOf(DEFAULT_CLUSTER_LOCAL_PORT));
		}
	}

    
    /**
     * Filled lazily by getJSPWebAppName, each on the first call of its branch, and null before
     * that.
     */
    static Class class$jet$server$servlets$SendFileServlet;
    static Class class$jet$web$dhtml$DHTMLlet;
    static Class class$jet$web$dhtml$DHTMLRunReportlet;
    static Class class$jet$web$dhtml$JHelplet;

    /**
     * Normalizes the cluster and RMI settings in serverProps, writing defaults back for missing or
     * invalid values, then decides this server's role. serverProps must be loaded before this runs. A
     * non-blank -D jrs.admin.server value takes precedence over cluster.server.admin.
     */
    private static void QOIV()
    {
    	//support -D parameter
    	String value = System.getProperty("jrs.admin.server");

        // Only a trimmed true or false, in any case, is kept; any other text is replaced in
        // serverProps by true.
        String admin = serverProps.getProperty("cluster.server.admin");
        if (admin != null)
        {
            admin = admin.trim();
            if (admin.equalsIgnoreCase("true") 
            		|| admin.equalsIgnoreCase("false"))
            {
            }
            else
            {
            	// 默认为true
            	serverProps.setProperty("cluster.server.admin", "true");
            }
        }
        else
        {
        	//默认为true
        	admin = "true";
        	serverProps.setProperty("cluster.server.admin", "true");
        }    
        
        // Read back after normalization, so an invalid file value counts as admin.
        boolean isClusterAdmin = serverProps.getProperty("cluster.server.admin", true);
        
        // Same rule as the admin flag, but missing or invalid values become false.
        String backup = serverProps.getProperty("cluster.server.backup");
        if (backup != null)
        {
        	backup = backup.trim();
        	if ( backup.equalsIgnoreCase("true") 
        		|| backup.equalsIgnoreCase("false"))
        	{
        		
        	}
        	else
        	{
        		serverProps.setProperty("cluster.server.backup", "false");
        	}
        }
        else
        {
        	serverProps.setProperty("cluster.server.backup", "false");        	
        }
        
        // Only the file's backup flag; the final role is decided below.
        boolean isBackup = serverProps.getProperty("cluster.server.backup", false);
        
        // An admin server only needs its own RMI host and port; a member also needs the admin's
        // pair, defaulted to port 1129.
        if (admin.equalsIgnoreCase("true"))
        {       
        	normalizeHostAndPort("server.rmi.host", "server.rmi.port", true);
        }
        else
        {
        	normalizeHostAndPort("server.rmi.host", "server.rmi.port", false);
        	normalizeHostAndPort("cluster.admin.rmi.host", "cluster.admin.rmi.port", true);        	
        }
                
    	// On an admin server these keys are not normalized above and may be null; they are used
    	// for backupAdminHost and backupRMIPort below.
    	String rmi_host_cluster = serverProps.getProperty("cluster.admin.rmi.host");
    	String rmi_port_cluster = serverProps.getProperty("cluster.admin.rmi.port");        
        
        String rmiPort = serverProps.getProperty("server.rmi.port");
        if (rmiPort != null)
        {
        	try
        	{
        		Integer.parseInt(rmiPort);
        	}
        	catch(NumberFormatException e)
        	{
        		if (admin.equalsIgnoreCase("true"))
        		{
        		    //管理服务器,默认端口为1129
        		    serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT));
        		}
        		else
        		{
        		    //普通cluster成员，默认端口为1130
        		    serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_LOCAL_PORT));
        		}        		
        	}
        }
        else
        {
    	    if (admin.equalsIgnoreCase("true"))
    		{
    		    //管理服务器,默认端口为1129
    		    serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT));
    		}
    		else
    		{
    		    //普通cluster成员，默认端口为1130
    		    serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_LOCAL_PORT));
    		}  
    	}    
    	// This server's own RMI port text; getServerRMIPort and getActiveRMIPort read it.
    	ServerEnv.adminRMIPort = serverProps.getProperty("server.rmi.port");        	
    	
        // A missing or non-integer fixed port becomes 0.
        String fixedPort = serverProps.getProperty("server.rmiserver.fixed_port");
        if (fixedPort != null)
        {
        	try
        	{
        		Integer.parseInt(fixedPort);
         	}
        	catch(NumberFormatException e)
        	{
        		// 动态端口
        		serverProps.setProperty("server.rmiserver.fixed_port", "0");
        	}
        }
        else
        {
        	//动态端口
        	serverProps.setProperty("server.rmiserver.fixed_port", 0);
        }
        
                
        String send_concurrent_reports = null;
        
    	// Missing or invalid values become true, matching the default that loadDefProps writes
    	// under a cluster licence.
    	send_concurrent_reports = serverProps.getProperty("cluster.send_concurrent_reports");
    	if (send_concurrent_reports != null)
    	{
    		send_concurrent_reports = send_concurrent_reports.trim();
    		if ( send_concurrent_reports.equalsIgnoreCase("true") 
    			|| send_concurrent_reports.equalsIgnoreCase("false"))
    		{
    		}
    		else
    		{
    			//默认为true
    			serverProps.setProperty("cluster.send_concurrent_reports", "true");
    		}
    	}
    	else
    	{
    		// 默认为true
    		serverProps.setProperty("cluster.send_concurrent_reports", "true");
    	}
    	
    	String update_concurrent_reports_immediate = null;
    	// Missing or invalid values become false.
    	update_concurrent_reports_immediate = serverProps.getProperty("cluster.update_concurrent_reports_immediately");
    	if (update_concurrent_reports_immediate != null)
    	{
    		update_concurrent_reports_immediate = update_concurrent_reports_immediate.trim();
    		if ( update_concurrent_reports_immediate.equalsIgnoreCase("true") 
    			|| update_concurrent_reports_immediate.equalsIgnoreCase("false"))
    		{
    		}
    		else
    		{
    			//默认为false
    			serverProps.setProperty("cluster.update_concurrent_reports_immediately", "false");
    		}
    	}
    	else
    	{
    		//默认为false
    		serverProps.setProperty("cluster.update_concurrent_reports_immediately", "false");
    	}

        // With no -D override the role comes from the file: admin and backup flags plus the admin
        // host and port for a member.
        if (value == null || value.trim().length() == 0)
        {        
            backupAdminHost = rmi_host_cluster;
            backupRMIPort = rmi_port_cluster;
            clusterAdminServer = isClusterAdmin;
            clusterBackupServer = isBackup;

            if (clusterAdminServer)
            {
                // findBackupAdminServer can switch this server to backup: it sets clusterAdminServer false and
                // clusterBackupServer true when a listed backup answers. The backup check below must
                // therefore come after this call.
                findBackupAdminServer();
            }

            // A backup server must see every shared directory; otherwise it is demoted to an
            // ordinary member.
            if (!clusterAdminServer && clusterBackupServer)
            {
            	if (!hasSharedResourceDirs())
            	{
            		clusterBackupServer = false;
            	}
            }
        }
        else
        {
        	//指定了一个管理服务器
        	int index = 0;
        	String tmp_host = null;
        	String tmp_port = null;
        	// The -D value takes three forms. For example: 1140 gives the local address and port
        	// 1140; adminhost (resolvable) gives adminhost and 1129; :1140 gives the local address
        	// and 1140; adminhost: gives adminhost and 1129.
        	index = value.indexOf(":");
        	if (index == -1)
        	{
        		//只指定了IP或者端口
        		try
        		{
        			// A bare integer is taken as a port on this machine.
        			Integer.parseInt(value);
        			//只指定了端口
        			tmp_host = getLocalHostName();
        			tmp_port = value;        			        			
        		}
        		catch(NumberFormatException e)
        		{
        			//尝试只指定一个IP,若失败，则抛异常
        			try
        			{
						// A bare value that is neither an integer nor a resolvable host stops
						// start-up with error 650006.
						InetAddress.getByName(value);
						tmp_host = value;
						tmp_port = String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT);						
					}
        			catch(UnknownHostException er)
        			{
        				throw new JSRuntimeException(650006, new Object[]{value}, null);
        			}        			       			
        		}
        	}
        	else
        	{
        		tmp_host = value.substring(0, index);
        		tmp_port = value.substring(index + 1);
        	}     
        	
        	boolean valueError = false;
        	// An empty host part, as in :1140, becomes the local address instead of being checked.
        	if (tmp_host.length() != 0)
        	{
        		//尝试检查IP的有撮性
        		try
        		{
        			InetAddress.getByName(tmp_host);        				
        		}
        		catch(UnknownHostException e)
        		{
        			valueError =true;
        		}
        	}
        	else
        	{
        		tmp_host = getLocalHostName();
        	}
        	
        	// An empty port part, as in adminhost:, becomes 1129.
        	if (tmp_port.trim().length() != 0 )
        	{
        		//尝试检查PORT的有撮性
        		try
        		{
        			Integer.parseInt(tmp_port);        			
        		}
        		catch(NumberFormatException e)
        		{
        			valueError = true;
        		}
        	}
        	else
        	{
        		tmp_port = String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT);
        	}
        	
        	// Either an unresolvable host or a non-integer port, for example nosuch:80 or
        	// adminhost:abc, stops start-up with error 650007.
        	if (valueError)
        	{
        		throw new JSRuntimeException(650007, new Object[]{value}, null);
        	}
            
            // With a -D admin address this server is never the admin itself.
            backupAdminHost = tmp_host;
            backupRMIPort = tmp_port;
            clusterAdminServer = false;
            
            // The file marks this server as admin, but -D points elsewhere. The admin port from
            // the file becomes the reported port, and the server counts as backup only when
            // hasSharedResourceDirs() holds.
            if (isClusterAdmin)
            {
            	   ServerEnv.adminRMIPort = rmi_port_cluster;
    	        	//linkedCatalog已定义
    	            if (hasSharedResourceDirs())        	        	
                	   clusterBackupServer = true;
                else        	        	
                    //linkedCatalog未定义,当作普通成员
                    clusterBackupServer = false;
            }         
        }  
        
        // Logs restart, the final role flags and the host and port values chosen, at debug level
        // only.
        if (ServiceLogger.isLoggable(4, 4))
        	ServiceLogger.logDebug(4670064, new Object[]{String.valueOf(restart), 
        		String.valueOf(clusterAdminServer), String.valueOf(clusterBackupServer), backupAdminHost, backupRMIPort, localRMIHost, adminRMIPort}, 4);
    }
    
    /**
     * Reads bin/server.list. With entries, it first aligns the admin entry with the current admin
     * host and port, then tries each entry whose backup priority is above 0, in list order. The
     * first one that answers over RMI becomes the admin this server reports to, and this server
     * becomes backup. An empty list gets the current admin added and is saved.
     */
    private static void findBackupAdminServer()
    {
    	String programPath = ReportEnv.homePath;
    	if(!programPath.endsWith(File.separator))
    		programPath = programPath + File.separator;
    	programPath = programPath + "bin";    
        
        try
        {          
            // The list file lives under ReportEnv.homePath/bin, so /srv/rpt gives
            // /srv/rpt/bin/server.list.
            serverList = new PredefinedServerList(programPath, "server.list");
            if (!serverList.isEmpty())
            {
            	// Runs before the scan, so the list holds the current admin address before any
            	// entry is contacted.
            	serverList.synchronizeAdminServer(getClusterAdminHost(), 
            			getClusterAdminRMIPort());
                
                JRReportMember[] list = serverList.getServerList();
                
                for(int i=0; i<list.length; i++)
                {
                    // Entries with priority 0 or below are skipped and never contacted.
                    if(list[i].getBackupPriority() > 0)
                    {                    	
                    	try
                    	{
                    		String url = new StringBuffer().append("//").append(list[i].getHost()).append(":").append(list[i].getPort()).append("/").append("MemberManager").toString();                    		
                        	// The port text from the list is parsed here; a non-integer port
                        	// throws and counts as an unreachable entry.
                        	MemberManager module = (MemberManager)RemoteObjectFactory.getRemoteObject(list[i].getHost(), 
                        			Integer.parseInt(list[i].getPort()), "MemberManager");
                        	// Only a successful remote call counts; any exception is logged and
                        	// the loop moves to the next entry.
                        	module.getAdminMember();
                        	// 获得BACKUP服务器
                        	backupAdminHost = list[i].getHost(); 
                        	// The admin port known so far becomes adminRMIPort, and backupRMIPort
                        	// then takes the responding entry's port.
                        	if (backupRMIPort != null)
                        	{
                        		adminRMIPort = backupRMIPort;
                        	}
                        	backupRMIPort = list[i].getPort();                        	
                            clusterAdminServer = false;
                            clusterBackupServer = true;
                            
                            // Returns at the first answering entry, so later entries are not
                            // contacted.
                            return;
                    	}
                        catch(Exception e)
                        {
                        	// 连接失败，尝试下一个服务器
                           	ServiceLogger.logError(e, 3);
                        }
                    }
                }
            }
        	else
        	{
        	    //列表为空时，加入集群管理服务器
        		serverList.add(new JRReportMember(getClusterAdminHost(), 
        			          getClusterAdminRMIPort()));
        	    // Saving creates or rewrites the list file with the single admin entry.
        	    serverList.save();
        	}
        }
        catch (Exception e)
        {
        	// Any failure reading or saving the list is only logged, and the role stays as the
        	// file set it.
        	ServiceLogger.logError(e);
        }      
    }
    
    /**
     * Stores the name in cachedCatNames and does nothing else.
     */
    public static void setLogName(String logname)
    {
    	ServerEnv.cachedCatNames = logname;
    }


    /**
     * Writes the three log.config defaults only for absent keys, so values from the file win:
     * LogConfig.properties, no automatic update, and 60000 as the interval.
     */
    private static void setLogConfigDefaults()
    {
        if (!serverProps.containsKey("log.config.filename"))
            serverProps.setProperty("log.config.filename", "LogConfig.properties");
        if (!serverProps.containsKey("log.config.update"))
            serverProps.setProperty("log.config.update", "false");
        if (!serverProps.containsKey("log.config.update.interval"))
            serverProps.setProperty("log.config.update.interval", "60000");
    }

    /**
     * Moves log.* keys out of serverProps into a new set, so a second call returns nothing. Every key
     * starting with log.config stays, not only the three defaults added above.
     */
    private static Properties addElement()
    {
        // Built fresh on each call; the moved keys leave serverProps, so only the first call after
        // a load finds them.
        Properties logProperties = new Properties();
        for (Enumeration enumeration = serverProps.keys(); enumeration.hasMoreElements();)
        {
            String key = (String) enumeration.nextElement();
            if (key.startsWith("log.") && !key.startsWith("log.config"))
            {
                logProperties.setProperty(key, (String) serverProps.remove(key));
            }
        }
        return logProperties;
    }

	/**
	 * Full build of the server settings, run by getServerProps while rmiPortActive is false. Order
	 * matters: logging must exist before later steps log, the role must be known before shared
	 * directories are applied, and the workspace manager must exist before a backup copies the
	 * admin's database settings.
	 */
	private static void addNotify() throws Exception {
		// rmiPortActive becomes true only at the very end, so a failure part way leaves it false
		// and the next getServerProps starts over with a new set.
		if (rmiPortActive)
			return;

		// Computed before anything else so the same file is loaded here and saved by app() below.
		String servPropName = getServPropName();
		Properties oProps = null;
		// Defaults are loaded into the fresh property set first so that serverProps.load() only
		// overrides the keys present in the file.
		serverProps = new CreateDefExProperties(true);
		// Defaults go into the new set first, so the load below overrides only the keys present in
		// the file.
		loadDefProps();
		try {
			// An IOException here is only announced as creating the file; the defaults then stand,
			// and the migration, log split and save below are skipped.
			serverProps.load(servPropName);
			// Legacy keys are moved before anything reads the new names.
			getOldProperties();
			// The moved log.* keys are passed to ServiceLogger.init below rather than kept in
			// serverProps; oProps stays null when the load failed.
			oProps = addElement();
			// Saves right after a successful load, before the values are normalized further below.
			app();
		} catch (IOException e) {
			JDebug.INFO("Creating server.properties file " + servPropName
					+ "...");
			System.out.println("Creating server.properties file "
					+ servPropName + "...");
		}
		// May override server.enableDynamicResource from an install file, which is deleted after
		// reading.
		loadInstallServerProperties();

		String fontPath;
		// A jreport.server.font.path system property takes precedence over server.font.path.
		if (System.getProperties().containsKey("jreport.server.font.path")) {
			fontPath = System.getProperty("jreport.server.font.path");
		} else {
			fontPath = serverProps.getProperty("server.font.path");
		}
		try {
			// Only an existing directory is passed on, with a separator added first, so /fonts
			// becomes /fonts/.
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

		// Runs after the file load so file values win over these defaults, and before the loggers
		// are created from the same set.
		setLogConfigDefaults();

		/********************
		create loggers
		 ********************/
		ServiceLogger.init(serverProps, oProps);
		
		// When needsRMIService() is true, the RMI host and fixed port are normalized and written
		// back so that later reads see valid values.
		if (needsRMIService()) {
			// An unresolvable host is only reported and kept as written; a missing host becomes
			// localhost and is written back.
			localRMIHost = serverProps.getProperty("server.rmi.host");
			if (localRMIHost != null) {
				try {
					// Resolution only validates the name; the result is not stored.
					InetAddress.getByName(localRMIHost);
				} catch (UnknownHostException e) {
					System.out
							.println("The IP bundled on the server.rmi.host"
									+ " is invalid.");
					ServiceLogger.logError(e);
				}
			} else {
				// Written back so later reads of server.rmi.host see the same value as
				// localRMIHost.
				localRMIHost = "localhost";
				serverProps.setProperty("server.rmi.host", localRMIHost);
			}
			
			// A missing or non-integer fixed port becomes 0, the same rule QOIV applies.
			String fixedPort = serverProps.getProperty("server.rmiserver.fixed_port");
			if (fixedPort != null) {
				try {
					Integer.parseInt(fixedPort);
				} catch (NumberFormatException e) {
					serverProps.setProperty("server.rmiserver.fixed_port","0");
				}
			} else {
				serverProps.setProperty("server.rmiserver.fixed_port", 0);
			}
		}
		
		// A non-blank auth file path is passed to RemoteObjectFactory before any RMI set-up.
		String authFile = serverProps.getProperty("server.rmi.auth_file");
		if (authFile != null && authFile.trim().length() != 0) {
			RemoteObjectFactory.setAuthFile(authFile);
		}
		

		//cluster
		if (hasClusterLicense()) {
			// With a cluster licence the RMI authentication is prepared from homePath before the
			// role is decided.
			RemoteObjectFactory.initAuthInfo(homePath);
			// On a restart of an admin server the role is kept and only the predefined server list
			// is reread; in every other case QOIV recomputes the role.
			if (restart && isClusterAdminServer()) {
				if (serverList != null) {
					try {
						serverList.init();
					} catch (IOException e) {
						ServiceLogger.logError(e, 3);

					}
				}
			} else {
				// Also sets adminRMIPort, backupAdminHost and backupRMIPort, which later steps
				// use.
				QOIV();
			}
		} else if (isRMIServerEnable() || isRMIMonitorEnable()) {
			// An invalid or missing port becomes 1129 on a cluster admin server and 1130
			// otherwise; adminRMIPort caches the resulting value. Under a cluster license this branch
			// is skipped and adminRMIPort is not set here.
			String strRMIPort = serverProps.getProperty("server.rmi.port");
			// Same defaults as QOIV, decided by the current admin flag: 1129 for admin, 1130
			// otherwise.
			if (strRMIPort != null) {
				try {
					Integer.parseInt(strRMIPort);
				} catch (NumberFormatException e) {
					if (isClusterAdminServer()) {
						serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT));
					} else {
						serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_LOCAL_PORT));
					}
				}
			} else {
				if (isClusterAdminServer()) {
					serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_ADMIN_PORT));
				} else {
					serverProps.setProperty("server.rmi.port", String.valueOf(DEFAULT_CLUSTER_LOCAL_PORT));
				}
			}
			// Without a cluster licence this is the only place adminRMIPort is set; if neither RMI
			// option is on, it keeps its earlier value.
			adminRMIPort = serverProps.getProperty("server.rmi.port");
		}
		// Shared directories apply only to admin and backup servers; an ordinary member has the
		// shared keys removed from serverProps.
		if (isClusterAdminServer() || isClusterBackupServer()) {
			applySharedResourceDirs();
		} else {
			removeSharedResourceSettings();
		}
		// RMI is started on the port from getActiveRMIPort, which falls back to 1130 when
		// adminRMIPort cannot be parsed.
		if (needsRMIService())
			RemoteObjectFactory.init(getActiveRMIPort(), homePath);

		// Defaults to true here, matching loadDefProps, while isRMIMonitorEnable uses false as its
		// default.
		boolean bRMIMonitor = 
				serverProps.getProperty("server.rmimonitor.enable", true);
		// The publish service is always created; it registers with the manager only when the RMI
		// monitor is on.
		PublishService publishService= PublishService.newInstance();
		if(bRMIMonitor){
			publishService.registerToManager();
		}

		// workspace manager configuration
		String path = "/" +homePath+"bin"+ File.separator+"dbconfig.xml";
		// Configuration handed to WorkspaceManager.createInstance below.
		Properties dbConfig = new Properties();
		// Environment values collected by ServerEnvBuilder, not the server properties file.
		Properties servEnv = ServerEnvBuilder.servEnv;
		// The active realm names the workspace; defaultRealm unless the file says otherwise.
		dbConfig.setProperty("active.workspace", getActiveRealm());
		
		if(!hasClusterLicense() || isClusterAdminServer() || isClusterBackupServer()) {
			String prop = servEnv
					.getProperty("jreport.datasource.systables");
			if (prop == null || prop.trim().length() == 0)
				prop = "file://" + path;
			dbConfig.setProperty("datasource.systables",prop);
		}
		// Profiling adds its own datasource, with the same dbconfig.xml fallback as the system
		// tables.
		boolean  bProfiling = serverProps.getProperty(
				"server.profiling.enable", false);
		if(bProfiling) {
			
			String profilingProp = servEnv
					.getProperty("jreport.datasource.profiling");
			if (profilingProp == null || profilingProp.trim().length() == 0)
				profilingProp = "file://" + path;
			dbConfig.setProperty("datasource.profiling",profilingProp);
		}
		// Creation failures are not recoverable here: the error is printed and logged, and the JVM
		// exits with status -1.
		try {
			WorkspaceManager.createInstance(dbConfig);
		} catch (Throwable e) {
			e.printStackTrace();
			ServiceLogger.logError(e);
			// Ends the whole process, not only this start-up attempt.
			System.exit(-1);
		} 
		// A backup server fetches the admin's system tables settings for the active realm through
		// the MemberMonitor service and records them locally, creating the workspace and database
		// entries when missing. Errors are only logged.
		if(isClusterBackupServer()) {
			try {
				String realm = serverProps
						.getProperty("server.realm.active");
				String host = getClusterAdminHost();
				String port = getClusterAdminRMIPort();
				int i = CSUtil.parseInt(port);
				MemberMonitor monitor = (MemberMonitor) RemoteObjectFactory
				.getRemoteObject(host, i, "MemberMonitor");
				// Asks the admin, at the host and port chosen by the role logic, for the database
				// properties of the systables datasource.
				Properties props = monitor.getDatabaseInfo(realm, "systables");
				WorkspaceManager datasourceManager = WorkspaceManager.getInstance();
				Workspace workspace = datasourceManager.workspaces(realm);
				// The workspace and database are created locally when this server has none yet.
				if(workspace == null) {
					workspace = new WorkspaceImpl(realm);
					datasourceManager.append(workspace);
				}
				Database database = workspace.databases("systables");
				if ( database == null ) {
					database = new DatabaseImpl(workspace, "systables");
					((WorkspaceImpl)workspace).append(database);
				}
				// The admin's classpath entry is dropped before the values are examined.
				props.remove("classpath");
				String driver = props.getProperty("driver");
				String url = props.getProperty("url");
				// For this driver, a file-based URL (not the hsql: server form) is moved under the
				// local propertiesPath. Example: jdbc:hsqldb:/shared/props/sysdb with
				// propertiesPath /local/props/ becomes jdbc:hsqldb:/local/props/sysdb.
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
				// For the AccessDriver adapter the local classpath setting is cleared.
				if("jet.server.db.adapter.AccessDriver".equals(driver)) {
					database.setProperty("classpath", null);
				}
				// Persists the workspace configuration after the local entries were adjusted.
				datasourceManager.saveConfig();
			} catch ( Throwable ex ){
				ServiceLogger.logError( ex );
			}
		}
		// The profiling service starts only when profiling is on, and registers with the manager
		// only when the RMI monitor is on as well.
		if(bProfiling){
			ProfilingServiceImpl profilingService = ProfilingServiceImpl.newInstance();
			if(bRMIMonitor){
				profilingService.registerToManager();
			}
		}
		// With a cluster licence the cluster service is built; without one, a server that is not
		// admin stops start-up with error 650008.
		if (hasClusterLicense()) {
				ID_SERVER();
		} else if (!isClusterAdminServer()) {
			throw new JSRuntimeException(650008);
		}

		// Written once per addNotify, so a reload logs the system properties again.
		logSystemProperties();

		// Only an existing directory becomes histPath. A missing one is logged and histPath keeps
		// its value, null unless set earlier, so isSharedHistDir stays false.
		String sharePath = serverProps.getProperty(
				"resource.share.hist.dir", "");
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

		// Same rule for the shared temp directory and tempPath.
		sharePath = serverProps.getProperty(
				"resource.share.temp.dir", "");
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
		
		// SSL defaults are filled in before init(), which may then fetch cluster settings from the
		// admin.
		buildResourceAndSecurity();
		// Runs once per start; on a non-admin server it copies shared settings from the admin into
		// serverProps.
		init();
		// Creates the whole realm path if it is still missing after the shared-directory step.
		File file = new File(realmsPath);
		if (!file.exists())
			file.mkdirs();
		// The remote file service is registered only when RMI is in use for the cluster or the
		// embedded RMI server.
		if (hasClusterLicense() || isRMIServerEnable()) {
			try {
				RemoteObjectFactory.register("RemoteFileService", 
						new JRRemoteFileAccess());
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		}

		// Passes the role, the admin address and the full properties set to the resource and
		// security set-up.
		UserDataToolkit.buildResourceAndSecurity( 
				isClusterAdminServer(),
				getClusterAdminHost(), 
				CSUtil.parseInt(getClusterAdminRMIPort()),
				true,
				serverProps);

		// Stored as read, so a value outside 0..4 reaches getEnginePriority, which then falls back
		// to NORM_PRIORITY.
		enginePriority = serverProps.getProperty("engine.priority", 2);
		// loadDefProps already wrote "2000", so the file or that default is what arrives here.
		mailSendSize = serverProps.getProperty("server.mail.send_size", "");
		if (mailSendSize == null) {
			mailSendSize = String.valueOf(2000);
			serverProps.setProperty("server.mail.send_size", mailSendSize);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.mail.send_size", String
					.valueOf(mailSendSize)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		// loadDefProps wrote originalHomePath + dynamicclasses before the load, so that path is
		// used unless the file overrides it.
		dynamicClassDir = serverProps
				.getProperty("server.dynamic.class.dir", "");
		if (dynamicClassDir == null) {
			dynamicClassDir = homePath + "dynamicclasses";
			serverProps.setProperty("server.dynamic.class.dir", dynamicClassDir);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.dynamic.class.dir", String
					.valueOf(dynamicClassDir)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// An empty string means no root directory is set for the folder selector.
		rootDirOfFolderSelector = serverProps.getProperty(
				"web.page.option.rootdir_of_folder_selector", "");
		if (rootDirOfFolderSelector == null) {
			serverProps.setProperty(
					"web.page.option.rootdir_of_folder_selector", "");
			rootDirOfFolderSelector = "";
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.page.option.rootdir_of_folder_selector", String
					.valueOf(rootDirOfFolderSelector)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// Cached in the public getRemoteHost flag for the request handling code.
		getRemoteHost = serverProps.getProperty("server.get_remote_host",
				false);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.get_remote_host", String
					.valueOf(getRemoteHost)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// loadDefProps writes /SampleReports/SampleReports.cat before the load.
		defaultPublicCatalog = serverProps.getProperty(
				"resource.default_public_catalog", "");
		if (defaultPublicCatalog == null) {
			defaultPublicCatalog = "/SampleReports/SampleReports.cat";
			serverProps.setProperty("resource.default_public_catalog",
					defaultPublicCatalog);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"resource.default_public_catalog", String
					.valueOf(defaultPublicCatalog)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// Cached for getUseURLHandler, default true.
		useURLHandler = serverProps.getProperty(
				"httpserver.check_jdk13_for_jasper", true);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"httpserver.check_jdk13_for_jasper", String
					.valueOf(useURLHandler)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// Cached for the on-demand list getters; the file value or loadDefProps' default of 100 is
		// used.
		ondemandUserMaxRecords = serverProps.getProperty(
				"server.ondemandlist.user_max_records", 100);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.ondemandlist.user_max_records",
					String.valueOf(ondemandUserMaxRecords)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		ondemandLaggingTime = serverProps.getProperty(
				"server.ondemandlist.clearrecord_lagging_time",
				300L);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {
					"server.ondemandlist.clearrecord_lagging_time", String
							.valueOf(ondemandLaggingTime)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// The auto-recover values are cached here with defaults 0 times, 30 and false.
		autoRecoverTaskMaxTimes = serverProps.getProperty(
				"server.auto_recover_task.max_times", 0);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.auto_recover_task.max_times",
					String.valueOf(autoRecoverTaskMaxTimes)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		autoRecoverTaskInterval = serverProps.getProperty(
				"server.auto_recover_task.interval", 30L);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"server.auto_recover_task.interval", String
					.valueOf(autoRecoverTaskInterval)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		autoRecoverTaskRedoAll = serverProps.getProperty(
				"server.auto_recover_task.recreate_all_results", false);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {
					"server.auto_recover_task.recreate_all_results", String
							.valueOf(autoRecoverTaskRedoAll)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		// report wait timeout, configured in seconds
		try {
			// Seconds in the file, milliseconds in the field: 60 becomes 60000. A missing key
			// gives -1 * 1000 = -1000, and that or any negative or unreadable value is handled
			// below.
			reportWaitTimeouts = serverProps.getProperty(
					"web.timeouts.report_wait", -1L) * 1000L;
		} catch (Throwable t) {
			reportWaitTimeouts = -1L;
		}
		// Any negative result becomes 170000 ms and is written back as 170 seconds.
		if (reportWaitTimeouts < 0L) {
			reportWaitTimeouts = 170000L;
			serverProps.setProperty("web.timeouts.report_wait", (int) (reportWaitTimeouts / 1000L));
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.timeouts.report_wait", String
					.valueOf(reportWaitTimeouts / 1000L)};
			ServiceLogger.logDebug(
					4670073, mmesParams, 4);
		}
		try {
			// A missing key gives -1; that, 0 or any unreadable value becomes 1000 and is written
			// back.
			maxConnections = serverProps.getProperty(
					"httpserver.max.connections", -1);
		} catch (Throwable t) {
			maxConnections = -1;
		}
		// 0 is treated like a missing value, so a positive limit is always kept.
		if (maxConnections <= 0) {
			maxConnections = DEFAULT_MAX_CONNECTIONS;
			serverProps.setProperty("httpserver.max.connections", maxConnections);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"httpserver.max.connections", String
					.valueOf(maxConnections)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		try {
			commitInThread = serverProps.getProperty(
					"performance.commit.thread", false);
		} catch (Throwable t) {
			commitInThread = false;
		}
		try {
			// Default 60 when absent; an unreadable value gives 30 instead.
			commitInterval = serverProps.getProperty(
					"performance.commit.interval", DEFAULT_COMMIT_INTERVAL);
		} catch (Throwable t) {
			// Differs from the default above, so a bad value and a missing value give different
			// intervals.
			commitInterval = 30;
		}
		try {
			designerStylePoolSize = serverProps.getProperty(
					"server.web.designer.style.pool.size", DEFAULT_WEB_DESIGNER_STYLE_POOL_SIZE);
		} catch (Throwable t) {
			designerStylePoolSize = DEFAULT_WEB_DESIGNER_STYLE_POOL_SIZE;
		}
		// download options
		try {
			// Each download flag falls back to false when reading it throws.
			isForceExcel = serverProps.getProperty(
					"web.force_excel_download_dialog", false);
		} catch (Throwable t) {
			isForceExcel = false;
		}
		try {
			isForcePdf = serverProps.getProperty(
					"web.force_pdf_download_dialog", false);
		} catch (Throwable t) {
			isForcePdf = false;
		}
		try {
			isForceRtf = serverProps.getProperty(
					"web.force_rtf_download_dialog", false);
		} catch (Throwable t) {
			isForceRtf = false;
		}
		try {
			isForcePs = serverProps.getProperty(
					"web.force_ps_download_dialog", false);
		} catch (Throwable t) {
			isForcePs = false;
		}
		try {
			isForceXml = serverProps.getProperty(
					"web.force_xml_download_dialog", false);
		} catch (Throwable t) {
			isForceXml = false;
		}
		try {
			isForceText = serverProps.getProperty(
					"web.force_text_download_dialog", false);
		} catch (Throwable t) {
			isForceText = false;
		}
		// One combined flag so callers can skip checking each format.
		hasForce = isForceExcel || isForcePdf || isForceRtf
				|| isForcePs || isForceXml || isForceText;
		//update properties
		if(serverProps.getProperty("web.version.mark_unviewed") == null) {
			serverProps.setProperty("web.version.mark_unviewed", 
					false);
		}
		// mark_unviewed and page-level security get their defaults (false and true) only when the
		// keys are missing.
		if(serverProps.getProperty("server.enable.pagelevelsecurity") == null) {
			serverProps.setProperty("server.enable.pagelevelsecurity", 
					true);
		}
		
		// loadbalance type
		try {
			// An unreadable type falls back to 0.
			loadBalancerType = serverProps.getProperty("loadbalance.type", DEFAULT_LOADBALANCER_TYPE);
		} catch (Throwable t) {
			loadBalancerType = DEFAULT_LOADBALANCER_TYPE;
		}
		try {
			// Refreshed later by getCustomLoadBalancer on each call, which also checks a system
			// property first.
			customLoadBalancer = serverProps
					.getProperty("loadbalance.custom_class");
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			// Each monitor value keeps its previous field value when reading throws; the error is
			// logged at level 3.
			monitorInterval = serverProps.getProperty("monitor.interval", DEFAULT_MONITOR_INTERVAL);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			monitorRefreshInterval = serverProps.getProperty(
					"monitor.refresh.interval", 10000L);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			clusterMonitorRefreshInterval = serverProps.getProperty(
					"monitor.cluster.refresh.interval", 10000L);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			monitorOverTimeRunning = serverProps.getProperty(
					"monitor.overtime.running", 30000L);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			monitorNumberSaveReport = serverProps.getProperty(
					"monitor.number.savereport", DEFAULT_MONITOR_NUMBER_SAVEREPORT);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			monitorMaxNumberSaveReport = serverProps.getProperty(
					"monitor.maxnumber.savereport", DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		try {
			monitorMaxMinuteSaveReport = serverProps.getProperty(
					"monitor.maxminute.savereport", DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT);
		} catch (Throwable t) {
			ServiceLogger.logError(t, 3);
		}
		// set single_thread engine as default
		try {
			// Defaults to true and also becomes true when reading throws.
			engineSingleThread = serverProps.getProperty("engine.single_thread", true);
		} catch (Throwable t) {
			engineSingleThread = true;
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"engine.single_thread", String
					.valueOf(engineSingleThread)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		boolean htmlPipeline;
		try {
			// Only logged here; isPipeline reads the key live on each call.
			htmlPipeline = serverProps.getProperty("performance.html.pipeline", false);
		} catch (Throwable t) {
			htmlPipeline = false;
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"performance.html.pipeline", String
					.valueOf( htmlPipeline)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}

		// Stored in the public exeGC flag for other code to read.
		exeGC = serverProps.getProperty("performance.exe_gc", false);
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"performance.exe_gc", String
					.valueOf(exeGC)};
			ServiceLogger.logDebug(
					4670072, mmesParams, 4);
		}
		
		// Called for its caching: the first call fixes the output encoding for the process.
		getOutputEncoding();
		// Each servlet path below follows one rule: a blank or missing value gets its default,
		// which is written back into serverProps.
		webDesignServletPath = serverProps.getProperty("web.design_servlet_path");
		if (webDesignServletPath == null || webDesignServletPath.trim().length() == 0) {
			webDesignServletPath = "/webreporting";
			serverProps.setProperty("web.design_servlet_path", webDesignServletPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.design_servlet_path", String
					.valueOf(webDesignServletPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		// Cached in defaultSkinPath, which getSkinDir returns when no servlet context is known.
		defaultSkinPath = serverProps.getProperty("web.skin.dir");
		if (defaultSkinPath == null || defaultSkinPath.trim().length() == 0) {
			defaultSkinPath ="/skin";
			serverProps.setProperty("web.skin.dir", defaultSkinPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.skin.dir", String
					.valueOf(defaultSkinPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		// These fields hold paths without a web context until updateServletPaths prefixes the
		// context path.
		dhtmlServletPath = serverProps.getProperty("web.dhtml_servlet_path");
		if (dhtmlServletPath == null || dhtmlServletPath.trim().length() == 0) {
			dhtmlServletPath = "/dhtml";
			serverProps.setProperty("web.dhtml_servlet_path", dhtmlServletPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.dhtml_servlet_path", String
					.valueOf(dhtmlServletPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		dhtmlServletEntryPath = serverProps.getProperty("web.dhtml_servlet_entry_path");
		if (dhtmlServletEntryPath == null || dhtmlServletEntryPath.trim().length() == 0) {
			dhtmlServletEntryPath = "/jrdhtml";
			serverProps.setProperty("web.dhtml_servlet_entry_path", dhtmlServletEntryPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.dhtml_servlet_entry_path", String
					.valueOf(dhtmlServletEntryPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		helpServletPath = serverProps.getProperty("web.help_servlet_path");
		if (helpServletPath == null || helpServletPath.trim().length() == 0) {
			helpServletPath = "/help";
			serverProps.setProperty("web.help_servlet_path", helpServletPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.help_servlet_path", String
					.valueOf(helpServletPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		dhtmlJspPath = serverProps.getProperty("web.dhtml_jsp_path");
		if (dhtmlJspPath == null || dhtmlJspPath.trim().length() == 0) {
			dhtmlJspPath = "/dhtmljsp";
			serverProps.setProperty("web.dhtml_jsp_path", dhtmlJspPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.dhtml_jsp_path", String
					.valueOf(dhtmlJspPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		// Stored without a context path until updateServletPaths sets it to contextPath plus the
		// JRServlet mapping.
		jreportPath = serverProps.getProperty("web.jreport_servlet_path");
		if (jreportPath == null || jreportPath.trim().length() == 0) {
			jreportPath = "/jrserver";
			serverProps.setProperty("web.jreport_servlet_path", jreportPath);
		}
		if (ServiceLogger.isLoggable(4, 4)) {
			Object[] mmesParams = {"web.jreport_servlet_path", String
					.valueOf(jreportPath)};
			ServiceLogger.logDebug(4670072, mmesParams,
					4);
		}
		
		// Only logged; getJSPWebAppName resolves the sendfile path on demand.
		logSetting("jsp.webapp.sendfile", 
				serverProps.getProperty("jsp.webapp.sendfile", "/servlet/sendfile"),
				4);
		
		// A blank value becomes false in serverProps, which isUseNewRealmName reads live.
		String useNewRealmName = serverProps.getProperty("web.ie.login.use_new_realm_name");
		if(useNewRealmName == null || useNewRealmName.trim().length() == 0) {
			serverProps.setProperty("web.ie.login.use_new_realm_name",
					"false");
		}
		
		// A system property already set wins; the file value is copied into the system properties
		// only when none exists.
		if(System.getProperty("com.jinfonet.securityContextFactory") == null )
		{
			String securityFactory = serverProps.getProperty("com.jinfonet.securityContextFactory");
			if(securityFactory != null) {
				System.setProperty("com.jinfonet.securityContextFactory", securityFactory);
			}
		}
		
		// One-shot request from the ServerEnvBuilder environment: when check.systables is true on
		// a standalone or admin server, the system tables are checked and all resource trees
		// reloaded.
		String prop = servEnv
				.getProperty("check.systables");
		boolean bCheck = prop != null && "true".equals(prop);
		// Ordinary members skip the check even when it was requested.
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
		// The request is removed from both places so a later addNotify does not repeat the check.
		servEnv.remove("check.systables");
		System.getProperties().remove("check.systables");

		// Marks the set-up as complete, so getServerProps returns serverProps without rebuilding.
		rmiPortActive = true;
	}

  /**
   * Debug-level helper that logs a key and its value at the given level.
   */
  private static void logSetting(String s, String s1, int i)
  {
    if(ServiceLogger.isLoggable(4, i))
    {
      ServiceLogger.logDebug(4670072, new Object[] {
        s, s1
      }, i);
    }
  }

  /**
   * Runs once per start, guarded by rptNamesCached, which clearMem resets.
   */
  private static void init()
  {
    if(rptNamesCached)
    {
      return;
    }
    // A separator is added so joins onto Env.helpPath form valid paths.
    if(!Env.helpPath.endsWith(File.separator))
    {
      Env.helpPath = (new StringBuffer()).append(Env.helpPath).append(File.separator).toString();
    }
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670074, Env.helpPath, 4);
    }
    
    //if this server is not a cluster admin server, need to get cluster properties from admin server
    if(!isClusterAdminServer())
    {
      // A non-admin server takes the shared settings from the admin at the address chosen by the
      // role logic.
      getClusterPropertiesFromAdminServer(getClusterAdminHost(), CSUtil.parseInt(getClusterAdminRMIPort()));
    }
    
    // Set even when fetching from the admin failed, since that method only logs its errors.
    rptNamesCached = true;
  }

  /**
   * Requires PublishService to have been created, which addNotify does.
   */
  public static EventQueue getEventQueue()
  {
    return PublishService.getInstance().getEventQueue();
  }

  /**
   * Returns the field as set at class load; unlike the other servlet paths it is not changed by
   * addNotify or updateServletPaths.
   */
  public static String getAdhocServletPath()
  {
    return adhocServletPath;
  }

  public static String getAdhocJspPath()
  {
    return adhocJspPath;
  }

  public static String getDhtmlJspPath()
  {
    return dhtmlJspPath;
  }

  public static String getJRServletPath()
  {
    return jreportPath;
  }

  public static int getActiveRMIPort()
  {
    // The local port default is the fallback passed to CSUtil.parseInt when the stored port text is used.
    return CSUtil.parseInt(adminRMIPort, DEFAULT_CLUSTER_LOCAL_PORT);
  }

  /**
   * Public way to write the current serverProps to the server properties file; failures are only
   * logged.
   */
  public static void saveForDefault()
  {
    app();
  }

  /**
   * Writes serverProps to the server properties file. Any Throwable is logged and swallowed, so the
   * caller is never told that the save failed.
   */
  private static void app()
  {
    try
    {
      serverProps.save(getServPropName(), null);
    }
    catch(Throwable throwable)
    {
      ServiceLogger.logError(2670075, throwable.getMessage(), 2);
      ServiceLogger.logError(throwable);
    }
  }

  /**
   * Logs one event: a banner built from ReportEnv followed by every JVM system property except
   * names containing .separator or .vendor, one per tab-indented line.
   */
  private static void logSystemProperties()
  {
    // Line separator plus a tab, placed before each property line.
    String s = (new StringBuffer()).append(System.getProperty("line.separator")).append("\t").toString();
    String s1 = (new StringBuffer()).append(JSvrResource.getDebug(4670076, new Object[] {
      ReportEnv.app, String.valueOf(9), String.valueOf(0), String.valueOf(0), String.valueOf(15 * 60)
    })).append(ReportEnv.servicepack != 0 ? JSvrResource.getDebug(4670078, String.valueOf(ReportEnv.servicepack)) : "").append(ReportEnv.updates != 0 ? JSvrResource.getDebug(4670077, String.valueOf(ReportEnv.updates)) : "").toString();
    Properties properties = System.getProperties();
    // The whole text is rebuilt by concatenation for each property.
    for(Enumeration enumeration = properties.propertyNames(); enumeration.hasMoreElements();)
    {
      String s2 = (String)enumeration.nextElement();
      // Names containing .separator or .vendor are left out of the log.
      if(s2.indexOf(".separator") < 0 && s2.indexOf(".vendor") < 0)
      {
        s1 = (new StringBuffer()).append(s1).append(s).append(s2).append(": ").append(properties.get(s2)).toString();
      }
    }

    ServiceLogger.logEvent(s1);
  }

  /**
   * Normalizes keep-alive, performance, load-balance, monitor and web keys in the given set:
   * booleans must read true or false after trimming, integers must parse, and anything else gets a
   * default written back. It also sets HttpResponse.KeepAliveInitValue and wraps a plain LDAP
   * credential. Nothing is saved here.
   */
  private static void bQueueID(ExProperties exproperties)
  {
    // Defaults to true when the key is missing.
    boolean flag = exproperties.getProperty("server.connection.keepalive", true);
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(4670072, new Object[] {
        "server.connection.keepalive", String.valueOf(flag)
      }, 6);
    }
    // Static value on HttpResponse, so every response created afterwards starts from this
    // keep-alive setting.
    HttpResponse.KeepAliveInitValue = flag;
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670079, 4);
    }
    // A missing or non-integer catalog pool size becomes 10; the parsed value itself is not used.
    String s = exproperties.getProperty("performance.catpoolsize");
    int i;
    if(s != null)
    {
      try
      {
        i = Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
        exproperties.setProperty("performance.catpoolsize", 10);
      }
    } else
    {
      exproperties.setProperty("performance.catpoolsize", 10);
    }
    s = exproperties.getProperty("performance.cachecat");
    if(s != null)
    {
      boolean flag1;
      // The trimmed text is tested but not written back, so " TRUE " counts as valid and stays as
      // written.
      if(!(flag1 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.cachecat", true);
      }
    } else
    {
      exproperties.setProperty("performance.cachecat", true);
    }
    s = exproperties.getProperty("performance.rptpoolsize");
    if(s != null)
    {
      try
      {
        i = Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
        exproperties.setProperty("performance.rptpoolsize", 10);
      }
    } else
    {
      exproperties.setProperty("performance.rptpoolsize", 10);
    }
    s = exproperties.getProperty("performance.cacherpt");
    if(s != null)
    {
      boolean flag2;
      if(!(flag2 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.cacherpt", true);
      }
    } else
    {
      exproperties.setProperty("performance.cacherpt", true);
    }
    s = exproperties.getProperty("performance.preloadcatcls");
    if(s != null)
    {
      boolean flag3;
      if(!(flag3 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.preloadcatcls", true);
      }
    } else
    {
      exproperties.setProperty("performance.preloadcatcls", true);
    }
    s = exproperties.getProperty("performance.preloadrptcls");
    if(s != null)
    {
      boolean flag4;
      if(!(flag4 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.preloadrptcls", true);
      }
    } else
    {
      exproperties.setProperty("performance.preloadrptcls", true);
    }
    s = exproperties.getProperty("performance.preloadenginecls");
    if(s != null)
    {
      boolean flag5;
      if(!(flag5 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.preloadenginecls", true);
      }
    } else
    {
      exproperties.setProperty("performance.preloadenginecls", true);
    }
    // Written as false when missing; cache() reads it afterwards, so a missing key ends up false
    // even though cache uses true as its own default.
    s = exproperties.getProperty("performance.loadfont");
    if(s != null)
    {
      boolean flag6;
      if(!(flag6 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.loadfont", false);
      }
    } else
    {
      exproperties.setProperty("performance.loadfont", false);
    }
    // Missing or invalid becomes false; getCompressIO reads the key live.
    s = exproperties.getProperty("performance.compressio");
    if(s != null)
    {
      boolean flag7;
      if(!(flag7 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.compressio", false);
      }
    } else
    {
      exproperties.setProperty("performance.compressio", false);
    }
    s = exproperties.getProperty("performance.cacheimg");
    if(s != null)
    {
      boolean flag8;
      if(!(flag8 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.cacheimg", true);
      }
    } else
    {
      exproperties.setProperty("performance.cacheimg", true);
    }
    s = exproperties.getProperty("performance.cacheallimg");
    if(s != null)
    {
      boolean flag9;
      if(!(flag9 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.cacheallimg", true);
      }
    } else
    {
      exproperties.setProperty("performance.cacheallimg", true);
    }
    // cache() multiplies this by 1024 * 1024, so 10 means 10485760 bytes.
    s = exproperties.getProperty("performance.imgpoolsize");
    if(s != null)
    {
      int j;
      // Valid range is 1..65535; anything outside it becomes 10.
      if((j = APIUtil.parseInt(s.trim())) <= 0 || j >= 64 * 1024)
      {
        exproperties.setProperty("performance.imgpoolsize", 10);
      }
    } else
    {
      exproperties.setProperty("performance.imgpoolsize", 10);
    }
    s = exproperties.getProperty("performance.showimgdetail");
    if(s != null)
    {
      boolean flag10;
      if(!(flag10 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.showimgdetail", true);
      }
    } else
    {
      exproperties.setProperty("performance.showimgdetail", true);
    }
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670080, 4);
    }
    s = exproperties.getProperty("performance.commit.thread");
    if(s != null)
    {
      boolean flag11;
      if(!(flag11 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.commit.thread", false);
      }
    } else
    {
      exproperties.setProperty("performance.commit.thread", false);
    }
    // A missing or non-integer commit interval becomes 30.
    s = exproperties.getProperty("performance.commit.interval");
    if(s != null)
    {
      try
      {
        i = Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
        exproperties.setProperty("performance.commit.interval", 30);
      }
    } else
    {
      exproperties.setProperty("performance.commit.interval", 30);
    }
    // Missing or invalid becomes true, stored as the string "true".
    s = exproperties.getProperty("loadbalance");
    if(s != null)
    {
      boolean flag12;
      if(!(flag12 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
    	  exproperties.setProperty("loadbalance", "true");
      }
    } else
    {
	  exproperties.setProperty("loadbalance", "true");
    }
    
    // A missing or non-integer type becomes 0.
    s = exproperties.getProperty("loadbalance.type");
    if(s != null)
    {
      try
      {
        i = Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("loadbalance.type", DEFAULT_LOADBALANCER_TYPE);
      }
    } else
    {
  	  exproperties.setProperty("loadbalance.type", DEFAULT_LOADBALANCER_TYPE);
    }
    
    // A missing or non-integer monitor interval becomes 30.
    s = exproperties.getProperty("monitor.interval");
    if(s != null)
    {
      try
      {
        i = Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
        exproperties.setProperty("monitor.interval", 30);
      }
    } else
    {
	    String days = "30";
	    exproperties.setProperty("monitor.interval", 30);
    }
    
    // The refresh intervals become 10000 when missing or not parsable by APIUtil.parseLong.
    s = exproperties.getProperty("monitor.cluster.refresh.interval");
    if(s != null)
    {
      try
      {
        APIUtil.parseLong(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.cluster.refresh.interval", 10000);
      }
    } else
    {
	    String days = "10*1000";
	    exproperties.setProperty("monitor.cluster.refresh.interval", 10000);
    }

    s = exproperties.getProperty("monitor.refresh.interval");
    if(s != null)
    {
      try
      {
        APIUtil.parseLong(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.refresh.interval", 10000);
      }
    } else
    {
	    String days = "10*1000";
	    exproperties.setProperty("monitor.refresh.interval", 10000);
    }


    // Missing or unparsable becomes 30000.
    s = exproperties.getProperty("monitor.overtime.running");
    if(s != null)
    {
      try
      {
        APIUtil.parseLong(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.overtime.running", 30000);
      }
    } else
    {
	    String days = "30*1000";
	    exproperties.setProperty("monitor.overtime.running", 30000);
    }

    s = exproperties.getProperty("monitor.maxnumber.savereport");
    if(s != null)
    {
      try
      {
        Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.maxnumber.savereport", DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT);
      }
    } else
    {
	    String days = "20";
	    exproperties.setProperty("monitor.maxnumber.savereport", DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT);
    }

    // Missing or non-integer becomes 3 here, which differs from DEFAULT_MONITOR_NUMBER_SAVEREPORT.
    s = exproperties.getProperty("monitor.number.savereport");
    if(s != null)
    {
      try
      {
        Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.number.savereport", 3);
      }
    } else
    {
	    String days = "3";
	    exproperties.setProperty("monitor.number.savereport", 3);
    }


    // Missing or non-integer becomes DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT (2).
    s = exproperties.getProperty("monitor.maxminute.savereport");
    if(s != null)
    {
      try
      {
        Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.maxminute.savereport", DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT);
      }
    } else
    {
	    String days = "3";
	    exproperties.setProperty("monitor.maxminute.savereport", DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT);
    }
    
    
    // Missing or non-integer becomes 0; s is set to "0" in the missing case so the debug line
    // below shows it.
    s = exproperties.getProperty("performance.max.reports");
    if(s != null)
	{
	  try
	  {
	    Integer.parseInt(s);
	  }
	  catch(NumberFormatException _ex)
	  {
		  exproperties.setProperty("performance.max.reports", 0);
	  }
	} else
	{
	  s = "0";
	  exproperties.setProperty("performance.max.reports", 0);
	}
    
    // Logged at debug level on each call, before the check below.
    ServiceLogger.logDebug(4670081, String.valueOf(isSpecialUser()), 4);
    if(isSpecialUser())
    {
      if(ServiceLogger.isLoggable(4, 4))
      {
        ServiceLogger.logDebug(4670082, String.valueOf(JRTask.getMaxReports()), 4);
        // Shows the raw performance.max.reports text, or "0" when it was missing.
        ServiceLogger.logDebug(4670083, s, 4);
      }
    }

    // A credential not already wrapped as {encode:...} is Base64-encoded and stored wrapped, so
    // repeated calls do not encode it twice. getLdapConfig reverses this.
    String credential = (String)exproperties.get("ldaprealm.credential");
    if(credential != null && credential.trim().length() > 0)
    {
    	// Only a value that both starts with {encode: and ends with } counts as already encoded.
    	if(!(credential.startsWith("{encode:") && credential.endsWith("}")))
    	{
	    	byte bytes[] =  Base64Ex.encode(credential);

	    	String credentialEnc;
	    	try {
	    		// Bytes become text with CSUtil's URL encoding, or ISO-8859-1 when none is set,
	    		// the same choice getLdapConfig makes when decoding.
	    		if(CSUtil.getUrlEncoding()!=null)
	    		{
	    			credentialEnc = new String(bytes, CSUtil.getUrlEncoding());
	    		}
	    		else
	    		{
	    			credentialEnc = new String(bytes, "ISO-8859-1");
	    		}
	    	} catch (UnsupportedEncodingException e) {
	    		credentialEnc = new String(bytes);//default encoding
	    	}
	    	
    		
    		// Example: a plain value v becomes {encode:<Base64 of v>}.
    		credentialEnc = (new StringBuffer()).append("{encode:").append(credentialEnc).append("}").toString();
    		exproperties.setProperty("ldaprealm.credential", credentialEnc);
    	}
    }
    
    // Missing or invalid becomes true.
    s = exproperties.getProperty("web.page.option.show_name_with_postfix");
    if(s != null)
    {
      boolean status;
      if(!(status = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("web.page.option.show_name_with_postfix", true);
      }
    } else
    {
      exproperties.setProperty("web.page.option.show_name_with_postfix", true);
    }
    
    // Only a missing value gets the default of true.
    if(exproperties.getProperty("server.invalidate_httpsession_when_logout") == null)
    {
    	exproperties.setProperty("server.invalidate_httpsession_when_logout", true);
    }

    // Missing only: defaults to bin/redirect.properties under originalHomePath.
    if(exproperties.getProperty("httpserver.redirect.propfile") == null)
    {
    	exproperties.setProperty("httpserver.redirect.propfile", 
    			(new StringBuffer()).append(originalHomePath).append("bin").append(File.separator).append("redirect.properties").toString());
    }    
    
    // An invalid value becomes false, but a missing one becomes true.
    s = exproperties.getProperty("server.enableMultipleLogin");
    if(s != null)
    {
      boolean status;
      if(!(status = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("server.enableMultipleLogin", false);
      }
    } else
    {
      exproperties.setProperty("server.enableMultipleLogin", true);
    }   
    
    // Same rule as multiple login: invalid gives false, missing gives true.
    s = exproperties.getProperty("web.monitor.link.enable");
    if(s != null)
    {
      boolean status;
      if(!(status = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("web.monitor.link.enable", false);
      }
    } else
    {
      exproperties.setProperty("web.monitor.link.enable", true);
    }
    
  }

  /**
   * Builds the engine performance manager and image cacher once, sized from the performance keys
   * that bQueueID has normalized. clearMem empties these caches but does not reset cacheBuilt, so
   * later calls reuse the same objects.
   */
  public static void cache(ExProperties exproperties)
  {
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670084, String.valueOf(cacheBuilt), 4);
    }
    // Any call after the first returns here, even with a different properties set.
    if(cacheBuilt)
    {
      return;
    }
    // Set before the caches are built, so a failure below is not retried by a later call.
    cacheBuilt = true;
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670085, 4);
    }
    // Replaces the public fields that other code reads.
    enginePerform = new JetCManager();
    imageCacher = new ImageCacherImpl();
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670086, 4);
    }
    // Catalog and report cache sizes default to 10 when missing.
    int i = exproperties.getProperty("performance.catpoolsize", 10);
    JDebug.INFO((new StringBuffer()).append("catalog cache size = ").append(i).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670087, String.valueOf(i), 6);
    }
    enginePerform.setCatCacheSize(i);
    boolean flag = exproperties.getProperty("performance.cachecat", true);
    JDebug.INFO((new StringBuffer()).append("cache catalog loaded...").append(flag).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670088, String.valueOf(flag), 6);
    }
    enginePerform.cacheLoadedCatalogs(flag);
    int j = exproperties.getProperty("performance.rptpoolsize", 10);
    JDebug.INFO((new StringBuffer()).append("report cache size...").append(j).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670089, String.valueOf(j), 6);
    }
    enginePerform.setRptCacheSize(j);
    boolean flag1 = exproperties.getProperty("performance.cacherpt", true);
    JDebug.INFO((new StringBuffer()).append("cache report loaded...").append(flag1).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670090, String.valueOf(flag1), 6);
    }
    enginePerform.cacheLoadedReports(flag1);
    boolean flag2 = exproperties.getProperty("performance.preloadcatcls", true);
    JDebug.INFO((new StringBuffer()).append("Cache CATALOG used classes...").append(flag2).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670091, String.valueOf(flag2), 6);
    }
    // Class preloading runs only when the matching flag is true and prints a progress line.
    if(flag2)
    {
      System.out.println("Loading catalog referred java classes...");
      enginePerform.cacheCatalogRefClass();
    }
    boolean flag3 = exproperties.getProperty("performance.preloadrptcls", true);
    JDebug.INFO((new StringBuffer()).append("Cache REPORT used classes...").append(flag3).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670092, String.valueOf(flag3), 6);
    }
    if(flag3)
    {
      System.out.println("Loading report referred java classes...");
      enginePerform.cacheReportRefClass();
    }
    boolean flag4 = exproperties.getProperty("performance.preloadenginecls", true);
    JDebug.INFO((new StringBuffer()).append("Cache ENGINE used classes...").append(flag4).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670093, String.valueOf(flag4), 6);
    }
    if(flag4)
    {
      System.out.println("Loading engine referred java classes...");
      enginePerform.cacheEngineRefClass();
    }
    // Font loading runs only when the flag is true; bQueueID has already written false for a
    // missing key.
    boolean flag5 = exproperties.getProperty("performance.loadfont", true);
    JDebug.INFO((new StringBuffer()).append("Cache fonts...").append(flag5).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670094, String.valueOf(flag5), 6);
    }
    if(flag5)
    {
      System.out.println("Loading fonts...");
      enginePerform.loadFonts();
    }
    // Only logged here; getCompressIO reads the key live.
    boolean flag6 = exproperties.getProperty("performance.compressio", false);
    JDebug.INFO((new StringBuffer()).append("Performance: Compress io...").append(flag6).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670127, String.valueOf(flag6), 6);
    }
    // Either every used image is cached, or the cache is limited to performance.imgpoolsize
    // megabytes.
    boolean flag7 = exproperties.getProperty("performance.cacheimg", true);
    if(flag7)
    {
      imageCacher.setEnableStatus(true);
      boolean flag8 = exproperties.getProperty("performance.cacheallimg", true);
      if(flag8)
      {
        JDebug.INFO("cache all used images");
        if(ServiceLogger.isLoggable(4, 6))
        {
          ServiceLogger.logDebug(6670097, 6);
        }
        imageCacher.setCacheAll();
      } else
      {
        int k = exproperties.getProperty("performance.imgpoolsize", 10);
        JDebug.INFO((new StringBuffer()).append("image cache size = ").append(k).toString());
        if(ServiceLogger.isLoggable(4, 6))
        {
          ServiceLogger.logDebug(6670096, String.valueOf(k), 6);
        }
        // Megabytes to bytes: 10 becomes 10485760.
        imageCacher.setCacheSize(1024 * 1024 * k);
      }
    } else
    {
      // With image caching off, the pool size and cache-all keys are not read.
      imageCacher.setEnableStatus(false);
    }
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670097, 4);
    }
  }

  /**
   * Seconds: the default is 86400 (one day), and 120 becomes MIN_RESULT_LIFE, 300.
   */
  public static long getResultLife()
  {
    long l = serverProps.getProperty("resource.result.life", 60 * 60 * 24);
    if(l < MIN_RESULT_LIFE)
    {
      l = MIN_RESULT_LIFE;
    }
    return l;
  }

  /**
   * Read live with 8888 as the fallback, the same value loadDefProps writes.
   */
  public static int getPort()
  {
    return serverProps.getProperty("httpserver.port", 8888);
  }

  public static int getAdminPort()
  {
    return serverProps.getProperty("httpserver.admin.port", 8889);
  }

  /**
   * 1000 * 60 * 30 = 1800000, the same default loadDefProps writes.
   */
  public static int getSessionTimeout()
  {
    return serverProps.getProperty("server.session.timeout", 1000 * 60 * 30);
  }

  /**
   * Read live; 50 matches the loadDefProps default.
   */
  public static int getMaxHandlers()
  {
    return serverProps.getProperty("httpserver.max.handlers", 50);
  }

  /**
   * Read live; 500 matches the loadDefProps default.
   */
  public static int getTimeout()
  {
    return serverProps.getProperty("httpserver.timeout", 500);
  }

  /**
   * Read live; 0 matches the loadDefProps default.
   */
  public static int getShutdownTimeout()
  {
    return serverProps.getProperty("httpserver.shutdown.timeout", 0);
  }

  /**
   * A NumberFormatException from the lookup turns into 0.
   */
  public static int getMaxReports()
  {
    try {
      return serverProps.getProperty("performance.max.reports", 0);
    } catch(NumberFormatException nfe) {
      return 0;
    }  
  }

  /**
   * When true, getHostAddrs ignores httpserver.host.name and uses every local address.
   */
  public static boolean useAllHosts()
  {
    return serverProps.getProperty("httpserver.host.all", true);
  }

  /**
   * Read live; false when absent.
   */
  public static boolean isUseOldWebInterface(){
	  return serverProps.getProperty("web.useoldwebinterface", false);
  }  
  
  public static boolean isUseNewRealmName(){
	  return serverProps.getProperty("web.ie.login.use_new_realm_name", false);
  }  

    /**
     * Part of needsRMIService, together with the cluster licence and the RMI monitor flag.
     */
    public static boolean isRMIServerEnable()
    {
         return serverProps.getProperty("server.rmiserver.enable", false);
    }

    /**
     * Read live; loadDefProps writes false.
     */
    public static boolean isRMIAdminServiceEnable()
    {
         return serverProps.getProperty("server.rmiadminservice.enable", false);
    }

    public static boolean isRMIMonitorEnable()
    {
         return serverProps.getProperty("server.rmimonitor.enable", false);
    }

    /**
     * With all hosts on, no host list, or "*", it returns every address of the local host's name;
     * otherwise it resolves each space-separated name, dropping duplicates and unknown names.
     * Example: "hostA hostA hostB" gives two addresses.
     */
    public static InetAddress[] getHostAddrs()
    {
        String hostnames = serverProps.getProperty("httpserver.host.name");
        // useAllHosts is checked first, so a host list is ignored while httpserver.host.all is
        // true.
        if(useAllHosts() || hostnames == null || hostnames.equals("*"))
        {
            hostnames = "*";
            InetAddress localAddr = null;
            try 
            {
                localAddr = InetAddress.getLocalHost();
                String hostname = localAddr.getHostName();
                // Falls back to the numeric address text when no host name is available.
                if(hostname == null)
                {
                    hostname = localAddr.getHostAddress();
                }
                hostAddrs = InetAddress.getAllByName(hostname);
            }
            catch(UnknownHostException ex)
            {
                JDebug.INFO("Unknown host address " + ex.getMessage());
            }
        }
        else
        {
            // Names are split on spaces only.
            StringTokenizer tokenizer = new StringTokenizer(hostnames, " ");
            Vector hosts = new Vector();
            InetAddress hostaddr = null;
            while (tokenizer.hasMoreElements()) {
                String onehost = (String) tokenizer.nextToken();
                try 
                {
                    hostaddr = InetAddress.getByName(onehost);
                    // Duplicates are detected by InetAddress equality, so two names for the same
                    // address keep one entry.
                    if(!hosts.contains(hostaddr))
                    {
                        hosts.addElement(hostaddr);
                    }
                }
                catch(UnknownHostException ex)
                {
                    JDebug.INFO("Unknown host address " + onehost);
                }
                // The array is rebuilt after each name, so it ends up holding every resolved
                // address.
                hostAddrs = new InetAddress[hosts.size()];
                hosts.copyInto(hostAddrs);
            }
        }
        return hostAddrs;
    }

    /**
     * Returns the raw host list text, "*" when absent.
     */
    public static String getHostName()
    {
        return serverProps.getProperty("httpserver.host.name", "*");
    }

    /**
     * Read live; true when absent.
     */
    public static boolean isUndefinedResourceFree()
    {
        return serverProps.getProperty("resource.undefine.free", true);
    }

    /**
     * Read live; on a non-admin server getClusterPropertiesFromAdminServer overwrites the key with
     * the admin's value.
     */
    public static boolean needSecurity()
    {
         return serverProps.getProperty("server.security", true);
    }

    /**
     * The live value, whereas HttpResponse.KeepAliveInitValue was fixed when bQueueID ran.
     */
    public static boolean keepAlive()
    {
        return serverProps.getProperty("server.connection.keepalive", true);
    }

    /**
     * Read live; true when absent.
     */
    public static boolean shouldSchedule()
    {
        return serverProps.getProperty("server.schedule_should_run", true);
    }

    /**
    * Whether does commit options in a separate thread.
    * If the commit interval <= 0, doing commit options synchronously
    */
    public static boolean isCommitInThread()
    {
        // Uses the cached commitInterval: 0 or less means synchronous commits whatever
        // performance.commit.thread says.
        if( getCommitInterval() <= 0 )
            return false;

        return commitInThread;
    }

    /*
     * Return the user-spec or OS default character encoding
     */
    public static String getOutputEncoding()
    {
        // The first call decides: server.http.output_encoding, else the output_encoding system
        // property, kept only if the JVM can encode with it. The result, possibly null, is reused
        // for the rest of the process.
        if (!outputEncodingLoaded)
        {
            String encodingSet = null;
            // A null result writes an empty entry back into serverProps.
            String encoding = serverProps.getProperty("server.http.output_encoding", "");
            if (encoding == null)
                serverProps.setProperty("server.http.output_encoding", "");
            // Set before the encoding is validated, so an unsupported name is not retried on later
            // calls.
            outputEncodingLoaded = true;

            // A blank server value falls back to the JVM system property.
            if (encoding == null || encoding.trim().length() == 0)
                encoding = System.getProperty("output_encoding");

            if (encoding != null && encoding.length() > 0)
            {
                try
                {
                    // Encoding a one-letter string tests support; failures are logged and leave
                    // outputEncoding null.
                    byte[] b = "a".getBytes(encoding);
                    outputEncoding = encoding;
                }
                catch (Throwable t)
                {
                    ServiceLogger.logError(t, 3);
                }
            }
            if (ServiceLogger.isLoggable(4, 4))
                ServiceLogger.logDebug(
                    4670072,
                    new Object[]
                    { "server.http.output_encoding", outputEncoding },
                    4);
        }

        return outputEncoding;
    }

    /**
     * On a non-admin server the value may have been replaced with the admin's realm by
     * getClusterPropertiesFromAdminServer.
     */
    public static String getActiveRealm()
    {
        return serverProps.getProperty("server.realm.active", "defaultRealm");
    }

    /**
     * The output format getters read live, each defaulting to true.
     */
    public static boolean getToApplet()
    {
        return serverProps.getProperty("web.page.option.to_applet", true);
    }

    public static boolean getToHtml()
    {
        return serverProps.getProperty("web.page.option.to_html", true);
    }

    public static boolean getToPdf()
    {
        return serverProps.getProperty("web.page.option.to_pdf", true);
    }

    public static boolean getToText()
    {
        return serverProps.getProperty("web.page.option.to_text", true);
    }

    public static boolean getToExcel()
    {
        return serverProps.getProperty("web.page.option.to_excel", true);
    }

    public static boolean getToPs()
    {
        return serverProps.getProperty("web.page.option.to_ps", true);
    }

    public static boolean getToRtf()
    {
        return serverProps.getProperty("web.page.option.to_rtf", true);
    }

    public static boolean getToXML()
    {
        return serverProps.getProperty("web.page.option.to_xml", true);
    }

    public static boolean getToDHTML()
    {
        return serverProps.getProperty("web.page.option.to_dhtml", true);
    }


    /**
     * The page option getters read live with the defaults shown.
     */
    public static boolean hasEncoding()
    {
        return serverProps.getProperty("web.page.option.encoding", true);
    }

    public static boolean hasTaskListener()
    {
        return serverProps.getProperty("web.page.option.tasklistener", true);
    }

    public static boolean hasDbOption()
    {
        return serverProps.getProperty("web.page.option.db", true);
    }

    public static boolean hasConvertEncOption()
    {
        return serverProps.getProperty("web.page.option.convert.encoding", true);
    }

    public static boolean hasStyleGroupOption()
    {
        return serverProps.getProperty("web.page.option.stylegroup", true);
    }

    /**
     * Returns true without reading any property.
     */
    public static boolean usePermissionDialog()
    {
        return true;
    }

    /**
     * Read live; true when absent.
     */
    public static boolean useRelativeAppUrl()
    {
        return serverProps.getProperty("web.page.option.use_relative_app_url", true);
    }

    /**
     * Read live; false when absent.
     */
    public static boolean showCatalogNode()
    {
        return serverProps.getProperty("web.page.option.show_catalog", false);
    }

    public static boolean hasAppletNormal()
    {
        return serverProps.getProperty("web.page.option.applet.normal", true);
    }

    public static boolean hasAppletPlugin11()
    {
        return serverProps.getProperty("web.page.option.applet.plugin11", true);
    }

    public static boolean hasAppletPlugin12()
    {
        return serverProps.getProperty("web.page.option.applet.plugin12", true);
    }

    public static boolean hasAppletPlugin13()
    {
        return serverProps.getProperty("web.page.option.applet.plugin13", true);
    }

    public static boolean getAppletPopup()
    {
        return serverProps.getProperty("web.page.option.value.applet.popup", true);
    }

    /**
     * Read live with 3 as the default; getResultType below uses 1.
     */
    public static int getAppletType()
    {
        return serverProps.getProperty("web.page.option.value.applet.type", 3);
    }

    public static int getResultType()
    {
        return serverProps.getProperty("web.page.option.value.result.type", 1);
    }

    // Whether rename filename with postfix name
    public static boolean isShowNameWithPostfix()
    {
        return serverProps.getProperty("web.page.option.show_name_with_postfix", true);
    }

    /**
     * Read live; true when absent.
     */
    public static boolean isUsingIE()
    {
        return serverProps.getProperty("web.browser.IE", true);
    }

    /**
     * Read live; loadDefProps writes the same default.
     */
    public static String getWebSiteUrl()
    {
        return serverProps.getProperty("server.url.website", "http://www.reportvendor.example");
    }

    public static String getHelpUrl()
    {
        return serverProps.getProperty("server.url.help", "/help/server/en/userguide/index.htm");
    }

    /**
     * returns the property table contains the hyperlinks of help doc. 
     * @return Property object
     */
    public static Properties getHelpDocProperties()
    {
        // Each line key$page maps key to /help/page; lines without $ are skipped, and only the
        // first $ splits. Example: intro$server/intro.htm gives intro mapped to
        // /help/server/intro.htm. The map is built once per process.
        if (helpDocProperties == null)
        {
            try
            {   
                FileReader fr = new FileReader(ServerEnv.hyperlinkPath);
	            BufferedReader br = new BufferedReader(fr);
	           
	            helpDocProperties = new Properties();
	            String str = null;
	            String key = null;
	            String value = null;
	            while ((str=br.readLine()) != null)
	            {
	            	// Text after the first $ is kept whole, so a$b$c maps a to /help/b$c.
	            	int seperator = str.indexOf("$");
	            	if(seperator != -1)
	            	{
	            		value = str.substring(seperator + 1);
	            		helpDocProperties.put(str.substring(0, seperator), "/help/" + value);
	            	}
	            }
				// The readers are closed after the whole file has been read.
				br.close();
				fr.close();
            }	    
	        catch (FileNotFoundException ef)
	        {
	            // With the file missing, helpDocProperties stays null and the next call tries to
	            // read the file again.
	            ServiceLogger.logError(ef);
	        }
	        catch (IOException e)
	        {
	            ServiceLogger.logError(e);
	        }
        }
        return helpDocProperties;
    }

    public static String getTutorialUrl()
    {
        return serverProps.getProperty("server.url.tutorial", "/help/tutorial/index.htm");
    }

    /**
    * @returns  the root directory of skin
    */
    public static String getSkinDir()
    {
        // No request means the web.xml lookup runs without a session's servlet context.
        return getSkinDir(null);
    }

    /**
     * With a servlet context the result is contextPath plus web.xml's web.skin.dir, or contextPath
     * + /skin; without one it is defaultSkinPath. Example: context app/ and skin dir theme give
     * /app/theme; an empty context gives /skin.
     */
    public static String getSkinDir(HttpServletRequest req)
    {
        WebXml webxml = null;
        if (req != null)
            webxml = WebXml.getInstance(req.getSession(true).getServletContext());
        else
            webxml = WebXml.getInstance();
        // Looked up in web.xml by property name, not by servlet class.
        String skinDir = webxml.getPathByProperty("web.skin.dir");        
        String contextPath = webxml.getContextPath(req);
        // Normalized to one leading slash and no trailing slash: app/ becomes /app, and / becomes
        // an empty string.
        if (!contextPath.startsWith("/")) contextPath = "/" + contextPath;
		if (contextPath.endsWith("/")) contextPath = contextPath.substring(0, contextPath.length()-1);  
        
        // A configured skin dir is used only when a servlet context is present.
        if (skinDir != null && skinDir.trim().length() > 0 && webxml.getServletContext() != null) 
        {
            if (!skinDir.startsWith("/")) skinDir = "/" + skinDir;
            return contextPath + skinDir;
        }
        
        // No skin dir but a context gives the /skin default under that context.
        if (webxml.getServletContext() != null){
        	return contextPath + "/skin";
        }
        else return defaultSkinPath;
    }

    /**
     * Read live; true when absent.
     */
    public static boolean hasTitle()
    {
        return serverProps.getProperty("web.page.option.title", true);
    }

    public static boolean hasPresentationOption()
    {
        return serverProps.getProperty("web.page.option.presentation", true);
    }

    /**
     * True when any output format is enabled; DHTML is not part of this check.
     */
    public static boolean hasPresentation()
    {
        return getToApplet()||getToHtml()||getToPdf()||getToText()||
               getToExcel()||getToPs()||getToRtf()|| getToXML();
    }

    /**
     * The value cached by addNotify, not the live property.
     */
    public static int getCommitInterval()
    {
        return commitInterval;
    }

    // full path for template
    public static String getTemplatePath()
    {
        // Relies on Env.homePath ending with a separator, as no separator is added here.
        return Env.homePath + "template";
    }

    /**
     * Folder name only, not a full path.
     */
    public static String getStyleFolder()
    {
        return "style";
    }

    /**
     * A non-blank loadbalance.custom_class system property wins over the file; the result also
     * refreshes the customLoadBalancer field.
     */
    public static String getCustomLoadBalancer()
    {
        try
        {
            // Read on every call, so changing the system property takes effect at once.
            customLoadBalancer = System.getProperty("loadbalance.custom_class");
            if ( customLoadBalancer == null || customLoadBalancer.trim().length() == 0 )
                customLoadBalancer = serverProps.getProperty("loadbalance.custom_class");
        }
        catch( Throwable t )
        {
            t.printStackTrace();
        }
        return customLoadBalancer;
    }

    /**
     * Read live on every call and also stored in loadBalancerType; an unreadable value gives 0.
     */
    public static int getLoadBalancerType()
    {
        try
        {
            loadBalancerType = serverProps.getProperty("loadbalance.type", DEFAULT_LOADBALANCER_TYPE);
        }
        catch( Throwable t )
        {
            loadBalancerType = DEFAULT_LOADBALANCER_TYPE;
        }
        return loadBalancerType;
    }

    /**
     * The getters below return fields set in addNotify; they change only when addNotify runs
     * again.
     */
    public static boolean getUseURLHandler()
    {
        return useURLHandler;
    }

    /**
     * Cached from server.ondemandlist.user_max_records, default 100.
     */
    public static int getOndemandUserMaxRecords()
    {
        return ondemandUserMaxRecords;
    }

    public static long getOndemandLaggingTime()
    {
        return ondemandLaggingTime;
    }

    public static int getAutoRecoverTaskMaxTimes()
    {
        return autoRecoverTaskMaxTimes;
    }

    public static long getAutoRecoverTaskInterval()
    {
        return autoRecoverTaskInterval;
    }

    public static boolean getAutoRecoverTaskRedoAll()
    {
        return autoRecoverTaskRedoAll;
    }

    /**
     * Cached monitor values; each keeps its previous value if its property could not be read.
     */
    public static int getMonitorInterval()
    {
        return monitorInterval;
    }

    public static long getClusterMonitorRefreshInterval()
    {
        return clusterMonitorRefreshInterval;
    }

    public static long getMonitorRefreshInterval()
    {
        return monitorRefreshInterval;
    }

    public static long getMonitorOverTimeRunning()
    {
        return monitorOverTimeRunning;
    }

    public static int getMonitorMaxNumberSaveReport()
    {
        return monitorMaxNumberSaveReport;
    }

    public static int getMonitorNumberSaveReport()
    {
        return monitorNumberSaveReport;
    }

    public static int getMonitorMaxMinuteSaveReport()
    {
        return monitorMaxMinuteSaveReport;
    }

    /**
     * Read live, unlike the other performance values cached in fields.
     */
    public static boolean getCompressIO()
    {
        return serverProps.getProperty("performance.compressio", false);
    }

    /**
     * Cached from engine.single_thread, default true.
     */
    public static boolean getEngineSingleThread()
    {
        return engineSingleThread;
    }

    /**
     * Read live; when true, isPublishTempToVersion(String) rejects html and htm files.
     */
    public static boolean isPipeline()
    {
        return serverProps.getProperty("performance.html.pipeline", false);
    }

    /**
     * Read live; loadDefProps writes false.
     */
    public static boolean isRestoreFromFile()
    {
        return serverProps.getProperty("server.restore.task", false);
    }

    /**
     * Milliseconds, already converted from the seconds in the file.
     */
    public static long getReportWaitTimeouts()
    {
        return reportWaitTimeouts;
    }

    /**
     * Text as read from the file; callers parse it if they need a number.
     */
    public static String getMailSendSize()
    {
        return mailSendSize;
    }

    /**
     * Cached from server.dynamic.class.dir, which loadDefProps defaults to the dynamicclasses
     * folder under the home path.
     */
    public static String getDynamicClassDir()
    {
        return dynamicClassDir;
    }

    /**
     * get the path related to root directory of catalogare parameter selector
     */
    public static String getRootDirOfFolderSelector()
    {
        return rootDirOfFolderSelector;
    }

    /**
     * Without a web context, or after updateServletPaths, which adds the context path.
     */
    public static String getWebDesignServletPath()
    {
        return webDesignServletPath;
    }

    public static String getDhtmlServletPath()
    {
        return dhtmlServletPath;
    }

    public static String getDhtmlServletEntryPath()
    {
        return dhtmlServletEntryPath;
    }

    public static String getHelpServletPath()
    {
        return helpServletPath;
    }

    /**
     * Catalog path relative to the resource root, as written in the file or by loadDefProps.
     */
    public static String getDefaultPublicCatalog()
    {
        return defaultPublicCatalog;
    }

    /**
     * Read live; true when absent.
     */
    public static boolean useThreadGroup()
    {
        return serverProps.getProperty("server.schedule.use_thread_group", true);
    }

    public static boolean isSilverStream()
    {
        return serverProps.getProperty("server.http.is_silverstream", false);
    }

    /**
    * To consider invalidate HttpSession of HttpServletRequest when logout.
    * when it is true, the HttpSession of HttpServletRequest should be invalidated
    * when logout, and the other threads using them will get exception.
    * when it is false, the HttpSession of HttpServletRequest should not be invalidated
    * when logout, then the other threads using them will get valid results.
    */
    public static boolean invalidateHttpSessionWhenLogout()
    {
        return serverProps.getProperty("server.invalidate_httpsession_when_logout",true);
    }

    /**
     * Read live; true when absent.
     */
    public static boolean useSessionAlways()
    {
        return serverProps.getProperty("server.session.always",true);
    }

    /**
     * At least 1 after addNotify, which replaces 0 or less with 1000.
     */
    public static int getMaxConnections()
    {
        return maxConnections;
    }

    /**
     * Reads the key live in seconds (default 170), while getReportWaitTimeouts returns the cached
     * milliseconds.
     */
    public static int getViewReportTimeout()
    {
        return serverProps.getProperty("web.timeouts.report_wait", DEFAULT_WEB_TIMEOUTS_VIEW_REPORT);
    }

    /**
     * Publish answer to version or not
     */	 	
    public static boolean isPublishTempToVersion(String filename)
    {
    	// With the HTML pipeline on, html and htm results are not published to a version;
    	// report.html gives false even when server.version.from.temp is true. The test is
    	// case-sensitive, so report.HTML falls through to the general setting.
    	if(filename != null && ServerEnv.isPipeline() && (filename.endsWith("html") || filename.endsWith("htm")))
        {
            return false;
        }
        
        // Falls back to the general server.version.from.temp setting.
        return ServerEnv.isPublishTempToVersion();        
    } 

    /**
     * Whether page level security is applied to versions
     */	 	
    public static boolean isEnablePLStoVersion()
    {
        // Read live; both loadDefProps and addNotify default it to true.
        return serverProps.getProperty("server.enable.pagelevelsecurity", true);
    } 
 
    /**
     * Publish answer to version or not
     */	 	
    public static boolean isPublishTempToVersion()
    {
        // On a non-admin server the admin's value replaces this key in
        // getClusterPropertiesFromAdminServer.
        return serverProps.getProperty("server.version.from.temp",false);
    }

    /**
     * Read live; 3000 matches loadDefProps.
     */
    public static int getMaxVersionAmountPerSubfolder()
    {
        return serverProps.getProperty("server.version.max_amount_per_subfolder", DEFAULT_VERSION_MAX_AMOUNT_PER_SUBFOLDER);
    }

    /**
     * Read live; 30 matches loadDefProps.
     */
    public static int getTimeoutsCheckCycle()
    {
        return serverProps.getProperty("task.duration.check_cycle", DEFAULT_TASK_DURATION_CHECK_CYCLE);
    }
  
    /**
     * Read live; false when absent.
     */
    public static boolean isEnableTaskDuration()
    {
       return serverProps.getProperty("task.duration.enable", false);
    }

    /**
     * Read live; 100 matches loadDefProps.
     */
    public static int getVersionFolderAmount()
    {
        return serverProps.getProperty("server.version.subfolder_amount", DEFAULT_VERSION_SUBFOLDER_AMOUNT);
    }

    /**
     * Read live; on a non-admin server the admin's value replaces the key.
     */
    public static int getMaxCompletedRecordCount()
    {
       return serverProps.getProperty("server.completed.max_count", DEFAULT_COMPLETED_MAX_COUNT);
    }

    /**
     * Read live; false when absent.
     */
    public static boolean isWriteCompletedInQueue()
    {
       return serverProps.getProperty("server.completed.write_in_queue", false);
    }

    /**
     * whether to show param contents in param files which are for version
     */	 	
    public static boolean isShowVersionParamContents()
    {
        return serverProps.getProperty("server.version.show.paramcontents",false);
    } 

    /**
     * whether or not to retain version parameter file after storing to version
     */	 	
    public static boolean isRetainVersionParamFile()
    {
        return serverProps.getProperty("server.version.retain.paramfile",false);
    } 

    /**
     * Read live; loadDefProps writes true.
     */
    public static boolean isAutoCleanupUserFolder()
    {
        return serverProps.getProperty("server.resource.cleanup_user_folder", true);
    }

    /**
     * Negative levels become 0, so isTest(-2) reads test.for.devuser.0.
     */
    public static boolean isTest(int level)
    {
        if(level < 0)
            level = 0;
        return serverProps.getProperty("test.for.devuser." + level, false);
    }   

    /**
     * Whether RMI services are needed by this server
     */
    private static boolean needsRMIService()
    {
        // True when any of a cluster licence, the embedded RMI server or the RMI monitor is on;
        // addNotify then prepares the RMI host and port and starts RemoteObjectFactory.
        if (hasClusterLicense() || isRMIServerEnable() || isRMIMonitorEnable())
        {
            return true;
        }
        return false;
    }

    /**
     * Read live; true when absent.
     */
    public static boolean isLoadBalance()
    {
       return serverProps.getProperty("loadbalance", true);
    }

    /**
     * Role flag set by QOIV, findBackupAdminServer or setClusterAdminServer; it defaults to true.
     */
    public static boolean isClusterAdminServer()
    {
        return clusterAdminServer;
    }

    /**
     * Promotes this server to admin; backupRMIPort takes this server's own port and
     * backupAdminHost is left as it was.
     */
    public static void setClusterAdminServer()
    {
        clusterAdminServer = true;
        backupRMIPort = adminRMIPort;
    }

    /**
     * Makes addNotify skip QOIV on an admin server and only reread the server list; nothing in
     * this class clears it.
     */
    public static void setRestart()
    {
        restart = true;
    }

    /**
     * Final backup role after QOIV's checks, unlike getClusterBackupServerInEnv, which returns the
     * file flag.
     */
    public static boolean isClusterBackupServer()
    {
        return clusterBackupServer;
    }

    /**
     * On the admin this is its own RMI host, or backupAdminHost when no local host is known yet;
     * on a member it is backupAdminHost.
     */
    public static String getClusterAdminHost()
    {
        if (clusterAdminServer)
        {
            if (localRMIHost == null)
                return backupAdminHost;
            else
                return localRMIHost;
        }
        else
        {
            return backupAdminHost;
        }
    }

    /**
     * Null until addNotify has prepared RMI; localhost when the key was missing.
     */
    public static String getLocalRMIHost()
    {
        return localRMIHost;
    }

    /**
     * The admin's port is this server's own port when it is the admin, otherwise the port of the
     * admin it reports to.
     */
    public static String getClusterAdminRMIPort()
    {
        if (clusterAdminServer)
        {
            return adminRMIPort;
        }
        else
        {
            return backupRMIPort;
        }
    }

    /**
     * This server's own RMI port text as normalized in addNotify or QOIV.
     */
    public static String getServerRMIPort()
    {
        return adminRMIPort;
    }

    /**
     * Read live; on a non-admin server the admin's value replaces it.
     */
    public static boolean enableNotifyServerDown()
    {
        return serverProps.getProperty("cluster.enable_notify_server_down", false);
    }
    
    public static String getNotifyServerDownAddress()
    {
        return serverProps.getProperty("cluster.notify_server_down_address", "");
    }

    /**
     * Read live; false when absent.
     */
    public static boolean onlyAcceptPredefinedServer()
    {
        return serverProps.getProperty("cluster.only_accept_predefined_server", false);
    }

    /**
     * Update concurrent reports immediately when a job is scheduled.
     */
    public static boolean updateReportsImmediately()
    {
        return serverProps.getProperty("cluster.update_concurrent_reports_immediately", false);
    }

    /**
     * False without a cluster service. A member follows cluster.send_concurrent_reports. On the
     * admin, the setting is followed when the custom balancer class equals the default balancer's
     * class; otherwise balancer type 1 gives false and any other type true.
     */
    public static boolean mustSendConcurrentReports()
    {
        if( clusterServ != null )
        {
            boolean sendConcurrentReports = serverProps.getProperty("cluster.send_concurrent_reports", true);
            if ( isClusterAdminServer() )
            {
                String cLoadBalancer = getCustomLoadBalancer();

                // Compares class names, so only the default balancer's exact class counts.
                if(cLoadBalancer != null && cLoadBalancer.equals(clusterServ.getDefaultLoadBalancer().getClass().getName()))
                {
                    return sendConcurrentReports;
                }
                else if ( getLoadBalancerType() == 1 )
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else
            {
                return sendConcurrentReports;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * True once addNotify has found the configured shared temp directory.
     */
    public static boolean isSharedTempDir()
    {
        return tempPath != null;
    }

    public static String getSharedTempDir()
    {
        return tempPath;
    }

    /**
     * True once addNotify has found the configured shared history directory.
     */
    public static boolean isSharedHistDir()
    {
        return histPath != null;
    }

    public static String getSharedHistDir()
    {
        return histPath;
    }

	/**
	 * Set by loadInstallServerProperties only when the install file exists; getInstallProps
	 * returns it.
	 */
	private static ExProperties overrideProps = null;
	
	/**
	 * Load default properties
	 */
	protected static void loadDefProps()
	{
		//httpserver
		serverProps.setProperty("httpserver.port", 8888);
		// Defaults only: addNotify calls this before the file loads, so each value here survives
		// only when the file lacks the key.
		serverProps.setProperty("httpserver.admin.port", 8889);
		serverProps.setProperty("httpserver.backlog", 50);
		serverProps.setProperty("server.session.timeout", 1800000);
		serverProps.setProperty("resource.result.life", 86400);
		serverProps.setProperty("httpserver.timeout", 500);
		serverProps.setProperty("httpserver.shutdown.timeout", 0);
		serverProps.setProperty("server.url.website", "http://www.reportvendor.example");
		serverProps.setProperty("server.url.help", "/help/server/en/userguide/index.htm");
		serverProps.setProperty("server.url.tutorial", "/help/tutorial/index.htm");
		serverProps.setProperty("httpserver.name", "JREntServer/1.1");
		serverProps.setProperty("httpserver.max.handlers", 50);
		serverProps.setProperty("server.mail.send_size", "2000");
		
		// Uses originalHomePath as it is, without adding a separator.
		serverProps.setProperty("server.dynamic.class.dir", originalHomePath + "dynamicclasses");

		serverProps.setProperty("web.page.option.rootdir_of_folder_selector", "");
			
		serverProps.setProperty("httpserver.check_jdk13_for_jasper", true);	
		
		serverProps.setProperty("server.ondemandlist.user_max_records", 100);
		serverProps.setProperty("server.ondemandlist.clearrecord_lagging_time", 300L);
		
		serverProps.setProperty("server.auto_recover_task.max_times", 0);
		serverProps.setProperty("server.auto_recover_task.interval", 30L);
		serverProps.setProperty("server.auto_recover_task.recreate_all_results", false);
		// The active realm defaults to defaultRealm, the same fallback getActiveRealm uses.
		serverProps.setProperty("server.realm.active", "defaultRealm");
		// Stored as the string "true", while most flags above use the boolean overload.
		serverProps.setProperty("httpserver.host.all", "true");

		// Set default path to use in reading properties files from bin folder
		String path = originalHomePath;
		// Falls back to the report home when originalHomePath is not set yet.
		if (path == null)
			path = Env.getReportHome();
		if (!path.endsWith(File.separator))
			path = path + File.separator;

		// Both servlet property files default to the bin folder, for example
		// /srv/rpt/bin/servlet.properties.
		serverProps.setProperty("httpserver.servlet.propfile", path +"bin"+ File.separator + "servlet.properties");
		serverProps.setProperty("httpserver.servlet.admin.propfile", path +"bin"+  File.separator + "admin.properties");

		// Language code en unless the file says otherwise.
		serverProps.setProperty("server.language", "en");
		
		//redirect
		serverProps.setProperty("httpserver.redirect.propfile", path +"bin"+ File.separator + "redirect.properties");
		
		 // default catalog
		File default_cat = new File(homePath +"jreports"+ "/SampleReports/SampleReports.cat");
		// The default catalog path is written whichever branch runs.
		if (default_cat.exists())
			serverProps.setProperty("resource.default_public_catalog", "/SampleReports/SampleReports.cat");
		else
			serverProps.setProperty("resource.default_public_catalog", "/SampleReports/SampleReports.cat");

		// Version defaults, matching the fallbacks the version getters use.
		serverProps.setProperty("server.version.from.temp", "false");
		serverProps.setProperty("server.version.max_amount_per_subfolder", DEFAULT_VERSION_MAX_AMOUNT_PER_SUBFOLDER);		
		serverProps.setProperty("server.version.subfolder_amount", DEFAULT_VERSION_SUBFOLDER_AMOUNT);
		serverProps.setProperty("server.completed.max_count", DEFAULT_COMPLETED_MAX_COUNT);
		
		serverProps.setProperty("server.version.show.paramcontents", "false");
		serverProps.setProperty("server.version.retain.paramfile", "false");
		serverProps.setProperty("server.resource.cleanup_user_folder", "true");

		//Task Duration Guard
		serverProps.setProperty("task.duration.enable", false);
		// Task duration checks are off by default with a cycle of 30.
		serverProps.setProperty("task.duration.check_cycle", DEFAULT_TASK_DURATION_CHECK_CYCLE);
		
		// ResourceServlet if enable referencing relative folder's catalogs
		serverProps.setProperty("server.resource.enable_linked_catalog", false);
		
		// Written as text; bQueueID later requires true or false for this key.
		serverProps.setProperty("web.page.option.show_name_with_postfix", "true");

		//Performance on High-capacity processing, off by default
		serverProps.setProperty("performance.html.pipeline", "false");

		//restore tasks after restart, off by default
		serverProps.setProperty("server.restore.task", "false");
		
		//Reporting Web-page Configuration
		serverProps.setProperty("web.page.option.to_applet", "true");
		// Every output format is on by default.
		serverProps.setProperty("web.page.option.to_html", "true");
		serverProps.setProperty("web.page.option.to_pdf", "true");
		serverProps.setProperty("web.page.option.to_text", "true");
		serverProps.setProperty("web.page.option.to_excel", "true");
		serverProps.setProperty("web.page.option.to_ps", "true");
		serverProps.setProperty("web.page.option.to_rtf", "true");
		serverProps.setProperty("web.page.option.to_xml", "true");
		serverProps.setProperty("web.page.option.to_dhtml", "true");
		serverProps.setProperty("web.page.option.encoding", "true");
		serverProps.setProperty("web.page.option.db", "true");
		serverProps.setProperty("web.page.option.convert.encoding", "true");
		serverProps.setProperty("web.page.option.stylegroup", "true");
		serverProps.setProperty("web.page.option.use_relative_app_url", "true");
		
		serverProps.setProperty("web.page.option.show_catalog", "false");
		serverProps.setProperty("web.page.option.tasklistener", "true");
		serverProps.setProperty("web.ie.login.use_new_realm_name", "false");
		// Cluster defaults are written only with a cluster licence: admin true, backup false, RMI
		// port 1129, load balancing and concurrent reports on.
		if(hasClusterLicense())
		{
			//Load balance
			serverProps.setProperty("cluster.server.admin", "true");
			// QOIV later checks these values again and may change the role.
			serverProps.setProperty("cluster.server.backup", "false");
			serverProps.setProperty("server.rmi.port", String.valueOf(1129));
			serverProps.setProperty("loadbalance", true);
			serverProps.setProperty("cluster.send_concurrent_reports", true);
			serverProps.setProperty("cluster.update_concurrent_reports_immediately", false);
		
			//Notify Admin when server down in cluster mode
			serverProps.setProperty("cluster.enable_notify_server_down", false);
			serverProps.setProperty("cluster.notify_server_down_address", "");
		}
		
		//rmi server & monitor page
		serverProps.setProperty("server.rmiserver.enable", "false");
		// The admin service over RMI is off by default.
		serverProps.setProperty("server.rmiadminservice.enable", "false");
		// The RMI monitor is on by default, so PublishService registers with the manager unless
		// the file turns it off.
		serverProps.setProperty("server.rmimonitor.enable", "true");
		
		// Default monitor page address on the local machine.
		serverProps.setProperty("monitor.server.web.url", "http://localhost:8848/monitor/index.jsp");

		// taskmgr extension
		serverProps.setProperty("task.initial.priority.ondemand", String.valueOf(DEFAULT_TASK_INITIAL_PRIORITY_ONDEMAND));
		// Stored as text; the priority getters parse and clamp it to 1..10.
		serverProps.setProperty("task.initial.priority.schedule", String.valueOf(DEFAULT_TASK_INITIAL_PRIORITY_SCHEDULE));

		//accelerated queue
		serverProps.setProperty("queue.accelerated.size", String.valueOf(DEFAULT_QUEUE_ACCELERATED_SIZE));
		// Queue defaults: policy 0, waiting time 1200, readjust 4, accelerated list "10,9".
		serverProps.setProperty("queue.policy", String.valueOf(DEFAULT_QUEUE_POLICY));
		serverProps.setProperty("queue.policy.waitingtime", String.valueOf(DEFAULT_QUEUE_POLICY_WAITINGTIME));
		serverProps.setProperty("queue.policy.readjust",String.valueOf(DEFAULT_QUEUE_POLICY_READJUST));
		serverProps.setProperty("queue.accelerated", String.valueOf("10,9"));

		//server dynamic resource
		serverProps.setProperty("server.enableDynamicResource", "false");
		
		serverProps.setProperty("server.rolebased.authorization", "false");
		
		// Empty values are filtered out by getFTPSSettings, so these act as unset.
		serverProps.setProperty("ftps.keystore.type", "");
		serverProps.setProperty("ftps.keystore.file", "");
		serverProps.setProperty("ftps.keystore.password", "");
		serverProps.setProperty("ftps.keymanager.algorithm", "");
		
		serverProps.setProperty("ftps.truststore.type", "");
		serverProps.setProperty("ftps.truststore.file", "");
		serverProps.setProperty("ftps.truststore.password", "");
		serverProps.setProperty("ftps.trustmanager.algorithm", "");
		
		//default ssh properties
		serverProps.setProperty("ssh.knownhosts.file", "");
		// Empty SSH values are likewise filtered out by getSFTPSettings.
		serverProps.setProperty("ssh.nostricthkchecking", "");
		serverProps.setProperty("ssh.hk.algorithms", "");
		serverProps.setProperty("ssh.kex.algorithms", "");
		serverProps.setProperty("ssh.s2c.cipher.algorithms", "");
		serverProps.setProperty("ssh.c2s.cipher.algorithms", "");
		serverProps.setProperty("ssh.s2c.mac.algorithms", "");
		serverProps.setProperty("ssh.c2s.mac.algorithms", "");
		serverProps.setProperty("ssh.s2c.compression.algorithms", "");
		serverProps.setProperty("ssh.c2s.compression.algorithms", "");
		serverProps.setProperty("ssh.s2c.language", "");
		serverProps.setProperty("ssh.c2s.language", "");
		
		// show mark for unViewed result version. 
		serverProps.setProperty("web.version.mark_unviewed", false);	
		
		//page level permission
		serverProps.setProperty("server.enable.pagelevelsecurity", true);			
	}

	/**
	 * Loads bin/install.server.properties, applies its dynamic resource option
	 * and then deletes the file.
	 */
	private static void loadInstallServerProperties()
	{

		// Only server.enableDynamicResource is copied into serverProps, normalized to true or
		// false; the other keys remain reachable through getInstallProps.
		String curPath = homePath;

		if (!curPath.endsWith(File.separator))
			curPath += File.separator;

		curPath += "bin" + File.separator ;
		String fname =  curPath + "install.server.properties";

		// The file is looked up under homePath/bin.
		File file = new File(fname);
		// If the file is missing, overrideProps keeps its earlier value, so getInstallProps returns null
		// until an install file has been loaded.
		if(file.exists())
		{
			try
			{
				// A new set replaces any earlier one each time the file is found.
				overrideProps = new ExProperties();
				InputStream inStream = new FileInputStream(file);
				overrideProps.load(inStream);

				// Copied only when present, so without the key the file and default value stand.
				if (overrideProps.containsKey("server.enableDynamicResource"))
				{
					// Text other than true or false gives false through CSUtil.getBoolean's
					// default.
					boolean val = CSUtil.getBoolean(overrideProps.getProperty("server.enableDynamicResource"), false);
					serverProps.setProperty("server.enableDynamicResource", String.valueOf(val));

				}
				
				inStream.close();

				// Deleted after a successful read, so the install values apply once; a failure
				// leaves the file for the next start.
				file.delete();
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
    }
	
	/**
	 * Null until an install file has been loaded during this process.
	 */
	public static ExProperties getInstallProps()
	{
		return overrideProps;
	}
	
	/**
	 * Fills this object's clusterAdminHosts table with Locale objects from bin/locale.properties,
	 * one name per line, keyed in lower case. Example: the line zh_CN gives the key zh_cn. en_us
	 * is always added at the end.
	 */
	public void loadLocaleData()
	{	
		// binPath is taken as given, with a separator added if missing.
		String bin = binPath;
		if(!bin.endsWith(File.separator))
			bin += File.separator;
		
		String localefName = bin + "locale.properties";
		// Cleared first, so a reload drops locales that were removed from the file.
		clusterAdminHosts.clear();
		
		File localeFile = new File(localefName);
		// A missing file or a directory at that path leaves only the en_us entry.
		if(localeFile.exists() && (!localeFile.isDirectory()))
		{
			LineNumberReader lineReader = null;
			try
			{
				//load the installed locale properties
				lineReader =
							new LineNumberReader(new FileReader(localeFile));
				String strLine = null;
				while((strLine = lineReader.readLine()) != null)
				{
					// Lower-casing merges en_US and en_us into one key; the first line wins.
					String localeKey = strLine.toLowerCase();
					// A key already present is not replaced.
					if(this.clusterAdminHosts.get(localeKey) == null)
					{
						String lang = null;
						String country = null;
						Locale locale = null;
						// Only the first underscore splits, so zh_cn_x gives language zh and
						// country cn_x.
						int index = localeKey.indexOf("_");
						
						// A line without an underscore, or starting with one such as _us, is
						// skipped.
						if(index > 0)
						{
							lang = localeKey.substring(0, index);
							country = localeKey.substring(index + 1);
							locale = new Locale(lang, country);
							clusterAdminHosts.put(localeKey, locale);
						}
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// Read errors are logged and the locales read so far are kept.
				ServiceLogger.logError(2670098,
								localefName,
								2);
				JDebug.INFO("File " + localefName + " not found!");
			}
			catch(IOException e)
			{
				ServiceLogger.logError(2670099,
						localefName,
						2);
				JDebug.INFO("Reading file " + localefName + " failed!");
			}
			finally
			{
				if(lineReader != null)
				{
					try
					{
						lineReader.close();
					}
					catch(IOException e)
					{
					}
				}
			}
		}
			
		//always put en_us into the locale map, for compatible.
		if(this.clusterAdminHosts.get("en_us") == null)
		{
			// Added even when the file exists, so getLocale always has this fallback after
			// loading.
			this.clusterAdminHosts.put("en_us", new Locale("en", "US"));
		}
	}

	/**
	 * Get locale
	 * @param localeName
	 * @return locale
	 */
	public Locale getLocale(String localeName)
	{
		// Lookup is case-sensitive, so callers need the lower-case name. An unknown name gives the
		// en_us locale, or null if loadLocaleData has not run.
		if(this.clusterAdminHosts.get(localeName) == null)
			return (Locale)this.clusterAdminHosts.get("en_us");
		else
			return (Locale)this.clusterAdminHosts.get(localeName);
	}

	/**
	 * Returns whatever ReportEnv.isSpecialUser reports; no other check is made here.
	 */
	public static boolean isSpecialUser()
	{
        // Delegates directly to ReportEnv.
        return ReportEnv.isSpecialUser();
	}	
	
    /**
     * Copies the LDAP settings from props2 into serverProps (missing ones as empty strings),
     * forces Simple authentication, stores the credential Base64-encoded inside {encode:...}, and
     * saves the whole server file.
     */
    public static void saveLdapConfiguration(ExProperties props2)
    {
    	serverProps.setProperty("ldaprealm.enable_ldap_support", props2.getProperty("ldaprealm.enable_ldap_support", ""));
    	serverProps.setProperty("ldaprealm.url", props2.getProperty("ldaprealm.url", ""));
    	serverProps.setProperty("ldaprealm.port", props2.getProperty("ldaprealm.port", ""));
    	serverProps.setProperty("ldaprealm.root", props2.getProperty("ldaprealm.root", ""));
    	// Authentication is always written as Simple, whatever props2 holds.
    	serverProps.setProperty("ldaprealm.authentication", "Simple" );
    	serverProps.setProperty("ldaprealm.principal", props2.getProperty("ldaprealm.principal", ""));

    	// A missing credential is encoded as the empty string, so the stored value is still
    	// wrapped.
    	byte[] b = Base64Ex.encode(props2.getProperty("ldaprealm.credential", ""));
    	String s = "";
    	try
		{
			// Same byte-to-text choice as bQueueID and getLdapConfig: CSUtil's URL encoding, else
			// ISO-8859-1.
			if (CSUtil.getUrlEncoding() != null )
					s = new String(b, CSUtil.getUrlEncoding());
			else
				s = new String(b, "ISO-8859-1");
		}
		catch (UnsupportedEncodingException e)
		{
			s = new String(b);
		}    	
		// Example: credential v is stored as {encode:<Base64 of v>}.
		serverProps.setProperty("ldaprealm.credential", new StringBuffer().append("{encode:").append(s).append("}").toString());
	
    	serverProps.setProperty("ldaprealm.ssl", props2.getProperty("ldaprealm.ssl", ""));
    	serverProps.setProperty("ldaprealm.running_mode", props2.getProperty("ldaprealm.running_mode", ""));
    	serverProps.setProperty("ldaprealm.scheme.user.user_id", props2.getProperty("ldaprealm.scheme.user.user_id", ""));
    	serverProps.setProperty("ldaprealm.scheme.user.common_name", props2.getProperty("ldaprealm.scheme.user.common_name", ""));
    	serverProps.setProperty("ldaprealm.scheme.user.distinguish_name", props2.getProperty("ldaprealm.scheme.user.distinguish_name", ""));
    	serverProps.setProperty("ldaprealm.scheme.user.password", props2.getProperty("ldaprealm.scheme.user.password", ""));
    	serverProps.setProperty("ldaprealm.scheme.user.search_filter", props2.getProperty("ldaprealm.scheme.user.search_filter", ""));  
    	serverProps.setProperty("ldaprealm.scheme.group.common_name", props2.getProperty("ldaprealm.scheme.group.common_name", ""));
    	serverProps.setProperty("ldaprealm.scheme.group.distinguish_name", props2.getProperty("ldaprealm.scheme.group.distinguish_name", "")); 
    	serverProps.setProperty("ldaprealm.scheme.group.search_filter", props2.getProperty("ldaprealm.scheme.group.search_filter", "")); 
    	serverProps.setProperty("ldaprealm.scheme.group.member_type", props2.getProperty("ldaprealm.scheme.group.member_type", "")); 
    	serverProps.setProperty("ldaprealm.scheme.group.admin_group", props2.getProperty("ldaprealm.scheme.group.admin_group", "")); 
    	
    	try
		{
			// Saves the whole serverProps with comment as the header; an IOException is only
			// logged.
			serverProps.save(getServPropName(), "comment");
  		} 
    	catch (IOException e)
    	{
    		ServiceLogger.logError(e);
    	}
    }	
    /**
     * Returns only the LDAP keys with non-blank values; the credential is unwrapped and decoded
     * back to plain text.
     */
    public static ExProperties getLdapConfig()
    {
    	// A new set, so changing it does not touch serverProps.
    	ExProperties result = new ExProperties();
    	
    	
    	String s = null;
    	
    	// Each key is copied only when its value has non-blank text.
    	s = (String)serverProps.get("ldaprealm.enable_ldap_support");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.enable_ldap_support", (String)serverProps.get("ldaprealm.enable_ldap_support"));
    	
    	s = (String)serverProps.get("ldaprealm.url");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.url", s);
    	
    	s = (String)serverProps.get("ldaprealm.port");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.port", s);
    	
    	s = (String)serverProps.get("ldaprealm.root");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.root", s);

    	s = (String)serverProps.get("ldaprealm.authentication");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.authentication", s);
    	
    	s = (String)serverProps.get("ldaprealm.principal");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.principal", s);
    	
    	// The first 8 characters are cut as {encode: and the last one as }, so {encode:XYZ} yields
    	// XYZ before decoding.
    	s = (String)serverProps.get("ldaprealm.credential");
    	if(s != null && s.trim().length() >0)
    	{
    		// strip the "{encode:" prefix and the closing "}"
    		s = s.substring(8,s.length() - 1);
    		byte[] b;
			try
			{
				// Base64 text back to bytes; a decoding IOException gives an empty credential.
				b = Base64Ex.decode(s);
				try
				{
					if (CSUtil.getUrlEncoding() != null )
							s = new String(b, CSUtil.getUrlEncoding());
					else
						s = new String(b, "ISO-8859-1");
				}
				catch (UnsupportedEncodingException e)
				{
					// An unsupported text encoding also gives an empty credential rather than an
					// error.
					s = "";
				}    	
			}
			catch (IOException e)
			{
				s = "";
			}
    		
    		
    	// The plain credential goes into the returned set only, never back into serverProps.
    	result.setProperty("ldaprealm.credential", s);
    	}
    	s = (String)serverProps.get("ldaprealm.ssl");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.ssl", s);
    	
    	s = (String)serverProps.get("ldaprealm.running_mode");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.running_mode", s);
    	
    	s = (String)serverProps.get("ldaprealm.scheme.user.user_id");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.user_id", s);
    	
    	s = (String)serverProps.get("ldaprealm.scheme.user.common_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.common_name", s);
    	
    	s = (String)serverProps.get("ldaprealm.scheme.user.distinguish_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.distinguish_name", s);
    	
    	s = (String)serverProps.get("ldaprealm.scheme.user.password");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.password", s);
    	
    	s = (String)serverProps.get("ldaprealm.scheme.user.search_filter");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.search_filter", s);  
    	
    	s = (String)serverProps.get("ldaprealm.scheme.group.common_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.common_name", s);
    	
    	s = (String)serverProps.get("ldaprealm.scheme.group.distinguish_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.distinguish_name", s); 
    	
    	s = (String)serverProps.get("ldaprealm.scheme.group.search_filter");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.search_filter", s); 
    	
    	s = (String)serverProps.get("ldaprealm.scheme.group.member_type");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.member_type", s); 
    	
    	s = (String)serverProps.get("ldaprealm.scheme.group.admin_group");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.admin_group", s); 
    	return result;
    }

    /**
     * Pulls the cluster-wide settings from the admin's MemberMonitor service and overwrites the
     * local copies; mail settings are saved through SchdTools, and a backup server also copies the
     * LDAP keys. Any failure is only logged, leaving the values set before the failing step.
     */
    public static void getClusterPropertiesFromAdminServer(String adminhosts,int adminport)
    {
    	try
		{
			// Remote lookup of the admin's MemberMonitor at the given host and port.
			MemberMonitor serv = (MemberMonitor)RemoteObjectFactory.getRemoteObject(adminhosts, adminport, "MemberMonitor");
			// Settings are read in one remote call and applied one key at a time.
			ExProperties props2 = serv.getCommonProps();
			// The admin's active realm replaces the local one.
			serverProps.setProperty("server.realm.active", props2.getProperty("server.realm.active"));
			serverProps.setProperty("server.security", props2.getProperty("server.security",true));
			serverProps.setProperty("server.version.from.temp", props2.getProperty("server.version.from.temp", false));
			serverProps.setProperty("server.completed.max_count", props2.getProperty("server.completed.max_count", DEFAULT_COMPLETED_MAX_COUNT));
			serverProps.setProperty("cluster.send_concurrent_reports" , props2.getProperty("cluster.send_concurrent_reports",true));
		
			serverProps.setProperty("cluster.enable_notify_server_down", props2.getProperty("cluster.enable_notify_server_down", false));
			serverProps.setProperty("cluster.notify_server_down_address", props2.getProperty("cluster.notify_server_down_address", ""));
			
			//Mail configuration
			SchdTools.saveMailConfig(serv.getMailConfig());
			//if backup server , get LDAP configruation from admin server
			if(isClusterBackupServer())
			{
				// Only a backup server copies the LDAP keys, so it can take over authentication.
				Properties ldapproperties = serv.getLdapConfig();
				Enumeration e =  ldapproperties.keys();
				while(e.hasMoreElements())
				{
					String key = (String)e.nextElement();
					// Stored with put, as received, without the encoding step that bQueueID
					// applies.
					serverProps.put(key, ldapproperties.get(key));
				}
			}
		}
		catch (Exception e)
		{
			// Errors are logged only; callers are not told that the copy failed.
			ServiceLogger.logError(e);
		}
    }
    
    /**
     * Reapplies the shared directories and throws with the collected warning text when any of them
     * was missing.
     */
    public static void	changReporthome()
    {

    	// Null means every configured shared directory existed or was created.
    	String msg = applySharedResourceDirs();
    	if (msg != null)
    		throw new JSRuntimeException(msg);
     	
    }
    
    /**
     * Waits 3 seconds, then asks the cluster service to promote an admin; clusterServ must be set.
     */
    public static void dealAdminServerCrash()
    {
		try
		{
			// An interruption is logged, and the promotion below still runs.
			Thread.sleep(3000);
		}
		catch(InterruptedException e)
		{
			ServiceLogger.logError(e, 3);
		}
		// Called on the current cluster service.
		clusterServ.notifyPromoteAdminServer();
    }
    
    /**
     * The shared directory getters read live, with "" when absent.
     */
    public static String getSharePropertyDirectory()
    {
    	return serverProps.getProperty("resource.share.properties.dir","");
    }
    
    
    public static String getShareRealmDirectory()
    {
    	return serverProps.getProperty("resource.share.realm.dir","");
    }
    public static String getClusterResourceRoot()
    {
    	return serverProps.getProperty("resource.root","");
    }
    
    public static String getShareTempDirectory()
    {
    	return serverProps.getProperty("resource.share.temp.dir","");
    }
    public static String getShareHistoryDirectory()
    {
    	return serverProps.getProperty("resource.share.hist.dir","");
    }
    
    /**
     * The backup flag as written in the file after QOIV normalized it, not the final role.
     */
    public static boolean getClusterBackupServerInEnv()
    {
    	return serverProps.getProperty("cluster.server.backup", false);
    }
    
    /**
     * Read live; false when absent.
     */
    public static boolean isUseOldForwardMethod()
    {
    	return serverProps.getProperty("httpserver.use_old_forward_method", false);
    }
    
    /**
     * Read live; loadDefProps and addNotify default it to false.
     */
    public static boolean isMarkUnviewedResultVersion()
    {
    	return serverProps.getProperty("web.version.mark_unviewed", false);
    }

	private static int defaultLimit = 100;

	/**
	 * Each pair is (old key, new key). This must run after serverProps is loaded, so that lookups by the
	 * new names see values written under the old names.
	 */
	public static void getOldProperties(){
	// Called by addNotify right after the file loads; ports, hosts and server paths come first,
	// then engine, balancing, monitor and web keys.
	modifyProp("server.backlog", "httpserver.backlog");
	modifyProp("version.option.from.temp", "server.version.from.temp");
	modifyProp("server.name", "httpserver.name");
	modifyProp("server.port", "httpserver.port");
	modifyProp("shutdown.timeout", "httpserver.shutdown.timeout");
	modifyProp("server.max.handlers", "httpserver.max.handlers");
	modifyProp("server.max.connections", "httpserver.max.connections");
	modifyProp("server.admin.port", "httpserver.admin.port");
	modifyProp("server.host.all", "httpserver.host.all");
	modifyProp("server.host.name", "httpserver.host.name");
	modifyProp("servlet.propfile", "httpserver.servlet.propfile");
	modifyProp("servlet.admin.propfile", "httpserver.servlet.admin.propfile");
	modifyProp("server.useoldforwardmethod", "httpserver.use_old_forward_method");
	modifyProp("server.timeout", "httpserver.timeout");
	modifyProp("server.result.life", "resource.result.life");
	modifyProp("server.resource.undefine.free", "resource.undefine.free");
	modifyProp("server.default_public_catalog", "resource.default_public_catalog");
	modifyProp("server.resource.root", "resource.root");
	modifyProp("server.share.realm.dir", "resource.share.realm.dir");
	modifyProp("server.share.properties.dir", "resource.share.properties.dir");
	modifyProp("server.share.hist.dir", "resource.share.hist.dir");
	modifyProp("server.share.temp.dir", "resource.share.temp.dir");
	// The local RMI pair moves to server.rmi.*, and cluster.admin.host moves to
	// cluster.admin.rmi.host; no legacy key exists for the admin port.
	modifyProp("cluster.local.rmi.port", "server.rmi.port");
	modifyProp("cluster.local.rmi.host", "server.rmi.host");
	modifyProp("cluster.admin.host", "cluster.admin.rmi.host");
	modifyProp("server.engine.single_thread", "engine.single_thread");
	modifyProp("server.engine.default.language", "engine.default_language");
	modifyProp("server.engine.default.encoding", "engine.default_encoding");
	modifyProp("server.engine.priority", "engine.priority");
	modifyProp("server.loadbalancer.type", "loadbalance.type");
	modifyProp("server.report.loadbalance", "loadbalance");
	modifyProp("performance.monitor.interval", "monitor.interval");
	modifyProp("performance.monitor.thread", "monitor.thread");
	modifyProp("performance.monitor.refresh.interval", "monitor.refresh.interval");
	modifyProp("performance.cluster.monitor.refresh.interval", "monitor.cluster.refresh.interval");
	modifyProp("performance.monitor.overtime.running", "monitor.overtime.running");
	modifyProp("performance.monitor.maxminute.savereport", "monitor.maxminute.savereport");
	modifyProp("performance.monitor.number.savereport", "monitor.number.savereport");
	modifyProp("performance.monitor.maxnumber.savereport", "monitor.maxnumber.savereport");
	modifyProp("server.exe_gc", "performance.exe_gc");
	modifyProp("server.html.pipeline", "performance.html.pipeline");
	modifyProp("server.browser.IE", "web.browser.IE");
	modifyProp("server.useoldwebinterface", "web.useoldwebinterface");
	// The old name uses underscores instead of dots.
	modifyProp("web_design_servlet_path", "web.design_servlet_path");	
	// After this migration the misspelled keys are gone from serverProps, so the fallbacks in
	// isEnableLinkedCatalog and getLinkedCatalog only see sets that were not migrated.
	modifyProp("server.resoruce.enable_linked_catalog","server.resource.enable_linked_catalog");
	modifyProp("server.resoruce.linked_catalog","server.resource.linked_catalog");
    }
	
	/**
	 * Moves a legacy key to its new name. If both keys are set, the new value wins and the old key
	 * is dropped. If only the old key is set, its value is copied to the new key. If neither is
	 * set, nothing changes. This requires serverProps to be non-null.
	 */
	public static void modifyProp(String oldKey, String newKey){
	    // Example: a file with only server.share.temp.dir=/t ends up with
	    // resource.share.temp.dir=/t and no old key.
	    String value = serverProps.getProperty(oldKey);
	    if(serverProps.getProperty(newKey) != null &&
	            value != null){
	        // Both present: the value under the new key stays and the old key is dropped.
	        serverProps.remove(oldKey);
	        return;
	    }
	   if(value != null){
	        serverProps.setProperty(newKey,value);
	        serverProps.remove(oldKey);
	        return;
	    }
	}
	/**
	 * Read live; true when absent.
	 */
	public static boolean showingDescriptionOnOldWebPage() {
		return serverProps.getProperty("web.page.option.showingDescriptionOnOldWebInterface",
								true);
	}
	
    /**
     * The force getters return the flags cached by addNotify.
     */
    public static boolean isForceExcel() {
        return isForceExcel;
    }

    public static boolean isForcePdf() {
        return isForcePdf;
    }

    public static boolean isForceRtf() {
        return isForceRtf;
    }

    public static boolean isForcePs() {
        return isForcePs;
    }

    public static boolean isForceXml() {
        return isForceXml;
    }

    public static boolean isForceText() {
        return isForceText;
    }

    /**
     * OR of the six force flags, as computed in addNotify.
     */
    public static boolean hasForce() {
        return hasForce;
    }

	/**
	 * Returns the local host address, or "localhost" if it cannot be
	 * retrieved.
	 */
	public static String getLocalHostName() {
		// Starts null so a lookup failure falls through to localhost below.
		String name = null;    
		try {
			// Returns the local address in numeric form, not a host name.
			name = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            ServiceLogger.logError(ex,3);
		}

		// Used when the local host cannot be resolved.
		if (name == null) {
			name = "localhost";
		}
		
		return name;
	}
	/**
	 * Text in the form address:port, for example <local address>:1129 when adminRMIPort is 1129.
	 */
	public static String getMonitorBindAddress(){
		return getLocalHostName() + ":" + 
			getActiveRMIPort();
	}
	
	/**
	 * Fixed RMI service name, not read from the properties.
	 */
	public static String getRemoteMonitorServiceName(){
		return "RemoteMonitorService";
	}

	/**
	 * Read live; bQueueID makes a missing key true.
	 */
	public static boolean isEnableMonitorLink() {
		return serverProps.getProperty("web.monitor.link.enable",
							true);
	}
	/**
	 * Return true if allows multiple login to sign on the same account.
	 */
	public static boolean isEnableMultipleLogin() {
		return serverProps.getProperty("server.enableMultipleLogin",
								true);
	}
	/**
	 * Read live; loadInstallServerProperties may have set it from the install file.
	 */
	public static boolean isEnableDynamicResource() {
		return serverProps.getProperty("server.enableDynamicResource",
								false);
	}
	/**
	 * Null when no custom provider is configured.
	 */
	public static String getCustomAuthenticationProvider() {
		return serverProps.getProperty("custom.security.AuthenticationProvider");
	}
	public static String getCustomAuthorizationProvider() {
		return serverProps.getProperty("custom.security.AuthorizationProvider");
	}
	/**
	 * Unlike the other getters, this one tolerates serverProps being null and returns "0" as a string.
	 */
	public static String getRMIServerFixedPort() {
		// Returns "0" as text, the same as the normalized default, when no set is loaded yet.
		if(serverProps == null)
			return "0";
		return serverProps.getProperty("server.rmiserver.fixed_port",
								"0");
	}
	


	/**
	 * Return true if allows to authorize user by user's assigned roles' or
	 * groups' authorities .
	 */
	public static boolean isEnableRoleBasedAuthorization() {
		// Read live; false when absent.
		return serverProps.getProperty("server.rolebased.authorization",
								false);
	}

	/**
	 * The three permission UI flags are read live, each defaulting to true.
	 */
	public static boolean isEnableDispalyUserPermissionUI() {
		return serverProps.getProperty("server.ui.set_permissions.user",
								true);
	}

	public static boolean isEnableDispalyRolePermissionUI() {
		return serverProps.getProperty("server.ui.set_permissions.role",
								true);
	}

	public static boolean isEnableDispalyGroupPermissionUI() {
		return serverProps.getProperty("server.ui.set_permissions.group",
								true);
	}
	
	/**
	 * Returns the configured permission algorithm type.
	 */
	public static int getPermissionAlgorithmType() {
		// Read live; 0 when absent.
		return serverProps.getProperty("server.permission.algorithm",
								0);
	}

	/**
	 * Computed once and cached; clearMem does not reset it. A special user gets JRTask's maximum
	 * if positive, else -1. Otherwise JRTask's maximum is used only when it is positive and below
	 * performance.max.reports. Examples: 5 and 10 give 5; 0 and 10 give 10; 20 and 10 give 10; 5
	 * and 0 give 0.
	 */
	public static int getQueueSize() {
		// checked cached queueSize.
		if (queueSizeCached)
			return queueSize;

		// Decided by ReportEnv through isSpecialUser.
		boolean isSpecialUser = isSpecialUser();
		int maxReports = JRTask.getMaxReports();
		int maxReportsTotal = 0;

		maxReportsTotal = getMaxReports();

		// -1 marks a special user whose JRTask limit is not positive.
		if (isSpecialUser) {
			queueSize = maxReports > 0 ? maxReports : -1;
		} else {
			// The total from performance.max.reports wins whenever JRTask's maximum is 0 or not
			// below it.
			queueSize =
				(maxReports > 0 && maxReports < maxReportsTotal) ? maxReports
					: maxReportsTotal;
		}
		// Cached before logging, so the logged values are the ones later calls return.
		queueSizeCached = true;
		ServiceLogger.logDebug(
			4670125,
			new Object[] {
				new Boolean(isSpecialUser),
				new Integer(maxReports),
				new Integer(queueSize)},4);

		return queueSize;
	}

	/**
	 * Clears the server's registered services and caches.
	 */
	public static void clearMem() {
		// Tears down services and caches so check() can run again: rmiPortActive, rptNamesCached
		// and destroyed are reset, while cacheBuilt, queueSizeCached and outputEncodingLoaded are
		// not. enginePerform and imageCacher must exist.
		PublishService sev = PublishService.getInstance();
		if (sev != null)
			sev.destroy();
		// Clears the object manager's state.
		ObjectManagerImpl.clear();
		ProfilingServiceImpl profs = ProfilingServiceImpl.getInstance();
		if (profs != null)
			profs.destroy();
		// Drops the cluster service reference; ID_SERVER builds a new one on the next set-up.
		if(clusterServ != null)
			clusterServ = null;
		resourceManager = null;
		backupService = null;
		serverList = null;
		// Stops the RMI side created by RemoteObjectFactory.
		RemoteObjectFactory.quit();
		// Reports and then catalogs are uncached by the names the engine cache reports.
		Vector v = enginePerform.getCachedRptNames();
		enginePerform.uncacheReports(v);
		v = enginePerform.getCachedCatNames();
		enginePerform.uncacheCatalogs(v);
		imageCacher.removeAllImages();
		ConnectorManager.destroy();
		// Set false so the next getServerProps reruns addNotify.
		rmiPortActive = false;
		rptNamesCached = false;
		destroyed=false;
	}

	/**
	 * Read live; 1000 when absent.
	 */
	public static int getSecurityUserCacheSize() {
		return serverProps.getProperty(
			"server.security.user.cache.size",
			1000);
	}

	public static int getSecurityRoleCacheSize() {
		return serverProps.getProperty(
			"server.security.role.cache.size",
			50);
	}

	public static int getSecurityGroupCacheSize() {
		return serverProps.getProperty(
			"server.security.group.cache.size",
			50);
	}

	public static int getSecurityProtectionCacheSize() {
		return serverProps.getProperty(
			"server.security.protection.cache.size",
			100);
	}

	/**
	 * Read live; ";" when absent.
	 */
	public static String getMultipleParameterValuesDelimiter() {
		return serverProps.getProperty(
			"server.http.param_values.delimiter",
			";");
	}
	
	/**
	 * @return The interval of sending heart beat signal. 
	 */
	public static int getClusterHeartBeatInterval(){
		// Examples: -5 gives 30000, abc gives 30000 after logging, 0 gives 0, and a blank value
		// gives 30000.
		String str = serverProps.getProperty(
			"cluster.heart_beat.interval");
		int value = 30000;
		if(str != null && str.trim().length() != 0){
			try{
				value = new Integer(str).intValue();
			}catch(NumberFormatException e){
				ServiceLogger.logError(e,3);
				value = 30000;
			}
			// Only negative values are replaced; 0 is kept.
			if(value < 0)
				value = 30000;
		}
		return value;
	}

	/**
	 * @return The max retries of sending heart beat signal when failed. 
	 */
	public static int getClusterHeartBeatMaxRetries(){
		// Examples: 0 gives 3, 5 gives 5, and abc gives 3 after logging.
		String str = serverProps.getProperty(
				"cluster.heart_beat.max_retries");
		int value = 3;
		if(str != null && str.trim().length() != 0){
			try{
				value = new Integer(str).intValue();
			}catch(NumberFormatException e){
				ServiceLogger.logError(e,3);
				value = 3;
			}
			// Any value below 1 is replaced, so at least one retry remains.
			if(value < 1)
				value = 3;
		}
		return value;
	}

	/**
	  * Analyze the "Context path" and then integrate the default servlet paths with those values.
	  */
	public static void updateServletPaths(HttpServletRequest request) {
		// Called with a request so the web context is known. Each servlet path key not in
		// ServerEnvBuilder.customizeProps is written into serverProps as contextPath + path, and
		// its field gets the web.xml, JRServerProperties or default path under the context. The
		// set is saved unless HttpUtil reports a remote server.
		String contextPath = null;
		Properties customizeProps = null;
		
		//1.intialize variables.
		if (serverProps == null)
			serverProps = new ExProperties();

		// Filled once with the paths relative to the context; servletPaths is static, so later
		// calls from any context reuse and update it.
		if (servletPaths.isEmpty()) {
			servletPaths.put(
				"jsp.webapp.sendfile",
				"/sendfile");
			servletPaths.put(
				"web.design_servlet_path",
				"/webreporting");
			servletPaths.put(
				"web.skin.dir",
				"/skin");
			servletPaths.put(
				"web.dhtml_servlet_path",
				"/dhtml");
			servletPaths.put(
				"web.dhtml_servlet_entry_path",
				"/jrdhtml");
			servletPaths.put(
				"web.dhtml_jsp_path",
				"/dhtmljsp");
			servletPaths.put(
				"web.help_servlet_path",
				"/help");
			servletPaths.put(
				"web.jreport_servlet_path",
				"/jrserver");
		}

		// Used as is, so an empty context path gives bare paths such as /dhtml.
		contextPath = request.getContextPath();
		// customizeProps must be non-null; keys listed in it are left as they are in the loop
		// below.
		customizeProps = ServerEnvBuilder.customizeProps;

		String name = null;
		String value = null;

		//2.get all available servlet paths according to Servlet class name.
		WebXml wx =
			WebXml.getInstance(
				request.getSession().getServletContext());
		// JRServerProperties for this servlet context, consulted after web.xml and before the
		// fixed default.
		JRServerProperties jsp = JRServerProperties.getInstance(request.getSession().getServletContext());
		// Keys come in unspecified order, so the loop does not rely on one key's result for
		// another.
		Enumeration em = servletPaths.keys();

		//3.combine all servlet paths with context
		while (em.hasMoreElements()) {
			name = (String) em.nextElement();

			// The sendfile path is resolved before the customizeProps check, so its serverProps entry is
			// refreshed even when the key is customized.
			if (name.equals("jsp.webapp.sendfile")) {
				// The sendfile path is taken from web.xml, then JRServerProperties; with neither,
				// serverProps and servletPaths keep their values.
				value =
					wx.getPathByServletClass(
						SendFileServlet.class.getName());
				if (value == null)
					value = (String)jsp.get("jsp.webapp.sendfile");
				// Stored without the context path, unlike the other keys, which get contextPath
				// below.
				if(value != null){
					serverProps.put("jsp.webapp.sendfile", value);
					servletPaths.put("jsp.webapp.sendfile", value);
				}
			}

			// A customized key keeps its serverProps value and its field; only the sendfile
			// handling above still runs for it.
			if (customizeProps.containsKey(name))
				continue;

			// This uses the value servletPaths held before the branch below resolves it. On the
			// first call, serverProps gets contextPath + "/dhtml" while dhtmlServletPath may already get
			// contextPath + the web.xml mapping. The two only agree from the next call on.
			serverProps.setProperty(
				name,
				contextPath + servletPaths.getProperty(name));

			//get the path of Jet servlets in web.xml and JSP templates
			if (name.equals("web.design_servlet_path")) {
				// The design path comes only from JRServerProperties or the /webreporting default;
				// web.xml is not consulted and servletPaths is not updated for it.
				value =
					(String) jsp.get("web.design_servlet_path");
				if (value == null)
					value = "/webreporting";

				// Example: context /app and value /webreporting give /app/webreporting.
				webDesignServletPath = contextPath + value;
			} else if (name
				.equals("web.dhtml_servlet_path")) {
				value =
					wx.getPathByServletClass(
						DHTMLlet.class.getName());
				if (value == null)
					value = (String) jsp.get("web.dhtml_servlet_path");
				if (value == null)
					value = "/dhtml";
				// Stored without the context so the next call's serverProps write uses the
				// resolved mapping.
				servletPaths.put("web.dhtml_servlet_path", value);

				dhtmlServletPath = contextPath + value;
			} else if (name
				.equals("web.dhtml_servlet_entry_path")) {
				value =
					wx.getPathByServletClass(
						DHTMLRunReportlet.class.getName());
				if (value == null)
					value =
						(String)jsp.get("web.dhtml_servlet_entry_path");
				if (value == null)
					value = "/jrdhtml";
				servletPaths.put(
					"web.dhtml_servlet_entry_path",
					value);

				dhtmlServletEntryPath = contextPath + value;
			} else if (name.equals("web.dhtml_jsp_path")) {
				// Looked up by property name; servletPaths is not updated for this key.
				value = wx.getPathByProperty("web.dhtml_jsp_path");
				if (value == null)
					value = (String) jsp.get("web.dhtml_jsp_path");
				if (value == null)
					value = "/dhtmljsp";

				// Example: context /app with no mapping gives /app/dhtmljsp.
				dhtmlJspPath = contextPath + value;
			} else if (name.equals("web.help_servlet_path")) {
				value =
					wx.getPathByServletClass(
						JHelplet.class.getName());
				if (value == null)
					value = (String) jsp.get("web.help_servlet_path");
				if (value == null)
					value = "/help";
				servletPaths.put("web.help_servlet_path", value);

				helpServletPath = contextPath + value;
			} else if (name.equals("web.jreport_servlet_path")) {
				value =
					wx.getPathByServletClass(
						JRServlet.class.getName());
				if (value == null)
					value = (String) jsp.get("web.jreport_servlet_path");
				if (value == null)
					value = "/jrserver";
				servletPaths.put(
					"web.jreport_servlet_path",
					value);

				jreportPath = contextPath + value;
			} else if (name.equals("web.skin.dir")) {
				// Same property-based lookup as the DHTML JSP path.
				value = wx.getPathByProperty("web.skin.dir");
				if (value == null)
					value = (String) jsp.get("web.skin.dir");
				if (value == null)
					value = "/skin";

				// After this, getSkinDir still prefers a servlet context when it has one.
				defaultSkinPath = contextPath + value;
			}
		}
		// A local server saves the updated paths to its file; a remote one does not.
		if(!HttpUtil.isRemoteServer()){
			app();
		}
	}
	
	/**
	 * Returns whether SSL is enabled.
	 */
	public static boolean getSSLEnable() {
		// Read live; buildResourceAndSecurity writes false when the key is absent.
		return serverProps.getProperty(
			"httpserver.ssl.enable",
			false);
	}
	/**
	 * Copies only SSL keys with non-blank values; clientAuth, keyalias and ciphers are not
	 * included.
	 */
	public static ExProperties getSSLServerProps() {
		ExProperties p = new ExProperties();
		Object o = null;
		String s = null;
		// Values are read raw with get, so only string values are copied.
		s = (String) serverProps.get("httpserver.ssl.port");
		if (s != null && s.trim().length() > 0)
			p.setProperty(	"httpserver.ssl.port", s);
		s = (String) serverProps.get("httpserver.ssl.admin.port");
		if (s != null && s.trim().length() > 0)
			p.setProperty(	"httpserver.ssl.admin.port", s);

		s = (String) serverProps.get("httpserver.ssl.keystore");
		if (s != null && s.trim().length() > 0)
			p.setProperty(	"httpserver.ssl.keystore",s);

		s = (String) serverProps.get("httpserver.ssl.keystore.password");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.keystore.password", s);
		s = (String) serverProps.get("httpserver.ssl.keystore.type");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.keystore.type", s);

		s = (String) serverProps.get("httpserver.ssl.truststore");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.truststore", s);
		s = (String) serverProps.get("httpserver.ssl.truststore.password");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.truststore.password", s);
		s = (String) serverProps.get("httpserver.ssl.truststore.type");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.truststore.type", s);

		s = (String) serverProps.get("httpserver.ssl.algorithm");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.algorithm", s);

		s = (String) serverProps.get("httpserver.ssl.protocol");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.protocol", s);

		return p;
	}
	/**
	 * Writes SSL defaults for absent keys only: disabled, ports 6888 and 6889, keystore under bin,
	 * type JKS, algorithm sunx509, protocol SSL. Keys that are present, even empty ones, are left
	 * alone.
	 */
	private static void buildResourceAndSecurity(){
		// SSL configurations.
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.enable"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.enable", 
					false);
		// The port defaults are stored through the int overload.
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.port"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.port", 
					DEFAULT_SSL_PORT);
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.admin.port"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.admin.port", 
					DEFAULT_SSL_ADMIN_PORT);
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.keystore"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.keystore", 
						DEFAULT_SSL_KEYSTORE);
		// A placeholder text is written when no keystore password is configured.
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.keystore.password"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.keystore.password", 
					"<SSL_KEYSTORE_PASSWORD>");
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.keystore.type"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.keystore.type", 
					"JKS");
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.algorithm"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.algorithm", 
					"sunx509");
		if (!ServerEnv.serverProps.containsKey("httpserver.ssl.protocol"))
			ServerEnv.serverProps.setProperty("httpserver.ssl.protocol", 
					"SSL");
		
	}
	/**
	 * @param key a property key.
	 * @return true, if and only if <code>key</code> is a key for entry 
	 *         of server properties.
	 */
	public static boolean isServerPropertyKey(Object key){
		// Builds the key list on first use.
		cache();
		// Exact string match against the list, which also holds legacy key names; a null key gives
		// false.
		return serverPropertyKeys.contains(key);
	}

  // Fills the list of property keys once; later calls return at once.
  @SuppressWarnings("unchecked")
  private static synchronized void cache() {
    // The method is synchronized, so two first callers cannot both fill the list; once filled it
    // returns at once.
    if (!serverPropertyKeys.isEmpty()) {
        return;
    }

    // Legacy names are listed next to the current ones, so keys from older files also count as
    // server keys.
    serverPropertyKeys.add("server.language");
    serverPropertyKeys.add("server.realm.active");
    serverPropertyKeys.add("server.security");
    serverPropertyKeys.add("server.session.timeout");
    serverPropertyKeys.add("httpserver.use_old_forward_method");
    serverPropertyKeys.add("server.useoldforwardmethod");
    serverPropertyKeys.add("httpserver.name");
    serverPropertyKeys.add("server.name");
    serverPropertyKeys.add("httpserver.shutdown.timeout");
    serverPropertyKeys.add("shutdown.timeout");
    serverPropertyKeys.add("httpserver.timeout");
    serverPropertyKeys.add("server.timeout");
    serverPropertyKeys.add("httpserver.backlog");
    serverPropertyKeys.add("server.backlog");
    serverPropertyKeys.add("httpserver.port");
    serverPropertyKeys.add("server.port");
    serverPropertyKeys.add("httpserver.max.handlers");
    serverPropertyKeys.add("server.max.handlers");
    serverPropertyKeys.add("httpserver.max.connections");
    serverPropertyKeys.add("server.max.connections");
    serverPropertyKeys.add("httpserver.admin.port");
    serverPropertyKeys.add("server.admin.port");
    serverPropertyKeys.add("httpserver.host.all");
    serverPropertyKeys.add("server.host.all");
    serverPropertyKeys.add("httpserver.host.name");
    serverPropertyKeys.add("server.host.name");
    serverPropertyKeys.add("httpserver.servlet.admin.propfile");
    serverPropertyKeys.add("servlet.admin.propfile");
    serverPropertyKeys.add("httpserver.servlet.propfile");
    serverPropertyKeys.add("servlet.propfile");
    serverPropertyKeys.add("httpserver.redirect.propfile");
    serverPropertyKeys.add("resource.result.life");
    serverPropertyKeys.add("server.result.life");
    serverPropertyKeys.add("resource.undefine.free");
    serverPropertyKeys.add("server.resource.undefine.free");
    serverPropertyKeys.add("resource.default_public_catalog");
    serverPropertyKeys.add("server.default_public_catalog");
    serverPropertyKeys.add("resource.root");
    serverPropertyKeys.add("server.resource.root");
    serverPropertyKeys.add("resource.share.realm.dir");
    serverPropertyKeys.add("server.share.realm.dir");
    serverPropertyKeys.add("resource.share.properties.dir");
    serverPropertyKeys.add("server.share.properties.dir");
    serverPropertyKeys.add("resource.share.hist.dir");
    serverPropertyKeys.add("server.share.hist.dir");
    serverPropertyKeys.add("resource.share.temp.dir");
    serverPropertyKeys.add("server.share.temp.dir");

    // Cluster and RMI keys, including the legacy host and port names.
    serverPropertyKeys.add("cluster.local.rmi.host");
    serverPropertyKeys.add("cluster.local.rmi.port");
    serverPropertyKeys.add("server.rmi.host");
    serverPropertyKeys.add("server.rmi.port");
    serverPropertyKeys.add("cluster.admin.rmi.host");
    serverPropertyKeys.add("cluster.admin.host");
    serverPropertyKeys.add("cluster.admin.rmi.port");
    serverPropertyKeys.add("cluster.server.admin");
    serverPropertyKeys.add("cluster.server.backup");
    serverPropertyKeys.add("cluster.only_accept_predefined_server");
    serverPropertyKeys.add("cluster.update_concurrent_reports_immediately");
    serverPropertyKeys.add("cluster.send_concurrent_reports");
    serverPropertyKeys.add("cluster.enable_notify_server_down");
    serverPropertyKeys.add("cluster.notify_server_down_address");
    serverPropertyKeys.add("cluster.heart_beat.interval");
    serverPropertyKeys.add("cluster.heart_beat.max_retries");

    serverPropertyKeys.add("server.rmiserver.enable");
    serverPropertyKeys.add("server.rmimonitor.enable");
    serverPropertyKeys.add("server.rmi.auth_file");
    serverPropertyKeys.add("monitor.server.log.path");
    serverPropertyKeys.add("monitor.server.bin.path");
    serverPropertyKeys.add("server.rmiadminservice.enable");

    serverPropertyKeys.add("engine.default_language");
    serverPropertyKeys.add("server.engine.default.language");
    serverPropertyKeys.add("engine.default_encoding");
    serverPropertyKeys.add("server.engine.default.encoding");
    serverPropertyKeys.add("engine.priority");
    serverPropertyKeys.add("server.engine.priority");
    serverPropertyKeys.add("engine.single_thread");
    serverPropertyKeys.add("server.engine.single_thread");
    serverPropertyKeys.add("engine.sort.buffer_size");

    serverPropertyKeys.add("loadbalance.custom_class");
    serverPropertyKeys.add("loadbalance.type");
    serverPropertyKeys.add("server.loadbalancer.type");
    serverPropertyKeys.add("loadbalance");
    serverPropertyKeys.add("server.report.loadbalance");

    serverPropertyKeys.add("monitor.thread");
    serverPropertyKeys.add("performance.monitor.thread");
    serverPropertyKeys.add("monitor.interval");
    serverPropertyKeys.add("performance.monitor.interval");
    serverPropertyKeys.add("monitor.refresh.interval");
    serverPropertyKeys.add("performance.monitor.refresh.interval");
    serverPropertyKeys.add("monitor.cluster.refresh.interval");
    serverPropertyKeys.add("performance.cluster.monitor.refresh.interval");
    serverPropertyKeys.add("monitor.overtime.running");
    serverPropertyKeys.add("performance.monitor.overtime.running");
    serverPropertyKeys.add("monitor.maxminute.savereport");
    serverPropertyKeys.add("performance.monitor.maxminute.savereport");
    serverPropertyKeys.add("monitor.maxnumber.savereport");
    serverPropertyKeys.add("performance.monitor.maxnumber.savereport");
    serverPropertyKeys.add("monitor.number.savereport");
    serverPropertyKeys.add("performance.monitor.number.savereport");

    serverPropertyKeys.add("performance.exe_gc");
    serverPropertyKeys.add("server.exe_gc");
    serverPropertyKeys.add("performance.html.pipeline");
    serverPropertyKeys.add("server.html.pipeline");

    serverPropertyKeys.add("performance.catpoolsize");

    serverPropertyKeys.add("performance.cachecat");
    serverPropertyKeys.add("performance.rptpoolsize");

    serverPropertyKeys.add("performance.cacherpt");
    serverPropertyKeys.add("performance.commit.interval");
    serverPropertyKeys.add("performance.preloadedcats");
    serverPropertyKeys.add("performance.preloadedrpts");
    serverPropertyKeys.add("performance.preloadcatcls");
    serverPropertyKeys.add("performance.preloadrptcls");
    serverPropertyKeys.add("performance.preloadenginecls");
    serverPropertyKeys.add("performance.preloaddsocls");
    serverPropertyKeys.add("performance.loadfont");
    serverPropertyKeys.add("performance.compressio");
    serverPropertyKeys.add("performance.cacheimg");
    serverPropertyKeys.add("performance.imgpoolsize");
    serverPropertyKeys.add("performance.showimgdetail");
    serverPropertyKeys.add("performance.cacheallimg");

    serverPropertyKeys.add("web.useoldwebinterface");
    serverPropertyKeys.add("server.useoldwebinterface");
    serverPropertyKeys.add("web.ie.login.use_new_realm_name");

    serverPropertyKeys.add("server.securityInfo");
    serverPropertyKeys.add("server.publicReportsRealPath");
    serverPropertyKeys.add("web.force_excel_download_dialog");
    serverPropertyKeys.add("web.force_pdf_download_dialog");
    serverPropertyKeys.add("web.force_rtf_download_dialog");
    serverPropertyKeys.add("web.force_ps_download_dialog");
    serverPropertyKeys.add("web.force_xml_download_dialog");
    serverPropertyKeys.add("web.force_text_download_dialog");
    serverPropertyKeys.add("jsp.webapp.sendfile");
    serverPropertyKeys.add("jsp.webapp.adhocreport");
    serverPropertyKeys.add("server.schedule.use_thread_group");
    serverPropertyKeys.add("server.http.is_silverstream");
    serverPropertyKeys.add("server.invalidate_httpsession_when_logout");
    serverPropertyKeys.add("server.session.always");
    serverPropertyKeys.add("server.connection.keepalive");

    serverPropertyKeys.add("web.prompt.taskqueue_full");
    serverPropertyKeys.add("web.prompt.actionqueue_full");

    serverPropertyKeys.add("server.schedule_should_run");
    serverPropertyKeys.add("server.http.output_encoding");
    serverPropertyKeys.add("web.browser.IE");
    serverPropertyKeys.add("server.browser.IE");
    serverPropertyKeys.add("server.mail.send_size");
    serverPropertyKeys.add("server.dynamic.class.dir");

    serverPropertyKeys.add("web.page.option.rootdir_of_folder_selector");
    serverPropertyKeys.add("server.url.website");
    serverPropertyKeys.add("server.url.help");
    serverPropertyKeys.add("server.url.tutorial");

    serverPropertyKeys.add("server.get_remote_host");
    serverPropertyKeys.add("web.timeouts.report_wait");

    serverPropertyKeys.add("web.design_servlet_path");
    serverPropertyKeys.add("web_design_servlet_path");
    serverPropertyKeys.add("web.skin.dir");
    serverPropertyKeys.add("web.dhtml_servlet_path");
    serverPropertyKeys.add("web.dhtml_servlet_entry_path");
    serverPropertyKeys.add("web.help_servlet_path");
    serverPropertyKeys.add("web.adhoc_servlet_path");    
    serverPropertyKeys.add("web.adhoc_jsp_path");
    serverPropertyKeys.add("web.dhtml_jsp_path");
    serverPropertyKeys.add("web.jreport_servlet_path");

    serverPropertyKeys.add("performance.max.reports");
    serverPropertyKeys.add("performance.commit.thread");

    serverPropertyKeys.add("web.page.option.to_applet");
    serverPropertyKeys.add("web.page.option.to_html");
    serverPropertyKeys.add("web.page.option.to_pdf");
    serverPropertyKeys.add("web.page.option.to_text");
    serverPropertyKeys.add("web.page.option.to_excel");
    serverPropertyKeys.add("web.page.option.to_ps");
    serverPropertyKeys.add("web.page.option.to_rtf");
    serverPropertyKeys.add("web.page.option.to_xml");
    serverPropertyKeys.add("web.page.option.to_dhtml");

    serverPropertyKeys.add("web.page.option.tasklistener");
    serverPropertyKeys.add("web.page.option.encoding");
    serverPropertyKeys.add("web.page.option.db");
    serverPropertyKeys.add("web.page.option.convert.encoding");
    serverPropertyKeys.add("web.page.option.stylegroup");
    serverPropertyKeys.add("web.page.option.use_relative_app_url");
    serverPropertyKeys.add("web.page.option.show_catalog");

    serverPropertyKeys.add("web.page.option.applet.normal");
    serverPropertyKeys.add("web.page.option.applet.plugin11");
    serverPropertyKeys.add("web.page.option.applet.plugin12");
    serverPropertyKeys.add("web.page.option.applet.plugin13");

    serverPropertyKeys.add("web.page.option.value.applet.popup");
    serverPropertyKeys.add("web.page.option.value.applet.type");

    serverPropertyKeys.add("web.page.option.value.result.type");

    serverPropertyKeys.add("version.option.from.temp");
    serverPropertyKeys.add("server.version.from.temp");
    serverPropertyKeys.add("server.version.max_amount_per_subfolder");
    serverPropertyKeys.add("server.version.subfolder_amount");
    serverPropertyKeys.add("server.completed.max_count");
    serverPropertyKeys.add("server.completed.write_in_queue");
    serverPropertyKeys.add("server.version.show.paramcontents");
    serverPropertyKeys.add("server.version.retain.paramfile");
    serverPropertyKeys.add("server.resource.cleanup_user_folder");
    serverPropertyKeys.add("server.restore.task");

    serverPropertyKeys.add("web.page.option.show_name_with_postfix");
    serverPropertyKeys.add("web.page.option.title");
    serverPropertyKeys.add("web.page.option.presentation");

    serverPropertyKeys.add("custom.security.AuthenticationProvider");
    serverPropertyKeys.add("custom.security.AuthorizationProvider");

    serverPropertyKeys.add("monitor.server.web.url");

    serverPropertyKeys.add("server.enableMultipleLogin");

    serverPropertyKeys.add("server.profiling.enable");
    serverPropertyKeys.add("server.enableDynamicResource");

    serverPropertyKeys.add("server.web.designer.style.pool.size");

    serverPropertyKeys.add("web.monitor.link.enable");

    serverPropertyKeys.add("com.jinfonet.securityContextFactory");
    serverPropertyKeys.add("httpserver.check_jdk13_for_jasper");
    
    serverPropertyKeys.add("server.ondemandlist.user_max_records");
    serverPropertyKeys.add("server.ondemandlist.clearrecord_lagging_time");

    serverPropertyKeys.add("server.auto_recover_task.max_times");
    serverPropertyKeys.add("server.auto_recover_task.interval");
    serverPropertyKeys.add("server.auto_recover_task.recreate_all_results");

    serverPropertyKeys.add("server.rolebased.authorization");
    serverPropertyKeys.add("server.ui.set_permissions.user");
    serverPropertyKeys.add("server.ui.set_permissions.role");
    serverPropertyKeys.add("server.ui.set_permissions.group"); 
    
    serverPropertyKeys.add("server.security.user.cache.size");
    serverPropertyKeys.add("server.security.role.cache.size");
    serverPropertyKeys.add("server.security.group.cache.size");
    serverPropertyKeys.add("server.security.protection.cache.size");
    
    serverPropertyKeys.add("server.permission.algorithm");
    
    serverPropertyKeys.add("server.rmiserver.fixed_port");
    
    serverPropertyKeys.add("log.config.filename");
    serverPropertyKeys.add("log.config.update");
    serverPropertyKeys.add("log.config.update.interval");
    
    serverPropertyKeys.add("server.http.param_values.delimiter");
    serverPropertyKeys.add("server.font.path");

    serverPropertyKeys.add("task.duration.enable");
    serverPropertyKeys.add("task.duration.check_cycle");
    
    // Both the correct and the misspelled linked catalog keys are listed.
    serverPropertyKeys.add("server.resource.enable_linked_catalog");
    serverPropertyKeys.add("server.resoruce.enable_linked_catalog");
    serverPropertyKeys.add("server.resource.linked_catalog");
    serverPropertyKeys.add("server.resoruce.linked_catalog");
    
    serverPropertyKeys.add("httpserver.ssl.enable");
    serverPropertyKeys.add("httpserver.ssl.port");
    serverPropertyKeys.add("httpserver.ssl.admin.port");
    serverPropertyKeys.add("httpserver.ssl.keystore");
    serverPropertyKeys.add("httpserver.ssl.keystore.password");
    serverPropertyKeys.add("httpserver.ssl.keystore.type");
    serverPropertyKeys.add("httpserver.ssl.protocol");
    serverPropertyKeys.add("httpserver.ssl.algorithm");
    serverPropertyKeys.add("httpserver.ssl.truststore");
    serverPropertyKeys.add("httpserver.ssl.truststore.password");
    serverPropertyKeys.add("httpserver.ssl.truststore.type");
    serverPropertyKeys.add("httpserver.ssl.clientAuth");
    serverPropertyKeys.add("httpserver.ssl.keyalias");

    serverPropertyKeys.add("task.initial.priority.schedule");
    serverPropertyKeys.add("task.initial.priority.ondemand");

    serverPropertyKeys.add("queue.accelerated.size");

    serverPropertyKeys.add("queue.policy");
    serverPropertyKeys.add("queue.policy.waitingtime");
    serverPropertyKeys.add("queue.policy.readjust");

    serverPropertyKeys.add("queue.accelerated");

    serverPropertyKeys.add("server.temp.max_file_per_folder");

    serverPropertyKeys.add("ftps.keystore.type");
    serverPropertyKeys.add("ftps.keystore.file");
    serverPropertyKeys.add("ftps.keystore.password");
    serverPropertyKeys.add("ftps.keymanager.algorithm");
    
    serverPropertyKeys.add("ftps.truststore.type");
    serverPropertyKeys.add("ftps.truststore.file");
    serverPropertyKeys.add("ftps.truststore.password");
    serverPropertyKeys.add("ftps.trustmanager.algorithm");

    serverPropertyKeys.add("ssh.knownhosts.file");
    serverPropertyKeys.add("ssh.nostricthkchecking");
    serverPropertyKeys.add("ssh.hk.algorithms");
    serverPropertyKeys.add("ssh.kex.algorithms");
    serverPropertyKeys.add("ssh.s2c.cipher.algorithms");
    serverPropertyKeys.add("ssh.c2s.cipher.algorithms");
    serverPropertyKeys.add("ssh.s2c.mac.algorithms");
    serverPropertyKeys.add("ssh.c2s.mac.algorithms");
    serverPropertyKeys.add("ssh.s2c.compression.algorithms");
    serverPropertyKeys.add("ssh.c2s.compression.algorithms");
    serverPropertyKeys.add("ssh.s2c.language");
    serverPropertyKeys.add("ssh.c2s.language");
    
    serverPropertyKeys.add("web.version.mark_unviewed");

    serverPropertyKeys.add("server.enable.pagelevelsecurity");
  }


	/**
	 * The current key takes precedence even when it holds false.
	 */
	public static boolean isEnableLinkedCatalog()
	{
		// containsKey is used so an explicit false under the new key stops the fallback.
		if (serverProps.containsKey("server.resource.enable_linked_catalog")) //$NON-NLS-1$
		{
			return serverProps.getProperty("server.resource.enable_linked_catalog", false); //$NON-NLS-1$
		}
		// falls back to the misspelled key
		if (serverProps.containsKey("server.resoruce.enable_linked_catalog")) //$NON-NLS-1$
		{
			return serverProps.getProperty("server.resoruce.enable_linked_catalog", false); //$NON-NLS-1$
		}
		return false;
	}
	
	/**
	 * The current key is returned even when its value is empty.
	 */
	public static String getLinkedCatalog()
	{
		if (serverProps.containsKey("server.resource.linked_catalog")) //$NON-NLS-1$
		{
			return serverProps.getProperty("server.resource.linked_catalog"); //$NON-NLS-1$
		}
		// falls back to the misspelled key
		if (serverProps.containsKey("server.resoruce.linked_catalog")) //$NON-NLS-1$
		{
			return serverProps.getProperty("server.resoruce.linked_catalog"); //$NON-NLS-1$
		}
		// null when neither key is present.
		return LINKED_CATALOG;
	}	
	
	/**
	 * Clamped to 1..10: 0 becomes 1 and 15 becomes 10; 7 is the fallback passed to
	 * CSUtil.parseInt.
	 */
	public static int getOndemandTaskInitPriority()
	{
		// Read live on each call.
		int priority = CSUtil.parseInt(serverProps.getProperty("task.initial.priority.ondemand"), 7); //$NON-NLS-1$
		if (priority < 1)
		{
			priority = 1;
		}
		else if (priority > 10)
		{
			priority = 10;
		}
		return priority;
	}

	/**
	 * Same clamp with 5 as the fallback: -1 becomes 1 and 12 becomes 10.
	 */
	public static int getScheduleTaskInitPriority()
	{
		int priority = CSUtil.parseInt(serverProps.getProperty("task.initial.priority.schedule"), 5); //$NON-NLS-1$
		if (priority < 1)
		{
			priority = 1;
		}
		else if (priority > 10)
		{
			priority = 10;
		}
		return priority;
	}
	
	/**
	 * Bounded to 0..queue size only when getQueueSize is positive; with -1 or 0 the configured
	 * value is returned as is, even when negative. Examples: size 8 and 12 give 8; size -1 and 12
	 * give 12.
	 */
	public static int getAcceleratedQueueSize()
	{
		// 0 is the fallback passed to CSUtil.parseInt.
		int acceleratedSize = CSUtil.parseInt(serverProps.getProperty("queue.accelerated.size"), 0); //$NON-NLS-1$
		// This call may compute and cache the queue size for the whole process.
		int maxSize = getQueueSize();
		// only bounded when the queue size is set
		if(maxSize > 0)
		{
			if(acceleratedSize > maxSize)
			{
				acceleratedSize = maxSize;
			}
			else 
			{
				if(acceleratedSize < 0)
				{
					acceleratedSize = 0;
				}
			}
		}
		
		return acceleratedSize;
	}

	/**
	 * Accepts 0..3; 4 or -1 becomes 0.
	 */
	public static int getQueuePolicy()
	{
		// 0 is the fallback passed to CSUtil.parseInt.
		int queuePolicy = CSUtil.parseInt(serverProps.getProperty("queue.policy"), 0); //$NON-NLS-1$
		if (queuePolicy > 3 || queuePolicy < 0)
		{
			queuePolicy = 0;
		}
		return queuePolicy;
	}

	/**
	 * Negative values become 1200; 0 is kept.
	 */
	public static int getQueuePolicyWaitingTime()
	{
		int waitingtime = CSUtil.parseInt(serverProps.getProperty("queue.policy.waitingtime"), DEFAULT_QUEUE_POLICY_WAITINGTIME); //$NON-NLS-1$
		if (waitingtime < 0)
		{
			waitingtime = DEFAULT_QUEUE_POLICY_WAITINGTIME;
		}
		return waitingtime;
	}

	/**
	 * Negative values become 4; 0 is kept.
	 */
	public static int getQueuePolicyReadjust()
	{
		int readjust = CSUtil.parseInt(serverProps.getProperty("queue.policy.readjust"), 4); //$NON-NLS-1$
		if (readjust < 0)
		{
			readjust = 4;
		}
		return readjust;
	}
	
	/**
	 * Raw text; callers split it themselves.
	 */
	public static String getQueueAccelerated()
	{
		return serverProps.getProperty("queue.accelerated", "10,9"); //$NON-NLS-1$
	}

	/**
	 * Read live; 500 when absent.
	 */
	public static int getMaxTempFileNumberInFolder()
	{
		return serverProps.getProperty("server.temp.max_file_per_folder", DEFAULT_MAX_FILE_PER_FOLDER); //$NON-NLS-1$
	}
	
	/**
	 * Prompt if the task queue full.
	 */
	public static boolean isPromptTaskQueueFull()
	{
		// Missing or non-boolean text counts as true through CSUtil.getBoolean.
		return CSUtil.getBoolean(serverProps.getProperty("web.prompt.taskqueue_full"), true); //$NON-NLS-1$
	}
	
	/**
	 * Prompt if the action queue full.
	 */
	public static boolean isPromptActionQueueFull()
	{
		return CSUtil.getBoolean(serverProps.getProperty("web.prompt.actionqueue_full"), true); //$NON-NLS-1$
	}
	
	/**
	 * Get FTPS settings
	 * 
	 * @return the FTPS settings that have a non-empty value
	 */
	public static Properties getFTPSSettings()
	{
		// Only non-empty values are copied, so the empty defaults from loadDefProps are left out;
		// with only ftps.keystore.file set, the result has one entry.
		Properties settings = new Properties();
		String sValue = null;
		
		// The "" default keeps length() from failing on a missing key.
		if ((sValue = serverProps.getProperty("ftps.keystore.type", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keystore.type", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.keystore.file", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keystore.file", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.keystore.password", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keystore.password", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.keymanager.algorithm", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.keymanager.algorithm", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.truststore.type", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.truststore.type", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.truststore.file", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.truststore.file", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.truststore.password", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.truststore.password", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ftps.trustmanager.algorithm", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ftps.trustmanager.algorithm", sValue); //$NON-NLS-1$
		}
		
		// A new Properties object each call, so callers may change it freely.
		return settings;
	}
	
	/**
	 * Get SFTP settings
	 * 
	 * @return the SFTP settings that have a non-empty value
	 */
	public static Properties getSFTPSettings()
	{
		// Same filtering as getFTPSSettings, over the twelve SSH keys.
		Properties settings = new Properties();
		String sValue = null;
		
		if ((sValue = serverProps.getProperty("ssh.knownhosts.file", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.knownhosts.file", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.nostricthkchecking", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.nostricthkchecking", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.hk.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.hk.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.kex.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.kex.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.s2c.cipher.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.cipher.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.c2s.cipher.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.cipher.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.s2c.mac.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.mac.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.c2s.mac.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.mac.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.s2c.compression.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.compression.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.c2s.compression.algorithms", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.compression.algorithms", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.s2c.language", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.s2c.language", sValue); //$NON-NLS-1$
		}
		if ((sValue = serverProps.getProperty("ssh.c2s.language", "")).length() > 0) //$NON-NLS-1$
		{
			settings.setProperty("ssh.c2s.language", sValue); //$NON-NLS-1$
		}
		
		// An empty set means every SSH setting is blank.
		return settings;
	}
	
}
