// Stand-in for the catalog engine's DetailInfo element of a business view.
package jet.universe.businesslogic.impl;

import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;

public class DetailInfo extends BLElement
{
	DetailInfo(CatalogAPI catalog, BLNodeInformation info) {
		super(catalog, info);
	}
}
