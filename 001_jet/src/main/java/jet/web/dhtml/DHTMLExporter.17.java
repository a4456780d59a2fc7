package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.datastream.Communicator;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCrosstab;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.mode.JetRptMode;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;
import jet.webreport.service.DSResultKit;

public class DHTMLExporter {
    private int booleanValue = 0;

    static boolean I(DSSection paramDSSection) {
        return DSResultKit.hasGroup(paramDSSection);
    }

    static boolean Z(DSSection paramDSSection) {
        return DSResultKit.isRootGroup(paramDSSection);
    }

    private String getCompInfoForDHTML(String paramString, int paramInt1, int paramInt2) {
        StringBuffer localStringBuffer = new StringBuffer();
        if (paramInt2 > paramInt1) {
            paramInt2 = paramInt1;
        }
        localStringBuffer.append("<input type=\"hidden\" id=\"" + paramString + "_currentBlock\" value = \"" + paramInt2 + "\">");
        localStringBuffer.append("<input type=\"hidden\" id=\"" + paramString + "_totalBlock\" value = \"" + paramInt1 + "\">");
        return localStringBuffer.toString();
    }

    private String getCrosstabLevelComponentBySubObject(String paramString) {
        if ((paramString == null) || (paramString.length() <= 0)) return paramString;

        paramString = getCurPageNum(paramString, '&', "&amp;");
        paramString = getCurPageNum(paramString, '<', "&lt;");
        paramString = getCurPageNum(paramString, '>', "&gt;");
        paramString = getCurPageNum(paramString, ' ', "&nbsp;");
        paramString = getCurPageNum(paramString, '"', "&quot;");
        return paramString;
    }

    private String getCrosstabLogic(String paramString)
    {
        if ((paramString == null) || (paramString.length() <= 0)) return paramString;

        paramString = getCurPageNum(paramString, '&', "&amp;");
        paramString = getCurPageNum(paramString, '<', "&lt;");
        paramString = getCurPageNum(paramString, '>', "&gt;");
        paramString = getCurPageNum(paramString, '"', "&quot;");
        return paramString;
    }

    // Escapes text for use inside a single-quoted JavaScript string literal within an HTML attribute.
    private String getJsStringLiteral(String paramString) {
        if ((paramString == null) || (paramString.length() <= 0)) return paramString;

        paramString = getCurPageNum(paramString, '\\', "\\\\");
        paramString = getCurPageNum(paramString, '\'', "\\'");
        paramString = getCurPageNum(paramString, '"', "\\x22");
        paramString = getCurPageNum(paramString, '&', "\\x26");
        paramString = getCurPageNum(paramString, '<', "\\x3C");
        paramString = getCurPageNum(paramString, '>', "\\x3E");
        paramString = getCurPageNum(paramString, '\n', "\\n");
        paramString = getCurPageNum(paramString, '\r', "\\r");
        return paramString;
    }

    // Replaces every occurrence of the character with the given string.
    private String getCurPageNum(String paramString1, char paramChar, String paramString2) {
        int i;
        if ((i = paramString1.indexOf(paramChar)) != -1) {
            StringBuffer localStringBuffer = new StringBuffer(paramString1.length() + paramString2.length());

            int j = 0;
            do {
                localStringBuffer.append(paramString1.substring(j, i++));
                localStringBuffer.append(paramString2);
                j = i;
            }  while ((i = paramString1.indexOf(paramChar, i)) != -1);
            localStringBuffer.append(paramString1.substring(j));
            paramString1 = localStringBuffer.toString();
        }
        return paramString1;
    }

    private void getCurResolution() {
        for (int i = 0; i < this.elements.length; i++)
            this.elements[i] = 0;
    }

    private String getCurX(DSField paramDSField)
    {
        String text = paramDSField.getText();
        if (!((Boolean)paramDSField.getPropertyByName("ValueFromDB").getObject()).booleanValue()) {
            text = (String)paramDSField.getPropertyByName("WebValue").getObject();
        }

        return text;
    }

    private static boolean get = false;

