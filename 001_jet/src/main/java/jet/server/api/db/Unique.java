package jet.server.api.db;

/**
 * A named unique constraint over fields of one table.
 */
public interface Unique extends DBObject {

	public Table getParentTable();

	public Fields fields();

	public Field fields(int index);

	public Field fields(String name);

	public void append(Field field);

	public void remove(Field field);
}
