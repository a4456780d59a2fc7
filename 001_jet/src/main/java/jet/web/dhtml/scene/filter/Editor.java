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

	/** Starts the tree anew on the expression; the editor is unchanged afterwards. */
	public void init_conditions(IExpression expression) {
		this.expression = expression;
		rootCondition = null;
		focusCondition = null;
		modified = false;
	}

	/** The expression the editor was opened on; null when it was opened on none. */
	public IExpression toIExpression() throws Exception {
		return expression;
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

	/** Moves the focus to the condition the event names (focusid). */
	public Hashtable process(Event event) throws Exception {
		UIScene focus = getSaveIN() == null ? null : getSaveIN().getUIScene((String) event.getParameter("focusid"));
		if (focus instanceof Condition)
			focusCondition = (Condition) focus;
		return toHashtable();
	}
}
