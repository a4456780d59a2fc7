/*
 * Hands out the configuration sections, building each one on first request and keeping it in a
 * field so later callers share the same instance. Every getter is synchronized on this service, so
 * two threads cannot build the same section twice. The LDAP section is built around the LDAP
 * server section, fetched through its own getter so both share one object. isLocalRequest resolves
 * a host name and tests it against this machine.
 */
package jet.server.jrserver.cfg;

import java.net.InetAddress;
import java.net.NetworkInterface;

import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.admin.cfg.ConfigurationAdvanced;
import jet.server.api.admin.cfg.ConfigurationCache;
import jet.server.api.admin.cfg.ConfigurationCluster;
import jet.server.api.admin.cfg.ConfigurationFax;
import jet.server.api.admin.cfg.ConfigurationLDAP;
import jet.server.api.admin.cfg.ConfigurationLDAPServer;
import jet.server.api.admin.cfg.ConfigurationLog;
import jet.server.api.admin.cfg.ConfigurationMail;
import jet.server.api.admin.cfg.ConfigurationPerformance;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.api.admin.cfg.ConfigurationRMI;
import jet.server.api.admin.cfg.ConfigurationService;
import jet.server.log.ServiceLogger;

/**
 * The configuration sections of this server, each made once on first use.
 */
public class JRConfigService implements ConfigService {
	/**
	 * Each field stays null until its getter first runs; only the getters assign them.
	 */
	private ConfigurationService service;
	private ConfigurationMail mail;
	private ConfigurationCache cache;
	private ConfigurationPerformance performance;
	private ConfigurationAdvanced advanced;
	private ConfigurationLog log;
	private ConfigurationCluster cluster;
	private ConfigurationFax fax;
	private ConfigurationRMI rmi;
	private ConfigurationLDAPServer ldapServer;
	private ConfigurationLDAP ldap;
	private ConfigurationPrecisionMapping precisionMapping;
	private ConfigurationAdhocUpload adhocUpload;

	public synchronized ConfigurationService getConfigurationService() {
		if (service == null)
			service = new JRConfigurationService();
		return service;
	}

	/**
	 * JRAdminService builds its cluster admin service from this getter, so both edit the same mail
	 * object.
	 */
	public synchronized ConfigurationMail getConfigurationMail() {
		if (mail == null)
			mail = new JRConfigurationMail();
		return mail;
	}

	public synchronized ConfigurationCache getConfigurationCache() {
		if (cache == null)
			cache = new JRConfigurationCache();
		return cache;
	}

	public synchronized ConfigurationPerformance getConfigurationPerformance() {
		if (performance == null)
			performance = new JRConfigurationPerformance();
		return performance;
	}

	public synchronized ConfigurationAdvanced getConfigurationAdvanced() {
		if (advanced == null)
			advanced = new JRConfigurationAdvanced();
		return advanced;
	}

	public synchronized ConfigurationLog getConfigurationLog() {
		if (log == null)
			log = new JRConfigurationLog();
		return log;
	}

	public synchronized ConfigurationCluster getConfigurationCluster() {
		if (cluster == null)
			cluster = new JRConfigurationCluster();
		return cluster;
	}

	public synchronized ConfigurationFax getConfigurationFax() {
		if (fax == null)
			fax = new JRConfigurationFax();
		return fax;
	}

	public synchronized ConfigurationRMI getConfigurationRMI() {
		if (rmi == null)
			rmi = new JRConfigurationRMI();
		return rmi;
	}

	public synchronized ConfigurationLDAPServer getConfigurationLDAPServer() {
		if (ldapServer == null)
			ldapServer = new JRConfigurationLDAPServer();
		return ldapServer;
	}

	public synchronized ConfigurationLDAP getConfigurationLDAP() {
		if (ldap == null)
			ldap = new JRConfigurationLDAP((JRConfigurationLDAPServer) getConfigurationLDAPServer());
		return ldap;
	}

	public synchronized ConfigurationPrecisionMapping getConfigurationPrecisionMapping() {
		if (precisionMapping == null)
			precisionMapping = new JRConfigurationPrecisionMapping();
		return precisionMapping;
	}

	public synchronized ConfigurationAdhocUpload getConfigurationAdhocUpload() {
		if (adhocUpload == null)
			adhocUpload = new JRConfigurationAdhocUpload();
		return adhocUpload;
	}

	/** Whether the host names this machine: a loopback address or one of its own addresses. */
	public boolean isLocalRequest(String hostName) {
		try {
			// Resolving may need a name lookup; an unknown host or any other error is logged and
			// answers false.
			InetAddress addr = InetAddress.getByName(hostName);
			return addr.isLoopbackAddress() || addr.isAnyLocalAddress() || NetworkInterface.getByInetAddress(addr) != null;
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
			return false;
		}
	}
}
