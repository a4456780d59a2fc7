package jet.server.schedule.jrtasks;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The sheets a report task runs (its jrs.report_sheet$<id> keys), in order, each with the folder
 * and file name of its result per format and its other run values.
 */
public class RunningRptSheets {
	private Vector sheets = new Vector();
	private Hashtable props = new Hashtable();
	private Properties task;

	public RunningRptSheets() {
		this(new Properties());
	}

	public RunningRptSheets(Properties task) {
		this.task = task;
		sheets.addAll(JRTUtil.parseSheetNames(task));
	}

	/** The checked sheets in order; empty when the task runs the report as a whole. */
	public Enumeration getAllReportSheets() {
		return sheets.elements();
	}

	/** Whether there are sheets and each has an HTML result. */
	public boolean hasHtmlResult() {
		for (int i = 0; i < sheets.size(); i++)
			if (getPropOfSheet((String) sheets.elementAt(i), "htmName") == null)
				return false;
		return sheets.size() > 0;
	}

	/** The name the task shows for the sheet (SheetDisplayName:$<id>), else its id. */
	public String getReportSheetDisplayName(String sheet) {
		return task.getProperty("SheetDisplayName:$" + sheet, sheet);
	}

	public synchronized void addPropForSheet(String sheet, String key, String value) {
		Properties p = (Properties) props.get(sheet);
		if (p == null)
			props.put(sheet, p = new Properties());
		if (value == null)
			p.remove(key);
		else
			p.put(key, value);
	}

	public synchronized String getPropOfSheet(String sheet, String key) {
		Properties p = (Properties) props.get(sheet);
		return p == null ? null : p.getProperty(key);
	}

	private String getFile(String sheet, String kind) {
		String name = getPropOfSheet(sheet, kind + "Name");
		return name == null ? null : new File(getPropOfSheet(sheet, kind + "Dir"), name).getPath();
	}

	public void addRstNm(String sheet, String v) { addPropForSheet(sheet, "rstNm", v); }
	public void addHtmDir(String sheet, String v) { addPropForSheet(sheet, "htmDir", v); }
	public void addHtmName(String sheet, String v) { addPropForSheet(sheet, "htmName", v); }
	public void addPdfDir(String sheet, String v) { addPropForSheet(sheet, "pdfDir", v); }
	public void addPdfName(String sheet, String v) { addPropForSheet(sheet, "pdfName", v); }
	public void addTextDir(String sheet, String v) { addPropForSheet(sheet, "txtDir", v); }
	public void addTextName(String sheet, String v) { addPropForSheet(sheet, "txtName", v); }
	public void addExcelDir(String sheet, String v) { addPropForSheet(sheet, "xlsDir", v); }
	public void addExcelName(String sheet, String v) { addPropForSheet(sheet, "xlsName", v); }
	public void addPsDir(String sheet, String v) { addPropForSheet(sheet, "psDir", v); }
	public void addPsName(String sheet, String v) { addPropForSheet(sheet, "psName", v); }
	public void addRtfDir(String sheet, String v) { addPropForSheet(sheet, "rtfDir", v); }
	public void addRtfName(String sheet, String v) { addPropForSheet(sheet, "rtfName", v); }
	public void addXmlDir(String sheet, String v) { addPropForSheet(sheet, "xmlDir", v); }
	public void addXmlName(String sheet, String v) { addPropForSheet(sheet, "xmlName", v); }

	public String getHtmFile(String sheet) { return getFile(sheet, "htm"); }
	public String getPdfFile(String sheet) { return getFile(sheet, "pdf"); }
	public String getTextFile(String sheet) { return getFile(sheet, "txt"); }
	public String getExcelFile(String sheet) { return getFile(sheet, "xls"); }
	public String getPsFile(String sheet) { return getFile(sheet, "ps"); }
	public String getRtfFile(String sheet) { return getFile(sheet, "rtf"); }
	public String getXmlFile(String sheet) { return getFile(sheet, "xml"); }

	/** The result file of the sheet in the format (result type 1..7); null for others. */
	public String getResultFile(String sheet, int type) {
		String[] kinds = {null, "htm", "pdf", "txt", "xls", "ps", "rtf", "xml"};
		return type > 0 && type < kinds.length ? getFile(sheet, kinds[type]) : null;
	}
}
