/*
 * Describes a column with its name, index, SQL type and size fields, and also keeps a Vector of
 * toolkit ColumnInfo objects built from the same kind of values. The full constructor fills the
 * fields and puts a matching ColumnInfo first in the list. add appends further ColumnInfo entries
 * without touching the fields. The setters change only the fields, so an entry already in the list
 * keeps the values it was built with.
 */
package jet.api;

import java.util.Vector;

import toolkit.db.ColumnInfo;

public class UDSColumnInfo {
  /**
   * Starts empty for the no-argument constructor, whose fields keep Java defaults: null strings
   * and zero numbers.
   */
  Vector columns = new Vector();
  String name;
  /**
   * Set only by the full constructor; it has no setter.
   */
  int index;
  int dataType;
  String sqlTypeName;
  int precision;
  int length;
  int scale;
  int radix;
  int nullable;
  String remarks;

  public UDSColumnInfo() {
  }

  public UDSColumnInfo(String name, int index, int dataType, String sqlTypeName, int precision, int length,
                       int scale, int radix, int nullable, String remarks) {
    this.name = name;
    this.index = index;
    this.dataType = dataType;
    this.sqlTypeName = sqlTypeName;
    this.precision = precision;
    this.length = length;
    this.scale = scale;
    this.radix = radix;
    this.nullable = nullable;
    this.remarks = remarks;
    this.columns.add(new ColumnInfo(name, index, dataType,sqlTypeName,precision, length, scale, radix, nullable, remarks));
  }

  public void add(String name, int index, int dataType, String sqlTypeName, int precision, int length,
                  int scale, int radix, int nullable, String remarks){
     this.columns.add(new ColumnInfo(name, index, dataType,sqlTypeName,precision, length, scale, radix, nullable, remarks));
  }
  /**
   * Package-private and returns the live Vector, so code in jet.api can change the list directly.
   */
  Vector getColumns(){
    return this.columns;
  }

  public String getName() {
    return name;
  }

  public int getIndex() {
    return index;
  }

  public int getDataType() {
    return dataType;
  }

  public String getSQLTypeName() {
    return sqlTypeName;
  }

  public int getPrecision() {
    return precision;
  }

  public int getLength() {
    return length;
  }

  public int getScale() {
    return scale;
  }

  public int getRadix() {
    return radix;
  }

  public int getNullable() {
    return nullable;
  }

  public String getRemarks() {
    return remarks;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public void setSQLTypeName(String type ) {
    this.sqlTypeName = type;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setScale(int scale) {
    this.scale = scale;
  }

  public void setRadix(int radix) {
    this.radix = radix;
  }

  public void setNullable(int nullable) {
    this.nullable = nullable;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  /**
   * Shows only the name and the SQL type name, on two lines.
   */
  public String toString(){
    StringBuffer s=new StringBuffer();
    s.append("Name = ").append(this.name).append("\n");
    s.append("SQLType Name = ").append(this.sqlTypeName);
    return s.toString();
  }
}
