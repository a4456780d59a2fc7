/*
 * Exposes a running report server through JMX. One agent object implements five runtime
 * interfaces, and start registers it once per interface as a StandardMBean, so each MBean shows
 * only its own interface's getters while all of them read the same server. Every ObjectName
 * registered is recorded, so stop can stop the HTML adaptor and unregister them all. The static
 * agent field, together with the synchronized start and stop, keeps at most one agent registered.
 */
package jet.server.monitor.jmx;

import java.util.Iterator;
import java.util.Vector;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import com.sun.jdmk.comm.HtmlAdaptorServer;

import jet.server.ServerEnv;
import jet.server.api.RptServer;
import jet.server.api.db.DBObject;
import jet.server.api.db.Workspace;
import jet.server.api.monitor.CurrentMonitorStatistics;
import jet.server.db.core.WorkspaceManager;
import jet.server.log.ServiceLogger;
import jet.server.monitor.jmx.mbeans.ClusterRuntime;
import jet.server.monitor.jmx.mbeans.DatabaseRuntime;
import jet.server.monitor.jmx.mbeans.ServerRuntime;
import jet.server.monitor.jmx.mbeans.TaskRuntime;
import jet.server.monitor.jmx.mbeans.UserSessionRuntime;
import jet.server.monitor.jmx.utils.MBeanUtils;

/**
 * Puts the report server's runtime MBeans on the MBean server and, when the server setting
 * monitor.jmx.html.port names a port, serves them over the HTML adaptor on it.
 */
public final class JMXAgent implements ServerRuntime, TaskRuntime, UserSessionRuntime, DatabaseRuntime, ClusterRuntime {
	public static final String SVRPROP_JMX_HTML_PORT = "monitor.jmx.html.port";

	/**
	 * The one live agent: start replaces it and stop clears it, both under the class lock.
	 */
	private static JMXAgent agent = null;

	private final RptServer server;
	private final String host;
	private final int port;
	/**
	 * Every ObjectName this agent registered, the adaptor's included, in order; stop walks this
	 * list to undo start.
	 */
	private final Vector names = new Vector();
	private HtmlAdaptorServer adaptor = null;

	private JMXAgent(RptServer server, String host, int port) {
		this.server = server;
		this.host = host;
		this.port = port;
	}

	/**
	 * Starts the agent for the server on its RMI host and port, with the HTML adaptor port from
	 * the server settings; a failure is logged and the server runs on without it.
	 */
	public static synchronized void start(RptServer server) {
		try {
			// When the setting is unset, the default 0 leaves the HTML adaptor off. Any exception,
			// including a failed registration, is only logged.
			start(server, ServerEnv.getLocalRMIHost(), ServerEnv.getActiveRMIPort(), ServerEnv.getServerProps().getProperty(SVRPROP_JMX_HTML_PORT, 0));
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Registers the MBeans, and the HTML adaptor on htmlPort when it is above 0.
	 */
	public static synchronized JMXAgent start(RptServer server, String host, int port, int htmlPort) throws JMException {
		stop();
		JMXAgent a = new JMXAgent(server, host, port);
		// Set before anything is registered, so if a registration throws, a later stop still finds
		// and unregisters the names recorded so far.
		agent = a;
		MBeanServer mbs = MBeanUtils.getMBeanServer();
		a.register(mbs, MBeanUtils.createObjectName((ServerRuntime) a), ServerRuntime.class);
		a.register(mbs, MBeanUtils.createObjectName((TaskRuntime) a), TaskRuntime.class);
		a.register(mbs, MBeanUtils.createObjectName((UserSessionRuntime) a), UserSessionRuntime.class);
		a.register(mbs, MBeanUtils.createObjectName((DatabaseRuntime) a), DatabaseRuntime.class);
		// The cluster MBean exists only when clustering is enabled, because its getter asks the
		// server's cluster service.
		if (server.isClusterEnable())
			a.register(mbs, MBeanUtils.createObjectName((ClusterRuntime) a), ClusterRuntime.class);
		if (htmlPort > 0) {
			a.adaptor = MBeanUtils.getHtmlAdaptor(htmlPort);
			ObjectName name = MBeanUtils.getHtmlAdaptorObjectName();
			mbs.registerMBean(a.adaptor, name);
			a.names.addElement(name);
			a.adaptor.start();
		}
		return a;
	}

	private void register(MBeanServer mbs, ObjectName name, Class type) throws JMException {
		// An MBean already under this name, such as one left by an earlier agent, is removed
		// first, so registerMBean does not throw InstanceAlreadyExistsException.
		if (mbs.isRegistered(name))
			mbs.unregisterMBean(name);
		// The false argument makes this a standard MBean, not an MXBean. The type argument limits
		// the exposed attributes to that interface's getters.
		mbs.registerMBean(new StandardMBean(this, type, false), name);
		names.addElement(name);
	}

	/**
	 * Stops the HTML adaptor and takes the agent's MBeans off the MBean server.
	 */
	public static synchronized void stop() {
		if (agent == null)
			return;
		if (agent.adaptor != null) {
			agent.adaptor.stop();
			MBeanUtils.setHtmlAdaptor(null);
		}
		// Each failed unregistration is logged and the loop goes on, so one failure does not keep
		// the remaining names registered.
		for (int i = 0; i < agent.names.size(); i++) {
			try {
				MBeanUtils.getMBeanServer().unregisterMBean((ObjectName) agent.names.elementAt(i));
			} catch (JMException e) {
				ServiceLogger.logError(e);
			}
		}
		agent = null;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean isStarted() {
		return server.isStarted();
	}

	private CurrentMonitorStatistics statistics() {
		return server.getMonitorService().getCurrentMonitorStatistics();
	}

	public int getRunningReports() {
		return server.getMonitorService().getRunningReportTable().getRunningReports().size();
	}

	public long getFinishedReports() {
		return statistics().getAmountOfReports();
	}

	public long getSucceededReports() {
		return statistics().getAmountOfSucceedReports();
	}

	public int getAverageWaitTime() {
		return statistics().getAverageWaitTimeToRun();
	}

	public int getAverageRunTime() {
		return statistics().getAverageRunTimeEveryReport();
	}

	public int getUserSessions() {
		return server.getMonitorService().getUserSessionMonitor().getAllUserSessions().size();
	}

	public String[] getDatabases() {
		// With no workspace manager or no active workspace, the iterator stays null and the result
		// is an empty array.
		Workspace workspace = WorkspaceManager.getInstance() == null ? null : WorkspaceManager.getInstance().getActiveWorkspace();
		Vector result = new Vector();
		for (Iterator it = workspace == null ? null : workspace.databases().iterator(); it != null && it.hasNext();)
			result.addElement(((DBObject) it.next()).getName());
		return (String[]) result.toArray(new String[result.size()]);
	}

	public String getClusterName() {
		return server.getClusterService().getClusterName();
	}
}
