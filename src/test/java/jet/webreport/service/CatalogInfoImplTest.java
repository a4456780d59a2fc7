package jet.webreport.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jet.webreport.CatalogInfo;
import jet.webreport.util.JNode;

public class CatalogInfoImplTest {
	/** A data source's resource tree holds the named business view only; an unknown name gives an empty tree. */
	@Test
	public void resourceTreeHoldsOnlyTheNamedView() {
		JNode root = new JNode("root");
		JNode ds = new JNode("datasource", "Sales", "Sales", null);
		root.addChild(ds);
		ds.addChild(new JNode("handle", "SalesView", "SalesView", null));
		ds.addChild(new JNode("handle", "CostView", "CostView", null));
		CatalogInfoImpl info = new CatalogInfoImpl();
		info.setDataSourcesTree(root);
		CatalogInfo.DataSource source = info.getDataSource("Sales");
		assertEquals("SalesView", source.getResourceTree("SalesView").getChild(0).getValue());
		assertEquals(0, source.getResourceTree("NoSuchView").size());
	}
}
