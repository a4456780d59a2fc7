package jet.server.util;

import jet.cs.ExProperties;

/**
 * The server properties before bin/server.properties is read: with defaults, the settings that
 * start-up falls back to when the file does not name them.
 */
public class CreateDefExProperties extends ExProperties {
	public CreateDefExProperties(boolean withDefaults) {
		if (withDefaults) {
			setProperty("server.realm.active", "defaultRealm");
			setProperty("httpserver.host.all", true);
		}
	}
}
