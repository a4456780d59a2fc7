package jet.server.api.db;

/**
 * A named set of databases (one per realm).
 */
public interface Workspace extends DBObject {

	public Databases databases();

	public Database databases(int index);

	public Database databases(String name);

	public void append(Database database);

	public void remove(Database database);
}
