package jet.server.monitor.jrmon.cluster;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.server.api.cluster.Member;
import jet.server.event.Selector;
import jet.server.event.SelectorImpl;
import jet.server.event.Subscriber;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.log.ServiceLogger;
import jet.server.monitor.api.MonitorServer;
import jet.server.monitor.api.ServerStatus;
import jet.server.monitor.event.EventSubscriber;
import jet.server.monitor.event.MonitorEventHandler;
import jet.server.monitor.jrmon.JRMonitorServer;
import jet.server.monitor.jrmon.MonitorEnv;
import jet.server.monitor.jrmon.intf.ClusterMonitor;

/**
 * Default Cluster Monitor implementation, which implements 
 * <code>jet.server.monitor.jrmon.intf.ClusterMonitor</code> interface.
 * 
 * 
 * @see jet.server.monitor.jrmon.intf.ClusterMonitor
 */
public class JRClusterMonitor implements ClusterMonitor
{
	/**
	 * Interval for the monitor thread to update the status
	 * of servers in cluster.
	 */
	private int interval = 0;
	
	/**
	 * Duration of the monitor thread.
	 */
	private int duration = 0;
	
	/**
	 * The thread which polling the servers' status in cluster at a certain
	 * time. 
	 */
	private ClusterMonitorThread monitorThread = null;
	
	/**
	 * The hashtable which manages the status of servers in the cluster,
	 * each is represented by ServerStatus, using name pattern "host:port"
	 * as the key.
	 */
	private Hashtable serverStatuses = null;
	
	/**
	 * MonitorServer instance.
	 */
	private MonitorServer monitorServer = null;
	
	/**
	 * The flag is set to 'true' in the method 'update' as admin server changed,
	 * at that time, the administrator connection is not setup,
	 * setup the administrator connection and reset this flag to false in next turn. 
	 */
	private static boolean adminChangePending = false;
	
	/**
	 * Construct a JRClusterMonitor object.
	 */
	public JRClusterMonitor()
	{
		// Keys use the same "host:port" form as JRMonitorServer, for example "localhost:8888".
		serverStatuses = new Hashtable();
	}
	
	/**
	 * Construct a JRClusterMonitor object from the <code>monitorServer</code>
	 * @param monitorServer the MonitorServer instance
	 */
	public JRClusterMonitor(MonitorServer monitorServer)
	{
		this();
		this.monitorServer = monitorServer;
	}
	
	/**
	 * Construct a JRClusterMonitor object with certain interval.
	 * @param monitorServer the MonitorServer instance
	 * @param interval in milliseconds
	 */
	public JRClusterMonitor(MonitorServer monitorServer, int interval)
	{
		this(monitorServer);
		this.interval = interval;
	}
	
	/**
	 * Resolve the servers that are defined in the admin server, save the 
	 * status of these servers to local buffer. 
	 */
	public void resolveClusterServers()
	{
		// Each predefined server gets a fresh entry that replaces any existing one. Whether it has
		// started is answered by the admin server (isStarted), not by the server itself. A member
		// whose port is missing or not a number is skipped, as getServerStatus never matches it.
		Member[] predefinedServers = monitorServer.getPredefinedServers();
		String serverName = null;
		String host = null;
		int port = -1;
		int type = -1;
		ServerStatus serverStatus = null;
		
		for (int i = 0; i < predefinedServers.length; i++)
		{
			serverName = predefinedServers[i].getServerName();
			host = predefinedServers[i].getHost();
			/* transfer port string to integer */
			try
			{
				port = Integer.parseInt(predefinedServers[i].getPort());
			}
			catch(NumberFormatException ex)
			{
				continue;
			}
			
			/* the server is a slave one */
			if (predefinedServers[i].getBackupPriority() == -1)
			{
				// A backup priority of -1 marks a slave. Any other value makes the server admin or
				// backup, depending on the current admin address in MonitorEnv.
				type = JRServerStatus.SLAVE_SERVER;
			}
			else
			{
				type = MonitorEnv.isAdminServer(host, port) 
				? JRServerStatus.ADMIN_SERVER : JRServerStatus.BACKUP_SERVER;
			}
			
			serverStatus = new JRServerStatus(serverName, host, port, type);
						
			/* set the status of started server as started */
			if (monitorServer.isStarted(host, port))
			{
				((JRServerStatus) serverStatus).setStatus(JRServerStatus.SERVER_STARTED);
				((JRServerStatus) serverStatus).setStartTime(System.currentTimeMillis());
			}
			
			/* put the server status into hashtable */
			serverStatuses.put(host + ":" + port, serverStatus);
		}
	}
		
