/*
 * Decides whether a result file may be deleted by checking whether the completed table still names
 * it in column 6 of CompletedTableImplReal.colNames; -1 means keep and 1 means delete. The
 * two-argument voteDelete fills a cache with every non-blank value of that column on its first
 * call and answers later calls from it, so a sweep costs one query. The one-argument form discards
 * that cache and counts matching rows instead. An SQL failure in either path yields -1.
 */
package jet.server.jrc.param;

import java.sql.SQLException;
import java.util.Hashtable;

import jet.server.api.RptServerException;
import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.CompletedTableImplReal;
import jet.server.log.ServiceLogger;

/**	this class is used to take decision of deleting a result on the underlying
 *  completed table.
 */
public class CompletedTaskVotor implements DeleteDecisionVoter{
	private Database database;
	private Hashtable cache;
	/**
	 * Static and rewritten by each constructor whose database has a schema, so all instances use
	 * the last qualified name; schema S gives "S". followed by the table name.
	 */
	public static String TABLE_NAME = CompletedTableImplReal.COMPLETEDTABLE;

	public CompletedTaskVotor(Database database){
		this.database = database;
		String schema = database.getProperty("schema");
		if(schema != null && schema.length() > 0){
			TABLE_NAME = "\"" + schema + "\"" + "." + CompletedTableImplReal.COMPLETEDTABLE;
		}
	}

	
	public int voteDelete(Object result,boolean forResultVersions)
			throws RptServerException {
		Table table_completed = database.tables(TABLE_NAME);
		try{
			if(cache == null){
				cache = new Hashtable();
				String columnName = CompletedTableImplReal.colNames[6];
				Field f = table_completed.fields(columnName).createClone();
				Recordset rs = null;
				try{
					rs = table_completed.query(new Field[]{f},null,true);
					while(rs.next()){
						String dynamicResultFile = rs.fields(0).getString();
						if(dynamicResultFile != null && dynamicResultFile.trim().length() != 0)
							cache.put(dynamicResultFile,dynamicResultFile);
					}
				}catch (SQLException e) {
					// Rethrown so the outer catch answers -1; the partial cache is dropped.
					cache = null;
					throw e;
				} finally {
					try {
						if (rs != null) rs.close();
						rs = null;
					} catch (Exception e) {
						ServiceLogger.logError(e);
					}
				}
			}
			// The lookup uses the text of result, so a null result is looked up as "null".
			if(cache.containsKey("" + result)) return -1;
			else return 1;
		}catch(SQLException e){
			return -1;//forbbid to delete when sql error occurrs
		}
	}

	
	/**
	 * Dropping the cache makes the next two-argument call reload it from the table.
	 */
	public int voteDelete(Object result) throws RptServerException {
		if(cache != null){
			cache.clear();
			cache = null;
		}
		Table table = database.tables(TABLE_NAME);
		String colName = CompletedTableImplReal.colNames[1];
		try{
			// Doubling single quotes keeps a name like a'b.param inside the literal as
			// 'a''b.param'.
			String filter = " where " + CompletedTableImplReal.colNames[6] + " like '" + String.valueOf(result).replace("'", "''") + "'";
			// Any matching row, counted on column 1, keeps the file.
			int count = table.queryCountValue(colName,filter,true);
			if(count > 0){
				return -1;
			}
			else{
				return 1;
			}
		}catch(SQLException e){
			return -1;
		}
	}

	public Database getDatabase() {
		return database;
	}

	public void setDatabase(Database database) {
		this.database = database;
	}

}
