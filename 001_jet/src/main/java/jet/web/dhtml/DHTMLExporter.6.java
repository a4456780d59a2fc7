package jet.web.dhtml;
import com.jinfonet.util.JDLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSField;
import jet.datastream.JRObjectResult;
import jet.datastream.render.RenderCheckBox;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.datastream.render.RenderTextArea;
import jet.datastream.render.RenderTextField;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.util.ImageLoader;
import jet.util.Propertiable;

public class DHTMLExporter {
    // maps Java font names to the font names used in the HTML output
    static final Hashtable YELLOW;

    private int booleanValue = 0; // current indent level

    private Rectangle buildDynamicSrc;
    private Rectangle canConvertToChart;

    private int canConvertToCrosstab = 96;
    private int canConvertToRC = 96;
    private int canGoToDetail = 96;
    private int cellId = 100;
    private int convertInchToUnit = 0;
    private boolean convertUnitToPixel = false;
    private boolean createChildren = false;

    private JRObjectResult currentTimeMillis;
    private Vector customeTarget = null;

    private int[] elements;   // insets in pixels: top, left, bottom, right

    private boolean encode;

    private boolean equals = false;

    static final String[] err = {"col_ascending.gif", "col_descending.gif", "col_original.gif"};
    static final String[] error = {"col_active.gif", "col_inactive.gif"};

    private static boolean get;
    ImageEngine fillColor = null;

    private boolean formatP = true;
    private boolean formatS = false;

    static {
        YELLOW = new Hashtable();
        YELLOW.put("Default", "Arial");
        YELLOW.put("Dialog", "Arial");
        YELLOW.put("SansSerif", "Arial");
        YELLOW.put("Serif", "'Times New Roman'");
        YELLOW.put("Helvetica", "sansserif");
        YELLOW.put("TimesRoman", "serif");
        YELLOW.put("Courier", "'Courier New'");
        YELLOW.put("DialogInput", "'Courier New'");
        YELLOW.put("ZapfDingbats", "WingDings");
        YELLOW.put("Verdana-Bold", "Verdana");
        YELLOW.put("TimesNewRomanPS-BoldMT", "Times New Roman");
        YELLOW.put("BookAntiqua-Bold", "BookAntiqua");
        YELLOW.put("Garamond-Bold", "Garamond");
        YELLOW.put("Arial-BoldMT", "Arial");
        YELLOW.put("ArialMT", "Arial");
        YELLOW.put("Arial-Black", "Arial Black");
        YELLOW.put("Century", "Century");
        get = false;
    }

    private Communicator getAllAvailableBLColNamesForRsd = null;

    void I(Communicator communicator) {
        this.getAllAvailableBLColNamesForRsd = communicator;
    }

    private static long getAlt = System.currentTimeMillis();

