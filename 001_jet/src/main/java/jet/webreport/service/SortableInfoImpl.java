/*
 * Describes a named sort: a collection of column names plus expressions. Each expression is kept
 * both as an object and as a "name=text" string, in two parallel lists. All constructors lead to
 * the name/display-name constructor, and the one-string form uses the same value for both.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import jet.webreport.SortableInfo;
import jet.webreport.beans.Expression;
import jet.webreport.beans.Name;

public final class SortableInfoImpl extends Name implements SortableInfo, Serializable {
	private static final long serialVersionUID = 296627218499342881L;
	private  Collection columns = new ArrayList();
	private  Collection exps = new ArrayList();
	private  Collection strexps = new ArrayList();

	public SortableInfoImpl() {
		this("","");
	}

	public SortableInfoImpl(Name name) {
		this(name.getName(),name.getDispName());
	}

	public SortableInfoImpl(String name) {
		this(name,name);
	}

	public SortableInfoImpl(String name, String dispName) {
		super(name, dispName);
	}

	/**
	 * Returns the live collection itself; setColumnNames replaces the reference rather than its
	 * contents.
	 */
	public Collection getAllColumnNames() {
		return this.columns;
	}

	public  void setColumnNames(Collection columns) {
		this.columns = columns;
	}

	public Collection getAllExpressions() {
		return exps;
	}

	public Collection getAllExpressionsString() {
		return strexps;
	}

	/**
	 * An expression named "x" whose toString gives "col asc" is stored as "x=col asc". Both lists
	 * grow together, so they keep the same length and order.
	 */
	public void addExpression(Expression exp) {
		exps.add(exp);
		StringBuffer sb = new StringBuffer();
		sb.append(exp.getName()).append("=");
		sb.append(exp.toString());
		strexps.add(sb.toString());
	}

}
