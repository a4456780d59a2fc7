package jet.server;

import guitools.toolkit.JDebug;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import jet.Env;
import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRClusterService;
import jet.server.log.ServiceLogger;
import jet.server.util.webxml.WebXml;

/**
 * Static server settings. Most getters read the shared config on every call, so a changed property
 * takes effect on the next call. The other getters return the static field as it currently stands.
 * config must be assigned before any config-backed getter runs.
 */
public class ServerEnv extends ReportEnv {

    public static String histPath = null;
    public static String tempPath = null;
    public static String hyperlinkPath;
    public static Properties helpDocProperties = null;
    private static int monitorInterval = 60;
    private static long monitorRefreshInterval = 10000L;
    private static long clusterMonitorRefreshInterval = 10000L;
    private static long monitorOverTimeRunning = 30000L;
    private static int monitorMaxNumberSaveReport = 20;
    private static int monitorNumberSaveReport = 2;
    private static int monitorMaxMinuteSaveReport = 2;
    private static int loadBalancerType = 0;
    private static String customLoadBalancer = null;
    private static int commitInterval = 60;
    private static String outputEncoding = null;
    private static boolean outputEncodingLoaded = false;
    private static String mailSendSize = "2000";
    private static String dynamicClassDir = null;
    private static String rootDirOfFolderSelector = null;
    private static long reportWaitTimeouts = 170000L;
    private static int maxConnections = 1000;
    private static String defaultPublicCatalog = null;
    private static String webDesignServletPath = "/webreporting";
    private static String defaultSkinPath = "/skin";
    private static String dhtmlServletPath = "/dhtml";
    private static String dhtmlServletEntryPath = "/jrdhtml";
    private static String helpServletPath = "/help";
    private static boolean commitInThread = false;
    private static boolean engineSingleThread = true;
    private static boolean useURLHandler = true;
    private static int ondemandUserMaxRecords = 100;
    private static long ondemandLaggingTime = 300L;
    private static int autoRecoverTaskMaxTimes = 0;
    private static long autoRecoverTaskInterval = 30L;
    private static boolean autoRecoverTaskRedoAll = false;
    private static ExProperties config;
    private static boolean restart = false;
    private static boolean clusterAdminServer = true;
    private static boolean clusterBackupServer = false;
    private static String localRMIHost = null;
    private static String backupAdminHost = null;
    private static String backupRMIPort = null;
    private static String adminRMIPort = null;
    private static InetAddress[] hostAddrs = null;
    public static JRBackupService backupService = null;
    public static JRClusterService clusterServ = null;
    private Hashtable clusterAdminHosts = new Hashtable();
    private static int clusterAdminRMIPortNumber;

    public static boolean isRMIServerEnable()
    {
         return config.getProperty("server.rmiserver.enable", false);
    }

    public static boolean isRMIAdminServiceEnable()
    {
         return config.getProperty("server.rmiadminservice.enable", false);
    }

    public static boolean isRMIMonitorEnable()
    {
         return config.getProperty("server.rmimonitor.enable", false);
    }

