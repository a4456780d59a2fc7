package jet.web.dhtml;

import java.io.Serializable;
import java.util.Properties;

/**
 * A report the viewer runs in the background for a user: an on-demand run of the report server,
 * known by its on-demand id (the run's result file), until the user opens or closes it.
 */
public class DHTMLRunTimeReportInfo implements Serializable {
	public static final int RUNNING = 0;
	public static final int FINISHED = 1;
	public static final int FAILED = 2;
	public static final int STOPPED = 3;

	public String ondemandId;
	public String reportName;
	public String userName;
	public Properties props;
	public int state = RUNNING;
	public String error;
	/** The sheet the result was opened in (session, report set, report ids), null until opened. */
	public String[] opened;
}
