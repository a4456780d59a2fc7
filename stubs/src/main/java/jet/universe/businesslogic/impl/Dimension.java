// Stand-in for the catalog engine's Dimension element of a business view.
package jet.universe.businesslogic.impl;

import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;

public class Dimension extends BLElement
{
	Dimension(CatalogAPI catalog, BLNodeInformation info) {
		super(catalog, info);
	}
}