    /**
     * Resolves the addresses the HTTP server binds to and caches them in hostAddrs. A missing or
     * "*" host name means every address of the local host. Otherwise the value is a
     * space-separated list of names. Duplicate addresses are dropped, and names that do not
     * resolve are logged and skipped.
     */
    public static InetAddress[] getHostAddrs()
    {
        String hostnames = config.getProperty("httpserver.host.name");
        if(useAllHosts() || hostnames == null || hostnames.equals("*"))
        {
            hostnames = "*";
            InetAddress localAddr = null;
            try 
            {
                // If the local host cannot be resolved, the exception is only logged and the
                // previously cached hostAddrs is returned, which may be null.
                localAddr = InetAddress.getLocalHost();
                String hostname = localAddr.getHostName();
                if(hostname == null)
                {
                    // Falls back to the textual address so that getAllByName still has something
                    // to resolve.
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
            // If the string holds no tokens, the loop never runs and the previously cached
            // hostAddrs is returned unchanged.
            StringTokenizer tokenizer = new StringTokenizer(hostnames, " ");
            Vector hosts = new Vector();
            InetAddress hostaddr = null;
            while (tokenizer.hasMoreElements()) {
                String onehost = (String) tokenizer.nextToken();
                try 
                {
                    hostaddr = InetAddress.getByName(onehost);
                    if(!hosts.contains(hostaddr))
                    {
                        hosts.addElement(hostaddr);
                    }
                }
                catch(UnknownHostException ex)
                {
                    JDebug.INFO("Unknown host address " + onehost);
                }
                // The array is rebuilt after every token, so it always reflects the hosts resolved
                // so far, even when the last name fails.
                hostAddrs = new InetAddress[hosts.size()];
                hosts.copyInto(hostAddrs);
            }
        }
        return hostAddrs;
    }

    public static String getHostName()
    {
        return config.getProperty("httpserver.host.name", "*");
    }

    public static boolean isUndefinedResourceFree()
    {
        return config.getProperty("resource.undefine.free", true);
    }

    public static boolean needSecurity()
    {
         return config.getProperty("server.security", true);
    }

    public static boolean keepAlive()
    {
        return config.getProperty("server.connection.keepalive", true);
    }

    public static boolean shouldSchedule()
    {
        return config.getProperty("server.schedule_should_run", true);
    }

    /**
    * Whether does commit options in a separate thread.
    * If the commit interval <= 0, doing commit options synchronously
    */
    public static boolean isCommitInThread()
    {
        if( getCommitInterval() <= 0 )
            return false;

        return commitInThread;
    }

    /*
     * Return the user-spec or OS default character encoding
     */
    public static String getOutputEncoding()
    {
        // The value is resolved only once. The flag is set before validation, so an unusable
        // encoding is not retried and the result stays null. Null means no usable encoding was
        // configured.
        if (!outputEncodingLoaded)
        {
            String encodingSet = null;
            String encoding = config.getProperty("server.http.output_encoding", "");
            // Stores an empty value so the key exists in the configuration afterwards.
            if (encoding == null)
                config.setProperty("server.http.output_encoding", "");
            outputEncodingLoaded = true;

            if (encoding == null || encoding.trim().length() == 0)
                encoding = System.getProperty("output_encoding");

            if (encoding != null && encoding.length() > 0)
            {
                try
                {
                    // Encoding a one-character string checks that the JVM supports the charset. An
                    // unsupported name throws, is logged, and leaves outputEncoding null.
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

    public static String getActiveRealm()
    {
        return config.getProperty("server.realm.active", "defaultRealm");
    }

    public static boolean getToApplet()
    {
        return config.getProperty("web.page.option.to_applet", true);
    }

    public static boolean getToHtml()
    {
        return config.getProperty("web.page.option.to_html", true);
    }

    public static boolean getToPdf()
    {
        return config.getProperty("web.page.option.to_pdf", true);
    }

    public static boolean getToText()
    {
        return config.getProperty("web.page.option.to_text", true);
    }

    public static boolean getToExcel()
    {
        return config.getProperty("web.page.option.to_excel", true);
    }

    public static boolean getToPs()
    {
        return config.getProperty("web.page.option.to_ps", true);
    }

    public static boolean getToRtf()
    {
        return config.getProperty("web.page.option.to_rtf", true);
    }

    public static boolean getToXML()
    {
        return config.getProperty("web.page.option.to_xml", true);
    }

    public static boolean getToDHTML()
    {
        return config.getProperty("web.page.option.to_dhtml", true);
    }


    public static boolean hasEncoding()
    {
        return config.getProperty("web.page.option.encoding", true);
    }

    public static boolean hasTaskListener()
    {
        return config.getProperty("web.page.option.tasklistener", true);
    }

    public static boolean hasDbOption()
    {
        return config.getProperty("web.page.option.db", true);
    }

    public static boolean hasConvertEncOption()
    {
        return config.getProperty("web.page.option.convert.encoding", true);
    }

    public static boolean hasStyleGroupOption()
    {
        return config.getProperty("web.page.option.stylegroup", true);
    }

    public static boolean usePermissionDialog()
    {
        return true;
    }

    public static boolean useRelativeAppUrl()
    {
        return config.getProperty("web.page.option.use_relative_app_url", true);
    }

    public static boolean showCatalogNode()
    {
        return config.getProperty("web.page.option.show_catalog", false);
    }

    public static boolean hasAppletNormal()
    {
        return config.getProperty("web.page.option.applet.normal", true);
    }

    public static boolean hasAppletPlugin11()
    {
        return config.getProperty("web.page.option.applet.plugin11", true);
    }

    public static boolean hasAppletPlugin12()
    {
        return config.getProperty("web.page.option.applet.plugin12", true);
    }

    public static boolean hasAppletPlugin13()
    {
        return config.getProperty("web.page.option.applet.plugin13", true);
    }

    public static boolean getAppletPopup()
    {
        return config.getProperty("web.page.option.value.applet.popup", true);
    }

    public static int getAppletType()
    {
        return config.getProperty("web.page.option.value.applet.type", 3);
    }

    public static int getResultType()
    {
        return config.getProperty("web.page.option.value.result.type", 1);
    }

    // Whether rename filename with postfix name
    public static boolean isShowNameWithPostfix()
    {
        return config.getProperty("web.page.option.show_name_with_postfix", true);
    }

    public static boolean isUsingIE()
    {
        return config.getProperty("web.browser.IE", true);
    }

    public static String getWebSiteUrl()
    {
        return config.getProperty("server.url.website", "http://www.reportvendor.example");
    }

    public static String getHelpUrl()
    {
        return config.getProperty("server.url.help", "/help/server/en/userguide/index.htm");
    }

    /**
     * returns the property table contains the hyperlinks of help doc. 
     * @return Property object
     */
    public static Properties getHelpDocProperties()
    {
        // Loaded lazily from hyperlinkPath. If the file is missing, the table stays null and the
        // next call tries again. An IOException while reading can leave a partly filled table that
        // is kept.
        if (helpDocProperties == null)
        {
            try
            {   
                // FileReader decodes with the platform default charset.
                FileReader fr = new FileReader(ServerEnv.hyperlinkPath);
	            BufferedReader br = new BufferedReader(fr);
	           
	            helpDocProperties = new Properties();
	            String str = null;
	            String key = null;
	            String value = null;
	            while ((str=br.readLine()) != null)
	            {
	            	// Each line is split at its first '$'. For example, "intro$server/a.htm" maps
	            	// "intro" to "/help/server/a.htm". Lines without '$' are ignored, and a
	            	// repeated key keeps its last value.
	            	int seperator = str.indexOf("$");
	            	if(seperator != -1)
	            	{
	            		value = str.substring(seperator + 1);
	            		helpDocProperties.put(str.substring(0, seperator), "/help/" + value);
	            	}
	            }
				br.close();
				fr.close();
            }	    
	        catch (FileNotFoundException ef)
	        {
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
        return config.getProperty("server.url.tutorial", "/help/tutorial/index.htm");
    }

    /**
    * @returns  the root directory of skin
    */
    public static String getSkinDir()
    {
        return getSkinDir(null);
    }

    /**
     * Builds the skin URL from the web application's context path. Without a servlet context it
     * returns "/skin" and ignores web.skin.dir. getContextPath must not return null.
     */
    public static String getSkinDir(HttpServletRequest req)
    {
        WebXml webxml = null;
        if (req != null)
            webxml = WebXml.getInstance(req.getSession(true).getServletContext());
        else
            webxml = WebXml.getInstance();
        String skinDir = webxml.getPathByProperty("web.skin.dir");        
        String contextPath = webxml.getContextPath(req);
        // The context path is normalized to a leading slash and no trailing slash, so "app/"
        // becomes "/app" and "/" becomes "". The root context therefore yields "/skin".
        if (!contextPath.startsWith("/")) contextPath = "/" + contextPath;
		if (contextPath.endsWith("/")) contextPath = contextPath.substring(0, contextPath.length()-1);  
        
        if (skinDir != null && skinDir.trim().length() > 0 && webxml.getServletContext() != null) 
        {
            // A relative skin dir "skin2" under context "/app" yields "/app/skin2".
            if (!skinDir.startsWith("/")) skinDir = "/" + skinDir;
            return contextPath + skinDir;
        }
        
        if (webxml.getServletContext() != null){
        	return contextPath + "/skin";
        }
        else return defaultSkinPath;
    }

    public static boolean hasTitle()
    {
        return config.getProperty("web.page.option.title", true);
    }

    public static boolean hasPresentationOption()
    {
        return config.getProperty("web.page.option.presentation", true);
    }

    public static boolean hasPresentation()
    {
        // The DHTML option is not part of this check.
        return getToApplet()||getToHtml()||getToPdf()||getToText()||
               getToExcel()||getToPs()||getToRtf()|| getToXML();
    }

    public static int getCommitInterval()
    {
        return commitInterval;
    }

    // full path for template
    public static String getTemplatePath()
    {
        // No separator is inserted, so Env.homePath must already end with one.
        return Env.homePath + "template";
    }

    public static String getStyleFolder()
    {
        return "style";
    }

    public static String getCustomLoadBalancer()
    {
        try
        {
            // A non-blank system property overrides the configured class. The value is re-read on
            // every call and kept in the static field. If reading fails, the last stored value is
            // returned.
            customLoadBalancer = System.getProperty("loadbalance.custom_class");
            if ( customLoadBalancer == null || customLoadBalancer.trim().length() == 0 )
                customLoadBalancer = config.getProperty("loadbalance.custom_class");
        }
        catch( Throwable t )
        {
            t.printStackTrace();
        }
        return customLoadBalancer;
    }

    public static int getLoadBalancerType()
    {
        try
        {
            // Any failure to read the property yields 0, the same as the default.
            loadBalancerType = config.getProperty("loadbalance.type", 0);
        }
        catch( Throwable t )
        {
            loadBalancerType = 0;
        }
        return loadBalancerType;
    }

    public static boolean getUseURLHandler()
    {
        return useURLHandler;
    }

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

    public static boolean getCompressIO()
    {
        return config.getProperty("performance.compressio", false);
    }

    public static boolean getEngineSingleThread()
    {
        return engineSingleThread;
    }

    public static boolean isPipeline()
    {
        return config.getProperty("performance.html.pipeline", false);
    }

    public static boolean isRestoreFromFile()
    {
        return config.getProperty("server.restore.task", false);
    }

    public static long getReportWaitTimeouts()
    {
        return reportWaitTimeouts;
    }

    public static String getMailSendSize()
    {
        return mailSendSize;
    }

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

    public static String getDefaultPublicCatalog()
    {
        return defaultPublicCatalog;
    }

    public static boolean useThreadGroup()
    {
        return config.getProperty("server.schedule.use_thread_group", true);
    }

    public static boolean isSilverStream()
    {
        return config.getProperty("server.http.is_silverstream", false);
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
        return config.getProperty("server.invalidate_httpsession_when_logout",true);
    }

    public static boolean useSessionAlways()
    {
        return config.getProperty("server.session.always",true);
    }

    public static int getMaxConnections()
    {
        return maxConnections;
    }

    public static int getViewReportTimeout()
    {
        return config.getProperty("web.timeouts.report_wait", 170);
    }

    /**
     * Publish answer to version or not
     */	 	
    public static boolean isPublishTempToVersion(String filename)
    {
    	// Pipelined HTML output, meaning names ending in "html" or "htm", is never published to a
    	// version. Because no dot is checked, "page.xhtml" counts as well. Both suffixes are
    	// needed, since "html" does not end with "htm".
    	if(filename != null && ServerEnv.isPipeline() && (filename.endsWith("html") || filename.endsWith("htm")))
        {
            return false;
        }
        
        return ServerEnv.isPublishTempToVersion();        
    } 

    /**
     * Whether page level security is applied to versions
     */	 	
    public static boolean isEnablePLStoVersion()
    {
        return config.getProperty("server.enable.pagelevelsecurity", true);
    } 
 
    /**
     * Publish answer to version or not
     */	 	
    public static boolean isPublishTempToVersion()
    {
        return config.getProperty("server.version.from.temp",false);
    }

    public static int getMaxVersionAmountPerSubfolder()
    {
        return config.getProperty("server.version.max_amount_per_subfolder", 3000);
    }

    public static int getTimeoutsCheckCycle()
    {
        return config.getProperty("task.duration.check_cycle", 30);
    }
  
    public static boolean isEnableTaskDuration()
    {
       return config.getProperty("task.duration.enable", false);
    }

    public static int getVersionFolderAmount()
    {
        return config.getProperty("server.version.subfolder_amount", 100);
    }

    public static int getMaxCompletedRecordCount()
    {
       return config.getProperty("server.completed.max_count", 3000);
    }

    public static boolean isWriteCompletedInQueue()
    {
       return config.getProperty("server.completed.write_in_queue", false);
    }

    /**
     * whether to show param contents in param files which are for version
     */	 	
    public static boolean isShowVersionParamContents()
    {
        return config.getProperty("server.version.show.paramcontents",false);
    } 

    /**
     * whether or not to retain version parameter file after storing to version
     */	 	
    public static boolean isRetainVersionParamFile()
    {
        return config.getProperty("server.version.retain.paramfile",false);
    } 

    public static boolean isAutoCleanupUserFolder()
    {
        return config.getProperty("server.resource.cleanup_user_folder", true);
    }

    public static boolean isTest(int level)
    {
        // Negative levels are clamped, so -3 reads "test.for.devuser.0".
        if(level < 0)
            level = 0;
        return config.getProperty("test.for.devuser." + level, false);
    }   

    /**
     * Whether RMI services are needed by this server
     */
    private static boolean needsRMIService()
    {
        if (hasClusterLicense() || isRMIServerEnable() || isRMIMonitorEnable())
        {
            return true;
        }
        return false;
    }

    public static boolean isLoadBalance()
    {
       return config.getProperty("loadbalance", true);
    }

    public static boolean isClusterAdminServer()
    {
        return clusterAdminServer;
    }

    /**
     * Makes the backup port equal to the admin port, so getClusterAdminRMIPort returns the admin
     * port whichever role is active.
     */
    public static void setClusterAdminServer()
    {
        clusterAdminServer = true;
        backupRMIPort = adminRMIPort;
    }

    public static void setRestart()
    {
        restart = true;
    }

    public static boolean isClusterBackupServer()
    {
        return clusterBackupServer;
    }

    public static String getClusterAdminHost()
    {
        // The admin server reports its own RMI host and falls back to the backup admin host only
        // when no local host is set.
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

    public static String getLocalRMIHost()
    {
        return localRMIHost;
    }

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

    public static String getServerRMIPort()
    {
        return adminRMIPort;
    }

    public static boolean enableNotifyServerDown()
    {
        return config.getProperty("cluster.enable_notify_server_down", false);
    }
    
    public static String getNotifyServerDownAddress()
    {
        return config.getProperty("cluster.notify_server_down_address", "");
    }

    public static boolean onlyAcceptPredefinedServer()
    {
        return config.getProperty("cluster.only_accept_predefined_server", false);
    }

    /**
     * Update concurrent reports immediately when a job is scheduled.
     */
    public static boolean updateReportsImmediately()
    {
        return config.getProperty("cluster.update_concurrent_reports_immediately", false);
    }

    /**
     * Decision table. Without a cluster service the answer is always false. A non-admin server
     * follows cluster.send_concurrent_reports. An admin server follows that flag only when the
     * custom balancer names the default balancer's class. Otherwise it returns false for balancer
     * type 1 and true for any other type.
     */
    public static boolean mustSendConcurrentReports()
    {
        if( clusterServ != null )
        {
            boolean sendConcurrentReports = config.getProperty("cluster.send_concurrent_reports", true);
            if ( isClusterAdminServer() )
            {
                // This call and getLoadBalancerType below also refresh the static
                // customLoadBalancer and loadBalancerType fields.
                String cLoadBalancer = getCustomLoadBalancer();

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

    public static boolean isSharedTempDir()
    {
        // A shared temp directory exists exactly when tempPath has been set.
        return tempPath != null;
    }

    public static String getSharedTempDir()
    {
        return tempPath;
    }

    public static boolean isSharedHistDir()
    {
        // A shared history directory exists exactly when histPath has been set.
        return histPath != null;
    }

    public static String getSharedHistDir()
    {
        return histPath;
    }

}
