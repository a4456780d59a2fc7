package jet.server.db.resource;

/**
 * Nodes of the resource tree that map real paths.
 */
public interface DynamicNodeTable {
}
