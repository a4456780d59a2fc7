package jet.server.jrc.engine;

import java.rmi.RemoteException;

import jet.server.jrserver.JRResourceManager;

/**
 * The engine context a server's test report runs on.
 */
public class JRTestReportEngine extends JREngineContext {
	public JRTestReportEngine(JRResourceManager rsc, EngineManager manager) throws RemoteException {
		super(rsc, manager);
	}
}
