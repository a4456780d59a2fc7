package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jet.JDException;
import jet.datastream.DSBody;
import jet.datastream.DSCrossTab;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

public class DHTMLConfigImpl implements DHTMLConfig {

  private DHTMLService service = null;

  private int CHART_TYPE_COMBO_ENUMERATIONS = -1;

  /**
   * Returns the toolbar entry ids, as Integers, that the session has enabled. Any failure while
   * reading the display names is logged and rethrown as a JDException.
   */
  public List getToolbarIndexArray(String sessionKey, String sheetKey, String rptKey) throws JDException {
    List result = null;
    try {
      result = getToolbarsDisplayName(sessionKey, sheetKey, rptKey);
    } catch (Exception e) {
      if (JDLog.isError(2)) {
        JDLog.error(2, e);
      }
      throw new JDException(e);
    }
    result.size();


    // Position m in templateIds must match row m of templates, not the numeric id. For example,
    // position 11 holds 99998 (Reset) and position 32 holds 11 (Toolbox), and each template string
    // repeats its own id.
    int[] templateIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 99998, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                          27, 28, 29, 30, 31, 11, 32, 33, 34, 35, 36, 37, 38, 39, 40, 42 };

    // column 0: toolbar template, column 1: feature key
    String[][] templates = new String[templateIds.length][2];
      templates[0][0] ="[\"0\",\"Separator\",\"-------------------------------------\", \"blank.gif\",\"Separator\"]";
      templates[1][0] ="[\"1\",\"Zoom\",\"Zoom\", \"blank.gif\" , \"Zoom\"]";
      templates[2][0] ="[\"2\",\"First\",\"First\", \"first.gif\" , \"First\"]";
      templates[3][0] ="[\"3\",\"Previous\",\"Previous\", \"prev.gif\" , \"Previous\"]";
      templates[4][0] = "[\"4\",\"Next\",\"Next\", \"next.gif\" , \"Next\"]";
      templates[5][0] ="[\"5\",\"End\",\"End\", \"end.gif\" , \"End\"]";
      templates[6][0] ="[\"6\",\"Page Number\",\"Page Number\", \"blank.gif\" , \"Page Number\"]";
      templates[7][0] ="[\"7\",\"Undo\",\"Undo\", \"undo.gif\" , \"Undo\"]";
      templates[8][0] ="[\"8\",\"Redo\",\"Redo\", \"redo.gif\" , \"Redo\"]";
      templates[9][0] ="[\"9\",\"Search\",\"Search\", \"finddbfield.gif\" , \"Search\"]";
      templates[10][0] = "[\"10\",\"Refresh\",\"Refresh\", \"refresh.gif\" , \"Refresh\"]";
      templates[11][0] = "[\"99998\",\"Reset\",\"Reset\", \"reset.gif\" , \"Reset\"]";
      templates[12][0] = "[\"12\",\"TOC\",\"TOC\", \"toc.gif\" , \"TOC\"]";
      templates[13][0] = "[\"13\",\"Resource View\",\"Resource View\", \"dso.gif\" , \"Resource View\"]";
      templates[14][0] = "[\"14\",\"User Information\",\"User Information\", \"userinformation.gif\" , \"User Information\"]";
      templates[15][0] = "[\"15\",\"Help\",\"Help\", \"help.gif\" , \"Help\"]";
      templates[16][0] = "[\"16\",\"New\",\"New\", \"new.gif\" , \"New\"]";

      templates[17][0] = "[\"17\",\"Open\",\"Open\", \"open.gif\" , \"Open\"]";
      templates[18][0] = "[\"18\",\"Save\",\"Save\", \"save.gif\" , \"Save\"]";
      templates[19][0] = "[\"19\",\"Save As\",\"Save As\", \"saveas.gif\" , \"Save As\"]";

      templates[20][0] = "[\"20\",\"Save Result\",\"Save Result\", \"saveresult.gif\" , \"Save Result\"]";
      templates[21][0] = "[\"21\",\"Page Setup\",\"Page Setup\", \"pagesetup.gif\" , \"Page Setup\"]";
      templates[22][0] = "[\"22\",\"Print\",\"Print\", \"print.gif\" , \"Print\"]";
      templates[23][0] = "[\"23\",\"Style\",\"Style\", \"blank.gif\" , \"Style\"]";
      templates[24][0] = "[\"24\",\"Sort\",\"Sort\", \"sort.gif\" , \"Sort\"]";

