// Stand-in for the report engine's result-stream reader: turns a result file written by the engine
// stand-in (jet.bean.JREngine: a table of parameter rows and the report body as text lines) into the
// page model the web viewer walks, one text field per parameter value and per body line, then one
// line per row of each data table after the body: its header cells as text fields and one field per
// value cell, whose template (TableN_column, also its stylesheet class: bound to the column,
// filterable and sortable, with every quick filter option selected) lies in the table's detail
// panel (TableN) of its section (SectionN). 20 lines per page.
package jet.datastream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.report.JetRptTextField;

public class ResultReader {
	public static final int LINES_PER_PAGE = 20;
	public static final int LINE_HEIGHT = 20;
	public static final int COLUMN_WIDTH = 150;
	private static final Pattern ROW = Pattern.compile("<tr><td>(.*?)</td><td>(.*?)</td></tr>");
	private static final Pattern TABLE = Pattern.compile("<table>(.*?)</table>", Pattern.DOTALL), HEAD = Pattern.compile("<th>(.*?)</th>"),
			DATA_ROW = Pattern.compile("<tr>((?:<td>.*?</td>)+)</tr>"), CELL = Pattern.compile("<td>(.*?)</td>");

	/** The properties of a text field: plain black 10pt Arial text, no border, left aligned. */
	static final Hashtable FIELD_DEFAULTS = new Hashtable();
	static {
		String[] off = { "Autowarp", "Bold", "Check_Condition", "Disabled", "Hasborder", "Interactive", "Italic", "ReadOnly", "SameEncode", "Shadow", "ShowTips", "ShrinkFooter", "StrikeOut", "TransWhileToHtml", "Underline", "ValueFromDB", "canExpandData", "isExpandData", "Invisible" };
		for (int i = 0; i < off.length; i++)
			FIELD_DEFAULTS.put(off[i], Boolean.FALSE);
		String[] zero = { "BorderStyle", "BorderWidth", "BottomLine", "CharactorWidth", "HorizontalAlignment", "LeftLine", "LineStyle", "Maxlength", "NumberLines", "RightLine", "SupersubScript", "TextFieldType", "TopLine", "border-bottom-width", "border-left-width", "border-right-width", "border-top-width", "VerticalAlignment" };
		for (int i = 0; i < zero.length; i++)
			FIELD_DEFAULTS.put(zero[i], Integer.valueOf(0));
		String[] empty = { "DetailReport", "HyperLinkTarget", "XHyperLinkTarget", "ZHyperLinkTarget", "target", "Alt", "toolTipText", "Title", "Message", "WebValue", "Name", "Type", "ClassID", "CodeBase" };
		for (int i = 0; i < empty.length; i++)
			FIELD_DEFAULTS.put(empty[i], "");
		FIELD_DEFAULTS.put("FontSize", Integer.valueOf(10));
		FIELD_DEFAULTS.put("fontSize", Integer.valueOf(10));
		FIELD_DEFAULTS.put("FontFace", "Arial");
		FIELD_DEFAULTS.put("Foreground", java.awt.Color.black);
		FIELD_DEFAULTS.put("foreground", java.awt.Color.black);
		FIELD_DEFAULTS.put("BorderColor", java.awt.Color.black);
		FIELD_DEFAULTS.put("LineColor", java.awt.Color.black);
	}

	/** The name of the report the result was run from, as the engine was given it; null when it names none. */
	public static String getReportName(File result) throws IOException {
		String html = new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
		int b = html.indexOf("<title>"), e = html.indexOf("</title>");
		return b < 0 || e < b ? null : unescape(html.substring(b + 7, e));
	}

	/** The reports (sheets) of the result: the one it was run from, named by its file name without extension. */
	public static jet.bean.ReportInfo[] getReportInfos(File result) throws IOException {
		String name = getReportName(result);
		if (name == null)
			return new jet.bean.ReportInfo[0];
		name = new File(name).getName();
		return new jet.bean.ReportInfo[] { new jet.bean.ReportInfo(name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name, null) };
	}

