package jet.server;
import java.util.Properties;
import jet.ReportEnv;
import jet.server.api.UserMailList;
import jet.server.util.MIMETypeTable;
import jet.util.EnginePerformance;
import jet.util.ImageCacher;

/**
 * ServerEnv Class</br>
 * 
 * ServerEnv is used to get the environmental variables which are currently run
 * on the server side. The environmental variables will do a great favor for you
 * to know the details on the engine side.
 */

public class ServerEnv extends ReportEnv {

	/**
	 * Not final, so any code can reassign these identifiers at run time, and the value read may
	 * differ from the literal here.
	 */
	public static String ID_SERVER = "$HttpServer$";
	public static String ID_ADMINSERVER = "$HttpAdminServer$";
	/**
	 * Begins with a slash, like the servlet path defaults below.
	 */
	public static final String USER_FOLDER_PATH = "/USERFOLDERPATH";

	private static MIMETypeTable INFO;
	/**
	 * No initializers, so these paths start null as well.
	 */
	public static String propertiesPath, realmsPath;
	public static String logsPath;
	
	/**
	 * These shared fields start null. Reading one before it is assigned yields null, so callers
	 * must check.
	 */
	public static String htmlPath = null;
	public static String histPath = null;
	public static String tempPath = null;
	public static String dsoPath = null;
	public static String resourceRootPath = null;
	public static String hyperlinkPath;
	public static Properties helpDocProperties = null;
	public static EnginePerformance enginePerform = null;
	public static ImageCacher imageCacher = null;
	public static UserMailList mailList = null;
	
	/**
	 * No initializer, so it starts at 0.
	 */
	private static int KeepAliveInitValue;
	
	/**
	 * Ends with a dot, so joining it with a key such as server.language gives
	 * jreport.server.language.
	 */
	public static final String SYSPROP_PREFIX = "jreport.";
	public static final String SVRPROP_LANGUAGE = "server.language"; 
	public static final String SVRPROP_REALM_ACTIVE = "server.realm.active"; 
	public static final String SVRPROP_SECURITY = "server.security";
	public static final String SVRPROP_SESSION_TIMEOUT = "server.session.timeout"; 

	
	/**
	 * From here on, most SVRPROP_ constants sit beside an OLD_SVRPROP_ constant with the same
	 * suffix and a different key text. Changing one side of a pair leaves the other as it is.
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
	/**
	 * Has no OLD_SVRPROP_ partner, unlike the keys around it.
	 */
	public static final String SVRPROP_REDIRECT_FILE = "httpserver.redirect.propfile"; 

	public static final String SVRPROP_RESOURCE_RESULT_LIFE = "resource.result.life"; 
	public static final String OLD_SVRPROP_RESOURCE_RESULT_LIFE = "server.result.life"; 
 
	public static final String SVRPROP_RESOURCE_UNDEFINE_FREE = "resource.undefine.free"; 
	public static final String OLD_SVRPROP_RESOURCE_UNDEFINE_FREE = "server.resource.undefine.free";  
	public static final String SVRPROP_DEFAULT_PUBLIC_CATALOG = "resource.default_public_catalog"; 
	public static final String OLD_SVRPROP_DEFAULT_PUBLIC_CATALOG = "server.default_public_catalog"; 
	public static final String SVRPROP_RESOURCE_ROOT = "resource.root"; 
	public static final String OLD_SVRPROP_RESOURCE_ROOT = "server.resource.root"; 
	public static final String SVRPROP_RESOURCE_REALM_DIR = "resource.share.realm.dir"; 		
	public static final String OLD_SVRPROP_RESOURCE_REALM_DIR = "server.share.realm.dir";
	public static final String SVRPROP_RESOURCE_PROP_DIR = "resource.share.properties.dir"; 	
	public static final String OLD_SVRPROP_RESOURCE_PROP_DIR = "server.share.properties.dir";
	public static final String SVRPROP_RESOURCE_HIST_DIR = "resource.share.hist.dir"; 		
	public static final String OLD_SVRPROP_RESOURCE_HIST_DIR = "server.share.hist.dir";
	public final static String SVRPROP_RESOURCE_TEMP_DIR = "resource.share.temp.dir";
	public final static String OLD_SVRPROP_RESOURCE_TEMP_DIR = "server.share.temp.dir";
	
