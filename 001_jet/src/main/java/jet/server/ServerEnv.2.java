package jet.server;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.Env;
import jet.JSRuntimeException;
import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.api.ResourceManager;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRClusterService;
import jet.server.jrc.PredefinedServerList;
import jet.server.log.ServiceLogger;

/**
 * Server-wide state kept in static fields: the install paths, the property keys with their
 * defaults, and the cluster and security settings. The paths stay unset until checkDBEnv fills
 * them from the home path.
 */
public class ServerEnv extends ReportEnv
{
    public static String propertiesPath;
    public static String realmsPath;
    public static String logsPath;
    public static String htmlPath = null;
    public static String resourceRootPath = null;
    public static String hyperlinkPath;
    private static int checkGraphicsEnv = 1000;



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

    public static final String SVRPROP_WEB_PAGE_OPTION_VALUE_APPLET_POPUP = "web.page.option.value.applet.popup";

    public static final String SVRPROP_WEB_PAGE_OPTION_VALUE_APPLET_TYPE = "web.page.option.value.applet.type";

    public static final String SVRPROP_WEB_PAGE_OPTION_VALUE_RESULT_TYPE = "web.page.option.value.result.type";

    public static final String SVRPROP_WEB_VERSION_MARK_UNVIEWED = "web.version.mark_unviewed";



    public static final String OLD_SVRPROP_VERSION_OPTION_FROM_TEMP = "version.option.from.temp";
    public static final String SVRPROP_VERSION_OPTION_FROM_TEMP = "server.version.from.temp";

    public static final String SVRPROP_VERSION_MAX_AMOUNT_PER_SUBFOLDER = "server.version.max_amount_per_subfolder";
    /**
     * This default pairs with DEFAULT_VERSION_SUBFOLDER_AMOUNT below: 3000 per subfolder across
     * 100 subfolders.
     */
    public static final int DEFAULT_VERSION_MAX_AMOUNT_PER_SUBFOLDER = 3000;
    public static final String SVRPROP_VERSION_SUBFOLDER_AMOUNT = "server.version.subfolder_amount";
    public static final int DEFAULT_VERSION_SUBFOLDER_AMOUNT = 100;


    public static final String SVRPROP_COMPLETED_MAX_COUNT = "server.completed.max_count";
    public static final int DEFAULT_COMPLETED_MAX_COUNT = 3000;
    public static final String SVRPROP_COMPLETED_WRITE_IN_QUEUE = "server.completed.write_in_queue";




    public static final String SVRPROP_VERSION_ENABLE_PLS = "server.enable.pagelevelsecurity";

    public static final String SVRPROP_VERSION_SHOW_PARAM_CONTENTS = "server.version.show.paramcontents";
    public static final String SVRPROP_VERSION_RETAIN_PARAM_FILE = "server.version.retain.paramfile";

    public static final String SVRPROP_RESOURCE_CLEANUP_USER_FOLDER = "server.resource.cleanup_user_folder";

    public static final String OLD_SVRPROP_ENABLE_LINKED_CATALOG = "server.resoruce.enable_linked_catalog";
    public static final String SVRPROP_ENABLE_LINKED_CATALOG = "server.resource.enable_linked_catalog";
    public static final boolean ENABLE_LINKED_CATALOG = false;
    public static final String SVRPROP_LINKED_CATALOG = "server.resource.linked_catalog";
    public static final String OLD_SVRPROP_LINKED_CATALOG = "server.resoruce.linked_catalog";
    public static final String LINKED_CATALOG = null;



    public static final String SVRPROP_RESTORE_TASK_FROM_FILE = "server.restore.task";

    public static final String SVRPROP_WEB_PAGE_OPTION_SHOW_NAME_WITH_POSTFIX = "web.page.option.show_name_with_postfix";

    public static final String SVRPROP_WEB_PAGE_OPTION_TITLE = "web.page.option.title";

    public static final String SVRPROP_WEB_PAGE_OPTION_PRESENTATION = "web.page.option.presentation";

    public static final String SVRPROP_CUSTOM_SECURITY_AUTHENTICATIONPROVIDER = "custom.security.AuthenticationProvider";

    public static final String SVRPROP_CUSTOM_SECURITY_AUTHORIZATIONPROVIDER = "custom.security.AuthorizationProvider";


