package jet.web.dhtml;
import com.jinfonet.util.JDLog;

import guitools.PainterConstants;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.JDException;
import jet.datastream.DSBody;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParameterField;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.report.JRObjectTemplate;
import jet.report.mode.JetRptMode;
import jet.report.mode.common.RptRenderer;
import jet.util.Propertiable;

/**
 * Exports report as DHTML components
 */

public class DHTMLExporter{

    // current indent level
    private int booleanValue = 0;

    private int convertInchToPixel = 1;

    private int convertInchToPt = 1;

    private int convertInchToUnit = 0;

    private boolean convertPixelToUnit = false;

    private boolean convertUnitToInch = false;

    private boolean convertUnitToPixel = false;

    private boolean createChildren = false;

    private Hashtable deleteCharAt;
    private Hashtable drawRect;

    // specify whether we are in section or not
    private boolean elementAt;
    // table to hold the border widths: top, left, bottom, right
    private int[] elements;

    // instance of DHTMLWebAction
    private DHTMLWebAction equalsIgnoreCase = null;

    // z-index
    private int fid = 0;

    // indicate whether the border is drawn inside
    private boolean formatP = true;

    private boolean formatS = false;

    /**
     * create a hidden field
     */
    String convertInchToPixel(DSField dsField) throws JDException{
        // Logging is guarded so the message string is built only when the log is active.
        if (JDLog.isAd()){
            JDLog.print("export field as hidden field: " + dsField);
        }

        StringBuffer sb = new StringBuffer(256);

        // get the attributes of this object
        JRObjectResult jrObj = dsField;
        String instName = jrObj.getTemplate().getInstName();

        Propertiable nameProperty = jrObj.getPropertyByName("Name");
        String objname = (String)nameProperty.getObject();

        // write the input tag
        indent(sb, booleanValue);
        sb.append("<input")
        .append(formatP("id", instName))
        .append(formatP("name", objname == null ? "" : objname))
        .append(formatP("type", "hidden"))
        .append(formatP("value", getCrosstabLogic(getCurX(dsField))));

        // retrieve the jetRptMode object
        JetRptMode jetRptMode = null;
        // Render actions are added only when createChildren is false and the template carries a
        // JetRptMode.
        if (!createChildren)
            jetRptMode = ((JRObjectTemplate)dsField.getTemplate()).getJetRptMode();

        if (jetRptMode != null){
            String[][] actions =  convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(dsField));
            for (int i=0; i<actions.length; i++){
                sb.append(formatP(actions[i][0],actions[i][1]));
            }
        }
        sb.append(">");
        return sb.toString();
    }

    void convertInchToPt(DSMultiValueContainer dsField, PrintWriter writer, int pageIndex) throws JDException{
        if (JDLog.isAd()){
            JDLog.print("write MV Container: " + dsField);
        }

        // Only logs, then delegates.
        convertInchToUnit(dsField, writer, pageIndex);
    }

    void convertInchToUnit(DSMultiValueContainer dsField, PrintWriter writer, int pageIndex) throws JDException{
        // Converts the field's page position and hands off to the list export.
        convertPixelToUnit(dsField, writer, getBrowserType(getX(dsField, pageIndex)),
            getBrowserType(getY(dsField, pageIndex)));
    }

    void convertPixelToUnit(DSMultiValueContainer dsField, PrintWriter writer, int curX, int curY) throws JDException{
        if (JDLog.isAd()){
            JDLog.print("export mv as list: " + dsField);
        }

        // Writes nothing unless createChildren is set, the field has no form index (-1), or
        // elementAt is set; otherwise the call returns with the writer untouched.
        if (createChildren || dsField.getFormIndex()==-1 || elementAt){
            StringBuffer sb = new StringBuffer(256);

            // get the attributes of this object
            JRObjectResult jrObj = dsField;

            // get attributes of multivalue fields
            Propertiable idProperty = (Propertiable)dsField.getPropertyByName("id");
            // A missing id property gives an empty id attribute.
            String objID = idProperty == null ? "" : (String)idProperty.getObject();

            String instName = jrObj.getTemplate().getInstName();

            Propertiable nameProperty = (Propertiable)dsField.getPropertyByName("Name");
            String objName = (String)nameProperty.getObject();

            String objClass = getBottomAttachPosY(dsField);

            int objWidth = 0;
            int objHeight = 0;

            // Shadow must hold a non-null Boolean; its value decides both the size reduction and
            // the shadow drawn at the end.
            boolean hasShadow = ((Boolean)dsField.getPropertyByName("Shadow").getObject()).booleanValue();

            // With a shadow, both width and height lose DEFAULT_SHADOW_WIDTH before conversion so
            // that the shadow fits inside the field bounds.
            objWidth = getBrowserType(dsField.getWidth() - (hasShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));
            objHeight = getBrowserType(dsField.getHeight() - (hasShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH : 0));

            String value = null;
            String[] selectedValue = null;
            Propertiable selvlsProp;

            Render render = dsField.getRender();
            int objSize = 1;
            String objType = "";

            // Only lists read the Size property; drop-downs keep size 1.
            if (render instanceof RenderList) objSize = ((Number)dsField.getPropertyByName("Size" ).getObject()).intValue();

            Propertiable lockProperty = (Propertiable)dsField.getPropertyByName("Disabled");
            // Disabled must hold a non-null Boolean; true adds the disabled attribute to the
            // select.
            boolean bLock = ( (Boolean)lockProperty.getObject() ).booleanValue();

            Propertiable titleProperty = (Propertiable)dsField.getPropertyByName("rTitle");
            String title = (String)titleProperty.getObject();

            Propertiable multipleProperty = null;
            boolean multiple = false;
            String curStyle = style(dsField);
            List lstTexts = null;
            List lstValues = null;

            // take different actions on different types of render
            if (render instanceof RenderList){
                objType = "render_list";
                selvlsProp = (Propertiable)dsField.getPropertyByName("SelectedValues" );
                multipleProperty = (Propertiable)dsField.getPropertyByName("Multiple");
                multiple = ( (Boolean)multipleProperty.getObject() ).booleanValue();
                lstTexts = ( (RenderList)render).getTexts();
                lstValues = ( (RenderList)render).getValues();
                if (selvlsProp != null){
                    List selvlsObj = (List)selvlsProp.getObject();
                    // An empty SelectedValues list leaves selectedValue null, so no option is
                    // selected.
                    if (selvlsObj.size() > 0) selectedValue = (String[])selvlsObj.toArray(new String[selvlsObj.size()]);
                }
            }else if (render instanceof RenderDropDownList){
                objType = "render_dropdownlist";
                selvlsProp = (Propertiable)dsField.getPropertyByName("SelectedValue");
                lstTexts = ( (RenderDropDownList)render).getTexts();
                lstValues = ( (RenderDropDownList)render).getValues();
                if (selvlsProp != null){
                    value = (String)selvlsProp.getObject();
                    // A drop-down has a single selected value, wrapped in a one-element array so
                    // it can use the same lookup as lists.
                    selectedValue = new String[]{value};
                }
            }else return;

            // Renders other than RenderList and RenderDropDownList have already returned above, so
            // lstValues and lstTexts are set from here on.
            int _x = 0,

            _y = 0;
            DSTemplatible template = dsField.getTemplate();
            Hashtable multiValueProperties = template.getProperties();

            int borderWidth = 0;
            getCurResolution();
            // BorderWidth is read only when the template's own properties table holds it;
            // otherwise the border stays 0.
            if (multiValueProperties.get("BorderWidth") != null){
                borderWidth = getBrowserType(((Number)template.getPropertyByName("BorderWidth").getObject()).intValue());
            }

            // border width indexes: 0 top, 1 left, 2 bottom, 3 right
            if (borderWidth > 0){
                // Border sides are handled in one of two ways. When formatP is false, each drawn
                // side shrinks the outer size and its elements entry is 0. Otherwise the outer
                // size is kept and the width goes into elements, so the inner select is shrunk
                // instead. For example, borderWidth 2 with all four lines set and formatP true
                // gives elements {2,2,2,2} and a select 4 narrower and 4 shorter than the div.
                Number tmpUnderline = (Number)template.getPropertyByName("TopLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objHeight -= borderWidth;
                        elements[0] = 0;
                    }
                    else elements[0] = borderWidth;
                }else elements[0] = 0;

                tmpUnderline = (Number)template.getPropertyByName("LeftLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objWidth -= borderWidth;
                        elements[1] = 0;
                    }
                    else elements[1] = borderWidth;
                }else elements[1] = 0;

                tmpUnderline = (Number)template.getPropertyByName("BottomLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objHeight -= borderWidth;
                        elements[2] = 0;
                    }
                    else elements[2] = borderWidth;
                }else elements[2] = 0;

                tmpUnderline = (Number)template.getPropertyByName("RightLine").getObject();
                if (tmpUnderline.intValue() != 0){
                    if (!formatP) {
                        objWidth -= borderWidth;
                        elements[3] = 0;
                    }
                    else elements[3] = borderWidth;
                }else elements[3] = 0;
            }

            // write the outer div
            indent(sb, booleanValue++);
            // Every booleanValue++ here must be matched by a --booleanValue when the tag closes,
            // or the indentation of all later output drifts.
            sb.append("<div")
                .append(formatP("id", objID))
                .append(formatP("inst_name", instName))
                .append(formatP("class", objClass))
                .append(getBytes((JRObjectResult)dsField))
                .append(formatP("objtype", objType))
                .append(formatP("componentType", String.valueOf(dsField.getObjectType())));

            // get the section style if we are in section
            String sectionStyle = "";
            if (elementAt){
                    Enumeration enu = deleteCharAt.keys();
                    // Walk up the parents to the nearest DSSection or DSBody; its bounds string is
                    // the key into each section info table.
                    JRObjectResult sectionObj = (JRObjectResult)dsField.getParent();
                    while (!( (sectionObj instanceof DSSection) || (sectionObj instanceof DSBody))){
                        sectionObj = (JRObjectResult)sectionObj.getParent();
                    }
                    while (enu.hasMoreElements()){
                        // Each value in deleteCharAt is an Object[] whose element 1 is a Hashtable
                        // of SectionInfo keyed by section bounds. Only the first table that holds
                        // this section is used, because of the break below.
                        Hashtable sectionInfoTable = (Hashtable)((Object[])deleteCharAt.get(enu.nextElement()))[1];
                        if (sectionInfoTable.get(getBounds(sectionObj))!=null) {
	                        SectionInfo sectionInfo = (SectionInfo)sectionInfoTable.get(getBounds(sectionObj));
	                        if (sectionInfo != null){
	                            boolean visibility = true;
	                            if (sectionInfo.getType() == 515){
	                                visibility = sectionInfo.isShowParent();
	                            }
	
	                            // the style is determined by the type of the section
	                            if (sectionInfo.getType() == 519
	                                        || sectionInfo.getType() == 518){
	                                // Types 519 and 518 need both the section and its parent
	                                // shown, while type 515 needs only the parent shown; any other
	                                // type stays visible.
	                                visibility = sectionInfo.isShow()&&sectionInfo.isShowParent();
	                            }
	
	                            // build section style string
	                            curX += getBrowserType(sectionInfo.getCurX() - sectionInfo.getX());
	                            curY += getBrowserType(sectionInfo.getCurY() - sectionInfo.getY());
	                            String pageSectionID = sectionInfo.getDsid();
	                            sb.append(" pid=\"").append(pageSectionID).append("\" ");
	                            sectionStyle = " visibility:" + (visibility ? "visible" : "hidden") + "; ";
	                            sectionObj = null;
	                            break;
	                        }
                        }
                    }

                    // append the style granted by section
                    curStyle += sectionStyle;
                }

            // The div and the select share the same z-index and the same style, including any
            // section visibility.
            String newStyle = curStyle + " z-index:" + fid + "; ";
            sb.append(formatP("style", "position:absolute; overflow:hidden;" + newStyle + formatS(curX, curY,
                objWidth, objHeight)))
                .append(">");

            // write the DHTML tag;
            indent(sb, booleanValue++);
            // The select sits at 0,0 inside the div, and its size excludes the border widths
            // stored in elements.
            sb.append("<select")
                .append(formatP("id", instName))
                .append(formatP("class", objClass))
                .append(formatP("size", String.valueOf(objSize)))
                .append(formatP("name", objName == null ? "" : objName))
                .append(formatP("style", "position:absolute;" + newStyle + formatS(_x, _y,
                    objWidth - elements[1] - elements[3],
                    objHeight - elements[0] - elements[2])))
                .append(multiple ? "MULTIPLE" : "")
                .append(title.equals("") ? "" : formatP("title", title))
                .append(bLock ? " disabled" : "");

            // add global render actions
            JetRptMode jetRptMode = null;
            if (!createChildren)
                jetRptMode = ((JRObjectTemplate)dsField.getTemplate()).getJetRptMode();

            if (jetRptMode != null){
                String[][] actions =  convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(dsField));
                for (int i=0; i<actions.length; i++){
                    sb.append(formatP(actions[i][0],actions[i][1]));
                }
            }

            // add close angle brace
            sb.append(">");

            // selectedIndex is recomputed only when selected values exist; with none, it stays -1
            // and no option is marked selected.
            int selectedIndex = -1;
            // add all the values and texts of the list
            for (int i = 0; i < lstValues.size(); i++){
                indent(sb, booleanValue);
                // An option is selected when its value is found among the selected values.
                if (selectedValue != null) selectedIndex = DHTMLUtil.indexOf(selectedValue, (String)lstValues.get(i));

                // Values go through getCrosstabLogic and texts through
                // getCrosstabLevelComponentBySubObject before being written.
                sb.append("<option")
                    .append(" value=\"").append(getCrosstabLogic((String)lstValues.get(i))).append("\" ")
                    .append(selectedIndex != -1 ? "selected" : "")
                    .append(">").append(getCrosstabLevelComponentBySubObject((String)lstTexts.get(i))).append("</option>");
            }
            // close the list
            indent(sb, --booleanValue);
            sb.append("</select>");

            // close the wrapper
            indent(sb, --booleanValue);
            sb.append("</div>");

            // write out to the response;
            writer.print(sb.toString());
            // The shadow is drawn after the list at the full field size. The list itself was
            // shrunk by DEFAULT_SHADOW_WIDTH above.
            if (hasShadow) formatP(dsField, writer, curX, curY, getBrowserType(dsField.getWidth()),
                getBrowserType(dsField.getHeight()));
        }
    }


    /**
     * export parameter field as DHTML components
     */
    String convertUnitToInch(DSParameterField dsPField, int pageIndex) throws JDException{
        StringBuffer sb = new StringBuffer();
        // get the object's basic attributes
        JRObjectResult jrObj = dsPField;
        String instName = jrObj.getTemplate().getInstName();

        // get its RENDER property to determine its type
        Render render = dsPField.getRender();
        Propertiable nameProperty = (Propertiable)dsPField.getPropertyByName("Name");
        String objname = (String)nameProperty.getObject();

        List lstTexts = null;
        List lstValues = null;
        boolean bLock = false;
        Propertiable lockProperty = (Propertiable)dsPField.getPropertyByName("Disabled");
        bLock = ( (Boolean)lockProperty.getObject() ).booleanValue();

        Propertiable titleProperty = (Propertiable)dsPField.getPropertyByName("rTitle");
        String title = (String)titleProperty.getObject();

        Propertiable multipleProperty = null;
        boolean multiple = false;
        String curStyle = style(dsPField);

        if (render instanceof RenderList){
            multipleProperty = (Propertiable)dsPField.getPropertyByName("Multiple");
            multiple = ( (Boolean)multipleProperty.getObject() ).booleanValue();
            lstTexts = ( (RenderList)render).getTexts();
            lstValues = ( (RenderList)render).getValues();
        }else if (render instanceof RenderDropDownList){
            lstTexts = ( (RenderDropDownList)render).getTexts();
            lstValues = ( (RenderDropDownList)render).getValues();
        }

        String[] selectedValue = null;
        if (dsPField.getSelectedValues() != null){
            selectedValue = (String[])dsPField.getSelectedValues().toArray(new String[dsPField.getSelectedValues().size()]);
        }

        // size
        int objSize = 1;
        if (render instanceof RenderList) objSize = ((Number)dsPField.getPropertyByName("Size" ).getObject()).intValue();

        // The position is moved up and left by the top and left widths held in elements, which are
        // the values stored by the last border computation.
        int curX = getBrowserType(render.getX()) - elements[1];
        int curY = getBrowserType(render.getY()) - elements[0];

        int objWidth = getBrowserType(render.getWidth());
        int objHeight = getBrowserType(render.getHeight());
        // A multi-row list whose height is at most its converted font size plus 8 is raised to
        // font size plus 9. For example, a font converting to 12 with a height of 18 becomes 21.
        if (convertInchToUnit == 0 && objSize > 1){
            // expand the height so that the list fits its font
            Propertiable objFS = dsPField.getPropertyByName("FontSize");
            if (objFS != null){
                int orgObjHeight = getBrowserType(((Number)objFS.getObject()).intValue());
                if (objHeight <= orgObjHeight + 8) objHeight = orgObjHeight + 9;
            }
        }

        indent(sb, booleanValue++);

        // open the wrapper, an anchor when the field has a link
        boolean bHref = getCurY(sb, dsPField);
        // The wrapper's overflow stays visible so that the absolutely placed select is not
        // clipped.
        sb.append(" style=\"overflow:visible; position:absolute; border-width:0px;")
        .append(bHref ? " cursor:pointer;" : "")
        .append(formatS(curX, curY, objWidth, objHeight))
        .append("\"")
        .append(title.equals("") ? "" : formatP("title", title))
        .append(">");

        indent(sb, booleanValue++);
        sb.append("<select")
        .append(formatP("id", instName))
        .append(formatP("name", objname == null ? "" : objname))
        .append(formatP("size", String.valueOf(objSize)))
        .append(formatP("class", getBottomAttachPosY(dsPField)))
        .append(formatP("style",
            "position:absolute;" + curStyle + formatS(curX, curY, objWidth, objHeight) + (bHref ? " cursor:pointer;" : "")))
        .append(multiple ? "MULTIPLE" : "")
        .append(title.equals("") ? "" : formatP("title", title))
        .append(bLock ? " disabled" : "");

        JetRptMode jetRptMode = null;
        if (!createChildren)
            jetRptMode = ((JRObjectTemplate)dsPField.getTemplate()).getJetRptMode();

        if (jetRptMode != null){
            String[][] actions =  convertUnitToPixel(jetRptMode.getCurrentRender(), getBounds(dsPField));
            for (int i=0; i<actions.length; i++){
                sb.append(formatP(actions[i][0],actions[i][1]));
            }
        }

        sb.append(">");

        int selectedIndex = -1;
        // add all the values and texts of the list
        for (int i = 0; i < lstValues.size(); i++){
            indent(sb, booleanValue);
            if (selectedValue != null) selectedIndex = DHTMLUtil.indexOf(selectedValue, (String)lstValues.get(i));

            sb.append("<option")
            .append(" value=\"").append(getCrosstabLogic((String)lstValues.get(i))).append("\" ")
            .append(selectedIndex != -1 ? "selected" : "")
            .append(">").append(getCrosstabLevelComponentBySubObject((String)lstTexts.get(i))).append("</option>");
        }
        // close the list
        indent(sb, --booleanValue);
        sb.append("</select>");

        indent(sb, --booleanValue);
        // The closing tag must match the wrapper opened above: an anchor when the field has a
        // link, otherwise a div.
        if (bHref) sb.append("</a>");
        else sb.append("</div>");
        return sb.toString();
    }

    String[][] convertUnitToPixel(RptRenderer renderer, String objName) throws JDException{
        // One DHTMLWebAction is created on first use and reused for every later call on this
        // exporter.
        if (equalsIgnoreCase == null)  equalsIgnoreCase = new DHTMLWebAction();

        // Returns name/value pairs; each pair is appended as an attribute of the tag being built.
        return equalsIgnoreCase.buildActionList(renderer, objName);
    }

    private boolean createChildren(String barCodeName, boolean defValue){boolean canDraw = defValue;
        // A missing key gives defValue; otherwise the stored Boolean decides.
        Object value = drawRect.get(barCodeName.intern());
        if (value == null) canDraw = defValue;
        else canDraw = ( (Boolean)value).booleanValue();
        return canDraw;
    }
}
