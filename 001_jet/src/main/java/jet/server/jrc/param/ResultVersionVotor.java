package jet.server.jrc.param;

import java.sql.SQLException;
import java.util.Hashtable;

import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.db.Database;
import jet.server.api.db.Field;
import jet.server.api.db.Recordset;
import jet.server.api.db.Table;
import jet.server.db.version.ResultVersionTableImpl;
import jet.server.log.ServiceLogger;

/**	this class is an implementation of DeleteDecisionVoter.
 *  it vote on the file delete action.<br>
 *  if a parameter file is registered on the ResultVersion table, this class 
 *  will not permit to delete the file.  
 */
public class ResultVersionVotor implements DeleteDecisionVoter{
	private Database database;
	private Hashtable cache;
	public static String TABLE_NAME = ResultVersionTableImpl.RESULTTABLE;

	/**	create a votor instance with specified database instance.
	 * @param database specified database instance.
	 */
	public ResultVersionVotor(Database database){
		this.database = database;
		String schema = database.getProperty("schema");
		if(schema != null && schema.length() > 0){
			TABLE_NAME = "\"" + schema + "\"" + "." + ResultVersionTableImpl.RESULTTABLE;
		}
	}

	/**
	 * Returns -1 to keep the file and 1 to allow deleting it. The first call caches every
	 * non-blank column-12 value, and later calls reuse it until the one-argument form clears it.
	 */
	public int voteDelete(Object result,boolean forResultVersions)
			throws RptServerException {
		// When the server retains version parameter files, every vote is -1 and the table is never
		// read.
		if(ServerEnv.isRetainVersionParamFile()) return -1;
		Table table = database.tables(TABLE_NAME);
		try{
			if(cache == null){
				cache = new Hashtable();
				String columnName = ResultVersionTableImpl.colNames[12];
				Field f = table.fields(columnName).createClone();
				// The query runs outside the inner try, so a failure here skips that finally and
				// reaches the outer catch, which answers -1.
				Recordset rs = table.query(new Field[]{f},null,true);
				try{
					while(rs.next()){
						String fileName = rs.getString(columnName);
						if(fileName != null && fileName.trim().length() != 0)
							cache.put(fileName,fileName);
					}
				}catch(SQLException e){
					throw e;
				} finally{
					try{
						if(rs != null)rs.close();
						rs = null;
					}catch(Exception e){
						ServiceLogger.logError(e);
					}
				}
			}
			if(cache.containsKey("" + result)) return -1;
			else return 1;
		}catch(Throwable e){
			return -1;//forbbid to delete when error occurrs
		}
	}

	public int voteDelete(Object result) throws RptServerException {
		if(cache != null){
			cache.clear();
			cache = null;
		}
		// The cache is dropped before the retain check, so a later batched call reloads even when
		// this call returns early.
		if(ServerEnv.isRetainVersionParamFile()) return -1;
		Table table = database.tables(TABLE_NAME);
		String colName = ResultVersionTableImpl.colNames[1];
		try{
			// Counts rows whose column 12 matches the name; single quotes are doubled to stay
			// inside the literal.
			String filter = " where " + ResultVersionTableImpl.colNames[12] + " like '" + String.valueOf(result).replace("'", "''") + "'";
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

	/**	get the database instance.
	 * @return the database instance.
	 */
	public Database getDatabase() {
		return database;
	}

	/**	set the database instance.
	 * @param database the new database instance.
	 */
	public void setDatabase(Database database) {
		this.database = database;
	}

}
