package jet.server.api;

import java.io.Serializable;

/**
 * Options of the server's web pages.
 */
public interface WebPageOptions extends Serializable {
	String getMonitoringWebURL();
}
