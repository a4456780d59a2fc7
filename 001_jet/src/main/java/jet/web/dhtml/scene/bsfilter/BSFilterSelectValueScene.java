/*
 * Backs the value-picking dialog for one filter Condition. It edits a copy of the condition's
 * selected values, pages through the column's available values from the data service, and writes
 * the list back only on "onOk". Paging state (valueGoto, a 1-based start, and canShowSize, the
 * page length) is shared by loadValues, getUIScene and the "getFilterValues" event, each of which
 * reloads a page. The owning filter scene, reached through the condition's editor, supplies
 * session, report, sub-report and component for every query.
 */
package jet.web.dhtml.scene.bsfilter;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;

public class BSFilterSelectValueScene extends UIScene {
	private Condition condition;

	private BSFilterEditor editor;

	private BSFilterScene filterScene;

	/**
	 * Each entry is a String[] of real value, display value and value type, edited here without
	 * touching the condition.
	 */
	private Vector selectedValues;

	private List valueList;

	private int valueGoto;

	private int canShowSize;

	private boolean hasMoreValues;

	public BSFilterSelectValueScene(UISceneContainer pContainer,
			Condition aCondition) {
		super(pContainer);
		this.condition = aCondition;
		this.selectedValues = new Vector();
		Vector v = this.condition.getValues();
		// Each row is copied into a new array so edits stay local until onOk.
		for (int i = 0; v != null && i < v.size(); i++) {
			String[] vstr = (String[]) v.get(i);
			String[] temp = new String[vstr.length];
			for (int j = 0; j < vstr.length; j++) {
				temp[j] = new String(vstr[j]);
			}
			selectedValues.add(temp);
		}
		this.editor = (BSFilterEditor) this.condition.getEditor();
		
		this.filterScene = editor.getParent(); 
		// Starts at the first value, showing nine per page.
		this.valueGoto = 1;
		this.canShowSize = 9;
	}

	/**
	 * Requests one value more than the page size, starting at offset valueGoto - 1; the extra
	 * value only signals that more exist. Example: valueGoto 1, size 9 asks for 10 from offset 0;
	 * 10 returned shows 9 with hasMoreValues true, while 4 returned gives false.
	 */
	private void loadValues() throws Exception {
		String columnName = this.condition.getColumn();
		List newlist = DHTMLServiceFactory.getDHTMLClientService()
				.getDHTMLDataInfo().getComponentDisplayAndRealValues(
						filterScene.getSessionID(),
						filterScene.getRptSetId(),
						filterScene.getRptName(),
						filterScene.getSubReportKey(),
						filterScene.getCompoentName(), columnName,
						this.valueGoto - 1, this.canShowSize + 1,
						this.editor.getDisplayFormat(columnName),
						this.filterScene.locale, false);
		// Element 0 is the offset actually served, element 1 the value list.
		int index = Integer.parseInt((String) newlist.get(0));
		List temp = (List) newlist.get(1);
		int size = temp.size();
		this.hasMoreValues = true;
		if (size == canShowSize + 1) {
			temp.remove(size - 1);
		} else if (size > canShowSize && index >= this.valueGoto - 1) {
		} else
			this.hasMoreValues = false;
		// Converts the served offset back to a 1-based start, so the page shown may differ from
		// the one requested.
		this.valueGoto = index + 1;
		this.valueList = temp;
	}

	public Hashtable getUIScene(Event aStartEvent) throws Exception {
		Hashtable ret = new Hashtable();
		ret.put("sceneid", this.getId());
		ret.put("displayPattern", editor.getDisplayFormat(condition.getColumn()));
		ret.put("inputPattern", this.condition.getColumnInputFormat());
		loadValues();
		ret.put("value_goto", this.valueGoto + "");
		ret.put("moreValues", this.hasMoreValues + "");
		ret.put("value_list", valueList);
		ret.put("can_show_values_size", this.canShowSize + "");
		ret.put("operateType", this.condition.get_operate_typeStr());
		ret.put("selected_values",this.selectedValues);
		ret.put("targeturi", "scene/bsfilter/ui/selectvalues.jsp");
		return ret;
	}

	public void myDestroy() {
		// Unlinks this dialog from the editor so it is not reused after destruction.
		this.condition.getEditor().setSelectValueDialogScene(null);
	}

