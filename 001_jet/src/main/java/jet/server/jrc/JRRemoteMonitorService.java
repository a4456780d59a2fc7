/*
 * Exposes report-server monitoring and administration to RMI clients, forwarding nearly every call
 * to the RptServer given at construction. This covers cluster status, admin-user checks,
 * connection pool listings, user sessions, running tasks, the monitoring web URL and server
 * shutdown. The only state it keeps itself is a map from generated ids to pool connections, filled
 * by getConnectionProperties and read by disconnect. A client therefore has to list connections
 * before it can disconnect one, and must use an id from the latest listing. Several methods cast
 * the server or its parts to JR implementation classes, so they need those concrete types at
 * runtime.
 */
package jet.server.jrc;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.RptServer;
import jet.server.api.admin.ConnectionInformation;
import jet.server.api.cluster.Member;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.jrs.RemoteMonitorService;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRRptServer;
import jet.server.jrserver.JRWebPageOptions;
import jet.server.jrserver.monitor.JRUserSessionMonitor;
import jet.server.log.ServiceLogger;

public class JRRemoteMonitorService extends UnicastRemoteObject
  implements RemoteMonitorService
{
  /**
   * Maps each id to its ConnectionInformation; the whole map is replaced on every
   * getConnectionProperties call.
   */
  private Hashtable connectionMap = new Hashtable();
  /**
   * Never reset, so ids keep growing across listings and an id from an older listing is not issued
   * again.
   */
  private int idCounter = 0;
  private RptServer rptServer = null;
  private static final long serialVersionUID = -3839424265930975410L;

  public JRRemoteMonitorService(RptServer rptServer)
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; when that yields 0, RMI picks any free port.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
    this.rptServer = rptServer;
  }

  public boolean isClusterEnable() throws RemoteException
  {
    return this.rptServer.isClusterEnable();
  }

  public String getClusterName() throws RemoteException {
    // Returns null when clustering is off.
    return isClusterEnable() ? this.rptServer.getClusterService().getClusterName() : null;
  }

  public Member[] getPredefinedServers() throws RemoteException {
    Member[] members = null;

    // Only the cluster admin server consults the predefined list. Other servers, and an admin
    // server whose list comes back null, fall back to describing just themselves.
    if ((isClusterEnable()) && (ServerEnv.isClusterAdminServer())) {
      members = this.rptServer.getAdminService().getClusterAdminService().getPredefinedServers();
    }

    if (members == null) {
      members = new Member[1];
      try {
        // The single entry is built from the local RMI host and the active port turned into a
        // string, e.g. port 1099 becomes "1099".
        members[0] = new JRReportMember(ServerEnv.getLocalRMIHost(), String.valueOf(ServerEnv.getActiveRMIPort()));
      }
      catch (Exception e) {
        ServiceLogger.logError(e);
        // Any failure while building the local member reaches the client as a RemoteException that
        // carries only the message.
        throw new RemoteException(e.getMessage());
      }
    }

    return members;
  }

  public boolean isStarted(String host, int port) throws RemoteException {
    Member[] members = null;
    // Errors while fetching cluster members are ignored; members then stays null and the
    // local-host check below runs instead.
    try {
      if (isClusterEnable())
        members = this.rptServer.getClusterService().getAllMembers();
    }
    catch (Exception e) {
    }
    if (members != null) {
      for (int i = 0; i < members.length; i++) {
        // The port is compared as a string, so the member's port must be stored in plain decimal
        // form to match.
        if ((members[i].getHost().equals(host)) && (members[i].getPort().equals(String.valueOf(port))))
        {
          return true;
        }
      }
      // Once a member list is available, a host that is not in it is reported as not started, even
      // if it is this machine.
      return false;
    }

    boolean started = false;
    try {
      String localAddress = InetAddress.getLocalHost().getHostAddress();
      int activePort = ServerEnv.getActiveRMIPort();

      // Matches only this machine's primary address or the name localhost in any letter case;
      // other names for this host give false.
      if (((host.equals(localAddress)) || (host.equalsIgnoreCase("localhost"))) && (port == activePort))
      {
        started = true;
      }
    }
    catch (Exception e) {
    }
    return started;
  }
  public boolean isStarting() throws RemoteException {
    // Always returns true.
    return true;
  }

  public boolean isAdminUser(String realm, String user, String password) throws RemoteException
  {
    return this.rptServer.getUserSessionManager().getAuthenticator().isValidAdminUser(user, password, realm);
  }

  public String getActiveRealm()
    throws RemoteException
  {
    return this.rptServer.getResourceManager().getRealm();
  }

  public String getPassword(String realm, String user)
    throws RemoteException
  {
    try
    {
      // Returns null when the realm has no such user; other failures are not caught here.
      return UserDataToolkit.getSecurityService(realm).getIntegrityUser(user).getPassword();
    } catch (NoSuchUserException e) {
    }
    return null;
  }

  private String nextId()
  {
    // Ids have the form <monitor bind address>_n with n increasing, e.g. the third id issued ends
    // in _3.
    return ServerEnv.getMonitorBindAddress() + "_" + ++this.idCounter;
  }

  public synchronized Properties[] getConnectionProperties()
    throws RemoteException
  {
    // The method is synchronized, so concurrent listings do not interleave counter updates or map
    // replacement.
    this.connectionMap = new Hashtable();
    String id = null;
    ConnectionInformation[] connections = this.rptServer.getAdminService().getConnectionPoolManager().getConnections();
    // A null connection array yields an empty result.
    Properties[] propertiesList = new Properties[connections != null ? connections.length : 0];
    for (int i = 0; i < propertiesList.length; i++)
    {
      id = nextId();
      this.connectionMap.put(id, connections[i]);
      propertiesList[i] = new Properties();
      propertiesList[i].put("id", id);
      // An empty user name is sent as a single space rather than an empty string.
      propertiesList[i].put("User", connections[i].getUser().length() == 0 ? " " : connections[i].getUser());
      propertiesList[i].put("URL", connections[i].getUrl());
      // Time values are divided by 1000 before formatting, e.g. 90000 is reported as 90.
      propertiesList[i].put("Expiring_Time", String.valueOf(connections[i].getExpire() / 1000));
      propertiesList[i].put("Idle_Expiring_Time", String.valueOf(connections[i].getIdleExpire() / 1000));
      propertiesList[i].put("Maximal_Connection_Count", String.valueOf(connections[i].getMaxCount()));
      propertiesList[i].put("Maximal_Share_Count", String.valueOf(connections[i].getShare()));
      propertiesList[i].put("Attempt", String.valueOf(connections[i].getAttempt()));
      propertiesList[i].put("Interval", String.valueOf(connections[i].getInterval()));
      propertiesList[i].put("Last_User_Connecting_Time", String.valueOf(connections[i].getStartTime() / 1000));
      propertiesList[i].put("Current_Idle_Time", String.valueOf(connections[i].getIdleTime() / 1000));
      propertiesList[i].put("Current_Share_Count", String.valueOf(connections[i].getLockNumber()));
    }
    return propertiesList;
  }

  public void disconnect(String id)
    throws RemoteException
  {
    // Unknown ids, including ids from an earlier listing, are ignored without error.
    ConnectionInformation information = (ConnectionInformation)this.connectionMap.get(id);
    if (information != null)
      this.rptServer.getAdminService().getConnectionPoolManager().disconnect(information);
  }

  public Vector getAllUserSessions() throws RemoteException
  {
    return this.rptServer.getMonitorService().getUserSessionMonitor().getAllUserSessions();
  }

  public Vector getUserSessionsByUser(String userId) throws RemoteException
  {
    return this.rptServer.getMonitorService().getUserSessionMonitor().getAllUserSessionsByUserID(userId);
  }

  public Vector getSortedUserSessions(Vector sessions, int[] sortKeys) throws RemoteException
  {
    return this.rptServer.getMonitorService().getUserSessionMonitor().getSortedUserSessions(sessions, sortKeys);
  }

  public void removeUserSessionBySessionID(String sessionId) throws RemoteException
  {
    this.rptServer.getMonitorService().getUserSessionMonitor().removeUserSessionBySessionID(sessionId);
  }

  public void removeUserSessionsByUserID(String userId) throws RemoteException
  {
    this.rptServer.getMonitorService().getUserSessionMonitor().removeUserSessionsByUserID(userId);
  }

  public void removeAllSelectedUserSessions(String[] sessionIds) throws RemoteException
  {
    this.rptServer.getMonitorService().getUserSessionMonitor().removeAllSelectedUserSessions(sessionIds);
  }

  public void removeAllUserSessions()
    throws RemoteException
  {
    this.rptServer.getMonitorService().getUserSessionMonitor().removeAllUserSessions();
  }

  public String getHttpSessionID(String sessionId) throws RemoteException
  {
    // Requires the session monitor to be a JRUserSessionMonitor.
    return ((JRUserSessionMonitor)this.rptServer.getMonitorService().getUserSessionMonitor()).getHttpSessionID(sessionId);
  }

  public void setSessionTimeout(int timeout) throws RemoteException
  {
    this.rptServer.getMonitorService().getUserSessionMonitor().setSessionTimeout(timeout);
  }

  public int getSessionTimeout() throws RemoteException
  {
    return this.rptServer.getMonitorService().getUserSessionMonitor().getSessionTimeout();
  }

  public void stopTask(String taskId, int taskType) throws RemoteException
  {
    // Type 1 is an on-demand report and type 2 an active task; any other type does nothing.
    if (taskType == 1) {
      this.rptServer.getOndemandReportManager().removeOndemandReport(taskId, true);
    }
    else if (taskType == 2)
      this.rptServer.stopActiveTask(taskId);
  }

  public void killTask(String taskId, int taskType)
    throws RemoteException
  {
    // Uses the same task types as stopTask, but goes through JRTaskManager with the flag set to
    // true, and requires the server to be a JRRptServer.
    if (taskType == 1) {
      ((JRTaskManager)((JRRptServer)this.rptServer).getTaskManager()).deleteOndemandReport(taskId, true);
    }
    else if (taskType == 2)
      ((JRTaskManager)((JRRptServer)this.rptServer).getTaskManager()).stopActiveTask(taskId, true);
  }

  public void stopServer(String host, int port)
    throws RemoteException
  {
    // host and port are ignored. The server only stops itself, and only when the system property
    // jrs.isMyServer is exactly "true".
    if ("true".equals(System.getProperty("jrs.isMyServer"))) {
      this.rptServer.shutdown();
      // Terminates the whole JVM after shutdown, so this remote call does not return normally to
      // the client.
      System.exit(0);
    }
  }

  public boolean isAdminServer() throws RemoteException
  {
    boolean adminServer = false;
    try {
      // True if this server is configured as the cluster admin server or its local member equals
      // the current admin member; any exception yields false.
      adminServer = (ServerEnv.isClusterAdminServer()) || (this.rptServer.getClusterService().getLocalMember().equals(this.rptServer.getClusterService().getAdminMember()));
    }
    catch (Exception e) {
    }
    return adminServer;
  }

  public long getServerCurrentTime() throws RemoteException
  {
    // Reports milliseconds since the epoch on this server, so clients can compare it against their
    // own clock.
    return System.currentTimeMillis();
  }

  /**
   * Requires the web page options to be a JRWebPageOptions.
   */
  public void setMonitorServerURL(String url)
    throws RemoteException
  {
    ((JRWebPageOptions)this.rptServer.getServerEnv().getWebPageOptions()).setMonitoringWebURL(url);
  }

  public String getMonitorServerURL() throws RemoteException
  {
    return this.rptServer.getServerEnv().getWebPageOptions().getMonitoringWebURL();
  }

  public Vector getAllTaskStatistics() throws RemoteException
  {
    return ((JRRptServer)this.rptServer).getTaskManager().getAllTaskStatistics();
  }
}
