package jet.server.monitor.jrmon;

import jet.server.monitor.api.UserSessionManager;

/**
 * The sessions of the console's users.
 */
public class JRUserSessionManager implements UserSessionManager {
	/**
	 * The console's login pages are not in the repository, so no login time is recorded and
	 * there is nothing to save.
	 */
	public void saveLoginTime() {
	}
}