	/**
	 * @return all servers' status in the cluster
	 */
	public Vector getAllServerStatus()
	{
		// This is a snapshot taken under the table lock, so callers can iterate without holding
		// it. The status objects themselves are shared with the table.
		Vector allServerStatus = new Vector();
		
		synchronized (serverStatuses)
		{
			ServerStatus serverStatus = null;		
			for (Enumeration en = serverStatuses.elements(); en.hasMoreElements(); ) 
			{
				serverStatus = (ServerStatus) en.nextElement();
				allServerStatus.addElement(serverStatus);
			}
		}
		
		return allServerStatus;
	}
	
	/**
	 * Remove all servers' status which are not in the <code>servers</code>.
	 * <p>
	 * Mostly invoked in the method <code>getServerStatus()</code>.
	 * @param servers
	 * @see getServerStatus(java.lang.String, int)
	 */
	private void removeServersNotIn(String[] servers)
	{
		// An entry is removed when its key matches none of the given keys, so an empty array
		// clears the whole table.
		String key = null;
		boolean doDelete = false;
		
		synchronized (serverStatuses)
		{	
			for (Enumeration en = serverStatuses.keys(); en.hasMoreElements(); )
			{
				key = (String) en.nextElement();
				
				doDelete = true;
				for (int i = 0; i < servers.length; i++)
				{
					if (key.equals(servers[i]))
					{
						doDelete = false;
						break;
					}
				}
				
				if (doDelete)
				{
					if (ServiceLogger.isLoggable(4, 6))
					{
						ServiceLogger.logDebug(6660034, key, 6);
					}
					
					serverStatuses.remove(key);
				}			
			}
		}
	}

	/**
	 * Return the status of the server.
	 * 
	 * @param serverHost local or remote host name
	 * @param serverPort port number
	 * @return the server's status
	 */
	public ServerStatus getServerStatus(String serverHost, int serverPort)
	{
		// On a miss, the requested server is added only if it is in the predefined list, and
		// entries not in that list are then pruned. For a server that is not predefined, the
		// result stays null.
		ServerStatus serverStatus = (ServerStatus) serverStatuses.get(serverHost + ":" + serverPort);

		if (serverStatus == null)
		{
			Member[] predefinedServers = monitorServer.getPredefinedServers();
			String[] predefinedServerKeys = new String[predefinedServers.length];
			
			String host = null;
			int port = -1;
			int type = -1;
			String portStr = null;
			
			for (int i = 0; i < predefinedServers.length; i++)
			{
				host = predefinedServers[i].getHost();
				portStr = predefinedServers[i].getPort();
				/* fill the match pattern */
				predefinedServerKeys[i] = host + ":" + portStr;
				
				// when there is no port.
				port = -1;
				try
				{
					// A port that is missing or not a number stays -1. That member then never
					// matches a real port, but its key is still kept from pruning.
					port = Integer.parseInt(portStr);
				}
				catch(NumberFormatException ex)
				{}				

				if (serverHost.equals(host) && serverPort == port)
				{				
					/* the server is a slave one */
					if (predefinedServers[i].getBackupPriority() < 0)
					{
						type = JRServerStatus.SLAVE_SERVER;
					}
					else
					{
						type = MonitorEnv.isAdminServer(serverHost, serverPort) 
						? JRServerStatus.ADMIN_SERVER : JRServerStatus.BACKUP_SERVER;
					}
					
					// Unlike resolveClusterServers, the started state here comes from the server's
					// own isStarting.
					serverStatus = new JRServerStatus(predefinedServers[i].getServerName(), 
							serverHost, serverPort, type);
					
					/* the server is starting */
					if (monitorServer.isStarting(serverHost, serverPort))
					{
						((JRServerStatus) serverStatus).setStatus(JRServerStatus.SERVER_STARTED);
						((JRServerStatus) serverStatus).setStartTime(System.currentTimeMillis());
					}
					
					/* put the server status into hashtable */
					serverStatuses.put(serverHost + ":" + serverPort, serverStatus);
				}
			}
			
			/* remove this (host, port) pattern, which is not in the predefined list,
			 * from the serverStatuses hashtable */
			removeServersNotIn(predefinedServerKeys);
		}
		else	// modifies the name of admin server
		{
			// On every hit for the admin server, its name is refreshed from the predefined list,
			// which costs a remote call to the admin service.
			if (((JRServerStatus) serverStatus).isAdminServer())
			{
				updateServerName(serverStatus.getHost(), 
						String.valueOf(serverStatus.getPort()), 
						(JRServerStatus) serverStatus);
			}
		}
		
		return serverStatus;
	}
	
