package jet.web.dhtml;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.jinfonet.util.JDLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

/**
 * Builds the DHTML context menus for chart platforms, including chart type choices per dataset and
 * the property dialogs of the chart and its parts.
 */
public class DHTMLConfigImpl implements DHTMLConfig {

	private DHTMLService dhtmlService = null;

	private int CHART_TYPE_COMBO_ENUMERATIONS = -1;

	/**
	 * Returns null when the sheet is an RSD sheet, when feature_ChartType is off, or when the
	 * dataset sequence is empty. A null sequence, a result that is not a chart platform, or any
	 * exception gives back the menu with no chart type items.
	 */
	public ShortCutMenu getChartTypeMenu(Hashtable params) {        	
		String sessionId = (String)params.get("sessionid");
		String rptSetId = (String)params.get("rptsetid");
		String rptName = (String)params.get("rptname");
		String dsId = (String)params.get("dsid");

		ShortCutMenu menu = new ShortCutMenu(getUILanguage(sessionId, rptSetId));					

		DHTMLSession dhtmlSession = dhtmlService.getDHTMLSession(sessionId);
		DHTMLRptSheet dhtmlRptSheet = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName); 	 
		if(!dhtmlRptSheet.isRsd())
		{   			
			if(dhtmlSession.isFeatureEnabled("feature_ChartType"))
			{
				try {
					JRObjectResult objRst = dhtmlRptSheet.getRstObj(dsId);
					if(objRst instanceof DSChartPlatform)
					{
						JetRptChartPlatform chartPlatform = (JetRptChartPlatform) objRst.getTemplate();    				
						ChartDefinition chartDefinition = chartPlatform.getChartDefinition();
						List rpts = chartDefinition.getChartDatasetSequence();					
						Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;
						Object[][] enumerations = null;
						if(rpts != null)
						{
							if(rpts.size() < 1) return null;
							if(rpts.size() == 1)		    						
								//Only one dataset, get the chart type list.	    							
								enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;							
							else if(rpts.size() > 1) 
								//More than one dataset, get the combo chart type list.
								enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;						
							//If the firstDatasetName belongs to a limited chart type group, adjust the chart type enumerations specially.	
							for(int i = 0; i < rpts.size(); i++)
							{
								String firstDatasetName = (String)rpts.get(0);
								for(int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++)
								{
									int [] chartTypes = (int [])PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
									for(int k = 0; k < chartTypes.length; k++)
									{
										if(firstDatasetName.equals((String)chartTypeInts.get(new Integer(chartTypes[k]))))
										{
											enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
										}
									}
								}
	    						
							}
							// With one dataset the groups go straight onto the given menu, with no
							// "chartType" submenu as get() adds.
							if(rpts.size() == 1)
							{
								getActiveRptSheetNumber((DSChartPlatform)objRst, dsId, enumerations, menu);
								return menu;
							}
							else if(rpts.size() > 1)
							{
								getAggInfo((DSChartPlatform)objRst, dsId, enumerations, menu);  
							}	    					
							return menu;
						}
					}
					return menu;
				}
				catch (Exception e) {
					if(JDLog.isError(2))	
						JDLog.error(2, e);
					return menu;
				}
			}
		}
		return null;
	}
	   
	/**
	 * Adds a "chartType" submenu under the menu. Returns 1 when items were added, and 0 for a null
	 * or empty dataset sequence.
	 */
	private int get(DSChartPlatform platform, String dsId, ShortCutMenu menu)
	{
		ChartDefinition chartDefinition = ((JetRptChartPlatform)platform.getTemplate()).getChartDefinition();
		List rpts = chartDefinition.getChartDatasetSequence();
		Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;
		Object[][] enumerations = null;
		if(rpts != null)
		{
			if(rpts.size() < 1) return 0;
			if(rpts.size() == 1)		    						
				//Only one dataset, get the chart type list.	    							
				enumerations = PropertyConstant.CHART_TYPE_ENUMERATIONS;								
			else if(rpts.size() > 1)							
				//More than one dataset, get the combo chart type list.
				enumerations = PropertyConstant.CHART_TYPE_COMBO_ENUMERATIONS;								
			//If the firstDatasetName belongs to a limited chart type group, adjust the chart type enumerations specially.
			for(int i = 0; i < rpts.size(); i++)
			{
				String firstDatasetName = (String)rpts.get(0);
				for(int j = 0; j < PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS.length; j++)
				{
					int [] chartTypes = (int [])PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS[j][1];
					for(int k = 0; k < chartTypes.length; k++)
					{
						if(firstDatasetName.equals((String)chartTypeInts.get(new Integer(chartTypes[k]))))
						{
							enumerations = PropertyConstant.CHART_TYPE_LIMITETION_ENUMERATIONS;
						}
					}
				}
				
			}
			ShortCutMenu menuChartType = menu.addMenuItem("chartType", menu.getMessageFactory().getMessage("31012342"), "", "", 0);
			if(rpts.size() == 1)
			{
				return getActiveRptSheetNumber(platform, dsId, enumerations, menuChartType);
			}
			else if(rpts.size() > 1)
			{
				return getAggInfo(platform, dsId, enumerations, menuChartType);
			}	    					
			return 0;
		} 
		return 0;
	}
	   
	/**
	 * Adds the chart type items for a chart with a single dataset.
	 * @param platform
	 * @param dsId
	 * @param enumerations
	 * @param menu
	 * @return
	 */
	private int getActiveRptSheetNumber(DSChartPlatform platform, String dsId, Object[][] enumerations, ShortCutMenu menu)
	{
		ChartDefinition chartDefinition = ( (JetRptChartPlatform)platform.getTemplate()).getChartDefinition();		
    	ChartDataSetInfo [] dataInfos = chartDefinition.getChartDataSetInfos();
    	Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;
    	ChartDataSetInfo dataInfo = dataInfos[0];
    	int axis = dataInfo.getAxisInfo();
    	String currentChartTypeString = (String)chartTypeInts.get(new Integer(dataInfo.getChartType()));
		boolean selected;
    	for(int i=0; i < enumerations.length; i++)
    	{
    		String name = (String)enumerations[i][0];
    		int [] chartTypes = (int [])enumerations[i][1];
    		ShortCutMenu menuComboChartType = menu.addMenuItem(name, name, "", "", 0);
    		for(int j = 0; j < chartTypes.length; j++)
    		{
    			selected = false;
    			String currentChartType = (String)chartTypeInts.get(new Integer(chartTypes[j]));
    			if(currentChartTypeString.equals(currentChartType))    					
    				selected = true;	
    			// The last flag is set for the current type and for any type that changeType
    			// rejects. The trial change runs on the instance from getCopyInstance, not on
    			// chartDefinition.
    			if(!selected)    				
    			{
    				ChartDefinition copyDefinition = chartDefinition.getCopyInstance();
    				try {
    					copyDefinition.changeType(currentChartTypeString, currentChartType, axis != 0);
    				}
    				catch (IllegalArgumentException e) {
    					selected = true;
    				}
    			}
    			// Builds name/value pairs such as
    			// [["op","119"],["type","<type>"],["combo","false"],["dsid","<id>"],["axis","0"],["actionType","type"]].
    			// Only dsId passes through jsStringContent.
    			StringBuffer param = new StringBuffer();
    			param.append("[[\"");
    			param.append("op");
    			param.append("\",\"");
    			param.append("119");	    			
    			param.append("\"],[\"");
    			param.append("type");
    			param.append("\",\"");
    			param.append(currentChartType);
    			param.append("\"],[\"");
    			param.append("combo");
    			param.append("\",\"");
    			param.append("false");
    			param.append("\"],[\"");
    			param.append("dsid");
    			param.append("\",\"");
    			param.append(jsStringContent(dsId));
    			param.append("\"],[\"");
    			param.append("axis");
    			param.append("\",\"");
    			param.append(axis);
    			param.append("\"],[\"");
    			param.append("actionType");
    			param.append("\",\"");
    			param.append("type");
    			param.append("\"]]");
    			String actionParams = param.toString();
    			menuComboChartType.addMenuItem(currentChartType, currentChartType, "changeChartType(" + actionParams + ");", "", 1, selected);	
    		}
    	}
		return 1;
	}
	
	/**
	 * Adds the chart type items for each dataset of a combo chart.
	 * @param platform
	 * @param dsId
	 * @param enumerations
	 * @param menu
	 * @return
	 */
	private int getAggInfo(DSChartPlatform platform, String dsId, Object[][] enumerations, ShortCutMenu menu)
	{
		ChartDefinition chartDefinition = ( (JetRptChartPlatform)platform.getTemplate()).getChartDefinition();	        		        		
    	chartDefinition.getChartDatasetSequence();

    	ChartDataSetInfo [] dataInfos = chartDefinition.getChartDataSetInfos();
    	Hashtable chartTypeInts = ChartPropertyValues.CHART_TYPE_INTEGERS;   
    	
    	//Counter for the Axis Y1 menu titles
    	int axis1 = 1;
    	//Counter for the Axis Y2 menu titles
    	int axis2 = 1;
    	for(int i=0; i < dataInfos.length; i++)
    	{
    		ChartDataSetInfo dataInfo = dataInfos[i];
    		int axis = dataInfo.getAxisInfo();    		
    		String currentChartTypeString = (String)chartTypeInts.get(new Integer(dataInfo.getChartType()));
    		String title = "";
    		if(axis == 0) title = "(Axis Y1) type" + (axis1++) ;
    		else title = "(Axis Y2) type" + (axis2++);
    		ShortCutMenu menuAggChartTypeDataset = menu.addMenuItem("type" + (i+1), title, "", "", 0);
    		for(int j=0; j < enumerations.length; j++)
	    	{
	    		String name = (String)enumerations[j][0];
	    		int [] chartTypes = (int [])enumerations[j][1];
	    		
	    		//Chart types already used by other datasets on the same axis are marked.
	    		Iterator iterator = axis == 0 ? chartDefinition.getY1Datasets().keySet().iterator()
	    				: chartDefinition.getY2Datasets().keySet().iterator();
	    		List axisList = new ArrayList();
	    		while(iterator.hasNext())
	    		{
	    			axisList.add((String)iterator.next());
	    		}
	    		// The dataset's own type is removed here, so the equals branch below marks it
	    		// rather than this list.
	    		axisList.remove(currentChartTypeString);
	    		ShortCutMenu menuAggChartType = menuAggChartTypeDataset.addMenuItem(name, name, "", "", 0);
	    		for(int k = 0; k < chartTypes.length; k++)
	    		{	    			
	    			boolean selected = false;
	    			String currentChartType = (String)chartTypeInts.get(new Integer(chartTypes[k]));
	    			if(!currentChartTypeString.equals(currentChartType))
	    			{
	    				int size = axisList.size();
	    				for(int t = 0; t < size; t++)
	    				{
		    				// This test ignores case, while the test against the current type does
		    				// not.
		    				if(currentChartType.equalsIgnoreCase((String)axisList.get(t)))
		    				{
		    					selected = true;
		    					break;
		    				}
	    				}
	    			}
	    			else selected = true;
	    			if (!selected) {
	    				ChartDefinition copyDefinition = chartDefinition.getCopyInstance();
	    				try {
	    					copyDefinition.changeType(currentChartTypeString, currentChartType, axis != 0);
	    				}
	    				catch (IllegalArgumentException e) {
	    					selected = true;
	    				}
	    			}
	    			StringBuffer param = new StringBuffer();
	    			param.append("[[\"");
	    			param.append("op");
	    			param.append("\",\"");
	    			param.append("119");	    			
	    			param.append("\"],[\"");
	    			param.append("type");
	    			param.append("\",\"");
	    			param.append(currentChartType);
	    			param.append("\"],[\"");
	    			param.append("combo");
	    			param.append("\",\"");
	    			param.append("true");
	    			param.append("\"]");
	    			param.append(",[\"");
	    			// typeidx is the zero-based index of the dataset in getChartDataSetInfos.
	    			param.append("typeidx");
	    			param.append("\",\"");
	    			param.append(i);
	    			param.append("\"]");
	    			param.append(",[\"");
	    			param.append("dsid");
	    			param.append("\",\"");
	    			param.append(jsStringContent(dsId));
	    			param.append("\"],[\"");
	    			param.append("axis");
	    			param.append("\",\"");
	    			param.append(axis);
	    			param.append("\"],[\"");
	    			param.append("actionType");
	    			param.append("\",\"");
	    			param.append("type");
	    			param.append("\"]]");
	    			String actionParams = param.toString();
	    			menuAggChartType.addMenuItem(currentChartType, currentChartType, "changeChartType(" + actionParams + ");", "", 1, selected);
	    		}
	    	}	    		    	    		    	
    	}
		return 1;
	}
	/**
	 * Builds the context menu items of a chart platform.
	 * @param sessionId
	 * @param rptSetId
	 * @param rptName
	 * @param platform
	 * @param dsId
	 * @param instIndex
	 * @param menu
	 * @param jo
	 * @param params
	 * @return
	 */
	private int getAxisInfo(String sessionId, String rptSetId, String rptName,
			DSChartPlatform platform, String dsId, String instIndex, ShortCutMenu menu, JetRptObject jo, Hashtable params) {

		// The field holds -1, so every bit is set and both tests pass; clearing 0x80000 turns off
		// the chart type submenu and clearing 0x2000 turns off the style entry, and with both
		// clear nothing is added.
		boolean chartType = (CHART_TYPE_COMBO_ENUMERATIONS & 0x80000) != 0;
		boolean encoding = (CHART_TYPE_COMBO_ENUMERATIONS & 0x2000) != 0;

		if (!chartType && !encoding) {
			return 0;
		}	      		
		int type = 2;
		String innerInstName = "";				
		Vector children = platform.getChildren();
	   
		ChartDefinition chartDefinition= null;      
	
    	// This definition comes from the data loader, whereas get() reads the one on the template.
    	chartDefinition = platform.getDataLoader().getChartDefinition();
        
		
		String displayName = ((JetRptObject)platform.getTemplate()).getRptObjectDisplayName();
		
		for (int i = 0; i < children.size(); i++) 
		{			
			DSTemplatible template = ((JRObjectResult)children.get(i)).getTemplate();  
			String name = template.getInstName();
			// When instIndex names a child, the menu is built for that child. A chart label gets
			// only its dialog; other children fall through to the platform menu below.
			if(instIndex != null && name.equals(instIndex))
			{
				if (firstElement(sessionId, rptSetId, "contextment_displayname")) {			
					displayName = ((JetRptObject)template).getRptObjectDisplayName() ;
					if (displayName == null || displayName.equals(""))
						displayName = instIndex;
					if(displayName != null && !displayName.equals(""))
					{
			    		menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(displayName) + ":", "", "", 1, true);
			    		menu.addMenuItem("", "", "", "", 3);
					}
			    }
								
				if(!isAdhoc(sessionId, rptSetId))
					return 0;	
				if (!firstElement(sessionId, rptSetId, "contextment_properties"))
					return 0;
				
				if (template instanceof JetRptChartLabel) {
					String url = "dialogjsp/chartlabelproperty.jsp";
					
					String title = menu.getMessageFactory().getMessage("31012344");			    				
					innerInstName = template.getInstName();
					// The last flag is !url.endsWith(".jsp"), which is always false for these
					// fixed dialog URLs.
					menu.addMenuItem("chartLabel", title + "...", "openDlg(\""+url+"\",false, \"\", 670,400," + "\"&title=" + title+ "&dsid=" +jsStringContent(dsId) + "&type="+ type + "&" + "inst_name" + "=" + innerInstName + "&" + "\");", "", 1, !url.endsWith(".jsp"));								
					return 1;
				}
			}

		}
       
        
        if (firstElement(sessionId, rptSetId, "contextment_displayname")) {			
        	if (displayName == null || displayName.equals(""))
				displayName = platform.getTemplate().getInstName();
			if(displayName != null && !displayName.equals(""))
			{
	    		menu.addMenuItem("displayName", DHTMLUtil.toHtmlString(displayName) + ":", "", "", 1, true);
	    		menu.addMenuItem("", "", "", "", 3);
			}
	    }

		if(!isAdhoc(sessionId, rptSetId))
			return 0;	
		
		// chartType is cleared here, and the same element is tested again below, so both gates
		// must pass.
		if (!firstElement(sessionId, rptSetId, "contextment_charttype")) {
			chartType = false;
		}

		int attachNumber = 0;
		if (chartType && firstElement(sessionId, rptSetId, "contextment_charttype"))
			attachNumber += get(platform, dsId, menu);
		if (isFeatureEnabled(sessionId, rptSetId, "feature_Style")
				&& firstElement(sessionId, rptSetId, "contextment_style")) {
			attachNumber += encoding(sessionId, rptSetId, rptName, jo, menu,
					params);
		}
		
		if (!firstElement(sessionId, rptSetId, "contextment_properties"))
			return attachNumber;
		
	    String engineKeyword = DToolkit.getSubReportKey(
				dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName), platform);
		String componentName = platform.getTemplate().getInstName();
		try {   			
	       	boolean isBaseOnBusinessLogic = dhtmlService.ds.isBaseOnBusinessLogic(rptSetId, rptName, engineKeyword, componentName);	      	       	
	       	boolean canConvertToRC = dhtmlService.ds.canConvertToRC(rptSetId, rptName, componentName, engineKeyword );		        
	       	String rcName = dhtmlService.ds.getRCNameForComp(rptSetId, rptName, componentName, engineKeyword);
	       	String url ="";
	       	String script ="";
	       	
			JRObjectResult objRst = dhtmlService.getDHTMLRptSheet(sessionId, rptSetId, rptName).getRstObj(dsId);
			
		 	Propertiable prop;
		 	String oldStyleName = "";
		 	// StyleFile is preferred over StyleName. The style stays empty when objRst is null or
		 	// neither property exists.
		 	if (objRst != null) {
		 		prop = objRst.getPropertyByName("StyleFile");
		 		if(prop != null) {
		 			oldStyleName = (String)prop.getObject();
		 		}else{
		 			prop = objRst.getPropertyByName("StyleName");
		    		oldStyleName = prop == null? "" : (String)prop.getObject();
		 		}
		 		
		 	}
			String style = oldStyleName;
	    	// A business logic component opens the format dialog directly; a convertible one goes
	    	// through openConvertQueryDlg first; otherwise no chartDefinition item is added.
	    	if(isBaseOnBusinessLogic)
	    {				        	
			url ="dialogjsp/chartformat.jsp";
			
			script = "openDlg(\"" + url + "\",false, \"\", 570,520," + 
			"\"&rcName=" + rcName + 
			"&" + "dsid" + "=" + jsStringContent(dsId) +
			"&" + "com_inst_name" + "=" + componentName + 
			"&" + "actionType" + "=" + "format" +	    							
			"&engineKeyword="+ ( engineKeyword==null?"":engineKeyword ) +
			(  (style==null
			|| "".equals(style) )
			?"":"&comp_style_current_style="+style ) +
			"&\");";	    				
	    }
	    else if(canConvertToRC)
	    {
			url ="dialogjsp/chartformat.jsp"; 
			script = "openConvertQueryDlg([[\"convertURL\",\""+ url + "\"]," +
			"[\"width\",\"570\"]," +
			"[\"height\",\"520\"]," +
			"[\"rcName\",\"" + rcName + "\"]," +
			"[\"" + "comp_style_current_style" + "\",\"" + style + "\"]," +
			"[\"" + "dsid" + "\",\"" + jsStringContent(dsId) + "\"]" +
			",[\"" + "actionop" + "\",\"" + 119 + "\"]"+
			",[\"" + "com_inst_name" + "\",\"" + componentName + "\"]" +
			",[\"" + "actionType" + "\",\"" + "format" + "\"]" +	    					  		
			",[\"engineKeyword\",\"" + ( engineKeyword==null?"":engineKeyword ) + "\"]"+
			"]);";
	    }
		
		if(!script.equals(""))
		{	
			String title = menu.getMessageFactory().getMessage("31012345");
			menu.addMenuItem("chartDefinition", title + "...", script, "", 1, !url.endsWith(".jsp"));								
		}
   	} 
		catch (JRScheduleException e) {
			if(JDLog.isError(2))	
				JDLog.error(2, e);
		}
		/**
		 * Add chart platform adjustment
		 */
		{
			String url = "dialogjsp/chartplatformproperty.jsp";
			
			String title = menu.getMessageFactory().getMessage("31012346");			    				

			menu.addMenuItem("chartplatform", title + "...", "openDlg(\""+url+"\",false, \"\", 670,400," + 
					"\"&encodeURL("+"title=" + DHTMLUtil.escape(title)+")" + "&dsid=" +jsStringContent(dsId) + "&type="+ type + "&" + "inst_name" + "=" + platform.getTemplate().getInstName() + "&\");", "", 1, !url.endsWith(".jsp"));
			
		}
		/**
		 * Add paper and legend adjustment
		 */
		DSTemplatible template = null; 
		for (int j = 0; j<children.size(); j++) {
			template = ((JRObjectResult) children.get(j)).getTemplate();
			template.getInstName();							
			if (template instanceof JetRptChartPaper) {
				String url = "dialogjsp/chartpaperproperty.jsp";
				String title = menu.getMessageFactory().getMessage("31012347");			    				
				menu.addMenuItem("chartPaper", title + "...", "openDlg(\""+url+"\",false, \"\", 670,400," + "\"&encodeURL("+"title=" + DHTMLUtil.escape(title)+")" + "&dsid=" +jsStringContent(dsId) + "&type="+ type + "&" + "inst_name" + "=" + template.getInstName() + "&" +
						"hasAxisX" + "=" + hasAxisX(chartDefinition) + "&" +
						"hasAxisZ" + "=" + hasAxisZ(chartDefinition) + "&" +
						"hasAxisY1" + "=" + hasAxisY1(chartDefinition) + "&"+ 
						"hasAxisY2" + "=" + hasAxisY2(chartDefinition) + "&"+ 
						"hasThresholdLine" + "=" + hasThresholdLine(chartDefinition) + "&"+ 
						"\");", "", 1, !url.endsWith(".jsp"));
				
			}
			else if(template instanceof JetRptChartLegend)
			{
				String url = "dialogjsp/chartlegendproperty.jsp";
				String title = menu.getMessageFactory().getMessage("31012343");
				innerInstName = template.getInstName();
				menu.addMenuItem("chartLegend" , title + "...", "openDlg(\"" + url + "\",false, \"\", 670,400," + "\"&encodeURL(" + "title=" + DHTMLUtil.escape(title)+ ")" + "&dsid=" + jsStringContent(dsId) + "&type=" + type + "&" + "inst_name" + "=" + innerInstName + "&\");", "", 1, !url.endsWith(".jsp")); 
			}
		}
		
		 return 1;
	}
	/**
	 * Only the first dataset is checked. It is true with a 3D effect or a primary type other than
	 * 4, and false when there are no dataset infos.
	 */
	private boolean hasAxisX(ChartDefinition chartDefinition) {
		boolean hasAxisX = false;
		ChartDataSetInfo[] dataSetInfos = chartDefinition.getChartDataSetInfos();
		if(dataSetInfos != null && dataSetInfos.length > 0)
		{
			int type = dataSetInfos[0].getChartType();
			int primType = ChartTypeInfo.getPrimType(type);
			hasAxisX = (chartDefinition.is3DEffect() || primType != 4);
		} 
		return hasAxisX;
	}
	
	private boolean hasAxisZ(ChartDefinition chartDefinition) {
		boolean hasAxisZ = false;
		ChartDataSetInfo[] dataSetInfos = chartDefinition.getChartDataSetInfos();
		if(dataSetInfos != null && dataSetInfos.length > 0)
		{
			int type = dataSetInfos[0].getChartType();
			
			int primType = ChartTypeInfo.getPrimType(type);
			int subType = ChartTypeInfo.getSubType(type);
			// && binds tighter than ||, so this reads (3D and subtype 768) or (primary type 6 and
			// subtype 512).
			hasAxisZ = chartDefinition.is3DEffect() && subType == 768 
				|| primType == 6 && subType == 512;
		} 
		return hasAxisZ;
	}
	
	/**
	 * Escapes a value for use inside a JavaScript string literal.
	 */
	private static String jsStringContent(String value) {
		// A null result is written by StringBuffer.append as the text "null".
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Quotes, '<', '>' and '&' become hex escapes so the value cannot end the JavaScript
			// literal, close a script block or start an HTML entity when the script sits inside
			// markup; U+2028 and U+2029 are escaped because older JavaScript treats them as line
			// breaks inside string literals.
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\x22"); break;
				case '\'': sb.append("\\x27"); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '&': sb.append("\\x26"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
