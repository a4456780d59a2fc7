package jet.server.jrserver.admin;

import java.rmi.RemoteException;

import jet.server.ServerEnv;
import jet.server.api.admin.AdminService;
import jet.server.api.admin.CatalogInfoManager;
import jet.server.api.admin.ClusterAdminService;
import jet.server.api.admin.ConnectionInfoProviderService;
import jet.server.api.admin.ConnectionPoolManager;
import jet.server.api.admin.DataManager;
import jet.server.api.admin.ResourceAdminService;
import jet.server.api.admin.ResourceAliasManager;
import jet.server.api.admin.SecurityAdminService;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.jrc.JRConnectionInfoProviderService;
import jet.server.jrc.admin.JRDataManager;
import jet.server.jrc.admin.JRResourceAliasManager;
import jet.server.jrserver.cfg.JRConfigService;
import jet.server.log.ServiceLogger;

/**
 * The administration services of this server: its configuration sections, dynamic node upkeep,
 * resource aliases, resource tree editing, the report engines' database connections and connection
 * settings file, the cached catalogs and, on a
 * cluster's admin server, cluster administration.
 * The security admin service has no members any code calls and is null.
 */
public class JRAdminService implements AdminService {
	private final ConfigService configService = new JRConfigService();
	private final DataManager dataManager = new JRDataManager();
	private final ResourceAliasManager resourceAliasManager = new JRResourceAliasManager();
	private final ResourceAdminService resourceAdminService = new JRResourceAdminService();
	private final ConnectionPoolManager connectionPoolManager = new JRConnectionPoolManager();
	private final CatalogInfoManager catalogInfoManager = new JRCatalogInfoManager();
	private ClusterAdminService clusterAdminService;
	private ConnectionInfoProviderService connectionInfoProviderService;

	public ConfigService getConfigService() {
		return configService;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public ResourceAliasManager getResourceAliasManager() {
		return resourceAliasManager;
	}

	public SecurityAdminService getSecurityAdminService() {
		return null;
	}

	public ConnectionPoolManager getConnectionPoolManager() {
		return connectionPoolManager;
	}

	/** The connection settings the engines ask for, kept in bin/connectioninfo.properties. */
	public synchronized ConnectionInfoProviderService getConnectionInfoProviderService() {
		if (connectionInfoProviderService == null)
			try {
				connectionInfoProviderService = new JRConnectionInfoProviderService();
			} catch (RemoteException e) {
				ServiceLogger.logError(e);
			}
		return connectionInfoProviderService;
	}

	public CatalogInfoManager getCatalogInfoManager() {
		return catalogInfoManager;
	}

	/** Null unless this server is the admin server of a cluster. */
	public synchronized ClusterAdminService getClusterAdminService() {
		if (clusterAdminService == null && ServerEnv.clusterServ != null && ServerEnv.isClusterAdminServer())
			clusterAdminService = new JRClusterAdminService(configService.getConfigurationMail());
		return clusterAdminService;
	}

	public ResourceAdminService getResourceAdminService() {
		return resourceAdminService;
	}
}