    String buildDynamicSrc(DSField field, int part, int pageNumber) throws JDException {
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();

        RenderText render = (RenderText) field.getRender();
        boolean isFocus = encode && field == currentTimeMillis;
        boolean isTarget = equals && customeTarget.contains(field);

        List vLines = render.getVLines();
        String text = field.getText();
        String title = null;
        Propertiable p = field.getPropertyByName("rTitle");
        if (p != null) {
            title = (String) p.getObject();
        }
        boolean trans = ((Boolean) field.getPropertyByName("TransWhileToHtml").getObject()).booleanValue();
        int[][] everyLinePos = render.getEveryLinePos();

        int x = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[0][0]) - elements[1] : 0;
        int y = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[0][1]) - elements[0] : 0;
        int width = getBrowserType(field.getWidth());
        int height = getBrowserType(field.getHeight());

        String style = style(field);

        indent(sb, booleanValue++);

        boolean hasLink = getCurY(sb, field);

        sb.append(formatP("id", instName) + formatP("class", getBottomAttachPosY(field)));
        sb.append(" style=\"overflow:visible; position:absolute;" + (hasLink ? " cursor:pointer;" : "") + formatS(0, 0, width, height) + style);
        sb.append(" ; border-width:0px;");

        String textStyle = "";
        if (isFocus) {
            textStyle = " background-color :Highlight ";
            sb.append(" color :HighlightText ");
        } else if (isTarget) {
            textStyle = " background-color : #" + getBlockedInstName(Color.YELLOW);
            sb.append(" color : #" + getBlockedInstName(Color.BLACK));
        }
        sb.append("\" value=" + "\"" + getCrosstabLogic(text) + "\" ");

        if (title != null && !title.equals(""))
            sb.append(" title=" + "\"" + getCrosstabLogic(title) + "\" ");
        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        if (vLines != null && vLines.size() > 0) {
            if (trans) {
                for (int i = 0; i < vLines.size(); i++) {
                    int curx = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[i][0]) - elements[1] : 0;
                    int cury = everyLinePos != null && everyLinePos.length > 0 ? getBrowserType(everyLinePos[i][1]) - elements[0] : 0;

                    indent(sb, booleanValue++);
                    sb.append("<span" + " style=\"overflow:visible; white-space:nowrap; position:absolute; border-width:0px;" + formatS(curx, cury, -1, -1) + textStyle + "\">");
                    if (isFocus || isTarget) {
                        sb.append("<div" + " style=\"" + textStyle + "\">");
                    }
                    sb.append(getCrosstabLevelComponentBySubObject((String) vLines.get(i)));
                    if (isFocus || isTarget) {
                        sb.append("</div>");
                    }
                    indent(sb, --booleanValue);
                    sb.append("</span>");
                }
            } else {
                indent(sb, booleanValue);
                sb.append(text);
            }
        } else {
            indent(sb, booleanValue++);
            sb.append("<span" + " style=\"overflow:visible; position:absolute; border-width:0px;" + formatS(x, y, -1, -1) + textStyle + "\">");
            indent(sb, --booleanValue);
            sb.append("</span>");
        }
        indent(sb, --booleanValue);
        if (hasLink) {
            if (text == null || text.equals("")) {
                sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            }
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String canConvertToChart(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as rank: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();

        RenderRank render = (RenderRank) field.getRender();

        boolean imgExists = false;
        Image img = render.getImage();

        boolean needToScale = false;
        Rectangle rect = null;
        int type = ImageLoader.getImageType(img);
        Dimension di = null;
        if (render != null) {
            rect = render.getBounds();

            imgExists = img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0;
            if (imgExists) {
                boolean scaleByEngine = true;
                if (type == 0) {
                    scaleByEngine = false;
                }
                ImageInfo ii = fillColor.getImage(scaleByEngine, needToScale, render);
                img = ii.getImage();
                type = ii.getType();
                di = new Dimension(img.getWidth(null), img.getHeight(null));
            } else {
                imgExists = false;
                img = null;
            }
        }

        int _x = imgExists ? rect.x * cellId / 100 - elements[1] : 0;
        int _y = imgExists ? rect.y * cellId / 100 - elements[0] : 0;
        int width = imgExists ? rect.width * cellId / 100 : getBrowserType(field.getWidth());
        int height = imgExists ? rect.height * cellId / 100 : getBrowserType(field.getHeight());

        int scaleWidth = imgExists && !needToScale ? new Double(di.getWidth()).intValue() * cellId / 100 * canConvertToRC / canGoToDetail : width;
        int scaleHeight = imgExists && !needToScale ? new Double(di.getHeight()).intValue() * cellId / 100 * canConvertToRC / canGoToDetail : height;

        String src = imgExists ? buildDynamicSrc(img, type) : "";

        String value = String.valueOf(render.getValue());
        String title = render.getImageRankTitle();
        String alt = render.getAlt();
        indent(sb, booleanValue++);
        boolean hasLink = getCurY(sb, field);

        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(_x, _y, width, height) + "\">");

        indent(sb, booleanValue);
        sb.append("<img" + formatP("id", instName) + formatP("objtype", "render_rank") + formatP("title", title == null ? null : getCrosstabLogic(title)));

        sb.append(formatP("src", src) + formatP("style", "position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(0, 0, scaleWidth, scaleHeight)) + formatP("value", getCrosstabLogic(value)));
        if (alt != null && !alt.equals("")) {
            sb.append(formatP("alt", getCrosstabLogic(alt)));
            sb.append(formatP("title", getCrosstabLogic(alt)));
        }
        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");
        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String canConvertToCrosstab(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as text field: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();
        String name = (String) field.getPropertyByName("Name").getObject();
        RenderTextField render = (RenderTextField) field.getRender();

        int x = getBrowserType(render.getX()) - elements[1];
        int y = getBrowserType(render.getY()) - elements[0];
        int width = getBrowserType(render.getWidth()) + elements[1] + elements[3];
        int height = getBrowserType(render.getHeight()) + elements[0] + elements[2];

        boolean isPassword = ((Number) field.getPropertyByName("TextFieldType").getObject()).intValue() == 1;
        boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        boolean ReadOnly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();
        int maxLength = ((Number) field.getPropertyByName("Maxlength").getObject()).intValue();
        int size = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();
        String type = "text";

        String style = style(field);

        indent(sb, booleanValue++);
        boolean hasLink = getCurY(sb, field);

        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, booleanValue);

        sb.append("<input" + formatP("id", instName) + formatP("name", (name == null ? "" : name)) + formatP("type", (isPassword ? "password" : type)) + formatP("class", getBottomAttachPosY(field)) + formatP("style", "position:absolute;" + (hasLink ? " cursor:pointer;" : "") + style + formatS(0, 0, width, height)) + formatP("value", getCrosstabLogic(getCurX(field))));
        sb.append(formatP("maxlength", String.valueOf(maxLength)));
        sb.append(formatP("size", String.valueOf(size)));

        if (!title.equals(""))
            sb.append(formatP("title", getCrosstabLogic(title)));

        if (ReadOnly) {
            sb.append(" readonly=\"true\" ");
        }

        if (disabled) {
            sb.append(" disabled");
        }

        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String canConvertToRC(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as text area: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();

        String name = (String) field.getPropertyByName("Name").getObject();
        RenderTextArea render = (RenderTextArea) field.getRender();
        int x = getBrowserType(render.getX()) - elements[1];
        int y = getBrowserType(render.getY()) - elements[0];
        int width = getBrowserType(render.getWidth()) + elements[3] + elements[1];
        int height = getBrowserType(render.getHeight()) + elements[0] + elements[2];

        int rows = ((Number) field.getPropertyByName("NumberLines").getObject()).intValue();
        int cols = ((Number) field.getPropertyByName("CharactorWidth").getObject()).intValue();

        boolean disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        boolean ReadOnly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();
        ((Boolean) field.getPropertyByName("Autowarp").getObject()).booleanValue();

        String style = style(field);

        indent(sb, booleanValue++);
        boolean hasLink = getCurY(sb, field);
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, booleanValue);
        sb.append("<TEXTAREA");

        sb.append(formatP("id", instName));
        sb.append(formatP("name", (name == null ? "" : name)));

        sb.append(formatP("class", getBottomAttachPosY(field)));
        sb.append(formatP("style", "position:absolute; overflow:auto;" + (hasLink ? " cursor:pointer;" : "") + style + formatS(0, 0, width, height)));
        sb.append(formatP("rows", String.valueOf(rows)));
        sb.append(formatP("cols", String.valueOf(cols)));

        if (!title.equals(""))
            sb.append(formatP("title", getCrosstabLogic(title)));

        if (ReadOnly) {
            sb.append(" readonly=\"true\" ");
        }

        if (disabled) {
            sb.append(" disabled");
        }
        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        sb.append(getCrosstabLogic(getCurX(field)));
        sb.append("</TEXTAREA>");

        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

    String canGoToDetail(DSField field) throws JDException {
        if (JDLog.isAd()) JDLog.print("export field as checkbox: " + field);
        StringBuffer sb = new StringBuffer(256);
        String instName = field.getTemplate().getInstName();
        String name = (String) field.getPropertyByName("Name").getObject();
        RenderCheckBox render = (RenderCheckBox) field.getRender();
        String value = getCurX(field);
        boolean Check_Condition = ((Boolean) field.getPropertyByName("Check_Condition").getObject()).booleanValue();
        boolean Disabled = ((Boolean) field.getPropertyByName("Disabled").getObject()).booleanValue();
        String title = (String) field.getPropertyByName("rTitle").getObject();
        boolean readonly = ((Boolean) field.getPropertyByName("ReadOnly").getObject()).booleanValue();

        int x = getBrowserType(render.getIconX());
        int y = getBrowserType(render.getIconY());

        // shift the checkbox so its icon lines up with the rendered icon position
        if (convertInchToUnit == 0) {
            x -= (4 * cellId / 100);
            y -= (4 * cellId / 100);
        } else if (convertInchToUnit == 4) {
            x -= (3 * cellId / 100);
            y -= (3 * cellId / 100);
        } else {
            x -= (0 * cellId / 100);
            y -= (0 * cellId / 100);
        }
        x -= elements[1];
        y -= elements[0];

        int width = convertInchToUnit == 0 ? 20 * cellId / 100 :
                     (convertInchToUnit == 4 ? 18 * cellId / 100 : 13 * cellId / 100);
        int height = convertInchToUnit == 0 ? 20 * cellId / 100 :
                      (convertInchToUnit == 4 ? 18 * cellId / 100 : 13 * cellId / 100);

        indent(sb, booleanValue++);
        boolean hasLink = getCurY(sb, field);

        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;" + (hasLink ? " cursor:pointer;" : "") + formatS(x, y, width, height) + "\">");
        indent(sb, booleanValue);

        sb.append("<input" + formatP("id", instName) + formatP("name", (name == null ? "" : name)) + formatP("type", "checkbox") + formatP("value", getCrosstabLogic(value)) + formatP("style", "position:absolute;margin:0px;" + formatS(0, 0, width, height) + (hasLink ? " cursor:pointer;" : "")));

        if (!title.equals("")) sb.append(formatP("title", getCrosstabLogic(title)));
        if (readonly) {
            sb.append(" readonly=\"true\" ");
        }

        if (Disabled) {
            sb.append(" disabled");
        }
        if (Check_Condition) {
            sb.append(" checked");
        }

        JetRptMode jetRptMode = null;
        if (!createChildren) {
            jetRptMode = ((JRObjectTemplate) field.getTemplate()).getJetRptMode();
        }

        if (jetRptMode != null) {
            String[][] propx = convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(field));
            for (int k = 0; k < propx.length; k++) {
                sb.append(formatP(propx[k][0], propx[k][1]));
            }
        }
        sb.append(">");

        indent(sb, --booleanValue);
        if (hasLink) {
            sb.append("</a>");
        } else {
            sb.append("</div>");
        }

        return sb.toString();
    }

}
