/*
 * Maps each advanced setting to one server.properties key. Reads go through the props loaded at
 * construction, and writes go through the inherited set helper. Every getter supplies the value
 * used when its key is absent, some taken from ServerEnv. The cluster admin service also writes
 * server.security and server.version.from.temp, so both classes show the same values.
 */
package jet.server.jrserver.cfg;

import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationAdvanced;

/**
 * Advanced server settings in server.properties, under the keys the server reads them from.
 */
public class JRConfigurationAdvanced extends JRServerPropsSection implements ConfigurationAdvanced {

	/**
	 * The properties must be loaded here, because every getter reads props directly.
	 */
	public JRConfigurationAdvanced() {
		loadProperties();
	}

	public int getAdminPort() {
		// Answers 8889 when unset.
		return props.getProperty("httpserver.admin.port", 8889);
	}

	/**
	 * Each setter hands its value to the inherited set under the same key its getter reads.
	 */
	public void setAdminPort(int value) {
		set("httpserver.admin.port", value);
	}

	public boolean getConnectionKeepAlive() {
		return props.getProperty("server.connection.keepalive", true);
	}

	public void setConnectionKeepAlive(boolean value) {
		set("server.connection.keepalive", value);
	}

	/**
	 * Same key and default as the cluster admin service's flag, so both views show one value.
	 */
	public boolean getEnablePublishTempToVersion() {
		return props.getProperty("server.version.from.temp", false);
	}

	public void setEnablePublishTempToVersion(boolean value) {
		set("server.version.from.temp", value);
	}

	/**
	 * Security checking is on unless the key says otherwise.
	 */
	public boolean getEnableSecurityCheck() {
		return props.getProperty("server.security", true);
	}

	public void setEnableSecurityCheck(boolean value) {
		set("server.security", value);
	}

	public String getEngineDefaultLanguage() {
		// An unset language falls back to the value ServerEnv reports, not to a fixed string.
		return props.getProperty("engine.default_language", ServerEnv.getEngineDefaultLanguage());
	}

	public void setEngineDefaultLanguage(String value) {
		set("engine.default_language", value);
	}

	public int getEnginePriority() {
		// Answers 2 when unset.
		return props.getProperty("engine.priority", 2);
	}

	public void setEnginePriority(int value) {
		set("engine.priority", value);
	}

	public int getMaxCompletedRecordCount() {
		return props.getProperty("server.completed.max_count", ServerEnv.DEFAULT_COMPLETED_MAX_COUNT);
	}

	public void setMaxCompletedRecordCount(int value) {
		set("server.completed.max_count", value);
	}

	public int getPermissionAlgorithmType() {
		// Answers 0 when unset.
		return props.getProperty("server.permission.algorithm", 0);
	}

	public void setPermissionAlgorithmType(int value) {
		set("server.permission.algorithm", value);
	}

	public long getReportResultLife() {
		// The default is 60L * 60 * 24 = 86400; the long literal keeps the product in long
		// arithmetic.
		return props.getProperty("resource.result.life", 60L * 60 * 24);
	}

	public void setReportResultLife(long value) {
		set("resource.result.life", value);
	}

	public boolean getScheduleShouldRun() {
		// Scheduling runs unless the key turns it off.
		return props.getProperty("server.schedule_should_run", true);
	}

	public void setScheduleShouldRun(boolean value) {
		set("server.schedule_should_run", value);
	}

	public int getTaskDurationCheckPeriod() {
		return props.getProperty("task.duration.check_cycle", ServerEnv.DEFAULT_TASK_DURATION_CHECK_CYCLE);
	}

	public void setTaskDurationCheckPeriod(int value) {
		set("task.duration.check_cycle", value);
	}

	public int getUserSessionTimeout() {
		// The default is 1000 * 60 * 30 = 1800000, which fits in an int.
		return props.getProperty("server.session.timeout", 1000 * 60 * 30);
	}

	public void setUserSessionTimeout(int value) {
		set("server.session.timeout", value);
	}

	public int getViewReportTimeout() {
		return props.getProperty("web.timeouts.report_wait", ServerEnv.DEFAULT_WEB_TIMEOUTS_VIEW_REPORT);
	}

	public void setViewReportTimeout(int value) {
		set("web.timeouts.report_wait", value);
	}

	/**
	 * The group, role and user permission toggles each default to true.
	 */
	public boolean isEnableDispalyGroupPermissionUI() {
		return props.getProperty("server.ui.set_permissions.group", true);
	}

	public void setEnableDisplayGroupPermissionUI(boolean value) {
		set("server.ui.set_permissions.group", value);
	}

	public boolean isEnableDispalyRolePermissionUI() {
		return props.getProperty("server.ui.set_permissions.role", true);
	}

	public void setEnableDisplayRolePermissionUI(boolean value) {
		set("server.ui.set_permissions.role", value);
	}

	public boolean isEnableDispalyUserPermissionUI() {
		return props.getProperty("server.ui.set_permissions.user", true);
	}

	public void setEnableDisplayUserPermissionUI(boolean value) {
		set("server.ui.set_permissions.user", value);
	}

	public boolean isEnableDynamicResource() {
		// Dynamic resources stay off unless set.
		return props.getProperty("server.enableDynamicResource", false);
	}

	public void setEnableDynamicResource(boolean value) {
		set("server.enableDynamicResource", value);
	}

	public boolean isEnableMultipleLogin() {
		return props.getProperty("server.enableMultipleLogin", true);
	}

	public void setEnableMultipleLogin(boolean value) {
		set("server.enableMultipleLogin", value);
	}

	public boolean isEnableRoleBasedAuthorization() {
		// Role-based authorization stays off unless set.
		return props.getProperty("server.rolebased.authorization", false);
	}

	public void setEnableRoleBasedAuthorization(boolean value) {
		set("server.rolebased.authorization", value);
	}

	public boolean isEnableTaskDuration() {
		return props.getProperty("task.duration.enable", false);
	}

	public void setEnableTaskDuration(boolean value) {
		set("task.duration.enable", value);
	}

	/**
	 * The enable flag and the linked catalog path have separate keys, so turning the flag off
	 * keeps the stored path.
	 */
	public boolean isEnableLinkedCatalog() {
		return props.getProperty("server.resource.enable_linked_catalog", false);
	}

	public void setEnableLinkedCatalog(boolean value) {
		set("server.resource.enable_linked_catalog", value);
	}

	public String getLinkedCatalog() {
		return props.getProperty("server.resource.linked_catalog", "");
	}

	public void setLinkedCatalog(String value) {
		set("server.resource.linked_catalog", value);
	}

	public boolean isPromptTaskQueueFull() {
		// Both queue-full prompts stay off unless set.
		return props.getProperty("web.prompt.taskqueue_full", false);
	}

	public void setPromptTaskQueueFull(boolean value) {
		set("web.prompt.taskqueue_full", value);
	}

	public boolean isPromptActionQueueFull() {
		return props.getProperty("web.prompt.actionqueue_full", false);
	}

	public void setPromptActionQueueFull(boolean value) {
		set("web.prompt.actionqueue_full", value);
	}
}
