package jet.server.api.monitor;

/**
 * Monitoring of the cluster members.
 */
public interface ClusterMonitor {
}
