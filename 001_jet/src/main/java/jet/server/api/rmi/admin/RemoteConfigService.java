/*
 * Remote hub for server configuration. Each getter returns a Remote interface for one area:
 * advanced, cache, cluster, fax, LDAP, LDAP server, log, mail, performance, RMI, service,
 * precision mapping or adhoc upload. A client then reads and changes that area's settings through
 * the returned object. isLocalRequest is the one method that returns a plain boolean for a given
 * host name instead of another interface.
 */
package jet.server.api.rmi.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdhocUpload;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdvanced;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCache;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationCluster;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationFax;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAP;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLDAPServer;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLog;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationMail;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationPerformance;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationPrecisionMapping;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationRMI;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationService;

/**
 * Remote form of ConfigService; every call goes to the server's ConfigService.
 */
public interface RemoteConfigService extends Remote {
	RemoteConfigurationAdvanced getConfigurationAdvanced() throws RemoteException;
	RemoteConfigurationCache getConfigurationCache() throws RemoteException;
	RemoteConfigurationCluster getConfigurationCluster() throws RemoteException;
	RemoteConfigurationFax getConfigurationFax() throws RemoteException;
	/**
	 * This and getConfigurationLDAPServer return different interfaces. The LDAP one holds import,
	 * synchronization, schedule and credential calls. The LDAP server one holds connection,
	 * naming, filter and role-map settings.
	 */
	RemoteConfigurationLDAP getConfigurationLDAP() throws RemoteException;
	RemoteConfigurationLDAPServer getConfigurationLDAPServer() throws RemoteException;
	RemoteConfigurationLog getConfigurationLog() throws RemoteException;
	RemoteConfigurationMail getConfigurationMail() throws RemoteException;
	RemoteConfigurationPerformance getConfigurationPerformance() throws RemoteException;
	RemoteConfigurationRMI getConfigurationRMI() throws RemoteException;
	RemoteConfigurationService getConfigurationService() throws RemoteException;
	boolean isLocalRequest(String hostName) throws RemoteException;
	RemoteConfigurationPrecisionMapping getConfigurationPrecisionMapping() throws RemoteException;
	/**
	 * The adhoc upload interface sets upload enablement per file type and one int upper size, and
	 * lists the enabled types as a String array.
	 */
	RemoteConfigurationAdhocUpload getConfigurationAdhocUpload() throws RemoteException;
}
