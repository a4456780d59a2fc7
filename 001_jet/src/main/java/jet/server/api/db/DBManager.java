package jet.server.api.db;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipFile;

import jet.server.ServerEnv;
import jet.server.db.Connector;
import jet.server.db.adapter.DBFactory;
import jet.server.db.core.ConnectorManager;
import jet.server.db.core.FieldImpl;
import jet.server.db.core.WorkspaceManager;
import jet.server.db.transfer.AbstractTransferHelp;
import jet.server.log.ServiceLogger;

/**
 * This class is a static-like handler of databases.
 *
 */
public final class DBManager {

	/** 
	 * Returns the workspace object.<br>
	 * @return The default workspace.
	 */
	public static Workspace getDefaultWorkspace() {
		return WorkspaceManager.getInstance().getActiveWorkspace();
	}

	/** 
	 * Returns the workspaces collection.
	 * @return The workspaces object interface.
	 */
	public static Workspaces workspaces() {
		return WorkspaceManager.getInstance().workspaces();
	}
	
	/**
	 * Method to get the specified workspace details by its index.<br>
	 * @param index The workspace index.
	 * @return The workspace object.
	 */
	public static Workspace workspaces (int index) {
		return WorkspaceManager.getInstance().workspaces(index);
	}

	/**
	 * Method to get the specified workspace details by its name.<br>
	 * @param workspaceName The workspace name.
	 * @return The workspace object.
	 */
	public static Workspace workspaces (String workspaceName) {
		return WorkspaceManager.getInstance().workspaces(workspaceName);
	}

	/**
	 * Check whether the workspace is default.
	 * @param workspace
	 * @return True if the workspace is default.
	 */
	public static boolean isDefault(Workspace workspace) {
		return WorkspaceManager.getInstance().isDefault(workspace);
	}

	/**
	 * The dictionary of supported JDBC database drivers.
	 * @return an array of JDBC drivers class name.
	 */
	public static String[] getAllSupportDrivers() {
		return DBFactory.getAllSupportDrivers();
	}

	/**
	 * The dictionary of well known JDBC database type.
	 * @return an array of JDBC database type.
	 */
	public static String[] getAllSupportDBTypes() {
		return DBFactory.getAllSupportDBTypes();
	}

	/**
	 * This method is used to test the connection is OK or not.
	 * @param properties The connect properties
	 * @return True if the connection is OK
	 */
	public synchronized static boolean testConnecting(Properties properties) {
		// Only SQLException is caught; it is logged, its message printed to stderr, and false
		// returned. Any other exception from the connector reaches the caller.
		Connector connector = ConnectorManager.getInstance().getConnector(properties);
		try {
			connector.testConnecting();
			return true;
		} catch(SQLException e) {
			ServiceLogger.logError(e);
			System.err.println(e.getMessage());
		}
		return false;
	}
	
	/**
	 * Generate backup file for specified database. 
	 * @param database
	 * @param targetFile
	 * @return True if operating successful.
	 */
	public synchronized static boolean backup(Database database, String targetFile) {
		// Returns true whenever the call throws neither SQLException nor IOException; both are
		// logged and give false. cutdownTable and importsTable follow the same rule.
		try {
			database.backup(targetFile);
			return true;
		} catch(SQLException e) {
			ServiceLogger.logError(e, 3);
		} catch(IOException e) {
			ServiceLogger.logError(e, 3);
		}
		return false;
	}

	/**
	 * Delete records from table after put them in a compressed file.
	 * @param table
	 * @param cutdownFile
	 * @param searchCondition
	 * @return True if operating successful.
	 */
	public synchronized static boolean cutdownTable(Table table, String cutdownFile, String searchCondition) {
		Database database = table.getDatabase();
		try {
			database.cutdownTable(table, cutdownFile, searchCondition);
			return true;
		} catch(SQLException e) {
			ServiceLogger.logError(e, 3);
		} catch(IOException e) {
			ServiceLogger.logError(e, 3);
		}
		return false;
	}
	
	/**
	 * Import records to table from a compressed file.
	 * @param table
	 * @param importFile
	 * @return True if operating successful.
	 */
	public synchronized static boolean importsTable(Table table, String importFile) {
		Database database = table.getDatabase();
		try {
			database.importsTable(table, importFile);
			return true;
		} catch(SQLException e) {
			ServiceLogger.logError(e, 3);
		} catch(IOException e) {
			ServiceLogger.logError(e, 3);
		}
		return false;
	}
	