    /**
     * Appends the opening tag for a field and returns whether it is a clickable anchor.
     *
     * @param paramStringBuffer
     * @param paramDSField
     * @return
     */

    private boolean getCurY(StringBuffer paramStringBuffer, DSField paramDSField) {
        boolean bool = false;
        String detailReport = (String)paramDSField.getPropertyByName("DetailReport").getObject();
        if (!this.createChildren) {
            JetRptMode mode = ((JRObjectTemplate)paramDSField.getTemplate()).getJetRptMode();
            if(mode != null && mode.getCurrentRender().getSupportEvents().size() > 0){
            	paramStringBuffer.append("<div noWrap");
                return bool;
            }
            boolean blnHasLink = RptToolkit.hasLink(paramDSField);
            int showPrompt = 0;
            if (notEmpty(detailReport) || blnHasLink) {
                bool = true;
                JetLink link = ((JetRptField)paramDSField.getTemplate()).link;
                if (blnHasLink) {
                    if (!link.linkReport()) {
                        int col = paramDSField.getLinkCondition();
                        String linkReport = getAllAvailableBLColNamesForRsd.getLinkedInfo(col);
                        if (linkReport == null)
                            linkReport = "";
                        else if ((linkReport.indexOf(":") == -1))
                            linkReport = "http://" + linkReport;
                        String target = RptToolkit.getLinkTarget(paramDSField, this.convertUnitToInch);
                        showPrompt = -1;
                        Propertiable renderTypeProperty=paramDSField.getPropertyByName("renderType");
                        int renderType=renderTypeProperty==null?0:((Integer)renderTypeProperty.getObject()).intValue();
                        if(renderType==0||renderType==3||renderType==1)
                        	paramStringBuffer.append("<a noWrap target=\"" + target + "\"" + " href=\"" + getCrosstabLogic(linkReport) + "\" ");
                        else
                        	paramStringBuffer.append("<a noWrap target=\"_self\" href=\"javascript:function _(){};\"" +
                        			formatP("onclick", "window.open('" + getJsStringLiteral(linkReport) + "','_" + target + "')"));
                    } else {
                        if(this.createGraphics){
                            bool = false;
                        }else if (RptToolkit.isLinkSelf(escape.getDHTMLRptSet(this.abs, this.add), link,
                                this.addElement)) {
                            bool = false;
                            paramStringBuffer.append("<div noWrap");
                            return bool;
                        } else {
                            paramStringBuffer.append("<a noWrap" +
                                    formatP("onclick", "openLinkReport(event);") +
                                    formatP("href", "#"));
                        }
                    }
                } else {
                    bool = false;
                }
                if (createGraphics && (!bool)) {
                    bool = false;
                } else if (((!blnHasLink) && (!createGraphics) && (getSubReportKey(paramDSField) == null)) || (blnHasLink && (!bool))) {
                    String strSameEncode = "false";
                    if (((Boolean)paramDSField.getPropertyByName("SameEncode").getObject()).booleanValue()) {
                        strSameEncode = "true";
                    }
                    String strTargetName = RptToolkit.getLinkTarget(paramDSField, this.convertUnitToInch);
                    paramStringBuffer.append("<a noWrap" +
                            formatP("onclick",
                                    new StringBuffer().append("openDetailReport(event,").append(strSameEncode).append(",'").append(strTargetName).append("');").toString()) +
                            formatP("href", "#"));
                    bool = true;
                }
                if (!bool) {
                    paramStringBuffer.append("<div noWrap");
                    bool = false;
                }
            } else {
                //add goto detail when click field
                int hasHidden=getColumnTotalOnLeft(paramDSField);
                if(hasHidden>0){
                    String gotoDetailTarget =hasHidden==104? RptToolkit.getGoToDetailTarget(paramDSField, this.convertUnitToInch):RptToolkit.getLinkTarget(paramDSField, this.convertUnitToInch);
                    paramStringBuffer.append("<a noWrap href=\"#\" onclick=\"openDrilltodetail(event," + hasHidden
							+ ",'").append(gotoDetailTarget).append("');\" ");
                    bool = true;
                }else{
                    Vector fieldcolumn=new Vector();
                    DHTMLService.getInstance().getDrillDownColumns(fieldcolumn,this.add,this.addElement,(JetRptObject)paramDSField.getTemplate());
                    if (DHTMLService.getInstance().getDHTMLRptSet(this.abs, this.add).isFeatureEnabled("feature_Drill") && fieldcolumn.size()>0) {
                        paramStringBuffer.append("<a noWrap href=\"#\" onclick=\"openDrilldown(event,44);\" ");
                        bool = true;
                    }else
                        paramStringBuffer.append("<div noWrap");
                }
            }
        } else {
            paramStringBuffer.append("<div noWrap");
        }
        return bool;
    }

