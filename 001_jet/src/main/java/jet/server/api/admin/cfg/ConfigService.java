/*
 * Hands out each configuration section of a server, one getter per section, and tests whether a
 * host name counts as a local request.
 */
package jet.server.api.admin.cfg;

/**
 * The configuration sections of a server.
 */
public interface ConfigService {
	ConfigurationAdvanced getConfigurationAdvanced();
	ConfigurationCache getConfigurationCache();
	ConfigurationCluster getConfigurationCluster();
	ConfigurationFax getConfigurationFax();
	ConfigurationLDAP getConfigurationLDAP();
	ConfigurationLDAPServer getConfigurationLDAPServer();
	ConfigurationLog getConfigurationLog();
	ConfigurationMail getConfigurationMail();
	ConfigurationPerformance getConfigurationPerformance();
	ConfigurationRMI getConfigurationRMI();
	ConfigurationService getConfigurationService();
	boolean isLocalRequest(String hostName);
	ConfigurationPrecisionMapping getConfigurationPrecisionMapping();
	ConfigurationAdhocUpload getConfigurationAdhocUpload();
}
