package jet.server;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import jet.Env;
import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.api.ResourceManager;
import jet.server.api.http.HttpUtil;
import jet.server.db.core.ConnectorManager;
import jet.server.event.publisher.PublishService;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRClusterService;
import jet.server.jrc.PredefinedServerList;
import jet.server.log.ServiceLogger;
import jet.server.profiling.ProfilingServiceImpl;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.jrtasks.JRTask;
import jet.server.servlets.JRServlet;
import jet.server.servlets.SendFileServlet;
import jet.server.util.JRServerProperties;
import jet.server.util.webxml.WebXml;
import jet.util.EnginePerformance;
import jet.util.ImageCacher;
import jet.web.dhtml.DHTMLRunReportlet;
import jet.web.dhtml.DHTMLlet;
import jet.web.dhtml.JHelplet;

/**
 * This class contains the server's environment variables.
 * 
 */
public class ServerEnv extends ReportEnv
{
	public static EnginePerformance enginePerform = null;
	public static ImageCacher imageCacher = null;

	private static ExProperties props;
	private static ExProperties overrideProps = null;
	
	private static int appendMode = 2;

	public static boolean isForceExcel = false;
	public static boolean isForcePdf = false;
	public static boolean isForceRtf = false;
	public static boolean isForcePs = false;
	public static boolean isForceXml = false;
	public static boolean isForceText = false;
	public static boolean hasForce = false;

	private static int buildState = 0;
	private static PredefinedServerList serverList = null;
	
	private static String cachePath = null;

	// servlet paths combined with the context path
	private static String webreportingPath = "/webreporting";
	private static String skinPath = "/skin";
	private static String dhtmlPath = "/dhtml";
	private static String dhtmlEntryPath = "/jrdhtml";
	private static String helpPath = "/help";
	private static String dhtmlJspPath = "/dhtmljsp";
	private static String jreportPath = "/jrserver";

	private static boolean rmiPortActive = false;
	private static boolean rptNamesCached = false;
	public static ResourceManager resourceManager = null;
	public static JRBackupService backupService = null;
	public static JRClusterService clusterServ = null;

	private static int queueSize;
	private static boolean queueSizeCached = false;

	/**
	 * This maps property keys to servlet paths without the context path. It starts empty and is
	 * filled on the first updateServletPaths call.
	 */
	private static Properties servletPaths = new Properties();

	private static boolean destroyed = false;

	private static int defaultLimit = 100;

	/**
	 * This resolves to the "bin" directory under Env.homePath, fixed at class load.
	 */
	public static final String DEFAULT_SSL_KEYSTORE = Env.homePath 
		+ "bin" + File.separator + "keystore";
	
	private static final Vector serverPropertyKeys = new Vector();
	/**
	 * Each pair is (old key, new key). This must run after props is loaded, so that lookups by the
	 * new names see values written under the old names.
	 */
	public static void getOldProperties(){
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
	modifyProp("web_design_servlet_path", "web.design_servlet_path");	
	modifyProp("server.resoruce.enable_linked_catalog","server.resource.enable_linked_catalog");
	modifyProp("server.resoruce.linked_catalog","server.resource.linked_catalog");
    }
	
	/**
	 * Moves a legacy key to its new name. If both keys are set, the new value wins and the old key
	 * is dropped. If only the old key is set, its value is copied to the new key. If neither is
	 * set, nothing changes. This requires props to be non-null.
	 */
	public static void modifyProp(String oldKey, String newKey){
	    String value = props.getProperty(oldKey);
	    if(props.getProperty(newKey) != null &&
	            value != null){
	        props.remove(oldKey);
	        return;
	    }
	   if(value != null){
	        props.setProperty(newKey,value);
	        props.remove(oldKey);
	        return;
	    }
	}
	public static boolean showingDescriptionOnOldWebPage() {
		return props.getProperty("web.page.option.showingDescriptionOnOldWebInterface",
								true);
	}
	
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

    public static boolean hasForce() {
        return hasForce;
    }

