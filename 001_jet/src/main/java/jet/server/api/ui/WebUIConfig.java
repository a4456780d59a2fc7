package jet.server.api.ui;

/**
 * Web UI settings of a server.
 */
public interface WebUIConfig {
	boolean getShowVirtualApplianceWelcomePage();
	void setShowVirtualApplianceWelcomePage(boolean show);
}