	/** The pages of the result; the templates of its fields are put into templates by name. */
	public static Vector read(File result, Hashtable templates) throws IOException {
		String html = new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
		Vector lines = new Vector();
		int pre = html.indexOf("<pre>"), end = html.indexOf("</pre>");
		Matcher m = ROW.matcher(pre >= 0 ? html.substring(0, pre) : html);
		while (m.find())
			lines.add(textLine(unescape(m.group(1)) + ": " + unescape(m.group(2)), templates));
		if (pre >= 0 && end > pre) {
			String[] body = html.substring(pre + 5, end).split("\n");
			for (int i = 0; i < body.length; i++)
				if (body[i].trim().length() > 0)
					lines.add(textLine(unescape(body[i]), templates));
			Matcher t = TABLE.matcher(html.substring(end));
			for (int n = 1; t.find(); n++) {
				jet.report.JetRptDetailPanel section = new jet.report.JetRptDetailPanel();
				section.instName = "Table" + n;
				templates.put(section.instName, section);
				jet.report.JetRptSectionObject enclosing = new jet.report.JetRptSectionObject();
				enclosing.instName = "Section" + n;
				templates.put(enclosing.instName, enclosing);
				section.parent = enclosing;
				enclosing.getChildren().add(section);
				Vector columns = new Vector(), header = new Vector();
				for (Matcher h = HEAD.matcher(t.group(1)); h.find(); columns.add(unescape(h.group(1))))
					header.add(field(unescape(h.group(1)), template("Text" + (templates.size() + 1), templates), header.size()));
				lines.add(header);
				for (Matcher r = DATA_ROW.matcher(t.group(1)); r.find();) {
					Vector line = new Vector();
					for (Matcher c = CELL.matcher(r.group(1)); c.find() && line.size() < columns.size();) {
						String column = (String) columns.get(line.size());
						JetRptTextField tmpl = (JetRptTextField) templates.get(section.instName + "_" + column);
						if (tmpl == null) {
							tmpl = template(section.instName + "_" + column, templates);
							tmpl.parent = section;
							section.getChildren().add(tmpl);
							tmpl.getProperties().put("BindColumn", column);
							tmpl.getProperties().put("Filterable", Boolean.TRUE);
							tmpl.getProperties().put("Sortable", Boolean.TRUE);
							for (int option = 0; option < 4; option++)
								tmpl.filterOptions.select(option);
						}
						line.add(field(unescape(c.group(1)), tmpl, line.size()));
					}
					lines.add(line);
				}
			}
		}
		return paginate(lines);
	}

	/** Lays the lines (Vectors of fields) out LINES_PER_PAGE to a page; at least one page. */
	public static Vector paginate(Vector lines) {
		Vector pages = new Vector();
		DSPage page = null;
		for (int i = 0; i < lines.size(); i++) {
			if (i % LINES_PER_PAGE == 0) {
				page = newPage();
				pages.add(page);
			}
			Vector line = (Vector) lines.get(i);
			for (int j = 0; j < line.size(); j++) {
				DSField field = (DSField) line.get(j);
				field.parent = page;
				field.bounds.y = (i % LINES_PER_PAGE) * LINE_HEIGHT;
				page.children.add(field);
			}
		}
		if (pages.isEmpty())
			pages.add(newPage());
		return pages;
	}

	/** The lines of the pages: the fields of a page that lie at one height, in page order. */
	public static Vector lines(Vector pages) {
		Vector lines = new Vector();
		for (int i = 0; i < pages.size(); i++) {
			Vector line = null;
			Vector objects = ((DSPage) pages.get(i)).getChildren();
			for (int j = 0; j < objects.size(); j++) {
				DSField field = (DSField) objects.get(j);
				if (line == null || ((DSField) line.get(0)).bounds.y != field.bounds.y)
					lines.add(line = new Vector());
				line.add(field);
			}
		}
		return lines;
	}

	private static Vector textLine(String text, Hashtable templates) {
		Vector line = new Vector();
		DSField field = field(text, template("Text" + (templates.size() + 1), templates), 0);
		field.bounds.width = 600;
		line.add(field);
		return line;
	}

	private static JetRptTextField template(String name, Hashtable templates) {
		JetRptTextField tmpl = new JetRptTextField();
		tmpl.instName = name;
		tmpl.objectType = 256;
		tmpl.getProperties().putAll(FIELD_DEFAULTS);
		templates.put(name, tmpl);
		return tmpl;
	}

	/** A field of the text in the column's place (COLUMN_WIDTH wide). */
	private static DSField field(String text, JetRptTextField tmpl, int column) {
		DSField field = new DSField();
		field.template = tmpl;
		field.objectType = 256;
		field.text = text;
		jet.datastream.render.RenderText render = new jet.datastream.render.RenderText();
		render.lines.add(field.text);
		render.linePos = new int[][] { { 0, 0 } };
		field.render = render;
		field.bounds.setBounds(column * COLUMN_WIDTH, 0, COLUMN_WIDTH, LINE_HEIGHT);
		return field;
	}

	private static DSPage newPage() {
		DSPage page = new DSPage();
		page.bounds.setBounds(0, 0, 816, 1056);
		page.pageArea.setBounds(0, 0, 816, 1056);
		return page;
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
