package jet.web.dhtml;

import com.jinfonet.util.JDLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.JRObjectResult;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

public class DHTMLConfigImpl implements DHTMLConfig
{
	private DHTMLService C=null;
	
	/**
	 * The value -1 has every bit set, so each feature bit test passes unless this field is
	 * changed.
	 */
	private int CHART_TYPE_COMBO_ENUMERATIONS = -1;
	private static HashMap I=new HashMap();
	
	private int enableLinkCatalogMode(String svrId, String rptsetid, String shtname, String subshtid,
			JetRptObject clickObj,
			JRObjectResult shtObj, ShortCutMenu menu) {

		// bit 2 of the feature mask enables sorting from the context menu
		if ((CHART_TYPE_COMBO_ENUMERATIONS & 2) == 0) {
			return 0;
		}
		JetRptObject comObj = RptToolkit.getCrosstabLevelComponentBySubObject(clickObj, DHTMLConstant.canDoSortComponentTypes_fromContextMenu);

		if (comObj == null) {
			return 0;
		}

		// A click inside a detail area is moved up to its enclosing section or table, so the sort
		// applies to the container.
		if (comObj instanceof JetRptDetailPanel) {
			comObj = RptToolkit.getCrosstabLevelComponentBySubObject(comObj, new String[] { "SectionObject" });
		}else if (comObj instanceof JetRptTableDetail) {
			comObj = RptToolkit.getCrosstabLevelComponentBySubObject(comObj, new String[] { "NewTable" });
		}

		JetRptObject originalComObj = comObj;

		String columnName = null;

		// Crosstab header fields never offer sorting.
		if ((clickObj instanceof JetRptCTHdDBField)) {
			//do not sort.
			return 0;
		}

		// The column name is looked up in this order: text field bind column, DB field mapping
		// name, other field column name, then group panel groupBy and finally its blColumnName.
		if (clickObj instanceof JetRptTextField) {
			columnName = (String) ((JetRptTextField) clickObj).getPropertyByName("BindColumn").getObject();
		} else if (clickObj instanceof JetRptField) {
			if (clickObj instanceof JetRptDBField) {
				columnName = DisplayNames.getMappingName(svrId, rptsetid, shtname, (DSDBField) shtObj, null);
			}
			else {
				columnName = ((JetRptField) clickObj).getColumnName(null);
			}
		}

		// get column name from the BLColName
		if ((columnName == null) && (comObj instanceof JetRptGroupPanel)) {
			columnName = ((JetRptGroupPanel) comObj).groupBy.get();
			if ( columnName == null || columnName.trim().equals("") ) {
				columnName = DisplayNames.getMappinNameByBlname(svrId, rptsetid, shtname, subshtid, comObj.getInstName(), ((JetRptGroupPanel) comObj).blColumnName.get());
			}
		}

		if ((columnName == null) || columnName.equals("")) {
			return 0;
		}

		try {
			if (!RptToolkit.checkCanSort(C.ds, svrId, rptsetid, subshtid, shtname, originalComObj.getInstName(), columnName)) {
				return 0;
			}
		} catch (JRScheduleException e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
			return 0;
		}

		int oldAscState = RptToolkit.getSortColState(C.ds, svrId, rptsetid, shtname, subshtid, originalComObj.getInstName(), columnName);

		// 0 means no menu entries were added. Component types not listed here also return 0.
		int ret = 0;
		if (comObj != null) {
			if (comObj instanceof JetRptCTCrossTab) {
				ret = C(svrId, rptsetid, clickObj, (JetRptCTCrossTab) comObj, menu, oldAscState);
			}
			else if (comObj instanceof JetRptGroupPanel) {
				ret = canGoUp(svrId, rptsetid, clickObj, (JetRptGroupPanel) comObj, menu, oldAscState);
			}
			else if (comObj instanceof JetRptNewTable) {
				ret = encode(svrId, rptsetid, clickObj, (JetRptNewTable) comObj, menu, oldAscState);
			}
			else if (comObj instanceof JetRptSectionObject) {
				ret = CHART_TYPE_COMBO_ENUMERATIONS(svrId, rptsetid, clickObj, (JetRptSectionObject) comObj, menu, oldAscState);
			}
		}

		return ret;
	}
	
	public String[] getStyle() {
		return new String[]{"style1", "style2", "style3"};
	}
	
	private int encode(String svrid, String rptsetid, JetRptObject clickObj, JetRptNewTable cell, ShortCutMenu menu, int ascState) {
		return elementAt(svrid, rptsetid, false, menu, ascState);
	}
	
