package jet.server.db.core;

import java.util.Properties;

import jet.server.api.db.DBObject;

/**
 * Name and properties shared by all objects of the system-table model.
 */
public abstract class AbstractDBObject implements DBObject {

	private String name;
	private Properties properties = new Properties();

	public AbstractDBObject() {
	}

	public AbstractDBObject(String name) {
		this.name = name;
	}

	/**
	 * Names of tables, fields and keys are kept upper case, as the database reports unquoted names.
	 */
	public static String getUCName(String name) {
		return name == null ? null : name.toUpperCase();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		if (value == null)
			properties.remove(key);
		else
			properties.setProperty(key, value);
	}

	public Properties getProperties() {
		return properties;
	}

	public String toString() {
		return name;
	}
}
