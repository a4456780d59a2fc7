/*
 * Backs a report's filter dialog. The constructor lists every filter-capable component across the
 * report's sub-reports, selects the one named in the saved dialog status, and creates a
 * BSFilterEditor for it only when first needed. process routes browser events by their "type"
 * parameter to handlers that switch component, check the current editor's expression, reset it or
 * close the scene, and each returned Hashtable names the next page under "targeturi".
 * selectedIndex is shared state read by getCompoentName, getSubReportKey and getFilterEditor, so
 * initComponents must run before selectComponent, and an editor must exist before toHashtable is
 * called.
 */
package jet.web.dhtml.scene.bsfilter;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.rptservice.api.exception.JRScheduleException;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLDataInfo;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLSession;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.RptToolkit;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;

public class BSFilterScene extends UIScene {

	String sessionId, rptSetId, rptId;

	DHTMLClientService clientService;

	Locale locale;

	/**
	 * Each entry is a String[3]: component name, the matching entry of the saved dialog
	 * components, and the sub-report key, which is null for the main report.
	 */
	private Vector components;

	private int selectedIndex;

	private String[][] filterColumns;

	/**
	 * Parallel to components; a slot stays null until selectComponent fills it, and reset empties
	 * it again.
	 */
	private BSFilterEditor[] editors;

	public BSFilterScene(UISceneContainer pContainer, Event aStartEvent)
			throws Exception {
		super(pContainer);
		DHTMLSession session = (DHTMLSession) aStartEvent
				.getParameter("session");
		DHTMLRptSet rptset = (DHTMLRptSet) aStartEvent.getParameter("rptset");
		DHTMLRptSheet rptsheet = (DHTMLRptSheet) aStartEvent
				.getParameter("rptsheet");
		this.sessionId = session.getSessionId();
		this.rptSetId = rptset.getRptSetId();
		this.rptId = rptsheet.getRptId();
		this.clientService = DHTMLServiceFactory.getDHTMLClientService();
		this.locale = session.getBrowserLocale();
		initComponents();
		// initComponents has set selectedIndex to the stored component's position, or left it at 0
		// when nothing matched.
		selectComponent(selectedIndex);
	}

	private void selectComponent(int aIndex) throws Exception {
		selectedIndex = aIndex;
		// The column list is reloaded on every selection, but it is handed only to a newly created
		// editor.
		filterColumns = loadFilterColumns();
		if (editors[selectedIndex] == null) {
			// A new editor starts from the expression the report already holds for this sub-report
			// and component.
			IExpression expr = RptToolkit.getExpression( ((DHTMLService) this.clientService).ds,
					this.rptSetId, this.rptId, getSubReportKey(),
					getCompoentName());
			editors[selectedIndex] = new BSFilterEditor(getSaveIN(), this,
					filterColumns, expr);
		}
	}

	public String getCompoentName() {
		return ((String[]) components.get(selectedIndex))[0];
	}

	public String getSubReportKey() {
		return ((String[]) components.get(selectedIndex))[2];
	}

	/**
	 * Returns one row per filter column: name, the second value from getFilterColumns, the SQL
	 * type as decimal text (type 12 becomes "12"), and the input pattern for the session's browser
	 * locale. A null column list gives an empty array.
	 */
	public static String[][] buildColumnList(String aSessionId, String aRptSetId, String aRptId, String aSubRptKey, String aComponentName) throws JRScheduleException {
		DHTMLService service = DHTMLService.getInstance();
		DHTMLDataInfo dataInfo = service.getDHTMLDataInfo();
		
		DHTMLSession session = service.getDHTMLSession(aSessionId);
		
		String[][] columns = dataInfo.getFilterColumns(aSessionId, aRptSetId, aRptId, aSubRptKey, aComponentName, false);
		if(columns == null)
		{
			return new String[0][];
		}
		String[][] retColumns = new String[columns.length][4];
		// The dataset is resolved once and reused for every per-column type lookup.
		String datasetId = RptToolkit.getDatasetIdByComName( service.ds, aRptSetId, aRptId, aSubRptKey, aComponentName  );
		for(int i= 0; columns != null && i < columns.length; i++)
		{
			String colName = columns[i][0];
			int dataType = service.ds.getResourceSqlTypeForDataset(aRptSetId, aRptId,datasetId, colName, aSubRptKey);
			String colInputPattern = service.getDHTMLDataInfo().getInputPattern( aSessionId, aRptSetId, aRptId, aSubRptKey, aComponentName, colName, false, session.getBrowserLocale());
			retColumns[i][0] = columns[i][0];
			retColumns[i][1] = columns[i][1];
			retColumns[i][2] = dataType + "";
			retColumns[i][3] = colInputPattern;
		}
		
		return retColumns;
	}
	
