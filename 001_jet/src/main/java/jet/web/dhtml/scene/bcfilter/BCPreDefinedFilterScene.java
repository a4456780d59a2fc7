/*
 * Hosts the predefined-filter editing dialog for a BCFilterScene. It builds a BCFilterEditor over
 * the column list and starting expression and serves the editor's state as page data. On ok it
 * converts the edited conditions into an IExpression and hands it to the owner with
 * setFinishedPreDefined.
 */
package jet.web.dhtml.scene.bcfilter;

import java.util.Hashtable;

import jet.dataengine.api.expression.IExpression;
import jet.web.dhtml.WebActLogic;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Editor;

public class BCPreDefinedFilterScene extends UIScene{

	private BCFilterScene filterScene = null;

	private Editor editor = null;
	public String toDisplayString(){
		return "";
	}
	public BCFilterScene getBelongTo(){
		return filterScene;
	}
	public BCPreDefinedFilterScene(BCFilterScene filterScene
								  ,UISceneContainer parent
								  ,String[][] columnList
								  ,IExpression querySql
								  ) throws Exception {
		
		super(parent);
		this.filterScene = filterScene;
		// The editor gets this scene as parent, which is how it later reaches the owner's
		// expression factory. Its message factory is then set from the session and the owner's
		// report set and service.
		this.editor = new BCFilterEditor(
				this.getSaveIN()
				,this
				,columnList
				,querySql
		);
		this.editor.setMsgFactory(
				WebActLogic.getMsgFactory(
						getSessionId(),
						filterScene.getRptSetId(),
						filterScene.getService())
		);
	}

	public java.util.Hashtable toHashtable(){
		return this.editor.toHashtable();
	}

	public Hashtable process(Event ev) throws Exception{

		// Every reply starts from the editor's state; events other than cancel and ok return it
		// without a targeturi.
		Hashtable ht = this.toHashtable();

		String type = (String)ev.getParameter("type");
		
		if(type.equals("cancel"))
		{
			// Destroys the scene that the owner holds in predefinedFilterScene, not necessarily
			// this object.
			this.filterScene.predefinedFilterScene.destroy();
			ht.put("targeturi","scene/widget/closewindow.jsp");
		}else if(type.equals("ok"))
		{
			IExpression querySql = null;
			try{
				querySql = this.toIExpression();
			}catch(Exception e){
				ht.put("messsage",e.getMessage());
				ht.put("targeturi","scene/widget/alert.jsp");
				return ht;
			}

			this.filterScene.setFinishedPreDefined(querySql);
			
			ht.put("targeturi","scene/bcfilter/action/edit_on_ok.jsp");
		}
		return ht;
	}


	public void update(){
	}

	public Hashtable getReflushUI(){
		Hashtable ht = toHashtable();
		ht.put("targeturi","scene/bcfilter/action/edit.jsp");
		return ht;
	}
	public Hashtable getUIScene(Event ev){
		Hashtable ht = toHashtable();
		ht.put("targeturi","scene/bcfilter/ui/edit.jsp");
		return ht;
	}

	public void myDestroy(){
		this.editor.destroy();
	}
	public IExpression toIExpression()throws Exception
	{
		return this.editor.toIExpression();
	}
	public void setDescribe(String describe)
	{
		this.editor.setDescription(describe);
	}
	public void setReadOnly(boolean bReadOnly){
		this.editor.setReadOnly(bReadOnly);
	}
	public Editor getEditor(){
		return this.editor;
	}
}
