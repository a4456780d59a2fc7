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
import jet.web.dhtml.scene.bcfilter.BCFilterScene;

/**
 * The data facts of an open sheet that the viewer's dialogs ask for, read from its page results:
 * a component is the section holding field templates bound to columns (BindColumn), or such a
 * template lying in none; it is offered to the filter dialog when a field of it is Filterable and to
 * sorting when one is Sortable; the values of a column are the texts of its fields bound to it.
 */
public class DHTMLDataInfoImpl implements DHTMLDataInfo {
	private final DHTMLService service;

	public DHTMLDataInfoImpl(DHTMLService service) {
		this.service = service;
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

	/** The component of a field template: the section it lies in, else the template itself. */
	static String component(Object template) {
		Object parent = template instanceof jet.report.JetRptObject ? ((jet.report.JetRptObject) template).getParent() : null;
		return ((JRObjectTemplate) (parent instanceof JRObjectTemplate ? parent : template)).getInstName();
	}

	/** The fields of the component bound to a column (any column when column is null). */
	private static List bound(DHTMLRptSheet sheet, String subReportKey, String compName, String column) {
		List bound = new ArrayList();
		for (java.util.Iterator i = fields(sheet, subReportKey).iterator(); i.hasNext();) {
			DSField field = (DSField) i.next();
			String c = RptToolkit.property(field.getTemplate(), "BindColumn");
			if (c != null && c.length() > 0 && (column == null || column.equals(c)) && (compName == null || compName.equals(component(field.getTemplate()))))
				bound.add(field);
		}
		return bound;
	}

	/** The components of the report bound to a column whose flag (Filterable, Sortable) is on. */
	private String[] components(String rptSetId, String rptId, String subReportKey, String flag) {
		TreeSet names = new TreeSet();
		for (java.util.Iterator i = bound(service.findRptSheet(rptSetId, rptId), subReportKey, null, null).iterator(); i.hasNext();) {
			Object template = ((JRObjectResult) i.next()).getTemplate();
			if ("true".equals(RptToolkit.property(template, flag)))
				names.add(component(template));
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	private static Object template(DHTMLRptSheet sheet, String compName) {
		return sheet == null || compName == null ? null : sheet.getTmplIdMap().get(compName);
	}

	public String[] getFilterComponents(String rptSetId, String rptId, String subReportKey) {
		return components(rptSetId, rptId, subReportKey, "Filterable");
	}

	public String[] getSortComponents(String rptSetId, String rptId, String subReportKey) {
		return components(rptSetId, rptId, subReportKey, "Sortable");
	}

	/** The columns the fields of a component whose flag (Filterable, Sortable) is on are bound to, as {column, display name}. */
	private static String[][] columns(DHTMLRptSheet sheet, String subReportKey, String compName, String flag) {
		java.util.Set columns = new java.util.LinkedHashSet();
		for (java.util.Iterator i = bound(sheet, subReportKey, compName, null).iterator(); i.hasNext();) {
			Object template = ((DSField) i.next()).getTemplate();
			if ("true".equals(RptToolkit.property(template, flag)))
				columns.add(RptToolkit.property(template, "BindColumn"));
		}
		String[][] list = new String[columns.size()][];
		int n = 0;
		for (java.util.Iterator i = columns.iterator(); i.hasNext(); n++) {
			String column = (String) i.next();
			list[n] = new String[] { column, column };
		}
		return list;
	}

	public String[][] getFilterColumns(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, boolean filterNeeded) {
		return columns(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), subReportKey, compName, "Filterable");
	}

	public String[][] getSortColumns(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, boolean filterNeeded) {
		return columns(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), subReportKey, compName, "Sortable");
	}

	/** The sort state the engine holds on each sort column of a component, as {column, state}. */
	public String[][] getSortConditions(String sessionId, String rptSetId, String rptId, String subReportKey, String compName) {
		String[][] columns = getSortColumns(sessionId, rptSetId, rptId, subReportKey, compName, false);
		for (int i = 0; i < columns.length; i++)
			columns[i][1] = String.valueOf(service.ds.getSortState(rptSetId, rptId, subReportKey, compName, columns[i][0]));
		return columns;
	}

	/** The data sets (as the engine names them) of the components offered to sorting. */
	public String[] getSortDataSets(String rptSetId, String rptId, String subReportKey) {
		return dataSets(rptSetId, rptId, subReportKey, getSortComponents(rptSetId, rptId, subReportKey));
	}

	/** The data sets (as the engine names them) of the components offered to the filter dialog. */
	public String[] getFilterDataSets(String rptSetId, String rptId, String subReportKey) {
		return dataSets(rptSetId, rptId, subReportKey, getFilterComponents(rptSetId, rptId, subReportKey));
	}

	private String[] dataSets(String rptSetId, String rptId, String subReportKey, String[] components) {
		java.util.Set names = new java.util.LinkedHashSet();
		for (int i = 0; i < components.length; i++) {
			String name = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptId, subReportKey, components[i]);
			if (name != null)
				names.add(name);
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	public String getDataSetName(String sessionId, String rptSetId, String rptId, String subReportKey, String compName) throws JRScheduleException {
		return service.ds.getDataSetName(rptSetId, rptId, subReportKey, compName);
	}

	public String[] getAllAvailableBLColNamesForRsd(String rptSetId, String rptId, String subReportKey, String compName) throws JRScheduleException {
		return service.ds.getAllAvailableBLColNamesForRsd(rptSetId, rptId, subReportKey, compName);
	}

	/** The distinct texts of the fields of the components bound to the column, sorted. */
	private static List values(DHTMLRptSheet sheet, String subReportKey, java.util.Collection components, String column) {
		TreeSet values = new TreeSet();
		for (java.util.Iterator i = bound(sheet, subReportKey, null, column).iterator(); i.hasNext();) {
			DSField field = (DSField) i.next();
			if (components.contains(component(field.getTemplate())) && field.getText() != null)
				values.add(field.getText());
		}
		return new ArrayList(values);
	}

	/** The components whose data set the engine names dataSetName. */
	private java.util.Collection dataSetComponents(DHTMLRptSheet sheet, String rptSetId, String rptId, String subReportKey, String dataSetName) {
		java.util.Set components = new java.util.HashSet();
		for (java.util.Iterator i = bound(sheet, subReportKey, null, null).iterator(); i.hasNext();) {
			String c = component(((DSField) i.next()).getTemplate());
			if (java.util.Objects.equals(dataSetName, RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptId, subReportKey, c)))
				components.add(c);
		}
		return components;
	}

	/** Adds the values from start (at most count, each as itself or as {display, real}) to out; answers how many. */
	private static int page(List all, int start, int count, List out, boolean pairs) {
		int n = 0;
		for (int i = Math.max(0, start); i < all.size() && n < count; i++, n++)
			out.add(pairs ? (Object) new String[] { (String) all.get(i), (String) all.get(i) } : all.get(i));
		return n;
	}

	public int getDatasetColumnValues(String sessionId, String rptSetId, String rptId, String subReportKey, String dataSetName, String column, int start, int count, List values) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return page(values(sheet, subReportKey, dataSetComponents(sheet, rptSetId, rptId, subReportKey, dataSetName), column), start, count, values, false);
	}