	private String[][] loadFilterColumns() throws JRScheduleException {
		String[] str1 = (String[]) this.components.get(this.selectedIndex);
		String compName = str1[0];
		String subRptKey = str1[2];

		return buildColumnList( sessionId, rptSetId, rptId, subRptKey, compName);
	}

	private void initComponents() throws JRScheduleException {
		DHTMLDataInfo dataInfo = clientService.getDHTMLDataInfo();
		String[] reportKeys = clientService.getSubReportKeys(rptSetId, rptId);
		String[][] infor = new String[reportKeys.length][];
		int storedIndex = 0;
		String storedKey = null;
		String storedCompName = null;
		Vector v = null;
		// First get the stored filter components sub report key and component
		v = clientService.getDlgStatus(sessionId, rptSetId, rptId, "filter");
		String[][] dlgComponents = (String[][]) v.get(0);
		if (v.size() == 4) {
			storedKey = (String) v.get(1);
			storedCompName = (String) v.get(3);
		} else {
			storedKey = "null";
		}

		for (int i = 0; i < reportKeys.length; i++) {
			String[] compaNames = dataInfo.getFilterComponents(rptSetId, rptId,
					reportKeys[i]);
			infor[i] = compaNames;

			// A row is chosen when its key matches the stored one (literal "null" matches a null
			// key), or while no component name is known yet. Without saved status the first
			// sub-report with components wins, and a later null-keyed one with components
			// overrides it.
			if ((storedKey.equals("null") && reportKeys[i] == null)
					|| (storedKey.equals(reportKeys[i]))
					|| storedCompName == null) {
				if (v.size() < 4) {
					if (compaNames.length != 0) {
						storedCompName = compaNames[0];
						storedIndex = i;
					}
				} else {
					storedCompName = (String) v.get(3);
					storedIndex = i;
				}
			}
		}

		this.components = new Vector();
		// Flattens sub-reports and components into one list, recording the flat position of the
		// stored component within the stored sub-report. Example: keys {null, "s1"} with
		// components {{"A","B"},{"C"}} and stored "s1"/"C" give entries A, B, C and selectedIndex
		// 2.
		for (int i = 0; i < infor.length; i++) {
			for (int j = 0; j < infor[i].length; j++) {
				String[] temp = new String[3];
				temp[0] = infor[i][j];
				// dlgComponents is read at the same [sub-report][component] positions as infor, so
				// it must be at least as large.
				temp[1] = dlgComponents[i][j];
				temp[2] = reportKeys[i];
				if ((storedCompName.equals(infor[i][j]))
						&& (storedIndex == i))
					selectedIndex = components.size();
				this.components.add(temp);
			}
		}
		this.editors = new BSFilterEditor[this.components.size()];
	}

	public Hashtable getUIScene(Event aStartEvent) throws Exception {
		Hashtable ret = toHashtable();
		ret.put("targeturi", "scene/bsfilter/ui/filter.jsp");
		return ret;
	}

	public Hashtable getOpenUIScene(Event aStartEvent) throws Exception {
		Hashtable ret = new Hashtable();
		ret.put("sceneid", this.getId());
		ret.put("targeturi", "scene/bsfilter/action/open_filter_dlg.jsp");
		return ret;
	}

	public void myDestroy() {
		for (int i = 0; i < this.editors.length; i++)
			if (editors[i] != null)
				editors[i].destroy();
	}

	/**
	 * Unknown event types return null; "checkWholeAvailable" is handed straight to the current
	 * editor.
	 */
	public Hashtable process(Event aEvent) throws Exception, Throwable {
		String type = (String) aEvent.getParameter("type");
		if (type.equals("onChangeComponent")) {
			return onChangeComponent(Integer.parseInt((String) aEvent
					.getParameter("selectedComponentIndex")));
		} else if (type.equals("onFilterDlgClickOK"))
		{
			return onFilterDlgClickOK();
		}
		else if (type.equals("onFilterDlgClickCancel")) {
			return onFilterDlgClickCancel();
		}
		else if (type.equals("onFilterDlgClickApply")) {
			return onFilterDlgClickApply();
		}
		else if (type.equals("onFilterDlgClickReset")) {
			return onFilterDlgClickReset();
		}
		else if(type.equals("checkWholeAvailable")) {
			return getFilterEditor().process(aEvent);
		}
		return null;
	}