	/**
	 * Returns the local host address, or "localhost" if it cannot be
	 * retrieved.
	 */
	public static String getLocalHostName() {
		String name = null;    
		try {
			name = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException ex) {
            ServiceLogger.logError(ex,3);
		}

		if (name == null) {
			name = "localhost";
		}
		
		return name;
	}
	public static String getMonitorBindAddress(){
		return getLocalHostName() + ":" + 
			getActiveRMIPort();
	}
	
	public static String getRemoteMonitorServiceName(){
		return "RemoteMonitorService";
	}

	/**
	 * The typed getProperty overloads return the given default when the key is absent.
	 */
	public static boolean isEnableMonitorLink() {
		return props.getProperty("web.monitor.link.enable",
							true);
	}
	/**
	 * Return true if allows multiple login to sign on the same account.
	 */
	public static boolean isEnableMultipleLogin() {
		return props.getProperty("server.enableMultipleLogin",
								true);
	}
	public static boolean isEnableDynamicResource() {
		return props.getProperty("server.enableDynamicResource",
								false);
	}
	public static String getCustomAuthenticationProvider() {
		return props.getProperty("custom.security.AuthenticationProvider");
	}
	public static String getCustomAuthorizationProvider() {
		return props.getProperty("custom.security.AuthorizationProvider");
	}
	/**
	 * Unlike the other getters, this one tolerates props being null and returns "0" as a string.
	 */
	public static String getRMIServerFixedPort() {
		if(props == null)
			return "0";
		return props.getProperty("server.rmiserver.fixed_port",
								"0");
	}
	


	/**
	 * Return true if allows to authorize user by user's assigned roles' or
	 * groups' authorities .
	 */
	public static boolean isEnableRoleBasedAuthorization() {
		return props.getProperty("server.rolebased.authorization",
								false);
	}

	public static boolean isEnableDispalyUserPermissionUI() {
		return props.getProperty("server.ui.set_permissions.user",
								true);
	}

	public static boolean isEnableDispalyRolePermissionUI() {
		return props.getProperty("server.ui.set_permissions.role",
								true);
	}

	public static boolean isEnableDispalyGroupPermissionUI() {
		return props.getProperty("server.ui.set_permissions.group",
								true);
	}
	
	/**
	 * Returns the configured permission algorithm type.
	 */
	public static int getPermissionAlgorithmType() {
		return props.getProperty("server.permission.algorithm",
								0);
	}

	/**
	 * The result is cached after the first call, and clearMem does not reset queueSizeCached. For
	 * a special user the value is maxReports if positive, else -1. For anyone else it is the
	 * smaller of the two limits, with the total used when maxReports is not positive. For example,
	 * 20/50 gives 20, 0/50 gives 50 and 80/50 gives 50.
	 */
	public static int getQueueSize() {
		// checked cached queueSize.
		if (queueSizeCached)
			return queueSize;

		boolean isSpecialUser = isSpecialUser();
		int maxReports = JRTask.getMaxReports();
		int maxReportsTotal = 0;

		maxReportsTotal = getMaxReports();

		if (isSpecialUser) {
			queueSize = maxReports > 0 ? maxReports : -1;
		} else {
			queueSize =
				(maxReports > 0 && maxReports < maxReportsTotal) ? maxReports
					: maxReportsTotal;
		}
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
		PublishService sev = PublishService.getInstance();
		if (sev != null)
			sev.destroy();
		ProfilingServiceImpl profs = ProfilingServiceImpl.getInstance();
		if (profs != null)
			profs.destroy();
		if(clusterServ != null)
			clusterServ = null;
		resourceManager = null;
		backupService = null;
		serverList = null;
		RemoteObjectFactory.quit();
		Vector v = enginePerform.getCachedRptNames();
		enginePerform.uncacheReports(v);
		v = enginePerform.getCachedCatNames();
		enginePerform.uncacheCatalogs(v);
		imageCacher.removeAllImages();
		ConnectorManager.destroy();
		rmiPortActive = false;
		rptNamesCached = false;
		destroyed=false;
	}

	public static int getSecurityUserCacheSize() {
		return props.getProperty(
			"server.security.user.cache.size",
			1000);
	}

	public static int getSecurityRoleCacheSize() {
		return props.getProperty(
			"server.security.role.cache.size",
			50);
	}

