/*
 * Tracks monitoring of a cluster of servers through two caches keyed by "host:port": local
 * MonitorService objects and remote monitor service stubs found through RemoteObjectFactory. init
 * must run before start, because it creates the caches, seeds the admin server's stub and builds
 * the settings. start then creates the session manager and a JRClusterMonitor that polls every
 * 2000 ms and calls back into getMonitorService, stopMonitorService and
 * deleteRemoteMonitorService. Cluster-wide questions go to the admin server's remote service and
 * fall back to defaults when that call fails. shutdown stops every cached service and the cluster
 * monitor, then empties both caches.
 */
package jet.server.monitor.jrmon;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.cluster.Member;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.log.ServiceLogger;
import jet.server.monitor.api.MonitorServer;
import jet.server.monitor.api.MonitorService;
import jet.server.monitor.api.MonitorSetting;
import jet.server.monitor.api.ServerStatus;
import jet.server.monitor.api.UserSessionManager;
import jet.server.monitor.event.EventSubscriber;
import jet.server.monitor.jrmon.cluster.JRClusterMonitor;
import jet.server.monitor.jrmon.intf.ClusterMonitor;
import jet.server.rmi.RemoteObjectFactory;

/**
 * The class is a implement of MonitorServer interface. It implemented the function 
 * of manage all remote monitor service.
 * 
 * @see jet.server.monitor.api.MonitorService
 */
public class JRMonitorServer implements MonitorServer
{
	/**
	 * Contains the entry for all MonitorService, using "host:port" as key,
	 * MonitorService as value.
	 */
	private Hashtable monitorServices = null; 
	/**
	 * Contains the entry for all RemoteMonitorService, using "host:port" as key,
	 * RemoteMonitorService as value.
	 */
	private Hashtable remoteMonitorServices = null;
	/**
	 * The names of all bind counter.
	 */
	private Vector bindCounterNames = null;
	
	/**
	 * Kept across shutdown; start builds a JRUserSessionManager only when none was given through
	 * setUserSessionManager.
	 */
	private UserSessionManager userSessionManager = null;
	
	/**
	 * Cleared by shutdown so that a following init rebuilds the tables instead of returning early.
	 */
	private boolean initialized = false;
	
	private boolean started = false;
	
	/**
	 * Stays null until start, so getServerStatus and shutdown need start to have run first.
	 */
	private ClusterMonitor clusterMonitor = null;
	
