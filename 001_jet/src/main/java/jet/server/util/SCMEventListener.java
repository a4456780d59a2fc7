/*
 * Receives the service manager events that SCMEventManager fires.
 */
package jet.server.util;

public interface SCMEventListener {
	public void handleSCMEvent(SCMEvent event);
}
