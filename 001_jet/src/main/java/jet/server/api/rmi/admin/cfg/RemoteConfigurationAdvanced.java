/*
 * Remote access to advanced server settings. These cover the admin port, connection keep-alive,
 * security check and permission options, engine language and priority, session and view timeouts,
 * report result life, task duration checks, the linked catalog and queue-full prompts. Each
 * setting has a getter, named get or is, and a matching setter. loadProperties is the only method
 * outside those pairs, and it takes and returns nothing.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConfigurationAdvanced; every call goes to the server's ConfigurationAdvanced.
 */
public interface RemoteConfigurationAdvanced extends Remote {
	int getAdminPort() throws RemoteException;
	boolean getConnectionKeepAlive() throws RemoteException;
	/**
	 * The same setting name appears on RemoteClusterAdminService, whose setter also takes a user
	 * String. setEnablePublishTempToVersion here takes only the value.
	 */
	boolean getEnablePublishTempToVersion() throws RemoteException;
	boolean getEnableSecurityCheck() throws RemoteException;
	String getEngineDefaultLanguage() throws RemoteException;
	int getEnginePriority() throws RemoteException;
	int getMaxCompletedRecordCount() throws RemoteException;
	/**
	 * An int type code, written back through setPermissionAlgorithmType.
	 */
	int getPermissionAlgorithmType() throws RemoteException;
	/**
	 * A long, unlike the int timeouts around it, so setReportResultLife also takes a long.
	 */
	long getReportResultLife() throws RemoteException;
	boolean getScheduleShouldRun() throws RemoteException;
	int getTaskDurationCheckPeriod() throws RemoteException;
	int getUserSessionTimeout() throws RemoteException;
	int getViewReportTimeout() throws RemoteException;
	/**
	 * The read methods for the three permission UI flags are spelled
	 * isEnableDispaly...PermissionUI, while their setters are spelled
	 * setEnableDisplay...PermissionUI. Pair them by the Group, Role or User part, not by the exact
	 * name.
	 */
	boolean isEnableDispalyGroupPermissionUI() throws RemoteException;
	boolean isEnableDispalyRolePermissionUI() throws RemoteException;
	boolean isEnableDispalyUserPermissionUI() throws RemoteException;
	boolean isEnableDynamicResource() throws RemoteException;
	boolean isEnableMultipleLogin() throws RemoteException;
	boolean isEnableRoleBasedAuthorization() throws RemoteException;
	boolean isEnableTaskDuration() throws RemoteException;
	void loadProperties() throws RemoteException;
	void setAdminPort(int adminPort) throws RemoteException;
	void setConnectionKeepAlive(boolean connectionKeepAlive) throws RemoteException;
	/**
	 * The setter for isEnableDispalyGroupPermissionUI. The role and user setters below follow the
	 * same pattern.
	 */
	void setEnableDisplayGroupPermissionUI(boolean value) throws RemoteException;
	void setEnableDisplayRolePermissionUI(boolean value) throws RemoteException;
	void setEnableDisplayUserPermissionUI(boolean value) throws RemoteException;
	void setEnableDynamicResource(boolean value) throws RemoteException;
	/**
	 * The parameter is named replace, but this is the setter for the value read by
	 * isEnableMultipleLogin.
	 */
	void setEnableMultipleLogin(boolean replace) throws RemoteException;
	void setEnablePublishTempToVersion(boolean value) throws RemoteException;
	void setEnableRoleBasedAuthorization(boolean value) throws RemoteException;
	void setEnableSecurityCheck(boolean value) throws RemoteException;
	void setEnableTaskDuration(boolean value) throws RemoteException;
	void setEngineDefaultLanguage(String value) throws RemoteException;
	void setEnginePriority(int value) throws RemoteException;
	void setMaxCompletedRecordCount(int value) throws RemoteException;
	void setPermissionAlgorithmType(int type) throws RemoteException;
	void setReportResultLife(long value) throws RemoteException;
	void setScheduleShouldRun(boolean value) throws RemoteException;
	void setTaskDurationCheckPeriod(int period) throws RemoteException;
	void setUserSessionTimeout(int value) throws RemoteException;
	void setViewReportTimeout(int viewReportTimeout) throws RemoteException;
	/**
	 * The linked catalog is held as an enable flag and a catalog String, each with its own getter
	 * and setter.
	 */
	boolean isEnableLinkedCatalog() throws RemoteException;
	void setEnableLinkedCatalog(boolean enable) throws RemoteException;
	String getLinkedCatalog() throws RemoteException;
	void setLinkedCatalog(String catalog) throws RemoteException;
	/**
	 * Task-queue and action-queue prompts are separate booleans, each with its own setter.
	 */
	boolean isPromptTaskQueueFull() throws RemoteException;
	boolean isPromptActionQueueFull() throws RemoteException;
	void setPromptTaskQueueFull(boolean value) throws RemoteException;
	void setPromptActionQueueFull(boolean value) throws RemoteException;
}