      templates[25][0] = "[\"25\",\"Filter\",\"Filter\", \"filter.gif\" , \"Filter\"]";
      templates[26][0] = "[\"26\",\"To Chart\",\"To Chart\", \"tochart.gif\" , \"To Chart\"]";
      templates[27][0] = "[\"27\",\"To Crosstab\",\"To Crosstab\", \"tocrosstab.gif\" , \"To Crosstab\"]";
      templates[28][0] = "[\"28\",\"Rotate Crosstab\",\"Rotate Crosstab\", \"rotatecrosstab.gif\" , \"Rotate Crosstab\"]";
      templates[29][0] = "[\"29\",\"Chart Type\",\"Chart Type\", \"charttype_bar.gif\" , \"Chart Type\"]";

      templates[30][0] = "[\"30\",\"Split\",\"Split\", \"split.gif\" , \"Split\"]";
      templates[31][0] = "[\"31\",\"Merge\",\"Merge\", \"merge.gif\" , \"Merge\"]";
      templates[32][0] = "[\"11\",\"Toolbox\",\"Toolbox\", \"toolbox.gif\" , \"Toolbox\"]";

      templates[33][0] = "[\"32\",\"Editing Marks\",\"Editing Marks\", \"editing-marks.gif\" , \"Editing Marks\"]";
      templates[34][0] = "[\"33\",\"Record Number\",\"Record Number\", \"blank.gif\" , \"Record Number\"]";
      templates[35][0] = "[\"42\",\"Business Cube Filter\",\"Business Cube Filter\", \"bcfilter.gif\" , \"Business Cube Filter\"]";

      // Several buttons share one feature key; for example, all five navigation buttons follow
      // feature_Navigation.
      templates[0][1] ="SEPARATOR";
      templates[1][1] ="feature_Zoom";
      templates[2][1] ="feature_Navigation";
      templates[3][1] ="feature_Navigation";
      templates[4][1] ="feature_Navigation";
      templates[5][1] ="feature_Navigation";
      templates[6][1] ="feature_Navigation";
      templates[7][1] ="feature_UndoRedo";
      templates[8][1] ="feature_UndoRedo";
      templates[9][1] ="feature_Search";
      templates[10][1] = "feature_Refresh";
      templates[11][1] = "feature_Reset";
      templates[12][1] ="feature_TOCTree";
      templates[13][1] ="feature_DSOTree";
      templates[14][1] ="feature_UserInfoBar";
      templates[15][1] ="feature_Help";
      templates[16][1] ="feature_New";
      templates[17][1] ="feature_Open";
      templates[18][1] ="feature_Save";
      templates[19][1] ="feature_SaveAs";
      templates[20][1] ="feature_SaveResult";
      templates[21][1] ="feature_PageSetup";
      templates[22][1] ="feature_Print";
      templates[23][1] ="feature_Style";
      templates[24][1] ="feature_Sort";
      templates[25][1] ="feature_Filter";
      templates[26][1] ="feature_ToChart";
      templates[27][1] ="feature_ToCrosstab";
      templates[28][1] ="feature_RotateCrosstab";
      templates[29][1] ="feature_ChartType";
      templates[30][1] ="feature_Split";
      templates[31][1] ="feature_Merge";
      templates[32][1] ="feature_Toolbox";
      templates[33][1] ="feature_preview";
      templates[34][1] ="feature_RecordNumber";
      templates[35][1] ="feature_BusinessFilter";

    List list = new ArrayList();


    // The separator id is always listed first, ahead of any enabled entries. The loop adds it
    // again when the SEPARATOR feature is enabled.
    list.add(new Integer(templateIds[0])); //SEPARATOR
    for(int m = 0; m < templateIds.length; m++) {
      // The feature key in column 1 decides whether the id in the same row is offered. Ids are
      // added in array order, which is the toolbar order.
      if(this.isFeatureEnabled(sessionKey, sheetKey, templates[m][1])) {
        list.add(new Integer(templateIds[m]));
      }
    }

