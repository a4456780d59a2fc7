package jet.server.monitor.jrmon.cluster;

import java.io.Serializable;

import jet.server.monitor.api.ServerStatus;

/**
 * Contains the most important information of one server in a cluster
 * of servers.
 * 
 */
public class JRServerStatus implements ServerStatus, Serializable
{
	/**
	 * type and status are indexes into Server_Type and Server_Status. Types run from 1 to 3
	 * (Admin, Backup, Slave), 0 while not known, and statuses from 0 to 6.
	 */
	public JRServerStatus()
	{
		this(null, null, -1);
	}
	
	public JRServerStatus(String name, String host, int port) {
		this(name, host, port, 0);
	}
	
	public JRServerStatus(String name, String host, int port, int type)
	{
		this.name = name;
		this.host = host;
		this.port = port;
		this.type = type;
	}
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		// The name is looked up in Server_Status. For example, 5 gives "Shut Down".
		return Server_Status[status];
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * @return the host
	 */
	public String getHost()
	{
		return host;
	}
	/**
	 * @param host the host to set
	 */
	public void setHost(String host)
	{
		this.host = host;
	}
	
	/**
	 * @return the port
	 */
	public int getPort()
	{
		return port;
	}
	
	/**
	 * @param port the port to set
	 */
	public void setPort(int port)
	{
		this.port = port;
	}
	
	/**
	 * @return the type
	 */
	public String getType()
	{
		// The name is looked up in Server_Type. For example, 2 gives "Backup".
		return Server_Type[type];
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}
		
	/**
	 * @return the monitored
	 */
	public boolean isMonitored()
	{
		return monitored;
	}

	/**
	 * @param monitored the monitored to set
	 */
	public void setMonitored(boolean monitored)
	{
		this.monitored = monitored;
	}

	public boolean isStarted()
	{
		// Started, Idle, Working and Busy (1 to 4) count as running. Not Started (0), Shut Down
		// (5) and Crashed (6) do not.
		if (status == 0)
			return false;
		
		return status < SERVER_SHUT;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime()
	{
		return startTime;
	}
	
	/**
	 * @return the isAdmin
	 */
	public boolean isAdminServer()
	{
		return type == JRServerStatus.ADMIN_SERVER;
	}
	
	public boolean isBackupServer()
	{
		return type == JRServerStatus.BACKUP_SERVER;
	}

	/**
	 * @return the reason
	 */
	public String getReason()
	{
		return reason;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason(String reason)
	{
		this.reason = reason;
	}

	/**
	 * @param closedTime the closedTime to set
	 */
	public void setClosedTime(long closedTime)
	{
		// -1 means not closed. Both update and addServerStatus reset it to -1 when a server starts
		// again.
		this.closeTime = closedTime;
	}

	/**
	 * @return the closedTime
	 */
	public long getClosedTime()
	{
		return closeTime;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Server status [");
		
		buffer.append("server name:").append(name);
		buffer.append(";host:").append(host);
		buffer.append(";port:").append(port);
		buffer.append(";type:").append(this.getType());
		buffer.append(";status:").append(this.getStatus());
		
		buffer.append("]");
		
		return buffer.toString();
	}
	
	/**
	 * Name of the server.
	 */
	private String name = null;

	/**
	 * Host name of the server
	 */
	private String host = null;

	/**
	 * Port number of the server.
	 */
	private int port = -1;
	
	/**
	 * Type of the server: admin server or backup server or slave server.
	 */
	private int type = 0;
	
	/**
	 * Status of the server.
	 */
	private int status = 0;
	
	/**
	 * Reason as the server crashed.
	 */
	private String reason = null;
	
	/**
	 * Time that the server was closed.
	 */
	private long closeTime = -1;
	
	/**
	 * Time that the server was started.
	 */
	private long startTime = -1;
	
	/**
	 * A flag to indicate whether this server of cluster has been monitored by 
	 * its monitor service.
	 */
	private boolean monitored = false;
	
	/**
	 * Fixed so that serialized status objects stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -333456370151448661L;
	
	/**
	 * @jrobject-field default-value="Admin"
	 */
	public static final int ADMIN_SERVER = 1;
	
	/**
	 * @jrobject-field default-value="Backup"
	 */
	public static final int BACKUP_SERVER = 2;
	
	/**
	 * @jrobject-field default-value="Slave"
	 */
	public static final int SLAVE_SERVER = 3;
	
	/**
	 * @jrobject-field no-output=true
	 */
	public static final String[] Server_Type = {"", "Admin", "Backup", "Slave"};

	/**
	 * @jrobject-field default-value="Started"
	 */
	public static final int SERVER_STARTED = 1;

	/**
	 * @jrobject-field default-value="Idle"
	 */
	public static final int SERVER_IDLE = 2;

	/**
	 * @jrobject-field default-value="Working"
	 */
	public static final int SERVER_WORKING = 3;

	/**
	 * @jrobject-field default-value="Busy"
	 */
	public static final int SERVER_BUSY = 4;

	/**
	 * @jrobject-field default-value="Shut Down"
	 */
	public static final int SERVER_SHUT = 5;
	
	/**
	 * @jrobject-field default-value="Crashed"
	 */
	public static final int SERVER_CRASHED = 6;
	
	/**
	 * @jrobject-field no-output=true
	 */
	public static final String[] Server_Status = {"Not Started", "Started", 
						"Idle", "Working", "Busy", "Shut Down", "Crashed"};
}