	/**
	 * Get the admin server's status.
	 * @return the admin server's status
	 */
	public ServerStatus getAdminServer()
	{
		// Returns the first admin entry in table order, or null when there is none.
		ServerStatus status = null;
		ServerStatus tempStatus = null; 
		
		// find admin server(s), only one
		for (Enumeration en = serverStatuses.elements(); en.hasMoreElements(); ) 
		{
			tempStatus = (ServerStatus) en.nextElement();
			if (tempStatus != null && 
					tempStatus.getType().equals(JRServerStatus.Server_Type[JRServerStatus.ADMIN_SERVER]))
			{
				status = tempStatus;
				break;
			}
		}
		
		return status;
	}
	
	/**
	 * Get all backup servers' status.
	 * @return the status vector of all backup servers
	 */
	public Vector getAllBackupServers()
	{
		Vector status = new Vector();		
		ServerStatus tempStatus = null;
		
		for (Enumeration en = serverStatuses.elements(); en.hasMoreElements(); ) 
		{
			tempStatus = (ServerStatus) en.nextElement();
			if (tempStatus != null && 
					tempStatus.getType().equals(JRServerStatus.Server_Type[JRServerStatus.BACKUP_SERVER]))
			{
				status.addElement(tempStatus);
			}
		}
		
		return status;
	}
	
	/**
	 * Get all slave servers' status.
	 * @return status vector of all slave servers
	 */
	public Vector getAllSlaveServers()
	{
		Vector status = new Vector();		
		ServerStatus tempStatus = null;
		
		for (Enumeration en = serverStatuses.elements(); en.hasMoreElements(); ) 
		{
			tempStatus = (ServerStatus) en.nextElement();
			if (tempStatus != null && 
					tempStatus.getType().equals(JRServerStatus.Server_Type[JRServerStatus.SLAVE_SERVER]))
			{
				status.addElement(tempStatus);
			}
		}
		
		return status;
	}

	/**
	 * Set the time interval for the monitor thread to update servers' status.
	 * @param interval interval in milliseconds 
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}
	
	/**
	 * @return interval for the monitor thread to update servers' status
	 */
	public int getInterval()
	{
		return interval;
	}

	/**
	 * Set the duration of the monitor thread.
	 * 
	 * @param duration in milliseconds 
	 */
	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	/**
	 * @return duration for the monitor thread
	 */
	public int getDuration()
	{
		return duration;
	}

	/* (non-Javadoc) 
	 * @see jet.server.monitor.jrmon.intf.ClusterMonitor#start()
	 */
	public void start()
	{
		// The thread is created first so it copies the interval set by the caller. It is started
		// last, after the statuses are resolved and subscribers exist.
		monitorThread = new ClusterMonitorThread(this);
		this.resolveClusterServers();
		
		createSubscribers("ClusterService", -1);
		
		monitorThread.start();
	}
	
