/*
 * Holds one conditional-format condition editor for a single report component and answers the
 * dialog's cancel, edit and ok events. Construction sets the report ids and then calls
 * loadColumns. loadColumns resolves the subreport key and browser locale, fills displayNameMap
 * from the component's display names, and builds the column table with each column's SQL type and
 * input pattern, putting the current field first. toMappingName and toBlColumnName translate field
 * names through displayNameMap, so they only map names after registerDisplayNames has run. An edit
 * event snapshots the conditions into expression, and a later cancel restores them from that
 * snapshot.
 */
package jet.web.dhtml.scene.fieldConditionFormat;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.report.JetRptDBField;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLSession;
import jet.web.dhtml.DToolkit;
import jet.web.dhtml.RptToolkit;
import jet.web.dhtml.WebActLogic;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;
import jet.web.dhtml.scene.filter.Condition;
import jet.web.dhtml.scene.filter.Editor;
import jet.webreport.service.DataKit;

/**
 * scene manage the condition-format
 */
public class FieldConditionFormatEditor extends Editor {
	/**
	 * One row per column: field name, caption, SQL type as a decimal string, and input pattern; it
	 * is empty when the data info returns no columns.
	 */
	private String columnNames[][];
	private String sessionId, rptSetId, rptName;
	private DHTMLClientService clientService;
	private String compName;
	private String dsId;
	/**
	 * Set by loadColumns from the report sheet and dsId, and passed to the display-format,
	 * display-value and column-type lookups.
	 */
	private String subReportKey;
	private Locale locale;
	private String datasetName;
	private String mappingName;
	/**
	 * Keyed by a display name's CF string when it is non-empty, otherwise by its mapping name.
	 */
	private Map displayNameMap = new HashMap();
	/**
	 * Snapshot taken on an edit event; while it is still null, a cancel leaves the conditions as
	 * they are.
	 */
	private IExpression expression = null;
	
	public FieldConditionFormatEditor(UISceneContainer sceneContainer,String sessionId,
			String rptSetId, String rptName, String compName,
			String dsId,String datasetName,String mappingName) throws JRScheduleException {
		super(sceneContainer);
		this.sessionId = sessionId;
		this.rptName = rptName;
		this.rptSetId = rptSetId;
		this.compName = compName;
		this.datasetName = datasetName;
		this.mappingName = mappingName;
		this.dsId = dsId;
		// loadColumns later casts this to DHTMLService, so the factory must return that type.
		this.clientService = DHTMLServiceFactory
				.getDHTMLClientService();
		// Called last because it reads every id field set above.
		loadColumns();
	}

	public FieldConditionFormatEditor(UISceneContainer sceneContainer, Event ev)
			throws JRScheduleException {
		super(sceneContainer);
		DHTMLSession session = (DHTMLSession) ev.getParameter("session");
		DHTMLRptSet rptSet = (DHTMLRptSet) ev.getParameter("rptset");
		DHTMLRptSheet rptSheet = (DHTMLRptSheet) ev.getParameter("rptsheet");
		sessionId = session.getSessionId();
		rptSetId = rptSet.getRptSetId();
		rptName = rptSheet.getRptId();
		compName = (String) ev.getParameter("inst_name");
		dsId = (String) ev.getParameter("dsid");
		clientService = DHTMLServiceFactory.getDHTMLClientService();
		datasetName = (String)ev.getParameter("datasetcomp"); 
		mappingName = (String)ev.getParameter("mappingName");
		// As in the other constructor, all ids must be set before this call.
		loadColumns();
	}

	private String getMessageText(String msgCode){
		return WebActLogic.getMsgFactory(sessionId, rptSetId,clientService).getMessage(msgCode);
	}	
	
	public String getDisplayFormat(String mapping)throws JRScheduleException{
		// The name is mapped through displayNameMap first, so a CF-string key resolves to its
		// mapping name before the pattern lookup.
		mapping = toMappingName(mapping);
		return clientService.getDHTMLDataInfo().getDisplayPattern(sessionId, rptSetId,rptName,subReportKey,compName,mapping, false, locale);
	}

	public UIScene createSelectValueDialogScene(
			UISceneContainer sceneContainer, Condition condition)
			throws Exception {
		return new FieldConditionFormatSelectValueScene(sceneContainer,
				getColumnList(), condition);
	}