    public static final String SVRPROP_MONITOR_SERVER_WEB_URL = "monitor.server.web.url";

    private static boolean destroy = false;


    public static final String SVRPROP_ENABLE_MULTIPLE_LOGIN = "server.enableMultipleLogin";

    public static final String SVRPROP_PROFILING_ENABLE = "server.profiling.enable";


    public static final String SVRPROP_ENABLE_DYNAMIC_RESOURCE = "server.enableDynamicResource";


    public static final int DEFAULT_WEB_DESIGNER_STYLE_POOL_SIZE = 16;

    private static int encodePoolSize = DEFAULT_WEB_DESIGNER_STYLE_POOL_SIZE;

    public static final String SVRPROP_WEB_DESIGNER_STYLE_POOL_SIZE = "server.web.designer.style.pool.size";


    public static final String SVRPROP_MONITOR_LINK_ENABLE = "web.monitor.link.enable";


    public static final String SVRPROP_SECURITY_CONTEXT_FACTORY = "com.jinfonet.securityContextFactory";


    private static boolean enabledFlag = true;

    public static final String SVRPROP_USE_URLHANDLER = "httpserver.check_jdk13_for_jasper";

    private static int ondemandUserMaxRecords = 100;
    public static final String SVRPROP_ONDEMAND_USERMAXRECORDS = "server.ondemandlist.user_max_records";
    private static long ondemandLaggingTimeValue = 300L;
    public static final String SVRPROP_ONDEMAND_LAGGINGTIME = "server.ondemandlist.clearrecord_lagging_time";
    private static int errorCount = 0;
    private static long retryInterval = 30L;
    private static boolean exitRequested = false;


    public static final String SVRPROP_AUTORECOVERTASK_MAXTIMES = "server.auto_recover_task.max_times";
    public static final String SVRPROP_AUTORECOVERTASK_INTERVAL = "server.auto_recover_task.interval";
    public static final String SVRPROP_AUTORECOVERTASK_REDOALL = "server.auto_recover_task.recreate_all_results";



    public static final String SVRPROP_ROLEBASED_AUTHORIZATION = "server.rolebased.authorization";
    public static final String SVRPROP_UI_SET_PERMISSIONS_USER = "server.ui.set_permissions.user";
    public static final String SVRPROP_UI_SET_PERMISSIONS_ROLE = "server.ui.set_permissions.role";
    public static final String SVRPROP_UI_SET_PERMISSIONS_GROUP = "server.ui.set_permissions.group";

    public static final String SVRPROP_SECURITY_USER_CACHE_SIZE = "server.security.user.cache.size";
    public static final String SVRPROP_SECURITY_ROLE_CACHE_SIZE = "server.security.role.cache.size";
    public static final String SVRPROP_SECURITY_GROUP_CACHE_SIZE = "server.security.group.cache.size";
    public static final String SVRPROP_SECURITY_PROTECTION_CACHE_SIZE = "server.security.protection.cache.size";
    public static final String SVRPROP_SECURITY_PERMISSION_ALGORITHM = "server.permission.algorithm";



    public static final String SVRPROP_RMISERVER_FIXED_PORT = "server.rmiserver.fixed_port";



    public static final String LOG_CONFIG_FILE_NAME_KEY = "log.config.filename";
    public static final String DEFULT_LOG_CONFIG_FILE_NAME = "LogConfig.properties";
    public static final String LOG_CONFIG_AUTO_WATCH_KEY = "log.config.update";
    public static final String DEFAULT_LOG_CONFIG_AUTO_WATCH = "false";
    public static final String LOG_AUTO_WATCH_INTERVAL_KEY = "log.config.update.interval";
    /**
     * The default is kept as a string, like the other log settings, so it can be stored directly
     * as a property value.
     */
    public static final String DEFAULT_LOG_AUTO_WATCH_INTERVAL = "60000";
    public static final String OLD_LOG_CONFIG_PREFIX = "log.";
    public static final String NEW_LOG_CONFIG_PREFIX = "log.config";


    public static final String SVRPROP_SERVER_TEMP_MAX_FILE_PER_FOLDER = "server.temp.max_file_per_folder";
    public static final int DEFAULT_MAX_FILE_PER_FOLDER = 500;






    public static final String SVRPROP_PARAMETER_VALUES_DELIMITER = "server.http.param_values.delimiter";






    public static final String SVRPROP_FONT_PATH = "server.font.path";