	private int encoding(String svrId, String rptsetid, String shtname, JetRptObject clickObj, ShortCutMenu menu, Hashtable shortCutInfo) {
		int ret = 0;

		boolean hasSub = false;
		String oddCtrl = "";
		String dsId = (String) shortCutInfo.get("dsid");
		JRObjectResult rstObj = C.getDHTMLRptSheet(svrId, rptsetid, shtname).getRstObj(dsId);
		String compType = RptToolkit.getComponentTypeString(clickObj);
		String compName = clickObj.getInstName();
		String styleFile = "";
		if( rstObj != null )
		{
			Propertiable prop = rstObj.getPropertyByName("StyleFile");
			rstObj.getPropertyByName("StyleList");
			if( prop != null )
				styleFile = (String)prop.getObject();
			else
			{
				prop = rstObj.getPropertyByName("StyleName");
				styleFile = prop == null ? "" : (String)prop.getObject();
			}
			Propertiable tmp = rstObj.getPropertyByName("StyleInherit");
			if( tmp != null )
				oddCtrl = String.valueOf(tmp.getObject());
		}
		String chartType = "";
		// The cast assumes a chart result always comes from a JetRptChartPlatform click. Only the
		// first dataset sequence entry is used.
		if ( rstObj instanceof DSChartPlatform )
		{
			chartType = (String)((JetRptChartPlatform)clickObj).getChartDefinition().getChartDatasetSequence().get(0);
			if(chartType == null)
				chartType = "";
			else if(chartType.indexOf("High-Low")==-1){
				String[] chartTypeNames = C.getChartTypeInfo().getChartTypeNames();
				// The first chart type name contained in the sequence text wins, so the order of
				// the names decides the match.
				for(int i=0;i<chartTypeNames.length;i++){
					if(chartType.indexOf(chartTypeNames[i])!=-1){
						chartType=chartTypeNames[i];
						break;
					}
				}
			}else{
				chartType = "Stock";
			}
		}
		if(compType == null || compName == null || styleFile == null || chartType == null)
		{
			return 0;
		}
		
		if( !compType.equals("CrossTab") &&
				!compType.equals("Chart") &&
					!compType.equals("NewTable")  &&
						!compType.equals("SectionObject") )
		{
			return 0;
		}
		
		if(compType.equals(""))
		{
			return 0;
		}
		if(compName.equals(""))
		{
			return 0;
		}
		
		String isOldRptSet = null;
		JetRptReportSet rptSet = C.ds.getReportSetById(rptsetid);
		if(rptSet != null)
		{
			// Both parts must reach their limits. Version 8.1 gives "true" and 8.3 gives "false".
			// With no report set, the text "null" goes into the parameter.
			isOldRptSet = rptSet.major.get() >= 8 && rptSet.minor.get() >= 2?"false":"true";
		}
		
		String apply_param   = "&comp_style_type=" + compType;
		apply_param += "&comp_style_name=" + compName;
        apply_param += "&comp_style_current_style=" + styleFile;
        apply_param += "&comp_style_chart_current_ptype=" + chartType;
	    apply_param += "&comp_style_inherit=" + oddCtrl;
	    apply_param += "&isOldRptSet=" + isOldRptSet;
		// The menu item is added, and 1 returned, only when feature_Style is enabled.
		if(isFeatureEnabled(svrId, rptsetid, "feature_Style")) { 
			menu.addMenuItem("applyStyle", menu.getMessageFactory().getMessage("31012708"), 
				"openDlg(\"change_style.jsp\",false, \"\", 575, 425+10,\""+apply_param+"\");", "", 1, hasSub);
			ret = 1;
		}
		
		return ret;
	}
	
	public String getTitle(String svrId)
	{
		String dhtmltitle = "";
		// With no session, the empty title is still passed through the parser.
		DHTMLSession session = C.getDHTMLSession(svrId);
		if (session != null)
		{
			dhtmltitle = session.getDHTMLtitle();
		}

		return TitleHelper.titleParser(dhtmltitle, null);

	}
	//set new title
	public void setTitle(String svrId, String title)
	{
		
		DHTMLSession session = C.getDHTMLSession(svrId);
		// Nothing is stored when the session is missing.
		if (session != null)
		{
			session.setDHTMLtitle(title);
			session.I
					.put("dhtml.title", title);
		}
	}
	
	/**
	 * This returns the shared static map itself, so changes through it affect every instance. Keys
	 * are toolbar ids as strings and values are feature names.
	 */
	public static HashMap getFeatureMap(){
		return I;
	}
	
