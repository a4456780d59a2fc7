package jet.server.jrserver;

import java.util.Properties;

/**
 * A task being run now, as the server lists it.
 */
public class JRActiveTaskRecord implements java.io.Serializable {
	private Properties task;

	public JRActiveTaskRecord(Properties task) {
		this.task = task;
	}

	public String getParamFile() {
		return task.getProperty("jrs.param_file");
	}

	public String getUid() {
		return task.getProperty("jrs.uid");
	}
}
