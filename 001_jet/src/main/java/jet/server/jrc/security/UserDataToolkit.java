/*
 * Builds each security realm together with its resource tree and keeps track of which realm is
 * active. buildResourceAndSecurity opens the active realm's "systables" database, loads its node
 * records and passes them to buildRealm. buildRealm creates a Realm with a controller that allows
 * every edit, attaches the tree and seeds an empty realm from the seed file. Later lookups go
 * through Realm's static registry, and activeRealm picks the realm getSecurityData answers for.
 */
package jet.server.jrc.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Env;
import jet.cs.ExProperties;
import jet.objectman.ObjectManager;
import jet.server.ServerEnv;
import jet.server.api.db.Database;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.exception.UserExistsException;
import jet.server.api.http.HttpUtil;
import jet.server.db.UpdateDetailsTable;
import jet.server.db.core.DatabaseImpl;
import jet.server.db.core.WorkspaceManager;
import jet.server.db.resource.AliasTableImpl;
import jet.server.db.security.JdbcDataTable;
import jet.server.db.resource.NodeTableImpl;
import jet.server.db.resource.NodeTable;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.SecurityAdapter;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.custom.db.SecurityTable;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.log.ServiceLogger;
import jet.server.objectman.ObjectManagerImpl;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Builds and holds the security realms and their resource trees, one of each per realm.
 */
public class UserDataToolkit
{
	/** Seeds an empty realm: user.NAME=PASSWORD, roles.NAME=ROLE,ROLE and report.PATH=FILE. */
	public static final String REALM_SEED_FILE = "realm.properties";

	/**
	 * Null until the first buildRealm sets it; buildResourceAndSecurity then overwrites it with
	 * the configured name after a successful build.
	 */
	private static String activeRealm;

	/**
	 * Allows every action, so addNewUser is never refused by the controller.
	 */
	private static final SecurityWebUIController ALL_EDITABLE = new SecurityWebUIController()
	{
		public boolean isEditing(int actionCode)
		{
			return true;
		}
	};

	/**
	 * Builds the active realm and its resource tree from the realm's system-table database.
	 */
	public static synchronized void buildResourceAndSecurity(boolean isAdminServer, String adminHost, int adminPort, boolean local,
		ExProperties serverProps)
	{
		// Falls back to "defaultRealm" when server.realm.active is not set.
		String realm = serverProps.getProperty("server.realm.active", "defaultRealm");
		LDAPData.replaceProperties(ServerEnv.getLdapConfig());
		try
		{
			Database db = WorkspaceManager.getInstance().workspaces(realm).databases("systables");
			Connection con = ((DatabaseImpl) db).getConnector().getConnection(10000L);
			UpdateDetailsTable updates = UpdateDetailsTable.newInstance(db);
			NodeTableImpl nodes = NodeTableImpl.newInstance(db, updates);
			// The alias table is attached to the tree that buildRealm returns, after the tree is
			// built and seeded.
			buildRealm(realm, con, nodes, ResourceTreeManagerImpl.loadRecords(nodes), Env.binPath + REALM_SEED_FILE)
				.setAliasTable(AliasTableImpl.newInstance(db, updates));
			activeRealm = realm;
			// The remote security adapter is registered only when RMI is enabled.
			if (ServerEnv.isRMIServerEnable())
				RemoteObjectFactory.register(SecurityAdapter.REMOTE_NAME, new SecurityAdapterRemoteImpl(new SecurityAdapterImpl()));
		}
		catch (Exception e)
		{
			// Failures are only logged. If one occurs after buildRealm, the realm stays registered
			// but activeRealm is not set to it here.
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Builds one realm over the connection and its tree over the node table's records, seeds an
	 * empty realm from the seed file; the first realm built is the active one until the server's
	 * start names its own. Returns the tree.
	 */
	public static synchronized ResourceTreeManagerImpl buildRealm(String realmName, Connection con, NodeTable nodeTable, Vector nodeRecords, String seedFile)
		throws IOException
	{
		Realm realm = new Realm(realmName, con, ALL_EDITABLE);
		ResourceTreeManagerImpl tree = new ResourceTreeManagerImpl(realmName, realm, nodeTable, nodeRecords,
			new SecurityTable(new JdbcDataTable(con), "RESOURCES_1", new String[] { "nodeID", "resourceType", "realPath" }));
		realm.setResourceTree(tree);
		// Seeding runs only when the realm has no users and the seed file exists.
		if (realm.getAllUsersName().isEmpty() && seedFile != null && new File(seedFile).exists())
			seed(realm, tree, new File(seedFile));
		if (activeRealm == null)
			activeRealm = realmName;
		return tree;
	}

	/** Also adds report.PATH=FILE (FILE relative to the report home) to the tree. */
	private static void seed(Realm realm, ResourceTreeManagerImpl tree, File seedFile) throws IOException
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(seedFile))
		{
			p.load(in);
		}
		// The report home is the seed file's grandparent. Example: home/bin/realm.properties with
		// report.sales=reports/a.cls creates resource "sales" pointing to home/reports/a.cls.
		File home = seedFile.getAbsoluteFile().getParentFile().getParentFile();
		// Three passes in this order (reports, users, then role links) so that role links find the
		// users already added.
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			try
			{
				if (key.startsWith("report."))
					tree.createResource(key.substring(7), (byte) 2, new File(home, p.getProperty(key)).getPath());
			}
			catch (NodeExistsException | UnknownResource ex)
			{
				ServiceLogger.logError(ex);
			}
		}
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			try
			{
				if (key.startsWith("user."))
					realm.addNewUser(key.substring(5), p.getProperty(key), "", "", "", true);
			}
			catch (UserExistsException ex)
			{
				ServiceLogger.logError(ex);
			}
		}
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			if (key.startsWith("roles."))
				for (StringTokenizer st = new StringTokenizer(p.getProperty(key), ","); st.hasMoreTokens();)
				{
					try
					{
						realm.addSubUserToRole(st.nextToken().trim(), key.substring(6));
					}
					catch (NoSuchRoleException | NoSuchUserException ex)
					{
						ServiceLogger.logError(ex);
					}
				}
		}
	}

	/** Builds every resource tree again from its records. */
	public static synchronized void reloadAllResourceTree()
	{
		// Only registered realms are visited; a realm without a tree is skipped.
		for (Iterator it = Realm.getRealmNames(); it.hasNext();)
		{
			ResourceTreeManagerImpl tree = getResourceManager((String) it.next());
			if (tree != null)
				tree.reload();
		}
	}

	public static SecurityService getSecurityService(String realm)
	{
		return Realm.find(realm);
	}

	public static ResourceTreeManagerImpl getResourceManager(String realm)
	{
		Realm r = Realm.find(realm);
		return r == null ? null : r.getResourceTree();
	}

	/** The data of the active realm. */
	public static ExSecurityData getSecurityData()
	{
		Realm realm = Realm.find(activeRealm);
		// Null when no realm has been built or the active name is not registered.
		return realm == null ? null : realm.getSecurityData();
	}

	public static ObjectManager getObjectManager()
	{
		return ObjectManagerImpl.getObjectManager(HttpUtil.getHttpRptServer().getResourceManager());
	}
}
