/*
 * Named unique key bound to its parent table and holding its own ordered field list; the
 * field-taking constructor appends the given fields in array order, and later changes go through
 * append and remove, which works by field name.
 */
package jet.server.db.core;

import jet.server.api.db.Field;
import jet.server.api.db.Fields;
import jet.server.api.db.Table;
import jet.server.api.db.Unique;

public class UniqueImpl extends AbstractDBObject implements Unique {

	private Table table;
	protected FieldsImpl fields = new FieldsImpl();

	public UniqueImpl(Table table,String name) {
		// The name is stored through getUCName, as table names are.
		super(getUCName(name));
		this.table = table;
	}
	public UniqueImpl(Table table,String name,Field[] fields) {
		this(table,name);
		// A null fields array throws NullPointerException here.
		int len = fields.length;
		for(int i=0;i<len;i++){
			this.fields.append(fields[i]);
		}
	}

	/*
	 * @see jet.server.api.db.Unique#getParentTable()
	 */
	public Table getParentTable() {
		return table;
	}

	/*
	 * @see jet.server.api.db.Unique#fields()
	 */
	public Fields fields() {
		return this.fields;
	}

	/*
	 * @see jet.server.api.db.Unique#fields(int)
	 */
	public Field fields(int index) {
		return (Field) fields.get(index);
	}

	/*
	 * @see jet.server.api.db.Unique#fields(String)
	 */
	public Field fields(String name) {
		return (Field) fields.get(name);
	}
	/*
	 * @see jet.server.api.db.Unique#append(Field)
	 */
	public void append(Field field) {
		fields.append(field);
	}

	/*
	 * @see jet.server.api.db.Unique#remove(Field)
	 */
	public void remove(Field field) {
		fields.remove(field.getName());
	}
}
