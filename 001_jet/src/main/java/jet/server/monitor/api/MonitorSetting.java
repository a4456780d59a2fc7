package jet.server.monitor.api;

/**
 * The settings of the monitoring console.
 */
public interface MonitorSetting {
}