	/* (non-Javadoc)
	 * @see jet.server.monitor.jrmon.intf.ClusterMonitor#restart()
	 */
	public void restart()
	{
		monitorThread.stopRun();
		
		this.start();
	}
	
	/* (non-Javadoc) 
	 * @see jet.server.monitor.jrmon.intf.ClusterMonitor#stop()
	 */
	public void stop()
	{
		monitorThread.stopRun();
	}
	
	/* (non-Javadoc) 
	 * @see jet.server.monitor.jrmon.intf.ClusterMonitor#addServerStatus(int, java.util.Properties)
	 */
	public void addServerStatus(int serviceAction, Properties properties)
	{
		// Properties read here: serverHost, serverPort, serverType, serverName, startTime,
		// closeTime and crashReason. Actions are 0 for starting, 1 for closing and 2 for crashed.
		ServerStatus status = null;
		String serverHost = null;
		String key = null;
		int port = -1;
		int type = -1;
		String crashReason = null;
		
		serverHost = properties.getProperty("serverHost");
		key = serverHost + ":" + properties.getProperty("serverPort");
		
		switch (serviceAction)
		{
		case 0: // server starting
			// if this is the first time, it adds the server status to the hashtable.
			// else, set the status to started
			serverHost = properties.getProperty("serverHost");
			port = Integer.parseInt(properties.getProperty("serverPort"));
			// Incoming types are zero-based and shifted by one. For example, 0 becomes
			// ADMIN_SERVER (1), 1 becomes BACKUP_SERVER (2) and 2 becomes SLAVE_SERVER (3).
			type = Integer.parseInt(properties.getProperty("serverType")) + 1;
						
			// the server is admin one
			if (MonitorEnv.isAdminServer(serverHost, port))
			{
				type = JRServerStatus.ADMIN_SERVER;
			}
			else
			{
				// change the old admin server to backup
				if (type == JRServerStatus.ADMIN_SERVER)
				{
					type = JRServerStatus.BACKUP_SERVER;
				}
			}
			
			status = (ServerStatus) serverStatuses.get(key);
			
			// A known server keeps its old start time, and its close time is reset to -1.
			if (status != null)
			{
				((JRServerStatus) status).setStatus(
						JRServerStatus.SERVER_STARTED);
				((JRServerStatus) status).setType(type);
				((JRServerStatus) status).setClosedTime(-1);
			}
			else
			{
				// A new entry takes its start time from the event, not from the local clock.
				status = new JRServerStatus(properties.getProperty("serverName"), 
						serverHost, port, type);
				((JRServerStatus) status).setStartTime(
						Long.parseLong(properties.getProperty("startTime")));
				((JRServerStatus) status).setStatus(
						JRServerStatus.SERVER_STARTED);
				serverStatuses.put(key, status);
			}
						
			break;
			
		// Only the close time is recorded here. The status itself changes to shut down on the next
		// poll in update.
		case 1: // server closing
			/* set close time */
			status = (ServerStatus) serverStatuses.get(key);
			if (status == null)
				break;
			((JRServerStatus) status).setClosedTime(
					Long.parseLong(properties.getProperty("closeTime")));
			
			break;
			
		// The crash reason is recorded next to the close time. The status value is left to update.
		case 2: // server crashed
			/* get crash reason */
			status = (ServerStatus) serverStatuses.get(key);
			if (status == null)
				break;
			((JRServerStatus) status).setClosedTime(
					Long.parseLong(properties.getProperty("closeTime")));
			crashReason = properties.getProperty("crashReason");
			((JRServerStatus) status).setReason(crashReason);
			
			break;
			
		default:
			// Unknown actions are only logged and change nothing.
			if (ServiceLogger.isLoggable(3, 6))
			{
				ServiceLogger.logEvent(6660035, 
						String.valueOf(serviceAction), 6);
			}
			
			break;
		}
	}

