package jet.server.api.db;

import java.util.Properties;

/**
 * Named object of the system-table model (workspace, database, table, field, value) with properties.
 */
public interface DBObject {

	public String getName();

	public String getProperty(String key);

	/**
	 * A null value removes the property.
	 */
	public void setProperty(String key, String value);

	public Properties getProperties();
}
