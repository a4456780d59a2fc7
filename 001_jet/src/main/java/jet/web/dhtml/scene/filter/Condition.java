/*
 * A node of an editor's condition tree that is also a scene registered in the session's container.
 * Editor turns a tree of these into an expression through get_operate_typeStr, getColumn,
 * getValues and the children. toString renders the tree as text for getUIScene and the editor's
 * sql entry. Destroying a group destroys its whole subtree.
 */
package jet.web.dhtml.scene.filter;

import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.UISceneContainer;

/**
 * One node of an editor's condition tree: a column test (column, operator, values) or a logic
 * group (AND when its type is 0, else OR) of nodes.
 */
public class Condition extends UIScene {
	private final Editor editor;
	private final IExpression expression;
	/**
	 * For a group, 0 joins the children with AND and any other value with OR; for a column test it
	 * is the operator passed to the factory's createCondition.
	 */
	private final int operateType;
	private final boolean logicGroup;
	private final Vector children = new Vector();
	private String column;
	/**
	 * Each entry is a String[] whose first element is the real value.
	 */
	private Vector values = new Vector();

	public Condition(UISceneContainer saveIN, Editor editor, IExpression expression, int operateType, boolean logicGroup) {
		super(saveIN);
		this.editor = editor;
		this.expression = expression;
		this.operateType = operateType;
		this.logicGroup = logicGroup;
	}

	public Editor getEditor() {
		return editor;
	}

	public boolean isLogicGroup() {
		return logicGroup;
	}

	public String get_operate_typeStr() {
		return String.valueOf(operateType);
	}

	public void addChild(Condition child) {
		children.add(child);
	}

	public void insertAfter(Condition after, Condition child) {
		int i = children.indexOf(after);
		// When the anchor is not a child, the new child is appended at the end.
		children.add(i < 0 ? children.size() : i + 1, child);
	}

	public void removeChild(Condition child) {
		children.remove(child);
	}

	public Condition getChild(int i) {
		return (Condition) children.get(i);
	}

	public int childrenSize() {
		return children.size();
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getColumnBLHandle() {
		return column;
	}

	/** The type the editor's column list gives the column (its third entry), or "". */
	public String getColumnType() {
		// A column is matched on the first entry of each row, and rows with fewer than three
		// entries are skipped.
		String[][] columns = editor == null ? null : editor.getColumnList();
		for (int i = 0; columns != null && i < columns.length; i++)
			if (columns[i].length > 2 && columns[i][0].equals(column))
				return columns[i][2];
		return "";
	}

	public int getColumnSqlType() {
		try {
			// An empty or non-numeric type, such as the "" returned for an unlisted column, falls
			// back to VARCHAR.
			return Integer.parseInt(getColumnType());
		} catch (NumberFormatException e) {
			return java.sql.Types.VARCHAR;
		}
	}

	public String getColumnInputFormat() {
		return "";
	}

	public Vector getValues() {
		return values;
	}

	public void setValues(Vector values) {
		this.values = values;
	}

	/** A group with members, or a column test with a column and a value. */
	public boolean isAvailableCondition() {
		return logicGroup ? children.size() > 0 : column != null && values != null && !values.isEmpty();
	}

	public String[] getRealAndDisplayValueByInput(String input) throws ParseException {
		try {
			// A ParseException passes through unchanged. Any other failure, including the
			// NullPointerException from a null editor, becomes a ParseException at offset 0.
			return editor.getRealAndDisplayValueByInput(column, input);
		} catch (ParseException e) {
			throw e;
		} catch (Exception e) {
			throw new ParseException(String.valueOf(e.getMessage()), 0);
		}
	}

	public String toString() {
		if (!logicGroup)
			return column + " " + operateType + " " + values;
		// Children are joined inside parentheses, so an empty group renders as "()".
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < children.size(); i++)
			sb.append(i > 0 ? (operateType == 0 ? " AND " : " OR ") : "").append(children.get(i));
		return sb.append(')').toString();
	}

	public Hashtable process(Event event) throws Exception {
		return getUIScene(event);
	}

	public Hashtable getUIScene(Event event) throws Exception {
		Hashtable ret = new Hashtable();
		ret.put("sceneid", getId());
		ret.put("condition", toString());
		return ret;
	}

	public void myDestroy() {
		for (int i = 0; i < children.size(); i++)
			((Condition) children.get(i)).destroy();
		children.clear();
	}

	public void update() {
	}
}
