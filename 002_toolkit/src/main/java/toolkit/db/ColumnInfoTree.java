/*
 * Builds a tree of column mappings over a result set's columns, where each node holds a mapping
 * name and indexes into a list of ColumnInfo. Once the tree is built, calling setColumnInfos on
 * the root walks every node and binds each node's ColumnInfo from the shared list by its column
 * index. Each node's path is made by joining the mapping names from the root, each followed by
 * "/", and the static helpers split such path strings back into parent and name. Lookup by column
 * index searches the subtree depth first.
 */
package toolkit.db;

import java.util.Vector;

import jet.util.Tree;

/**
 列信息树

 每个节点保存列映射名、真实的列信息Index、mapping的列信息Index及自动分组Index，
 节点路径以"/"分隔，根节点的路径为"/"
 */
public class ColumnInfoTree
	extends Tree {
	public static String strPathSeparator = "/";
	public static String strRoot = ColumnInfoTree.strPathSeparator;
	/**
	 * A value of -1 means the node has no column of its own, so setColumnInfos binds nothing for
	 * it.
	 */
	int columnIndex = -1; // 真实的列信息Index
	int mappingColumnIndex = -1; // mapping的列信息Index
	int autoGroupIndex = -1;
	boolean isCollection = false;
	String columnMappingName = null;
	ColumnInfo columnInfo = null;

	public ColumnInfoTree(String columnMappingName, int columnIndex) {
		this.columnMappingName = columnMappingName;
		this.columnIndex = columnIndex;
		// The mapping index starts out equal to the real index and only changes through
		// setMappingColumnIndex.
		this.mappingColumnIndex = columnIndex;
	}

	public ColumnInfoTree(String columnMappingName, int index, int autoGroupIndex) {
		this.columnMappingName = columnMappingName;
		this.columnIndex = index;
		this.mappingColumnIndex = index;
		this.autoGroupIndex = autoGroupIndex;
	}

	/**
	 * The copy takes the name, index, auto-group index and attached object only; children,
	 * ColumnInfo and the collection flag stay at their defaults, and mappingColumnIndex restarts
	 * at the column index.
	 */
	public ColumnInfoTree copy() {
		ColumnInfoTree ln = new ColumnInfoTree(getColumnMappingName(), getColumnIndex(), getAutoGroupIndex());
		ln.setObject(getObject());
		return ln;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setIsCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public int getMappingColumnIndex() {
		return mappingColumnIndex;
	}

	public void setMappingColumnIndex(int mappingColumnIndex) {
		this.mappingColumnIndex = mappingColumnIndex;
	}

	public int getAutoGroupIndex() {
		return autoGroupIndex;
	}

	public void setAutoGroupIndex(int autoGroupIndex) {
		this.autoGroupIndex = autoGroupIndex;
	}

	public String getColumnMappingName() {
		return columnMappingName;
	}

	public void setColumnMappingName(String columnMappingName) {
		this.columnMappingName = columnMappingName;
	}

	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	public void setColumnInfo(ColumnInfo columnInfo) {
		this.columnInfo = columnInfo;
	}

	/**
	 * Recurses through all descendants; columnIndex must be a valid position in columnInfoVec, or
	 * elementAt throws. The child list is cloned so the loop runs over a fixed snapshot.
	 */
	public void setColumnInfos(Vector columnInfoVec) {
		if (columnIndex != -1) {
			columnInfo = (ColumnInfo) columnInfoVec.elementAt(columnIndex);
		}

		Vector chidren = (Vector) getChildren().clone();
		int len = chidren.size();
		ColumnInfoTree child = null;
		for (int i = 0; i < len; i++) {
			child = (ColumnInfoTree) chidren.elementAt(i);
			child.setColumnInfos(columnInfoVec);
		}
	}

	public String getPathString() {
		// The root's name is not part of any path, so the root is always "/".
		if (this.parent == null) {
			return strPathSeparator;
		}
		// A root child "a" gives "/a/", and its child "b" gives "/a/b/".
		return new StringBuffer().append(((ColumnInfoTree) this.parent).getPathString()).append(columnMappingName).append(strPathSeparator).
			toString();
	}

	public String getParentString() {
		if (this.parent == null) {
			return strPathSeparator;
		}
		// The path of the parent node itself, e.g. "/a/" for the node at "/a/b/"; the root answers
		// "/".
		return ((ColumnInfoTree) this.parent).getPathString();
	}

	/**
	 * Pre-order search, so a node is checked before its own children and the first match wins;
	 * returns null when no descendant matches, and the node itself is never checked.
	 */
	public ColumnInfoTree getChildByColumnIndex(int columnIndex) {
		Vector chidren = (Vector) getChildren().clone();
		int len = chidren.size();
		ColumnInfoTree child = null;
		for (int i = 0; i < len; i++) {
			child = (ColumnInfoTree) chidren.elementAt(i);
			if (child.getColumnIndex() == columnIndex) {
				return child;
			}
			else {
				ColumnInfoTree grandchildren = child.getChildByColumnIndex(columnIndex);
				if (grandchildren != null) {
					return grandchildren;
				}
			}
		}
		return null;
	}

	public static boolean isRoot(String pathStr) {
		return strRoot.equals(pathStr);
	}

	public static String getParentString(String pathStr) {
		// Unlike the instance method, the root and null give "" here, not "/".
		if (pathStr == null || isRoot(pathStr)) {
			return "";
		}
		if (pathStr.endsWith(strPathSeparator)) {
			pathStr = pathStr.substring(0, pathStr.length() - strPathSeparator.length());
		}
		// For "/a/b/", trimming gives "/a/b", the last "/" sits at 2, and the result is "/a/"; for
		// "/a/" the result is "/".
		int index = pathStr.lastIndexOf(strPathSeparator);
		if (index != -1) {
			return pathStr.substring(0, index + 1);
		}
		return "";
	}

	public static String getNameString(String pathStr) {
		if (pathStr.endsWith(strPathSeparator)) {
			pathStr = pathStr.substring(0, pathStr.length() - strPathSeparator.length());
		}
		// For "/a/b/" this gives "b"; for the root "/" trimming leaves "", so the result is "".
		int index = pathStr.lastIndexOf(strPathSeparator);
		if (index != -1) {
			return pathStr.substring(index + 1, pathStr.length());
		}
		return "";
	}

	public String toString() {
		return new StringBuffer().append("ColumnInfoTree[").append(this.columnIndex).append(" , ").append(this.columnMappingName).append("]").
			toString();
	}
}
