package jet.server.monitor.jmx.mbeans;

/**
 * The cluster this server belongs to.
 */
public interface ClusterRuntime {
	String getClusterName();
}
