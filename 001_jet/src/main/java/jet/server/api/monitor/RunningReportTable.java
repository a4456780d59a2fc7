package jet.server.api.monitor;

import java.io.Serializable;
import java.util.Vector;

/**
 * The reports running on a server.
 */
public interface RunningReportTable extends Serializable {
	Vector getRunningReports();
}
