package jet.server.api.db;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Map;

/**
 * This interface is used to manage database.<br>
 * Including open connection and so on.
 * 
 *
 */
public interface Database extends DBObject {
	
	/**
	 * Method to get the workspace to which the database belong.
	 * @return The workspace owning this database.
	 */
	public Workspace getWorkspace();
	
	/**
	 * Method to get the status of the database.
	 * @return True if the database is opened.
	 */
	public boolean isOpened();
	
	/**
	 * Method to retrieve all the tables in this database.<br>
	 * Iterator is used to iterate all the tables.
	 * @return All the tables in this database.
	 */
	public Tables tables();
	
	/**
	 * Method to get details of specified table.
	 * @param index The index of the table.
	 * @return The table.
	 */
	public Table tables (int index);
	
	/**
	 * Method to get details of specified table.
	 * @param tableName The name of the table.
	 * @return The table.
	 */
	public Table tables (String tableName);
	
	/**
	 * Backup the database to a compress file.
	 * @param targetFile
	 * @return True if operating successfully.
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean backup(String targetFile) throws SQLException, IOException;
	
	/**
	 * Restore the database from a compressed file.
	 * @param zipFile
	 * @return True if operating successfully.
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean restore(String zipFile) throws SQLException, IOException;
	
	/**
	 * Delete records from table after put them in a compressed file.
	 * @param cutdownTable
	 * @param cutdownFile
	 * @param searchCondition
	 * @return True if operating successfully.
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean cutdownTable(Table cutdownTable, String cutdownFile, String searchCondition) throws SQLException, IOException;
	
	/**
	 * Import records to table from a compressed file.
	 * @param importTable
	 * @param importFile
	 * @return True if operating successfully.
	 * @throws SQLException
	 * @throws IOException
	 */
	public boolean importsTable(Table importTable, String importFile) throws SQLException, IOException;
	
	/**
	 * To check all history files integrity.
	 * @param unusedHistDirs All history diretories of server.
	 * @throws SQLException
	 */
	public void checkIntegrality(Map unusedHistDirs) throws SQLException;
	
}
