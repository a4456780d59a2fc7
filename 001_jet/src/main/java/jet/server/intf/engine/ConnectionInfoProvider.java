package jet.server.intf.engine;

/**
 * A source of connection settings handed to the engine of a context.
 */
public interface ConnectionInfoProvider {
}
