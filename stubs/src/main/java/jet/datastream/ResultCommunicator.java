// Stand-in for the report engine's link to one viewed result: here its table of contents.
package jet.datastream;

import java.util.Vector;

public class ResultCommunicator {
	private final String reportName;
	private final Vector pages;

	public ResultCommunicator(String reportName, Vector pages) {
		this.reportName = reportName;
		this.pages = pages;
	}

	/** The result's table of contents, null when there is no such result. */
	public DSTOC getDSTOC() {
		return pages == null || reportName == null ? null : new DSTOC(reportName, pages);
	}
}
