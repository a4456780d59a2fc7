package jet.server.api;

/**
 * One version of a catalog node.
 */
public interface CatalogVersionRecord extends VersionRecord {

}
