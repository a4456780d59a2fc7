/*
 * Decides whether a file may be deleted by checking whether the dynamic result version table still
 * references it in column 9 of DynamicResultVersionTableImpl.colNames; -1 keeps the file and 1
 * allows deletion. The two-argument voteDelete caches all non-blank values of that column on first
 * use and answers from the cache until the one-argument voteDelete clears it. That one-argument
 * form counts matching rows directly. Any Throwable while loading or checking the cache yields -1.
 */
package jet.server.jrc.param;

import java.sql.SQLException;
import java.util.Hashtable;

import jet.server.api.RptServerException;
import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.version.DynamicResultVersionTableImpl;
import jet.server.log.ServiceLogger;

/**	this class votes on deleting files which are referenced by the dynamic result versions.
 * 
 */
public class DynamicResultVersionVotor implements DeleteDecisionVoter{
	private Database database;
	private Hashtable cache;
	public static String TABLE_NAME = "DYNAMICRESULT_1";
	/**
	 * The unqualified name lets the constructor prefix a schema without reading the shared
	 * TABLE_NAME, which an earlier instance may already have qualified.
	 */
	private static final String BASE_TABLE_NAME = "DYNAMICRESULT_1";

	/**	construct a votor instance with specified database connection.
	 * @param database
	 */
	public DynamicResultVersionVotor(Database database){
		this.database = database;
		String schema = database.getProperty("schema");
		if(schema != null && schema.length() > 0){
			TABLE_NAME = "\"" + schema + "\"" + "." + BASE_TABLE_NAME;
		}
	}

	public int voteDelete(Object result,boolean forResultVersions)
			throws RptServerException {
		// Resolved outside the try, so a failure here propagates instead of producing a vote.
		Table table = database.tables(TABLE_NAME);
		try{
			if(cache == null){
				cache = new Hashtable();
				String columnName = DynamicResultVersionTableImpl.colNames[9];
				Field f = table.fields(columnName).createClone();
				Recordset rs = null;
				try{
					rs = table.query(new Field[]{f},null,true);
					while(rs.next()){
						String fileName = rs.fields(0).getString();
						if(fileName != null && fileName.trim().length() != 0)
							cache.put(fileName,fileName);
					}
				}catch(Exception e){
					// A read error is logged, the partial cache is discarded and the file is kept.
					ServiceLogger.logError(e);
					cache = null;
					return -1;
				} finally{
					try{
						if(rs != null)rs.close();
						rs = null;
					}catch(Exception e){
						ServiceLogger.logError(e);
					}
				}
			}
			// A cache hit means a version row still refers to the file, so it is kept.
			if(cache.containsKey("" + result)) return -1;
			else return 1;
		}catch(Throwable e){
			return -1;//forbbid to delete when exception occurrs
		}
	}

	
	public int voteDelete(Object result) throws RptServerException {
		if(cache != null){
			cache.clear();
			cache = null;
		}
		Table table = database.tables(TABLE_NAME);
		String colName = DynamicResultVersionTableImpl.colNames[2];
		try{
			String filter = " where " + DynamicResultVersionTableImpl.colNames[9] + " like '" + String.valueOf(result).replace("'", "''") + "'";
			// Any row whose column 9 matches the name, counted on column 2, keeps the file.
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
