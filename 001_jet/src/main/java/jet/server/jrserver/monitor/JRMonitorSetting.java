/*
 * Answers each monitor setting by asking ServerEnv on every call, so changes made there show up at
 * once. The service passed in is only stored in a field.
 */
package jet.server.jrserver.monitor;

import jet.server.ServerEnv;
import jet.server.api.monitor.MonitorSetting;

/**
 * The monitor settings of this server, read from the server settings.
 */
public class JRMonitorSetting implements MonitorSetting {
	private JRMonitorService service;

	public JRMonitorSetting(JRMonitorService service) {
		this.service = service;
	}

	/**
	 * Values come through as ServerEnv reports them; no unit conversion happens here.
	 */
	public long getMonitorRefreshInterval() {
		return ServerEnv.getMonitorRefreshInterval();
	}

	public long getMonitorOverTimeRunning() {
		return ServerEnv.getMonitorOverTimeRunning();
	}

	public int getMonitorNumberSaveReport() {
		return ServerEnv.getMonitorNumberSaveReport();
	}

	public int getMonitorMaxMinuteSaveReport() {
		return ServerEnv.getMonitorMaxMinuteSaveReport();
	}
}
