package jet.server.api;

/**
 * Told when a user session expires.
 */
public interface ExpiryListener {
	void expire(UserSession session);
}
