/*
 * Describes one database column (its name, type, size, flag bits, display name and owning table)
 * and creates value holders for it through the inner FieldValueImpl. The static convertObject
 * coerces a value to the Java class that suits a java.sql.Types code and throws
 * NumberFormatException when an integer value falls outside the type's range. A value holder
 * converts on setValue and again on every getValue, reading type and size from its owning field
 * each time. Because of that, changing the field's type or size later changes how values already
 * stored are read.
 */
package jet.server.db.core;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

import jet.server.api.db.Field;
import jet.server.api.db.FieldValue;
import jet.server.api.db.JDBCType;
import jet.server.api.db.Table;

/**
 * Keeps the column description. Value holders created by createFieldValue stay bound to this
 * instance.
 */
public final class FieldImpl extends AbstractDBObject implements Field, Cloneable {

	/**
	 * Set only through setParentTable, which also copies the table's name into tableName. The
	 * table-name constructor leaves this null.
	 */
	private Table parentTable;
	private String tableName;

	private JDBCType jdbcType;

	/**
	 * Null means getDispName falls back to the field name.
	 */
	private String dispName;
	/**
	 * Zero disables the length cut that FieldValueImpl.setValue applies to character values.
	 */
	private int size = 0;

	/** Bit set: 1 = NOT NULL, 2 = IDENTITY, 4 = UNIQUE, 8 = PRIMARY KEY */
	private int flags = 0;

	/**
	 * Stored and returned only; this class never interprets it.
	 */
	private int calculating = 0;

	protected FieldImpl() {
	}

	public FieldImpl(String fieldName) {
		super(getUCName(fieldName));
	}

	/**
	 * Takes the table by name, so getParentTable returns null for fields built this way.
	 */
	public FieldImpl(String tableName, String fieldName, JDBCType type, int size, int flags, int calculating) {
		super(getUCName(fieldName));
		setTableName(tableName);
		this.jdbcType = type;
		this.size = size;
		this.flags = flags;
		this.calculating = calculating;
	}

	/**
	 * Flags stay 0, so every NOT NULL, IDENTITY, UNIQUE and PRIMARY KEY test returns false.
	 */
	public FieldImpl(String fieldName, JDBCType type, int size, int calculationtype) {
		super(getUCName(fieldName));
		this.jdbcType = type;
		this.size = size;
		this.calculating = calculationtype;
	}

	/**
	 * @param table
	 *            table the field belongs to
	 * @param fieldName
	 *            name of the field
	 * @param type
	 *            field type
	 * @param size
	 *            field size
	 * @param flags
	 *            NOT_NULL, IDENTITY, UNIQUE and PRIMARY KEY flags
	 * @param calculating
	 *            calculation type
	 */
	public FieldImpl(Table table, String fieldName, JDBCType type, int size, int flags, int calculating) {
		// setParentTable calls table.getName(), so a null table throws NullPointerException here.
		super(getUCName(fieldName));
		setParentTable(table);
		this.jdbcType = type;
		this.size = size;
		this.flags = flags;
		this.calculating = calculating;
	}

	/** Returns Table to which Field belongs to */
	@Override
	public Table getParentTable() {
		return parentTable;
	}

	/**
	 * Returns field type
	 * 
	 * @see jet.server.api.db.JDBCType
	 */
	@Override
	public JDBCType getJDBCType() {
		return jdbcType;
	}

	/**
	 * Returns the field size.
	 */
	@Override
	public int getSize() {
		return size;
	}

	/**
	 * Returns true if field is declared as NOT NULL
	 */
	@Override
	public boolean isNotNull() {
		// Each flag test checks one bit; with flags 9 (1 + 8), isNotNull and isPrimaryKey are true
		// and the other two are false.
		return (flags & 1) != 0;
	}

	/**
	 * Returns true if field is declared as IDENTITY
	 */
	@Override
	public boolean isIdentity() {
		return (flags & 2) != 0;
	}

	/**
	 * Returns true if field is declared as UNIQUE
	 */
	@Override
	public boolean isUnique() {
		return (flags & 4) != 0;
	}

	/**
	 * Returns true if field is declared as PRIMARY KEY
	 */
	@Override
	public boolean isPrimaryKey() {
		return (flags & 8) != 0;
	}

	@Override
	public FieldValue createFieldValue() {
		return new FieldValueImpl(getName());
	}

