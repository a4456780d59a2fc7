package jet.web.dhtml;
import com.jinfonet.util.JDLog;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSGroupControlImg;
import jet.datastream.DSSection;
import jet.datastream.DSTable;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSectionObject;
import jet.report.tabular.JetRptTabularCell;

public class DHTMLExporter {

	static final String[] DEFAULT_SHADOW_WIDTH = { "left", "right","center", "justify" };
	static final String[] ENGLISH = { "middle", "text-top",	"text-bottom" };
	static final String[] QOIV = { "default", "rect", "circle", "poly" };
	/**
	 * Edges are listed in the order top, left, bottom, right.
	 */
	static final String[] URI_ORDER = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
	/**
	 * Indexed by border style code; codes 3 and 4 both give "dotted".
	 */
	static final String[] WHITE = { "none", "solid", "dashed", "dotted", "dotted", "double" };
	static final Hashtable YELLOW = new Hashtable();
	static final String[] err;
	final static String[] error;
	private Hashtable deleteCharAt;
	private Hashtable dispose;
	private String doubleValue;
	private boolean flush = false;
	private boolean formatP = true;
	private boolean createChildren = false;
	private boolean convertUnitToPixel = false;
	private boolean formatS = false;
	private String abs = null;
	private String add = null;
	private int booleanValue = 0;
	private int fid = 0;
	ImageEngine fillColor = null;
	private Map getAggInfo = null;

	private Communicator getAllAvailableBLColNamesForRsd = null;

