package jet.server;

import guitools.toolkit.JDebug;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.Env;
import jet.JSRuntimeException;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.JRClusterService;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;
import jet.server.schedule.SchdTools;
import jet.server.util.MIMETypeTable;
import jet.util.Base64Ex;

public class ServerEnv extends ReportEnv
{
	private static MIMETypeTable INFO;
	private static int KeepAliveInitValue;
	private static int append = 2;
	private static String clear = "/skin";
	private static boolean endsWith = true;

	private static long exists = 30L;
	private static ExProperties forName;

	private static ExProperties get = null;
	public static JRClusterService clusterServ = null;
	
	private Hashtable getClusterAdminHost = new Hashtable();
	
	//privilege - when add include relative preperty, add property name to this vector
	private static final Vector getClusterPropertiesFromAdminServer = new Vector();

	/**
	 * Load default properties
	 */
	protected static void loadDefProps()
	{
		//httpserver
		forName.setProperty("httpserver.port", 8888);
		forName.setProperty("httpserver.admin.port", 8889);
		forName.setProperty("httpserver.backlog", 50);
		forName.setProperty("server.session.timeout", 1800000);
		forName.setProperty("resource.result.life", 86400);
		forName.setProperty("httpserver.timeout", 500);
		forName.setProperty("httpserver.shutdown.timeout", 0);
		forName.setProperty("server.url.website", "http://www.reportvendor.example");
		forName.setProperty("server.url.help", "/help/server/en/userguide/index.htm");
		forName.setProperty("server.url.tutorial", "/help/tutorial/index.htm");
		forName.setProperty("httpserver.name", "JREntServer/1.1");
		forName.setProperty("httpserver.max.handlers", 50);
		forName.setProperty("server.mail.send_size", "2000");
		
		forName.setProperty("server.dynamic.class.dir", originalHomePath + "dynamicclasses");

		forName.setProperty("web.page.option.rootdir_of_folder_selector", "");
			
		forName.setProperty("httpserver.check_jdk13_for_jasper", true);	
		
		forName.setProperty("server.ondemandlist.user_max_records", 100);
		forName.setProperty("server.ondemandlist.clearrecord_lagging_time", 300L);
		
		forName.setProperty("server.auto_recover_task.max_times", 0);
		forName.setProperty("server.auto_recover_task.interval", 30L);
		forName.setProperty("server.auto_recover_task.recreate_all_results", false);
		forName.setProperty("server.realm.active", "defaultRealm");
		forName.setProperty("httpserver.host.all", "true");

		// Set default path to use in reading properties files from bin folder
		String path = originalHomePath;
		// originalHomePath may be null here; the report home is used instead. The trailing
		// separator lets "bin" be appended directly, e.g. "/opt/rep" gives
		// "/opt/rep/bin/servlet.properties".
		if (path == null)
			path = Env.getReportHome();
		if (!path.endsWith(File.separator))
			path = path + File.separator;

		forName.setProperty("httpserver.servlet.propfile", path +"bin"+ File.separator + "servlet.properties");
		forName.setProperty("httpserver.servlet.admin.propfile", path +"bin"+  File.separator + "admin.properties");

		forName.setProperty("server.language", "en");
		
		//redirect
		forName.setProperty("httpserver.redirect.propfile", path +"bin"+ File.separator + "redirect.properties");
		
		 // default catalog
		File default_cat = new File(homePath +"jreports"+ "/SampleReports/SampleReports.cat");
		if (default_cat.exists())
			forName.setProperty("resource.default_public_catalog", "/SampleReports/SampleReports.cat");
		else
			forName.setProperty("resource.default_public_catalog", "/SampleReports/SampleReports.cat");

		forName.setProperty("server.version.from.temp", "false");
		forName.setProperty("server.version.max_amount_per_subfolder", 3000);		
		forName.setProperty("server.version.subfolder_amount", 100);
		forName.setProperty("server.completed.max_count", 3000);
		
		forName.setProperty("server.version.show.paramcontents", "false");
		forName.setProperty("server.version.retain.paramfile", "false");
		forName.setProperty("server.resource.cleanup_user_folder", "true");

		//Task Duration Guard
		forName.setProperty("task.duration.enable", false);
		forName.setProperty("task.duration.check_cycle", 30);
		
		// ResourceServlet if enable referencing relative folder's catalogs
		forName.setProperty("server.resource.enable_linked_catalog", false);
		
		forName.setProperty("web.page.option.show_name_with_postfix", "true");

		//Performance on High-capacity processing, off by default
		forName.setProperty("performance.html.pipeline", "false");

		//restore tasks after restart, off by default
		forName.setProperty("server.restore.task", "false");
		
		//Reporting Web-page Configuration
		forName.setProperty("web.page.option.to_applet", "true");
		forName.setProperty("web.page.option.to_html", "true");
		forName.setProperty("web.page.option.to_pdf", "true");
		forName.setProperty("web.page.option.to_text", "true");
		forName.setProperty("web.page.option.to_excel", "true");
		forName.setProperty("web.page.option.to_ps", "true");
		forName.setProperty("web.page.option.to_rtf", "true");
		forName.setProperty("web.page.option.to_xml", "true");
		forName.setProperty("web.page.option.to_dhtml", "true");
		forName.setProperty("web.page.option.encoding", "true");
		forName.setProperty("web.page.option.db", "true");
		forName.setProperty("web.page.option.convert.encoding", "true");
		forName.setProperty("web.page.option.stylegroup", "true");
		forName.setProperty("web.page.option.use_relative_app_url", "true");
		
		forName.setProperty("web.page.option.show_catalog", "false");
		forName.setProperty("web.page.option.tasklistener", "true");
		forName.setProperty("web.ie.login.use_new_realm_name", "false");
		// Cluster defaults are set only under a cluster license. Without one, readers get the
		// defaults passed to getProperty, e.g. false for "cluster.server.backup" in
		// getClusterBackupServerInEnv.
		if(hasClusterLicense())
		{
			//Load balance
			forName.setProperty("cluster.server.admin", "true");
			forName.setProperty("cluster.server.backup", "false");
			forName.setProperty("server.rmi.port", String.valueOf(1129));
			forName.setProperty("loadbalance", true);
			forName.setProperty("cluster.send_concurrent_reports", true);
			forName.setProperty("cluster.update_concurrent_reports_immediately", false);
		
			//Notify Admin when server down in cluster mode
			forName.setProperty("cluster.enable_notify_server_down", false);
			forName.setProperty("cluster.notify_server_down_address", "");
		}
		
		//rmi server & monitor page
		forName.setProperty("server.rmiserver.enable", "false");
		forName.setProperty("server.rmiadminservice.enable", "false");
		forName.setProperty("server.rmimonitor.enable", "true");
		
		forName.setProperty("monitor.server.web.url", "http://localhost:8848/monitor/index.jsp");

		// taskmgr extension
		forName.setProperty("task.initial.priority.ondemand", String.valueOf(7));
		forName.setProperty("task.initial.priority.schedule", String.valueOf(5));

		//accelerated queue
		forName.setProperty("queue.accelerated.size", String.valueOf(0));
		forName.setProperty("queue.policy", String.valueOf(0));
		forName.setProperty("queue.policy.waitingtime", String.valueOf(1200));
		forName.setProperty("queue.policy.readjust",String.valueOf(4));
		forName.setProperty("queue.accelerated", String.valueOf("10,9"));

		//server dynamic resource
		forName.setProperty("server.enableDynamicResource", "false");
		
		forName.setProperty("server.rolebased.authorization", "false");
		
		forName.setProperty("ftps.keystore.type", "");
		forName.setProperty("ftps.keystore.file", "");
		forName.setProperty("ftps.keystore.password", "");
		forName.setProperty("ftps.keymanager.algorithm", "");
		
		forName.setProperty("ftps.truststore.type", "");
		forName.setProperty("ftps.truststore.file", "");
		forName.setProperty("ftps.truststore.password", "");
		forName.setProperty("ftps.trustmanager.algorithm", "");
		
		//default ssh properties
		forName.setProperty("ssh.knownhosts.file", "");
		forName.setProperty("ssh.nostricthkchecking", "");
		forName.setProperty("ssh.hk.algorithms", "");
		forName.setProperty("ssh.kex.algorithms", "");
		forName.setProperty("ssh.s2c.cipher.algorithms", "");
		forName.setProperty("ssh.c2s.cipher.algorithms", "");
		forName.setProperty("ssh.s2c.mac.algorithms", "");
		forName.setProperty("ssh.c2s.mac.algorithms", "");
		forName.setProperty("ssh.s2c.compression.algorithms", "");
		forName.setProperty("ssh.c2s.compression.algorithms", "");
		forName.setProperty("ssh.s2c.language", "");
		forName.setProperty("ssh.c2s.language", "");
		
		// show mark for unViewed result version. 
		forName.setProperty("web.version.mark_unviewed", false);	
		
		//page level permission
		forName.setProperty("server.enable.pagelevelsecurity", true);			
	}

