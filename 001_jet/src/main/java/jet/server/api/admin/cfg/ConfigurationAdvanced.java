/*
 * Reads and writes the advanced server settings: admin port, keep-alive, security checks, engine
 * language and priority, completed record limit, permission algorithm, result life, scheduling,
 * task duration checks, session and view timeouts, permission UI display, dynamic resources,
 * multiple login, role-based authorization, linked catalog and queue-full prompts. Getters use
 * both get and is names.
 */
package jet.server.api.admin.cfg;

/**
 * The Advanced settings of a server.
 */
public interface ConfigurationAdvanced {
	int getAdminPort();
	boolean getConnectionKeepAlive();
	boolean getEnablePublishTempToVersion();
	boolean getEnableSecurityCheck();
	String getEngineDefaultLanguage();
	int getEnginePriority();
	int getMaxCompletedRecordCount();
	int getPermissionAlgorithmType();
	/**
	 * Result life is a long, unlike the other numeric settings here, which are ints.
	 */
	long getReportResultLife();
	boolean getScheduleShouldRun();
	int getTaskDurationCheckPeriod();
	int getUserSessionTimeout();
	int getViewReportTimeout();
	boolean isEnableDispalyGroupPermissionUI();
	boolean isEnableDispalyRolePermissionUI();
	boolean isEnableDispalyUserPermissionUI();
	boolean isEnableDynamicResource();
	boolean isEnableMultipleLogin();
	boolean isEnableRoleBasedAuthorization();
	boolean isEnableTaskDuration();
	void loadProperties();
	void setAdminPort(int adminPort);
	void setConnectionKeepAlive(boolean connectionKeepAlive);
	void setEnableDisplayGroupPermissionUI(boolean value);
	void setEnableDisplayRolePermissionUI(boolean value);
	void setEnableDisplayUserPermissionUI(boolean value);
	void setEnableDynamicResource(boolean value);
	/**
	 * Takes a flag named replace as the new multiple-login setting.
	 */
	void setEnableMultipleLogin(boolean replace);
	void setEnablePublishTempToVersion(boolean value);
	void setEnableRoleBasedAuthorization(boolean value);
	void setEnableSecurityCheck(boolean value);
	void setEnableTaskDuration(boolean value);
	void setEngineDefaultLanguage(String value);
	void setEnginePriority(int value);
	void setMaxCompletedRecordCount(int value);
	void setPermissionAlgorithmType(int type);
	void setReportResultLife(long value);
	void setScheduleShouldRun(boolean value);
	void setTaskDurationCheckPeriod(int period);
	void setUserSessionTimeout(int value);
	void setViewReportTimeout(int viewReportTimeout);
	/**
	 * The linked catalog has an on or off flag and a catalog name, each set separately.
	 */
	boolean isEnableLinkedCatalog();
	void setEnableLinkedCatalog(boolean enable);
	String getLinkedCatalog();
	void setLinkedCatalog(String catalog);
	boolean isPromptTaskQueueFull();
	boolean isPromptActionQueueFull();
	void setPromptTaskQueueFull(boolean value);
	void setPromptActionQueueFull(boolean value);
}
