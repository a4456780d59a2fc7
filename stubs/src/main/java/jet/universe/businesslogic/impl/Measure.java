// Stand-in for the catalog engine's Measure element of a business view.
package jet.universe.businesslogic.impl;

import jet.api.BLNodeInformation;
import jet.api.CatalogAPI;

public class Measure extends BLElement
{
	Measure(CatalogAPI catalog, BLNodeInformation info) {
		super(catalog, info);
	}
}
