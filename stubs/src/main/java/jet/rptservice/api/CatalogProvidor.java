// Stand-in for the report engine's source of a stored catalog.
package jet.rptservice.api;

public interface CatalogProvidor {
	jet.universe.JetUUniverse getCatalog();
}
