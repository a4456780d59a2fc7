package jet.server;

import com.jinfonet.common.impl.DriverConfigFactory;

import guitools.toolkit.JDebug;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import javax.swing.JOptionPane;

import jet.Env;
import jet.JSRuntimeException;
import jet.JSvrResource;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.server.api.cluster.Member;
import jet.server.api.cluster.ReportMember;
import jet.server.jrc.JRBackupService;
import jet.server.jrc.JRClusterService;
import jet.server.jrc.PredefinedServerList;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.util.JRServerProperties;
import jet.server.util.MIMETypeTable;
import jet.server.util.webxml.WebXml;
import jet.util.LocaleUtil;

public class ServerEnv extends ReportEnv {
	public static String ID_SERVER = "$HttpServer$";//$NON-NLS-1$
	public static String ID_ADMINSERVER = "$HttpAdminServer$";//$NON-NLS-1$

	private static MIMETypeTable INFO;
	
	public static String propertiesPath,
	realmsPath,
	logsPath;
	public static String htmlPath = null;
	public static String resourceRootPath = null;
	public static String hyperlinkPath;

	private static String cache = null;
	
	private static String cacheEngineRefClass = null;
	private static int checkGraphicsEnv = 1000;
	private static int KeepAliveInitValue;

	private static String class$ = "/webreporting";//$NON-NLS-1$
	public final static String LINKED_CATALOG = null;

	private static boolean destroy = false;

	private static boolean endsWith = true;

	private static long exists = 30;

	/**
	 * Default keystore path.
	 */
	public final static String DEFAULT_SSL_KEYSTORE = 
		Env.homePath + "bin" + File.separator + "keystore"; //$NON-NLS-1$ //$NON-NLS-2$

	private static ExProperties forName;

	private static boolean getActiveRMIPort = false;
	
	private static String getAllMembers = null;
	
	private static PredefinedServerList getBytes = null;
	
	/**
	 * Runs once: destroy is set only as the last step, so later calls return at once, but a call
	 * that threw leaves it false and the next call repeats every step.
	 */
	public static void check() throws Exception {
		if (destroy)
			return;
		checkGraphicsEnv();
		String homePath = Env.getReportHome();
		Object id = new Object();
	    Object[]results = ReportEnv.checkEnvWithoutExpired(id, homePath, 1);
	    // the environment check must answer with the token derived from the id object
	    if (((Integer)results[0]).intValue() != id.hashCode()%126342217 + 126344669) {
	    	if (DEFAULT_SSL_KEYSTORE()) {
				if (frame == null) {
					frame = new Frame();
					frame.show();
				}
				JOptionPane.showMessageDialog(frame, (String)results[1]);
	    	}
			System.err.println(results[1]);
			throw new JSRuntimeException((String)results[1]);
	    }
	    // The expiry check runs only after the environment token matched. An expiry message stops
	    // startup unless the licence is virtual, in which case it is only printed.
	    String msg = ReportEnv.checkExpired();
	    if (msg != null) {
	    	System.err.println(msg);
	    	if (!ReportEnv.isVirtualLicence()) {
	    		if (DEFAULT_SSL_KEYSTORE()) {
					if (frame == null) {
						frame = new Frame();
						frame.show();
					}
					JOptionPane.showMessageDialog(frame, msg);
	    		}
				throw new JSRuntimeException(msg);
	    	}
	    }
		// Loads the MIME table from homePath before the paths below are rebuilt from
		// originalHomePath.
		ID_ADMINSERVER();
		// A trailing separator is ensured so plain concatenation forms paths, e.g. "/opt/jr" gives
		// "/opt/jr/properties/".
		String homeDir = ReportEnv.originalHomePath;
		if (!homeDir.endsWith(File.separator))
			homeDir += File.separator;
		propertiesPath = homeDir + "properties" + File.separator; //$NON-NLS-1$
		realmsPath = homeDir + "realm" + File.separator; //$NON-NLS-1$
		resourceRootPath = homeDir + "jreports" + File.separator; //$NON-NLS-1$
		hyperlinkPath = homeDir + "Hyperlink.txt"; //$NON-NLS-1$
		logsPath = homeDir + "logs" + File.separator; //$NON-NLS-1$
		// A web directory already set through setWebDir is kept.
		if(htmlPath == null)
			htmlPath = homeDir + "public_html" + File.separator;  //$NON-NLS-1$
		
		DriverConfigFactory.getJdbcDriversConfig();
		
		// On failure the message is shown (or a resource message when it is null) and the
		// exception is rethrown, so destroy stays false.
		try {
			forName = getServerProps();
		} catch(Exception e) {
			if (DEFAULT_SSL_KEYSTORE()) {
				if (frame == null) {
					frame = new Frame();
					frame.show();
				}
				String errMsg = e.getMessage();
				if (errMsg == null)
					errMsg = JSvrResource.getMessage("FAIL_TO_STARTUP"); //$NON-NLS-1$
				JOptionPane.showMessageDialog(
						frame, errMsg);
			}
			throw e;
		}
		// These steps take the properties just loaded, so they must follow the load.
		bQueueID(forName);
		cache(forName);
		app();

		destroy = true;
	}

