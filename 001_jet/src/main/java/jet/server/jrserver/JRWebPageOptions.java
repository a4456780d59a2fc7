/*
 * Carries one serializable setting, the monitoring web URL, which stays null until the setter
 * replaces it.
 */
package jet.server.jrserver;

import jet.server.api.WebPageOptions;

public class JRWebPageOptions implements WebPageOptions {
	private static final long serialVersionUID = 1L;
	private String monitoringWebURL = null;

	public String getMonitoringWebURL() {
		return monitoringWebURL;
	}

	public void setMonitoringWebURL(String url) {
		monitoringWebURL = url;
	}
}
