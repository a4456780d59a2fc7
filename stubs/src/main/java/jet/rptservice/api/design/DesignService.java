// Stand-in for the report engine's design service: the opened report sets and their results.
package jet.rptservice.api.design;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.design.ReportRst;

public class DesignService {
	public Hashtable pages = new Hashtable();
	public Hashtable reportSets = new Hashtable();

	public void addPages(String p0, Vector p1) {
		pages.put(p0, p1);
	}

	public void addReportSet(String p0, jet.reportset.JetRptReportSet p1) {
		reportSets.put(p0, p1);
	}

	/** Forgets a closed report set: its template and result, and the filters and sorts set on it. */
	public synchronized void removeReportSet(String rptSetId) {
		reportSets.remove(rptSetId);
		pages.remove(rptSetId);
		unfiltered.remove(rptSetId);
		filters.keySet().removeIf(key -> ((String) key).startsWith(rptSetId + "/"));
		sorts.keySet().removeIf(key -> ((String) key).startsWith(rptSetId + "/"));
	}

	public boolean canConvertToChart(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean canConvertToCrosstab(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean canConvertToRC(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean canGoDown(String p0, String p1, String p2, String p3, int p4, int[][] p5) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean canGoUp(String p0, String p1, String p2, String p3, int p4, int[][] p5) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean canReset(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public ReportRst exportTo(Hashtable p0) throws jet.rptservice.api.exception.JRScheduleException {
		ReportRst rst = new ReportRst();
		Vector list = (Vector) pages.get(p0.get("rpt_set_id"));
		String file = (String) p0.get("export_file_name");
		if (list == null || file == null) {
			rst.exception = new IllegalArgumentException("no report set " + p0.get("rpt_set_id"));
			return rst;
		}
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			Vector objects = ((jet.datastream.DSPage) list.get(i)).getChildren();
			for (int j = 0; j < objects.size(); j++)
				if (objects.get(j) instanceof jet.datastream.DSField)
					text.append(((jet.datastream.DSField) objects.get(j)).getText()).append('\n');
		}
		try {
			new java.io.File(file).getAbsoluteFile().getParentFile().mkdirs();
			byte[] bytes;
			if ("2".equals(p0.get("export_type")))
				bytes = pdf(text.toString());
			else if ("5".equals(p0.get("export_type"))) {
				String d = p0.get("delimiter") == null ? "," : (String) p0.get("delimiter");
				bytes = text.toString().replace(": ", d).getBytes("UTF-8");
			} else
				bytes = text.toString().getBytes("UTF-8");
			java.nio.file.Files.write(new java.io.File(file).toPath(), bytes);
		} catch (java.io.IOException e) {
			rst.exception = e;
		}
		return rst;
	}

	public String[] getAllAvailableBLColNamesForRsd(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public jet.rptservice.design.DisplayName[] getColNamesForConditionFormat(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public Vector getConditionalFormatInfos(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public String getDataSetName(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public BrowseInfo[] getGoDownBranches(String p0, String p1, String p2, String p3, int p4, int[][] p5) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public BrowseInfo[] getGoDownValues(String p0, String p1, String p2, String p3, int p4, int[][] p5, int p6) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public BrowseInfo[] getGoUpValues(String p0, String p1, String p2, String p3, int p4, int[][] p5) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public String getRCNameForComp(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public JetRptReport getReport(String p0, String p1, Object p2) throws jet.rptservice.api.exception.JRScheduleException {
		JetRptReportSet set = getReportSetById(p0);
		return set == null ? null : set.getReport(p1);
	}

	/** The result of report rptId in the report set of id rptSetId. */
	public jet.datastream.ResultCommunicator getCommunicator(String rptSetId, String rptId) {
		JetRptReportSet set = getReportSetById(rptSetId);
		return new jet.datastream.ResultCommunicator(set == null || set.getReport(rptId) == null ? null : rptId, (Vector) pages.get(rptSetId));
	}

	public JetRptReportSet getReportSetById(String p0) {
		return p0 == null ? null : (JetRptReportSet) reportSets.get(p0);
	}

	public int getResourceSqlTypeForDataset(String p0, String p1, String p2, String p3, String p4) throws jet.rptservice.api.exception.JRScheduleException {
		return 0;
	}

	public List getTableDisplayNameInfomationInComponent(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return null;
	}

	public boolean isBaseOnBusinessLogic(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean isBlankDataComponent(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean isFormula(String p0, String p1, String p2) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public boolean isMainBandedObject(String p0, String p1, String p2, String p3) throws jet.rptservice.api.exception.JRScheduleException {
		return false;
	}

	public byte[] pdf(String p0) {
		StringBuffer content = new StringBuffer("BT /F1 10 Tf 36 800 Td 12 TL\n");
		String[] lines = p0.split("\n");
		for (int i = 0; i < lines.length; i++)
			content.append('(').append(lines[i].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
		content.append("ET\n");
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "endstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuffer pdf = new StringBuffer("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++)
			pdf.append(String.format("%010d 00000 n \n", offsets[i]));
		pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/**
	 * Writes the report set's template to file. The stand-in applies no edits (filters and sorts stay
	 * in memory), so that is the file the set was opened from: its path as given, else under the
	 * resource root of the report home (-Dreporthome).
	 */
	public void saveAs(String rptSetId, boolean keepFilter, boolean keepSort, String file) throws jet.rptservice.api.exception.JRScheduleException {
		copy(reportFile(rptSetId), file);
	}

	/**
	 * Writes the report set's result (report, parameter values, body and data set tables) to file
	 * as jet.ie.PRSDLoadControler reads it back: the result file of the run the set was opened
	 * from. That file is plain text, so zip leaves it as it is.
	 */
	public void saveRSD(String rptSetId, boolean zip, String file) throws jet.rptservice.api.exception.JRScheduleException {
		JetRptReportSet set = getReportSetById(rptSetId);
		if (set == null || set.resultFile == null)
			throw new jet.rptservice.api.exception.JRScheduleException("no result of report set " + rptSetId);
		copy(new java.io.File(set.resultFile), file);
	}

	private static void copy(java.io.File from, String to) throws jet.rptservice.api.exception.JRScheduleException {
		try {
			java.nio.file.Files.copy(from.toPath(), new java.io.File(to).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			throw new jet.rptservice.api.exception.JRScheduleException(e.toString());
		}
	}

	/** Whether the report set changed since it was opened or saved: the stand-in applies no edits. */
	public boolean isModified(String rptSetId) {
		return false;
	}

	/** Undo and redo follow the edits of a report; the stand-in keeps no edit history. */
	public boolean canUndo(String rptSetId, String rptId) {
		return isModified(rptSetId);
	}

	public boolean canRedo(String rptSetId, String rptId) {
		return false;
	}

	/** The styles a report can take, {name, display name}; the stand-in ships none. */
	public String[][] getStyleList() {
		return new String[0][];
	}

	/** The group columns below a component; the stand-in's reports are not grouped. */
	public Vector getDrillDownColumns(String rptSetId, String rptId, jet.report.JetRptObject component) {
		return new Vector();
	}

	/** The dimension and measure columns a component can drill to; the stand-in's reports have no cube. */
	public void getDrilltoColumns(Vector dimensions, Vector measures, String rptSetId, String rptId, jet.report.JetRptObject component) throws jet.rptservice.api.exception.JRScheduleException {
	}

	/** The report file of a report set (findReportFile of its file name). */
	private java.io.File reportFile(String rptSetId) throws jet.rptservice.api.exception.JRScheduleException {
		JetRptReportSet set = getReportSetById(rptSetId);
		if (set == null || set.getFullFileName() == null)
			throw new jet.rptservice.api.exception.JRScheduleException("no report set " + rptSetId);
		return findReportFile(set.getFullFileName());
	}

	/** A report file by name: its path as given, else under the resource root of the report home (-Dreporthome). */
	public static java.io.File findReportFile(String name) {
		java.io.File src = new java.io.File(name);
		if (!src.isFile())
			src = new java.io.File(System.getProperty("reporthome", "."), "jreports" + java.io.File.separator + name);
		return src;
	}

	/**
	 * The catalog of a report set: the first catalog file (*.cat, by name) in the folder of its
	 * report file.
	 */
	public jet.api.CatalogAPI getCatalog(String rptSetId) throws jet.rptservice.api.exception.JRScheduleException {
		java.io.File src = reportFile(rptSetId);
		java.io.File[] cats = src.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.endsWith(".cat"));
		if (cats == null || cats.length == 0)
			throw new jet.rptservice.api.exception.JRScheduleException("no catalog beside " + src);
		java.util.Arrays.sort(cats);
		try {
			return new jet.api.CatalogAPI(cats[0]);
		} catch (java.io.IOException e) {
			throw new jet.rptservice.api.exception.JRScheduleException(e.toString());
		}
	}

	/** The data sources of the report set's catalog; handles gets the Vector of business-view names of each. */
	public List getAllBLNames(String rptSetId, java.util.Map handles) throws jet.rptservice.api.exception.JRScheduleException {
		jet.api.CatalogAPI cat = getCatalog(rptSetId);
		String[] sources = cat.getDataSources();
		for (int i = 0; i < sources.length; i++) {
			String[] views = cat.getBLViewHandles(sources[i], rptSetId);
			Vector names = new Vector();
			for (int j = 0; j < views.length; j++)
				names.add(cat.getString(views[j], "name"));
			handles.put(sources[i], names);
		}
		return new Vector(java.util.Arrays.asList(sources));
	}

	/** The business views a data set of the report can use: the stand-in binds no data set to one view, so all of them. */
	public Vector getRCNameForUsedDataSet(String rptSetId, String rptId, String key) throws jet.rptservice.api.exception.JRScheduleException {
		java.util.Map handles = new java.util.LinkedHashMap();
		Vector names = new Vector();
		for (java.util.Iterator i = getAllBLNames(rptSetId, handles).iterator(); i.hasNext();)
			names.addAll((Vector) handles.get(i.next()));
		return names;
	}

	public jet.universe.businesslogic.JBusinessLogic getBusinessLogicFromName(String rptSetId, String rptId, String blName, String compName) throws jet.rptservice.api.exception.JRScheduleException {
		jet.api.CatalogAPI cat = getCatalog(rptSetId);
		String[] sources = cat.getDataSources();
		for (int i = 0; i < sources.length; i++) {
			String[] views = cat.getBLViewHandles(sources[i], rptSetId);
			for (int j = 0; j < views.length; j++)
				if (views[j].endsWith("/" + blName))
					return new jet.universe.businesslogic.JBusinessLogic(cat, views[j]);
		}
		throw new jet.rptservice.api.exception.JRScheduleException("no business view " + blName);
	}

	public int getDataSqlType(String rptSetId, String rptId, String blName, jet.universe.businesslogic.BLNode node, String compName) {
		return ((jet.universe.businesslogic.impl.BLElement) node).getSqlType();
	}

	/** The element of the report set's catalog of this qualified name. */
	public Object getRefDataElement(String rptSetId, String rptId, String compName, String qualifiedName, String subReportKey) throws jet.rptservice.api.exception.JRScheduleException {
		jet.api.CatalogAPI cat = getCatalog(rptSetId);
		String[] sources = cat.getDataSources();
		for (int i = 0; i < sources.length; i++) {
			String[] views = cat.getBLViewHandles(sources[i], rptSetId);
			for (int j = 0; j < views.length; j++) {
				Object found = find(new jet.universe.businesslogic.JBusinessLogic(cat, views[j]).getBLChildren(), qualifiedName);
				if (found != null)
					return found;
			}
		}
		throw new jet.rptservice.api.exception.JRScheduleException("no data element " + qualifiedName);
	}

	private static Object find(jet.universe.businesslogic.BLNode[] nodes, String qualifiedName) {
		for (int i = 0; i < nodes.length; i++) {
			Object found = qualifiedName.equals(nodes[i].getBLQualifyName()) ? nodes[i] : find(((jet.universe.businesslogic.impl.BLElement) nodes[i]).getBLChildren(), qualifiedName);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Dynamic formulas and measures: the stand-in's report sets hold none (nothing adds them). */
	public jet.rptservice.design.DisplayName[] getFlyFormulaDisplayNames(String rptSetId, Object scope) {
		return new jet.rptservice.design.DisplayName[0];
	}

	public jet.rptservice.design.DisplayName[] getFlyMeasureDisplayNames(String rptSetId, Object scope) {
		return new jet.rptservice.design.DisplayName[0];
	}

	public jet.rptservice.design.FlyFormulaInfo getFlyFormulaInfo(String rptSetId, Object scope, String name) throws jet.rptservice.api.exception.JRScheduleException {
		throw new jet.rptservice.api.exception.JRScheduleException("no dynamic formula " + name);
	}

	/** Whether a dynamic resource is placed in a report: the stand-in's reports hold no placed fields. */
	public boolean isUsedFlyResource(String rptSetId, Object scope, String name) {
		return false;
	}

	/** The filters applied to components, by report set, report, subreport and component. */
	public Hashtable filters = new Hashtable();

	public jet.dataengine.api.expression.IExpression getFilter(String rptSetId, String rptId, String subReportKey, String compName) {
		return (jet.dataengine.api.expression.IExpression) filters.get(rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName);
	}

	/** The lines of each filtered report set's result as it was before any filter, by report set id. */
	private final Hashtable unfiltered = new Hashtable();

	/**
	 * Sets (null: drops) the filter of a component (a section, or a field lying in none) and runs the
	 * report set's result again: of the lines holding a bound field of a filtered component, only
	 * those whose row (bound column -> text) the filter accepts stay; the pages are laid out anew in
	 * place.
	 */
	public synchronized void setFilter(String rptSetId, String rptId, String subReportKey, String compName, jet.dataengine.api.expression.IExpression filter) {
		String key = rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName;
		if (filter == null)
			filters.remove(key);
		else
			filters.put(key, filter);
		layout(rptSetId);
	}

	/** Lays the report set's result out anew: the lines its filters accept, each sorted component's rows in its order. */
	private void layout(String rptSetId) {
		Vector list = (Vector) pages.get(rptSetId);
		if (list == null)
			return;
		Vector lines = (Vector) unfiltered.get(rptSetId);
		if (lines == null)
			unfiltered.put(rptSetId, lines = jet.datastream.ResultReader.lines(list));
		Vector kept = new Vector();
		for (int i = 0; i < lines.size(); i++)
			if (accepted(rptSetId, (Vector) lines.get(i)))
				kept.add(lines.get(i));
		for (java.util.Iterator i = sorts.entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			String key = (String) e.getKey();
			if (key.startsWith(rptSetId + "/"))
				sort(kept, key.substring(key.lastIndexOf('/') + 1), (String[]) e.getValue());
		}
		Vector narrowed = jet.datastream.ResultReader.paginate(kept);
		list.clear();
		list.addAll(narrowed);
	}

	private boolean accepted(String rptSetId, Vector line) {
		java.util.Map row = new java.util.HashMap();
		java.util.Set components = new java.util.HashSet();
		for (int i = 0; i < line.size(); i++) {
			jet.datastream.DSField field = (jet.datastream.DSField) line.get(i);
			jet.report.JRObjectTemplate tmpl = (jet.report.JRObjectTemplate) field.getTemplate();
			jet.util.Propertiable column = tmpl.getPropertyByName("BindColumn");
			if (column != null) {
				row.put(column.getObject(), field.getText());
				Object parent = tmpl instanceof jet.report.JetRptObject ? ((jet.report.JetRptObject) tmpl).getParent() : null;
				components.add(((jet.report.JRObjectTemplate) (parent instanceof jet.report.JRObjectTemplate ? parent : tmpl)).getInstName());
			}
		}
		for (java.util.Iterator i = filters.entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			String key = (String) e.getKey();
			if (key.startsWith(rptSetId + "/") && components.contains(key.substring(key.lastIndexOf('/') + 1))
					&& !((jet.dataengine.api.expression.IExpression) e.getValue()).accept(row))
				return false;
		}
		return true;
	}

	/** The sorts of components: {column, order} by report set, report, subreport and component. */
	private final Hashtable sorts = new Hashtable();

	/** The sort of a column of a component: 0 ascending, 1 descending, 2 not sorted by it. */
	public int getSortState(String rptSetId, String rptId, String subReportKey, String compName, String column) {
		String[] sort = (String[]) sorts.get(rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName);
		return sort != null && sort[0].equalsIgnoreCase(column) ? Integer.parseInt(sort[1]) : 2;
	}

	/**
	 * Sorts the rows of a component by a column (order 0 ascending, 1 descending, 2 drops the sort)
	 * and lays the report set's result out anew, filters kept.
	 */
	public synchronized void setSort(String rptSetId, String rptId, String subReportKey, String compName, String column, int order) {
		String key = rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName;
		if (order == 2)
			sorts.remove(key);
		else
			sorts.put(key, new String[] { column, String.valueOf(order) });
		layout(rptSetId);
	}

	/** Reorders, in the places they take, the lines holding a field of the component bound to the column: numbers by value. */
	private static void sort(Vector lines, String compName, String[] sort) {
		final java.util.Map values = new java.util.HashMap();
		Vector rows = new Vector(), places = new Vector();
		for (int i = 0; i < lines.size(); i++) {
			Vector line = (Vector) lines.get(i);
			for (int j = 0; j < line.size(); j++) {
				jet.datastream.DSField field = (jet.datastream.DSField) line.get(j);
				jet.util.Propertiable column = field.getPropertyByName("BindColumn");
				if (column != null && sort[0].equalsIgnoreCase(String.valueOf(column.getObject())) && inComponent(field.getTemplate(), compName)) {
					values.put(line, field.getText());
					rows.add(line);
					places.add(Integer.valueOf(i));
					break;
				}
			}
		}
		java.util.Comparator order = new java.util.Comparator() {
			public int compare(Object a, Object b) {
				String x = (String) values.get(a), y = (String) values.get(b);
				try {
					return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					return x.compareTo(y);
				}
			}
		};
		java.util.Collections.sort(rows, "1".equals(sort[1]) ? java.util.Collections.reverseOrder(order) : order);
		for (int i = 0; i < rows.size(); i++)
			lines.set(((Integer) places.get(i)).intValue(), rows.get(i));
	}

	/** Whether the template lies in the component of this name. */
	private static boolean inComponent(Object template, String compName) {
		for (Object o = template; o instanceof jet.report.JRObjectTemplate; o = o instanceof jet.report.JetRptObject ? ((jet.report.JetRptObject) o).getParent() : null)
			if (compName.equals(((jet.report.JRObjectTemplate) o).getInstName()))
				return true;
		return false;
	}
}
