/*
 * Single entry point that hands out each administration service of a server: catalogs, cluster,
 * configuration, connection info, connection pool, data, resources, aliases and security.
 */
package jet.server.api.admin;

import jet.server.api.admin.cfg.ConfigService;

/**
 * The administration services of a server.
 */
public interface AdminService {
	CatalogInfoManager getCatalogInfoManager();
	ClusterAdminService getClusterAdminService();
	ConfigService getConfigService();
	ConnectionInfoProviderService getConnectionInfoProviderService();
	ConnectionPoolManager getConnectionPoolManager();
	DataManager getDataManager();
	ResourceAdminService getResourceAdminService();
	ResourceAliasManager getResourceAliasManager();
	SecurityAdminService getSecurityAdminService();
}
