package jet.server.api.db;

import java.sql.SQLException;
import java.util.List;

/**
 * This interface defines the interface for table within a specified dataset.
 * 
 *
 */
public interface Table extends DBObject {

	/**
	 * Method to get the specified database of this table.
	 * @return The database.
	 */
	public Database getDatabase();
	
	/**
	 * This method is used to get all fields of this table.<br>
	 * Iterator is used to iterate all fields.
	 * @return All fields in this table.
	 */
	public Fields fields();
	
	/**
	 * This method is used to get the specified field by index.<br>
	 * @param index The index of required field.
	 * @return The specified field found according to index.
	 */
	public Field fields (int index);

	/**
	 * This method is used to get the specified field by name.<br>
	 * @param fieldName The specified name of required field.
	 * @return The specified field found according to name.
	 */
	public Field fields(String fieldName);
	
	/**
	 * The specified table object is interrogated with parameter <i>searchCondition</i>.<br>
	 * The result dataset object will be returned.
	 * @param columns An array of columns to be returned.
	 * @param searchCondition The searching filter critera.
	 * @param calculating Indicate that these fields will be calculated as the given weights, such as count, sum and avg...
	 * @return Recordset object including these columns.
	 * @throws SQLException Database access error
	 */
	public Recordset query(Field[] columns, String searchCondition, boolean calculating) throws SQLException;

	/**
	 * The specified table object is interrogated with parameter <i>searchCondition</i>.<br>
	 * The result dataset object will be returned.
	 * @param columns An array of columns to be returned.
	 * @param searchCondition The searching filter critera.
	 * @param calculating Indicate that these fields will be calculated as the given weights, such as count, sum and avg...
	 * @param limit The maximum number of records to return.
	 * @return Recordset object including these columns.
	 * @throws SQLException Database access error
	 */
	public Recordset query(Field[] columns, String searchCondition, boolean calculating, int limit)
			throws SQLException;
	
	/**
	 * Queries the count value.
	 * @param columnName
	 * @param searchCondition The searching filter critera.
	 * @param isNumber
	 * @return The counted records result.
	 * @throws SQLException
	 */
	public int queryCountValue(String columnName, String searchCondition, boolean isNumber)
			throws SQLException;
	
	/**
	 * Queries the sum value.
	 * @param columnName
	 * @param searchCondition The searching filter critera.
	 * @param isNumber
	 * @return The sum value.
	 * @throws SQLException
	 */
	public Number querySumValue(String columnName, String searchCondition, boolean isNumber)
			throws SQLException;
	
	/**
	 * Queries the average value.
	 * @param columnName
	 * @param searchCondition The searching filter critera.
	 * @param isNumber
	 * @return The average value.
	 * @throws SQLException
	 */
	public Number queryAvgValue(String columnName, String searchCondition, boolean isNumber)
			throws SQLException;

	/**
	 * Queries the max value.
	 * @param columnName
	 * @param searchCondition The searching filter critera.
	 * @param isNumber
	 * @return The max value.
	 * @throws SQLException
	 */
	public Number queryMaxValue(String columnName, String searchCondition, boolean isNumber)
			throws SQLException;
	
	/**
	 * Queries the min value.
	 * @param columnName
	 * @param searchCondition The searching filter critera.
	 * @param isNumber
	 * @return The min value.
	 * @throws SQLException
	 */
	public Number queryMinValue(String columnName, String searchCondition, boolean isNumber)
			throws SQLException;
	
	/**
	 * Inserts a new record with the given values.
	 * @param values An array of values to insert
	 * @return The number of records inserted. 
	 * @throws SQLException
	 */
	public int insert(FieldValue[] values) throws SQLException;

	/**
	 * Inserts a list of new records with the given values.
	 * @param rows The list of values to insert
	 * @return The number of records inserted.
	 * @throws SQLException
	 */
	public int insert(List rows) throws SQLException;

	/**
	 * Updates the records at the search condition with the given values.
	 * @param values
	 * @param searchCondition The searching filter critera.
	 * @return The number of records updated.
	 * @throws SQLException
	 */
	public int update(FieldValue[] values, String searchCondition) throws SQLException;

	/**
	 * Delete the records at the search condition.
	 * @param searchCondition
	 * @return The number of records deleted.
	 * @throws SQLException
	 */
	public int delete(String searchCondition) throws SQLException;
	
	/**
	 * Delete the records at the values condition.
	 * @param rows
	 * @return The number of records deleted.
	 * @throws SQLException
	 */
	public int delete(FieldValue[] rows) throws SQLException;
	
	/**
	 * Determine whether this table has external data.
	 * @return True if this table has external data.
	 */
	public boolean hasExternalData();

	/**
	 * Get the external data path of the given row.
	 * @param row
	 * @return The external data path.
	 */
	public String getExternalDataPath(FieldValue[] row);
	
	/**
	 * Get all uniques of this table.
	 * @return The uniques of this table.
	 */
	public Uniques uniques();
	
	/**
	 * Get the unique of this table by the index value.
	 * @param index
	 * @return The unique at the index.
	 */
	public Unique uniques(int index);
	
	/**
	 * Get the unique of this table by the name.
	 * @param uniqueName
	 * @return The unique with the name.
	 */
	public Unique uniques(String uniqueName);
}
