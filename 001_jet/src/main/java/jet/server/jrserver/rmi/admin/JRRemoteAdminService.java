/*
 * Builds one remote facade over an AdminService. The constructor asks the delegate once for each
 * sub-service and wraps it in its matching remote class, each exported on the configured fixed RMI
 * port. The getters return those stored wrappers, so every remote caller shares the same wrapper
 * per sub-service, and a sub-service replaced on the delegate later is not seen. getService hands
 * back the local delegate itself.
 */
package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.AdminService;
import jet.server.api.rmi.admin.RemoteAdminService;
import jet.server.api.rmi.admin.RemoteCatalogInfoManager;
import jet.server.api.rmi.admin.RemoteClusterAdminService;
import jet.server.api.rmi.admin.RemoteConfigService;
import jet.server.api.rmi.admin.RemoteConnectionInfoProviderService;
import jet.server.api.rmi.admin.RemoteConnectionPoolManager;
import jet.server.api.rmi.admin.RemoteDataManager;
import jet.server.api.rmi.admin.RemoteResourceAdminService;
import jet.server.api.rmi.admin.RemoteResourceAliasManager;
import jet.server.api.rmi.admin.RemoteSecurityAdminService;

public class JRRemoteAdminService extends UnicastRemoteObject implements RemoteAdminService {
	
	private static final long serialVersionUID = 1948893121209247715L;
	
	/**
	 * This is the local service the wrappers were built from, and getService returns it unwrapped.
	 */
	private AdminService delegate; 
	private RemoteSecurityAdminService securityAdminService = null;
	private RemoteConfigService configService = null;
	private RemoteConnectionPoolManager connectionPoolManager = null;
	private RemoteDataManager dataManager = null;
	private RemoteResourceAliasManager resourceAliasManager = null;
	private RemoteConnectionInfoProviderService connectionInfoProviderService = null;
	private RemoteCatalogInfoManager catalogInfoManager = null;
	private RemoteClusterAdminService clusterAdminService = null;
	private RemoteResourceAdminService resourceAdminService = null;
	
	/**
	 * Each wrapper constructor exports a remote object. If any of them throws RemoteException,
	 * construction stops and the wrappers built before it stay exported.
	 */
	public JRRemoteAdminService(AdminService delegate) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
		securityAdminService = new JRRemoteSecurityAdminService(delegate.getSecurityAdminService()); 
		configService = new JRRemoteConfigService(delegate.getConfigService());
		connectionPoolManager = new JRRemoteConnectionPoolManager(delegate.getConnectionPoolManager());
		dataManager = new JRRemoteDataManager(delegate.getDataManager());
		resourceAliasManager = new JRRemoteResourceAliasManager(delegate.getResourceAliasManager());
		connectionInfoProviderService = new JRRemoteConnectionInfoProviderService(delegate.getConnectionInfoProviderService());
		catalogInfoManager = new JRRemoteCatalogInfoManager(delegate.getCatalogInfoManager());
		// The cluster service is optional. When the delegate has none, the field stays null, so no
		// wrapper is built over null. The delegate getter is called twice here.
		clusterAdminService = delegate.getClusterAdminService() == null ? null : new JRRemoteClusterAdminService(delegate.getClusterAdminService());
		resourceAdminService = new JRRemoteResourceAdminService(delegate.getResourceAdminService());
	}

	public RemoteCatalogInfoManager getCatalogInfoManager() {
		return this.catalogInfoManager;
	}

	/**
	 * Returns null when the delegate had no cluster admin service at construction time.
	 */
	public RemoteClusterAdminService getClusterAdminService() {
		return this.clusterAdminService;
	}

	public RemoteConfigService getConfigService() {
		return this.configService;
	}

	public RemoteConnectionInfoProviderService getConnectionInfoProviderService() {
		return this.connectionInfoProviderService;
	}

	public RemoteConnectionPoolManager getConnectionPoolManager() {
		return this.connectionPoolManager;
	}

	public RemoteDataManager getDataManager() {
		return this.dataManager;
	}

	public RemoteResourceAdminService getResourceAdminService() {
		return this.resourceAdminService;
	}

	public RemoteResourceAliasManager getResourceAliasManager() {
		return this.resourceAliasManager;
	}

	public RemoteSecurityAdminService getSecurityAdminService() {
		return this.securityAdminService;
	}

	/**
	 * Returns the local AdminService, not a remote wrapper around it.
	 */
	public AdminService getService() {
		return this.delegate;
	}
	

}