	/* (non-Javadoc)
	 * @see jet.server.monitor.jrmon.intf.ClusterMonitor#update()
	 */
	public void update()
	{
		// For each server: one that is starting is marked started, its monitor service is ensured,
		// and the subscriber is refreshed. One that was started but no longer is gets marked shut,
		// its service is stopped and its cached connection is dropped, so the next poll looks it
		// up again.
		ServerStatus status = null;
		
		for (Enumeration en = serverStatuses.elements(); en.hasMoreElements(); ) 
		{
			status = (ServerStatus) en.nextElement();
			
			if (status == null)
				continue;
			
			/* set the status of started server */				
			if (monitorServer.isStarting(status.getHost(), status.getPort()))
			{
				if (!status.isStarted())
				{
					((JRServerStatus) status).setStatus(
							JRServerStatus.SERVER_STARTED);
					((JRServerStatus) status).setStartTime(System.currentTimeMillis());
					((JRServerStatus) status).setClosedTime(-1);
				}
				
				/* force to start MonitorService */					
				monitorServer.getMonitorService(status.getHost(), 
						status.getPort());
				
				// The subscriber key uses the current admin address, so after an admin change this
				// call sets up a subscriber for the new admin.
				createSubscribers("ClusterService", -1);
			}
			/* original status is started */
			else if (status.isStarted()) 
			{
				// (stop) if the server is changed to non-started status, 
				// stop the monitor service
				((JRServerStatus) status).setStatus(JRServerStatus.SERVER_SHUT);
				((JRServerStatus) status).setClosedTime(System.currentTimeMillis());
				((JRMonitorServer) monitorServer).stopMonitorService(status.getHost(),
						status.getPort());
				((JRMonitorServer) monitorServer).deleteRemoteMonitorService(status.getHost(),
						status.getPort());
			}
		}

		// refresh the admin server connection
		if (!monitorServer.isStarting(MonitorEnv.getAdminHost(),
									  MonitorEnv.getAdminPort())) {
			
			// When the admin server is unreachable, its connection is cleared and marked pending,
			// its status is set to crashed, and the backups are searched for one that reports
			// itself as admin.
			MonitorEnv.setAdminRemoteMonService(null);
			adminChangePending = true;
			
			// get admin server from the list of all servers
			// change the state of the admin server in the monitored server list 
    		ServerStatus adminServerStatus = null;
			adminServerStatus = getAdminServer(); 
			if (adminServerStatus != null && adminServerStatus.isStarted()) 
			{
				((JRServerStatus) adminServerStatus).setStatus(JRServerStatus.SERVER_CRASHED);
				((JRServerStatus) adminServerStatus).setClosedTime(System.currentTimeMillis());
				((JRServerStatus) adminServerStatus).setReason("Admin Server crashed!");
			}
			
			((JRMonitorServer) monitorServer).deleteRemoteMonitorService(MonitorEnv.getAdminHost(),
									  MonitorEnv.getAdminPort());
			
					// look for a backup server which has taken over as admin server
					RemoteMonitorService rmon = null;
					// The backup list is taken before any type is changed in the loop, so the new
					// admin is taken from servers that were backups at that moment.
					Vector allBackupServers = this.getAllBackupServers();
					ServerStatus backupServer = null;
					for(int i=0, sz=allBackupServers.size(); i<sz; i++) {
						backupServer = (ServerStatus)allBackupServers.elementAt(i);
						try {
							rmon = ((JRMonitorServer) monitorServer).getRemoteMonitorService(
									backupServer.getHost(), backupServer.getPort());
						} catch (Exception y) {
						}
						try {
							// When a backup reports itself as admin, the old and new servers swap
							// types, MonitorEnv is pointed at the new admin, and the poll ends. If
							// no backup qualifies, the flag stays pending and the next poll
							// searches again.
							if ( rmon!=null && rmon.isAdminServer() ) {
								adminChangePending = false;
								if (adminServerStatus != null)
									((JRServerStatus) adminServerStatus).setType(JRServerStatus.BACKUP_SERVER);
								MonitorEnv.setAdminHost(backupServer.getHost());
								MonitorEnv.setAdminPort(backupServer.getPort());
								MonitorEnv.setAdminRemoteMonService(rmon);
								((JRServerStatus) backupServer).setType(JRServerStatus.ADMIN_SERVER);
								updateServerName(backupServer.getHost(), String.valueOf(backupServer.getPort()), 
										(JRServerStatus) backupServer);
								return;
							}
						} catch (RemoteException z) {
							if ( ServiceLogger.isLoggable(2, 3) ) {
								ServiceLogger.logError(3660037, 
								new Object[] {backupServer.getHost(), String.valueOf(backupServer.getPort()), z.getMessage()}, 
								3);
							}
						}
					}
				
		}
		else {	// admin service available, but connection not setup
			// The admin server answers again, but its connection was cleared. It is looked up,
			// and the flag is cleared only when that lookup succeeds.
			if ( adminChangePending ) {	// connection is not setup before
				try {
					MonitorEnv.setAdminRemoteMonService( ((JRMonitorServer)monitorServer).getRemoteMonitorService(
										MonitorEnv.getAdminHost(), MonitorEnv.getAdminPort()) );
					adminChangePending = false;
				}
				catch(Exception ex)
				{
					ServiceLogger.logError(ex);
				}
			}
		}
	}

