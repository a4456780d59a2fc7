// Stand-in for the report engine's start settings: engine name, resource bundle, time zone, JDBC
// driver settings and whether its files are compressed.
package jet.bean;

import com.jinfonet.common.api.JdbcDriversConfig;

public class EngineProperties {
	final String name, bundle, timeZone;

	public EngineProperties(String name, String bundle, String timeZone, JdbcDriversConfig conf, boolean compressIO) {
		this.name = name;
		this.bundle = bundle;
		this.timeZone = timeZone;
	}
}
