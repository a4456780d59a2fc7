/*
 * Callers name each table by string, pass column names and values as parallel String arrays, and
 * give where-clauses as text. The add, delete and update calls each report success as a boolean
 * and take a commit flag.
 */
package jet.server.db;

import java.sql.ResultSet;

/**
 * A store of named tables; values and where-clauses come as SQL text.
 */
public interface DataTable
{
	boolean hasTable(String tableName);
	boolean createTable(String tableName, ColumnDescImpl[] columns);
	boolean addRecord(String tableName, String[] colNames, String[] colValues, boolean commit);
	boolean delRecord(String tableName, String where, boolean commit);
	boolean updRecord(String tableName, String[] colNames, String[] colValues, String where, boolean commit);
	ResultSet getResultSet(String tableName, String cols, String where, boolean forUpdate);
	int getMaxFieldValue(String tableName, String colName, String where);
	void close();
}
