package jet.web.dhtml;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.JRObjectResult;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.rptservice.api.design.DesignService;
import jet.util.Propertiable;

/** Questions about report components and result objects that the viewer's menus and pages ask. */
public class RptToolkit {
	/** The value of a template's property as text, null when the object is no template or has no such value. */
	static String property(Object template, String name) {
		Propertiable p = template instanceof jet.report.JRObjectTemplate ? ((jet.report.JRObjectTemplate) template).getPropertyByName(name) : null;
		return p == null || p.getObject() == null ? null : String.valueOf(p.getObject());
	}

	/** Whether a field of the sheet bound to the column has the flag (Filterable, Sortable) on. */
	private static boolean columnFlag(String sessionId, String rptSetId, String rptId, String column, String flag) {
		DHTMLRptSheet sheet = DHTMLService.getInstance().getDHTMLRptSheet(sessionId, rptSetId, rptId);
		if (sheet == null || column == null)
			return false;
		for (java.util.Iterator i = sheet.getTmplIdMap().values().iterator(); i.hasNext();) {
			Object template = i.next();
			if (column.equalsIgnoreCase(property(template, "BindColumn")) && "true".equals(property(template, flag)))
				return true;
		}
		return false;
	}

	public static boolean checkCanFilter(Object ds, String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column) {
		return columnFlag(sessionId, rptSetId, rptId, column, "Filterable");
	}

	/** A filter can be cleared where the engine holds one on the component. */
	public static boolean checkCanFilterClear(Object ds, String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column) {
		return compName != null && ((DesignService) ds).getFilter(rptSetId, rptId, subReportKey, compName) != null;
	}

	public static boolean checkCanSort(DesignService ds, String sessionId, String rptSetId, String subReportKey, String rptId, String compName, String column) throws jet.rptservice.api.exception.JRScheduleException {
		return columnFlag(sessionId, rptSetId, rptId, column, "Sortable");
	}

	/** The header field of the crosstab bound to the column the title field is bound to. */
	public static jet.report.JetRptCTHdDBField getCTDBFieldFromCTHDTitle(JetRptCTHdDBTitleField title, JetRptCTCrossTab crosstab) {
		String column = property(title, "BindColumn");
		Vector children = crosstab == null ? null : crosstab.getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
			if (children.get(i) instanceof jet.report.JetRptCTHdDBField && column != null && column.equals(property(children.get(i), "BindColumn")))
				return (jet.report.JetRptCTHdDBField) children.get(i);
		return null;
	}

	/** The type of a component as the viewer names it: its class name without the JetRpt prefix (SectionObject, NewTable ...). */
	public static String getComponentTypeString(JetRptObject component) {
		if (component == null)
			return null;
		String name = component.getClass().getSimpleName();
		return name.startsWith("JetRpt") ? name.substring(6) : name;
	}

	/** The component itself or the nearest one containing it whose type is one of types. */
	public static JetRptObject getCrosstabLevelComponentBySubObject(JetRptObject component, String[] types) {
		for (Object o = component; o instanceof JetRptObject; o = ((JetRptObject) o).getParent())
			if (DHTMLUtil.indexOf(types, getComponentTypeString((JetRptObject) o)) >= 0)
				return (JetRptObject) o;
		return null;
	}

	public static String getDatasetIdByComName(DesignService ds, String rptSetId, String rptId, String subReportKey, String compName) {
		try {
			return ds.getDataSetName(rptSetId, rptId, subReportKey, compName);
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			return null;
		}
	}

	/** The filter the engine holds on the component, null when it has none. */
	public static IExpression getExpression(DesignService ds, String rptSetId, String rptId, String subReportKey, String compName) {
		return ds.getFilter(rptSetId, rptId, subReportKey, compName);
	}

	/** Where a result object opens its detail: its target, else a new window when detail links pop up. */
	public static String getGoToDetailTarget(JRObjectResult result, boolean popupDetailLink) {
		String target = result == null ? null : property(result.getTemplate(), "target");
		return target != null && target.length() > 0 ? target : popupDetailLink ? "_blank" : "_self";
	}

	/** The group the component lies in, null outside a group. */
	public static JetRptObject getGroupByAreaLink(JetRptObject component) {
		for (Object o = component; o instanceof JetRptObject; o = ((JetRptObject) o).getParent())
			if (o instanceof JetRptGroupPanel)
				return (JetRptObject) o;
		return null;
	}

	/** Where a result object's hyperlink opens: its HyperLinkTarget, else a new window when detail links pop up. */
	public static String getLinkTarget(JRObjectResult result, boolean popupDetailLink) {
		String target = result == null ? null : property(result.getTemplate(), "HyperLinkTarget");
		return target != null && target.length() > 0 ? target : popupDetailLink ? "_blank" : "_self";
	}

	/** 1 ascending, 2 descending, 0 unsorted: the sort the engine holds on the column. */
	public static int getSortColState(Object ds, String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column) {
		return ((DesignService) ds).getSortState(rptSetId, rptId, subReportKey, compName, column);
	}

	/** A result object has detail when its template names a detail report. */
	public static boolean hasDetail(JRObjectResult result) {
		String detail = result == null ? null : property(result.getTemplate(), "DetailReport");
		return detail != null && detail.length() > 0;
	}

	private static JetLink linkOf(JRObjectResult result) {
		Object template = result == null ? null : result.getTemplate();
		if (template instanceof JetRptField)
			return ((JetRptField) template).link;
		if (template instanceof JetRptPicture)
			return ((JetRptPicture) template).link;
		return null;
	}

	/** A result object has a link when its field or picture template carries one. */
	public static boolean hasLink(JRObjectResult result) {
		return linkOf(result) != null;
	}

	/** Whether the component is marked as a hierarchical data section (HDS property). */
	public static boolean isHDS(JetRptObject component) {
		return "true".equals(property(component, "HDS"));
	}

	/** Whether a report link points at the report it is in. */
	public static boolean isLinkSelf(DHTMLRptSet set, JetLink link, String rptId) {
		return link != null && link.linkReport() && rptId != null && rptId.equals(property(link, "Report"));
	}
}