	/**
	 * param holds {id, disabled, visible} as strings. param[0] must be numeric, otherwise parseInt
	 * throws, and getToolbar wraps that in a JDException.
	 */
	public String[] getToolbarBtnStatus(String svrid, String rptsetid, String shtname, String[] param) {

		int toolbarBtnId = -1;
		if (param[0] != null) {

			toolbarBtnId = Integer.parseInt(param[0]);
			switch (toolbarBtnId) {
			  case 11:
				boolean ts = endsWith(svrid, rptsetid, shtname, toolbarBtnId);
				param[1] = String.valueOf(!ts);
				if (ts)
					param[2] = isComponentVisible(svrid, rptsetid, "component_Toolbox") ? "true" : "false";
				else
					param[2] = "false";
			
				break;
			case 12:
				param[2] = isComponentVisible(svrid, rptsetid, "component_TOCTree") ? "true": "false";
				break;
			case 13:
				boolean flag = endsWith(svrid, rptsetid, shtname,toolbarBtnId);
				param[1] = String.valueOf(!flag);
				if (flag)
					param[2] = isComponentVisible(svrid, rptsetid, "component_DSOTree") ? "true" : "false";
				else
					param[2] = "false";
				break;
			case 14:
				param[2] = isComponentVisible(svrid, rptsetid, "component_UserInfoBar ") ? "true": "false";
				break;
			case 18:
				param[1] = (endsWith(svrid, rptsetid, shtname,toolbarBtnId) ? "false" : "true");
				if(param[1].equals("false")){
					// A disabled save on a new report set becomes "false-saveAs" instead of a
					// plain "false".
					if( C.isNewReportSet(svrid, rptsetid) ){
						param[1] = "false-saveAs";
					}
				}
				break;
			case 32:
				if ( !endsWith(svrid, rptsetid, shtname,toolbarBtnId))
				{
					param[1] = "true";	
					param[2] =  "false";
				}
				else
				{
					param[1] = !endsWith(svrid, rptsetid, shtname,toolbarBtnId) ? "true" : "false";
					param[2] = !isComponentVisible(svrid, rptsetid, "preview_mode") ? "true" : "false";
				}
				
				break;
			default:
				param[1] = endsWith(svrid, rptsetid, shtname,toolbarBtnId) ? "false" : "true";
				break;
			}

		}
		
		return param; 		
	}
	
	/**
	 * The result is true when the button should be usable, which callers store inverted in
	 * param[1]. The session, report set and sheet must all exist, because none of them is
	 * null-checked here.
	 */
	private boolean endsWith(String svrid, String rptsetid, String rptsheetid,int toolbarId)
	{
		DHTMLSession session = C.getDHTMLSession(svrid);
		DHTMLRptSet rptset   = session.getDHTMLRptSet(rptsetid);
		DHTMLRptSheet rptsheet = rptset.getDHTMLRptSheet(rptsheetid);
		boolean flag = true;
		if( rptsheet.isGoToDetailMode() )
		{
			switch(toolbarId)
			{
			case 2:
			case 3:
				flag = rptsheet.getCurPageNum()>1;
				break;
			case 4:
			case 5:
				int totalPage = C.getTotalPageNumnber(svrid, rptsetid, rptsheetid);
				// A total of -1 leaves next and last enabled. Otherwise, on page 3 of 3 they are
				// disabled, and on page 2 of 3 they are enabled.
				flag = totalPage == -1 || rptsheet.getCurPageNum()<totalPage;
				break;
			case 1:
			case 9:
			case 12:
			case 14:
			case 17:
			case 20:
			case 6:
				flag = true;
				break;
			default:
				flag = false;
			}
		}
		else
		{
			boolean open = rptsheet.isPipeLineMode() ;
			boolean finish = rptsheet.isFinishPipeline();
			
			// There are three modes: go-to-detail, then a pipeline that is off or finished, then a
			// pipeline still running. In the running case only a few buttons stay enabled.
			if( !open || (open && finish))
			{
				switch(toolbarId)
				{
					case 2:
					case 3:
						flag = rptsheet.getCurPageNum() > 1;
						break;
					case 4:
					case 5:
						int totalPage = C.getTotalPageNumnber(svrid, rptsetid, rptsheetid);
						flag = totalPage == -1 || rptsheet.getCurPageNum() < totalPage;
						break;
					case 32:
						flag = !rptset.isRsd(); //false if is rsd				 
						break;
					case 11:
						flag = (equals(svrid,rptsetid));
						break;
					case 13:
						flag = (error(svrid,rptsetid));
						break;
					case 33:
						flag = rptsheet.head() == null;
						break;
					case 18:
						flag = escape(svrid,rptsetid,rptsheetid);
						break;
					case 19:
						flag = field(svrid,rptsetid);
						break;
					case 10:
						flag = (equalsIgnoreCase(svrid,rptsetid));
						break;
					case 16:
						flag = C.canNewReport(svrid, rptsetid, rptsheetid);
						break;
					case 24:
						flag = getCTDBFieldFromCTHDTitle(rptsetid,rptsheetid);
						break;
					case 25:
					{
						flag = this.getBrowserType(rptsetid, rptsheetid);
					}
					break;
					
					case 26:
					case 27:
					case 28:
					case 29:
					case 30:
					case 31:				
					case 41:
					case 42:
						flag = false;
						break;
						case 7:
						flag = C.getCanUndo( svrid,  rptsetid, rptsheetid);
						break;
					case 8:
						flag = C.getCanRedo( svrid,  rptsetid, rptsheetid);
						break;
				default:
					  flag = true;
				}
			}
			else if(open && !finish)
			{
				switch(toolbarId)
				{
				case 1:
				case 6:
				case 14:
				case 15:  
					flag = true;
					break;
				case 2:
				case 3:
					flag = rptsheet.getCurPageNum() > 1;
					break;
				case 4:
				case 5:
					int totalPage = C.getTotalPageNumnber(svrid, rptsetid, rptsheetid);
					flag = ( totalPage == -1 ) ||  rptsheet.getCurPageNum() < totalPage;
					break;
				default :
					flag = false;
				}
			}
		}
		
		return flag;
	}
	
