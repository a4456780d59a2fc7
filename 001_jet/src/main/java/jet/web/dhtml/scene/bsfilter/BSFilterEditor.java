/*
 * Adapts the shared filter Editor to the BS filter screens. Here, conversions between typed input,
 * real values and display values are asked of the DHTML data service, using the report set,
 * dataset key, sub report key and component name of a BSFilterScene. It also maintains the
 * condition tree: removeColumn drops conditions on a column and collapses groups left with zero or
 * one child, haveColumnCondition searches the tree, and addAndCondition joins a new condition to
 * the root. Value pairs are ordered real value, then display value.
 */
package jet.web.dhtml.scene.bsfilter;

import java.text.ParseException;
import java.util.List;

import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.RptToolkit;
import jet.web.dhtml.WebActLogic;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.filter.Condition;
import jet.web.dhtml.scene.filter.Editor;

public class BSFilterEditor extends Editor{
	private BSFilterScene scene = null;
	private String[][] columnList = null;
	private String compoentName;
	private String dataKey;
	private String rptSetId;
	private String subReportKey;
	/**
	 * Copies report identifiers from the parent scene after init_conditions. It then sets the
	 * message factory from the scene's session and the client DHTML service.
	 */
	public BSFilterEditor(UISceneContainer saveIN
			,BSFilterScene parent
			,String[][] columnList
			,IExpression conditionQuery
			) throws Exception{
		super(saveIN);
		this.scene = parent;
		this.columnList = columnList;
		init_conditions(conditionQuery);
		
		this.rptSetId = parent.rptSetId;
		this.dataKey = parent.rptId;
		this.compoentName = parent.getCompoentName();
		this.subReportKey = parent.getSubReportKey();
		
		super.setMsgFactory(
				WebActLogic.getMsgFactory(
						this.scene.sessionId
						,this.rptSetId
						,DHTMLServiceFactory.getDHTMLClientService())
		);
	}
	/**
	 * With this constructor the scene field stays null. getRealAndDisplayValueByRealValue and
	 * getRealAndDisplayValueByInput then return the given value as both parts. getDisplayFormat
	 * and getInputFormat read scene directly.
	 */
	public BSFilterEditor(UISceneContainer saveIN
			,String[][] columnList
			,IExpression conditionQuery
			,String rptSetId
			,String dataKey
			,String subReportKey
			,String compoentName
			) throws Exception{
		super(saveIN);
		this.scene = scene;
		this.columnList = columnList;
		init_conditions(conditionQuery);
		
		this.rptSetId = rptSetId;
		this.dataKey = dataKey;
		this.compoentName = compoentName;
		this.subReportKey = subReportKey;
		super.setMsgFactory(
				WebActLogic.getMsgFactory(
						saveIN.getSessionId()
						,this.rptSetId
						,DHTMLServiceFactory.getDHTMLClientService())
		);
	}
	public UIScene createSelectValueDialogScene(UISceneContainer parent,Condition child) throws Exception {
		return new BSFilterSelectValueScene(parent,child);
	}
	
	public String[][] getColumnList() {
		return this.columnList;
	}

	
	public IExpressionFactory getIExpressionFactory() throws Exception {
		
		return ExpressionFactoryCreator.getIExpressionFactory();
	}


	public boolean isStepCheck() {
		return true;
	}
	
	public int getResourceNameType() {
		return 1;
	}
	/**
	 * Resolves the dataset handle from the report set, data key, sub report key and component
	 * name, then asks the data service whether the column is a formula in that dataset.
	 */
	public boolean isFormula(String column) throws JRScheduleException
	{
		DHTMLService browsService = DHTMLService.getInstance();
		String datasetHandle = RptToolkit.getDatasetIdByComName(browsService.ds,this.rptSetId
				,this.dataKey,this.subReportKey,this.compoentName);
				
		return browsService.ds.isFormula(this.rptSetId,datasetHandle,column);
	}
	/**
	 * Formula columns map to 0 and all others to 1.
	 */
	public int getResourceType(String column) throws JRScheduleException {	
		return isFormula(column)?0:1;
	}

