/*
 * Exports one ConfigLogger over RMI as a delegate. The object becomes reachable as soon as the
 * constructor's super call returns.
 */
package jet.server.jrserver.rmi.admin.cfg.logger;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.logger.ConfigLogger;
import jet.server.api.rmi.admin.cfg.logger.RemoteConfigLogger;

/**
 * RMI facade over one ConfigLogger.
 */
public class JRRemoteConfigLogger extends UnicastRemoteObject implements RemoteConfigLogger {
	private static final long serialVersionUID = 1L;
	private ConfigLogger delegate;

	public JRRemoteConfigLogger(ConfigLogger delegate) throws RemoteException {
		// Uses the fixed RMI port from ServerEnv. With 0, the parse fallback, RMI picks any free
		// port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = delegate;
	}
}