    public static final String SVRPROP_SSL_ENABLE = "httpserver.ssl.enable";


    public static final int DEFAULT_SSL_PORT = 6888;
    public static final String SVRPROP_SSL_PORT = "httpserver.ssl.port";


    public static final int DEFAULT_SSL_ADMIN_PORT = 6889;
    public static final String SVRPROP_SSL_ADMIN_PORT = "httpserver.ssl.admin.port";


    /**
     * This is evaluated once, when the class is initialized, from Env.homePath at that moment. It
     * assumes homePath already ends with a separator. For example, "/opt/rpt/" gives
     * "/opt/rpt/bin/keystore".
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


    public static final String SVRPROP_TASK_INITIAL_PRIORITY_SCHEDULE = "task.initial.priority.schedule";
    public static final String SVRPROP_TASK_INITIAL_PRIORITY_ONDEMAND = "task.initial.priority.ondemand";
    public static final int DEFAULT_TASK_INITIAL_PRIORITY_SCHEDULE = 5;
    public static final int DEFAULT_TASK_INITIAL_PRIORITY_ONDEMAND = 7;

    public static final String SVRPROP_QUEUE_ACCELERATED_SIZE = "queue.accelerated.size";
    public static final int DEFAULT_QUEUE_ACCELERATED_SIZE = 0;

    public static final String SVRPROP_QUEUE_POLICY = "queue.policy";
    public static final int DEFAULT_QUEUE_POLICY = 0;

    public static final String SVRPROP_QUEUE_POLICY_WAITINGTIME = "queue.policy.waitingtime";
    public static final int DEFAULT_QUEUE_POLICY_WAITINGTIME = 1200;


    public static final String SVRPROP_QUEUE_POLICY_READJUST = "queue.policy.readjust";
    public static final int DEFAULT_QUEUE_POLICY_READJUST = 4;

    public static final String SVRPROP_QUEUE_ACCELERATED = "queue.accelerated";
    /**
     * This default is a comma-separated string, not a number, so readers of this key must split
     * it.
     */
    public static final String DEFAULT_QUEUE_ACCELERATED = "10,9";


    public static final String WEB_PROMPT_TASKQUEUE_FULL = "web.prompt.taskqueue_full";

    public static final String WEB_PROMPT_ACTIONQUEUE_FULL = "web.prompt.actionqueue_full";





    public static final String SVRPROP_FTPS_KEYSTORE_Type = "ftps.keystore.type";
    public static final String SVRPROP_FTPS_KEYSTORE_FILE = "ftps.keystore.file";
    public static final String SVRPROP_FTPS_KEYSTORE_PSD = "ftps.keystore.password";
    public static final String SVRPROP_FTPS_KEYMANAGER_ALG = "ftps.keymanager.algorithm";
    public static final String SVRPROP_FTPS_TRUSTSTORE_Type = "ftps.truststore.type";
    public static final String SVRPROP_FTPS_TRUSTSTORE_FILE = "ftps.truststore.file";
    public static final String SVRPROP_FTPS_TRUSTSTORE_PSD = "ftps.truststore.password";
    public static final String SVRPROP_FTPS_TRUSTMANAGER_ALG = "ftps.trustmanager.algorithm";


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



    private static ExProperties serverProps;

    private static ExProperties properties = null;
    private static boolean activeRMIPort = false;
    private static boolean activeRealm = false;

    private static boolean adminMember = true;
    private static boolean allByName = false;
    private static String allMembers = null;
    private static String backupPriority = null;
    private static String booleanSetting = null;
    private static String byName = null;
    private static PredefinedServerList predefinedServers = null;
    private static String cachedCatNames;
    private static boolean cachedRptNames = false;
    private static boolean canonicalPath = false;
    public static long MIN_RESULT_LIFE = 300L;
    private static InetAddress[] localAddresses = null;
    public static ResourceManager resourceManager = null;
    public static JRBackupService backupService = null;
    public static JRClusterService clusterServ = null;
    public static long startTime = 0L;
    public static long endTime = 0L;
    public static String realm = null;
    public static String adminRealm = null;
    /**
     * This is the only instance field. Every ServerEnv object gets its own table, while all the
     * other state here is shared across the class.
     */
    private Hashtable clusterAdminHost = new Hashtable();
    private static int clusterAdminRmiPort;
    private static boolean clusterHeartBeatInterval = false;
    private static Properties clusterHeartBeatMaxRetries = new Properties();
    /**
     * The reference is final, but the contents can still change. Vector's methods are
     * synchronized.
     */
    private static final Vector clusterPropertiesFromAdminServer = new Vector();


