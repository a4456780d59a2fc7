/*
 * Exposes a server ConfigService over RMI as one exported object that hands out one remote wrapper
 * per configuration section. The constructor exports itself, then asks the delegate once for each
 * section and wraps it in the matching JRRemoteConfiguration class. After that, every getter
 * returns the same stored instance. Only isLocalRequest reaches the delegate after construction,
 * so a different section object that the delegate returns later is never seen here.
 */
package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.rmi.admin.RemoteConfigService;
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
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationAdhocUpload;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationAdvanced;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationCache;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationCluster;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationFax;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationLDAP;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationLDAPServer;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationLog;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationMail;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationPerformance;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationPrecisionMapping;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationRMI;
import jet.server.jrserver.rmi.admin.cfg.JRRemoteConfigurationService;

public class JRRemoteConfigService extends UnicastRemoteObject implements RemoteConfigService {

    /**
     * Fixed so that the serialized form of this remote object stays stable; changing it breaks
     * deserialization of instances serialized with the old value.
     */
    private static final long serialVersionUID = 4526724406105785585L;

    /**
     * Kept after construction only for isLocalRequest; the constructor builds the section wrappers
     * from it once.
     */
    private ConfigService delegate;
    /**
     * Each section field below is set once in the constructor and returned as is by its getter, so
     * all callers share one wrapper per section.
     */
    private RemoteConfigurationService configurationService;
    private RemoteConfigurationMail configurationMail;
    private RemoteConfigurationCache configurationCache;
    private RemoteConfigurationPerformance configurationPerformance;
    private RemoteConfigurationAdvanced configurationAdvanced;
    private RemoteConfigurationLog configurationLog;
    private RemoteConfigurationCluster configurationCluster;
    private RemoteConfigurationFax configurationFax;
    private RemoteConfigurationRMI configurationRMI;
    /**
     * These null initializers run before the constructor body and are always overwritten there,
     * because new never yields null; after a successful construction no getter returns null.
     */
    private RemoteConfigurationLDAPServer configurationLDAPServer = null;
    private RemoteConfigurationLDAP configurationLDAP = null;
    private RemoteConfigurationPrecisionMapping configurationPrecisionMapping = null;
    private RemoteConfigurationAdhocUpload configurationAdhocUpload = null;

    /**
     * A RemoteException from exporting is thrown before any section is wrapped. The delegate must
     * be non-null: the first section call dereferences it after export has already happened.
     * Sections are fetched in the order written, each exactly once.
     */
    public JRRemoteConfigService(ConfigService delegate) throws RemoteException {
        // Exports on the configured fixed RMI port; 0 lets RMI choose one.
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
        this.delegate = delegate;
        configurationService = new JRRemoteConfigurationService(delegate.getConfigurationService());
        configurationMail = new JRRemoteConfigurationMail(delegate.getConfigurationMail());
        configurationCache = new JRRemoteConfigurationCache(delegate.getConfigurationCache());
        configurationPerformance = new JRRemoteConfigurationPerformance(delegate.getConfigurationPerformance());
        configurationAdvanced = new JRRemoteConfigurationAdvanced(delegate.getConfigurationAdvanced());
        configurationLog = new JRRemoteConfigurationLog(delegate.getConfigurationLog());
        configurationCluster = new JRRemoteConfigurationCluster(delegate.getConfigurationCluster());
        configurationFax = new JRRemoteConfigurationFax(delegate.getConfigurationFax());
        configurationRMI = new JRRemoteConfigurationRMI(delegate.getConfigurationRMI());
        // The LDAP server, LDAP, precision mapping and ad hoc upload sections are wrapped last,
        // after the nine above; if any wrapper constructor throws, the later fields keep their
        // null initializers and the constructor fails.
        configurationLDAPServer = new JRRemoteConfigurationLDAPServer(
                delegate.getConfigurationLDAPServer());
        configurationLDAP = new JRRemoteConfigurationLDAP(
                delegate.getConfigurationLDAP());
        configurationPrecisionMapping = new JRRemoteConfigurationPrecisionMapping(
                delegate.getConfigurationPrecisionMapping());
        configurationAdhocUpload = new JRRemoteConfigurationAdhocUpload(
                delegate.getConfigurationAdhocUpload());
    }

    /**
     * Returns the wrapper built at construction; repeated calls return the same instance, not a
     * fresh one.
     */
    @Override
    public RemoteConfigurationAdvanced getConfigurationAdvanced() {
        return configurationAdvanced;
    }

    @Override
    public RemoteConfigurationCache getConfigurationCache() {
        return configurationCache;
    }

    @Override
    public RemoteConfigurationCluster getConfigurationCluster() {
        return configurationCluster;
    }

    @Override
    public RemoteConfigurationFax getConfigurationFax() {
        return configurationFax;
    }

    @Override
    public RemoteConfigurationLDAP getConfigurationLDAP() {
        return configurationLDAP;
    }

    @Override
    public RemoteConfigurationLDAPServer getConfigurationLDAPServer() {
        return configurationLDAPServer;
    }

    @Override
    public RemoteConfigurationLog getConfigurationLog() {
        return configurationLog;
    }

    @Override
    public RemoteConfigurationMail getConfigurationMail() {
        return configurationMail;
    }

    @Override
    public RemoteConfigurationPerformance getConfigurationPerformance() {
        return configurationPerformance;
    }

    @Override
    public RemoteConfigurationRMI getConfigurationRMI() {
        return configurationRMI;
    }

    @Override
    public RemoteConfigurationService getConfigurationService() {
        return configurationService;
    }

    /**
     * The one method that calls the delegate on each request, so its answer reflects the
     * delegate's current state for the given host name.
     */
    @Override
    public boolean isLocalRequest(String hostName) {
        return delegate.isLocalRequest(hostName);
    }

    /**
     * Declares RemoteException, but the body only returns the stored wrapper, so it never throws
     * itself.
     */
    @Override
    public RemoteConfigurationPrecisionMapping getConfigurationPrecisionMapping()
            throws RemoteException {
        return configurationPrecisionMapping;
    }

    /**
     * Like the other getters, returns the instance created from
     * delegate.getConfigurationAdhocUpload() in the constructor.
     */
    @Override
    public RemoteConfigurationAdhocUpload getConfigurationAdhocUpload() {
        return configurationAdhocUpload;
    }

}