	// property keys for RMI server configuration 
	public static final String SVRPROP_SERVER_RMI_HOST = "server.rmi.host"; 
	public static final String SVRPROP_SERVER_RMI_PORT = "server.rmi.port"; 
	/**
	 * The older RMI host and port keys use the cluster.local prefix, while the newer ones use
	 * server.rmi.
	 */
	public final static String OLD_SVRPROP_SERVER_RMI_HOST = "cluster.local.rmi.host";
	public final static String OLD_SVRPROP_SERVER_RMI_PORT = "cluster.local.rmi.port";
	/**
	 * Holds the same key text as SVRPROP_SERVER_RMI_PORT, so both constants name one property, and
	 * a lookup through either reads the same value.
	 */
	public final static String OLD_SVRPROP_CLUSTER_RMI_PORT = "server.rmi.port";
	public final static String SVRPROP_CLUSTER_ADMIN_HOST = "cluster.admin.rmi.host";
	public final static String OLD_SVRPROP_CLUSTER_ADMIN_HOST = "cluster.admin.host";
	public final static String SVRPROP_CLUSTER_ADMIN_PORT = "cluster.admin.rmi.port";
	/**
	 * The two RMI port defaults are distinct values, 1129 and 1130, one apart.
	 */
	public static final int DEFAULT_CLUSTER_ADMIN_PORT = 1129;
	public static final int DEFAULT_CLUSTER_LOCAL_PORT = 1130;

	public static final String SVRPROP_CLUSTER_ADMIN = "cluster.server.admin";
	public static final String SVRPROP_CLUSTER_BACKUP = "cluster.server.backup"; 
	public static final String SVRPROP_CLUSTER_ONLY_ACCEPT_PREDEFINED = "cluster.only_accept_predefined_server"; 
	public static final String SVRPROP_CLUSTER_UPDATE_REPORTS_IMMEDIATELY = "cluster.update_concurrent_reports_immediately"; 
	public static final String SVRPROP_CLUSTER_SEND_CONCURRENT_REPORTS = "cluster.send_concurrent_reports";
	public static final String SVRPROP_CLUSTER_ENABLE_NOTIFY_SERVER_DOWN = "cluster.enable_notify_server_down";
	public static final String SVRPROP_CLUSTER_NOTIFY_SERVER_DOWN_ADDRESS = "cluster.notify_server_down_address";
	public static final String SVRPROP_CLUSTER_HEARTBEAT_INTERVAL = "cluster.heart_beat.interval"; 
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
	public final static String SVRPROP_ENGINE_DEFAULT_LANGUAGE = "engine.default_language";
	public final static String OLD_SVRPROP_ENGINE_DEFAULT_LANGUAGE = "server.engine.default.language";
	public static final String SVRPROP_ENGINE_DEFAULT_ENCODING = "engine.default_encoding";
	public static final String OLD_SVRPROP_ENGINE_DEFAULT_ENCODING = "server.engine.default.encoding";
	public static final String SVRPROP_ENGINE_PRIORITY = "engine.priority";
	public static final String OLD_SVRPROP_ENGINE_PRIORITY = "server.engine.priority";  
	public static final String SVRPROP_ENGINE_SINGLE_THREAD = "engine.single_thread";
	public static final String OLD_SVRPROP_ENGINE_SINGLE_THREAD = "server.engine.single_thread";
	
	public static final String SVRPROP_LOADBALANCER_CUSTOM_CLASS = "loadbalance.custom_class";
	public static final String SVRPROP_LOADBALANCER_TYPE = "loadbalance.type";
	public static final String OLD_SVRPROP_LOADBALANCER_TYPE = "server.loadbalancer.type";
	public static final String SVRPROP_LOADBALANCE = "loadbalance";
	public static final String OLD_SVRPROP_LOADBALANCE = "server.report.loadbalance";

	/**
	 * is using performance moniter thread
	 */
	public static final String SVRPROP_PERFOMANCE_MONITOR_THREAD = "monitor.thread";
	/**
	 * The older monitor keys carry a performance. prefix that the newer keys drop, e.g.
	 * performance.monitor.interval against monitor.interval.
	 */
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
	public static final String SVRPROP_MONITOR_NUMBER_SAVEREPORT = "monitor.number.savereport";
	public static final String OLD_SVRPROP_MONITOR_NUMBER_SAVEREPORT = "performance.monitor.number.savereport";
	/**
	 * Starts at DEFAULT_MONITOR_INTERVAL, 60. The private fields below likewise each start from
	 * the default declared just above them.
	 */
	private static int QOIV = DEFAULT_MONITOR_INTERVAL;
	/**
	 * the client rerfresh interval
	 */
	public static final long DEFAULT_MONITOR_REFRESH_INTERVAL = 10 * 1000;//1000ms = 1s 
	private static long WARNING=DEFAULT_MONITOR_REFRESH_INTERVAL;
	
