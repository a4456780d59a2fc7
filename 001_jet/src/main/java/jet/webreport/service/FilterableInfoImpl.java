/*
 * Describes a named filter: a collection of column names plus expressions. Each expression is kept
 * both as an object and as a "name=text" string, in two parallel lists. All constructors lead to
 * the name/display-name constructor, and the one-string form uses the same value for both.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import jet.webreport.FilterableInfo;
import jet.webreport.beans.Expression;
import jet.webreport.beans.Name;

public final class FilterableInfoImpl extends Name implements FilterableInfo, Serializable {
	private static final long serialVersionUID = 7702394214966919072L;
	private  Collection columns = new ArrayList();
	private  Collection exps = new ArrayList();
	private  Collection strexps = new ArrayList();

	public FilterableInfoImpl() {
		this("","");
	}

	public FilterableInfoImpl(Name name) {
		this(name.getName(),name.getDispName());
	}

	public FilterableInfoImpl(String name) {
		this(name,name);
	}

	public FilterableInfoImpl(String name, String dispName) {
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
	 * An expression named "x" whose toString gives "a>1" is stored as "x=a>1". Both lists grow
	 * together, so they keep the same length and order.
	 */
	public void addExpression(Expression exp) {
		exps.add(exp);
		StringBuffer sb = new StringBuffer();
		sb.append(exp.getName()).append("=");
		sb.append(exp.toString());
		strexps.add(sb.toString());
	}

}
