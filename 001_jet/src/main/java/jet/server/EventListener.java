package jet.server;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles the admin console actions it names in acceptableActions().
 */
public interface EventListener {
	public void processEvent(String action, Properties props, HttpServletRequest request, HttpServletResponse response) throws IOException;

	public Vector acceptableActions();
}
