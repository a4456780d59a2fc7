package jet.webreport.beans;

import java.io.Serializable;

/**
 * Where a formula or measure made in the viewer lives: the report and the business view it belongs
 * to, and the keyword that narrows its names.
 */
public class DHTMLFlyResourceScope implements Serializable {
	private String reportName;
	private String blName;
	private String keyword;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getBLName() {
		return blName;
	}

	public void setBLName(String blName) {
		this.blName = blName;
	}

	public String getKeyword() {
		return keyword;
	}
}
