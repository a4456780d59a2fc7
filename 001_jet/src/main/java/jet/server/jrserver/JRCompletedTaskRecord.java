/*
 * Holds one completed-task row as the column values it was built with; the array is kept by
 * reference, not copied.
 */
package jet.server.jrserver;

import jet.connect.DbValue;
import jet.server.api.CompletedTaskRecord;

/**
 * One row of the completed-task table.
 */
public class JRCompletedTaskRecord implements CompletedTaskRecord {
	private static final long serialVersionUID = 1L;
	private final DbValue[] values;

	public JRCompletedTaskRecord(DbValue[] values) {
		this.values = values;
	}
}
