package jet.web.dhtml;

import java.util.Vector;

/**
 * The DHTML page services of a server (members added by the DHTML issue).
 */
public interface DHTMLClientService {
	void notify_change_engine_dosort_buffer_size(int size);

	public DHTMLDataInfo getDHTMLDataInfo();
	public Vector getDlgStatus(String sessionId, String rptSetId, String rptId, String dlgName);
	public String[] getSubReportKeys(String rptSetId, String rptId);
}
