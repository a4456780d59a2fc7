package toolkit.db;

/**
 * 通过SQL获取数据返回的数据集中关于列信息
 */
public class ColumnInfo {
	/**
	 * Fields are public as well as having setters, so values can change either way. The index has
	 * no setter, but its field is still writable.
	 */
	public String strName; //列名
	public int iIndex; //顺序索引
	public int iSQLType; //列的数据类型的 SQL 类型
	public String strSQLTypeName; //列的数据类型的外部 SQL 类型的名字
	public int iPrecision; //列中的总小数数字
	public int iLength; //数据字节个长度
	public int iScale; //小数点右边数字的数目
	public int iRadix; //数值,基(通常为 10 或 2)
	public int iNullable; //是否允许使用 NULL
	public String strRemarks; //描述列的注释(可为 null)
	public boolean bArray; //是否是Array

	/**
	 * Same as the full constructor with bArray false.
	 */
	public ColumnInfo(String strName, int iIndex, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, int iScale, int iRadix, int iNullable,
		String strRemarks) {
		this(strName, iIndex, iSQLType, strSQLTypeName, iPrecision, iLength, iScale, iRadix, iNullable, strRemarks, false);
	}

	/**
	 * Every argument is stored as given, with no checks, so null names or negative sizes pass
	 * through unchanged.
	 */
	public ColumnInfo(String strName, int iIndex, int iSQLType, String strSQLTypeName, int iPrecision, int iLength, int iScale, int iRadix, int iNullable,
		String strRemarks, boolean bArray) {
		this.strName = strName;
		this.iIndex = iIndex;
		this.iSQLType = iSQLType;
		this.strSQLTypeName = strSQLTypeName;
		this.iPrecision = iPrecision;
		this.iLength = iLength;
		this.iScale = iScale;
		this.iRadix = iRadix;
		this.iNullable = iNullable;
		this.strRemarks = strRemarks;
		this.bArray = bArray;
	}

	/**
	 * Get column's name
	 * @return column's name
	 */
	public String getName() {
		return strName;
	}

	/**
	 * Get column's index
	 * @return column's index
	 */
	public int getIndex() {
		return iIndex;
	}

	/**
	 * Get column's data type
	 * @return column's data type
	 */
	public int getDataType() {
		// Returns iSQLType; the getter and setter use "DataType" while the field uses "SQLType",
		// so renames must cover both names.
		return iSQLType;
	}

	/**
	 * Get column's data type name
	 * @return column's data type name
	 */
	public String getSQLTypeName() {
		return strSQLTypeName;
	}

	/**
	 * Get column's precision
	 * @return column's precision
	 */
	public int getPrecision() {
		return iPrecision;
	}

	/**
	 * Get column's length
	 * @return column's length
	 */
	public int getLength() {
		return iLength;
	}

	/**
	 * Get column's scale
	 * @return column's scale
	 */
	public int getScale() {
		return iScale;
	}

	/**
	 * Get column's radix
	 * @return column's radix
	 */
	public int getRadix() {
		return iRadix;
	}

	/**
	 * Get column's nullable
	 * @return column's nullable
	 */
	public int getNullable() {
		return iNullable;
	}

	/**
	 * Get column's remark
	 * @return column's remark
	 */
	public String getRemarks() {
		return strRemarks;
	}

	/**
	 * If column's data is array
	 * @return boolean
	 */
	public boolean getArray() {
		return bArray;
	}

	/**
	 * Set column's data to array
	 * @param bArray boolean
	 */
	public void setArray(boolean bArray) {
		this.bArray = bArray;
	}

	/**
	 * Set column's name
	 * @param strName column's name
	 */
	public void setName(String strName) {
		this.strName = strName;
	}

	/**
	 * Set column's data type
	 * @param iSQLType column's data type
	 */
	public void setDataType(int iSQLType) {
		this.iSQLType = iSQLType;
	}

	/**
	 * Set column's data type name
	 * @param strSQLTypeName column's data type name
	 */
	public void setSQLTypeName(String strSQLTypeName) {
		this.strSQLTypeName = strSQLTypeName;
	}

	/**
	 * Set column's precision
	 * @param iPrecision column's precision
	 */
	public void setPrecision(int iPrecision) {
		this.iPrecision = iPrecision;
	}

	/**
	 * Set column's length
	 * @param iLength column's length
	 */
	public void setLength(int iLength) {
		this.iLength = iLength;
	}

	/**
	 * Set column's scale
	 * @param iScale column's scale
	 */
	public void setScale(int iScale) {
		this.iScale = iScale;
	}

	/**
	 * Set column's radix
	 * @param iRadix column's radix
	 */
	public void setRadix(int iRadix) {
		this.iRadix = iRadix;
	}

	/**
	 * Set column's nullable
	 * @param iNullable column's nullable
	 */
	public void setNullable(int iNullable) {
		this.iNullable = iNullable;
	}

	/**
	 * Set column's remark
	 * @param strRemarks column's remark
	 */
	public void setRemarks(String strRemarks) {
		this.strRemarks = strRemarks;
	}

	/**
	 * Only the name and type name appear, on two lines split by "\n". Index, sizes and flags are
	 * left out, so two different columns can print identically.
	 */
	public String toString() {
		return new StringBuffer().append("Name = ").append(strName).append("\n").append("SQLType Name = ").append(strSQLTypeName).toString();
	}
}