	/**
	 * This method is used to save all workspaces config information.
	 * @return Always true.
	 */
	public synchronized static boolean saveConfig() {
		WorkspaceManager.getInstance().saveConfig();
		return true;
	}
	
	/**
	 * Collects the record count and the min and max creation time
	 * of the report result version table.
	 * @param database
	 * @return The count, min and max values, or null if nothing was returned.
	 * @throws SQLException
	 */
	public synchronized static FieldValue[] statResultVersion(Database database)
			throws SQLException {
		String schemaName = database.getProperty("schema");
		String resultVersionTableName;
		// A non-empty schema is quoted, which keeps its case, while the table name stays unquoted:
		// schema rpt gives "rpt".RESULTVERSION_2. A null or empty schema uses the bare name.
		if (schemaName != null && schemaName.length() > 0) {
			resultVersionTableName = new StringBuffer().append("\"").append(
					schemaName).append("\".RESULTVERSION_2").toString();
		} else {
			resultVersionTableName = "RESULTVERSION_2";
		}
		Table resultVersionTable = database.tables(resultVersionTableName);
		// Clones let setCalculating change these copies and not the table's fields. createdTime is
		// cloned twice because each clone carries one calculation, MIN and MAX.
		Field[] fields = new Field[] {
				resultVersionTable.fields("ID").createClone(),
				resultVersionTable.fields("createdTime").createClone(),
				resultVersionTable.fields("createdTime").createClone() };
		((FieldImpl)fields[0]).setCalculating(Field.CALC_COUNT);
		((FieldImpl)fields[1]).setCalculating(Field.CALC_MIN);
		((FieldImpl)fields[2]).setCalculating(Field.CALC_MAX);
		FieldValue[] ret = null;
		// With calculating set, the query yields one aggregate row: the count of ID and the min
		// and max of createdTime.
		Recordset recordset = resultVersionTable.query(fields, null, true);
		try {
		// This timestamp-typed field only builds fresh values for the min and max, which are read
		// from the row as long and wrapped as Timestamp.
		Field createdField = new FieldImpl(resultVersionTable, "createdTime", JDBCType.TIMESTAMP, 0, 0, 0);
		if (recordset.next()) {
			ret = new FieldValue[3];
			ret[0] = recordset.fields(0);
			int count = recordset.getInt(0);
			ret[1] = createdField.createFieldValue();
			ret[2] = createdField.createFieldValue();
			// An empty table has no min or max, so both are set to the current time, and callers
			// get non-null timestamps whenever a row came back.
			if (count > 0) {
				ret[1].setValue(new Timestamp(recordset.getLong(1)));
				ret[2].setValue(new Timestamp(recordset.getLong(2)));
			} else {
				ret[1].setValue(new Timestamp(System.currentTimeMillis()));
				ret[2].setValue(new Timestamp(System.currentTimeMillis()));
			}
		}
		} finally {
			recordset.close();
		}
		return ret;
	}


	/**
	 * Collects the record count and the min and max completion time
	 * of the task context table.
	 * @param database
	 * @return The count, min and max values, or null if nothing was returned.
	 * @throws SQLException
	 */
	public synchronized static FieldValue[] statTaskContext(Database database)
			throws SQLException {
		String schemaName = database.getProperty("schema");
		String resultVersionTableName;
		if (schemaName != null && schemaName.length() > 0) {
			resultVersionTableName = new StringBuffer().append("\"").append(
					schemaName).append("\".TASKCONTEXT").toString();
		} else {
			resultVersionTableName = "TASKCONTEXT";
		}
		Table taskTable = database.tables(resultVersionTableName);
		Field[] fields = new Field[] {
				taskTable.fields("ID").createClone(),
				taskTable.fields("TS_TSK_COMPLETE").createClone(),
				taskTable.fields("TS_TSK_COMPLETE").createClone() };
		((FieldImpl)fields[0]).setCalculating(Field.CALC_COUNT);
		((FieldImpl)fields[1]).setCalculating(Field.CALC_MIN);
		((FieldImpl)fields[2]).setCalculating(Field.CALC_MAX);
		FieldValue[] ret = null;
		Recordset recordset = taskTable.query(fields, null, true);
		try {
		if (recordset.next()) {
			// Unlike statResultVersion, this returns the recordset's own field values, and on
			// count 0 they are overwritten in place with the current time.
			ret = recordset.fields();
			int count = recordset.getInt(0);
			if (count == 0) {
				ret[1].setValue(new Timestamp(System.currentTimeMillis()));
				ret[2].setValue(new Timestamp(System.currentTimeMillis()));
			}
		}
		} finally {
			recordset.close();
		}
		return ret;
	}
	
	
	
