package jet.server.jrserver;

import java.util.Properties;

import jet.server.api.OndemandReportRecord;
import jet.server.api.ReportSheetInfo;

/**
 * One on-demand report registered with the on-demand manager: who asked for it, its result file,
 * and where (this server or a cluster member) it runs.
 */
public class JROndemandReportRecord implements OndemandReportRecord, jet.server.api.LargeReportRecord {
	private String ondemandID;
	private String userID;
	private int format;
	private String result;
	private String status;
	private String errorMessage;
	private boolean completed = false;
	private String nodeName;
	private String clusterInstId;

	public JROndemandReportRecord(String ondemandID, String rptName, String userID, int format, String filename,
			ReportSheetInfo sheetInfo, int priority, Properties parms, String callbackCls, boolean bSynchronousCall,
			String htmlScalabilityKey, String svgChartType, int unitOutputBatchSize) {
		this.ondemandID = ondemandID;
		this.userID = userID;
		this.format = format;
		this.result = filename;
	}

	public String getOndemandID() {
		return ondemandID;
	}

	public String getUserID() {
		return userID;
	}

	public int getFormat() {
		return format;
	}

	public String getResult() {
		return result;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setCompleted() {
		completed = true;
	}

	public boolean isCompleted() {
		return completed;
	}

	/** Runs on a cluster member: nodeName is that member's "host:port". */
	public void setClusteredServer(String nodeName, String clusterInstId) {
		this.nodeName = nodeName;
		this.clusterInstId = clusterInstId;
	}

	public boolean isLocal() {
		return nodeName == null;
	}

	public String getRemoteAddress() {
		return nodeName;
	}
}
