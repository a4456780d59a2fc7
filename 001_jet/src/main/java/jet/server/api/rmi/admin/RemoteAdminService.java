/*
 * Gateway from which a remote admin client obtains the other admin interfaces in this package.
 * Each getter returns another Remote interface: catalog, cluster, config, connection info
 * provider, connection pool, data, resource, resource alias or security. Later work on those areas
 * goes through the returned object, not through this one.
 */
package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of AdminService; every call goes to the server's AdminService.
 */
public interface RemoteAdminService extends Remote {
	RemoteCatalogInfoManager getCatalogInfoManager() throws RemoteException;
	RemoteClusterAdminService getClusterAdminService() throws RemoteException;
	RemoteConfigService getConfigService() throws RemoteException;
	RemoteConnectionInfoProviderService getConnectionInfoProviderService() throws RemoteException;
	RemoteConnectionPoolManager getConnectionPoolManager() throws RemoteException;
	RemoteDataManager getDataManager() throws RemoteException;
	RemoteResourceAdminService getResourceAdminService() throws RemoteException;
	RemoteResourceAliasManager getResourceAliasManager() throws RemoteException;
	/**
	 * RemoteSecurityAdminService declares no methods, so the object returned here offers no calls
	 * of its own.
	 */
	RemoteSecurityAdminService getSecurityAdminService() throws RemoteException;
}
