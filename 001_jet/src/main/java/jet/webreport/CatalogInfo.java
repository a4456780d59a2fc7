package jet.webreport;

import jet.webreport.util.JNode;

/**
 * The data sources of a catalog as trees for the web designer.
 */
public interface CatalogInfo {
	/** One data source and its resource handles. */
	interface DataSource {
		String getName();

		String[] getResourceHandleNames();

		String getResourceHandle(String name);

		JNode getDataSourceTree();

		JNode getResourceTree(String name);
	}

	String[] getDataSourceNames();

	DataSource getDataSource(String name);

	JNode getDataSourcesTree();
}