	/**
	 * Loads bin/install.server.properties, applies its dynamic resource option
	 * and then deletes the file.
	 */
	private static void binPath()
	{

		String curPath = homePath;

		if (!curPath.endsWith(File.separator))
			curPath += File.separator;

		curPath += "bin" + File.separator ;
		String fname =  curPath + "install.server.properties";

		File file = new File(fname);
		// If the file is missing, get keeps its earlier value, so getInstallProps returns null
		// until an install file has been loaded.
		if(file.exists())
		{
			try
			{
				get = new ExProperties();
				InputStream inStream = new FileInputStream(file);
				get.load(inStream);

				// Only the dynamic resource flag is applied to the server settings; the other
				// loaded entries are reachable only through getInstallProps.
				if (get.containsKey("server.enableDynamicResource"))
				{
					boolean val = CSUtil.getBoolean(get.getProperty("server.enableDynamicResource"), false);
					forName.setProperty("server.enableDynamicResource", String.valueOf(val));

				}
				
				inStream.close();

				// The file is deleted only after a successful load, so its settings are applied
				// once. If loading throws, the file stays and is read again on the next call.
				file.delete();
			}
			catch (Exception e)
			{
				ServiceLogger.logError(e);
			}
		}
    }
	
	/**
	 * Returns null when no install properties file has been loaded.
	 */
	public static ExProperties getInstallProps()
	{
		return get;
	}
	