	/**
	 * Update the name of admin server status from the predefined server list
	 * in admin service.
	 * 
	 * @param adminHost
	 * @param adminPort
	 * @param status
	 */
	private void updateServerName(String adminHost, String adminPort, 
			JRServerStatus status)
	{
		// The port is compared as the string from the predefined list. When several entries match,
		// the last one wins; with no match, the name stays as it is.
		Member[] predefinedServers = monitorServer.getPredefinedServers();
		
		for (int i = 0; i < predefinedServers.length; i++)
		{
			if (adminHost.equals(predefinedServers[i].getHost()) && 
					adminPort.equals(predefinedServers[i].getPort()))
			{
				status.setName(predefinedServers[i].getServerName());
			}
		}
	}
	
	/**
	 * Always true, regardless of whether start has been called.
	 */
	public boolean isStarted()
	{
		// does not need to implement it
		return true;
	}
	
	/**
	 * Create a pair of subscriber and selector for the service, enabling
	 * the given event id, or all event ids when it is negative.
	 *
	 * @param serviceName the service registered on admin server
	 * @param eventID the event id to enable, negative for all
	 */
	public void createSubscribers(String serviceName, int eventID)
	{
		// Subscribers are keyed "adminHost:adminPort_serviceName", for example
		// "localhost:8888_ClusterService". One is created per key and reused after that.
		String host = MonitorEnv.getAdminHost();
		int port = MonitorEnv.getAdminPort();
		Subscriber subscriber = null;
		
		subscriber = EventSubscriber.getEventSubscriber().getSubscriber(host + ":" + port + "_" + serviceName);
		
		if (subscriber == null)
		{
			subscriber = EventSubscriber.getEventSubscriber().getEventService().createSubscriber(host, port, 
					new MonitorEventHandler(this));
					
			EventSubscriber.getEventSubscriber().addSubscriber(
					host + ":" + port + "_" + serviceName, subscriber);
		}
		
		Selector selector = new SelectorImpl(serviceName, 3);
		// A negative event id enables all events. Zero or higher enables only that id.
		if(eventID >= 0)
			selector.enable(eventID);
		else
			selector.enableAll();
		subscriber.addSelector(selector);
		
		// Activation errors are logged and not thrown, so a poll continues when the admin server's
		// event service fails.
		try
		{		
			subscriber.activate();
			subscriber.update();
		}
		catch(Exception ex)
		{
			ServiceLogger.logError(ex);
		}
	}
}
