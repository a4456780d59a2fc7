/*
 * Holds the description of one database table column: its name, a type code, a precision, and
 * flags for whether it allows null, belongs to the key, is an identity column and is unique. The
 * single constructor sets all of these. Each of them except unique can be changed later through
 * its setter.
 */
package jet.server.db;

public class ColumnDescImpl {
  private String colName = null;
  private int colType = -1;
  private int colPrecision = -1;
  private boolean nullable = true;
  private boolean key = false;
  private boolean hasDefault = false;
  private String defaultValue = null;
  private boolean identity = false;
  private boolean unique = false;

  /**
   * The isNull argument means the column allows null values, the same value isNull() returns.
   */
  public ColumnDescImpl(String name, int type, int percision, boolean isNull,
      boolean isKey, boolean isIdentity, boolean isUnique) {
    this.colName = name;
    this.colType = type;
    this.colPrecision = percision;
    this.nullable = isNull;
    this.key = isKey;
    this.identity = isIdentity;
    this.unique = isUnique;
  }
  public String getColName() {
    return this.colName;
  }

  public void setColName(String colName) {
    this.colName = colName;
  }

  public int getColType() {
    return this.colType;
  }

  public void setColType(int colType) {
    this.colType = colType;
  }

  public int getColPrecesion() {
    return this.colPrecision;
  }

  public void setColPrecesion(int colPrecision) {
    this.colPrecision = colPrecision;
  }

  public boolean isNull() {
    return this.nullable;
  }

  public void setColNull(boolean isNull) {
    this.nullable = isNull;
  }

  public boolean isKey() {
    return this.key;
  }

  public void setColKey(boolean isKey) {
    this.key = isKey;
  }

  public boolean isIdentity() {
    return this.identity;
  }

  public void setIdentity(boolean isIdentity) {
    this.identity = isIdentity;
  }

  public boolean isUnique() {
    return this.unique;
  }
}