    /**
     * Returns null until checkDBEnv, or a direct assignment to resourceRootPath, has set it.
     */
    public static String getResourceRoot()
    {
        return resourceRootPath;
    }


    /**
     * This is true only when the system property "poperror" equals "true", ignoring case. If the
     * property is absent or has any other value, the result is false.
     */
    static boolean isPopErrorSet()
    {
        boolean result = false;
        String popError = System.getProperty("poperror");
        if ((popError != null) && (popError.equalsIgnoreCase("true")))
        {
            result = true;
        }
        return result;
    }


    /**
     * Any nonzero count, including a negative one, is treated as having the license.
     */
    public static boolean hasClusterLicense()
    {
        return (ReportEnv.getClusteringServers() != 0);
    }


    public static void checkDBEnv()
    {
        String reportHome = Env.getReportHome();
        // A new object is made on each call, so the identity hash used in the check below belongs
        // to this call only.
        Object lock = new Object();
        // The environment check answers with a code derived from the token's hash; a mismatch is fatal.
        Object[] results = ReportEnv.checkEnv(lock, reportHome, 1);
        // results[0] must be an Integer and results[1] a String, or the casts throw
        // ClassCastException before the comparison is reached. On a mismatch the message goes to
        // stderr and is also thrown.
        if (((Integer)results[0]).intValue() != (lock.hashCode() % 126342217 + 126344669))
        {
            System.err.println(results[1]);
            throw new JSRuntimeException((String)results[1]);
        }
        // The home path is made to end with a separator so every path below can be joined by plain
        // concatenation. For example, "/opt/rpt" becomes "/opt/rpt/", and propertiesPath becomes
        // "/opt/rpt/properties/". The value must not be null here, or endsWith throws.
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
        // Only htmlPath keeps a value that was set before this call. The other paths above are
        // always overwritten from the home path.
        if (htmlPath == null)
        {
            htmlPath = originalHomePath + "public_html" + File.separator;
        }
        // A failure to load the server properties is logged and not rethrown, so startup
        // continues. serverProps then keeps its previous value, which is null on the first call.
        try
        {
            serverProps = getServerProps();
        }
        catch (Exception e)
        {
            ServiceLogger.logError(e);
        }
    }


    /**
     * Probes AWT and aborts startup if the graphics environment cannot be used. Any Throwable from
     * the toolkit or from addNotify, including Errors, is wrapped in a RuntimeException.
     */
    public static void checkGraphicsEnv()
    {
        boolean headless = false;
        Toolkit toolkit = null;

        try
        {
            // This is computed before anything else so the failure message can report it even when
            // the toolkit cannot load. Either the environment's own answer or the system property
            // is enough to make it true.
            headless = GraphicsEnvironment.isHeadless() || "true".equals(System.getProperty("java.awt.headless"));

            // The toolkit is assigned before the probes so the message shows it. It stays null if
            // getDefaultToolkit itself failed.
            toolkit = Toolkit.getDefaultToolkit();
            try
            {
                // A failure to create a Frame, such as HeadlessException in headless mode, is
                // ignored. Only the addNotify call below decides whether the check fails.
                new Frame();
            }
            catch (Throwable err)
            {
            }
            (new Container()).addNotify();
        }
        catch (Throwable err)
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append("Graphics ENV testing has failed. The Server is going to exit. Please check your configuration and retry.");


            buffer.append("\n\tThe Graphics Environment isHeadless : ").append(headless);

            buffer.append("\n\tThe Java VM version : ").append(System.getProperty("java.vm.version", ""));

            buffer.append("\n\tThe Java VM  vendor : ").append(System.getProperty("java.vm.vendor", ""));

            buffer.append("\n\tjava.awt.graphicsenv: ").append(System.getProperty("java.awt.graphicsenv", ""));

            buffer.append("\n\tThe DefaultToolkit  : ").append(toolkit);




            System.err.println(buffer.toString());
            // The text is printed and also carried by the exception, and the original error is
            // kept as the cause.
            throw new RuntimeException(buffer.toString(), err);
        }
    }
}
