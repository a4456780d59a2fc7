package jet.server.util;

/**
 * A request waiting in a server's thread queue for an engine.
 */
public interface ThreadQueueElement {
}