	/**
	 * Same 10000 ms as DEFAULT_MONITOR_REFRESH_INTERVAL but a separate constant, so the cluster
	 * refresh default can change without touching the single-server one.
	 */
	public final static long DEFAULT_CLUSTER_MONITOR_REFRESH_INTERVAL = 10 * 1000 ;
	private static long add = DEFAULT_CLUSTER_MONITOR_REFRESH_INTERVAL;

	/**
	 * overtime report running will be aborted
	 */
	public static final long DEFAULT_MONITOR_OVERTIME_RUNNING = 30*1000;//30s
	private static long addElement=DEFAULT_MONITOR_OVERTIME_RUNNING;
	
	/**
	 * The defaults are 20 for the max number, 2 for the number and 2 for the max minutes. Each is
	 * copied into the private field after it at class load.
	 */
	public static final int DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT = 20;
	private static int addNotify=DEFAULT_MONITOR_MAXNUMBER_SAVEREPORT;
	
	public static final int DEFAULT_MONITOR_NUMBER_SAVEREPORT = 2;
	private static int append=DEFAULT_MONITOR_NUMBER_SAVEREPORT;
	
	public static final int DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT = 2;
	private static int bQueueID=DEFAULT_MONITOR_MAXMINUTE_SAVEREPORT;

	public static final String SVRPROP_EXE_GC = "performance.exe_gc";	
	public static final String OLD_SVRPROP_EXE_GC = "server.exe_gc";	
	public final static String SVRPROP_HTML_PIPELINE ="performance.html.pipeline"; 
	public final static String OLD_SVRPROP_HTML_PIPELINE ="server.html.pipeline";

	public static final String SVRPROP_PERFOMANCE_MAXCATCACHE ="performance.catpoolsize";
	public static final String SVRPROP_PERFOMANCE_CACHECAT = "performance.cachecat";
	public static final String SVRPROP_PERFOMANCE_MAXRPTCACHE ="performance.rptpoolsize";
	public static final String SVRPROP_PERFOMANCE_CACHERPT = "performance.cacherpt";
	public static final String SVRPROP_PERFOMANCE_CACHEIMG = "performance.cacheimg";
	public static final String SVRPROP_PERFOMANCE_MAXIMGCACHE ="performance.imgpoolsize";
	
	public static final String SVRPROP_PERFOMANCE_SHOWIMGDETAIL = "performance.showimgdetail";
	public static final String SVRPROP_PERFOMANCE_CACHEALLIMG = "performance.cacheallimg";
	
	public static final String SVRPROP_COMMIT_INTERVAL = "performance.commit.interval";
	
	public static final String SVRPROP_PERFOMANCE_PRELOADEDCATS ="performance.preloadedcats";
	public static final String SVRPROP_PERFOMANCE_PRELOADEDRPTS ="performance.preloadedrpts";
	public static final String SVRPROP_PERFOMANCE_PRELOADCATCLS = "performance.preloadcatcls";
	public static final String SVRPROP_PERFOMANCE_PRELOADRPTCLS = "performance.preloadrptcls";
	public static final String SVRPROP_PERFOMANCE_PRELOADENGINECLS = "performance.preloadenginecls";
	public static final String SVRPROP_PERFOMANCE_PRELOADDSOCLS = "performance.preloaddsocls";
	public static final String SVRPROP_PERFOMANCE_LOADFONT = "performance.loadfont";
	public static final String SVRPROP_PERFOMANCE_COMPRESSIO = "performance.compressio";
	
	public static final String SVRPROP_WEB_USEROLDINTERFACE = "web.useoldwebinterface";
	public static final String OLD_SVRPROP_WEB_USEROLDINTERFACE = "server.useoldwebinterface";
	public static final String SVRPROP_WEB_LOGIN_USENEWREALMNAME = "web.ie.login.use_new_realm_name";
	public static final String INSTALLPROP_SECURITYINFO = "server.securityInfo";
	public static final String INSTALLPROP_PUBLIC_REPORTS_REAL_PATH = "server.publicReportsRealPath";
	