	void ENGLISH(DSGroupControlImg gci, PrintWriter out,
			int topMarginPixel) throws JDException {
		StringBuffer data = new StringBuffer();
		
		int x = getBrowserType(getX(gci, topMarginPixel));
		int y = getBrowserType(getY(gci, topMarginPixel));
		int w = getBrowserType(getAggInfo(gci, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(gci, topMarginPixel));
		String objType = "groupcontrolImg";
		String dsid = gci.getTemplate().getInstName();
		String sMarginStyle = "margin: 0px;" + " overflow: hidden; padding: 0px; border-width:0px;";
		String sPos = "";
		String alt = (String) gci.getPropertyByName("Alt").getObject();
		String title = (String) gci.getPropertyByName("Title").getObject();
		Hashtable properties = gci.getProperties();
		String onOutImgURL = doubleValue + "expanded_nt.gif";
		String onOverImgURL = doubleValue + "collapsed_nt.gif";
		boolean bExpand = true;
		// The control's parent must be a DSSection, or this cast throws ClassCastException.
		String bounds = getBounds((DSSection) gci.getParent());

		if (!createChildren) {
			SectionInfo info = null;
			DSContainer parent = (DSContainer) gci.getParent();
			Hashtable expand = null;
			// walk up to the enclosing section
			while (parent != null && !(parent.getTemplate() instanceof JetRptSectionObject))
				parent = (DSContainer) parent.getParent();
			if (parent != null && parent.getTemplate() instanceof JetRptSectionObject) {
				// The section entry in deleteCharAt is an Object[] whose second element holds the
				// per-section table, keyed by group bounds, that gives the section's SectionInfo.
				expand = deleteCharAt.get(parent) != null ? (Hashtable)((Object[])deleteCharAt.get(parent))[1] : (Hashtable)null;
				info = (SectionInfo)expand.get(bounds);
			}

			// Expand state is chosen in this order: an explicit "true"/"false" string in dispose
			// for these bounds, then the section's SectionInfo, else the default of expanded. Any
			// string other than "true" (case ignored) means collapsed.
			if (bounds != null) {
				if ( dispose != null && dispose.get(bounds) != null ) {
					bExpand = ((String) dispose.get(bounds)).equalsIgnoreCase("true");
				} else if (info != null) {
					bExpand = info.isExpand();
				}
			} else if ( dispose != null && dispose.get(bounds) != null )
				bExpand = ((String) dispose.get(bounds)).equalsIgnoreCase("true");

		} else {
			// With createChildren set, the SectionInfo lookup is skipped and only dispose can
			// override the expanded default.
			if (bounds != null && dispose != null 
					&& dispose.get(bounds) != null)
				bExpand = ((String) dispose.get(bounds))
						.equalsIgnoreCase("true");
		}
		String[] eventHandlers = { "onclick", "onfocus", "onblur",
				"ondblclick", "onmousedown", "onmouseup", "onmouseover",
				"onmousemove", "onmouseout", "onkeypress", "onkeydown",
				"onkeyup", "onchange" };
		// booleanValue is the indent depth. Each opening tag raises it and the matching close
		// lowers it again, so every path must keep the two balanced.
		indent(data, booleanValue++);
		String style = " z-index:" + fid + "; ";

		data.append("<div ")
				.append(getBytes(gci))
				.append(formatP("objtype", objType))
				.append(formatP("componentType",String.valueOf(gci.getObjectType())))
				.append(formatP("class", getBottomAttachPosY(gci)))
				.append(formatP("id", dsid))
				.append(" style=\"position: absolute;")
				.append(style)
				.append(sMarginStyle)
				.append(style)
				.append("left:").append(x).append("px; ")
				.append("top:").append(y).append("px;")
				.append(sPos)
				.append(" width: ").append(w).append("px;").append(
						" height: ").append(h).append("px;\">");

		indent(data, booleanValue);
		data.append(
						"<img style=\"position: absolute; cursor: pointer; top:0px; left:0px; width:").append(w)
				.append("px; height:").append(h).append("px;\"").append(
						" src=\"").append(bExpand ? onOutImgURL : onOverImgURL)
				.append("\"");

		if (!alt.equals(""))
			data.append(" alt=\"").append(alt).append("\"");
		if (!title.equals(""))
			data.append(" title=\"").append(title).append("\"");

		// Both image URLs are written out so the toggle can swap the src either way without
		// knowing the current state.
		data.append(" expandImg=\"").append(onOutImgURL).append("\"");
		data.append(" collapseImg=\"").append(onOverImgURL).append("\"");
		int j = eventHandlers.length;
		// Handlers are emitted in reverse order, from onchange back to onclick. Every name in the
		// list must have an entry in properties, since a missing one throws NullPointerException
		// on toString.
		while (--j >= 0) {
			String value = properties.get(eventHandlers[j]).toString();
			if (notEmpty(value)) {
				data.append(" ").append(eventHandlers[j]).append("=\"").append(value).append("\" ");
			}
		}
		data.append(">");

		indent(data, --booleanValue);
		data.append("</div>");
		out.print(data.toString());
	}

	private void QOIV(DSContainer container, PrintWriter out,
			int topMarginPixel, int rowDelta, int colDelta) throws JDException {
		// Object type 16385 goes to the table writer; every other container type is handled by
		// err.
		switch (container.getObjectType()) {
		case 16385:
			URI_ORDER((DSTable) container, out);
			break;
		default:
			err(container, out, topMarginPixel, rowDelta, colDelta);
			break;
		}
	}

	void URI_ORDER(DSTable table, PrintWriter out) throws JDException {
		Rectangle size = error(table, out);
		Vector children = table.getChildren();
		
		if (children != null)
			fillColor(children, out, size, 0);

		// The border is printed after the children, so it lands on top of them. It is drawn only
		// when error returned bounds and the template asks for a border.
		if (size != null
				&& table != null
				&& table.getTemplate().getShowBorder(table)) {

			StringBuffer data = new StringBuffer(256);
			indent(data, booleanValue);
			formatS(data, size, Color.black, null);
			out.print(data);
		}
	}

	void WHITE(DSBody body, PrintWriter out, int topMarginPixel)
			throws JDException {
		if (body == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910238);
			throw new JDException(910035);
		}
		if (out == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910239);
			throw new JDException(910005);
		}

