package jet.web.dhtml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

/**
 * The data facts of an open sheet that the viewer's dialogs ask for, read from its page results:
 * a component is a field template bound to a column (BindColumn), offered to the filter dialog when
 * Filterable and to sorting when Sortable; its values are the texts of its fields.
 */
public class DHTMLDataInfoImpl implements DHTMLDataInfo {
	private final DHTMLService service;

	public DHTMLDataInfoImpl(DHTMLService service) {
		this.service = service;
	}

	private static String property(Object template, String name) {
		Propertiable p = template instanceof JRObjectTemplate ? ((JRObjectTemplate) template).getPropertyByName(name) : null;
		return p == null || p.getObject() == null ? null : String.valueOf(p.getObject());
	}

	/** The field results of the sheet lying in the report of subReportKey. */
	private static List fields(DHTMLRptSheet sheet, String subReportKey) {
		List fields = new ArrayList();
		for (int i = 0; sheet != null && i < sheet.pages.size(); i++) {
			Vector objects = ((DSPage) sheet.pages.get(i)).getChildren();
			for (int j = 0; j < objects.size(); j++)
				if (objects.get(j) instanceof DSField) {
					String key = DToolkit.getSubReportKey(sheet, (JRObjectResult) objects.get(j));
					if (key == null ? subReportKey == null || "null".equals(subReportKey) : key.equals(subReportKey))
						fields.add(objects.get(j));
				}
		}
		return fields;
	}

	/** The components of the report bound to a column whose flag (Filterable, Sortable) is on. */
	private String[] components(String rptSetId, String rptId, String subReportKey, String flag) {
		TreeSet names = new TreeSet();
		for (java.util.Iterator i = fields(service.findRptSheet(rptSetId, rptId), subReportKey).iterator(); i.hasNext();) {
			JRObjectResult field = (JRObjectResult) i.next();
			Object template = field.getTemplate();
			String column = property(template, "BindColumn");
			if (column != null && column.length() > 0 && "true".equals(property(template, flag)))
				names.add(((JRObjectTemplate) template).getInstName());
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	private static Object template(DHTMLRptSheet sheet, String compName) {
		return sheet == null || compName == null ? null : sheet.getTmplObjMap().get(compName);
	}

	public String[] getFilterComponents(String rptSetId, String rptId, String subReportKey) {
		return components(rptSetId, rptId, subReportKey, "Filterable");
	}

	public String[] getSortComponents(String rptSetId, String rptId, String subReportKey) {
		return components(rptSetId, rptId, subReportKey, "Sortable");
	}

	/** The column a component is bound to, as {column, display name}. */
	public String[][] getFilterColumns(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, boolean filterNeeded) {
		String column = property(template(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), compName), "BindColumn");
		return column == null || column.length() == 0 ? new String[0][] : new String[][] { { column, column } };
	}

	/** The columns the engine offers for conditional formats, as {mapping name, display name}. */
	public String[][] getColNamesForConditionFormat(String rptSetId, String rptId, String subReportKey, String compName) throws JRScheduleException {
		jet.rptservice.design.DisplayName[] names = service.ds.getColNamesForConditionFormat(rptSetId, rptId, subReportKey, compName);
		String[][] columns = new String[names == null ? 0 : names.length][];
		for (int i = 0; i < columns.length; i++)
			columns[i] = new String[] { names[i].getMappingName(), names[i].isFromBl() ? names[i].getBlColumnName() : names[i].getMappingName() };
		return columns;
	}

	/** The component's own Format, else the default of the column's SQL type. */
	public String getDisplayPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, boolean associateDataset, Locale locale) throws JRScheduleException {
		String format = property(template(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), compName), "Format");
		if (format != null && format.length() > 0)
			return format;
		String datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptId, subReportKey, compName);
		String pattern = BCFilterScene.getDefaultInputFormat(service.ds.getResourceSqlTypeForDataset(rptSetId, rptId, datasetId, column, subReportKey));
		return pattern == null ? "" : pattern;
	}

	public String getInputPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, boolean associateDataset, Locale locale) throws JRScheduleException {
		return getDisplayPattern(sessionId, rptSetId, rptId, subReportKey, compName, column, associateDataset, locale);
	}

	/** A real value is kept as the text it was entered in; with a date pattern it must parse by it. */
	public String getDisplayValueByReal(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String displayPattern, String real, Locale locale, boolean fromShowFilter) throws ParseException {
		if (real != null && displayPattern != null && displayPattern.length() > 0)
			return new SimpleDateFormat(displayPattern, locale == null ? Locale.getDefault() : locale).format(new SimpleDateFormat(displayPattern).parse(real));
		return real;
	}

	/** One record {display, real} for an entered value: parsed by the input pattern, shown by the display pattern. */
	public Vector getDisplayAndRealValueByInpput(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String displayPattern, String inputPattern, String input, Locale locale, boolean fromShowFilter, boolean sync) throws ParseException {
		String display = input;
		if (input != null && inputPattern != null && inputPattern.length() > 0) {
			java.util.Date date = new SimpleDateFormat(inputPattern).parse(input);
			display = displayPattern == null || displayPattern.length() == 0 ? input : new SimpleDateFormat(displayPattern, locale == null ? Locale.getDefault() : locale).format(date);
		}
		Vector records = new Vector();
		records.add(new String[] { display, input });
		return records;
	}

	/**
	 * The distinct values of a component from start, at most count of them, as {start index,
	 * list of {display, real}}.
	 */
	public List getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, int start, int count, String displayPattern, Locale locale, boolean filterNeeded) {
		TreeSet values = new TreeSet();
		for (java.util.Iterator i = fields(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), subReportKey).iterator(); i.hasNext();) {
			DSField field = (DSField) i.next();
			if (field.getTemplate() instanceof JRObjectTemplate && ((JRObjectTemplate) field.getTemplate()).getInstName().equals(compName) && field.getText() != null)
				values.add(field.getText());
		}
		List all = new ArrayList(values);
		int from = Math.max(0, Math.min(start, all.size()));
		List page = new ArrayList();
		for (int i = from; i < all.size() && i < from + count; i++)
			page.add(new String[] { (String) all.get(i), (String) all.get(i) });
		List result = new ArrayList();
		result.add(String.valueOf(from));
		result.add(page);
		return result;
	}

	/** Puts the {display, real} values of a component from start into values; answers how many. */
	public int getComponentDisplayAndRealValues(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, int start, int count, Vector values, String displayPattern, Locale locale, boolean filterNeeded) {
		List page = (List) getComponentDisplayAndRealValues(sessionId, rptSetId, rptId, subReportKey, compName, column, start, count, displayPattern, locale, filterNeeded).get(1);
		values.addAll(page);
		return page.size();
	}

	/** The filterable component of the selected result object, the one a top N filter applies to. */
	public String getTopNCompName(String rstObjId, String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		JRObjectResult result = sheet == null ? null : sheet.getRstObj(rstObjId);
		Object template = result == null ? null : result.getTemplate();
		return "true".equals(property(template, "Filterable")) ? ((JRObjectTemplate) template).getInstName() : null;
	}
}