	/**
	 * Every force flag starts false. Nothing in this class ties hasForce to the six individual
	 * flags; it starts false on its own.
	 */
	public static boolean isForceExcel = false;
	public static boolean isForcePdf = false;
	public static boolean isForceRtf = false;
	public static boolean isForcePs = false;
	public static boolean isForceXml = false;
	public static boolean isForceText = false;
	public static boolean hasForce =false;
	public static final String SVRPROP_WEB_FORCE_EXCEL_DOWNLOAD_DIALOG = "web.force_excel_download_dialog";
	public static final String SVRPROP_WEB_FORCE_PDF_DOWNLOAD_DIALOG = "web.force_pdf_download_dialog";
	public static final String SVRPROP_WEB_FORCE_RTF_DOWNLOAD_DIALOG = "web.force_rtf_download_dialog";
	public static final String SVRPROP_WEB_FORCE_PS_DOWNLOAD_DIALOG = "web.force_ps_download_dialog";
	public static final String SVRPROP_WEB_FORCE_XML_DOWNLOAD_DIALOG = "web.force_xml_download_dialog";
	public static final String SVRPROP_WEB_FORCE_TEXT_DOWNLOAD_DIALOG = "web.force_text_download_dialog";
	public static final String SVRPROP_JSP_WEBAPP_SENDFILE ="jsp.webapp.sendfile";
	public static final String SVRPROP_JSP_WEBAPP_ADHOCREPORT = "jsp.webapp.adhocreport";
	
	/**
	 * In seconds, per the note. 60 s is 60000 ms.
	 */
	public static final int DEFAULT_COMMIT_INTERVAL = 60;//default 60s
	public static final int DEFAULT_LOADBALANCER_TYPE=0;
	/**
	 * Starts at DEFAULT_LOADBALANCER_TYPE, 0.
	 */
	private static int buildResourceAndSecurity=DEFAULT_LOADBALANCER_TYPE; 
	/**
	 * These cache and check fields start null or false until assigned.
	 */
	private static String cache = null;
	/**
	 * Starts from DEFAULT_MONITOR_INTERVAL, just like QOIV, so changing that default moves both
	 * initial values.
	 */
	private static int cacheCatalogRefClass = DEFAULT_MONITOR_INTERVAL;
	public static final String SVRPROP_SCHEDULE_USE_THREADGROUP= "server.schedule.use_thread_group";
	public static final String SVRPROP_HTTP_IS_SS = "server.http.is_silverstream";
	public static final String SVRPROP_INVALIDATE_HTTPSESSION_WHEN_LOGOUT = "server.invalidate_httpsession_when_logout";
	public static final String SVRPROP_SESSION_ALWAYS = "server.session.always";
	private static String cacheEngineRefClass = null;
	
	public static final String SVRPROP_CONNECTION_KEEPALIVE = "server.connection.keepalive";
	public static final String SCHEDULE_SHOULD_RUN = "server.schedule_should_run";
	public static final String SVRPROP_HTTP_OUTPUT_ENCODING = "server.http.output_encoding";
	public static final String PROP_OUTPUT_ENCODING = "output_encoding";
	private static String cacheLoadedCatalogs = null;
	private static boolean cacheLoadedReports = false;
	public static final String SVRPROP_BROWSER_IE = "web.browser.IE";
	public static final String OLD_SVRPROP_BROWSER_IE = "server.browser.IE";
	public static final String SVRPROP_SERVER_MAIL_SENDSIZE= "server.mail.send_size";
	/**
	 * Held as a String, not a number, unlike the numeric defaults nearby.
	 */
	private static String cacheReportRefClass="2000";
	// add a class path for server dynamic libraries
	public static final String SVRPROP_SERVER_DYNAMIC_CLASS_DIR= "server.dynamic.class.dir";
	
	private static String checkEnv =null;
	public static final String SVRPROP_WEB_PAGE_OPTION_ROOTDIR_OF_FOLDER_SELECTOR = "web.page.option.rootdir_of_folder_selector";
	
	private static String checkEnvWithoutExpired = null;
	
	public static final String SVRPROP_URL_WEBSITE="server.url.website";
	public static final String SVRPROP_URL_HELP="server.url.help";
	public static final String SVRPROP_URL_TUTORIAL="server.url.tutorial";
	public static final String SVRPROP_GET_REMOTE_HOST="server.get_remote_host";
	public static boolean getRemoteHost = false;
	
	public static final String SVRPROP_WEB_TIMEOUTS_VIEW_REPORT = "web.timeouts.report_wait";
	/**
	 * In seconds. The field below converts it to milliseconds.
	 */
	public static final int DEFAULT_WEB_TIMEOUTS_VIEW_REPORT = 170;
	/**
	 * Stored in milliseconds: 170 * 1000L = 170000. The L makes the product a long, so a larger
	 * default such as 3000000 seconds gives 3000000000 instead of wrapping past the int limit.
	 */
	private static long checkExpired = DEFAULT_WEB_TIMEOUTS_VIEW_REPORT * 1000L;
	
