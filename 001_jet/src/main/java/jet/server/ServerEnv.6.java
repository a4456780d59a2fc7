package jet.server;

import guitools.toolkit.JDebug;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.Env;
import jet.JSvrResource;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.ExProperties;
import jet.cs.util.APIUtil;
import jet.jetc.util.JetCManager;
import jet.server.event.EventQueue;
import jet.server.event.publisher.PublishService;
import jet.server.log.ServiceLogger;
import jet.server.schedule.jrtasks.JRTask;
import jet.util.Base64Ex;
import jet.util.EnginePerformance;
import jet.util.ImageCacher;
import jet.util.ImageCacherImpl;

import server.servlet.http.HttpResponse;

/**
 * Static access to the server's settings, backed by the ExProperties held in forName, plus fixed
 * servlet and JSP context paths and the shared engine and image caches.
 */
public class ServerEnv extends ReportEnv
{
  public static EnginePerformance enginePerform = null;
  public static ImageCacher imageCacher = null;

  private static int append = 2, bQueueID = 2;
  private static String cache = null;

  private static String copyInto = "/adhocreport";
  private static String createInstance = "/adhoc";
  private static String customizeProps = "/dhtmljsp";
  private static String databases = "/jrserver";
  private static ExProperties forName;

  private static boolean getActiveRMIPort = false;
  private static String getByName = null;
  private static boolean getCachedRptNames = false;
  private static boolean getCanonicalPath = false;
  /**
   * Lower bound for getResultLife: 5 * 60 = 300.
   */
  public static long MIN_RESULT_LIFE = 5*60;
  public static String adminRealm = null;
  private Hashtable getClusterAdminHost = new Hashtable();
  private static int getClusterAdminRMIPort;
  private static final Vector getClusterPropertiesFromAdminServer = new Vector();

  /**
   * Writes a debug entry with a name and a value on logging channel i, but only when that channel
   * is loggable at level 4.
   */
  private static void adminRealm(String s, String s1, int i)
  {
    if(ServiceLogger.isLoggable(4, i))
    {
      ServiceLogger.logDebug(4670072, new Object[] {
        s, s1
      }, i);
    }
  }

  private static void init()
  {
    // Runs only once. The flag is set last, so if the cluster fetch throws, the next call tries
    // again.
    if(getCachedRptNames)
    {
      return;
    }
    // A trailing separator is added so callers can append a file name directly to the help path.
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
      getClusterPropertiesFromAdminServer(getClusterAdminHost(), CSUtil.parseInt(getClusterAdminRMIPort()));
    }
    
