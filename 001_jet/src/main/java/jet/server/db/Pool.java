package jet.server.db;

/**
 * A pool of JDBC connections.
 */
public interface Pool {
}
