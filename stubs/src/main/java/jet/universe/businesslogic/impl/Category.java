// Stand-in for the catalog engine's Category element of a business view.
package jet.universe.businesslogic.impl;

import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;

public class Category extends BLElement
{
	Category(CatalogAPI catalog, BLNodeInformation info) {
		super(catalog, info);
	}
}
