package jet.server.api;

import java.util.Properties;
import java.util.Vector;

/**
 * What a task listener (jrs.task_listener_class) learns of the task and its request.
 */
public interface ServerInfo {
	public Properties getTaskProperties() throws RptServerException;

	public Properties getScheduleProperties() throws RptServerException;

	public String getRequestURL() throws RptServerException;

	public String getRemoteAddress() throws RptServerException;

	public Vector getUserGroups(String userName) throws RptServerException;

	public Vector getParamDescs() throws RptServerException;
}