    return list;
  }

  /**
   * With no report set for the key, the answer defaults to true, so every report is checked for
   * timeout.
   */
  public boolean isCheckAllReportTimeOut(String sessionKey, String rptOrSheetKey) {
    DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionKey,
        rptOrSheetKey);
    if (rptSet != null) {
      return rptSet.isCheckAllReportTimout;
    } else
      return true;
  }

  /**
   * Does nothing when no report set exists for the key.
   */
  public void setIsCheckAllReportTimeOut(String sessionKey, String rptOrSheetKey,
      boolean isCheckTimeOut) {
    DHTMLRptSet rptSet = service.getDHTMLRptSet(sessionKey,
        rptOrSheetKey);
    if (rptSet != null) {
      rptSet.isCheckAllReportTimout = isCheckTimeOut;
    }

  }

  /**
   * Returns null when no session is found for the key.
   */
  public String getHostName(String rptOrSheetKey) {
   String hostName = null;
   DHTMLSession session = service.getDHTMLSession(rptOrSheetKey);
   if (session != null) {
     hostName = session.getServerHost();
   }
   return hostName;
 }

 public void setHostName(String sessionKey, String hostName) {
   DHTMLSession session = service.getDHTMLSession(sessionKey);
   if (session != null) {
     session.setServerHost(hostName);
   }
 }

 /**
  * Returns null when no session is found for the key.
  */
 public String getHostPort(String sessionKey) {
   String hostPort = null;
   DHTMLSession session = service.getDHTMLSession(sessionKey);
   if (session != null) {
     hostPort = session.getServerPort();
   }
   return hostPort;
 }

 public void setHostPort(String sessionKey, String hostPort) {
   DHTMLSession session = service.getDHTMLSession(sessionKey);
   if (session != null) {
     session.setServerPort(hostPort);
   }
 }

  /**
   * Builds the full chain of items from the parent of the clicked object upward.
   */
  private int forName(String sessionKey, String sheetKey, String rptKey, String dsid, String type, ShortCutMenu thisMenu) {
    return format(sessionKey, sheetKey, rptKey, dsid, type, thisMenu, false/*singleMenuItem*/);
  }

  /**
   * Returns 1 when at least one property-dialog item was added to thisMenu and 0 otherwise. A
   * report that is not ad hoc always gets 0.
   */
  private int format(String sessionKey, String sheetKey, String rptKey, String dsid, String type, ShortCutMenu thisMenu, boolean singleMenuItem) {
    if( !isAdhoc( sessionKey, sheetKey ) )
      return 0;
    boolean isIE = service.getBrowserType( sessionKey, sheetKey, rptKey ) == 0;
    // CHART_TYPE_COMBO_ENUMERATIONS starts at -1, which has every bit set, so -1 & 0x2000 is
    // 0x2000 and the menus are built unless that field is given a value with bit 0x2000 cleared.
    boolean isChartTypeEnbaled = (CHART_TYPE_COMBO_ENUMERATIONS & 0x2000) != 0;

    if (isChartTypeEnbaled == false) return 0;
    String location = "";
    String title = "";
    int result = 0;

    Map objToKeys = service.getDHTMLRptSheet( sessionKey, sheetKey, rptKey).getRstObjMap();
    JRObjectResult obj = service.getDHTMLRptSheet( sessionKey, sheetKey, rptKey).getRstObj(dsid);

    //if single menu item , not up to parent.
    if( !singleMenuItem ) {
    	// In the default mode the menu starts one level above the clicked object. It stays empty
    	// when that parent is the page or is not a table, row or cell.
    	if (obj.getParent() instanceof DSPage)
    		return 0;
    	obj = (JRObjectResult)obj.getParent();
    	// objToKeys maps result objects back to their keys, so dsid always names the object whose
    	// dialog is being linked.
    	dsid = (String)objToKeys.get(obj);
    	if( !(obj instanceof DSTableCell) && !(obj instanceof DSTableRow) && !(obj instanceof DSTableObject) )
    		return 0;
    }

    //get dhtml resource factory
    PropertyMessageResourcesFactory factory = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(this.getUILanguage(sessionKey, sheetKey));
    // Walks up the parent chain one object per pass. A container match (body, table, crosstab,
    // section, tabular, text box, multi-value) returns at once, so at most one container item is
    // ever added.
    while(obj != null) {
      location = "dialogjsp/containerproperty.jsp";
      String menuTitle = factory.getMessage("31012322");
      // Always true here, since a disabled flag has already returned 0 above.
      if( isChartTypeEnbaled ) {
	      if (obj instanceof DSBody) {
	        type = "15";
	        title = factory.getMessage("31012595");
	        // Every location in this method ends in ".jsp", so the last argument passed to
	        // addMenuItem is always false here.
	        thisMenu.addMenuItem("reportBody", singleMenuItem?menuTitle:factory.getMessage("31013051"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40043+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSSubReport) {
	        if (obj.getTemplate() instanceof JetRptSectionObject) {
	          type = "16";
	          title = factory.getMessage("31012597");
	          thisMenu.addMenuItem("sectionObject", singleMenuItem?menuTitle:factory.getMessage("31013050"),
	        		  "openDlg(\"" + location + "\",false, \"\",  590, 390"
	        		  +",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40044+"&\");", "", 1,!location.endsWith(".jsp"));
	          result = 1;
	        }
	        // A subreport adds an item only when its template is a section object. It still
	        // returns any result already set by a row or cell visited lower in the chain.
	        return result;
	      }
	      else if (obj instanceof DSTableObject) {
	        type = "0";
	        title = factory.getMessage("31012598");
	        thisMenu.addMenuItem("table", singleMenuItem ? menuTitle : factory.getMessage("31013049"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40046+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSCrossTab) {
	        location = "dialogjsp/containerproperty.jsp";
	        type = "1";
	        title = factory.getMessage("31012599");
	        thisMenu.addMenuItem("crosstab", singleMenuItem?menuTitle:factory.getMessage("31013048"),
	        		"openDlg(\"" + location + "\",false, \"\", 695, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40039+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSSection) {
	        DSTemplatible tmp = obj.getTemplate();
	        // A group header or footer section gets an extra group dialog item, keyed by the
	        // instance name of its parent group panel, before the ordinary section item. That
	        // group item always uses its own label, even in single-item mode.
	        if (tmp instanceof JetRptGroupHeaderPanel || tmp instanceof JetRptGroupFooterPanel) {
	          JetRptGroupPanel grpPanel = (JetRptGroupPanel) ((JetRptObject)tmp).getParent();
	          location = "dialogjsp/groupproperty.jsp";
	          type = "18";
	          title = factory.getMessage("31012602");
	          thisMenu.addMenuItem("group", factory.getMessage("31013040"),
                        "openDlg(\"" + location + "\",false, \"\", 650, 390"
                        +",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&"+"inst_name" +"="+grpPanel.getInstName()+"&helpId="+40040+"&\");", "", 1,!location.endsWith(".jsp"));
	        }
	        location = "dialogjsp/containerproperty.jsp";
	        type = "3";
	        title = factory.getMessage("31012600");
	        thisMenu.addMenuItem("section", singleMenuItem ? menuTitle : factory.getMessage("31013047"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40045+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSTabular) {
	        type = "5";
	        title = factory.getMessage("31012583");
	        thisMenu.addMenuItem("tabular", singleMenuItem?menuTitle:factory.getMessage("31013046"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40049+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSTextBox) {
	        type = "4";
	        title = factory.getMessage("31012584");
	        thisMenu.addMenuItem("textBox", singleMenuItem?menuTitle:factory.getMessage("31013045"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40051+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if(obj instanceof DSMultiValueContainer) {
	        type = "6";
	        title = factory.getMessage("31012585");
	        thisMenu.addMenuItem("multiValue", singleMenuItem?menuTitle:factory.getMessage("31013044"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40041+"&\");", "", 1,!location.endsWith(".jsp"));
	        return 1;
	      }
	      else if (obj instanceof DSTableRow) {
	        type = "8";
	        title = factory.getMessage("31012611");
	        thisMenu.addMenuItem("tableRow", singleMenuItem?menuTitle:factory.getMessage("31013041"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40048+"&\");", "", 1,!location.endsWith(".jsp"));
	        // Rows, cells and tabular cells only set result and keep climbing, so a right-click on
	        // a cell adds the cell item, then the row item, then the item of the enclosing table.
	        result = 1;
	      }
	      else if (obj instanceof DSTableCell) {
	        type = "9";
	        title = factory.getMessage("31012612");
	        thisMenu.addMenuItem("tableCell", singleMenuItem?menuTitle:factory.getMessage("31013042"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40047+"&\");", "", 1,!location.endsWith(".jsp"));
	        result = 1;
	      }
	      else if (obj instanceof DSTabularCell) {
	        type = "10";
	        title = factory.getMessage("31012613");
	        thisMenu.addMenuItem("tabularCell", singleMenuItem?menuTitle:factory.getMessage("31013043"),
	        		"openDlg(\"" + location + "\",false, \"\", 590, 390"
	        		+",\"&title=" + title + "&dsid=" + dsid+"&type=" + type+"&helpId="+40050+"&\");", "", 1,!location.endsWith(".jsp"));
	        result = 1;
	      }
      }

      // Single-item mode labels the entry with the generic menuTitle and never climbs to the
      // parent.
      if( singleMenuItem ) return result;
      // Climbing stops below the page. If a parent is null, obj becomes null and the loop exits
      // with the current result.
      if (obj.getParent() instanceof DSPage) return result;
      obj = (JRObjectResult) obj.getParent();
      dsid = (String) objToKeys.get(obj);
    } // end while


    return result;

  }

}