    private boolean getCurrentRender(StringBuffer paramStringBuffer, DSArea paramDSArea) {
        boolean bool = false;
        int showPrompt = 0;
        String strDetailReport = (String)paramDSArea.getPropertyByName("DetailReport").getObject();
        if (!this.createChildren) {
            boolean blnHasLink = RptToolkit.hasLink(paramDSArea);
            if (notEmpty(strDetailReport) || blnHasLink) {
                JetLink propLink = (JetLink)paramDSArea.getPropertyByName("Link");
                bool = true;
                if (blnHasLink) {
                    if (!propLink.linkReport()) {
                        int col = paramDSArea.getLinkCondition();
                        String linkReport = getAllAvailableBLColNamesForRsd.getLinkedInfo(col);
                        if ((linkReport != null) && (linkReport.indexOf(":") == -1))
                            linkReport = "http://" + linkReport;
                        if (linkReport == null) linkReport = "";
                        String target = RptToolkit.getLinkTarget(paramDSArea, this.convertUnitToInch);
                        paramStringBuffer.append("<area " +
                                formatP("href", linkReport) +
                                formatP("target", new StringBuffer().append("").append(target).toString()));
                    } else {
                        if (this.createGraphics||getSubReportKey(paramDSArea)!=null) {
                            paramStringBuffer.append("<area ");
                            bool = false;
                        } else {
                            paramStringBuffer.append("<area " +
                                    formatP("onclick", "openLinkReport(event);") +
                                    formatP("href", "#"));
                        }
                    }

                } else {
                    if ((this.createGraphics)||getSubReportKey(paramDSArea)!=null) {
                        paramStringBuffer.append("<area ");
                        bool = false;
                    } else {
                        String strSameEncode = "false";
                        if (((Boolean)paramDSArea.getPropertyByName("SameEncode").getObject()).booleanValue()) {
                            strSameEncode = "true";
                        }
                        String strTargetName = RptToolkit.getLinkTarget(paramDSArea, this.convertUnitToInch);
                        paramStringBuffer.append("<area " +
                                formatP("onclick",
                                        new StringBuffer().append("openDetailReport(event,").append(strSameEncode).append(",'").append(strTargetName).append("');").toString()) +
                                formatP("href", "#"));
                    }
                }
            } else {
                JRObjectResult jro=(JRObjectResult)paramDSArea.getParent();
                Propertiable goToDetailProp=jro.getPropertyByName("GotoDetail");
                if(goToDetailProp!=null&&((Boolean)goToDetailProp.getObject()).booleanValue()){
                    boolean canGoToDetail=ObjectLogicFactory.getMapLogic().canGoToDetail(((JetRptMap)jro.getTemplate()));
                    DSSection sec=paramDSArea.getSection();
                    JetRptObject jetRptObject= (JetRptObject) paramDSArea.getTemplate();
                    String subRptKey=getSubReportKey(paramDSArea);
                    String currentSubDsName="";
                    JetRptObject subComp=RptToolkit.getCrosstabLevelComponentBySubObject((JetRptObject) paramDSArea.getTemplate(),new String[]{"SectionObject","NewTable"});
                    if(subComp!=null){
                        currentSubDsName=subComp.getInstName();
                    }

                    if(getDHTMLJsPath(subRptKey,currentSubDsName)||I(sec)==false||Z(sec)){
                        canGoToDetail=false;
                    }

                    if(canGoToDetail){
                        JetRptObject gp=RptToolkit.getGroupByAreaLink(jetRptObject);
                        if(sec!=null&&((sec.getTemplate() instanceof JetRptGroupHeaderPanel||sec.getTemplate() instanceof JetRptGroupFooterPanel)) && gp!=null){
                            String gotoDetailTarget =RptToolkit.getGoToDetailTarget(jro, this.convertUnitToInch);
                            paramStringBuffer.append("<area href=\"#\"  onclick=\"openDrilltodetail(event,104" + ",'").append(gotoDetailTarget).append("');\" ");
                            bool = true;
                        }else
                            paramStringBuffer.append("<area ");
                    }else
                        paramStringBuffer.append("<area ");
                }else
                    paramStringBuffer.append("<area ");
            }
        }
        return bool;
    }

