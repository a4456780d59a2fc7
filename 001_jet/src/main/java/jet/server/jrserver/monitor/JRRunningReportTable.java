/*
 * Keeps running reports in a Hashtable keyed by task id, so adding the same id again replaces the
 * earlier report.
 */
package jet.server.jrserver.monitor;

import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.monitor.RunningReportTable;

/**
 * The reports running on this server, by task id.
 */
public class JRRunningReportTable implements RunningReportTable {
	private static final long serialVersionUID = 1L;
	/**
	 * Hashtable rejects null keys and values with NullPointerException.
	 */
	private final Hashtable running = new Hashtable();

	public void addRunningReport(String taskID, Object report) {
		running.put(taskID, report);
	}

	public void removeRunningReport(String taskID) {
		running.remove(taskID);
	}

	public Vector getRunningReports() {
		// Returns a copy, in no defined order, that later adds and removes do not change.
		return new Vector(running.values());
	}
}
