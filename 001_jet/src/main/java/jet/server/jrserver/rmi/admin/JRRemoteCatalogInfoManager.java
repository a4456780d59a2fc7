/*
 * Gives RMI clients the delegate's catalog authorization update, exported on the configured fixed
 * RMI port with 0 as fallback. The constructor is protected, so only subclasses and classes in
 * this package, such as JRRemoteAdminService, can create one.
 */
package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.CatalogInfoManager;
import jet.server.api.rmi.admin.RemoteCatalogInfoManager;

public class JRRemoteCatalogInfoManager extends UnicastRemoteObject 
	implements RemoteCatalogInfoManager {

	private static final long serialVersionUID = -6146516604226655068L;
	
	private CatalogInfoManager delegate;
	
	protected JRRemoteCatalogInfoManager(CatalogInfoManager delegate) throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}

	/**
	 * The boolean result comes straight from the delegate.
	 */
	public boolean updateCubeAuthorization(String cubeName) {
		return delegate.updateCubeAuthorization(cubeName);
	}

}
