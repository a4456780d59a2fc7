package jet.server.jrserver.admin;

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
import jet.server.jrc.admin.JRDataManager;
import jet.server.jrc.admin.JRResourceAliasManager;
import jet.server.jrserver.cfg.JRConfigService;

/**
 * The administration services of this server: its configuration sections, dynamic node upkeep
 * and resource aliases. The other services have no implementation in this server and are null.
 */
public class JRAdminService implements AdminService {
	private final ConfigService configService = new JRConfigService();
	private final DataManager dataManager = new JRDataManager();
	private final ResourceAliasManager resourceAliasManager = new JRResourceAliasManager();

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
		return null;
	}

	public ConnectionInfoProviderService getConnectionInfoProviderService() {
		return null;
	}

	public CatalogInfoManager getCatalogInfoManager() {
		return null;
	}

	public ClusterAdminService getClusterAdminService() {
		return null;
	}

	public ResourceAdminService getResourceAdminService() {
		return null;
	}
}
