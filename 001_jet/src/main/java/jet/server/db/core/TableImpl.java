/*
 * Table over a database connection that keeps its field and unique-key lists in memory and hands
 * every read and write to a DBAdapter. The database-bound constructor copies the tablespace and
 * schema properties. It then reuses the adapter of an already registered table of the same name,
 * or builds one from the connector, and in both cases installs the database's ID generator.
 * Aggregate helpers clone one field, mark it with a calculation code, run a single-table select
 * and fall back to a type-specific minimum when nothing usable comes back. Path helpers convert
 * rule-file separators to the local one.
 */
package jet.server.db.core;

import java.io.File;

import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.Fields;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.api.db.Unique;
import jet.server.api.db.Uniques;
import jet.server.db.adapter.DBAdapter;
import jet.server.db.adapter.DBFactory;

public class TableImpl extends AbstractDBObject implements Table {

	/**
	 * Only the database-bound constructor sets this; the other two leave it and adapter null
	 * unless a subclass sets adapter, so queries and writes need that constructor.
	 */
	private Database database;
	protected FieldsImpl fields;
	/**
	 * Starts empty in every constructor and is filled only through append(Unique).
	 */
	protected UniquesImpl unqs = new UniquesImpl();

	protected DBAdapter adapter;
	
	public TableImpl(String name) {
		super(getUCName(name));
		fields = new FieldsImpl();
	}
	
	public TableImpl(String name,Field[] fields){
		super(getUCName(name));
		this.fields = new FieldsImpl(fields);
	}

	/**
	 * Both casts to DatabaseImpl below assume that implementation; any other Database type fails
	 * with ClassCastException.
	 */
	public TableImpl(Database database,String name) throws InstantiationException {
		this(name);
		this.database = database;
		
		// Tablespace
		String ts = database.getProperty("tablespace");
		if(ts != null)
			this.setProperty("tablespace",ts);
		
		// Schema
		String schema = database.getProperty("schema");
		if(schema != null)
			this.setProperty("schema",schema);
		
		// When the database already knows a table of this name, its adapter object is shared, so
		// the setIDGenerator call below also affects that table.
		TableImpl table = (TableImpl)database.tables(name);
		if(table != null)
			this.adapter = table.getDBAdapter();
			
		// Reached both when no table was found and when the found table's adapter is null, as
		// after its close().
		if(this.adapter == null){
			DatabaseImpl dbImpl = (DatabaseImpl)database;
			this.adapter = DBFactory.create(dbImpl.getConnector());
		}
		
		DatabaseImpl dbImpl = (DatabaseImpl)database;
		this.adapter.setIDGenerator(dbImpl.getIDGenerator());
	}

	public Database getDatabase() {
		return this.database;
	}
	
	/*
	 * @see jet.server.api.db.Table#getName()
	 */
	public String getName() {
		// Example: schema HR and stored name EMP give "HR".EMP; only the schema is quoted, and an
		// empty schema leaves the bare name.
		String name = super.getName();
		String schema = this.getProperty("schema");
		if(schema != null && schema.length()>0)
			name = "\""+schema+"\"."+name;
		
		return name;
	}
	
	/*
	 * @see jet.server.api.db.Table#fields()
	 */
	public final Fields fields() {
		return this.fields;
	}

	/*
	 * @see jet.server.api.db.Table#fields(int)
	 */
	public final Field fields(int index) {
		return (Field) fields.get(index);
	}

	/*
	 * @see jet.server.api.db.Table#fields(String)
	 */
	public final Field fields(String name) {
		return (Field) fields.get(name);
	}

	/*
	 * @see jet.server.api.db.Table#append(Field)
	 */
	public final void append(Field field) {
		fields.append(field);
	}

	/*
	 * @see jet.server.api.db.Table#remove(Field)
	 */
	public final void remove(Field field) {
		fields.remove(field.getName());
	}
	
	/**
	 * Clears the field list and drops the adapter but keeps unique keys; later query, insert,
	 * update or delete calls hit a null adapter, so this must be the last call.
	 */
	public void close() {
		fields.clear();
		this.adapter = null;
	}

	/*
	 * @see jet.server.api.db.Table#query(Field[], String, boolean)
	 */
	public final Recordset query(Field[] fields, String where, boolean forUpdate)
			throws java.sql.SQLException {
		// Cursor type 1 is passed as the default for this overload.
		return query(fields, where, forUpdate,1);
	}

	/*
	 * @see jet.server.api.db.Table#query(Field[], String, boolean, int)
	 */
	public final Recordset query(Field[] fields, String where,
			boolean forUpdate,int cursorType) throws java.sql.SQLException {
		// Wraps this table in a one-element array so the adapter's multi-table select serves
		// single-table queries.
		Table[] tables = new Table[1];
		tables[0] = this;
		return adapter.select(fields, tables, where, forUpdate,cursorType);
	}