	public void myDestroy() {
	}
	public void update() {
	}

	public BSFilterScene getParent() {
		return this.scene;
	}

	/**
	 * Asks the scene's client service for the column's pattern with the scene's session, report
	 * identifiers and locale; getInputFormat does the same for the input pattern.
	 */
	public String getDisplayFormat(String column) throws JRScheduleException{
		String displayFormat = this.scene.clientService.getDHTMLDataInfo().getDisplayPattern(
				this.scene.sessionId,//write_client_session_id
				this.scene.rptSetId, //rptSetId
				this.scene.rptId,//父数据集key
				this.scene.getSubReportKey(),//区域组件共同嵌入的子报表key
				this.scene.getCompoentName(),//本子报表的报表号
				column,//列号
				false,
				this.scene.locale);
		return displayFormat;
	}

	public String getInputFormat(String column) throws JRScheduleException{
		String inputFormat = this.scene.clientService.getDHTMLDataInfo().getInputPattern(
				this.scene.sessionId,//write_client_session_id
				this.scene.rptSetId, //rptSetId
				this.scene.rptId,//父数据集key
				this.scene.getSubReportKey(),//区域组件共同嵌入的子报表key
				this.scene.getCompoentName(),//本子报表的报表号
				column,//列号
				false,
				this.scene.locale);
		return  inputFormat;
	}
	/**
	 * Without a scene, the input is returned unchanged as both values. Otherwise both patterns for
	 * the column are fetched first and passed to the service with the input.
	 */
	public String[] getRealAndDisplayValueByInput(String column, String inputValue) throws Exception {
		
		if(this.scene == null)
			return new String[]{inputValue,inputValue};
		
		//需要得到输入格式再用输入格式转化为实际，和真实值
		String displayFormat = getDisplayFormat(column);
		String inputFormat = getInputFormat(column);
		
		//返回的第0索引表示实际值，1表示显示值
		try
		{
			List ret = this.scene.clientService.getDHTMLDataInfo().getDisplayAndRealValueByInpput(
					this.scene.sessionId,//write_client_session_id
					this.scene.rptSetId, //rptSetId
					this.scene.rptId,//父数据集key
					this.scene.getSubReportKey(),//区域组件共同嵌入的子报表key
					this.scene.getCompoentName(),//本子报表的报表号
					column,
					displayFormat,
					inputFormat,
					inputValue,
					this.scene.locale,
					false
					,false
					);
			//注意取到real_value即index == 0
			String[] ret_string = (String[])ret.get(0);
			// The service row is read in reverse, element 1 first, to keep the real-then-display
			// order that getRealAndDisplayValueByRealValue also returns.
			return new String[]{ret_string[1],ret_string[0]};
		}catch(ParseException e)
		{
			// This catch must come before the general one. Both rethrow as ParseException at
			// offset 0: this one names the input format to retry with, and the other carries the
			// original message.
			throw new ParseException("Parse input error" + ", input according "+inputFormat +" again",0);
		}catch(Exception e)
		{
			throw new ParseException("Parse input error" + ", "+e.getMessage(),0);
		}
		
	}
	/**
	 * Only the display value is computed; the real value passes through unchanged as element 0.
	 */
	public String[] getRealAndDisplayValueByRealValue(String column, String realValue) throws Exception {
		
		if(this.scene == null)
			return new String[]{realValue,realValue};
		
		/////////先得到格式，再对该实际值进行转化，得到显示格式
		
		String displayFormat = this.scene.clientService.getDHTMLDataInfo().getDisplayPattern(
				this.scene.sessionId,//write_client_session_id
				this.scene.rptSetId, //rptSetId
				this.scene.rptId,//父数据集key
				this.scene.getSubReportKey(),//区域组件共同嵌入的子报表key
				this.scene.getCompoentName(),//本子报表的报表号
				column,//列号
				false,
				this.scene.locale);


		String displayValue = this.scene.clientService.getDHTMLDataInfo().getDisplayValueByReal(
				this.scene.sessionId,//write_client_session_id
				this.scene.rptSetId, //rptSetId
				this.scene.rptId,//父数据集key
				this.scene.getSubReportKey(),//区域组件共同嵌入的子报表key
				this.scene.getCompoentName(),//本子报表的报表号
				column,//列号
				displayFormat,
				realValue,
				this.scene.locale
				,false
		);
		
		return new String[]{realValue,displayValue};
	
	}
	/**
	 * Example: the root is a group holding A on column x and B on column y. removeColumn("x")
	 * removes A, leaving one child, so B is detached, made the root, and the group is destroyed. A
	 * single root on another column, or a group still holding two or more children, stays as it
	 * is.
	 */
	public void removeColumn(String column)
	{
		Condition child = this.getRootCondition();
		if(child != null)
		{
			if(!child.isLogicGroup())
			{
				if(child.getColumn().equals(column))
				{
					this.setRootCondition(null);
					child.destroy();
					
				} 
			} else
			{
				removeColumnConditions(child,column);
				if(child.childrenSize() == 0)
				{
					this.setRootCondition(null);
					child.destroy();
				} else if(child.childrenSize() == 1)
				{
					Condition only = child.getChild(0);
					child.removeChild(only);
					this.setRootCondition(only);
					child.destroy();
				} else if(child.childrenSize() > 1)
				{
				}
			}
		}
	}
	
