package jet.web.dhtml;

import java.util.List;
import jet.datastream.DSDBField;
import jet.report.JetRptDBField;
import jet.rptservice.design.DisplayName;

/** Display and mapping names of the columns the viewer's menus show. */
public class DisplayNames {
	/** The display names of the columns of a component that go-to can use (engine DisplayName list). */
	public static List getCanGotoMappingNamesAndDisplayNames(String sessionId, String rptSetId, String rptId, String subReportKey, String compName) {
		try {
			return DHTMLService.getInstance().ds.getTableDisplayNameInfomationInComponent(rptSetId, rptId, subReportKey, compName);
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			return null;
		}
	}

	/** The name a DB field shows for its column: its business-view column, else its column. */
	public static String getDisplayNameForDBField(String sessionId, String rptSetId, String rptId, DSDBField field, Object unused) {
		Object template = field == null ? null : field.getTemplate();
		if (!(template instanceof JetRptDBField))
			return null;
		String bl = ((JetRptDBField) template).blColumnName.get();
		return bl != null && bl.length() > 0 ? bl : ((JetRptDBField) template).columnName.get();
	}

	/** The mapping name of a business-view column of a component, the name itself when the engine lists none. */
	public static String getMappinNameByBlname(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String blName) {
		List names = getCanGotoMappingNamesAndDisplayNames(sessionId, rptSetId, rptId, subReportKey, compName);
		for (int i = 0; names != null && i < names.size(); i++)
			if (blName != null && blName.equals(((DisplayName) names.get(i)).getBlColumnName()))
				return ((DisplayName) names.get(i)).getMappingName();
		return blName;
	}

	/** The column a DB field is bound to. */
	public static String getMappingName(String sessionId, String rptSetId, String rptId, DSDBField field, Object unused) {
		Object template = field == null ? null : field.getTemplate();
		return template instanceof JetRptDBField ? ((JetRptDBField) template).columnName.get() : null;
	}
}
