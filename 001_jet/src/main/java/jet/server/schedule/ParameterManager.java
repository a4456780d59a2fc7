package jet.server.schedule;

import java.util.Properties;
import java.util.StringTokenizer;

import jet.server.api.exception.GenerateParameterException;

/**
 * Parameter values of a task.
 */
public class ParameterManager {
	/** "NAME=VALUE,NAME=VALUE" (jrs.param_values) as NAME -> VALUE. */
	public static Properties convertParamValuesToProp(String paramValues) {
		Properties props = new Properties();
		for (StringTokenizer st = new StringTokenizer(paramValues, ","); st.hasMoreTokens();) {
			String pair = st.nextToken();
			int eq = pair.indexOf('=');
			if (eq > 0)
				props.setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1));
		}
		return props;
	}

	/**
	 * The task's parameter properties with the values the server generates filled in; this server
	 * generates none, so they are the given ones.
	 */
	public static Properties generateParameterValue(Properties paramProps, JRServerInfo serverInfo) throws GenerateParameterException {
		return paramProps;
	}
}