	/**
	 * Reads bin/content-type.properties into the MIME table. A missing file is replaced by the
	 * default table, which is also written out so it exists on the next start. A read error uses
	 * the default without writing it.
	 */
	private static void ID_ADMINSERVER() {
		String path = homePath + "bin" + File.separator + "content-type.properties"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			FileInputStream loadStream = null;
			try {
				loadStream = new FileInputStream(path);
				INFO = new MIMETypeTable(loadStream);
			} catch (FileNotFoundException e) {
				INFO = MIMETypeTable.getDefaultMIMETypeTable();
				FileOutputStream saveStream = null;
				try {
					saveStream = new FileOutputStream(path);
					INFO.save(saveStream);
				} catch (IOException eio) {
				    ServiceLogger.logError(eio);
				}
				// Streams are closed outside the inner try, so a failing close reaches the outer
				// catch and is only logged.
				if (saveStream != null) {
					saveStream.close();
				}
			} catch (IOException e) {
				System.err.println(JSvrResource.getDebug(2670056, (Object)path)); 
				ServiceLogger.logError(2670056, path, 2);
				INFO = MIMETypeTable.getDefaultMIMETypeTable();
			}
			if (loadStream != null) {
				loadStream.close();
			}
		} catch (IOException e) {
		    ServiceLogger.logError(e);
		}
	}

	public static MIMETypeTable getMimeTypeTable() {
		return INFO;
	}

	/**
	 * Only an existing directory is accepted, and a trailing separator is ensured. Any other path
	 * leaves htmlPath unchanged without notice.
	 */
	public static void setWebDir(String path) {
		File file = new File(path);
		if(file.isDirectory() && file.exists()) {
			htmlPath = path;
			if( !htmlPath.endsWith( File.separator ) )
				htmlPath += File.separator;
		}
	}

	/**
	 * Lazily falls back to the JVM default locale; an empty value counts as unset.
	 */
	public static String getEngineDefaultLanguage() {
		if(cacheEngineRefClass == null || cacheEngineRefClass.length() == 0)
		   cacheEngineRefClass = LocaleUtil.getLocaleId(Locale.getDefault());

		return cacheEngineRefClass;
	}

	/**
	 * Null resets the language to the JVM default locale rather than storing null.
	 */
	public static void setEngineDefaultLanguage(String language) {
		if(language == null)
			cacheEngineRefClass = LocaleUtil.getLocaleId(Locale.getDefault());
		else
		  cacheEngineRefClass = language;
	}

	/**
	 * The server properties must be loaded first. The name is validated by encoding a
	 * one-character string; an unsupported name is logged and null is returned, as it is for an
	 * absent or empty property.
	 */
	public static String getEngineDefaultEncoding() {
		String encoding = forName.getProperty("engine.default_encoding",""); //$NON-NLS-1$ //$NON-NLS-2$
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
	 * Each path is resolved from the web.xml mapping, then JRServerProperties, then a built-in
	 * default, and a value in the server properties overrides all three. An unknown name returns
	 * "".
	 */
	public static String getJSPWebAppName(String name) {
		WebXml webxml = WebXml.getInstance();
		JRServerProperties g_prop = JRServerProperties.getInstance();
		String auto_path;

		if(name.equals("jsp.webapp.sendfile")) {//$NON-NLS-1$
			// The Class object is looked up once and cached in the static field.
			auto_path = webxml.getPathByServletClass((class$jet$server$servlets$SendFileServlet == null? (class$jet$server$servlets$SendFileServlet = class$("jet.server.servlets.SendFileServlet")): class$jet$server$servlets$SendFileServlet).getName()); //$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("jsp.webapp.sendfile");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/servlet/sendfile";//$NON-NLS-1$
			return forName.getProperty("jsp.webapp.sendfile", auto_path);//$NON-NLS-1$
		}
		else if(name.equals("jsp.webapp.dhtml")) {//$NON-NLS-1$
			auto_path = webxml.getPathByServletClass((class$jet$web$dhtml$DHTMLlet == null? (class$jet$web$dhtml$DHTMLlet = class$("jet.web.dhtml.DHTMLlet")): class$jet$web$dhtml$DHTMLlet).getName());//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.dhtml_servlet_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/dhtml";//$NON-NLS-1$
			return forName.getProperty("web.dhtml_servlet_path", auto_path);//$NON-NLS-1$
		}
		else if(name.equals("jsp.webapp.dhtml")) {//$NON-NLS-1$
			auto_path = webxml.getPathByServletClass((class$jet$web$dhtml$DHTMLRunReportlet == null? (class$jet$web$dhtml$DHTMLRunReportlet = class$("jet.web.dhtml.DHTMLRunReportlet")): class$jet$web$dhtml$DHTMLRunReportlet).getName());//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.dhtml_servlet_entry_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/jrdhtml";//$NON-NLS-1$
			return forName.getProperty("web.dhtml_servlet_entry_path", auto_path);//$NON-NLS-1$
		}
		else if(name.equals("jsp.webapp.help")) {//$NON-NLS-1$
			auto_path = webxml.getPathByServletClass((class$jet$web$dhtml$JHelplet == null? (class$jet$web$dhtml$JHelplet = class$("jet.web.dhtml.JHelplet")): class$jet$web$dhtml$JHelplet).getName());//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.help_servlet_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/help";//$NON-NLS-1$
			return forName.getProperty("web.help_servlet_path", auto_path);//$NON-NLS-1$
		}		
		else if(name.equals("jsp.webapp.dhtmljsp")) {//$NON-NLS-1$
			auto_path = webxml.getPathByProperty("web.dhtml_jsp_path");//$NON-NLS-1$
			if (auto_path == null)
				auto_path = g_prop.get("web.dhtml_jsp_path");//$NON-NLS-1$
			if(auto_path == null)
				auto_path = "/dhtmljsp";//$NON-NLS-1$
			return forName.getProperty("web.dhtml_jsp_path", auto_path);//$NON-NLS-1$
		}		
		return "";//$NON-NLS-1$
	}

	/**
	 * Maps the internal level 0..4 to a thread priority. With NORM_PRIORITY 5, level 1 gives
	 * round(3.0) = 3 and level 3 gives round(7.5) = 8. Any other level keeps NORM_PRIORITY.
	 */
	public static int getEnginePriority() {
		int priority = Thread.NORM_PRIORITY;
		switch(KeepAliveInitValue) {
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

	public static int getInternalEnginePriority() {
		return KeepAliveInitValue;
	}
	
	/**
	 * Clamps into 0..4, e.g. 7 becomes 4 and -1 becomes 0.
	 */
	public static void setInternalEnginePriority(int priority) {
		if (priority < 0)
			priority = 0;
		if (priority > 4)
			priority = 4;
		KeepAliveInitValue = priority;
	}

	/**
	 * Repeats the environment check without the expiry step, then forces the server properties to
	 * be read again.
	 */
	public static void recheck() throws Exception {
		Object id = new Object();
	    Object[]results = ReportEnv.checkEnv(id, null, 1);
	    if (((Integer)results[0]).intValue() != id.hashCode()%126342217 + 126344669) {
	    	if (DEFAULT_SSL_KEYSTORE()) {
				if (frame == null) {
					frame = new Frame();
					frame.show();
				}
				JOptionPane.showMessageDialog(frame, (String)results[1]);
	    	}
			System.err.println(results[1]);
			throw new JSRuntimeException((String)results[1]);
	    }

		// Clearing the flag makes getServerProps call addNotify again.
		getActiveRMIPort = false;
		forName = getServerProps();
		bQueueID(forName);
	}

	/**
	 * The servprop_file system property overrides the default bin/server.properties and is
	 * returned as given, without a separator or existence check.
	 */
	public static String getServPropName() {
		String home = ReportEnv.homePath;
		String tmpSProp = System.getProperty("servprop_file"); //$NON-NLS-1$
		if(tmpSProp != null) {      
			if (ServiceLogger.isLoggable(4, 4))
			    ServiceLogger.logDebug(4670057, tmpSProp, 4);
			
		   return tmpSProp;
		}
		
		if(!home.endsWith(File.separator))
			home += File.separator;
		return home + "bin" + File.separator + "server.properties"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public static String getClusterWeightPropName() {
		String home = ReportEnv.homePath;
		if(!home.endsWith(File.separator))
			home += File.separator;
		return home + "bin" + File.separator + "clusterWeight.properties"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void initEmptyServerProps(){
		forName = new ExProperties();
	}
	
	/**
	 * addNotify runs whenever getActiveRMIPort is false; otherwise the held properties are
	 * returned as they are.
	 */
	public static ExProperties getServerProps() throws Exception {
		if (!getActiveRMIPort)
			addNotify();

		return forName;
	}

	private static int addNotify = 20;
	private static int append = 2;
	private static int bQueueID = 2;
	
	/**
	 * Empties the existing properties object in place before reloading, instead of replacing it.
	 */
	public static void reloadServEnv() throws Exception {
		getActiveRMIPort = false;
		forName.clear();
		addNotify();
	}
	
	private Hashtable getClusterAdminHost = new Hashtable();
	
	private static int getClusterAdminRMIPort;

	private static boolean getClusterHeartBeatInterval = false;

	private static Properties getClusterHeartBeatMaxRetries = new Properties();
	
	/**
	 * A non-admin server registers a backup service under "BackupService". Member lists from the
	 * previous cluster service are carried over, and a predefined server list, when present,
	 * replaces its predefined members. Only runtime exceptions are rethrown, naming the admin
	 * host:port; checked exceptions are just logged.
	 */
	private static void ID_SERVER() {
		boolean isAdmin = isClusterAdminServer();
		String adminHost = getClusterAdminHost();
		int port = CSUtil.parseInt(getClusterAdminRMIPort());
		String adminHostId = adminHost+":"+port;//$NON-NLS-1$
		int serverPort = CSUtil.parseInt(getServerRMIPort());
		try {
			if(!isAdmin) {
				backupService = new JRBackupService(isClusterBackupServer());
				RemoteObjectFactory.register("BackupService", backupService);//$NON-NLS-1$
			}
			ReportMember[]predefinedMembers = null;
			Member[]allMembers = null;
			if(clusterServ != null) {
				allMembers = clusterServ.getAllMembers();
				predefinedMembers = clusterServ.getPredefinedMembers();
			}
			clusterServ = new JRClusterService(isAdmin, 
					isClusterBackupServer(), 
					adminHost, port, 
					serverPort, ServerEnv.getAllMembers, 
					ServerEnv.getBytes == null ? predefinedMembers : ServerEnv.getBytes.getServerList(), 
					allMembers, 
					ServerEnv.getClusterHeartBeatInterval(), 
					ServerEnv.getClusterHeartBeatMaxRetries());
		} catch(Exception ex) {
			ServiceLogger.logError(ex);
			if(ex instanceof RuntimeException)
				throw new JSRuntimeException(650005, new Object[]{"["+adminHostId+"]"}, null);//$NON-NLS-1$//$NON-NLS-2$
		} 
	}
	
	private static void INFO() {
		forName.remove("resource.share.properties.dir");//$NON-NLS-1$
		forName.remove("resource.share.realm.dir");//$NON-NLS-1$
		forName.remove("resource.root");//$NON-NLS-1$
	}
	
	/**
	 * Applies the shared directory overrides and returns the collected warning text, or null when
	 * there is none. A missing properties directory is created with its parents, while a missing
	 * realm or resource root only adds a warning and keeps the earlier path. When a path cannot be
	 * canonicalised, the raw value is used with a trailing separator.
	 */
	private static String KeepAliveInitValue() {
		String resMessage = null;
		File curFile = null;
		String cPropDir = forName.getProperty("resource.share.properties.dir","");//$NON-NLS-1$ //$NON-NLS-2$
		if(cPropDir != null && cPropDir.length() != 0) {
			curFile = new File(cPropDir);
			if(!curFile.exists()) {
				curFile.mkdirs();
				ServiceLogger.logError(2670058, cPropDir, 2);
				resMessage = JSvrResource.getDebug(2670058, (Object)cPropDir);
			}		
			try{
				propertiesPath = curFile.getCanonicalPath() + File.separator;
			} catch(IOException io) {
				propertiesPath = cPropDir;
				if(!propertiesPath.endsWith(File.separator))
					propertiesPath += File.separator;
			}
			
			if (ServiceLogger.isLoggable(4, 4))
			    ServiceLogger.logDebug(4670059, cPropDir, 4);
		}
		
		String cRealmDir = forName.getProperty("resource.share.realm.dir", "");//$NON-NLS-1$ //$NON-NLS-2$
		if(cRealmDir != null && cRealmDir.length() != 0) {
			curFile = new File(cRealmDir);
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
		
		// The realm directory is created if absent; mkdir creates only the last level.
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
					  
		String cResourceRoot = forName.getProperty("resource.root", "");//$NON-NLS-1$ //$NON-NLS-2$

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
	
	public static PredefinedServerList getPredefinedServerList() {
		return getBytes;
	}
	
	/**
	 * True only when all four shared-resource keys are set and each names an existing file or
	 * directory.
	 */
	private static boolean LINKED_CATALOG() {
		File curFile = null;
		String cPropDir = forName.getProperty("resource.share.properties.dir");//$NON-NLS-1$
					
		if(cPropDir == null || cPropDir.length() == 0)
			return false;
		else {
			curFile = new File(cPropDir);
			if(!curFile.exists())
				return false;
		}		
		String cRealmDir = forName.getProperty("resource.share.realm.dir");//$NON-NLS-1$
		if(cRealmDir == null || cRealmDir.length() == 0)
			return false;
		else {
			curFile = new File(cRealmDir);					
			if(!curFile.exists())
				return false;
		}				  
		String cResourceRoot = forName.getProperty("resource.root");//$NON-NLS-1$
		if(cResourceRoot == null || cResourceRoot.length() == 0) 
			return false;
		else {
			curFile = new File(cResourceRoot);
			if(!curFile.exists())
				return false;
		}
		String schBackRoot = forName.getProperty("resource.share.hist.dir");//$NON-NLS-1$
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
	 * An unresolvable or absent host is replaced by the local host name. An absent or non-numeric
	 * port becomes 1129 for the admin server and 1130 otherwise; the numeric range is not checked.
	 */
	private static void MIN_RESULT_LIFE(String nameHost, String namePort, boolean admin){
		String host = forName.getProperty(nameHost);
		if(host != null) {
			try{
				InetAddress.getByName(host);	
			}catch(UnknownHostException e) {
				forName.setProperty(nameHost, getLocalHostName());
			}
		}
		else {
			forName.setProperty(nameHost, getLocalHostName());
		}		
		String sPort = forName.getProperty(namePort);
		if(sPort != null) {
			try{
				Integer.parseInt(sPort);					
			}catch(NumberFormatException e) {
				if (admin)
					forName.setProperty(namePort, String.valueOf(1129));
				else
					forName.setProperty(namePort, String.valueOf(1130));
			}
		}
		else {				
			if (admin)
				forName.setProperty(namePort, String.valueOf(1129));
			else	
				forName.setProperty(namePort, String.valueOf(1130));
		}
	}

    public static long MIN_RESULT_LIFE = 300;
    public static JRBackupService backupService = null;
    public static JRClusterService clusterServ = null;
    
    static Class class$jet$server$servlets$SendFileServlet;
    static Class class$jet$web$dhtml$DHTMLlet;
    static Class class$jet$web$dhtml$DHTMLRunReportlet;
    static Class class$jet$web$dhtml$JHelplet;
}
