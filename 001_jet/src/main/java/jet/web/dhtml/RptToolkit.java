package jet.web.dhtml;

import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSArea;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.JRObjectResult;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptObject;
import jet.rptservice.api.design.DesignService;

public class RptToolkit {
	public static boolean checkCanFilter(Object p0, String p1, String p2, String p3, String p4, String p5, String p6) {
		return false;
	}

	public static boolean checkCanFilterClear(Object p0, String p1, String p2, String p3, String p4, String p5, String p6) {
		return false;
	}

	public static boolean checkCanSort(DesignService p0, String p1, String p2, String p3, String p4, String p5, String p6) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public static jet.report.JetRptCTHdDBField getCTDBFieldFromCTHDTitle(JetRptCTHdDBTitleField p0, JetRptCTCrossTab p1) {
		return null;
	}

	public static String getComponentTypeString(JetRptObject p0) {
		return null;
	}

	public static JetRptObject getCrosstabLevelComponentBySubObject(JetRptObject p0, String[] p1) {
		return null;
	}

	public static String getDatasetIdByComName(DesignService p0, String p1, String p2, String p3, String p4) {
		return null;
	}

	public static IExpression getExpression(DesignService p0, String p1, String p2, String p3, String p4) {
		return null;
	}

	public static String getGoToDetailTarget(DSField p0, boolean p1) {
		return null;
	}

	public static String getGoToDetailTarget(DSPicture p0, boolean p1) {
		return null;
	}

	public static String getGoToDetailTarget(JRObjectResult p0, boolean p1) {
		return null;
	}

	public static JetRptObject getGroupByAreaLink(JetRptObject p0) {
		return null;
	}

	public static String getLinkTarget(DSArea p0, boolean p1) {
		return null;
	}

	public static String getLinkTarget(DSField p0, boolean p1) {
		return null;
	}

	public static String getLinkTarget(DSPicture p0, boolean p1) {
		return null;
	}

	public static int getSortColState(Object p0, String p1, String p2, String p3, String p4, String p5, String p6) {
		return 0;
	}

	public static boolean hasDetail(JRObjectResult p0) {
		return false;
	}

	public static boolean hasLink(DSArea p0) {
		return false;
	}

	public static boolean hasLink(DSField p0) {
		return false;
	}

	public static boolean hasLink(DSPicture p0) {
		return false;
	}

	public static boolean hasLink(JRObjectResult p0) {
		return false;
	}

	public static boolean isHDS(JetRptObject p0) {
		return false;
	}

	public static boolean isLinkSelf(DHTMLRptSet p0, JetLink p1, String p2) {
		return false;
	}
}
