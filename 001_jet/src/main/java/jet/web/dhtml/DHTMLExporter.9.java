package jet.web.dhtml;
import com.jinfonet.util.JDLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Vector;

import jet.JDException;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.CrosstabLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.Propertiable;

public class DHTMLExporter {

	private String add = null;

	/**
	 * indention level
	 */
	private int booleanValue = 0;

	private boolean buildActionList = false;

	/**
	 * Border thickness in hundredths of a pixel
	 */
	private int cellId = 100;

	private boolean convertUnitToPixel = false;

	private boolean createChildren = false;

	private boolean createGraphics = false;

	private boolean currentBlockIndex = false;

	private JRObjectResult currentTimeMillis;

	/**
	 * Prefix of the toggle image URLs
	 */
	private String doubleValue;

	/**
	 * z-index of the current object
	 */
	private int fid = 0;

	ImageEngine fillColor = null;

	private boolean formatP = true;

	private boolean formatS = false;

	/**
	 * Writes the DHTML for a cross-tab.
	 * 
	 * @param ds
	 *            DSCrossTab
	 * @param writer
	 *            PrintWriter
	 * @param level
	 *            int
	 */
	void createGraphics(DSCrossTab ds, PrintWriter writer, int level) throws JDException {

		// A null crosstab or writer is logged only when error logging is enabled for that level,
		// and it always throws before any output is written.
		if (ds == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910246);
			throw new JDException(910028);
		}
		if (writer == null) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910255);
			throw new JDException(910025);
		}

		// define the position of the table
		int left = getBrowserType(getX(ds, level));
		int top = getBrowserType(getY(ds, level));
		int tableWidth = getBrowserType(ds.getWidth());
		int tableHeight = getBrowserType(ds.getHeight());

		DSTemplatible template = ds.getTemplate();
		String instName = template.getInstName();
		String className = "";
		boolean canExpand = (ds.getPropertyByName("canExpandData") == null) ? false
				: ((Boolean) (ds.getPropertyByName("canExpandData").getObject())).booleanValue();
		boolean columnTotalOnLeft = true;
		boolean rowTotalOnTop = true;
		int grandTotalSuppressed = 1;
		boolean tableStyle = true;
		boolean colSubTotalsSuppressed = true;
		boolean rowSubTotalsSuppressed = true;

		// When createChildren is set, the template is not read and the defaults stay in place:
		// totals on left and top, grand total suppressed, table style. The checks below then
		// always turn canExpand off.
		if (!createChildren) {
			columnTotalOnLeft = ((JetRptCTCrossTab) template).getColumnTotalOnLeft(null);
			rowTotalOnTop = ((JetRptCTCrossTab) template).getRowTotalOnTop(null);
			CrosstabLogic logic = ObjectLogicFactory.getCrosstabLogic();
			colSubTotalsSuppressed = logic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) template, false);
			rowSubTotalsSuppressed = logic.isSuppressAllSubTotal(
					(JetRptCTCrossTab) template, true);
			grandTotalSuppressed = (!logic.isSuppressGroundTotal((JetRptCTCrossTab) template, true) && !logic
					.isSuppressGroundTotal((JetRptCTCrossTab) template, false)) ? 0 : 1;
			tableStyle = ((JetRptCTCrossTab) template).isTableStyle.get();
		}
		int colDimension = (ds.getColHeaderVector() == null) ? 0 : ds.getColHeaderVector().size();
		int rowDepth = ds.getRowDepth();
		// Expansion survives only if all of these hold: totals are on the right and bottom, both
		// grand totals are shown, the table is not table-style, at least one subtotal direction is
		// shown, and formatS is on.
		if (columnTotalOnLeft || rowTotalOnTop || grandTotalSuppressed != 0 || tableStyle)
			canExpand = false;

		if (colSubTotalsSuppressed && rowSubTotalsSuppressed)
			canExpand = false;

		if (!formatS)
			canExpand = false;

		if (!notEmpty(className))
			className = getBottomAttachPosY(ds);

		// create the start tag of the div holding the crosstab
		StringBuffer sbStartTagBuffer = new StringBuffer(512);
		String fontSpec = style(ds);
		boolean hasBorder = ((Boolean) (ds.getPropertyByName("Hasborder").getObject()))
				.booleanValue();
		int borderWidth = 0;
		if (hasBorder) {
			// The border thickness is stored in hundredths and is cut down to whole pixels with a
			// floor of 1. For example, 250 gives 2 px, while 100 and 50 both give 1 px.
			borderWidth = cellId / 100 == 0 ? 1 : cellId / 100;
		}
		Color borderColor = (Color) ds.getPropertyByName("BorderColor").getObject();
		// The indent level goes up by one for each opening tag and down by one for each closing
		// tag. The div, the optional table, each tr, each td and each inner div must stay
		// balanced.
		indent(sbStartTagBuffer, booleanValue++);

		String divStyle = fontSpec + " z-index:" + this.fid + "; ";
		sbStartTagBuffer.append("<div name=\"jro_crosstabObject\" id=\"jro_crosstabObject\" ").append("inst_name").append(
				" = \"").append(instName).append("\"");
		if (canExpand)
			sbStartTagBuffer.append(formatP("comtype", "crosstab"));
		sbStartTagBuffer.append(formatP("class", className)).append(
				formatP("objtype", "crosstab")).append(
				formatP("componentType", String.valueOf(ds.getObjectType())))
				.append(getBytes(ds)).append("style=\"overflow:visible; left:").append(left)
				.append("px; top:").append(top).append("px;");
		sbStartTagBuffer.append(divStyle);
		sbStartTagBuffer.append("\"");
		if (convertUnitToPixel && !createChildren) {
			sbStartTagBuffer
					.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"")
					.append(formatP("level", fid("componentDiv")));
			if (((JRObjectTemplate) ds.getTemplate()).position.intValue() == 2)
				sbStartTagBuffer.append(" CANMOVE=\"TRUE\"");
			sbStartTagBuffer.append(getDHTMLConfig(ds, ds.getTemplate().getInstName()));
		}

		String styleList = "";
		String styleName;
		// StyleFile takes precedence over StyleName. If neither property exists, the style name is
		// empty.
		Propertiable prop = ds.getPropertyByName("StyleFile");
		ds.getPropertyByName("StyleList");
		if (prop != null)
			styleName = (String) prop.getObject();
		else {
			Propertiable nameProp = ds.getPropertyByName("StyleName");
			styleName = (nameProp == null) ? "" : (String) nameProp.getObject();
		}
		sbStartTagBuffer.append(" styleName=").append(add(styleName)).append(" ");

		sbStartTagBuffer.append(">");
		ds.getTotalColBlockNum();
		ds.getTotalRowBlockNum();
		writer.print(sbStartTagBuffer.toString());

		Vector contentInfoVector = ds.getGridInfos();
		int contentInfoSize = contentInfoVector.size();
		// The table is only opened when there are grid rows. It is closed further down under the
		// same condition, so the indent level stays balanced.
		if (contentInfoSize > 0) {
			StringBuffer sbTableBuffer = new StringBuffer(128);
			indent(sbTableBuffer, booleanValue++);
			sbTableBuffer.append("<table border=0 cellpadding=0 cellspacing=0 style=\"height:").append(tableHeight)
					.append("px; width:").append(tableWidth).append("px;\"");
			sbTableBuffer.append(" colDimension=\"").append(colDimension).append("\" ");
			sbTableBuffer.append(" rowDimension=\"").append(rowDepth).append("\" ");
			sbTableBuffer.append(">");
			writer.print(sbTableBuffer.toString());
		}

		for (int nContentLoopIndex = 0; nContentLoopIndex < contentInfoSize; nContentLoopIndex++) {

			Vector currentContentInfoVector = (Vector) contentInfoVector
					.elementAt(nContentLoopIndex);
			StringBuffer sbRowBuffer = new StringBuffer(128);
			indent(sbRowBuffer, booleanValue++);
			sbRowBuffer.append("<tr>");
			writer.print(sbRowBuffer.toString());
			int columnInfoSize = currentContentInfoVector.size();

			for (int nColumnLoopIndex = 0; nColumnLoopIndex < columnInfoSize; nColumnLoopIndex++) {
				DSField firstField = null;
				CTGridInfo currentColumnInfo = (CTGridInfo) currentContentInfoVector
						.elementAt(nColumnLoopIndex);
				if (currentColumnInfo.getChildren().size() > 0)
					firstField = (DSField) currentColumnInfo.getChildren().elementAt(0);
				Vector children = currentColumnInfo.getChildren();
				int rowSpan = currentColumnInfo.getRowSpan();
				int colSpan = currentColumnInfo.getColSpan();
				Color cellFillColor = currentColumnInfo.fillColor;
				int cellWidth = getBrowserType(currentColumnInfo.bgRect.width);
				int cellHeight = getBrowserType(currentColumnInfo.bgRect.height);
				int cellX = currentColumnInfo.bgRect.x;
				int cellY = currentColumnInfo.bgRect.y;
				int rowToggle = 0;
				int colToggle = 0;
				boolean expanded = true;
				if (canExpand && currentColumnInfo.isDbHeader()) {
					// A row header spanning several rows gets a toggle when its span ends before
					// the last row. If the span reaches the last row, it gets a toggle only when
					// that row starts with a header text field and has exactly as many cells as
					// remain to the right of this one. For example, with 5 cells here and this
					// cell at index 1, the last row must hold 3 cells.
					if (currentColumnInfo.type == 2 && rowSpan > 1) {
						if (nContentLoopIndex + rowSpan < contentInfoSize) {
							rowToggle = 1;
						} else if (nContentLoopIndex + rowSpan >= contentInfoSize) {
							rowToggle = 0;
							Vector lastRowVector = (Vector) contentInfoVector
									.elementAt(contentInfoSize - 1);
							Vector lastRowChildren = ((CTGridInfo) lastRowVector.elementAt(0))
									.getChildren();
							if (lastRowChildren.size() > 0
									&& (JetRptObject) ((DSField) lastRowChildren.elementAt(0))
											.getTemplate() instanceof JetRptCTHdTextField
									&& lastRowVector.size() == currentContentInfoVector.size() - 1
											- nColumnLoopIndex)
								rowToggle = 1;
						}
					}

					else if (currentColumnInfo.type == 1 && colSpan > 1) {
						// A column header spanning several columns gets a toggle unless it is the
						// last cell of its row. The last cell gets a toggle only when the next
						// row's last cell starts with a header text field.
						if (nColumnLoopIndex < columnInfoSize - 1) {
							colToggle = 1;
						} else if (nColumnLoopIndex == columnInfoSize - 1) {
							colToggle = 0;
							if (nContentLoopIndex < contentInfoSize - 1) {
								Vector nextRowVector = (Vector) contentInfoVector
										.elementAt(nContentLoopIndex + 1);
								Vector nextRowChildren = ((CTGridInfo) nextRowVector
										.elementAt(nextRowVector.size() - 1)).getChildren();
								if (nextRowChildren.size() > 0
										&& (JetRptObject) ((DSField) nextRowChildren.elementAt(0))
												.getTemplate() instanceof JetRptCTHdTextField)
									colToggle = 1;
							}
						}
					}
				}

				// When a toggle is set, the expanded state is read from the cell's first child, so
				// such a cell must have at least one child.
				if (rowToggle != 0 || colToggle != 0) {
					expanded = createChildren(getBounds((JRObjectResult) children.elementAt(0)),
							currentColumnInfo.isExpanded());
				}
				StringBuffer sbCellBuffer = new StringBuffer(128);
				indent(sbCellBuffer, booleanValue++);
				sbCellBuffer.append("<td");
				if (rowSpan > 0)
					sbCellBuffer.append(" rowspan=\"").append(rowSpan).append("\"");
				if (colSpan > 0)
					sbCellBuffer.append(" colspan=\"").append(colSpan).append("\"");

				// These stay 0 when the cell has no fill and no border. In that case borderWidth
				// is also 0, so the inner size below is unchanged.
				int isLastRow = 0;
				int isLastCol = 0;

				if (cellFillColor != null || hasBorder) {
					sbCellBuffer.append("style=\"");
					if (cellFillColor != null)
						sbCellBuffer.append(" background-color: #").append(
								getBlockedInstName(cellFillColor)).append(";");
					// Each cell draws its own top and left edges. Only cells that end on the last
					// row draw a bottom edge, and only the last cell of a row draws a right edge,
					// so every shared edge is drawn once. An empty top-left corner cell draws
					// neither top nor left.
					int isEmptyCorner = (nContentLoopIndex == 0 && nColumnLoopIndex == 0 && children.size() == 0) ? 1
							: 0;
					isLastRow = (nContentLoopIndex + rowSpan == contentInfoSize) ? 1 : 0;
					isLastCol = (nColumnLoopIndex == columnInfoSize - 1) ? 1 : 0;
					if (hasBorder) {
						sbCellBuffer.append(" border-color:").append(
								getBlockedInstName(borderColor)).append("; ");
						sbCellBuffer.append("border-style:solid; ");
						if (isEmptyCorner == 0) {
							sbCellBuffer.append("border-top-width:").append(borderWidth).append("px; ");
							sbCellBuffer.append("border-left-width:").append(borderWidth).append("px; ");
						} else {
							sbCellBuffer.append("border-top-width:0px; ");
							sbCellBuffer.append("border-left-width:0px; ");
						}
						if (isLastRow != 0) {
							sbCellBuffer.append("border-bottom-width:").append(borderWidth).append("px; ");
						} else
							sbCellBuffer.append("border-bottom-width:0px; ");
						if (isLastCol != 0) {
							sbCellBuffer.append("border-right-width:").append(borderWidth).append("px; ");
						} else
							sbCellBuffer.append("border-right-width:0px; ");
					}
					sbCellBuffer.append("\"");
				}

				// mark collapsed cells
				if (!expanded) {
					sbCellBuffer.append(" ex='c'");
				}
				sbCellBuffer.append(">");

				indent(sbCellBuffer, booleanValue++);
				sbCellBuffer.append("<div style=\"position:relative;");
				// inner size excludes the border widths
				sbCellBuffer.append(" width:" + (cellWidth - borderWidth - (isLastCol != 0 ? borderWidth : 0)))
						.append("px;height:" + (cellHeight - borderWidth - (isLastRow != 0 ? borderWidth : 0))
								+ "px; \"");
				if (currentColumnInfo.type == 1) {
					sbCellBuffer.append(" header=\"col\"");
				} else if (currentColumnInfo.type == 2) {
					sbCellBuffer.append(" header=\"row\"");
				}
				if (convertUnitToPixel && !createChildren) {
					sbCellBuffer.append(" CO=\"[6,").append(currentColumnInfo.type).append("]\"");
				}

				sbCellBuffer.append(" >");
				int unusedFlag = 0;
				if (((!rowSubTotalsSuppressed && currentColumnInfo.type == 1)
						|| (!colSubTotalsSuppressed && currentColumnInfo.type == 2)) && canExpand) {
					int iconSize = 12;
					int iconTop = 2;
					if (firstField != null) {
						// The icon is placed 3 px below the first field's offset within the cell,
						// or at 2 px when the cell has no fields.
						iconTop = getBrowserType(firstField.getY() - cellY) + 3;
					}
					// A cell without a toggle still gets a blank image, with no click handler.
					String imgUrl = doubleValue + "blank.gif";
					String onClick = "";
					if (rowToggle != 0) {
						imgUrl = doubleValue + (expanded ? "expanded_nt.gif" : "collapsed_nt.gif");
						onClick = "onclick='cRow(this);'";
					} else if (colToggle != 0) {
						imgUrl = doubleValue + (expanded ? "expanded_nt.gif" : "collapsed_nt.gif");
						onClick = "onclick='cCol(this);'";
					}

					sbCellBuffer.append("<IMG style=\"position:absolute;z-index:300;left:2px;top:").append(iconTop)
							.append("px;width:9px;height:9px\" align='absmiddle' src=").append(imgUrl)
							.append(" alt='" + (expanded ? "Collapse" : "Expand") + "' ")
							.append(onClick).append(">");
				}
				writer.print(sbCellBuffer.toString());

				// adjust the offset of the inner objects and print out
				for (int i = 0; i < children.size(); i++) {
					JRObjectResult fsRes = (JRObjectResult) children.elementAt(i);
					// Child positions are made relative to the cell and moved back by the border
					// width in units, because the inner div sits inside the top and left border.
					buildActionList((DSField) fsRes, writer,
							((DSField) fsRes).getX() - cellX - Unit.convertPixelToUnit(borderWidth),
							((DSField) fsRes).getY() - cellY - Unit.convertPixelToUnit(borderWidth),
							1, 0);
				}

				StringBuffer sbEndBuffer = new StringBuffer(128);
				// These two decrements close the inner div and the td that were opened with two
				// increments.
				indent(sbEndBuffer, --booleanValue);
				sbEndBuffer.append("</div>");
				indent(sbEndBuffer, --booleanValue);
				sbEndBuffer.append("</td>");
				writer.print(sbEndBuffer.toString());

			}
			sbRowBuffer = new StringBuffer(128);
			indent(sbRowBuffer, --booleanValue);
			sbRowBuffer.append("</tr>");
			writer.print(sbRowBuffer.toString());
		}

		new StringBuffer(128);
		if (contentInfoVector.size() > 0) {
			StringBuffer sbTableEndBuffer = new StringBuffer(128);
			indent(sbTableEndBuffer, --booleanValue);
			sbTableEndBuffer.append("</table>");
			writer.print(sbTableEndBuffer.toString());
		}
		StringBuffer sbDivEndBuffer = new StringBuffer(128);
		indent(sbDivEndBuffer, --booleanValue);
		sbDivEndBuffer.append("</div>");
		writer.print(sbDivEndBuffer.toString());
	}

	/**
	 * Writes the DHTML for a section without section info.
	 * 
	 * @param section
	 *            DSSection
	 * @param writer
	 *            PrintWriter
	 * @param level
	 *            int
	 * @throws JDException
	 */
	void currentBlockIndex(DSSection section, PrintWriter writer, int level)
			throws JDException {
		// Delegates with no section info.
		currentTimeMillis(section, writer, level, null);
	}

}