    private String getDHTMLConfig(JRObjectResult paramJRObjectResult, String paramString)
    {
        StringBuffer localStringBuffer = new StringBuffer();

        String subReportKey = "";
        boolean bolJsPath = false;
        boolean isConvert = false;
        String rcName = "";
        boolean isBlankData = false;
        boolean isMainBanded = false;
        boolean isConvertChart=false;
        String strChartOrCrosstab=null;
		try {
			DHTMLService service = DHTMLService.getInstance();
			subReportKey = DToolkit.getSubReportKey(service.getDHTMLRptSheet(this.abs, this.add, this.addElement), paramJRObjectResult);
			bolJsPath = getDHTMLJsPath(subReportKey, paramString);
			isConvert = service.ds.canConvertToRC(this.add, this.addElement, paramString, subReportKey);
			rcName = service.ds.getRCNameForComp(this.add, this.addElement, paramString, subReportKey);
			isBlankData = service.ds.isBlankDataComponent(this.add, this.addElement, paramString, subReportKey);
			isMainBanded = service.ds.isMainBandedObject(this.add, this.addElement, paramString, subReportKey);
			if(paramJRObjectResult instanceof DSCrossTab){
				isConvertChart=service.ds.canConvertToChart(this.add, this.addElement, paramString, subReportKey);
				strChartOrCrosstab=isConvertChart?"true":"false";
			}else if(paramJRObjectResult instanceof DSChartPlatform){
				boolean isConvertCrosstab=service.ds.canConvertToCrosstab(this.add, this.addElement, paramString, subReportKey);
				strChartOrCrosstab=isConvertCrosstab?"true":"false";
			}
		} catch (JRScheduleException ex) {
			if (JDLog.isError(2))
				JDLog.error(2, ex);
		}

        localStringBuffer.append(" convert=\"['" + (rcName == null ? "" : rcName) + "'" + "," + "'" + bolJsPath + "'" + "," + "'" + isConvert + "'" + "," + "'" + isBlankData + "'" + "," + "'" + isMainBanded);
		if(strChartOrCrosstab!=null)
			localStringBuffer.append("'" + "," + "'" + strChartOrCrosstab);

        localStringBuffer.append("']\" ");
        return localStringBuffer.toString();
    }

    private String getSubReportKey(JRObjectResult paramJRObjectResult) {
        DHTMLService service = DHTMLService.getInstance();
        String str = DToolkit.getSubReportKey(service.getDHTMLRptSheet(this.abs, this.add, this.addElement), paramJRObjectResult);
        return str;
    }

