/*
 * Collects the column names of one table in a growable array, where count marks how many slots are
 * in use.
 */
package jet.api;

public class TableInfo {
  String tableName;
  String[] columnNames;
  int count;

  public TableInfo(String tableName, int preSize) {
    this.columnNames = new String[preSize];
    this.tableName = tableName;
  }

  public void add(String columnName) {
    if (this.count >= this.columnNames.length) {
      // Doubles the capacity when the array is full, or grows it to 1 when it is empty. For
      // example, preSize 2 becomes 4 on the third add, and preSize 0 becomes 1.
      String[] names = new String[this.count == 0 ? 1 : this.count + this.count];
      System.arraycopy(this.columnNames, 0, names, 0, this.count);
      this.columnNames = names;
    }
    this.columnNames[this.count++] = columnName;
  }

  public String getTableName() {
    return this.tableName;
  }

  public String[] getColumnNames() {
    // Returns a new array trimmed to count, so unused slots are left out and the caller cannot
    // change the stored names.
    String[] names = new String[this.count];
    System.arraycopy(this.columnNames, 0, names, 0, this.count);
    return names;
  }

  public int getLength() {
    return this.count;
  }

  public String getColumn(int index) {
    if (index >= 0 && index < this.count) {
      return this.columnNames[index];
    }
    return null;
  }
}