	@Override
	public int getCalculating() {
		return calculating;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String getDispName() {
		return dispName == null ? getName() : dispName;
	}

	/**
	 * @param newName
	 *            new display name of the field
	 */
	@Override
	public void setDispName(String newName) {
		// The display name goes through getUCName, the same as the field name.
		this.dispName = getUCName(newName);
	}

	/**
	 * Returns full name in a format table.field
	 * 
	 * @return full name of the field
	 */
	@Override
	public String getFullyQualifiedName() {
		// With no table name set, StringBuffer writes "null" before the dot.
		StringBuffer result = new StringBuffer();
		result.append(getTableName()).append(".").append(getName());
		return result.substring(0);
	}

	public void setParentTable(Table table) {
		this.parentTable = table;
		// The table must be assigned first, because its name is read straight after.
		this.tableName = this.parentTable.getName();
	}

	public void setCalculating(int calculating) {
		this.calculating = calculating;
	}

	public void setFieldName(String fieldName) {
		super.setName(getUCName(fieldName));
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTableName(String newName) {
		this.tableName = newName;
	}

	public void setType(JDBCType jdbcType) {
		this.jdbcType = jdbcType;
	}

	public void setNotNull(boolean arg) {
		// Only sets the bit; passing false leaves an earlier NOT NULL in place.
		if (arg) {
			this.flags |= 1;
		}
	}

	public void setIdentity(boolean arg) {
		// Like setNotNull, this can only turn the IDENTITY bit on.
		if (arg) {
			this.flags |= 2;
		}
	}

	@Override
	public Field createClone() {
		Field f = null;
		// If the clone call throws CloneNotSupportedException, the stack trace is printed and null
		// is returned.
		try {
			f = (Field) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * BIT conversion compares with compareTo, so 0.00 counts as zero even though its scale
	 * differs.
	 */
	private static final BigDecimal ZERO = new BigDecimal("0");

	/**
	 * Converts a value to the Java object matching the given java.sql.Types
	 * code; values that cannot be converted are returned unchanged.
	 * 
	 * @param fieldValue
	 *            value to convert
	 */
	public static final Object convertObject(Object fieldValue, int fieldType) throws NumberFormatException {
		// Null stays null for every type code, which the typed getters turn into 0, false or null.
		if (fieldValue == null) {
			return null;
		}

		switch (fieldType) {
		// A String is parsed to Integer first, so "200" parses and then fails the range check with
		// NumberFormatException. An in-range Integer or Long is returned as the same object. A
		// Byte is widened to Integer, and a Float or Double is truncated by intValue, so 3.9
		// becomes 3.
		case Types.TINYINT:
			if (fieldValue instanceof String) {
				fieldValue = new Integer((String) fieldValue);
			}
			if (fieldValue instanceof Integer || fieldValue instanceof Long) {
				int val = ((Number) fieldValue).intValue();
				if (Byte.MAX_VALUE >= val && val >= Byte.MIN_VALUE) {
					return fieldValue;
				} else {
					throw new NumberFormatException();
				}
			}
			if (fieldValue instanceof Byte) {
				return new Integer(((Number) fieldValue).intValue());
			}
			if ((fieldValue instanceof Float) || (fieldValue instanceof Double)) {
				int val = ((Number) fieldValue).intValue();
				if (Byte.MAX_VALUE >= val && val >= Byte.MIN_VALUE) {
					return new Integer(((Number) fieldValue).intValue());
				} else {
					throw new NumberFormatException();
				}
			}
			break;
		// Same steps as TINYINT but with the Short range; a Byte or Short is widened to Integer.
		case Types.SMALLINT:
			if (fieldValue instanceof String) {
				fieldValue = new Integer((String) fieldValue);
			}
			if (fieldValue instanceof Integer || fieldValue instanceof Long) {
				int val = ((Number) fieldValue).intValue();
				if (Short.MAX_VALUE >= val && val >= Short.MIN_VALUE) {
					return fieldValue;
				} else {
					throw new NumberFormatException();
				}
			}
			if (fieldValue instanceof Byte || fieldValue instanceof Short) {
				return new Integer(((Number) fieldValue).intValue());
			}
			if ((fieldValue instanceof Float) || (fieldValue instanceof Double)) {
				int val = ((Number) fieldValue).intValue();
				if (Short.MAX_VALUE >= val && val >= Short.MIN_VALUE) {
					return new Integer(((Number) fieldValue).intValue());
				} else {
					throw new NumberFormatException();
				}
			}
			break;
		// A String is parsed straight to Integer. Long, Float and Double are range-checked through
		// longValue, so 3000000000L throws NumberFormatException.
		case Types.INTEGER:
			if (fieldValue instanceof String) {
				return new Integer((String) fieldValue);
			}
			if (fieldValue instanceof Integer) {
				return fieldValue;
			}
			if ((fieldValue instanceof Long) || (fieldValue instanceof Float) || (fieldValue instanceof Double)) {
				long val = ((Number) fieldValue).longValue();
				if (Integer.MAX_VALUE >= val && val >= Integer.MIN_VALUE) {
					return new Integer(((Number) fieldValue).intValue());
				} else {
					throw new NumberFormatException();
				}
			}
			break;
		// Integer is widened to Long, and a Float or Double is truncated by longValue, so 2.7
		// becomes 2.
		case Types.BIGINT:
			if (fieldValue instanceof Long) {
				return fieldValue;
			}
			if (fieldValue instanceof String) {
				return new Long((String) fieldValue);
			}
			if (fieldValue instanceof Integer) {
				return new Long(((Integer) fieldValue).longValue());
			}
			if ((fieldValue instanceof Float) || (fieldValue instanceof Double)) {
				long val = ((Number) fieldValue).longValue();
				if (Long.MAX_VALUE >= val && val >= Long.MIN_VALUE) {
					return new Long(((Number) fieldValue).longValue());
				} else {
					throw new NumberFormatException();
				}
			}
			break;
		// Numbers become true when they are non-zero. A String goes through the Boolean(String)
		// constructor, which gives true only for "true" in any case. Float and Short match no
		// branch and are returned unchanged.
		case Types.BIT:
			if (fieldValue instanceof Boolean) {
				return fieldValue;
			}
			if (fieldValue instanceof Byte) {
				boolean val = ((Number) fieldValue).byteValue() != 0;
				return new Boolean(val);
			}
			if (fieldValue instanceof String) {
				return new Boolean((String) fieldValue);
			}
			if (fieldValue instanceof Integer || fieldValue instanceof Long) {
				long val = ((Number) fieldValue).longValue();
				boolean resVal = val != 0;
				return new Boolean(resVal);
			}
			if (fieldValue instanceof Double) {
				boolean val = ((Double) fieldValue).doubleValue() != 0;
				return new Boolean(val);
			}
			if (fieldValue instanceof BigDecimal) {
				boolean val = ((BigDecimal) fieldValue).compareTo(ZERO) != 0;
				return new Boolean(val);
			}
			break;
		// All three codes give a Double; any Number is widened through doubleValue.
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			if (fieldValue instanceof Double) {
				return fieldValue;
			}
			if (fieldValue instanceof String) {
				return new Double((String) fieldValue);
			}
			if (fieldValue instanceof Number) {
				return new Double(((Number) fieldValue).doubleValue());
			}
			break;
		// Only a BigDecimal is matched here; any other value reaches the final return unchanged.
		case Types.NUMERIC:
		case Types.DECIMAL:
			if (fieldValue instanceof BigDecimal) {
				return fieldValue;
			}
			break;
		case Types.CHAR:
		case Types.LONGVARCHAR:
		case Types.VARCHAR:
			if (fieldValue instanceof String) {
				return fieldValue;
			}
			// A byte array becomes lowercase hex, two characters per byte.
			if (fieldValue instanceof byte[]) {
				String str = byteToHex((byte[]) fieldValue);
				return str;
			}
			break;
		case Types.NULL:
			// The NULL type drops whatever value was given.
			return null;
		case Types.OTHER:
			if (!(fieldValue instanceof String)) {
				return fieldValue;
			}
			break;
		case Types.VARBINARY:
		case Types.BINARY:
		case Types.LONGVARBINARY:
			if (fieldValue instanceof byte[]) {
				return fieldValue;
			}
			break;
		case Types.DATE:
			// The Timestamp's millisecond value carries over to the new Date.
			if (fieldValue instanceof Timestamp) {
				return new Date(((Timestamp) fieldValue).getTime());
			}
			if (fieldValue instanceof Date) {
				return fieldValue;
			}
			break;
		case Types.TIME:
			if (fieldValue instanceof Timestamp) {
				return new Time(((Timestamp) fieldValue).getTime());
			}
			if (fieldValue instanceof Date) {
				return new java.sql.Time(0);
			}
			if (fieldValue instanceof Time) {
				return fieldValue;
			}
			break;
		case Types.TIMESTAMP:
			if (fieldValue instanceof Timestamp) {
				return fieldValue;
			}
			if (fieldValue instanceof Date) {
				return new Timestamp(((Date) fieldValue).getTime());
			}
			if (fieldValue instanceof Time) {
				return new Timestamp(((Time) fieldValue).getTime());
			}
			break;
		}
		// A value whose class matches no branch comes back as it was, so a typed getter that casts
		// the result can throw ClassCastException.
		return fieldValue;
	}

	private static final char[] HEXDIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	/**
	 * Builds two hex digits per byte: {0x0f, (byte) 0xa0} gives "0fa0". An empty array gives "",
	 * and a null array throws NullPointerException.
	 */
	static public String byteToHex(byte[] b) {
		int len = b.length;
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = 0; i < len; ++i) {
			// Masking with 0xff stops a negative byte from sign-extending; -1 becomes 255, which
			// gives "ff".
			int val = b[i] & 0xff;
			sb.append(HEXDIGITS[(val >> 4) & 0xf]);
			sb.append(HEXDIGITS[val & 0xf]);
		}

		return sb.toString();
	}

	/**
	 * An inner class, so each holder is tied to the FieldImpl that created it. The name is stored
	 * separately from the owner's, so renaming the field later does not rename holders that
	 * already exist.
	 */
	private final class FieldValueImpl extends AbstractDBObject implements FieldValue {
		private final FieldImpl owner;
		private Object value;

		public FieldValueImpl(String name) {
			super(getUCName(name));
			this.owner = FieldImpl.this;
		}

		/**
		 * Returns the stored value converted to the field's type.
		 */
		@Override
		public Object getValue() {
			// Conversion runs on each read with the owner's current type, so a failing conversion
			// throws here rather than at storage time.
			return convertObject(value, getJDBCType().dataType());
		}

		/**
		 * Sets the value of field; character values are cut to the field size
		 */
		@Override
		public void setValue(Object fieldValue) {
			int fieldType = getJDBCType().dataType();
			switch (fieldType) {
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARCHAR:
				int size = this.owner.getSize();
				if (fieldValue == null) {
					value = null;
					break;
				}
				String strVal = fieldValue.toString();
				if (fieldValue instanceof byte[]) {
					strVal = FieldImpl.byteToHex((byte[]) fieldValue);
				}
				// Byte arrays are hex-encoded before the size cut, so size counts hex characters.
				// Three bytes with size 4 give six characters, cut to four. Other values, such as
				// numbers and dates, are stored as their text.
				if (size != 0 && strVal.length() > size) {
					value = strVal.substring(0, size);
				} else {
					value = strVal;
				}
				break;
			default:
				// Non-character types are converted on write, so an out-of-range integer raises
				// NumberFormatException from setValue.
				value = convertObject(fieldValue, fieldType);
			}
		}

		/**
		 * Returns data type.
		 */
		@Override
		public JDBCType getJDBCType() {
			return this.owner.getJDBCType();
		}

		/**
		 * Returns true if Field is defined as IDENTITY
		 */
		@Override
		public boolean isIdentity() {
			return owner.isIdentity();
		}

		public String toString() {
			return String.valueOf(this.value);
		}

		@Override
		public String getTableName() {
			return owner.getTableName();
		}

		@Override
		public boolean getBoolean() {
			// The stored value is converted twice: once to the field's own type in getValue, then
			// to BIT. A null value gives false.
			Object val = convertObject(getValue(), Types.BIT);
			return val == null ? false : ((Boolean) val).booleanValue();
		}

		@Override
		public byte getByte() {
			Object val = convertObject(getValue(), Types.TINYINT);
			// TINYINT conversion returns an in-range Integer or Long, which byteValue narrows. A
			// null value gives 0.
			return val == null ? (byte) 0 : ((Number) val).byteValue();
		}

		@Override
		public short getShort() {
			Object val = convertObject(getValue(), Types.SMALLINT);
			return val == null ? 0 : ((Number) val).shortValue();
		}

		@Override
		public int getInt() {
			Object val = convertObject(getValue(), Types.INTEGER);
			return val == null ? 0 : ((Number) val).intValue();
		}

		@Override
		public long getLong() {
			Object val = convertObject(getValue(), Types.BIGINT);
			return val == null ? 0 : ((Number) val).longValue();
		}

		@Override
		public float getFloat() {
			Object val = convertObject(getValue(), Types.REAL);
			// REAL conversion yields a Double, which floatValue narrows to float.
			return val == null ? (float) 0 : ((Number) val).floatValue();
		}

		@Override
		public double getDouble() {
			Object val = convertObject(getValue(), Types.DOUBLE);
			return val == null ? 0 : ((Number) val).doubleValue();
		}

		@Override
		public String getString() {
			Object val = getValue();
			return val == null ? null : val.toString();
		}

		@Override
		public byte[] getBytes() {
			Object val = getValue();
			if (val == null) {
				return null;
			} else if (val instanceof byte[]) {
				return (byte[]) val;
			} else if (val instanceof String) {
				// String.getBytes uses the platform default charset, so the bytes depend on the
				// JVM's settings.
				return ((String) val).getBytes();
			} else {
				return val.toString().getBytes();
			}
		}

		@Override
		public Date getDate() {
			// The cast throws ClassCastException if convertObject leaves a value that is not a
			// Date.
			return (Date) convertObject(getValue(), Types.DATE);
		}

		@Override
		public Time getTime() {
			return (Time) convertObject(getValue(), Types.TIME);
		}

		@Override
		public Timestamp getTimestamp() {
			return (Timestamp) convertObject(getValue(), Types.TIMESTAMP);
		}

	}

}