	public Hashtable process(Event event) throws Exception {
		Hashtable ret = new Hashtable();
		String type = (String) event.getParameter("type");
		if (type.equals("cancel")) {
			// Restores the conditions saved by the last edit event and clears the focused
			// condition, dropping any changes made since then.
			if( expression!=null){
				init_conditions(expression);
				this.setFocusCondition(null);
			}
			ret.put("targeturi", "scene/cffilter/action/on_cancel.jsp");
		} else if (type.equals("edit")) {
			// The snapshot is taken before the edit page is shown, so a following cancel returns
			// to this state.
			expression = toIExpression();
			ret = getResult();
		} else if (type.equals("ok")) {
			Condition cond = getFocusCondition();
			// A focused condition that is not available blocks the ok and shows an alert with a
			// message code instead; with no focused condition, the ok goes through.
			if(cond!=null&&!cond.isAvailableCondition()){
				ret.put("messsage", getMessageText("31013002"));
				ret.put("targeturi", "scene/widget/alert.jsp");				
			} else{
				ret.put("sceneid", getId());
				ret.put("targeturi", "scene/cffilter/action/on_ok.jsp");
			}
		} else {
			// Any other event type is handled by the Editor base class.
			ret = super.process(event);
		}
		return ret;
	}
	
	public Hashtable getResult(){
		Hashtable ret = new Hashtable();
		Hashtable editorht = toHashtable();
		ret.put("editor", editorht);
		ret.put("sceneid", getId());
		ret.put("targeturi", "scene/cffilter/ui/edit.jsp");
		return ret;
	}

	private void loadColumns() throws JRScheduleException {
		//find SubReportKey by DataSet
		
		DHTMLRptSheet rptSheet = ((DHTMLService) clientService).getDHTMLRptSheet(sessionId, rptSetId, rptName);
		// subReportKey and locale are stored in fields and reused by later lookups on this editor.
		subReportKey = DToolkit.getSubReportKey(rptSheet,dsId);
		DHTMLService service = DHTMLService.getInstance();
		service.getDHTMLDataInfo();
		DHTMLSession session = service.getDHTMLSession(sessionId);
		locale =  session.getBrowserLocale();
		String cols[][] = service.getDHTMLDataInfo().getColNamesForConditionFormat(rptSetId, rptName, subReportKey, compName);
		
		DisplayName das[] = DHTMLService.getInstance().ds.getColNamesForConditionFormat(rptSetId, rptName, subReportKey, compName);
		// Must run before the loop, which translates each field through displayNameMap.
		registerDisplayNames(das);
		
		if (cols == null) {
			columnNames = new String[0][0];
			return;
		} else {
			String ret[][] = new String[cols.length][4];
			String datasetId = RptToolkit.getDatasetIdByComName(service.ds, rptSetId, rptName, subReportKey, compName);
			
			for (int i = 0; cols != null && i < cols.length; i++) {
				String oldField = cols[i][0];
				//column type
				int sqlType= service.ds.getResourceSqlTypeForDataset(rptSetId, rptName, datasetId, toMappingName(oldField), subReportKey);

				//get input format
				String inputpattern = service.getDHTMLDataInfo().getInputPattern(sessionId, rptSetId, rptName, subReportKey, compName, toMappingName(oldField), false, session.getBrowserLocale());
				
				// A Format property on the report's DB field overrides the data info's input
				// pattern, and a null or empty pattern then falls back to the default for the SQL
				// type.
				JetRptReport jrp =  DataKit.getJetRptReport(DHTMLService.getInstance().ds, rptSetId, rptName, subReportKey);
				boolean baseOnBl =  DHTMLService.getInstance().ds.isBaseOnBusinessLogic(rptSetId, rptName, subReportKey, datasetName);
				JetRptDBField jrdf = DataKit.getJetRptDBField(DHTMLService.getInstance().ds, rptSetId, rptName, subReportKey, datasetName, jrp, oldField, baseOnBl);
				if(jrdf!= null){
					inputpattern = (String)jrdf.getPropertyByName("Format").getObject();
				}
								
				if(inputpattern==null||inputpattern.equals("")){
					inputpattern = BCFilterScene.getDefaultInputFormat(sqlType);
				}
				
				ret[i][0] = cols[i][0];// oldFieldName
				ret[i][1] = cols[i][1];// newCaption
				ret[i][2] = "" + sqlType;
				// type
				ret[i][3] = inputpattern;// defaultFormat

				// the column of the current field is labelled "Current Field" and moved to the front
				if(toMappingName(oldField).equalsIgnoreCase(this.mappingName)||toBlColumnName(oldField).equalsIgnoreCase(this.mappingName))
				{
					// A row matches when its mapping name or BL column name equals mappingName,
					// ignoring case, and it is swapped with row 0. A match at i=3 moves it to
					// index 0 and the old row 0 to index 3. If rows 2 and 5 both match, row 5 ends
					// at index 0 and row 2 moves to index 5, both captioned "Current Field".
					ret[i][1]="Current Field";
					if(i!=0){
						String temp[]=ret[i];
						ret[i]=ret[0];
						ret[0]=temp;
					}
				}
				
			    
			}
			columnNames = ret;
		}
	}

