package jet.webreport.service;

import jet.report.JetRptDBField;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;

public class DataKit {
	public static JetRptDBField getJetRptDBField(DesignService p0, String p1, String p2, String p3, String p4, JetRptReport p5, String p6, boolean p7) {
		return null;
	}

	public static JetRptReport getJetRptReport(DesignService p0, String p1, String p2, String p3) {
		return null;
	}
}
