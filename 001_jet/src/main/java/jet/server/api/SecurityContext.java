package jet.server.api;

/**
 * The security context a report runs in, handed to the engine.
 */
public interface SecurityContext {
}
