package jet.web.dhtml.scene.filter;

import java.util.Hashtable;

import jet.dataengine.api.expression.IExpression;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;

/**
 * A condition-tree dialog (filter, conditional format): the root condition, the condition in
 * focus, the expression it was opened on and whether the tree was changed since.
 */
public abstract class Editor extends UIScene {
	private Condition rootCondition;
	private Condition focusCondition;
	private IExpression expression;
	private boolean modified;
	private PropertyMessageResourcesFactory msgFactory;
	private String description;
	private boolean readOnly;
	private UIScene selectValueDialogScene;

	public Editor(UISceneContainer saveIN) {
		super(saveIN);
	}

	public abstract String[][] getColumnList();

	public abstract String[] getRealAndDisplayValueByInput(String column, String input) throws Exception;

	public abstract String[] getRealAndDisplayValueByRealValue(String column, String real) throws Exception;

	public abstract jet.dataengine.api.expression.IExpressionFactory getIExpressionFactory() throws Exception;

	public abstract UIScene createSelectValueDialogScene(UISceneContainer parent, Condition child) throws Exception;

	/** Starts the tree anew on the expression; the editor is unchanged afterwards. */
	public void init_conditions(IExpression expression) {
		this.expression = expression;
		rootCondition = null;
		focusCondition = null;
		modified = false;
	}

	/**
	 * The expression of the tree, made by the editor's factory: the one the editor was opened on
	 * while the tree is unchanged, null for an empty tree.
	 */
	public IExpression toIExpression() throws Exception {
		return modified ? toIExpression(getIExpressionFactory(), rootCondition) : expression;
	}

	private static IExpression toIExpression(jet.dataengine.api.expression.IExpressionFactory factory, Condition c) {
		if (c == null)
			return null;
		int type = Integer.parseInt(c.get_operate_typeStr());
		if (c.isLogicGroup()) {
			IExpression[] members = new IExpression[c.childrenSize()];
			for (int i = 0; i < members.length; i++)
				members[i] = toIExpression(factory, c.getChild(i));
			return factory.createGroup(type == 0, members);
		}
		String[] real = new String[c.getValues() == null ? 0 : c.getValues().size()];
		for (int i = 0; i < real.length; i++)
			real[i] = ((String[]) c.getValues().get(i))[0];
		return factory.createCondition(c.getColumn(), type, real);
	}

	public Condition getRootCondition() {
		return rootCondition;
	}

	public void setRootCondition(Condition root) {
		rootCondition = root;
		modified = true;
	}

	public Condition getFocusCondition() {
		return focusCondition;
	}

	public void setFocusCondition(Condition focus) {
		focusCondition = focus;
	}

	public boolean isModified() {
		return modified;
	}

	public PropertyMessageResourcesFactory getMsgFactory() {
		return msgFactory;
	}

	public void setMsgFactory(PropertyMessageResourcesFactory msgFactory) {
		this.msgFactory = msgFactory;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setSelectValueDialogScene(UIScene scene) {
		selectValueDialogScene = scene;
	}

	/** The tree as text: column tests joined by their groups, e.g. (Region = West AND Year = 2024). */
	public String getSqlStatement() {
		return rootCondition == null ? "" : rootCondition.toString();
	}

	public Hashtable toHashtable() {
		Hashtable ret = new Hashtable();
		ret.put("sceneid", getId());
		ret.put("description", description == null ? "" : description);
		ret.put("readOnly", String.valueOf(readOnly));
		ret.put("sql", getSqlStatement());
		if (rootCondition != null)
			ret.put("rootid", rootCondition.getId());
		if (focusCondition != null)
			ret.put("focusid", focusCondition.getId());
		if (selectValueDialogScene != null)
			ret.put("selectvalueid", selectValueDialogScene.getId());
		return ret;
	}

	public Hashtable getUIScene(Event event) throws Exception {
		return toHashtable();
	}

	/**
	 * Moves the focus to the condition the event names (focusid); then, by the event's type, adds a
	 * test of a column (column, operateType) joined to the tree by AND and focused
	 * (addCondition), or opens the value dialog of the focused condition (selectValues). The editors
	 * name that work but no event types for it (the pages that send them are absent), so both are named here.
	 */
	public Hashtable process(Event event) throws Exception {
		UIScene focus = getSaveIN() == null ? null : getSaveIN().getUIScene((String) event.getParameter("focusid"));
		if (focus instanceof Condition)
			focusCondition = (Condition) focus;
		String type = (String) event.getParameter("type");
		if ("addCondition".equals(type)) {
			Condition c = new Condition(getSaveIN(), this, null, Integer.parseInt((String) event.getParameter("operateType")), false);
			c.setColumn((String) event.getParameter("column"));
			if (rootCondition != null) {
				Condition and = new Condition(getSaveIN(), this, null, 0, true);
				and.addChild(rootCondition);
				and.addChild(c);
				setRootCondition(and);
			} else
				setRootCondition(c);
			focusCondition = c;
		} else if ("selectValues".equals(type) && focusCondition != null) {
			setSelectValueDialogScene(createSelectValueDialogScene(getSaveIN(), focusCondition));
			return selectValueDialogScene.getUIScene(event);
		}
		return toHashtable();
	}
}
