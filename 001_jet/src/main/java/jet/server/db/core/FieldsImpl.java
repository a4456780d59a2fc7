/*
 * Holds a table's fields in a DBCollectionImpl and gives typed access to them. toArray copies them
 * into a new Field array. values builds a fresh FieldValue for each field, in collection order, on
 * every call.
 */
package jet.server.db.core;

import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Fields;

public class FieldsImpl extends DBCollectionImpl implements Fields {

	public FieldsImpl() {
	}

	/**
	 * @param fields
	 *            new Fields of Table
	 */
	public FieldsImpl(Field[] fields) {
		super(fields);
	}

	@Override
	public Field[] toArray() {
		Field[] result = new Field[super.size()];
		super.toArray(result);
		return result;
	}

	@Override
	public FieldValue[] values() {
		int size = super.size();
		FieldValue[] res = new FieldValue[size];

		for (int i = 0; i < size; i++) {
			res[i] = ((Field) get(i)).createFieldValue();
		}
		return res;
	}
}
