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
		JetRptReportSet set = getReportSetById(rptSetId);
		if (set == null || set.getFullFileName() == null)
			throw new jet.rptservice.api.exception.JRScheduleException("no report set " + rptSetId);
		java.io.File src = new java.io.File(set.getFullFileName());
		if (!src.isFile())
			src = new java.io.File(System.getProperty("reporthome", "."), "jreports" + java.io.File.separator + set.getFullFileName());
		try {
			java.nio.file.Files.copy(src.toPath(), new java.io.File(file).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			throw new jet.rptservice.api.exception.JRScheduleException(e.toString());
		}
	}

	public void saveRSD(String p0, boolean p1, String p2) throws jet.rptservice.api.exception.JRScheduleException {
	}

	/** Report sets changed since they were opened or saved (the stand-in applies no edits). */
	public java.util.Set modified = new java.util.HashSet();

	public boolean isModified(String rptSetId) {
		return modified.contains(rptSetId);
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

	/** The filters and sorts applied to components, by report set, report, subreport and component (and column). */
	public Hashtable filters = new Hashtable();
	public Hashtable sorts = new Hashtable();

	public jet.dataengine.api.expression.IExpression getFilter(String rptSetId, String rptId, String subReportKey, String compName) {
		return (jet.dataengine.api.expression.IExpression) filters.get(rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName);
	}

	public int getSortState(String rptSetId, String rptId, String subReportKey, String compName, String column) {
		Integer state = (Integer) sorts.get(rptSetId + "/" + rptId + "/" + subReportKey + "/" + compName + "/" + column);
		return state == null ? 0 : state.intValue();
	}
}