		int sectionHeight = body.getStartYPos();

		int x = getBrowserType(getX(body, topMarginPixel));
		int y = getBrowserType(getY(body, topMarginPixel));
		int w = getBrowserType(getAggInfo(body, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(body, topMarginPixel));

		String className = "";
		String style = style(body);

		if (!notEmpty(className))
			className = getBottomAttachPosY(body);

		indent(out, booleanValue++);
		out.print(
						new StringBuffer()
						.append("<div")
						.append(formatP("class", className))
						.append(formatP("id", fid(body.getTemplate().getInstName())))
						.append(formatP("objtype", "dsbody"))
						.append(formatP("componentType", String.valueOf(body.getObjectType())))
						.append(getBytes(body))
						.append(formatP("style", style + formatS(x, y, w, h)))
						.append(">").toString());

		Vector children = body.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			// z-index counts down in child order, so earlier children sit on top: three children
			// get 3, 2 and 1.
			fid = children.size() - i;
			JRObjectResult object = getRealObject((JRObjectResult) children.elementAt(i));
			// Children are placed relative to the body's start Y, not the page margin.
			DEFAULT_SHADOW_WIDTH(object, out, sectionHeight);
		}
		indent(out, --booleanValue);
		out.print("</div>");
	}

	void YELLOW(DSTabular tabular, PrintWriter out, int topMarginPixel) throws JDException {

		if (tabular == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910244);
			throw new JDException(910024);
		}
		if (out == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910245);
			throw new JDException(910033);
		}
		
		String inst_name = tabular.getTemplate().getInstName();
		String objType = "tabular";
		String bounds = getBounds(tabular);

		int x = getBrowserType(getX(tabular, topMarginPixel));
		int y = getBrowserType(getY(tabular, topMarginPixel));
		int w = getBrowserType(getAggInfo(tabular, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(tabular, topMarginPixel));

		StringBuffer data = new StringBuffer(512);

		String className = "";

		String style = style(tabular);

		if (!notEmpty(className))
			className = getBottomAttachPosY(tabular);

		indent(data, booleanValue++);
		style = style + " z-index:" + fid + "; ";

		data.append("<div ")
				.append("inst_name")
				.append(" = \"")
				.append(inst_name)
				.append("\" class=\"").append(className).append("\"")
				.append(formatP("componentType",String.valueOf(tabular.getObjectType())))
				.append("objtype=\"").append(objType).append("\"")
				.append(" dsid=\"").append(bounds).append("\"").append(
						formatP("style", style + formatS(x, y, w, h)));
		// Resize and level markers are added only in pixel mode and when createChildren is off.
		// CANMOVE is added only when the template position is 2.
		if (convertUnitToPixel && !createChildren) {

			data.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
			data.append(" level=\"").append(fid("componentDiv")).append(
						"\"");
			if (((JRObjectTemplate) tabular.getTemplate()).position.intValue() == 2)
				data.append(" CANMOVE=\"TRUE\"");
		}
		data.append(">");
		out.print(data.toString());

		Vector children = tabular.getChildren();
		JRObjectResult cell = null;

		for (int i = 0; i < children.size(); i++) {
			cell = (JRObjectResult) children.elementAt(i);
			cell = getRealObject(cell);
			// Cells are positioned relative to the tabular's own start Y.
			abs((DSTabularCell) cell, out, tabular.getStartYPos());
		}

		indent(out, --booleanValue);
		out.print("</div>");

		if (flush) {
			indent(out, booleanValue++);
			out.print(
							new StringBuffer()
							.append("<div class=\"containerBorder\"")
							.append(formatP("style", new StringBuffer().append(
											"position:absolute; border-top-width:1px; border-bottom-width:1px; border-left-width:1px; border-right-width:1px;").append(
											formatS(x - 1, y - 1, formatP ? w + 2 : w, formatP ? h + 2 : h)).append("overflow: hidden;").toString())).append(">")
							.toString());
			indent(out, --booleanValue);
			out.print("</div>");
		}
	}

	void abs(DSTabularCell tabularCell, PrintWriter out, int topMarginPixel) throws JDException {

		if (JDLog.isAd())
			JDLog.print(new StringBuffer().append("write tabular cell: ").append(tabularCell).toString());

		String objType = "tabularcell";
		String bounds = getBounds(tabularCell);

		int x = getBrowserType(getX(tabularCell, topMarginPixel));
		int y = getBrowserType(getY(tabularCell, topMarginPixel));
		int w = getBrowserType(getAggInfo(tabularCell, topMarginPixel));
		int h = getBrowserType(getAllAvailableBLColNamesForRsd(tabularCell, topMarginPixel));

		StringBuffer data = new StringBuffer(512);
		String className = getBottomAttachPosY(tabularCell);
		String inst_name = tabularCell.getTemplate().getInstName();
		int col_index = tabularCell.getColumnIndex();
		int row_index = tabularCell.getRowIndex();
		int col_span = tabularCell.getColumnSpan();
		int row_span = tabularCell.getRowSpan();

		String style = style(tabularCell);

		// TABULAR Cell 关闭堆叠式
		style = style + " z-index:1; ";

		indent(data, booleanValue++);

		data.append("<div  class=\"").append(className).append("\"").append("inst_name").append("=\"").append(inst_name)
				.append("\" objtype=\"").append(objType).append("\"").append(
						formatP("componentType", String.valueOf(tabularCell.getObjectType()))).append("dsid=\"").append(bounds)
				.append("\"").append(formatP("style", style + formatS(x, y, w, h)));

		if (convertUnitToPixel && !createChildren) {
			JetRptTabularCell cellTemplate = (JetRptTabularCell)tabularCell.getTemplate();
			StringBuffer coords = new StringBuffer();
			// The CO list is a leading 5, then column, row, column span and row span. For example,
			// a cell at column 2, row 0 with no spans gives CO=[5,2,0,1,1].
			coords.append(" CO=[").append(5).append(",");
			coords.append(col_index).append(",");
			coords.append(row_index).append(",");
			coords.append(col_span).append(",");
			coords.append(row_span).append("]");

			data.append(" cellid=\"").append(cellTemplate.cellId).append("\" ");

			data.append(coords).append(" RSZ=\"TRUE\"");
		}
		data.append(">");

		out.print(data.toString());

		JRObjectResult child = null;
		Vector children = tabularCell.getChildren();
		for (int i = 0; i < children.size(); i++) {

			// As in the body writer, earlier children get the higher z-index.
			fid = children.size() - i;
			child = (JRObjectResult) children.elementAt(i);
			child = getRealObject(child);
			DEFAULT_SHADOW_WIDTH(child, out, tabularCell.getStartYPos());
		}
		indent(out, --booleanValue);
		out.print("</div>");

		if (flush) {
			indent(out, booleanValue++);
			out.print(
							new StringBuffer()
							.append("<div class=\"containerBorder\"")
							.append(formatP("style", new StringBuffer().append(
											"position:absolute; border-top-width:0px; border-bottom-width:1px; border-left-width:0px; border-right-width:1px;")
									.append(formatS(x, y, formatP ? w+1 : w, formatP ? h+1 : h)).append("overflow: hidden;").toString())).append(">")
							.toString());
			indent(out, --booleanValue);

			out.print("</div>");
		}
	}

	/**
	 * Cuts the string at the first '<'. "ab<c" gives "ab", a string with no '<' comes back
	 * unchanged, and null throws NullPointerException.
	 */
	private String add(String str) {
		if (str.indexOf("<") != -1) {
			str = str.substring(0, str.indexOf("<"));
		}
		return str;
	}
}
