// Stand-in for the engine's factory of the JDBC driver configuration: one shared configuration.
package com.jinfonet.common.impl;

import com.jinfonet.common.api.JdbcDriversConfig;

public class DriverConfigFactory {
	private static JdbcDriversConfig config;

	public static synchronized JdbcDriversConfig getJdbcDriversConfig() {
		if (config == null)
			config = new JdbcDriversConfig();
		return config;
	}
}
