/*
 * Keeps one shared set of settings from /WEB-INF/jrserver.properties. The getInstance that takes a
 * context builds a new set on each call and replaces the shared one. The getInstance without
 * arguments returns the shared set, or an empty one if none exists yet.
 */
package jet.server.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * The report server settings a web application ships in /WEB-INF/jrserver.properties.
 */
public class JRServerProperties {
	private static JRServerProperties instance;
	private Properties props = new Properties();

	public static synchronized JRServerProperties getInstance() {
		if (instance == null)
			instance = new JRServerProperties();
		return instance;
	}

	public static synchronized JRServerProperties getInstance(ServletContext ctx) {
		if (ctx == null)
			return getInstance();
		JRServerProperties p = new JRServerProperties();
		InputStream in = ctx.getResourceAsStream("/WEB-INF/jrserver.properties");
		if (in != null) {
			try {
				try {
					p.props.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		// Replaces the shared set even when the file is absent or unreadable, which leaves it
		// empty.
		instance = p;
		return p;
	}

	public String get(String key) {
		return props.getProperty(key);
	}
}
