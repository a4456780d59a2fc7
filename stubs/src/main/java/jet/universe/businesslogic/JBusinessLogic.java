// Stand-in for the catalog engine's business view: its names and top elements, read from the catalog.
package jet.universe.businesslogic;

import jet.api.CatalogAPI;
import jet.universe.businesslogic.impl.BLElement;

public class JBusinessLogic
{
	private final CatalogAPI catalog;
	private final String handle;

	public JBusinessLogic(CatalogAPI catalog, String handle) {
		this.catalog = catalog;
		this.handle = handle;
	}

	public String getName() {
		return catalog.getString(handle, "name");
	}

	public String getDisplayName() {
		return catalog.getString(handle, "DisplayName");
	}

	public String getComment() {
		return catalog.getString(handle, "Description");
	}

	public BLNode[] getBLChildren() {
		return BLElement.children(catalog, handle);
	}
}
