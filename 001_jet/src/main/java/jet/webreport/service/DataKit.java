/*
 * Looks up report objects for a web action through the design service. getJetRptReport fetches a
 * report and turns a JRScheduleException into null, and the other lookups build on it or on a
 * report already fetched.
 */
package jet.webreport.service;

import java.util.Vector;
import jet.report.JetRptDBField;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;

public class DataKit {
	/** The DB field of the report bound to the column (its business-view column when baseOnBl). */
	public static JetRptDBField getJetRptDBField(DesignService ds, String rptSetId, String rptId, String subReportKey, String datasetName, JetRptReport report, String column, boolean baseOnBl) {
		// Only the report's own child tree is searched; a null report gives null.
		return report == null ? null : find(report.getChildren(), column, baseOnBl);
	}

	/**
	 * Depth-first search in child order that also descends into JetSet containers, so the first
	 * matching field wins, even one nested before a later top-level one.
	 */
	private static JetRptDBField find(Vector children, String column, boolean baseOnBl) {
		for (int i = 0; children != null && i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof JetRptDBField) {
				JetRptDBField field = (JetRptDBField) child;
				// With baseOnBl the business-view column name is compared, else the plain column
				// name; a null column never matches.
				if (column != null && column.equals(baseOnBl ? field.blColumnName.get() : field.columnName.get()))
					return field;
			}
			if (child instanceof jet.controls.JetSet) {
				JetRptDBField found = find(((jet.controls.JetSet) child).getChildren(), column, baseOnBl);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The engine keys of the data of a component: the component's own name when the report holds it. */
	public static String[] getReportEngineKeys(DesignService ds, String rptSetId, String rptId, String compName) {
		JetRptReport report = getJetRptReport(ds, rptSetId, rptId, null);
		// An empty array covers a missing report, a null name and a name the report does not hold,
		// so callers never get null.
		return report == null || compName == null || report.nameToObject(compName) == null ? new String[0] : new String[] { compName };
	}

	public static JetRptReport getJetRptReport(DesignService ds, String rptSetId, String rptId, String subReportKey) {
		try {
			return ds.getReport(rptSetId, rptId, subReportKey);
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			return null;
		}
	}
}
