// Stand-in for the engine's JDBC driver configuration (which driver classes the engine may load).
package com.jinfonet.common.api;

public class JdbcDriversConfig {
}