	/*
	 * @see jet.server.api.db.Table#queryCountValue(String, String, boolean)
	 */
	public final int queryCountValue(String fName, String where,
			boolean forUpdate) throws java.sql.SQLException {
		Field[] fs = new Field[1];
		// Works on a clone so the INTEGER type and count code never alter the table's own field
		// definition.
		fs[0] = this.fields(fName).createClone();
		((FieldImpl) fs[0]).setType(JDBCType.INTEGER);
		// 1: COUNT
		((FieldImpl) fs[0])
				.setCalculating(1);

		Recordset rs = query(fs, where, forUpdate);
		try {

		// Integer.MIN_VALUE signals that no row came back; otherwise column 0 of the first row
		// holds the count.
		int countValue = Integer.MIN_VALUE;
		if (rs.next())
			countValue = rs.getInt(0);
		return countValue;
		} finally {
			// Runs even when reading fails, so the recordset is always closed.
			rs.close();
		}
	}

	/*
	 * @see jet.server.api.db.Table#querySumValue(String, String, boolean)
	 */
	public final Number querySumValue(String fName, String where,
			boolean forUpdate) throws java.sql.SQLException {
		Field[] fs = new Field[1];
		// The clone keeps the field's own type, which also picks the fallback from minValueOf.
		fs[0] = this.fields(fName).createClone();
		// 2: SUM
		((FieldImpl) fs[0]).setCalculating(2);

		Recordset rs = query(fs, where, forUpdate);
		try {

		Number sumValue;
		if (rs.next()) {
			// A null in the returned row is passed through as null; only a missing row triggers
			// the fallback.
			sumValue = (Number) rs.getValue(0);
		} else {
			sumValue = minValueOf(fs[0].getJDBCType());
		}
		return sumValue;
		} finally {
			rs.close();
		}
	}

	/*
	 * @see jet.server.api.db.Table#queryAvgValue(String, String, boolean)
	 */
	public final Number queryAvgValue(String fName, String where,
			boolean forUpdate) throws java.sql.SQLException {
		Field[] fs = new Field[1];
		fs[0] = this.fields(fName).createClone();
		// 3: AVG
		((FieldImpl) fs[0]).setCalculating(3);

		Recordset rs = query(fs, where, forUpdate);
		try {

		Number avgValue;
		if (rs.next()) {// 如果有记录
			// Same as sum: a null average is returned as null, and only a missing row falls back.
			avgValue = (Number) rs.getValue(0);
		} else {
			avgValue = minValueOf(fs[0].getJDBCType());
		}
		return avgValue;
		} finally {
			rs.close();
		}
	}

	/*
	 * @see jet.server.api.db.Table#queryMaxValue(String, String, boolean)
	 */
	public final Number queryMaxValue(String fName, String where,
			boolean forUpdate) throws java.sql.SQLException {
		Field[] fs = new Field[1];
		fs[0] = this.fields(fName).createClone();
		// 4: MAX
		((FieldImpl) fs[0]).setCalculating(4);

		Recordset rs = query(fs, where, forUpdate);
		try {

		Number maxValue;
		if (rs.next()) {// 如果有记录
			maxValue = (Number) rs.getValue(0);

			// Unlike sum and avg, a null MAX, as SQL gives when no rows match, also falls back to
			// the type minimum.
			if (maxValue == null) {
				maxValue = minValueOf(fs[0].getJDBCType());
			}
		} else {
			maxValue = minValueOf(fs[0].getJDBCType());
		}
		return maxValue;
		} finally {
			rs.close();
		}
	}

	/*
	 * @see jet.server.api.db.Table#queryMinValue(String, String, boolean)
	 */
	public final Number queryMinValue(String fName, String where,
			boolean forUpdate) throws java.sql.SQLException {
		Field[] fs = new Field[1];
		fs[0] = this.fields(fName).createClone();
		// 5: MIN
		((FieldImpl) fs[0]).setCalculating(5);

		Recordset rs = query(fs, where, forUpdate);
		try {
		Number minValue;
		if (rs.next()) {
			minValue = (Number) rs.getValue(0);
			// A null MIN falls back the same way as in queryMaxValue.
			if (minValue == null) {
				minValue = minValueOf(fs[0].getJDBCType());
			}
		} else {
			minValue = minValueOf(fs[0].getJDBCType());
		}

		return minValue;
		} finally {
			rs.close();
		}
	}

	/*
	 * @see jet.server.api.db.Table#insert(java.util.List)
	 */
	public int insert(java.util.List list) throws java.sql.SQLException {
		return adapter.insert(this,list);
	}

	/*
	 * @see jet.server.api.db.Table#insert(FieldValue[])
	 */
	public final int insert(FieldValue[] fieldvalues)
			throws java.sql.SQLException {
		return adapter.insert(this, fieldvalues);
	}

	/*
	 * @see jet.server.api.db.Table#update(FieldValue[], String)
	 */
	public final int update(FieldValue[] fieldvalues, String where)
			throws java.sql.SQLException {
		return adapter.update(this, fieldvalues, where);
	}

	/*
	 * @see jet.server.api.db.Table#delete(java.lang.String)
	 */
	public final int delete(String where) throws java.sql.SQLException {
		return adapter.delete(this, where);
	}