	public static final String SVRPROP_TASK_DURATION_ENABLE = "task.duration.enable";
	/**
	 * Task duration checking is off by default. The check cycle default is 30.
	 */
	public static final boolean DEFAULT_TASK_DURATION_ENABLE = false;
	public static final String SVRPROP_TASK_DURATION_CHECK_CYCLE = "task.duration.check_cycle";
	public static final int DEFAULT_TASK_DURATION_CHECK_CYCLE = 30;

	public static final int DEFAULT_MAX_CONNECTIONS = 1000;

	/**
	 * Starts at DEFAULT_MAX_CONNECTIONS, 1000.
	 */
	private static int checkGraphicsEnv = DEFAULT_MAX_CONNECTIONS;
	
	public static boolean exeGC = false;
	
	private static String checkIntegrality=null;
	
	public static final String SVRPROP_WEB_DESIGN_SERVLET_PATH = "web.design_servlet_path";
	public static final String OLD_SVRPROP_WEB_DESIGN_SERVLET_PATH = "web_design_servlet_path";
	/**
	 * Each servlet and JSP path default begins with a slash. The private field after it starts
	 * from that default, so changing the constant changes the field's initial value.
	 */
	public static final String DEFAULT_WEB_DESIGN_SERVLET_PATH = "/webreporting";
	private static String class$ = DEFAULT_WEB_DESIGN_SERVLET_PATH;

	public static final String DEFAULT_WEB_SKIN_DIR = "/skin";
	private static String clear = DEFAULT_WEB_SKIN_DIR;
	
	public static final String SVRPROP_WEB_DHTML_SERVLET_PATH = "web.dhtml_servlet_path";
	public static final String DEFAULT_WEB_DHTML_SERVLET_PATH = "/dhtml";
	private static String close = DEFAULT_WEB_DHTML_SERVLET_PATH;
	public static final String SVRPROP_WEB_DHTML_SERVLET_ENTRY_PATH = "web.dhtml_servlet_entry_path";
	public static final String DEFAULT_WEB_DHTML_SERVLET_ENTRY_PATH = "/jrdhtml";
	private static String contains = DEFAULT_WEB_DHTML_SERVLET_ENTRY_PATH;

	public static final String SVRPROP_WEB_HELP_SERVLET_PATH = "web.help_servlet_path";
	public static final String DEFAULT_WEB_HELP_SERVLET_PATH = "/help";
	private static String containsKey = DEFAULT_WEB_HELP_SERVLET_PATH;

	public static final String SVRPROP_WEB_ADHOC_SERVLET_PATH = "web.adhoc_servlet_path";
	public static final String DEFAULT_WEB_ADHOC_SERVLET_PATH = "/adhocreport";
	private static String copyInto = DEFAULT_WEB_ADHOC_SERVLET_PATH;
	
	public static final String SVRPROP_WEB_ADHOC_JSP_PATH = "web.adhoc_jsp_path";
	public static final String DEFAULT_WEB_ADHOC_JSP_PATH = "/adhoc";
	private static String createInstance = DEFAULT_WEB_ADHOC_JSP_PATH;

	public static final String SVRPROP_WEB_DHTML_JSP_PATH = "web.dhtml_jsp_path";
	public static final String DEFAULT_WEB_DHTML_JSP_PATH = "/dhtmljsp";
	private static String customizeProps = DEFAULT_WEB_DHTML_JSP_PATH;

	public static final String SVRPROP_WEB_JREPORT_SERVLET_PATH = "web.jreport_servlet_path";
	public static final String DEFAULT_WEB_JREPORT_SERVLET_PATH = "/jrserver";
	private static String databases = DEFAULT_WEB_JREPORT_SERVLET_PATH;

	public static final String SVRPROP_PERFOMANCE_MAX_REPORTS = "performance.max.reports";
	public static final String SVRPROP_PERFOMANCE_COMMIT_THREAD = "performance.commit.thread";
	
	/**
	 * decode starts false and delete starts true.
	 */
	private static boolean decode = false;
	private static boolean delete = true;
	
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_APPLET = "web.page.option.to_applet";
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_HTML = "web.page.option.to_html";
	
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_PDF = "web.page.option.to_pdf";
	public static final String SVRPROP_WEB_PAGE_OPTION_TO_TEXT = "web.page.option.to_text";
}