	public static int getSecurityGroupCacheSize() {
		return props.getProperty(
			"server.security.group.cache.size",
			50);
	}

	public static int getSecurityProtectionCacheSize() {
		return props.getProperty(
			"server.security.protection.cache.size",
			100);
	}

	public static String getMultipleParameterValuesDelimiter() {
		return props.getProperty(
			"server.http.param_values.delimiter",
			";");
	}
	
	/**
	 * @return The interval of sending heart beat signal. 
	 */
	public static int getClusterHeartBeatInterval(){
		String str = props.getProperty(
			"cluster.heart_beat.interval");
		int value = 30000;
		if(str != null && str.trim().length() != 0){
			try{
				value = new Integer(str).intValue();
			}catch(NumberFormatException e){
				ServiceLogger.logError(e,3);
				value = 30000;
			}
			if(value < 0)
				value = 30000;
		}
		return value;
	}

	/**
	 * @return The max retries of sending heart beat signal when failed. 
	 */
	public static int getClusterHeartBeatMaxRetries(){
		String str = props.getProperty(
				"cluster.heart_beat.max_retries");
		int value = 3;
		if(str != null && str.trim().length() != 0){
			try{
				value = new Integer(str).intValue();
			}catch(NumberFormatException e){
				ServiceLogger.logError(e,3);
				value = 3;
			}
			if(value < 1)
				value = 3;
		}
		return value;
	}

	/**
	  * Analyze the "Context path" and then integrate the default servlet paths with those values.
	  */
	public static void updateServletPaths(HttpServletRequest request) {
		String contextPath = null;
		Properties customizeProps = null;
		
		//1.intialize variables.
		if (props == null)
			props = new ExProperties();

		// The defaults are seeded only once. Later calls reuse the paths resolved by earlier
		// requests, because the branches below write them back into servletPaths.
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

		contextPath = request.getContextPath();
		customizeProps = ServerEnvBuilder.customizeProps;

		String name = null;
		String value = null;

		//2.get all available servlet paths according to Servlet class name.
		WebXml wx =
			WebXml.getInstance(
				request.getSession().getServletContext());
		JRServerProperties jsp = JRServerProperties.getInstance(request.getSession().getServletContext());
		// The puts inside the loop only replace values of keys that already exist, so the set of
		// keys being enumerated does not change.
		Enumeration em = servletPaths.keys();

		//3.combine all servlet paths with context
		while (em.hasMoreElements()) {
			name = (String) em.nextElement();

			// The sendfile path is resolved before the customizeProps check, so its props entry is
			// refreshed even when the key is customized.
			if (name.equals("jsp.webapp.sendfile")) {
				value =
					wx.getPathByServletClass(
						SendFileServlet.class.getName());
				if (value == null)
					value = (String)jsp.get("jsp.webapp.sendfile");
				if(value != null){
					props.put("jsp.webapp.sendfile", value);
					servletPaths.put("jsp.webapp.sendfile", value);
				}
			}

			if (customizeProps.containsKey(name))
				continue;

			// This uses the value servletPaths held before the branch below resolves it. On the
			// first call, props gets contextPath + "/dhtml" while dhtmlPath may already get
			// contextPath + the web.xml mapping. The two only agree from the next call on.
			props.setProperty(
				name,
				contextPath + servletPaths.getProperty(name));

			//get the path of Jet servlets in web.xml and JSP templates
			if (name.equals("web.design_servlet_path")) {
				value =
					(String) jsp.get("web.design_servlet_path");
				if (value == null)
					value = "/webreporting";

				webreportingPath = contextPath + "/webreporting";
			} else if (name
				.equals("web.dhtml_servlet_path")) {
				value =
					wx.getPathByServletClass(
						DHTMLlet.class.getName());
				if (value == null)
					value = (String) jsp.get("web.dhtml_servlet_path");
				if (value == null)
					value = "/dhtml";
				servletPaths.put("web.dhtml_servlet_path", value);

				dhtmlPath = contextPath + value;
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

				dhtmlEntryPath = contextPath + value;
			} else if (name.equals("web.dhtml_jsp_path")) {
				value = wx.getPathByProperty("web.dhtml_jsp_path");
				if (value == null)
					value = (String) jsp.get("web.dhtml_jsp_path");
				if (value == null)
					value = "/dhtmljsp";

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

				helpPath = contextPath + value;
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
				value = wx.getPathByProperty("web.skin.dir");
				if (value == null)
					value = (String) jsp.get("web.skin.dir");
				if (value == null)
					value = "/skin";

				skinPath = contextPath + value;
			}
		}
		if(!HttpUtil.isRemoteServer()){
			app();
		}
	}
	
