package jet.server;

import java.util.Properties;

/**
 * The settings the JVM was started with (-D...): servEnv names the system-table and profiling
 * data sources, customizeProps the servlet paths fixed by the user.
 */
public class ServerEnvBuilder {
	public static Properties servEnv = System.getProperties();
	public static Properties customizeProps = System.getProperties();
}
