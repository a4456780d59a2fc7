package jet.webreport.service;

/** The scope of a dynamic formula or measure as the design service takes it. */
public class FlyResourceScopeImpl {
	private String reportName, blName, keyword;

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setBLName(String blName) {
		this.blName = blName;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
