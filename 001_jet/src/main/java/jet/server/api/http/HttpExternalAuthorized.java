package jet.server.api.http;

/**
 * Lets a site authorize HTTP users by its own means (set on HttpUserSessionManager).
 */
public interface HttpExternalAuthorized {
}
