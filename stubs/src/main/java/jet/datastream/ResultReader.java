// Stand-in for the report engine's result-stream reader: turns a result file written by the engine
// stand-in (jet.bean.JREngine: a table of parameter rows and the report body as text lines) into the
// page model the web viewer walks, one text field per parameter value and per body line, 20 lines
// per page.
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
	private static final Pattern ROW = Pattern.compile("<tr><td>(.*?)</td><td>(.*?)</td></tr>");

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

	/** The pages of the result; the templates of its fields are put into templates by name. */
	public static Vector read(File result, Hashtable templates) throws IOException {
		String html = new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8);
		Vector lines = new Vector();
		Matcher m = ROW.matcher(html);
		while (m.find())
			lines.add(unescape(m.group(1)) + ": " + unescape(m.group(2)));
		int pre = html.indexOf("<pre>"), end = html.indexOf("</pre>");
		if (pre >= 0 && end > pre) {
			String[] body = html.substring(pre + 5, end).split("\n");
			for (int i = 0; i < body.length; i++)
				if (body[i].trim().length() > 0)
					lines.add(unescape(body[i]));
		}
		Vector pages = new Vector();
		DSPage page = null;
		for (int i = 0; i < lines.size(); i++) {
			if (i % LINES_PER_PAGE == 0) {
				page = newPage();
				pages.add(page);
			}
			String name = "Text" + (i + 1);
			JetRptTextField tmpl = new JetRptTextField();
			tmpl.instName = name;
			tmpl.objectType = 256;
			tmpl.getProperties().putAll(FIELD_DEFAULTS);
			templates.put(name, tmpl);
			DSField field = new DSField();
			field.template = tmpl;
			field.objectType = 256;
			field.text = (String) lines.get(i);
			field.parent = page;
			jet.datastream.render.RenderText render = new jet.datastream.render.RenderText();
			render.lines.add(field.text);
			render.linePos = new int[][] { { 0, 0 } };
			field.render = render;
			field.bounds.setBounds(0, (i % LINES_PER_PAGE) * LINE_HEIGHT, 600, LINE_HEIGHT);
			page.children.add(field);
		}
		if (pages.isEmpty())
			pages.add(newPage());
		return pages;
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