	/*
	 * @see jet.server.api.db.Table#delete(FieldValue[])
	 */
	public final int delete(FieldValue[] fieldvalues)
			throws java.sql.SQLException {
		// Builds the condition from the values. Example: ID (INTEGER 7) and CODE (VARCHAR) give
		// WHERE ID=7 AND CODE= followed by the adapter's formatted string, which is then passed to
		// delete(String).
		StringBuffer where = new StringBuffer();
		where.append("WHERE ");
		int fvCount = fieldvalues.length;

		for (int i = 0; i < fvCount; i++) {
			FieldValue fieldValue = fieldvalues[i];

			int dataType = fieldValue.getJDBCType().dataType();

			where.append(fieldValue.getName()).append("=");
			// Codes are java.sql.Types constants; text, boolean and date/time values go through
			// adapter.formatValue, while numeric ones are appended as the raw value's string form.
			switch (dataType) {
			case -1: // LONGVARCHAR
			case 12: // VARCHAR
			case 1: // CHAR
				where.append(adapter.formatValue(fieldValue.getString()));
				break;
			case -7: // BIT
			case 16: // BOOLEAN
				where.append(adapter.formatValue(fieldValue.getBoolean()));
				break;
			case 91: // DATE
				where.append(adapter.formatValue(fieldValue.getDate()));
				break;
			case 92: // TIME
				where.append(adapter.formatValue(fieldValue.getTime()));
				break;
			case 93: // TIMESTAMP
				where.append(adapter.formatValue(fieldValue.getTimestamp()));
				break;
			case -5: // BIGINT
			case 3: // DECIMAL
			case 8: // DOUBLE
			case 6: // FLOAT
			case 4: // INTEGER
			case 7: // REAL
			case -6: // TINYINT
			case 2: // NUMERIC
			case 5: // SMALLINT
				where.append(fieldValue.getValue());
				break;
			default:
				break;
			}
			// Puts AND between conditions but not after the last one.
			if (i < fvCount - 1) {
				where.append(" AND ");
			}
		}

		return this.delete(where.toString());
	}

	/**
	 * Base tables report no external data; subclasses may override this and getExternalDataPath.
	 */
	public boolean hasExternalData(){
		return false;
	}
	
	public String getExternalDataPath(FieldValue[] pks) {
		return null;
	}
	
	/**
	 * Fallback for the aggregate queries. Gives the most negative value of the matching wrapper
	 * type, or null for any type not listed, such as CHAR.
	 */
	private Number minValueOf(JDBCType type){
		int dataType = type.dataType();
		switch(dataType){
			case -6: // TINYINT
				return new Byte(Byte.MIN_VALUE);
			case 5: // SMALLINT
				return new Short(Short.MIN_VALUE);
			case 4: // INTEGER
				return new Integer(Integer.MIN_VALUE);
			case -5: // BIGINT
				return new Long(Long.MIN_VALUE);
			
			case 3: // DECIMAL
			case 8: // DOUBLE
			case 7: // REAL
				return new Double(-Double.MAX_VALUE);
				
			case 6: // FLOAT
				return new Float(-Float.MAX_VALUE);
				
			default:
				return null;
		}
	}

	/**
	 * Lets a later TableImpl for the same name share this adapter, as the database-bound
	 * constructor does.
	 */
	public DBAdapter getDBAdapter(){
		return this.adapter;
	}

	/*
	 * @see jet.server.api.db.Table#uniques()
	 */
	public final Uniques uniques() {
		return this.unqs;
	}

	/*
	 * @see jet.server.api.db.Table#uniques(int)
	 */
	public final Unique uniques(int index) {
		return (Unique) unqs.get(index);
	}

	/*
	 * @see jet.server.api.db.Table#uniques(String)
	 */
	public final Unique uniques(String name) {
		return (Unique) unqs.get(name);
	}

	/*
	 * @see jet.server.api.db.Table#append(Unique)
	 */
	public final void append(Unique unique) {
		unqs.append(unique);
	}

	/*
	 * @see jet.server.api.db.Table#remove(Unique)
	 */
	public final void remove(Unique unique) {
		unqs.remove(unique.getName());
	}

	/**
	 * 把规则文件的分隔符号转化为操作系统的分隔符号，保证规则文件可以在任意操作系统上使用。
	 */
	protected String rulesFilePath(String rfPath) {
		String path = rfPath;
		// Null or blank paths come back unchanged. Only one separator kind is converted: if '/'
		// occurs and the local separator differs, backslashes are left alone. Example where the
		// local separator is a backslash: rules/a.xml becomes rules\a.xml.
		if (rfPath != null && rfPath.trim().length() > 0) {
			if (rfPath.indexOf('/') != -1 && File.separatorChar != '/') {
				path = replacePathSeparator(rfPath, '/', File.separatorChar);
			} else if (rfPath.indexOf('\\') != -1 && File.separatorChar != '\\') {
				path = replacePathSeparator(rfPath, '\\', File.separatorChar);
			}
		}
		return path;
	}

	protected String replacePathSeparator(String rfPath, char search,
			char replace) {
		// Swaps every occurrence in a single pass over a char array, then builds one new string.
		char[] chars = rfPath.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == search) {
				chars[i] = replace;
			}
		}
		return new String(chars);
	}
	
}