	private boolean equals(String svrid, String rptsetid)
	{
		boolean flag = false;
		DHTMLSession session = C.getDHTMLSession(svrid);
	
		DHTMLRptSet rptset	= session.getDHTMLRptSet(rptsetid);
		if( rptset != null ){
			if (!rptset.isAdhoc||session.isDesignerViewMode())
				flag = false;
			else
				flag = !rptset.isRsdFile() && rptset.hasBusinessView(C.ds);
		}
		return flag;
	}
	
	private boolean equalsIgnoreCase(String svrid, String rptsetid) {
		boolean flag = false;

		DHTMLSession session = C.getDHTMLSession(svrid);

		DHTMLRptSet rptset = session.getDHTMLRptSet(rptsetid);
		if (rptset != null)
			flag = !rptset.isRsdFile();

		return flag;
	}

	private boolean error(String svrid, String rptsetid)
	{
		boolean flag = false;
		DHTMLSession session = C.getDHTMLSession(svrid);
	
		DHTMLRptSet rptset	= session.getDHTMLRptSet(rptsetid);
		if( rptset != null ){
			if (!rptset.isAdhoc||session.isDesignerViewMode())
				flag = false;
			else
				flag = rptset.hasBusinessView(C.ds);
		}
		return flag;
	}

	private boolean escape(String svrid, String rptsetid, String rptsheetid){
		boolean flag = false;
		
		DHTMLSession session = C.getDHTMLSession(svrid);
		if( session != null ){
			if(session.isDesignerViewMode()){
				flag = false;
			}else{
				DHTMLRptSet rptset   = session.getDHTMLRptSet(rptsetid);
				if (rptset != null){
					boolean oldFlag = C.isReportSetFirstOpen(svrid, rptsetid);
					
				    // On the first open of a new report, save is enabled and rptset.I is set.
				    // Otherwise save follows the modified state, but never for an rsd file.
				    if (rptset.isNewReport() && oldFlag) {
						rptset.I = true;
						flag = true;
					} else {
						flag = C.isModified(svrid, rptsetid);
						if(rptset.isRsdFile()){
							flag = false;
						}	
					}
				}
			}
			
			// An enabled save also needs a resource name with a "/" and directory write permission
			// for the user. A null name leaves the flag unchanged.
			if(flag){
				String resourceName = C.getReportResourceName(svrid,rptsetid, rptsheetid);
				if( resourceName != null){
					if(resourceName.lastIndexOf("/") >= 0){
						if(!DToolkit.getDirWritePermission(session.getUserName(),resourceName)){
							flag = false;
						}
					}else{
						flag = false;
					}
				}
			}
		}
		return flag;
	}
	
