package jet.server.monitor.jrmon;

import jet.server.monitor.api.MonitorSetting;

/**
 * The monitoring console's settings.
 */
public class JRMonitorSetting implements MonitorSetting {
}
