// Stand-in for the report engine's reader of saved report results: it reads the result file the
// engine stand-in (jet.bean.JREngine.exportToHtml) writes - title (the report), a table of
// parameter name/value rows, the body, then a table per data set (header row, data rows) - and
// answers the queries from it. The tables are not named in the file: they are the last ones of the
// report's data sets and user data sources, in the order of the report file (the engine writes data
// set tables only when it has a connection), read from the report file the title names (as given,
// else under the resource root of the report home, -Dreporthome). The file holds no user, bindings,
// permissions or indexes: those queries answer null or empty (status 0: unfiltered).
package jet.ie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.JException;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class PRSDLoadControler {
	private static final Pattern CELL = Pattern.compile("<t[dh]>(.*?)</t[dh]>");

	private final String file;
	private String title = "";
	/** parameter name -> value */
	private final Map params = new LinkedHashMap();
	/** data set name -> Vector of rows (String[]), the header row first */
	private final Map dataSets = new LinkedHashMap();

	public PRSDLoadControler(String file) {
		this.file = file;
	}

	public void openFile() throws JException {
		String text;
		try {
			text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			throw new JException("Cannot open result file " + file);
		}
		int t = text.indexOf("<title>"), pre = text.indexOf("<pre>"), end = text.lastIndexOf("</pre>");
		if (t < 0 || pre < 0 || end < 0)
			throw new JException("Not a result file " + file);
		title = unescape(text.substring(t + 7, text.indexOf("</title>", t)));
		for (String line : text.substring(0, pre).split("\n")) {
			String[] c = cells(line);
			if (c.length == 2)
				params.put(c[0], c[1]);
		}
		Vector tables = new Vector(), rows = null;
		for (String line : text.substring(end).split("\n")) {
			if (line.startsWith("<table>"))
				tables.add(rows = new Vector());
			else if (rows != null && line.startsWith("<tr>"))
				rows.add(cells(line));
		}
		Vector names = dataSetNames();
		for (int i = 0; i < tables.size() && tables.size() <= names.size(); i++)
			dataSets.put(names.get(names.size() - tables.size() + i), tables.get(i));
	}

	/** The names of the report's data sets, then of its user data sources, from the report file. */
	private Vector dataSetNames() {
		File rpt = jet.rptservice.api.design.DesignService.findReportFile(title);
		Vector sets = new Vector(), uds = new Vector();
		try {
			for (String line : Files.readAllLines(rpt.toPath(), StandardCharsets.UTF_8)) {
				if (line.equals("body"))
					break;
				String[] f = line.trim().split("\\s+");
				if (f.length > 1 && (f[0].equals("dataset") || f[0].equals("uds")))
					(f[0].equals("uds") ? uds : sets).add(f[1]);
			}
		} catch (IOException e) {
			return new Vector();
		}
		sets.addAll(uds);
		return sets;
	}

	private static String[] cells(String line) {
		Vector v = new Vector();
		for (Matcher m = CELL.matcher(line); m.find();)
			v.add(unescape(m.group(1)));
		return (String[]) v.toArray(new String[0]);
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}

	/** The report's name: the title's file name without extension. */
	private String rptName() {
		String name = new File(title).getName();
		return name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public String getUserID() {
		return null;
	}

	/** A set holding the file's one report (index 0). */
	public JetRptReportSet getReportSet(Integer index) {
		JetRptReportSet set = new JetRptReportSet();
		set.fullFileName = title;
		if (index == null || index.intValue() == 0)
			set.addReport(new JetRptReport(rptName(), new BurstingSchema[0]));
		return set;
	}

	public String[] getBCRCPermissionNames(Integer permission) {
		return new String[0];
	}

	public String[][] getBindInfo(Integer index, String dataSetName) {
		return new String[0][];
	}

	public Object getCLSInfos(Integer index, String dataSetName) {
		return null;
	}

	public Object getDataPermTab(Integer index, String dataSetName) {
		return null;
	}

	/** The names of the data sets of the report (index 0), in file order. */
	public Vector getDataSetInfo(Integer index) {
		return index == null || index.intValue() == 0 ? new Vector(dataSets.keySet()) : new Vector();
	}

	public int getDataSetStatus(int index, String dataSetName) throws VersionException {
		return 0;
	}

	/** Whether the run computed the function at high precision: the file stores no such setting. */
	public boolean getPrecision(String funcName, String key) throws VersionException {
		return false;
	}

	public Object getIndexInfo() {
		return null;
	}

	/** Parameter name -> the value the run took. */
	public Map getParameters() {
		return new LinkedHashMap(params);
	}

	public Object getRecordIndexs(Integer index, String dataSetName) {
		return null;
	}

	public String[] getReportNames() {
		return new String[] {rptName()};
	}

	/** The stored rows of a data set of the report (index 0), each value as text; null for another. */
	public java.sql.ResultSet getResultSet(Integer index, String dataSetName) {
		Vector rows = index == null || index.intValue() == 0 ? (Vector) dataSets.get(dataSetName) : null;
		if (rows == null || rows.isEmpty())
			return null;
		String[] header = (String[]) rows.get(0);
		jet.server.api.db.Field[] fields = new jet.server.api.db.Field[header.length];
		for (int i = 0; i < fields.length; i++)
			fields[i] = new jet.server.db.core.FieldImpl(header[i], jet.server.api.db.JDBCType.getJDBCType(java.sql.Types.VARCHAR), 0, 0);
		jet.server.db.core.MemResultSet rs = new jet.server.db.core.MemResultSet(fields);
		for (int r = 1; r < rows.size(); r++) {
			jet.server.api.db.FieldValue[] row = new jet.server.api.db.FieldValue[fields.length];
			for (int i = 0; i < fields.length; i++) {
				row[i] = fields[i].createFieldValue();
				row[i].setValue(((String[]) rows.get(r))[i]);
			}
			rs.insertRow(row);
		}
		return rs;
	}

	/** Of the report set (index 0): its report's name -> the Vector of its views, one table per data set. */
	public Map getRptInfo(Integer index) {
		Map info = new HashMap();
		if (index == null || index.intValue() == 0)
			info.put(rptName(), getDataSetInfo(index));
		return info;
	}

	public JetUUniverse getUniverse() {
		return new JetUUniverse(file);
	}
}
