/*
 * Maps the integer codes of java.sql.Types to their constant names and back, and wraps each code
 * in a value object. At class load a static block reflects over java.sql.Types once and fills
 * three lookup maps, which the static helpers then read. The named constants further down are
 * built separately, so they are equal to, but not the same objects as, the ones in the maps.
 */
package jet.server.api.db;

import java.util.HashMap;

/**
 * The grammar of this class is similar to java.sql.Types, and can be viewed 
 * as an extension of java.sql.Types.
 *   
 *
 */
public final class JDBCType {

	/**
	 * These map declarations must stay above the static block: initializers run in source order,
	 * so the maps would still be null when the block filled them.
	 */
	private static HashMap namesByCode = new HashMap();
	private static HashMap codesByName = new HashMap();
	private static HashMap typesByCode = new HashMap();

	static {
		try {
			// Each public field of java.sql.Types is a static int, so getInt ignores its argument.
			// Any exception stops the loop, and only the entries added before it remain in the
			// maps.
			Class jdbcTypes = Class.forName("java.sql.Types");
			java.lang.reflect.Field[] jdbcTypeFields = jdbcTypes.getDeclaredFields();
			for (int i = 0; i < jdbcTypeFields.length; i++) {
				String key = jdbcTypeFields[i].getName();
				Integer value = new Integer(jdbcTypeFields[i]
						.getInt(jdbcTypeFields[i]));
				namesByCode.put(value, key);
				codesByName.put(key, value);
				// A separate instance from the public constant of the same code, so compare with
				// equals, not ==.
				typesByCode.put(value, new JDBCType(value.intValue()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null for a code that is not in the map.
	 */
	public static final String toString(int jdbcType) {
		return (String) namesByCode.get(new Integer(jdbcType));
	}

	/**
	 * An unknown name gets null from the map, and unboxing it throws NullPointerException, so
	 * check isSupported(String) first.
	 */
	public static final int toInteger(String jdbcTypeString) {
		return ((Integer) codesByName.get(jdbcTypeString)).intValue();
	}

	public static final boolean isSupported(int jdbcType) {
		return (namesByCode.containsKey(new Integer(jdbcType)));
	}

	public static final boolean isSupported(String jdbcTypeName) {
		return (codesByName.containsKey(jdbcTypeName));
	}

	/**
	 * Returns null for a code that is not in the map; otherwise it returns the instance made in
	 * the static block.
	 */
	public static final JDBCType getJDBCType(int jdbcType) {
		return (JDBCType) typesByCode.get(new Integer(jdbcType));
	}
	
	public static final JDBCType BIT = new JDBCType(java.sql.Types.BIT);
	public static final JDBCType TINYINT = new JDBCType(java.sql.Types.TINYINT);
	public static final JDBCType SMALLINT = new JDBCType(java.sql.Types.SMALLINT);
	public static final JDBCType INTEGER = new JDBCType(java.sql.Types.INTEGER);
	public static final JDBCType BIGINT = new JDBCType(java.sql.Types.BIGINT);
	public static final JDBCType FLOAT = new JDBCType(java.sql.Types.FLOAT);
	public static final JDBCType REAL = new JDBCType(java.sql.Types.REAL);
	public static final JDBCType DOUBLE = new JDBCType(java.sql.Types.DOUBLE);
	public static final JDBCType NUMERIC = new JDBCType(java.sql.Types.NUMERIC);
	public static final JDBCType DECIMAL = new JDBCType(java.sql.Types.DECIMAL);
	public static final JDBCType CHAR = new JDBCType(java.sql.Types.CHAR);
	public static final JDBCType VARCHAR = new JDBCType(java.sql.Types.VARCHAR);
	public static final JDBCType LONGVARCHAR = new JDBCType(java.sql.Types.LONGVARCHAR);
	public static final JDBCType DATE = new JDBCType(java.sql.Types.DATE);
	public static final JDBCType TIME = new JDBCType(java.sql.Types.TIME);
	public static final JDBCType TIMESTAMP = new JDBCType(java.sql.Types.TIMESTAMP);
	public static final JDBCType BINARY = new JDBCType(java.sql.Types.BINARY);
	public static final JDBCType VARBINARY = new JDBCType(java.sql.Types.VARBINARY);
	public static final JDBCType LONGVARBINARY = new JDBCType(java.sql.Types.LONGVARBINARY);
	public static final JDBCType NULL = new JDBCType(java.sql.Types.NULL);
	public static final JDBCType OTHER = new JDBCType(java.sql.Types.OTHER);
	public static final JDBCType JAVA_OBJECT = new JDBCType(java.sql.Types.JAVA_OBJECT);
	public static final JDBCType DISTINCT = new JDBCType(java.sql.Types.DISTINCT);
	public static final JDBCType STRUCT = new JDBCType(java.sql.Types.STRUCT);
	public static final JDBCType ARRAY = new JDBCType(java.sql.Types.ARRAY);
	public static final JDBCType BLOB = new JDBCType(java.sql.Types.BLOB);
	public static final JDBCType CLOB = new JDBCType(java.sql.Types.CLOB);
	public static final JDBCType REF = new JDBCType(java.sql.Types.REF);
	public static final JDBCType DATALINK = new JDBCType(java.sql.Types.DATALINK);
	public static final JDBCType BOOLEAN = new JDBCType(java.sql.Types.BOOLEAN);
	
	private int dataType;	

	private JDBCType(int type) {
		dataType = type;
	}

	public String typeName() {
		return toString(this.dataType);
	}

	public final int dataType() {
		return (this.dataType);
	}

	public boolean equals(Object obj) {
		if (obj instanceof JDBCType) {
			return (this.dataType == ((JDBCType) obj).dataType);
		} else {
			return (false);
		}
	}

	/**
	 * Hashes the name, not the code. Equal codes give the same name, so this agrees with equals.
	 */
	public int hashCode() {
		return (this.typeName().hashCode());
	}
	
	/**
	 * True only for the character and binary families; for example, VARCHAR gives true and INTEGER
	 * gives false.
	 */
	public boolean isVariationalSize() {
		switch (this.dataType) {
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Joins the name and the code with a colon; for example, TIMESTAMP gives "TIMESTAMP:93".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.typeName()).append(":").append(this.dataType());
		return (buffer.substring(0));
	}
}