	public int getDatasetDisplayAndRealValues(String sessionId, String rptSetId, String rptId, String subReportKey, String dataSetName, String column, int start, int count, List values, String displayPattern, Locale locale) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		return page(values(sheet, subReportKey, dataSetComponents(sheet, rptSetId, rptId, subReportKey, dataSetName), column), start, count, values, true);
	}

	public int getComponentColumnValues(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, int start, int count, List values) {
		return page(values(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), subReportKey, java.util.Collections.singleton(compName), column), start, count, values, false);
	}

	/** The field of the component bound to the column that can be filtered, null when none. */
	public String getFilterableElement(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column) {
		for (java.util.Iterator i = bound(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), subReportKey, compName, column).iterator(); i.hasNext();) {
			Object template = ((DSField) i.next()).getTemplate();
			if ("true".equals(RptToolkit.property(template, "Filterable")))
				return ((JRObjectTemplate) template).getInstName();
		}
		return null;
	}

	private chart.ChartDefinition chart(String sessionId, String rptSetId, String rptId, String chartName) {
		Object template = template(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), chartName);
		return template instanceof jet.report.chart.JetRptChartPlatform ? ((jet.report.chart.JetRptChartPlatform) template).getChartDefinition() : null;
	}

	public chart.ChartDefinition getChartDefinition(String sessionId, String rptSetId, String rptId, String subReportKey, String chartName) {
		return chart(sessionId, rptSetId, rptId, chartName);
	}

	/** The group fields of a chart: its category, then its series (those it has). */
	public Vector getChartGroupInfo(String sessionId, String rptSetId, String rptId, String subReportKey, String chartName) {
		chart.ChartDefinition definition = chart(sessionId, rptSetId, rptId, chartName);
		Vector groups = new Vector();
		if (definition != null && definition.getCategory() != null)
			groups.add(definition.getCategory());
		if (definition != null && definition.getSeries() != null)
			groups.add(definition.getSeries());
		return groups;
	}

	/** A chart's category, series and value fields (category, series, values: no caller names the keys); empty for no chart. */
	public java.util.Map getChartDefinitionInfo(String sessionId, String rptSetId, String rptId, String subReportKey, String chartName) {
		chart.ChartDefinition definition = chart(sessionId, rptSetId, rptId, chartName);
		java.util.Map info = new java.util.HashMap();
		if (definition != null) {
			info.put("category", definition.getCategory());
			info.put("series", definition.getSeries());
			info.put("values", definition.getIndexedFieldNames());
		}
		return info;
	}

	/** The components holding a filter, or that the engine can reset. */
	public String[] getResetComponents(String rptSetId, String rptId) {
		java.util.Set names = new TreeSet();
		for (java.util.Iterator i = bound(service.findRptSheet(rptSetId, rptId), null, null, null).iterator(); i.hasNext();) {
			String c = component(((DSField) i.next()).getTemplate());
			try {
				if (service.ds.getFilter(rptSetId, rptId, null, c) != null || service.ds.canReset(rptSetId, rptId, null, c))
					names.add(c);
			} catch (JRScheduleException e) {
				// a component the engine does not know cannot be reset
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** The filters the engine holds on the component (none, or the one set last). */
	public Vector getFilterConditions(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, boolean groupFilter) {
		Vector conditions = new Vector();
		Object filter = service.ds.getFilter(rptSetId, rptId, subReportKey, compName);
		if (filter != null)
			conditions.add(filter);
		return conditions;
	}

	/** The top N filter on a component: 0, none (the viewer's filters are conditions on values). */
	public int getTopNType(String rptSetId, String rptId, String subReportKey, String compName) {
		return 0;
	}

	/** The business views the report's data sets can use; none when the report set has no catalog. */
	public String[] getBusinessCubeNames(String rptSetId, String rptId) {
		try {
			Vector names = service.ds.getRCNameForUsedDataSet(rptSetId, rptId, null);
			return (String[]) names.toArray(new String[names.size()]);
		} catch (JRScheduleException e) {
			return new String[0];
		}
	}

	public String getComponentTypeByInstName(String rptSetId, String rptId, String subReportKey, String instName) {
		Object template = template(service.findRptSheet(rptSetId, rptId), instName);
		return template instanceof jet.report.JetRptObject ? RptToolkit.getComponentTypeString((jet.report.JetRptObject) template) : null;
	}

	public String getDisplayNameByInstName(String rptSetId, String rptId, String subReportKey, String instName) {
		Object template = template(service.findRptSheet(rptSetId, rptId), instName);
		String name = template instanceof jet.report.JetRptObject ? ((jet.report.JetRptObject) template).getRptObjectDisplayName() : null;
		return name != null ? name : template == null ? null : instName;
	}

	/** The instance names of the header fields (dimensions) of a crosstab. */
	public String[] getCrossTabDimensionInstName(String rptSetId, String rptId, String subReportKey, String crosstabName) {
		Object template = template(service.findRptSheet(rptSetId, rptId), crosstabName);
		Vector children = template instanceof jet.report.JetRptCTCrossTab ? ((jet.report.JetRptCTCrossTab) template).getChildren() : new Vector();
		List names = new ArrayList();
		for (int i = 0; i < children.size(); i++)
			if (children.get(i) instanceof jet.report.JetRptCTHdDBField)
				names.add(((JRObjectTemplate) children.get(i)).getInstName());
		return (String[]) names.toArray(new String[names.size()]);
	}

	/** The data sets of the detail report the component links to (when it is open in the report set). */
	public String[] getDetailReportDataSourceNames(String rptSetId, String rptId, String subReportKey, String compName) {
		String detail = RptToolkit.property(template(service.findRptSheet(rptSetId, rptId), compName), "DetailReport");
		return detail == null || detail.length() == 0 ? new String[0] : getFilterDataSets(rptSetId, detail, null);
	}

	/** The linked fields of the report, as {instance name, link target}. */
	public List getLinkPathInfo(String rptSetId, String rptId, String subReportKey) {
		List links = new ArrayList();
		for (java.util.Iterator i = fields(service.findRptSheet(rptSetId, rptId), subReportKey).iterator(); i.hasNext();) {
			JRObjectResult field = (JRObjectResult) i.next();
			if (RptToolkit.hasLink(field))
				links.add(new String[] { ((JRObjectTemplate) field.getTemplate()).getInstName(), RptToolkit.getLinkTarget(field, false) });
		}
		return links;
	}

	/** The columns the engine offers for conditional formats, as {mapping name, display name}. */
	public String[][] getColNamesForConditionFormat(String rptSetId, String rptId, String subReportKey, String compName) throws JRScheduleException {
		jet.rptservice.design.DisplayName[] names = service.ds.getColNamesForConditionFormat(rptSetId, rptId, subReportKey, compName);
		return DHTMLUtil.buildDisplayNameListArray(names == null ? null : java.util.Arrays.asList(names));
	}

	/**
	 * The display and input patterns set for the server: by SQL type ("" + type), by column and type
	 * (column/type), by place (session/report set/report/subreport/component/column).
	 */
	private static final java.util.Hashtable DISPLAY_PATTERNS = new java.util.Hashtable(), INPUT_PATTERNS = new java.util.Hashtable();

	private static String place(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column) {
		return sessionId + "/" + rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName + "/" + column;
	}

	private static void put(java.util.Hashtable patterns, String key, String pattern) {
		if (pattern == null)
			patterns.remove(key);
		else
			patterns.put(key, pattern);
	}

	/** The pattern set for the type, else the default of the type. */
	private static String pattern(java.util.Hashtable patterns, int sqlType) {
		String pattern = (String) patterns.get("" + sqlType);
		if (pattern == null)
			pattern = BCFilterScene.getDefaultInputFormat(sqlType);
		return pattern == null ? "" : pattern;
	}

	/** The pattern set for the column and its SQL type, else by type. */
	private static String pattern(java.util.Hashtable patterns, String column, int sqlType) {
		String pattern = (String) patterns.get(column + "/" + sqlType);
		return pattern != null ? pattern : pattern(patterns, sqlType);
	}

	/** The pattern set for the place, else the component's own Format, else the one set for the column and its SQL type, else by type. */
	private String pattern(java.util.Hashtable patterns, String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column) throws JRScheduleException {
		String pattern = (String) patterns.get(place(sessionId, rptSetId, rptId, subReportKey, compName, column));
		if (pattern != null)
			return pattern;
		String format = RptToolkit.property(template(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), compName), "Format");
		if (format != null && format.length() > 0)
			return format;
		String datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptId, subReportKey, compName);
		return pattern(patterns, column, service.ds.getResourceSqlTypeForDataset(rptSetId, rptId, datasetId, column, subReportKey));
	}

	public String getDisplayPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, boolean associateDataset, Locale locale) throws JRScheduleException {
		return pattern(DISPLAY_PATTERNS, sessionId, rptSetId, rptId, subReportKey, compName, column);
	}

	public String getInputPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, boolean associateDataset, Locale locale) throws JRScheduleException {
		return pattern(INPUT_PATTERNS, sessionId, rptSetId, rptId, subReportKey, compName, column);
	}

	public String getDisplayPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, Locale locale) throws JRScheduleException {
		return pattern(DISPLAY_PATTERNS, sessionId, rptSetId, rptId, subReportKey, compName, column);
	}

	public String getInputPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, Locale locale) throws JRScheduleException {
		return pattern(INPUT_PATTERNS, sessionId, rptSetId, rptId, subReportKey, compName, column);
	}

	public String getDisplayPattern(int sqlType, Locale locale) {
		return pattern(DISPLAY_PATTERNS, sqlType);
	}

	public String getInputPattern(int sqlType, Locale locale) {
		return pattern(INPUT_PATTERNS, sqlType);
	}

	public String getDisplayPattern(String column, int sqlType, Locale locale) {
		return pattern(DISPLAY_PATTERNS, column, sqlType);
	}

	public String getInputPattern(String column, int sqlType, Locale locale) {
		return pattern(INPUT_PATTERNS, column, sqlType);
	}

	/** Sets (null: drops) the pattern of the type, of the column and type, or of the place. */
	public void setDisplayPattern(int sqlType, String pattern, Locale locale) {
		put(DISPLAY_PATTERNS, "" + sqlType, pattern);
	}

	public void setInputPattern(int sqlType, String pattern, Locale locale) {
		put(INPUT_PATTERNS, "" + sqlType, pattern);
	}

	public void setDisplayPattern(String column, int sqlType, String pattern, Locale locale) {
		put(DISPLAY_PATTERNS, column + "/" + sqlType, pattern);
	}

	public void setInputPattern(String column, int sqlType, String pattern, Locale locale) {
		put(INPUT_PATTERNS, column + "/" + sqlType, pattern);
	}

	public void setDisplayPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String pattern, Locale locale) {
		put(DISPLAY_PATTERNS, place(sessionId, rptSetId, rptId, subReportKey, compName, column), pattern);
	}

	public void setInputPattern(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String pattern, Locale locale) {
		put(INPUT_PATTERNS, place(sessionId, rptSetId, rptId, subReportKey, compName, column), pattern);
	}

	/**
	 * A real value is kept as the text it was entered in; with a date pattern it parses by it, else
	 * (entered under another input pattern of the place) by the place's input pattern.
	 */
	public String getDisplayValueByReal(String sessionId, String rptSetId, String rptId, String subReportKey, String compName, String column, String displayPattern, String real, Locale locale, boolean fromShowFilter) throws ParseException {
		if (real != null && displayPattern != null && displayPattern.length() > 0) {
			java.util.Date date;
			try {
				date = new SimpleDateFormat(displayPattern).parse(real);
			} catch (ParseException e) {
				String inputPattern;
				try {
					inputPattern = getInputPattern(sessionId, rptSetId, rptId, subReportKey, compName, column, locale);
				} catch (JRScheduleException ex) {
					throw e;
				}
				if (inputPattern == null || inputPattern.length() == 0 || inputPattern.equals(displayPattern))
					throw e;
				date = new SimpleDateFormat(inputPattern).parse(real);
			}
			return new SimpleDateFormat(displayPattern, locale == null ? Locale.getDefault() : locale).format(date);
		}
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
		List all = values(service.getDHTMLRptSheet(sessionId, rptSetId, rptId), subReportKey, java.util.Collections.singleton(compName), column);
		int from = Math.max(0, Math.min(start, all.size()));
		List page = new ArrayList();
		page(all, from, count, page, true);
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

	/** The component of the selected result object when it is filterable, the one a top N filter applies to. */
	public String getTopNCompName(String rstObjId, String sessionId, String rptSetId, String rptId) {
		DHTMLRptSheet sheet = service.getDHTMLRptSheet(sessionId, rptSetId, rptId);
		JRObjectResult result = sheet == null ? null : sheet.getRstObj(rstObjId);
		Object template = result == null ? null : result.getTemplate();
		return "true".equals(RptToolkit.property(template, "Filterable")) ? component(template) : null;
	}
}
