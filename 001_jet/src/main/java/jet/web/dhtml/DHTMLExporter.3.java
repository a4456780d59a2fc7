package jet.web.dhtml;
import com.jinfonet.util.JDLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSField;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.util.Propertiable;

/**
 * Writes a table result as nested DHTML: an outer div, a table, rows, and for each cell a td
 * holding two divs that contain the cell's children.
 */
public class DHTMLExporter    {

    private String add = null;
    private String addElement = null;
    private int booleanValue = 0;//for indent;
    private int canConvertToCrosstab = 96;
    private boolean convertUnitToPixel = false;
    private boolean createChildren = false;
    /**
     * Used as the z-index of the outer div. Inside a cell it is reset for each child to
     * children.size() - k, so with 3 children the first child gets 3 and the last gets 1.
     */
    private int fid = 0;
    private boolean formatP = true;
    private boolean formatS = false;

	static final String[] DEFAULT_SHADOW_WIDTH = { "left", "right", "center", "justify" };

    /**
     * Every opening tag increments booleanValue and every matching close decrements it, so the
     * counter ends where it started. Throws JDException when the table object or the writer is
     * null.
     */
    void addElement(DSTableObject tableObject, PrintWriter writer, int offset)
        throws JDException {
        if (tableObject == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910246);
            }
            throw new JDException(910028);
        }
        if (writer == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910255);
            }
            throw new JDException(910025);
        }
        StringBuffer buffer = new StringBuffer(512);
        int x = this.getBrowserType(this.getX(tableObject, offset));
        int y = this.getBrowserType(this.getY(tableObject, offset));
        int width = this.getBrowserType(tableObject.getWidth());
        int height = this.getBrowserType(tableObject.getHeight());
        String bounds = this.getBounds(tableObject);
        String objType = "tableobject";
        String instName = tableObject.getTemplate().getInstName();
        String className = "";
        String objectStyle = style(tableObject);
        if (!DHTMLExporter.notEmpty(className)) {
            className = this.getBottomAttachPosY(tableObject);
        }
        // booleanValue is the indent depth, so every increment here must be matched by a decrement
        // before the closing tag.
        DHTMLExporter.indent(buffer, this.booleanValue++);
        String zStyle = objectStyle + " z-index:" + this.fid + "; ";
        buffer.append("<div ").append("inst_name").append(" = \"").append(instName).append("\" ").append(" dsid=\"").append(bounds).append("\" class=\"").append(className).append("\" objtype=\"").append(objType).append("\"").append(this.formatP("componentType", String.valueOf(tableObject.getObjectType()))).append(this.formatP("style", "overflow:visible; " + zStyle + "" + this.formatS(x, y, -1, -1)));
        // The resize, move and config attributes are written only when convertUnitToPixel is set
        // and createChildren is not. The per-cell CO, RSZ and DD attributes follow the same rule.
        if (this.convertUnitToPixel && !this.createChildren) {
            buffer.append("RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"").append(this.formatP("level", DHTMLExporter.fid("componentDiv")));
            // CANMOVE is added only when the template position holds the value 2.
            if (((JRObjectTemplate)tableObject.getTemplate()).position.intValue() == 2) {
                buffer.append(" CANMOVE=\"TRUE\"");
            }
            buffer.append(this.getDHTMLConfig(tableObject, tableObject.getTemplate().getInstName()));
            buffer.append(" isHorizontal=\"" + tableObject.isHorizontal() + "\" ");
        }
        String styleName = "";
        Propertiable styleNameProperty = null;
        Propertiable styleFileProperty = tableObject.getPropertyByName("StyleFile");
        tableObject.getPropertyByName("StyleList");
        // StyleFile takes precedence over StyleName. When neither property exists, an empty style
        // name is written.
        if (styleFileProperty != null) {
            styleName = (String)styleFileProperty.getObject();
        } else if ((styleNameProperty = tableObject.getPropertyByName("StyleName")) == null) {
            styleName = "";
        } else if (styleNameProperty != null) {
            styleName = (String)styleNameProperty.getObject();
        }
        buffer.append(" styleName=" + this.add(styleName) + " ");
        buffer.append(">");
        int blockNum = tableObject.getTotalBlockNum();
        if (blockNum > -1) {
            blockNum = 0;
        }
        // These border properties are read without a null check, so each must exist and hold a
        // Number.
        int borderTop = this.getBrowserType(((Number)tableObject.getPropertyByName("border-top-width").getObject()).intValue());
        int borderLeft = this.getBrowserType(((Number)tableObject.getPropertyByName("border-left-width").getObject()).intValue());
        int borderBottom = this.getBrowserType(((Number)tableObject.getPropertyByName("border-bottom-width").getObject()).intValue());
        int borderRight = this.getBrowserType(((Number)tableObject.getPropertyByName("border-right-width").getObject()).intValue());
        int inlineHeaderCount = 0;
        if (tableObject.getTemplate() instanceof JetRptNewTable) {
            inlineHeaderCount = ((JetRptNewTable)tableObject.getTemplate()).getInLineHeaders().size();
        }
        List rows = tableObject.getCells();
        List rowCells = null;
        if (rows.size() > 0) {
            DHTMLExporter.indent(buffer, this.booleanValue++);
            // The inner table size excludes the outer borders. For example, a width of 200 with
            // left and right borders of 1 gives 198px.
            buffer.append("<table cellpadding=0 cellspacing=0 style=\"top:0px; left:0px; width:").append(width - borderLeft - borderRight).append("px; height:").append(height - borderTop - borderBottom).append("px;\">");
            for (int rowIndex = 0; rowIndex < rows.size(); ++rowIndex) {
                boolean rowVisible = true;
                rowCells = (List)rows.get(rowIndex);
                // Only vertical tables skip a whole row, judged by the first cell's parent row.
                // Horizontal tables still drop hidden cells one by one below.
                if (rowCells.size() > 0 && !tableObject.isHorizontal()) {
                    DSTableRow firstRow = (DSTableRow)((DSTableCell)rowCells.get(0)).getParent();
                    rowVisible = !firstRow.getTemplate().getInvisible(firstRow);
                }
                if (!rowVisible) continue;
                DHTMLExporter.indent(buffer, this.booleanValue++);
                buffer.append("<tr>");
                for (int cellIndex = 0; cellIndex < rowCells.size(); ++cellIndex) {
                    DSTableCell cell = (DSTableCell)rowCells.get(cellIndex);
                    DSTableRow row = (DSTableRow)cell.getParent();
                    if (row.getTemplate().getInvisible(row)) continue;
                    int cellWidth = this.getBrowserType(cell.getWidth());
                    int cellHeight = this.getBrowserType(cell.getHeight());
                    int rowSpan = cell.getRowSpan();
                    int colSpan = cell.getColSpan();
                    // In a horizontal table the spans are swapped, so the template's column span
                    // becomes the HTML rowspan and the reverse.
                    if (tableObject.isHorizontal()) {
                        rowSpan = cell.getColSpan();
                        colSpan = cell.getRowSpan();
                    }
                    String cellClass = this.getBottomAttachPosY(cell);
                    Vector children = cell.getChildren();
                    DHTMLExporter.indent(buffer, this.booleanValue++);
                    buffer.append("<td").append(this.getBytes(cell)).append(this.formatP("componentType", String.valueOf(cell.getObjectType())));
                    if (rowSpan > 1) {
                        buffer.append(" rowspan=\"").append(rowSpan).append("\"");
                    }
                    if (colSpan > 1) {
                        buffer.append(" colspan=\"").append(colSpan).append("\"");
                    }
                    if (this.convertUnitToPixel && !this.createChildren) {
                        int sectionType;
                        String panelInstName;
                        JetRptTableCell cellTemplate = (JetRptTableCell)cell.getTemplate();
                        // section type: 1 header, 2 group header, 3 group footer, 4 detail
                        sectionType = 4;
                        panelInstName = "";
                        String groupColumn = null;
                        if (cellTemplate.getParent() instanceof JetRptTableHeader) {
                            sectionType = 1;
                            panelInstName = ((JetRptTableHeader)cellTemplate.getParent()).getInstName();
                            // A header cell inside the inline header count is marked. Horizontal
                            // tables compare the Y index and vertical tables compare the X index.
                            if (tableObject.isHorizontal() && cellTemplate.getYIndex() < inlineHeaderCount) {
                                buffer.append(" isVGHHeader=\"true\"");
                            } else if (!tableObject.isHorizontal() && cellTemplate.getXIndex() < inlineHeaderCount) {
                                buffer.append(" isVGHHeader=\"true\"");
                            }
                        } else if (cellTemplate.getParent() instanceof JetRptTableGroupHeader) {
                            sectionType = 2;
                            panelInstName = ((JetRptTableGroupHeader)cellTemplate.getParent()).getInstName();
                            JetRptTableGroupHeader groupHeader = (JetRptTableGroupHeader)cellTemplate.getParent();
                            JetRptTableGroup group = (JetRptTableGroup)groupHeader.getParent();
                            groupColumn = group.groupBy.get();
                            buffer.append(" isVGH=").append(groupHeader.isInline());
                        } else if (cellTemplate.getParent() instanceof JetRptTableGroupFooter) {
                            sectionType = 3;
                            panelInstName = cellTemplate.getInstName();
                        } else if (cellTemplate.getParent() instanceof JetRptTableDetail) {
                            sectionType = 4;
                            panelInstName = cellTemplate.getInstName();
                        }
                        // CO lists the section type, the X index, the Y index and the child count,
                        // in that order.
                        buffer.append(" CO=[");
                        buffer.append(sectionType).append(",").append(cellTemplate.getXIndex());
                        buffer.append(",").append(cellTemplate.getYIndex());
                        buffer.append(",").append(children.size());
                        buffer.append("]");
                        buffer.append(" RSZ=\"TRUE\"");
                        buffer.append(" DD=\"TRUE\"");
                        if (groupColumn != null) {
                            buffer.append(" ").append("colname").append("=\"").append(groupColumn).append("\"");
                        }
                        buffer.append(" ").append("panel_inst_name").append("=\"").append(panelInstName).append("\"");
                    }
                    buffer.append(" ").append("inst_name").append("=\"").append(cell.getTemplate().getInstName()).append("\"");
                    String cellStyle = style(cell);
                    String backgroundStyle = "";
                    boolean invisible = cell.getTemplate().getInvisible(cell);
                    Propertiable cellBackground = cell.getPropertyByName("Background");
                    // When the cell has a non-Color Background, or the cell is invisible, the
                    // row's background color is used instead. If the row background is not a Color
                    // either, the cell is made transparent.
                    if (cellBackground != null && !(cellBackground.getObject() instanceof Color) || invisible) {
                        Propertiable rowBackground = row.getPropertyByName("Background");
                        if (rowBackground.getObject() instanceof Color) {
                            Color color = (Color)rowBackground.getObject();
                            backgroundStyle = backgroundStyle + " background-color: #" + this.getBlockedInstName(color) + ";";
                        } else {
                            backgroundStyle = backgroundStyle + " background-color: Transparent;";
                        }
                    }
                    buffer.append(this.formatP("class", cellClass)).append("style=\"position:static;").append(cellStyle).append(backgroundStyle).append("\">");
                    DHTMLExporter.indent(buffer, this.booleanValue++);
                    int cellBorderTop = this.getBrowserType(((Number)cell.getPropertyByName("border-top-width").getObject()).intValue());
                    int cellBorderLeft = this.getBrowserType(((Number)cell.getPropertyByName("border-left-width").getObject()).intValue());
                    int cellBorderBottom = this.getBrowserType(((Number)cell.getPropertyByName("border-bottom-width").getObject()).intValue());
                    int cellBorderRight = this.getBrowserType(((Number)cell.getPropertyByName("border-right-width").getObject()).intValue());
                    buffer.append("<div style=\"position:relative;");
                    // The cell's inner size subtracts its own borders in the same way as the table
                    // does.
                    buffer.append(" width:" + (cellWidth - cellBorderLeft - cellBorderRight)).append("px;height:" + (cellHeight - cellBorderTop - cellBorderBottom) + "px; " + "\"");
                    buffer.append(" >");
                    DHTMLExporter.indent(buffer, this.booleanValue++);
                    buffer.append("<div style=\"position:absolute; overflow:hidden; width:" + (cellWidth - cellBorderLeft - cellBorderRight) + "px;" + " height:" + (cellHeight - cellBorderTop - cellBorderBottom) + "px;");
                    buffer.append("\">");
                    // The buffered opening markup must reach the writer before the children,
                    // because children write straight to the writer. A new buffer is started
                    // afterwards so this markup is not printed twice.
                    writer.write(buffer.toString());
                    // An invisible cell still emits its td and divs but none of its children.
                    if (!invisible) {
                        for (int k = 0; k < children.size(); ++k) {
                            JRObjectResult child = (JRObjectResult)children.elementAt(k);
                            this.fid = children.size() - k;
                            if (child instanceof DSField) {
                                // The child position is shifted left and up by the cell borders,
                                // converted from pixels back to units using canConvertToCrosstab.
                                this.booleanValue((DSField)child, writer, ((DSField)child).getX() - Unit.convertPixelToUnit(cellBorderLeft, this.canConvertToCrosstab), ((DSField)child).getY() - Unit.convertPixelToUnit(cellBorderTop, this.canConvertToCrosstab), 2);
                                continue;
                            }
                            this.DEFAULT_SHADOW_WIDTH(child, writer, 0);
                        }
                    }
                    // The closing tags built from here on stay buffered. They are flushed by the
                    // next cell's write or by the final print, which keeps them in document order.
                    buffer = new StringBuffer(512);
                    DHTMLExporter.indent(buffer, --this.booleanValue);
                    buffer.append("</div>");
                    DHTMLExporter.indent(buffer, --this.booleanValue);
                    buffer.append("</div>");
                    DHTMLExporter.indent(buffer, --this.booleanValue);
                    buffer.append("</td>");
                }
                DHTMLExporter.indent(buffer, --this.booleanValue);
                buffer.append("</tr>");
            }
            DHTMLExporter.indent(buffer, --this.booleanValue);
            buffer.append("</table>");
        }
        DHTMLExporter.indent(buffer, --this.booleanValue);
        buffer.append("</div>");
        writer.print(buffer.toString());
    }

}