	private String toBlColumnName(String oldField) {
		DisplayName na = (DisplayName)displayNameMap.get(oldField);
		// Only entries flagged as from business logic yield their BL column name; any other field
		// name comes back unchanged.
		if(na!=null&&na.isFromBl()){
			oldField = na.getBlColumnName();
		}
		return oldField;
	}

	private String toMappingName(String oldField) {
		DisplayName na = (DisplayName)displayNameMap.get(oldField);
		// An entry with a CF string maps to its mapping name; unknown names, and entries without a
		// CF string, come back unchanged.
		if(na!=null&&hasCFStr(na)){
			oldField = na.getMappingName();
		}
		return oldField;
	}

	private void registerDisplayNames(DisplayName[] nas) {
		for (int i = 0; i != nas.length; i++) {
			DisplayName na = nas[i];
			String key = hasCFStr(na) ? na.getCFStr() : na.getMappingName();
			// Duplicate keys overwrite, so the last display name with a given key wins.
			displayNameMap.put(key, nas[i]);
		}
	}

	private boolean hasCFStr(DisplayName na) {
		return na.getCFStr() != null && !na.getCFStr().equals("");
	}

	public void setColumnList(String cols[][]) {
		this.columnNames = cols;
	}

	public String[][] getOperates(int columnType) {
		// The same six code and operator pairs come back for every column type, with the
		// comparison signs HTML-escaped for the page.
		String operates[][] = new String[][] { { "4", "=" }, { "5", "&gt;" },
				{ "6", "&gt;=" }, { "7", "&lt;" },
				{ "8", "&lt;=" }, { "9", "!=" } };
		return operates;
	}

	public String[][] getColumnList() {
		return columnNames;
	}

	public IExpressionFactory getIExpressionFactory() throws Exception {
		IExpressionFactory iFactory = ExpressionFactoryCreator.getIExpressionFactory();
		return iFactory;
	}

	public String[] getRealAndDisplayValueByInput(String real, String input)
			throws ParseException, JRScheduleException, Exception {
		return null;
	}

	public String[] getRealAndDisplayValueByRealValue(String real, String input)
			throws ParseException, JRScheduleException, Exception {
		String pattern="";
		// Here real is the field name and input the value. The pattern is resolved as in
		// loadColumns: the field's Format property if present, otherwise the default for its SQL
		// type.
		String datasetId = RptToolkit.getDatasetIdByComName(((DHTMLService)clientService).ds, rptSetId, rptName, subReportKey, compName);
		int sqlType=((DHTMLService)clientService).ds.getResourceSqlTypeForDataset(rptSetId, rptName, datasetId, toMappingName(real), subReportKey);
		
		JetRptReport jrp =  DataKit.getJetRptReport(DHTMLService.getInstance().ds, rptSetId, rptName, subReportKey);
		boolean baseOnBl =  DHTMLService.getInstance().ds.isBaseOnBusinessLogic(rptSetId, rptName, subReportKey, datasetName);
		JetRptDBField jrdf = DataKit.getJetRptDBField(DHTMLService.getInstance().ds, rptSetId, rptName, subReportKey, datasetName, jrp, real, baseOnBl);
		if(jrdf!= null){
			pattern = (String)jrdf.getPropertyByName("Format").getObject();
		} 

		if(pattern==null||pattern.equals("")){
			pattern = BCFilterScene.getDefaultInputFormat(sqlType);
		}
		
		String dis= clientService.getDHTMLDataInfo().getDisplayValueByReal(sessionId,rptSetId, rptName, subReportKey, datasetName,real, pattern, input,locale,false);				
	 	// The first element is input as given, and the second is its display text in the editor's
	 	// locale.
	 	String ret[] = {input,dis};
		return ret;
	}

	public int getResourceNameType() {
		// The root condition's column must be a key in displayNameMap; business-logic columns give
		// 0 and all others give 1.
		DisplayName na =  (DisplayName)displayNameMap.get(getRootCondition().getColumn());
		return na.isFromBl() ? 0
				: 1;
	}
	
	public int getResourceType(String column)throws JRScheduleException {
		// PageNumber and UserName, in any letter case, are type 2; every other column is 0.
		if(column.equalsIgnoreCase("PageNumber") || column.equalsIgnoreCase("UserName")){
			return 2;
		}else{
			return 0;
		}
	}	

	public void myDestroy() {

	}

	public void update() {

	}

	public boolean isStepCheck() {
		return true;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getCompoentName() {
		return compName;
	}

	public String getSubReportKey() {
		return subReportKey;
	}

	public String getRptName() {
		return rptName;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public String getDataSetName() {
		return datasetName;
	}

	public String getSessionID() {
		return sessionId;
	}

	public DisplayName getNameInfo(String mappingName) {
		// Keyed like displayNameMap, by CF string or mapping name; an unknown key gives null.
		DisplayName na =  (DisplayName)displayNameMap.get(mappingName);
		return na;
	}
	

}
