package jet.server.intf.engine;

import java.rmi.Remote;

/**
 * The engine of one report sheet of an engine context.
 */
public interface ReportEngine extends Remote {
}