    private void getDHTMLCssPath(PrintWriter out) {
        String pathPrefix = null;
        String pathSurfix = "";
        DHTMLService ds = DHTMLService.getInstance();
        StringBuffer sb = new StringBuffer();
        out.println("<script language=\"javaScript\">");
        out.print("var allAvailableBLColNames=");
        if(convertUnitToPixel){
            try {
                DHTMLRptSheet drs = ds.getDHTMLRptSheet(this.abs, this.add, this.addElement);
                Hashtable rstTblMap = (Hashtable)drs.getRstObjMap();
                sb.append("[");
                Enumeration komps=rstTblMap.keys();
                int size=rstTblMap.size();
                while(komps.hasMoreElements()){
                    Object key=komps.nextElement();
                    if(key instanceof JRVisiableResult && ((JRVisiableResult)key).getTemplate() instanceof JetRptObject){
                        JetRptObject jro=(JetRptObject) ((JRVisiableResult)key).getTemplate();
                        if(jro instanceof JetRptNewTable ||jro instanceof JetRptSectionObject||jro instanceof JetRptCrosstab){
                            String comKey=(String)rstTblMap.get(key);
                            String subReportKey = DToolkit.getSubReportKey(drs,(JRVisiableResult)key);
                            String compName=jro.getInstName();
                            String dsName=ds.ds.getDataSetName(this.add,this.addElement,subReportKey,compName);
                            String[] ccols=null;
                            if(dsName!=null)
                                ccols=ds.ds.getAllAvailableBLColNamesForRsd(this.add,this.addElement,subReportKey,dsName);
                            if(ccols!=null){
                                sb.append("[");
                                sb.append("\"" + comKey + "\"");
                                for(int ii=0;ii<ccols.length;ii++){
                                    sb.append(",");
                                    sb.append("\"" + ccols[ii] + "\"");
                                }
                                sb.append("]");
                                sb.append(",");
                            }
                        }
                    }
                }
                sb.append("[]];");
                out.println(sb.toString());
            } catch (JRScheduleException e) {
                if(JDLog.isError(2))
                    JDLog.error(2, e);
            }
        }else{
            out.println("null;");
        }
        out.println("</script>");
    }

	public Map getTmplIdMap() {
		return this.black;
	}

	public void setTmplIdMap(Map tmplIdMap) {
		this.black = tmplIdMap;
	}

    private Communicator getAllAvailableBLColNamesForRsd = null;

    private boolean getDHTMLJsPath(String paramString1, String paramString2) {
        if ((paramString2 == null) || (paramString2.equals(""))) {
            return false;
        }
        Boolean localBoolean = Boolean.valueOf(false);
        try {
            String key = paramString1 == null ? paramString2
                    : new StringBuffer().append(paramString2).append("_").append(paramString1).toString();
            Object value =getAggInfo.get(key);
            if (value == null) {
				value = String.valueOf(escape.ds.isBaseOnBusinessLogic(this.add, this.addElement, paramString1,
						paramString2));
                getAggInfo.put(key, value);
            }
            localBoolean = Boolean.valueOf((String)value);
        } catch (JRScheduleException ex) {
            if (JDLog.isError(2))
                JDLog.error(2, ex);
        }
        return localBoolean.booleanValue();
    }

    private String abs = null;

    private String add = null;

    private String addElement = null;

    String append = null;

    private static DHTMLService escape ;
    private Map black;
    private Map getAggInfo=null;
    public static int getToDetailOP(JetRptObject jro) {
        JetRptObject pareanObj = jro;
        while (!(pareanObj instanceof JetRptReport)) {
            pareanObj = (JetRptObject)pareanObj.getParent();
            if (pareanObj instanceof JetRptDetailPanel) {
                return 0;
            }
            if (pareanObj instanceof JetRptTableDetail) {
                return 0;
            }
            if (pareanObj instanceof JetRptSectionPageHeader || pareanObj instanceof JetRptSectionPageFooter) {
                return 0;
            }
            if (pareanObj instanceof JetRptCTCrossTab) {
                return 0;
            }
            if (pareanObj instanceof JetRptSectionObject && get) {
                if (RptToolkit.isHDS(pareanObj)) return 0;
                return 104;
            }
            if (pareanObj instanceof JetRptNewTable) {
                return 0;
            }
        }

        return 0;
    }

    private int[] elements;

    private int canGoToDetail = 96;

    private String charAt = "/dhtml?";

    private boolean convertUnitToInch = false;

    private boolean convertUnitToPixel = false;

    private boolean createChildren = false;

    private boolean createGraphics = false;

    private boolean formatP = true;
    public String getDynamicImgPath()
    {
        return this.append == null ? this.charAt : this.append;
    }
    public void setDynamicImgPath(String paramString)
    {
        this.append = (paramString == null ? this.charAt : paramString);
    }
}
