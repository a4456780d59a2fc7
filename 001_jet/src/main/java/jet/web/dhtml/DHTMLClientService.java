package jet.web.dhtml;

import java.util.Vector;

/**
 * The DHTML page services of a server (members added by the DHTML issue).
 */
public interface DHTMLClientService {
	void notify_change_engine_dosort_buffer_size(int size);

	public DHTMLDataInfo getDHTMLDataInfo();
	public Vector getDlgStatus(String p0, String p1, String p2, String p3);
	public String[] getSubReportKeys(String p0, String p1);
}