    getCachedRptNames = true;
  }

  public static EventQueue getEventQueue()
  {
    return PublishService.getInstance().getEventQueue();
  }

  public static String getAdhocServletPath()
  {
    return copyInto;
  }

  public static String getAdhocJspPath()
  {
    return createInstance;
  }

  public static String getDhtmlJspPath()
  {
    return customizeProps;
  }

  public static String getJRServletPath()
  {
    return databases;
  }

  public static int getActiveRMIPort()
  {
    // 1130 is the fallback passed to CSUtil.parseInt when the stored port text is used.
    return CSUtil.parseInt(getByName, 1130);
  }

  public static void saveForDefault()
  {
    app();
  }

  /**
   * Writes forName to the server properties file. Any Throwable is logged and swallowed, so the
   * caller is never told that the save failed.
   */
  private static void app()
  {
    try
    {
      forName.save(getServPropName(), null);
    }
    catch(Throwable throwable)
    {
      ServiceLogger.logError(2670075, throwable.getMessage(), 2);
      ServiceLogger.logError(throwable);
    }
  }

  /**
   * Logs one event with the product version line, then each system property as "name: value" on
   * its own tab-indented line. Keys that contain ".separator" or ".vendor" are skipped.
   */
  private static void append()
  {
    String s = (new StringBuffer()).append(System.getProperty("line.separator")).append("\t").toString();
    String s1 = (new StringBuffer()).append(JSvrResource.getDebug(4670076, new Object[] {
      ReportEnv.app, String.valueOf(9), String.valueOf(0), String.valueOf(0), String.valueOf(15 * 60)
    })).append(ReportEnv.servicepack != 0 ? JSvrResource.getDebug(4670078, String.valueOf(ReportEnv.servicepack)) : "").append(ReportEnv.updates != 0 ? JSvrResource.getDebug(4670077, String.valueOf(ReportEnv.updates)) : "").toString();
    Properties properties = System.getProperties();
    for(Enumeration enumeration = properties.propertyNames(); enumeration.hasMoreElements();)
    {
      String s2 = (String)enumeration.nextElement();
      if(s2.indexOf(".separator") < 0 && s2.indexOf(".vendor") < 0)
      {
        s1 = (new StringBuffer()).append(s1).append(s).append(s2).append(": ").append(properties.get(s2)).toString();
      }
    }

    ServiceLogger.logEvent(s1);
  }

  /**
   * Normalizes the server properties in place. Every key checked here that is missing or holds an
   * unusable value gets its default written back, so later readers such as cache() always find a
   * parseable value.
   */
  private static void bQueueID(ExProperties exproperties)
  {
    boolean flag = exproperties.getProperty("server.connection.keepalive", true);
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(4670072, new Object[] {
        "server.connection.keepalive", String.valueOf(flag)
      }, 6);
    }
    // Keep-alive takes effect on HttpResponse right away; it is not written back to the
    // properties.
    HttpResponse.KeepAliveInitValue = flag;
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670079, 4);
    }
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
      // A boolean value is valid only as "true" or "false" after trimming, in any case. Anything
      // else is replaced by the default, and a valid value is kept as written, untrimmed.
      if(!(flag1 = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("performance.cachecat", true);
      }
    } else
    {
      exproperties.setProperty("performance.cachecat", true);
    }
    s = exproperties.getProperty("performance.catpoolsize");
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
    s = exproperties.getProperty("performance.imgpoolsize");
    if(s != null)
    {
      int j;
      // Only pool sizes from 1 to 65535 are kept; anything else, including text that fails to
      // parse, becomes 10.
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
    
    s = exproperties.getProperty("loadbalance.type");
    if(s != null)
    {
      try
      {
        i = Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("loadbalance.type", 0);
      }
    } else
    {
  	  exproperties.setProperty("loadbalance.type", 0);
    }
    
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
    
    s = exproperties.getProperty("monitor.cluster.refresh.interval");
    if(s != null)
    {
      try
      {
        // Only parseability is checked here; the parsed long is discarded and no range is
        // enforced.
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
    	  exproperties.setProperty("monitor.maxnumber.savereport", 20);
      }
    } else
    {
	    String days = "20";
	    exproperties.setProperty("monitor.maxnumber.savereport", 20);
    }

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


    s = exproperties.getProperty("monitor.maxminute.savereport");
    if(s != null)
    {
      try
      {
        Integer.parseInt(s);
      }
      catch(NumberFormatException _ex)
      {
    	  exproperties.setProperty("monitor.maxminute.savereport", 2);
      }
    } else
    {
	    String days = "3";
	    exproperties.setProperty("monitor.maxminute.savereport", 2);
    }
    
    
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
	  // Setting s here means the debug output below shows the default "0" when the key was absent.
	  s = "0";
	  exproperties.setProperty("performance.max.reports", 0);
	}
    
    ServiceLogger.logDebug(4670081, String.valueOf(isSpecialUser()), 4);
    // For a special user, both the limit JRTask reports and the configured text are logged.
    if(isSpecialUser())
    {
      if(ServiceLogger.isLoggable(4, 4))
      {
        ServiceLogger.logDebug(4670082, String.valueOf(JRTask.getMaxReports()), 4);
        ServiceLogger.logDebug(4670083, s, 4);
      }
    }

    String credential = (String)exproperties.get("ldaprealm.credential");
    if(credential != null && credential.trim().length() > 0)
    {
    	// The "{encode:" prefix and "}" suffix mark a credential that was already encoded, so
    	// running this normalization again leaves it unchanged instead of encoding it twice.
    	if(!(credential.startsWith("{encode:") && credential.endsWith("}")))
    	{
	    	byte bytes[] =  Base64Ex.encode(credential);

	    	String credentialEnc;
	    	try {
	    		// The encoded bytes become text in the configured URL encoding, or in ISO-8859-1
	    		// when none is set; if that charset is unsupported, the platform default is used.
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
	    	
    		
    		credentialEnc = (new StringBuffer()).append("{encode:").append(credentialEnc).append("}").toString();
    		exproperties.setProperty("ldaprealm.credential", credentialEnc);
    	}
    }
    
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
    
    if(exproperties.getProperty("server.invalidate_httpsession_when_logout") == null)
    {
    	exproperties.setProperty("server.invalidate_httpsession_when_logout", true);
    }

    // The default path is originalHomePath followed by "bin", the separator, and
    // "redirect.properties".
    if(exproperties.getProperty("httpserver.redirect.propfile") == null)
    {
    	exproperties.setProperty("httpserver.redirect.propfile", 
    			(new StringBuffer()).append(originalHomePath).append("bin").append(File.separator).append("redirect.properties").toString());
    }    
    
    s = exproperties.getProperty("server.enableMultipleLogin");
    if(s != null)
    {
      boolean status;
      // A missing value turns multiple login on, but a value that is neither "true" nor "false"
      // turns it off.
      if(!(status = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("server.enableMultipleLogin", false);
      }
    } else
    {
      exproperties.setProperty("server.enableMultipleLogin", true);
    }   
    
    s = exproperties.getProperty("web.monitor.link.enable");
    if(s != null)
    {
      boolean status;
      // As with multiple login, a missing value enables the link but a malformed one disables it.
      if(!(status = (s = s.trim()).equalsIgnoreCase("true")) && !s.equalsIgnoreCase("false"))
      {
        exproperties.setProperty("web.monitor.link.enable", false);
      }
    } else
    {
      exproperties.setProperty("web.monitor.link.enable", true);
    }
    
  }

  public static void cache(ExProperties exproperties)
  {
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670084, String.valueOf(getCanonicalPath), 4);
    }
    // The flag is set before any cache is built, so a second call returns at once even if an
    // earlier call failed partway through.
    if(getCanonicalPath)
    {
      return;
    }
    getCanonicalPath = true;
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670085, 4);
    }
    // Both caches are created here, before any setting is applied to them, so the setters below
    // always have an object to act on.
    enginePerform = new JetCManager();
    imageCacher = new ImageCacherImpl();
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670086, 4);
    }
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
    // bQueueID writes false for a missing or invalid loadfont, so this true default is used only
    // when that normalization has not run.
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
    boolean flag6 = exproperties.getProperty("performance.compressio", false);
    JDebug.INFO((new StringBuffer()).append("Performance: Compress io...").append(flag6).toString());
    if(ServiceLogger.isLoggable(4, 6))
    {
      ServiceLogger.logDebug(6670127, String.valueOf(flag6), 6);
    }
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
        // The image pool size is consulted only when image caching is on and cache-all is off.
        int k = exproperties.getProperty("performance.imgpoolsize", 10);
        JDebug.INFO((new StringBuffer()).append("image cache size = ").append(k).toString());
        if(ServiceLogger.isLoggable(4, 6))
        {
          ServiceLogger.logDebug(6670096, String.valueOf(k), 6);
        }
        // The pool size is given in megabytes, so the default of 10 becomes 1024 * 1024 * 10 =
        // 10485760.
        imageCacher.setCacheSize(1024 * 1024 * k);
      }
    } else
    {
      imageCacher.setEnableStatus(false);
    }
    if(ServiceLogger.isLoggable(4, 4))
    {
      ServiceLogger.logDebug(4670097, 4);
    }
  }

  public static long getResultLife()
  {
    // The default life is 60 * 60 * 24 = 86400. Any value below MIN_RESULT_LIFE, including zero or
    // a negative value, is raised to 300.
    long l = (long)forName.getProperty("resource.result.life", 60 * 60 * 24);
    if(l < MIN_RESULT_LIFE)
    {
      l = MIN_RESULT_LIFE;
    }
    return l;
  }

  public static int getPort()
  {
    return forName.getProperty("httpserver.port", 8888);
  }

  public static int getAdminPort()
  {
    return forName.getProperty("httpserver.admin.port", 8889);
  }

  public static int getSessionTimeout()
  {
    // Default is 1000 * 60 * 30 = 1800000.
    return forName.getProperty("server.session.timeout", 1000 * 60 * 30);
  }

  public static int getMaxHandlers()
  {
    return forName.getProperty("httpserver.max.handlers", 50);
  }

  public static int getTimeout()
  {
    return forName.getProperty("httpserver.timeout", 500);
  }

  public static int getShutdownTimeout()
  {
    return forName.getProperty("httpserver.shutdown.timeout", 0);
  }

  public static int getMaxReports()
  {
    try {
      // A stored value that is not numeric yields 0 instead of an exception.
      return forName.getProperty("performance.max.reports", 0);
    } catch(NumberFormatException nfe) {
      return 0;
    }  
  }

  public static boolean useAllHosts()
  {
    return forName.getProperty("httpserver.host.all", true);
  }

  public static boolean isUseOldWebInterface(){
	  return forName.getProperty("web.useoldwebinterface", false);
  }  
  
  public static boolean isUseNewRealmName(){
	  return forName.getProperty("web.ie.login.use_new_realm_name", false);
  }  
}
