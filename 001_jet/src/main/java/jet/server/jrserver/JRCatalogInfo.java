package jet.server.jrserver;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import jet.api.CatalogAPI;
import jet.server.api.CatConnectionInfo;
import jet.server.api.CatalogInfo;
import jet.server.api.RptServerException;
import jet.server.jrc.JRConnectionInfoProviderService;

/**
 * A catalog as the report-creation pages see it, read anew on each call: its data sources, each a
 * JDBC connection of the data source's name whose settings (url, driver, user, password) the server
 * keeps in its connection info provider.
 */
public class JRCatalogInfo implements CatalogInfo {
	private final File file;
	private final JRConnectionInfoProviderService connections;

	public JRCatalogInfo(File file, JRConnectionInfoProviderService connections) {
		this.file = file;
		this.connections = connections;
	}

	private CatalogAPI catalog() throws RptServerException {
		try {
			return new CatalogAPI(file);
		} catch (IOException e) {
			throw new RptServerException(e);
		}
	}

	public Vector getCatConnectionInfos() throws RptServerException {
		String[] names = getAllDataSource();
		Vector v = new Vector();
		for (int i = 0; i < names.length; i++)
			v.addElement(new Connection(names[i], connections.getConnectionInfo(names[i])));
		return v;
	}

	public String[] getAllDataSource() throws RptServerException {
		return catalog().getDataSources();
	}

	/** Whether a data source of the catalog has a business view to build a report on. */
	public boolean canCreateReport() throws RptServerException {
		CatalogAPI catalog = catalog();
		String[] names = catalog.getDataSources();
		for (int i = 0; i < names.length; i++)
			if (catalog.getBLViewHandles(names[i], null).length > 0)
				return true;
		return false;
	}

	private static class Connection implements CatConnectionInfo {
		private final String name;
		private final Properties p;

		Connection(String name, Properties p) {
			this.name = name;
			this.p = p;
		}

		public String getType() {
			return "JDBC";
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return null;
		}

		public String getURL() {
			return p.getProperty("url");
		}

		public String getJdbcDriver() {
			return p.getProperty("driver");
		}

		public String getUser() {
			return p.getProperty("user");
		}

		public String getPassword() {
			return p.getProperty("password");
		}

		public String getClassName() {
			return null;
		}

		public String getURIValue() {
			return null;
		}

		public String getXSDValue() {
			return null;
		}

		public String getRootName() {
			return null;
		}
	}
}
