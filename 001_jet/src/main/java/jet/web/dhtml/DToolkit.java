package jet.web.dhtml;

import java.util.Properties;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.rptservice.design.ReportRst;

public class DToolkit {
	public static void deleteFile(String p0) {
	}

	public static boolean getDirWritePermission(Object p0, String p1) {
		return false;
	}

	public static Properties getHTMLNavigateNLSProperties(String p0) {
		return null;
	}

	public static int getReportRstErrorMsg(ReportRst p0) {
		return p0 == null || p0.getException() == null ? 0 : 1;
	}

	public static String getSubReportKey(DHTMLRptSheet p0, DSSection p1) {
		return null;
	}

	public static String getSubReportKey(DHTMLRptSheet p0, JRObjectResult p1) {
		return null;
	}

	public static String getSubReportKey(DHTMLRptSheet p0, JRVisiableResult p1) {
		return null;
	}

	public static String getSubReportKey(DHTMLRptSheet p0, String p1) {
		return null;
	}
}