	private boolean field( String svrId,String rptsetid){
	   boolean flag = true;
	   DHTMLSession session = C.getDHTMLSession(svrId);
	   if( session != null ){
		   DHTMLRptSet dhtmlRptSet = session.getDHTMLRptSet(rptsetid);
		   // This assumes the report set exists whenever the session does. With no session the
		   // method returns true.
		   flag = !session.isDesignerViewMode() && !dhtmlRptSet.isRsdFile();
	   }
	   return flag; 
	}
	
	public Vector getToolbar(String svrid, String rptsetid, String shtname, int toolbarNO) throws JDException{
		return getToolbar(svrid, rptsetid, shtname , toolbarNO,false);
	}

	public Vector getToolbar(String svrid, String rptsetid, String shtname, int toolbarNO,boolean simpleView) throws JDException{
		long start = System.currentTimeMillis();
		Vector vector = new Vector(); 
		DHTMLSession session=null;
		DHTMLRptSet rptset=null;
		try{
			//get the current session
			session = C.getDHTMLSession(svrid);
			if(session != null){
				rptset  = session.getDHTMLRptSet(rptsetid);
				if(rptset != null){
					if(simpleView){
						// The simple view lists are built once per report set: index 0 is the
						// simple view toolbar and index 1 is page control. Every item starts as
						// not disabled and not visible.
						if(rptset.getSimpleViewAndPageControlItems() == null){
							List combinationItems = new ArrayList();
							Vector simpleViewItems = new Vector();
							for(int i = 0; i < DHTMLConstant.SIMPLE_VIEW_TOOLBAR.length;i++){
								simpleViewItems.add(new String[]{String.valueOf(DHTMLConstant.SIMPLE_VIEW_TOOLBAR[i]), "false", "false"});
							}						
							combinationItems.add(simpleViewItems);
							
							Vector pageControlItems1 = new Vector();
							for(int i = 0; i < DHTMLConstant.PAGE_CONTROL_TOOLBAR.length;i++){
								pageControlItems1.add(new String[]{String.valueOf(DHTMLConstant.PAGE_CONTROL_TOOLBAR[i]), "false", "false"});
							}						
							combinationItems.add(pageControlItems1);
							rptset.setSimpleViewAndPageControlItems(combinationItems);
						}					
						// A toolbarNO outside the cached lists gives an empty toolbar instead of
						// an exception.
						if (toolbarNO < 0 || toolbarNO >= rptset.getSimpleViewAndPageControlItems().size()) {
							vector = new Vector();
						} else {
							vector = rptset.getSimpleViewAndPageControlItems(toolbarNO);
						}
					}else{
						  vector = rptset.getToolbarItems(toolbarNO);
					}
					DHTMLRptSheet rptSheet = rptset.getDHTMLRptSheet(shtname);  
					if(rptSheet == null){
						if(JDLog.isAd())
						{
							JDLog.print("RptSheet is null in the getToolbar!");
						}
					}
				}else if(JDLog.isAd()){
					JDLog.print("RptSet is null in the getToolbar!");
				} 
			}else if(JDLog.isAd()){
				JDLog.print("Session is null in the getToolbar!");
			}		
			
			// A non-empty vector is only possible when rptset was found, so rptset is not null
			// inside this loop.
			if (vector != null)
			{
				HashMap featureMap = getFeatureMap();
				for(int i=0; i<vector.size(); i++)
				{
					String[] elements = (String[]) vector.get(i);
					// Only ids found in the feature map are checked: a disabled feature drops the
					// button, and an enabled one has its status written into the same array in
					// place. Ids with no map entry are kept unchanged.
					if (elements[0] != null && featureMap.get(elements[0]) != null)
					{
						if ( ! rptset.isFeatureEnabled((String) featureMap.get(elements[0]))){
							// Decrementing i after the removal keeps the loop on the item that
							// shifted into this slot, so no entry is skipped.
							vector.remove(i--);
						}else {
							getToolbarBtnStatus(svrid, rptsetid, shtname, elements);							
						}
					}				

				}
			}
			

			
		}catch(Exception ex){
			if(JDLog.isError(2)){
				JDLog.error(2, ex);
			}
			throw new JDException(ex);
		}
		
			
		// Timing is logged only at trace level 4.
		if(JDLog.isTrace(4))
		{
			long end = System.currentTimeMillis();
			StringBuffer buf = new StringBuffer();
			buf.append("[DHTML--TIMEELAPSE--getToolbar()]");
			buf.append(" RptSetID=").append(rptsetid);
			buf.append(",cost=").append((end-start)).append("ms");
			buf.append(",RptName=").append(shtname);
			buf.append(",toolbarID=").append(toolbarNO);
			JDLog.trace(4, buf.toString());
		}
		
		return vector;
	}	
}
