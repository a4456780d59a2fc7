/*
 * Adapts the shared filter Editor to the BC filter screens. It is created by
 * BCPreDefinedFilterScene, which it keeps as its parent, and it takes its expression factory from
 * that scene's owning BCFilterScene. When a condition needs its value dialog, it opens a
 * BCFilterSelectValueScene.
 */
package jet.web.dhtml.scene.bcfilter;

import java.text.ParseException;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;
import jet.web.dhtml.scene.filter.Editor;

public class BCFilterEditor extends Editor{
	BCPreDefinedFilterScene predefinedScene = null;
	
	private String[][] columnList = null;
	/**
	 * Parent and column list are stored before init_conditions runs, so both are already set if
	 * the inherited initialisation reads them through getParent or getColumnList.
	 */
	public BCFilterEditor(UISceneContainer saveIN
			,BCPreDefinedFilterScene parent
			,String[][] columnList
			,IExpression predefin
			) throws Exception{
		super(saveIN);
		this.predefinedScene = parent;
		this.columnList = columnList;
		init_conditions(predefin);
	}

	public UIScene createSelectValueDialogScene(UISceneContainer parent,Condition child) throws Exception {
		return new BCFilterSelectValueScene(parent,child);
	}
	
	public String[][] getColumnList() {
		return this.columnList;
	}

	
	/**
	 * Reaches the factory through the parent scene's owning BCFilterScene, so that owner must be
	 * set before any expression is built.
	 */
	public IExpressionFactory getIExpressionFactory() throws Exception {
		return this.predefinedScene.getBelongTo().getIExpressionFactory();
	}

	public String[] getRealAndDisplayValueByInput(String column, String inputValue) throws ParseException {
		return null;
		
	}

	public String[] getRealAndDisplayValueByRealValue(String column, String realValue) throws ParseException{
		return null;
	}

	public boolean isStepCheck() {
		return false;
	}

	public void myDestroy() {
	}
	public void update() {
	}
	public BCPreDefinedFilterScene getParent() {
		return this.predefinedScene;
	}

	public int getResourceNameType() {
		return 0;
	}

	public int getResourceType(String column) {
		return 1;
	}

}