	/**
	 * Check database integrality.<br>
	 * According to the history tables to locate the used history files,
	 * the others files take no use, and will be deleted.
	 * @param databaseName
	 * @return The paths of the history directories that were unused.
	 * @throws SQLException
	 * @throws IOException
	 */
	public static synchronized Set checkIntegrality(String databaseName) throws SQLException, IOException {
		// The history_dir system property is tried first, then the home path plus history, and a
		// shared history directory overrides both. A trailing separator is dropped, so
		// /data/history/ becomes /data/history.
		String historyPath = System.getProperty("history_dir");
		if(historyPath == null)
			historyPath = ServerEnv.homePath + "history";
		if(ServerEnv.isSharedHistDir())
		    historyPath = ServerEnv.getSharedHistDir();
		if (historyPath.endsWith(File.separator))
			historyPath = historyPath.substring(0, historyPath.length() - 1);
		// The map starts with every second-level history directory. Each matching database is
		// handed it to take out the directories it still uses, and whatever remains is deleted
		// below.
		Map unusedHistDirs = collectHistoryDirs(historyPath);
		for (Iterator i = workspaces().iterator(); i.hasNext();) {
			Workspace workspace = (Workspace) i.next();
			Database database = workspace.databases(databaseName);
			// Workspaces without a database of this name are skipped.
			if (database == null)
				continue;
			database.checkIntegrality(unusedHistDirs);
		}
		//clean up files.
		System.err.print("Checking " + historyPath + " ...");
		Iterator it = unusedHistDirs.values().iterator();
		// Despite its name, isFirst becomes true once the first deletion ends the Checking line.
		// If it stays false, nothing was deleted and OK completes that line.
		boolean isFirst = false;
		while (it.hasNext()) {
			if (!isFirst) {
				System.err.println();
				isFirst = true;
			}
			File histDir = (File) it.next();
			AbstractTransferHelp.deleteExternalData(histDir);
			System.err.println("Cleanup: " + histDir.getAbsolutePath());
		}
		if (!isFirst)
			System.err.println(" OK");
		System.gc();
		// Keys are the absolute paths of the directories just deleted.
		return unusedHistDirs.keySet();
	}

	/**
	 * A null path throws NullPointerException. Any other failure opening or reading the archive
	 * gives properties with status -1 and the exception object under exception, which getProperty
	 * cannot return because it is not a string. A close failure is ignored.
	 */
	public static Properties getVolumeSummary(String filePath) throws IOException {
		if (filePath == null) {
			throw new NullPointerException();
		}
		ZipFile zipFile = null;
		Properties summary = null;
		try {
			zipFile = new ZipFile(filePath);
			summary = AbstractTransferHelp.getVolumeSummary(zipFile);
		} catch (Exception e) {
			if (summary == null) {
				summary = new Properties();
				summary.setProperty("status", "-1");
				summary.put("exception", e);
			}
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
		return summary;
	}
	
	/**
	 * Collects the second-level directories under the history path.
	 * @param historyPath
	 * @return The directories keyed by their absolute path.
	 */
	private static HashMap collectHistoryDirs(String historyPath) {
		// Only directories exactly two levels below the history path are collected, and files at
		// either level are skipped. Where listFiles returns null, the top level gives an empty map
		// and a subdirectory is passed over.
		HashMap fileSet = new HashMap();
		File[] fList = new File(historyPath).listFiles();
		if (fList == null)
			return fileSet;
		for (int i = 0; i < fList.length; i++) {
			if (fList[i].isDirectory()) {
				File[] filelist = fList[i].listFiles();
				if (filelist == null)
					continue;
				for (int j = 0; j < filelist.length; j++) {
					if (filelist[j].isDirectory())
						fileSet.put(filelist[j].getAbsolutePath(), filelist[j]);
				}
			}
		}
		return fileSet;
	}
			
    /**
     * Not instantiable; all members are static.
     */
    private DBManager(){}	
	
}