	public Hashtable process(Event aEvent) throws Exception, Throwable {
		String type = (String) aEvent.getParameter("type");
		if (type.equals("getFilterValues")) {
			// The client sends a 0-based index; valueGoto keeps it 1-based.
			this.valueGoto = Integer.parseInt((String) aEvent.getParameter("idx")) + 1;
			this.canShowSize = Integer.parseInt((String) aEvent.getParameter("size"));
			this.loadValues();
			Hashtable ret = new Hashtable();
			ret.put("value_goto", this.valueGoto + "");
			ret.put("moreValues", this.hasMoreValues + "");
			ret.put("value_list", this.valueList);
			ret.put("can_show_values_size", this.canShowSize + "");
			ret.put("targeturi", "scene/bsfilter/action/update_filter_values.jsp");
			return ret;
		} else if (type.equals("selectOneValue")){
			int selectedIndex = Integer.parseInt((String) aEvent.getParameter("idx"));
			return null;
		} else if (type.equals("removeActiveItem")){
			int selectedIdx=Integer.parseInt((String) aEvent.getParameter("idx"));
			// Removes by position; an index outside the list throws.
			selectedValues.remove(selectedIdx);
			return null;
		} else if (type.equals("inputvalue") ){
			Hashtable ret=new Hashtable();
			String inputValue = DHTMLUtil.unescape((String)aEvent.getParameter("inputvalue"));
			String idx = (String) aEvent.getParameter("idx");
			String supportedType=(String)aEvent.getParameter("value_type");
			int index=Integer.parseInt(idx);
			String[] currActiveItem=(String[])selectedValues.get(index);
			String[] ss=null;
			try {
				// Parses typed text into a real and display pair; on a parse error the entry stays
				// unchanged and the pattern is returned for the message.
				ss=condition.getRealAndDisplayValueByInput(inputValue);
			} catch (ParseException e){
				ret.put("exception", e);
				ret.put("inputPattern", condition.getColumnInputFormat() );
				ret.put("targeturi", "scene/bsfilter/action/getdisplayandrealvaluebyinput.jsp");
				return ret;
			}
			currActiveItem[0]=ss[0];
			currActiveItem[1]=ss[1];
			currActiveItem[2]=supportedType;
			Vector v=new Vector();
			v.add(currActiveItem);
			ret.put("values", v );
			ret.put("targeturi", "scene/bsfilter/action/getdisplayandrealvaluebyinput.jsp");
			return ret;
		} else if(type.equals("addValueItem")){
			String valueType= (String)aEvent.getParameter("value_type");
			String displayValue=DHTMLUtil.unescape( (String)aEvent.getParameter("displayValue"));
			String realValue=DHTMLUtil.unescape( (String)aEvent.getParameter("realValue"));
			String[] strs={realValue,displayValue,valueType};
			int idx=Integer.parseInt((String)aEvent.getParameter("idx"));
			// An index inside the list replaces that entry and one equal to its size appends; any
			// larger index throws.
			if(idx < selectedValues.size())
				selectedValues.set(idx,strs);
			else if(idx == selectedValues.size())
				selectedValues.add(strs);
			else
				throw new Exception();
			return null;
		} else if (type.equals("onOk")) {
			Hashtable ret = new Hashtable();
			try{
				String[] analyzedString=null;
				// Rows with both values empty are re-parsed from empty input so the condition
				// supplies their values; a ParseException here returns before setValues, leaving
				// the condition unchanged.
				for(int i=0;i<selectedValues.size();i++){ // handles items whose real and display values are empty
					String[] currsiitemValue=(String[])selectedValues.get(i);
					if(currsiitemValue[0].equals("") && currsiitemValue[1].equals("")){
						analyzedString = condition.getRealAndDisplayValueByInput(currsiitemValue[0]);
						currsiitemValue[0]=analyzedString[0];
						currsiitemValue[1]=analyzedString[1];
					}
				}
			}catch (ParseException e){
				ret.put("exception", e );
				ret.put("inputPattern", condition.getColumnInputFormat() );
				ret.put("normal_ajax", "true" );
				ret.put("targeturi", "scene/bsfilter/action/getdisplayandrealvaluebyinput.jsp");
				return ret;
			}
			// Hands the working vector itself to the condition.
			condition.setValues(selectedValues);
			ret.put("sceneid", condition.getId());
			this.destroy();
			ret.put("targeturi","scene/bsfilter/action/on_select_value_ok.jsp");
			return ret;
		} else if (type.equals("onCancel")) {
			// Cancel discards the working copy and only closes the window.
			Hashtable ret = new Hashtable();
			ret.put("sceneid", condition.getId());
			this.destroy();
			ret.put("targeturi","scene/widget/closewindow.jsp");
			return ret;
		}
		return null;
	}

	public void update() {

	}

}