	/**
	 * Returns whether SSL is enabled.
	 */
	public static boolean getSSLEnable() {
		return props.getProperty(
			"httpserver.ssl.enable",
			false);
	}
	/**
	 * Only non-blank entries are copied, so a key set to whitespace is left out rather than passed
	 * on empty. The returned set includes the keystore and truststore passwords.
	 */
	public static ExProperties getSSLServerProps() {
		ExProperties p = new ExProperties();
		Object o = null;
		String s = null;
		s = (String) props.get("httpserver.ssl.port");
		if (s != null && s.trim().length() > 0)
			p.setProperty(	"httpserver.ssl.port", s);
		s = (String) props.get("httpserver.ssl.admin.port");
		if (s != null && s.trim().length() > 0)
			p.setProperty(	"httpserver.ssl.admin.port", s);

		s = (String) props.get("httpserver.ssl.keystore");
		if (s != null && s.trim().length() > 0)
			p.setProperty(	"httpserver.ssl.keystore",s);

		s = (String) props.get("httpserver.ssl.keystore.password");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.keystore.password", s);
		s = (String) props.get("httpserver.ssl.keystore.type");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.keystore.type", s);

		s = (String) props.get("httpserver.ssl.truststore");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.truststore", s);
		s = (String) props.get("httpserver.ssl.truststore.password");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.truststore.password", s);
		s = (String) props.get("httpserver.ssl.truststore.type");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.truststore.type", s);

		s = (String) props.get("httpserver.ssl.algorithm");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.algorithm", s);

		s = (String) props.get("httpserver.ssl.protocol");
		if (s != null && s.trim().length() > 0)
			p.setProperty(  "httpserver.ssl.protocol", s);

		return p;
	}
	/**
	 * Defaults are written only for absent keys, so configured values always take precedence. The
	 * ports are stored as numbers 6888 and 6889.
	 */
	private static void buildResourceAndSecurity(){
		// SSL configurations.
		if (!ServerEnv.props.containsKey("httpserver.ssl.enable"))
			ServerEnv.props.setProperty("httpserver.ssl.enable", 
					false);
		if (!ServerEnv.props.containsKey("httpserver.ssl.port"))
			ServerEnv.props.setProperty("httpserver.ssl.port", 
					6888);
		if (!ServerEnv.props.containsKey("httpserver.ssl.admin.port"))
			ServerEnv.props.setProperty("httpserver.ssl.admin.port", 
					6889);
		if (!ServerEnv.props.containsKey("httpserver.ssl.keystore"))
			ServerEnv.props.setProperty("httpserver.ssl.keystore", 
						DEFAULT_SSL_KEYSTORE);
		if (!ServerEnv.props.containsKey("httpserver.ssl.keystore.password"))
			ServerEnv.props.setProperty("httpserver.ssl.keystore.password", 
					"<SSL_KEYSTORE_PASSWORD>");
		if (!ServerEnv.props.containsKey("httpserver.ssl.keystore.type"))
			ServerEnv.props.setProperty("httpserver.ssl.keystore.type", 
					"JKS");
		if (!ServerEnv.props.containsKey("httpserver.ssl.algorithm"))
			ServerEnv.props.setProperty("httpserver.ssl.algorithm", 
					"sunx509");
		if (!ServerEnv.props.containsKey("httpserver.ssl.protocol"))
			ServerEnv.props.setProperty("httpserver.ssl.protocol", 
					"SSL");
		
	}
	/**
	 * @param key a property key.
	 * @return true, if and only if <code>key</code> is a key for entry 
	 *         of server properties.
	 */
	public static boolean isServerPropertyKey(Object key){
		cache();
		return serverPropertyKeys.contains(key);
	}

}