	private static void removeColumnConditions(Condition parent,String column)
	{
		// Walks backwards so that removing child i does not shift children not yet visited.
		for(int i = parent.childrenSize() - 1; i >= 0; i--)
		{
			Condition child = parent.getChild(i);
			
			if(child.isLogicGroup())
			{
				removeColumnConditions(child,column);
				if(child.childrenSize() == 0)
				{
					parent.removeChild(child);
					child.destroy();
				} else if(child.childrenSize() == 1)
				{
					// A group left with one child is replaced in place by that child. insertAfter
					// puts it at i+1, which was already visited, and removing the group then moves
					// it to index i. The child was already pruned by the recursive call.
					Condition only = child.getChild(0);
					child.removeChild(only);
					parent.insertAfter(only,child);   
					parent.removeChild(child);
					child.destroy();
				} else if(child.childrenSize() > 1)
				{
				}
			} else
			{
				if(child.getColumn().equals(column))
				{
					parent.removeChild(child);
					child.destroy();
					
				}
			}
		}
	}
	
	/**
	 * Depth-first search that returns true at the first leaf whose column matches. Nested groups
	 * are searched before the remaining siblings at lower indexes.
	 */
	private static boolean containsColumnCondition(Condition parent,String column)
	{
		boolean ret = false;
		for(int i = parent.childrenSize() - 1; i >= 0; i--)
		{
			Condition child = parent.getChild(i);
			
			if(child.isLogicGroup())
			{
				ret = containsColumnCondition(child,column);
				if(ret)
					return ret;
			} else
			{
				if(child.getColumn().equals(column))
				{
					return true;
				}
			}
		}
		return ret;
	}
	
	/**
	 * An empty tree has no condition on any column.
	 */
	public boolean haveColumnCondition(String column)
	{
		Condition child = this.getRootCondition();
		if(child != null)
		{
			if(!child.isLogicGroup())
				return child.getColumn().equals(column);
			else
				return containsColumnCondition(child,column);
		}else
		{
			return false;
		}
	}
	
	/**
	 * With an existing root, a new group Condition becomes the root, with the old root and och as
	 * its children in that order. With no root, och becomes the root itself, unwrapped.
	 */
	public void addAndCondition(Condition och)
	{
		Condition child = this.getRootCondition();
		if(child != null)
		{
			Condition andGroup = new Condition(this.getSaveIN()
				,this
				,null
				,0
				,true);
			andGroup.addChild(child);
			andGroup.addChild(och);
			this.setRootCondition(andGroup);
		}else
		{
			this.setRootCondition(och);
		}
	}
}
