package jet.server;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import jet.JSRuntimeException;
import jet.ReportEnv;
import jet.cs.ExProperties;
import jet.server.intf.jrs.MemberManager;
import jet.server.jrc.JRReportMember;
import jet.server.jrc.PredefinedServerList;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

public class ServerEnv extends ReportEnv
{
    private static boolean getActiveRealm = false;

    //是否为管理服务器
    private static boolean getAdminMember = true;
    private static boolean getAllByName = false;
    private static String getAllMembers = null;
    private static String getBackupPriority = null;
    private static String getBoolean = null;
    private static String getByName = null;

    private static PredefinedServerList getBytes = null;

    /**
     * Normalizes the cluster and RMI settings in forName, writing defaults back for missing or
     * invalid values, then decides this server's role. forName must be loaded before this runs. A
     * non-blank -D jrs.admin.server value takes precedence over cluster.server.admin.
     */
    private static void QOIV()
    {
    	//support -D parameter
    	String value = System.getProperty("jrs.admin.server");

        String admin = forName.getProperty("cluster.server.admin");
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
            	forName.setProperty("cluster.server.admin", "true");
            }
        }
        else
        {
        	//默认为true
        	admin = "true";
        	forName.setProperty("cluster.server.admin", "true");
        }    
        
        // Read after normalization, so the flag sees either a literal true/false or the written
        // default.
        boolean isClusterAdmin = forName.getProperty("cluster.server.admin", true);
        
        String backup = forName.getProperty("cluster.server.backup");
        if (backup != null)
        {
        	backup = backup.trim();
        	if ( backup.equalsIgnoreCase("true") 
        		|| backup.equalsIgnoreCase("false"))
        	{
        		
        	}
        	else
        	{
        		forName.setProperty("cluster.server.backup", "false");
        	}
        }
        else
        {
        	forName.setProperty("cluster.server.backup", "false");        	
        }
        
        boolean isBackup = forName.getProperty("cluster.server.backup", false);
        
        if (admin.equalsIgnoreCase("true"))
        {       
        	MIN_RESULT_LIFE("server.rmi.host", "server.rmi.port", true);
        }
        else
        {
        	MIN_RESULT_LIFE("server.rmi.host", "server.rmi.port", false);
        	MIN_RESULT_LIFE("cluster.admin.rmi.host", "cluster.admin.rmi.port", true);        	
        }
                
    	String rmi_host_cluster = forName.getProperty("cluster.admin.rmi.host");
    	String rmi_port_cluster = forName.getProperty("cluster.admin.rmi.port");        
        
        String rmiPort = forName.getProperty("server.rmi.port");
        if (rmiPort != null)
        {
        	try
        	{
        		// The parse only validates; the parsed value is discarded.
        		Integer.parseInt(rmiPort);
        	}
        	catch(NumberFormatException e)
        	{
        		if (admin.equalsIgnoreCase("true"))
        		{
        		    //管理服务器,默认端口为1129
        		    forName.setProperty("server.rmi.port", String.valueOf(1129));
        		}
        		else
        		{
        		    //普通cluster成员，默认端口为1130
        		    forName.setProperty("server.rmi.port", String.valueOf(1130));
        		}        		
        	}
        }
        else
        {
    	    if (admin.equalsIgnoreCase("true"))
    		{
    		    //管理服务器,默认端口为1129
    		    forName.setProperty("server.rmi.port", String.valueOf(1129));
    		}
    		else
    		{
    		    //普通cluster成员，默认端口为1130
    		    forName.setProperty("server.rmi.port", String.valueOf(1130));
    		}  
    	}    
    	// Read only after the defaulting above, so this is never null.
    	ServerEnv.getByName = forName.getProperty("server.rmi.port");        	
    	
        String fixedPort = forName.getProperty("server.rmiserver.fixed_port");
        if (fixedPort != null)
        {
        	try
        	{
        		Integer.parseInt(fixedPort);
         	}
        	catch(NumberFormatException e)
        	{
        		// 动态端口
        		forName.setProperty("server.rmiserver.fixed_port", "0");
        	}
        }
        else
        {
        	//动态端口
        	forName.setProperty("server.rmiserver.fixed_port", 0);
        }
        
                
        String send_concurrent_reports = null;
        
    	send_concurrent_reports = forName.getProperty("cluster.send_concurrent_reports");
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
    			forName.setProperty("cluster.send_concurrent_reports", "true");
    		}
    	}
    	else
    	{
    		// 默认为true
    		forName.setProperty("cluster.send_concurrent_reports", "true");
    	}
    	
    	String update_concurrent_reports_immediate = null;
    	update_concurrent_reports_immediate = forName.getProperty("cluster.update_concurrent_reports_immediately");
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
    			forName.setProperty("cluster.update_concurrent_reports_immediately", "false");
    		}
    	}
    	else
    	{
    		//默认为false
    		forName.setProperty("cluster.update_concurrent_reports_immediately", "false");
    	}

        // No -D value, so the role comes from the configuration file. The -D branch below always
        // makes this server a non-admin member.
        if (value == null || value.trim().length() == 0)
        {        
            getBackupPriority = rmi_host_cluster;
            getBoolean = rmi_port_cluster;
            getAdminMember = isClusterAdmin;
            getAllByName = isBackup;

            if (getAdminMember)
            {
                // WARNING can switch this server to backup: it sets getAdminMember false and
                // getAllByName true when a listed backup answers. The backup check below must
                // therefore come after this call.
                WARNING();
            }

            if (!getAdminMember && getAllByName)
            {
            	if (!LINKED_CATALOG())
            	{
            		getAllByName = false;
            	}
            }
        }
        else
        {
        	//指定了一个管理服务器
        	int index = 0;
        	String tmp_host = null;
        	String tmp_port = null;
        	index = value.indexOf(":");
        	if (index == -1)
        	{
        		//只指定了IP或者端口
        		try
        		{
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
						// A single value that is neither a number nor a resolvable host fails at
						// once with 650006.
						InetAddress.getByName(value);
						tmp_host = value;
						tmp_port = String.valueOf(1129);						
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
        	
        	// Every branch above leaves tmp_host and tmp_port non-null. Host and port are both
        	// checked before one 650007 error is thrown for the whole value.
        	boolean valueError = false;
        	if (tmp_host.length() != 0)
        	{
        		//尝试检查IP的有撮性
        		try
        		{
        			// Resolution may do a name lookup, so startup can block on DNS here.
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
        		tmp_port = String.valueOf(1129);
        	}
        	
        	if (valueError)
        	{
        		throw new JSRuntimeException(650007, new Object[]{value}, null);
        	}
            
            getBackupPriority = tmp_host;
            getBoolean = tmp_port;
            getAdminMember = false;
            
            // The file marks this server as admin, but -D points elsewhere. The admin port from
            // the file becomes the reported port, and the server counts as backup only when
            // LINKED_CATALOG() holds.
            if (isClusterAdmin)
            {
            	   ServerEnv.getByName = rmi_port_cluster;
    	        	//linkedCatalog已定义
    	            if (LINKED_CATALOG())        	        	
                	   getAllByName = true;
                else        	        	
                    //linkedCatalog未定义,当作普通成员
                    getAllByName = false;
            }         
        }  
        
        // Logged last so the debug line shows the final role and addresses.
        if (ServiceLogger.isLoggable(4, 4))
        	ServiceLogger.logDebug(4670064, new Object[]{String.valueOf(getActiveRealm), 
        		String.valueOf(getAdminMember), String.valueOf(getAllByName), getBackupPriority, getBoolean, getAllMembers, getByName}, 4);
    }
    
    /**
     * Looks for a live backup in <homePath>/bin/server.list; for example, "/opt/jrs" gives
     * "/opt/jrs/bin". An empty list is seeded with the cluster admin address and saved. Any
     * failure is logged and leaves the role unchanged.
     */
    private static void WARNING()
    {
    	String programPath = ReportEnv.homePath;
    	if(!programPath.endsWith(File.separator))
    		programPath = programPath + File.separator;
    	programPath = programPath + "bin";    
        
        try
        {          
            getBytes = new PredefinedServerList(programPath, "server.list");
            if (!getBytes.isEmpty())
            {
            	getBytes.synchronizeAdminServer(getClusterAdminHost(), 
            			getClusterAdminRMIPort());
                
                JRReportMember[] list = getBytes.getServerList();
                
                // Entries are tried in list order. Only those with a backup priority above zero
                // are tried, and the first that answers wins.
                for(int i=0; i<list.length; i++)
                {
                    if(list[i].getBackupPriority() > 0)
                    {                    	
                    	try
                    	{
                    		String url = new StringBuffer().append("//").append(list[i].getHost()).append(":").append(list[i].getPort()).append("/").append("MemberManager").toString();                    		
                        	MemberManager module = (MemberManager)RemoteObjectFactory.getRemoteObject(list[i].getHost(), 
                        			Integer.parseInt(list[i].getPort()), "MemberManager");
                        	module.getAdminMember();
                        	// 获得BACKUP服务器
                        	getBackupPriority = list[i].getHost(); 
                        	// Keeps the previous admin port as the local port, but only when one
                        	// was set.
                        	if (getBoolean != null)
                        	{
                        		getByName = getBoolean;
                        	}
                        	getBoolean = list[i].getPort();                        	
                            getAdminMember = false;
                            getAllByName = true;
                            
                            // Stops at the first reachable backup. A failed entry is logged, and
                            // the next one is tried.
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
        		getBytes.add(new JRReportMember(getClusterAdminHost(), 
        			          getClusterAdminRMIPort()));
        	    getBytes.save();
        	}
        }
        catch (Exception e)
        {
        	ServiceLogger.logError(e);
        }      
    }
    
    public static void setLogName(String logname)
    {
    	ServerEnv.getCachedCatNames = logname;
    }

    private static String getCachedCatNames;
    public static long MIN_RESULT_LIFE = 300;

    /**
     * Fills only missing keys; a key already present keeps its value, even an empty one.
     */
    private static void add()
    {
        if (!forName.containsKey("log.config.filename"))
            forName.setProperty("log.config.filename", "LogConfig.properties");
        if (!forName.containsKey("log.config.update"))
            forName.setProperty("log.config.update", "false");
        if (!forName.containsKey("log.config.update.interval"))
            forName.setProperty("log.config.update.interval", "60000");
    }

    /**
     * Moves log.* keys out of forName into a new set, so a second call returns nothing. Every key
     * starting with log.config stays, not only the three defaults added above.
     */
    private static Properties addElement()
    {
        Properties logProperties = new Properties();
        for (Enumeration enumeration = forName.keys(); enumeration.hasMoreElements();)
        {
            String key = (String) enumeration.nextElement();
            if (key.startsWith("log.") && !key.startsWith("log.config"))
            {
                logProperties.setProperty(key, (String) forName.remove(key));
            }
        }
        return logProperties;
    }
    
    private Hashtable getClusterAdminHost = new Hashtable();
    private static int getClusterAdminRMIPort;
    
    private static int QOIV = 60;
    private static long WARNING = 10000L;
    private static long add = 10000L;
    private static long addElement = 30000L;
    
    public static final String LINKED_CATALOG = null;
    
    private static ExProperties forName;
}
