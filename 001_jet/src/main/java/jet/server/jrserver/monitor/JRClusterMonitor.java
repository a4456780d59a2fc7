/*
 * Gives access to cluster monitoring. It looks up a MemberMonitor remote object on a given host
 * and port, and it remembers which member host and port are being monitored. When no member has
 * been chosen, it falls back to the local member of the cluster service. The refresh interval is
 * read from the server environment on each call.
 */
package jet.server.jrserver.monitor;

import jet.server.ServerEnv;
import jet.server.api.cluster.Member;
import jet.server.api.monitor.ClusterMonitor;
import jet.server.intf.jrs.MemberMonitor;
import jet.server.jrc.JRClusterService;
import jet.server.log.ServiceLogger;
import jet.server.rmi.RemoteObjectFactory;

public class JRClusterMonitor implements ClusterMonitor
{	
	/**
	 * Supplies the local member that the two getters below use as the default monitor target.
	 */
	private JRClusterService clusterService = null;
	
	private String monitorMemberPort=null;
	private String monitorMemberHost=null;

	public JRClusterMonitor(JRClusterService clusterService)
	{
		super();
		this.clusterService = clusterService;
	}

	public MemberMonitor getMemberMonitor(Member member)
	{
		return getMemberMonitor(member.getHost(), member.getPort());
	}

	public MemberMonitor getMemberMonitor(String host, String port)
	{
		MemberMonitor monitor = null;
		try
		{
			// Integer.parseInt throws on a null or non-numeric port. That exception is caught
			// below and logged, and the method then returns null.
			Object obj = RemoteObjectFactory.getRemoteObject(host, Integer.parseInt(port), "MemberMonitor");
			monitor = (MemberMonitor) obj;	
		}
		catch (Exception ex)
		{
			ServiceLogger.logError(ex);
		}
		return monitor;
	}

	public void setMonitorMember(String host, String port)
	{
		monitorMemberPort = port;
		monitorMemberHost = host;
	}

	public String getMonitorMemberPort()
	{
		// A null or blank port is replaced by the local member's port and stored, so later calls
		// return it without asking the cluster service again.
		if (monitorMemberPort == null || monitorMemberPort.trim().length() < 1)
			monitorMemberPort = clusterService.getLocalMember().getPort();
		return monitorMemberPort;
	}

	public String getMonitorMemberHost()
	{
		if (monitorMemberHost == null || monitorMemberHost.trim().length() < 1)
			monitorMemberHost = clusterService.getLocalMember().getHost();
		return monitorMemberHost;
	}
	
	public long getClusterMonitorRefreshInterval()
	{
		return ServerEnv.getClusterMonitorRefreshInterval();
	}
}