	private Hashtable onFilterDlgClickOK() {
		Hashtable ret = toHashtable();
		
		BSFilterEditor editor = getFilterEditor();
		try {
			// Called only to check that the expression builds; a failure sends its message to the
			// alert page under the key "messsage".
			editor.toIExpression();
		} catch (Exception e) {
			ret.put("messsage", e.getMessage() );
			ret.put("targeturi", "scene/widget/alert.jsp");
			return ret;
		}
		
		ret.put("sceneid", getId() );
		ret.put("targeturi", "scene/bsfilter/action/on_ok.jsp");
		return ret;
	}

	private Hashtable onFilterDlgClickReset() throws Exception {
		// Dropping the editor makes selectComponent build a fresh one from the report's stored
		// expression, discarding unsaved edits.
		getFilterEditor().destroy();
		editors[selectedIndex] = null;
		selectComponent(selectedIndex);
		return toFilterPage();
	}
	private Hashtable onFilterDlgClickApply() throws Exception{
		Hashtable ret = toHashtable();
		
		BSFilterEditor editor = getFilterEditor();
		try {
			editor.toIExpression();
		} catch (Exception e) {
			ret.put("messsage", e.getMessage() );
			ret.put("targeturi", "scene/widget/alert.jsp");
			return ret;
		}
		
		ret.put("sceneid", getId() );
		ret.put("targeturi", "scene/bsfilter/action/on_apply.jsp");
		return ret;
	}
	
	private Hashtable onFilterDlgClickCancel() {
		Hashtable ret = new Hashtable();
		// The result carries no "sceneid" because the scene is destroyed.
		this.destroy();
		ret.put("targeturi", "scene/bsfilter/action/on_cancel.jsp" );
		return ret;
	}
	
	private Hashtable onChangeComponent(int aSelectedIndex) throws Exception {
		selectComponent(aSelectedIndex);
		DHTMLService service = ((DHTMLService) this.clientService);
		// Persists the choice so the dialog can reopen on this component; a null key is written as
		// the literal "null" that initComponents tests for.
		String[] aStr = { getSubReportKey() == null ? "null"
				: getSubReportKey(), "false", DHTMLUtil.escape(getCompoentName())};
		service.setDlgStatus(sessionId, rptSetId, rptId, "filter", aStr);		
		return toFilterPage();
	}
	private Hashtable toFilterPage() {
		Hashtable ret = toHashtable();
		ret.put("targeturi", "scene/bsfilter/action/filter.jsp");
		return ret;
	}

	public void update() {

	}

	/**
	 * Requires an editor at selectedIndex; the index and the modified flag are sent as strings.
	 */
	public Hashtable toHashtable() {
		Hashtable ret = new Hashtable();
		ret.put("sceneid", this.getId());
		ret.put("components", this.components);
		ret.put("selectedComponentIndex", selectedIndex + "");
		BSFilterEditor filterEditor=this.getFilterEditor();
		ret.put("editor", filterEditor.toHashtable());
		ret.put("editorIsModified",filterEditor.isModified()+"");
		return ret;
	}

	public BSFilterEditor getFilterEditor() {
		return this.editors[this.selectedIndex];
	}
	
	/**
	 * Builds the parameters for running the filter: "engine_keyword" only for a sub-report,
	 * "filter_expression" only when the editor yields one; exceptions from toIExpression propagate
	 * to the caller.
	 */
	public Hashtable toFilterActionParameter() throws Exception {
		Hashtable ret = new Hashtable();
		ret.put("rpt_set_id", this.rptSetId);
		ret.put("rpt_name", this.rptId);
		ret.put("comp_name", getCompoentName());
		if (this.getSubReportKey() != null)
			ret.put("engine_keyword", getSubReportKey() );

		IExpression expression = this.getFilterEditor().toIExpression();

		if (expression != null)
			ret.put("filter_expression", expression );
		
		return ret;
	}

	public String getSessionID() {
		return sessionId;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public String getRptName() {
		return rptId;
	}
}
