/*
 * Lets the user edit the value list of one filter Condition in a dialog. The constructor takes a
 * private copy of the condition's values, process applies each browser event to that copy, and
 * only the onOk event writes the copy back with setValues. getUIScene builds the page data,
 * including candidate values fetched through the owning BCFilterScene, and myDestroy detaches the
 * dialog from the condition's editor. Records are String arrays holding real value, display value
 * and value type.
 */
package jet.web.dhtml.scene.bcfilter;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.Scene;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;

/**
 显示选择过滤条件值的ui
*/
public class BCFilterSelectValueScene extends UIScene{
	Condition condition = null;
	Vector selectedValues = null;
	
	private int selectedIndex;
	
	protected BCFilterSelectValueScene(UISceneContainer parent
									  ,Condition condition
	)
	throws Exception
	{
		super(parent);
		
		this.condition = condition;
		///////拷贝一份已经选择的值列表
		this.selectedValues = new Vector();
		// Copies each record array and each of its strings, so edits made in process, including
		// the in-place changes of the inputvalue event, stay out of the condition's own values
		// until onOk; onCancel can then simply drop them.
		Vector queryValue = this.condition.getValues();
		for(int i = 0;queryValue != null && i < queryValue.size();i++)
		{
			String[] record_src = (String[])queryValue.get(i);
			String[] record = new String[record_src.length];
			for(int m = 0;m < record_src.length;m++)
				record[m] = new String(record_src[m]);
			this.selectedValues.add(record);
		}
		
	}

	
	/**
	 * Dispatches on the event's type parameter, and unknown types return null. Indexes come from
	 * the idx parameter and must lie inside the copied list, except for addValueItem.
	 */
	public Hashtable process(Event ev)throws Exception
	{
		String type = (String)ev.getParameter("type");
		if(type.equals("selectOneValue"))
		{	
			this.selectedIndex = Integer.parseInt((String)ev.getParameter("idx"));
			return null;
		}else if(type.equals("removeActiveItem"))
		{
			int idx = Integer.parseInt((String)ev.getParameter("idx"));
			this.selectedValues.remove(idx);
			return null;
		}else if(type.equals("inputvalue"))
		{
			Hashtable ht = new Hashtable();
 
			String inputvalue = 
				DHTMLUtil.unescape((String)ev.getParameter("inputvalue"));

			String idx = (String)ev.getParameter("idx");
			String value_type = (String)ev.getParameter("value_type");
			//更新本地数据
			int index = Integer.parseInt(idx);
			// The record is changed in place inside the copy: parsed values replace slots 0 and 1
			// and value_type goes into slot 2, so the record needs at least three slots.
			String[] record = (String[])this.selectedValues.get(index);
			///////////设置,注意以0为基础的列序号
			String[] record_temp = null;
			
			try
			{
				record_temp = this.condition.getRealAndDisplayValueByInput(inputvalue);
			}catch(ParseException e)
			{
				// On a parse failure the copy is left unchanged, and the page gets the exception
				// and the column's input format instead of values.
				ht.put("exception",e);
				ht.put("inputPattern",this.condition.getColumnInputFormat());
				ht.put("targeturi","scene/bcfilter/action/getdisplayandrealvaluebyinput.jsp");
				return ht;
			}
	
			record[0] = record_temp[0];
			record[1] = record_temp[1];
			record[2] = value_type;
			
			////////////设置显示数据内存值
			Vector values = new Vector();
			values.add(record);
			
			/////////////显示值
			ht.put("values",values);
			ht.put("targeturi","scene/bcfilter/action/getdisplayandrealvaluebyinput.jsp");
			return ht;
		}else if(type.equals("addValueItem"))
		{
			String value_type = (String)ev.getParameter("value_type");
			String displayValue = 
				DHTMLUtil.unescape((String)ev.getParameter("displayValue"));

			String realValue = 
				DHTMLUtil.unescape((String)ev.getParameter("realValue"));

			String[] record = new String[]{realValue,displayValue,value_type};
			int idx = Integer.parseInt((String)ev.getParameter("idx"));
			// Example with two records: idx 0 or 1 replaces a record, idx 2 appends a third, and
			// idx 3 throws.
			if(idx < this.selectedValues.size())
				this.selectedValues.set(idx,record);
			else if(idx == this.selectedValues.size())
				this.selectedValues.add(record);
			else throw new Exception();
			return null;
		}else if(type.equals("onOk"))
		{
			this.condition.setValues(this.selectedValues);
			Hashtable ht = new Hashtable();
			// The condition's id is read before destroy runs and becomes the sceneid sent to the
			// page.
			ht.put("sceneid",this.condition.getId());
			this.destroy();
			
			ht.put("targeturi","scene/bcfilter/action/on_select_value_ok.jsp");
			return ht;
		}else if(type.equals("onCancel"))
		{
			Hashtable ht = new Hashtable();
			ht.put("sceneid",this.condition.getId());
			this.destroy();
			ht.put("targeturi","scene/widget/closewindow.jsp");
			return ht;
		}else if(type.equals("onLoadResourceTree"))
		{
			Hashtable ht = new Hashtable();
			String imgpath = (String)ev.getParameter("imgpath");
			ht.put("xml",this.loadResourceTree(imgpath));
			ht.put("targeturi","scene/bcfilter/action/on_select_value_resource_tree.jsp");
			return ht;
		}
		return null;
	}
	private String loadResourceTree(String imagePath) throws Exception
	{
		String column = this.condition.getColumnBLHandle();
		// Assumes the condition's editor is a BCFilterEditor; its parent leads to the
		// BCFilterScene that serves the tree bytes, which are decoded with the platform default
		// charset.
		BCPreDefinedFilterScene scene = ((BCFilterEditor)this.condition.getEditor()).getParent();
		byte[] bytes = scene.getBelongTo().getResourceTree(column,imagePath);
		return new String(bytes);
	}

