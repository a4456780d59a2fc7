package jet.server.api;

import java.io.Serializable;

/**
 * What a client may know of a server's environment; sent by value.
 */
public class ServerEnv implements Serializable {
	private static final long serialVersionUID = 1L;
	private String homePath;
	private WebPageOptions webPageOptions;

	public ServerEnv(String homePath, WebPageOptions webPageOptions) {
		this.homePath = homePath;
		this.webPageOptions = webPageOptions;
	}

	public String getHomePath() {
		return homePath;
	}

	public WebPageOptions getWebPageOptions() {
		return webPageOptions;
	}
}