	public void loadLocaleData()
	{	
		String bin = binPath;
		if(!bin.endsWith(File.separator))
			bin += File.separator;
		
		String localefName = bin + "locale.properties";
		// The map is cleared first so that locales removed from the file do not survive a reload.
		getClusterAdminHost.clear();
		
		File localeFile = new File(localefName);
		if(localeFile.exists() && (!localeFile.isDirectory()))
		{
			try
			{
				//load the installed locale properties
				LineNumberReader lineReader =
							new LineNumberReader(new FileReader(localeFile));
				String strLine = null;
				while((strLine = lineReader.readLine()) != null)
				{
					// Keys are lowercased, but getLocale does not lowercase its argument, so
					// callers must pass names like "en_us". A line "zh_CN" becomes the key "zh_cn"
					// and Locale("zh", "cn"), which Locale normalizes to country "CN".
					String localeKey = strLine.toLowerCase();
					// When a name appears twice, the first entry wins.
					if(this.getClusterAdminHost.get(localeKey) == null)
					{
						String lang = null;
						String country = null;
						Locale locale = null;
						int index = localeKey.indexOf("_");
						
						// A line with no underscore, or one starting with "_", is skipped.
						// Everything after the first underscore becomes the country, so "en_us_x"
						// gives the country "us_x".
						if(index > 0)
						{
							lang = localeKey.substring(0, index);
							country = localeKey.substring(index + 1);
							locale = new Locale(lang, country);
							getClusterAdminHost.put(localeKey, locale);
						}
					}
				}
			}
			catch (FileNotFoundException e)
			{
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
		}
			
		//always put en_us into the locale map, for compatible.
		if(this.getClusterAdminHost.get("en_us") == null)
		{
			this.getClusterAdminHost.put("en_us", new Locale("en", "US"));
		}
	}

	/**
	 * Get locale
	 * @param localeName
	 * @return locale
	 */
	public Locale getLocale(String localeName)
	{
		// Unknown names fall back to en_us. localeName must not be null, because Hashtable rejects
		// null keys.
		if(this.getClusterAdminHost.get(localeName) == null)
			return (Locale)this.getClusterAdminHost.get("en_us");
		else
			return (Locale)this.getClusterAdminHost.get(localeName);
	}

	/**
	 * Returns whatever bQueueID reports; no other check is made here.
	 */
	public static boolean isSpecialUser()
	{
        return bQueueID();
	}	
	
    public static void saveLdapConfiguration(ExProperties props2)
    {
    	forName.setProperty("ldaprealm.enable_ldap_support", props2.getProperty("ldaprealm.enable_ldap_support", ""));
    	forName.setProperty("ldaprealm.url", props2.getProperty("ldaprealm.url", ""));
    	forName.setProperty("ldaprealm.port", props2.getProperty("ldaprealm.port", ""));
    	forName.setProperty("ldaprealm.root", props2.getProperty("ldaprealm.root", ""));
    	// The authentication type is always stored as "Simple", whatever props2 holds.
    	forName.setProperty("ldaprealm.authentication", "Simple" );
    	forName.setProperty("ldaprealm.principal", props2.getProperty("ldaprealm.principal", ""));

    	// The credential is kept as "{encode:" + Base64 text + "}"; getLdapConfig strips that
    	// wrapper and decodes it.
    	byte[] b = Base64Ex.encode(props2.getProperty("ldaprealm.credential", ""));
    	String s = "";
    	try
		{
			if (CSUtil.getUrlEncoding() != null )
					s = new String(b, CSUtil.getUrlEncoding());
			else
				s = new String(b, "ISO-8859-1");
		}
		catch (UnsupportedEncodingException e)
		{
			s = new String(b);
		}    	
		forName.setProperty("ldaprealm.credential", new StringBuffer().append("{encode:").append(s).append("}").toString());
	
    	forName.setProperty("ldaprealm.ssl", props2.getProperty("ldaprealm.ssl", ""));
    	forName.setProperty("ldaprealm.running_mode", props2.getProperty("ldaprealm.running_mode", ""));
    	forName.setProperty("ldaprealm.scheme.user.user_id", props2.getProperty("ldaprealm.scheme.user.user_id", ""));
    	forName.setProperty("ldaprealm.scheme.user.common_name", props2.getProperty("ldaprealm.scheme.user.common_name", ""));
    	forName.setProperty("ldaprealm.scheme.user.distinguish_name", props2.getProperty("ldaprealm.scheme.user.distinguish_name", ""));
    	forName.setProperty("ldaprealm.scheme.user.password", props2.getProperty("ldaprealm.scheme.user.password", ""));
    	forName.setProperty("ldaprealm.scheme.user.search_filter", props2.getProperty("ldaprealm.scheme.user.search_filter", ""));  
    	forName.setProperty("ldaprealm.scheme.group.common_name", props2.getProperty("ldaprealm.scheme.group.common_name", ""));
    	forName.setProperty("ldaprealm.scheme.group.distinguish_name", props2.getProperty("ldaprealm.scheme.group.distinguish_name", "")); 
    	forName.setProperty("ldaprealm.scheme.group.search_filter", props2.getProperty("ldaprealm.scheme.group.search_filter", "")); 
    	forName.setProperty("ldaprealm.scheme.group.member_type", props2.getProperty("ldaprealm.scheme.group.member_type", "")); 
    	forName.setProperty("ldaprealm.scheme.group.admin_group", props2.getProperty("ldaprealm.scheme.group.admin_group", "")); 
    	
    	try
		{
			// Writes the server properties file. On an IOException the error is only logged, and
			// the in-memory values set above stay changed.
			forName.save(getServPropName(), "comment");
  		} 
    	catch (IOException e)
    	{
    		ServiceLogger.logError(e);
    	}
    }	
    public static ExProperties getLdapConfig()
    {
    	ExProperties result = new ExProperties();
    	
    	
    	String s = null;
    	
    	s = (String)forName.get("ldaprealm.enable_ldap_support");
    	// Only non-blank values are copied, so a key saved as "" by saveLdapConfiguration is
    	// absent from the result rather than empty.
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.enable_ldap_support", (String)forName.get("ldaprealm.enable_ldap_support"));
    	
    	s = (String)forName.get("ldaprealm.url");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.url", s);
    	
    	s = (String)forName.get("ldaprealm.port");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.port", s);
    	
    	s = (String)forName.get("ldaprealm.root");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.root", s);

    	s = (String)forName.get("ldaprealm.authentication");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.authentication", s);
    	
    	s = (String)forName.get("ldaprealm.principal");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.principal", s);
    	
    	// The stored credential has the form written by saveLdapConfiguration: "{encode:" plus
    	// Base64 text plus "}". The eight prefix characters and the last character are dropped, so
    	// "{encode:YWJj}" yields "YWJj". A non-blank value must therefore be at least nine
    	// characters long.
    	s = (String)forName.get("ldaprealm.credential");
    	if(s != null && s.trim().length() >0)
    	{
    		// strip the "{encode:" prefix and the closing "}"
    		s = s.substring(8,s.length() - 1);
    		byte[] b;
			try
			{
				b = Base64Ex.decode(s);
				try
				{
					// This must use the same charset choice as saveLdapConfiguration, or the
					// Base64 text read back will not match the text that was written.
					if (CSUtil.getUrlEncoding() != null )
							s = new String(b, CSUtil.getUrlEncoding());
					else
						s = new String(b, "ISO-8859-1");
				}
				catch (UnsupportedEncodingException e)
				{
					// On a decoding failure the credential is still put into the result, as an
					// empty string, rather than being left out.
					s = "";
				}    	
			}
			catch (IOException e)
			{
				s = "";
			}
    		
    		
    	result.setProperty("ldaprealm.credential", s);
    	}
    	s = (String)forName.get("ldaprealm.ssl");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.ssl", s);
    	
    	s = (String)forName.get("ldaprealm.running_mode");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.running_mode", s);
    	
    	s = (String)forName.get("ldaprealm.scheme.user.user_id");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.user_id", s);
    	
    	s = (String)forName.get("ldaprealm.scheme.user.common_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.common_name", s);
    	
    	s = (String)forName.get("ldaprealm.scheme.user.distinguish_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.distinguish_name", s);
    	
    	s = (String)forName.get("ldaprealm.scheme.user.password");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.password", s);
    	
    	s = (String)forName.get("ldaprealm.scheme.user.search_filter");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.user.search_filter", s);  
    	
    	s = (String)forName.get("ldaprealm.scheme.group.common_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.common_name", s);
    	
    	s = (String)forName.get("ldaprealm.scheme.group.distinguish_name");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.distinguish_name", s); 
    	
    	s = (String)forName.get("ldaprealm.scheme.group.search_filter");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.search_filter", s); 
    	
    	s = (String)forName.get("ldaprealm.scheme.group.member_type");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.member_type", s); 
    	
    	s = (String)forName.get("ldaprealm.scheme.group.admin_group");
    	if(s != null && s.trim().length() >0)
    	result.setProperty("ldaprealm.scheme.group.admin_group", s); 
    	return result;
    }

    /**
     * Copies shared settings from the admin server over the local ones. Everything runs in one try
     * block, so a failed lookup or remote call is only logged. Settings copied before the failure
     * stay, and the later ones keep their local values.
     */
    public static void getClusterPropertiesFromAdminServer(String adminhosts,int adminport)
    {
    	try
		{
			MemberMonitor serv = (MemberMonitor)RemoteObjectFactory.getRemoteObject(adminhosts, adminport, "MemberMonitor");
			ExProperties props2 = serv.getCommonProps();
			forName.setProperty("server.realm.active", props2.getProperty("server.realm.active"));
			forName.setProperty("server.security", props2.getProperty("server.security",true));
			forName.setProperty("server.version.from.temp", props2.getProperty("server.version.from.temp", false));
			// The fallbacks here match the local defaults in loadDefProps, e.g. 3000 for the
			// completed count.
			forName.setProperty("server.completed.max_count", props2.getProperty("server.completed.max_count", 3000));
			forName.setProperty("cluster.send_concurrent_reports" , props2.getProperty("cluster.send_concurrent_reports",true));
		
			forName.setProperty("cluster.enable_notify_server_down", props2.getProperty("cluster.enable_notify_server_down", false));
			forName.setProperty("cluster.notify_server_down_address", props2.getProperty("cluster.notify_server_down_address", ""));
			
			//Mail configuration
			SchdTools.saveMailConfig(serv.getMailConfig());
			//if backup server , get LDAP configruation from admin server
			if(isClusterBackupServer())
			{
				Properties ldapproperties = serv.getLdapConfig();
				Enumeration e =  ldapproperties.keys();
				while(e.hasMoreElements())
				{
					String key = (String)e.nextElement();
					forName.put(key, ldapproperties.get(key));
				}
			}
		}
		catch (Exception e)
		{
			ServiceLogger.logError(e);
		}
    }
    
    public static void	changReporthome()
    {

    	// A non-null message aborts with JSRuntimeException; null means the check passed.
    	String msg = KeepAliveInitValue();
    	if (msg != null)
    		throw new JSRuntimeException(msg);
     	
    }
    
    public static void dealAdminServerCrash()
    {
		try
		{
			// Waits three seconds before asking for promotion. An interrupt cuts the wait short,
			// but promotion is still requested. clusterServ must be set before this is called.
			Thread.sleep(3000);
		}
		catch(InterruptedException e)
		{
			ServiceLogger.logError(e, 3);
		}
		clusterServ.notifyPromoteAdminServer();
    }
    
    /**
     * Each of these getters returns "" when the key is unset, so callers must treat an empty path
     * as "not configured".
     */
    public static String getSharePropertyDirectory()
    {
    	return forName.getProperty("resource.share.properties.dir","");
    }
    
    
    public static String getShareRealmDirectory()
    {
    	return forName.getProperty("resource.share.realm.dir","");
    }
    public static String getClusterResourceRoot()
    {
    	return forName.getProperty("resource.root","");
    }
    
    public static String getShareTempDirectory()
    {
    	return forName.getProperty("resource.share.temp.dir","");
    }
    public static String getShareHistoryDirectory()
    {
    	return forName.getProperty("resource.share.hist.dir","");
    }
    
    public static boolean getClusterBackupServerInEnv()
    {
    	return forName.getProperty("cluster.server.backup", false);
    }
    
    public static boolean isUseOldForwardMethod()
    {
    	return forName.getProperty("httpserver.use_old_forward_method", false);
    }
    
    public static boolean isMarkUnviewedResultVersion()
    {
    	return forName.getProperty("web.version.mark_unviewed", false);
    }
}