	/**
	 * Converts each real value that the owning BCFilterScene returns for the column and SQL type
	 * through the condition. Each entry holds element 1 of the conversion first and element 0
	 * second, the opposite order to the records in selectedValues.
	 */
	private Vector getValueList() throws Exception
	{
		Vector ret = new Vector();
		
		String column = this.condition.getColumnBLHandle();
		int lengthType = this.condition.getColumnSqlType();
		BCPreDefinedFilterScene scene = ((BCFilterEditor)this.condition.getEditor()).getParent();
		Vector realValueList = scene.getBelongTo().getValueList(column,lengthType);
			
		for(int i = 0;realValueList != null && i < realValueList.size();i++)
		{
			String realValue = (String)realValueList.get(i);
			String[] dispalyValue = this.condition.getRealAndDisplayValueByInput(realValue);
			String[] record = new String[]{dispalyValue[1],dispalyValue[0]};
			ret.add(record);
		}
		return ret;
	}
	
    public void update()
    {
		   
    }



    public void addChild(Scene child){}
	
    /**
     * The candidate value list is fetched again on every call, while the selected values come from
     * the private copy, so unsaved edits are shown.
     */
    public Hashtable getUIScene(Event ev) throws Exception
    {
	    Hashtable ht = new Hashtable();
		
		ht.put("sceneid",this.getId());
        ht.put("displayPattern","");
		ht.put("column_type",this.condition.getColumnType());
		ht.put("inputPattern",this.condition.getColumnInputFormat());
		ht.put("value_list_idx","0");
		ht.put("moreValues","false");
		ht.put("value_list",this.getValueList());
		ht.put("value_list_container_size","10");
		ht.put("operateType",this.condition.get_operate_typeStr());
		ht.put("selected_values",this.selectedValues);
		ht.put("targeturi","scene/bcfilter/ui/selectvalues.jsp");
		return ht;
    }
	public void myDestroy()
	{
		// Clears the editor's reference to this dialog scene when the scene is destroyed.
		this.condition.getEditor().setSelectValueDialogScene(null);
	}
}