	private MonitorSetting monitorSettings = null;
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#init(java.util.Properties)
	 */
	public void init(Properties properties)
	{
		// A second init before shutdown keeps the existing caches and settings.
		if (initialized)
			return;
		
		monitorServices = new Hashtable();
		bindCounterNames = new Vector();
		remoteMonitorServices = new Hashtable();
		
		// Seeding the admin stub lets isCluster, getClusterName, getPredefinedServers and
		// isStarted reach it without a lookup.
		if (MonitorEnv.getAdminRemoteMonitorService() != null)
			remoteMonitorServices.put(MonitorEnv.getAdminAddress(), MonitorEnv.getAdminRemoteMonitorService());
		
		monitorSettings = new JRMonitorSetting();
		
		initialized = true;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#start()
	 */
	public void start()
	{
		if (userSessionManager == null)
			userSessionManager = new JRUserSessionManager();
		
		// getMonitorService only creates services while this flag is true, so it is set before the
		// cluster monitor starts polling.
		started = true;
		startClusterMonitor();
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#isStarted()
	 */
	public boolean isStarted()
	{
		return started;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#restart(java.util.Properties)
	 */
	public void restart(Properties params)
	{
		// If init already ran and no shutdown followed, the init call below returns at once and
		// only start runs again.
		if (started)
			this.shutdown();
		
		this.init(params);
		this.start();
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#shutdown()
	 */
	public void shutdown()
	{
		started = false;
		initialized = false;
		
		/* stop all monitor services */
		MonitorService monService = null;
		for (Enumeration en = monitorServices.elements(); en.hasMoreElements(); )
		{
			monService = (MonitorService) en.nextElement();
			monService.stopAll();
		}
			
		// Stops the polling thread of the cluster monitor built by the last start.
		clusterMonitor.stop();
		
		// Drops the event subscribers that the cluster monitor registered through
		// createSubscribers.
		EventSubscriber.getEventSubscriber().deleteAllSubscribers();
		
		/* clear all the entries */
		remoteMonitorServices.clear();
		monitorServices.clear();
		
		if (userSessionManager instanceof JRUserSessionManager)
			((JRUserSessionManager) userSessionManager).saveLoginTime();
		
		// Exit status 1 ends the whole JVM after cleanup.
		if (MonitorEnv.isInternalHttpServer())
			System.exit(1);
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#getMonitorService(java.lang.String, int)
	 */
	public MonitorService getMonitorService(String host, int port)
	{
		MonitorService monService = (MonitorService) (monitorServices.get(host + ":"
				+ port));

		// A service is created or restarted only when the target server reports starting.
		// Otherwise the cached service, or null, is returned untouched. Example: the first call
		// for "srv:8888" while that server is starting creates, caches and starts a
		// JRMonitorService.
		if (started && isStarting(host, port))
		{
			if (monService == null)
			{
				monService = new JRMonitorService(this, host, port);
				monitorServices.put(host + ":" + port, monService);
				
				monService.startAll();
			}
			else if (((JRMonitorService) monService).isStoped())		// the JRMonitorService is stopped
			{
				// The same object stays in the cache, so a service stopped by stopMonitorService
				// is revived here.
				monService.startAll();
			}
		}
		
		return monService;
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#isCluster()
	 */
	public boolean isCluster()
	{
		boolean isCluster = false;
		
		try {
			// A missing admin entry ends in an exception caught below, so the result stays false.
			isCluster = ((RemoteMonitorService) remoteMonitorServices.get(MonitorEnv.getAdminAddress()))
														.isClusterEnable();
		} catch (Exception e) {			
			ServiceLogger.logError(3660006, 
					new Object[] {MonitorEnv.getAdminHost(), String.valueOf(MonitorEnv.getAdminPort())},
					3);
			ServiceLogger.logError(e);
		}
		
		return isCluster;
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#getClusterName()
	 */
	public String getClusterName()
	{
		String clusterName = null;
		
		try {
			clusterName = ((RemoteMonitorService) remoteMonitorServices.get(MonitorEnv.getAdminAddress()))
														.getClusterName();
		} catch (Exception e) {			
			ServiceLogger.logError(3660006, 
					new Object[] {MonitorEnv.getAdminHost(), String.valueOf(MonitorEnv.getAdminPort())},
					3);
			ServiceLogger.logError(e);
		}
		
		return clusterName;
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#getPredefinedServers()
	 */
	public Member[] getPredefinedServers()
	{
		Member[] predefinedServers = null;
		
		try {
			predefinedServers = ((RemoteMonitorService) remoteMonitorServices.get(
										MonitorEnv.getAdminAddress())).getPredefinedServers();
		} catch (Exception e) {
			ServiceLogger.logError(3660006, 
					new Object[] {MonitorEnv.getAdminHost(), String.valueOf(MonitorEnv.getAdminPort())},
					3);
			ServiceLogger.logError(e);
			// An empty array lets callers loop over the result without a null check.
			predefinedServers = new Member[0];
		}
		
		return predefinedServers;
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#isStarted(java.lang.String, int)
	 */
	public boolean isStarted(String host, int port)
	{
		boolean isStarted = false;
		try
		{	
			// Started state comes from the admin server's view, while isStarting asks the target
			// server itself.
			isStarted = ((RemoteMonitorService) remoteMonitorServices.get(MonitorEnv.getAdminAddress())).isStarted(host, port);
		}
		catch(Exception ex)
		{
			// Only the message is logged here; the exception itself is dropped.
			ServiceLogger.logError(3660007, 
					new Object[] {MonitorEnv.getAdminHost(), String.valueOf(MonitorEnv.getAdminPort())},
					3);
		}
		
		return isStarted;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#isStarting(java.lang.String, int)
	 */
	public boolean isStarting(String host, int port)
	{
		boolean isStarting = false;
		
		try
		{	
			// This lookup may cache a new stub. An unreachable server ends in a swallowed
			// exception and a false result.
			RemoteMonitorService remoteMonitorService = getRemoteMonitorService(host, port);
			if (remoteMonitorService != null)
				isStarting = remoteMonitorService.isStarting();
		}
		catch(Exception ex)
		{}
		
		return isStarting;
	}
	
	/* (non-Javadoc) 
	 * @see jet.server.monitor.api.MonitorServer#getServerStatus(java.lang.String, int)
	 */
	public ServerStatus getServerStatus(String host, int port)
	{
		return clusterMonitor.getServerStatus(host, port);
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#getUserSessionManager()
	 */
	public UserSessionManager getUserSessionManager()
	{
		return userSessionManager;
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#setUserSessionManager(jet.server.monitor.api.UserSessionManager)
	 */
	public void setUserSessionManager(UserSessionManager userSessionManager)
	{
		this.userSessionManager = userSessionManager;
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#getMonitorSettings()
	 */
	public MonitorSetting getMonitorSettings()
	{
		return monitorSettings;
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.api.MonitorServer#stopServer(java.lang.String, int)
	 */
	public void stopServer(String host, int port)
	{
		try
		{						
			// The stop request goes to the target server's own remote service. A failed lookup
			// ends in an exception that is logged.
			getRemoteMonitorService(host, port).stopServer(host, port);
		}
		catch(RemoteException ex)
		{
			ServiceLogger.logError(ex);
		}
		catch(Exception ex)
		{
			ServiceLogger.logError(ex);
		}
		
		// A server that still reports starting after the request gets a warning on stderr and in
		// the log.
		if (isStarting(host, port))
		{
			System.err.println("You can't stop the Server: " 
					+ host + ":" + port + " now!");
			
			ServiceLogger.logError(3660008, 
					new Object[] {host, String.valueOf(port)},
					3);
		}
	}
	
	/**
	 * Add a bind counter name to the list.
	 * @param bindCounterName a new bind counter created at back end
	 */
	public void appendBindCounterName(String bindCounterName)
	{
		// The vector is created by init, so this needs init to have run.
		bindCounterNames.addElement(bindCounterName);
	}
	
	/**
	 * Return the cached remote monitor service of the server, looking it up
	 * and caching it if it is not cached yet.
	 */
	public RemoteMonitorService getRemoteMonitorService(String host, int port)
			throws Exception
	{
		// A cache hit returns without a remote lookup.
		RemoteMonitorService remoteMonitorService = 
				(RemoteMonitorService) remoteMonitorServices.get(host + ":" + port);
		
		if (remoteMonitorService == null)
		{
			remoteMonitorService = 
					(RemoteMonitorService) RemoteObjectFactory.getRemoteObject(host, port, MonitorEnv.getRemoteMonitorServiceName());
		
			// Only non-null stubs are cached, so a failed lookup is tried again on the next call.
			if (remoteMonitorService != null)
				remoteMonitorServices.put(host + ":" + port, 
						remoteMonitorService);
		}
		
		return remoteMonitorService;
	}
	
	public void deleteRemoteMonitorService(String host, int port)
	{
		// Forces a fresh lookup on the next getRemoteMonitorService call. The cluster monitor
		// calls this when a server stops answering.
		remoteMonitorServices.remove(host + ":" + port);
	}
	
	/**
	 * Stop a monitor service in the cache.
	 * @param host
	 * @param port
	 */
	public void stopMonitorService(String host, int port)
	{
		// The service stays cached, so getMonitorService can restart it later.
		MonitorService service = (MonitorService) monitorServices.get(host + ":" + port);
		
		if (service != null)
			service.stopAll();
	}
	
	public ClusterMonitor getClusterMonitor()
	{
		return clusterMonitor;
	}
	
	private void startClusterMonitor()
	{
		// Interval and duration must be set before start, because the polling thread copies the
		// interval when it is built. 1000 * 60 * 10 is 600000 ms, ten minutes.
		clusterMonitor = new JRClusterMonitor(this);
		clusterMonitor.setInterval(2000);
		clusterMonitor.setDuration(1000 * 60 * 10);
		clusterMonitor.start();
	}
}
