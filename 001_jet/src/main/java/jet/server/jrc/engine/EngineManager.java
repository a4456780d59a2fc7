/*
 * This is the RMI contract for a server's engine pool. A task first asks canRunReport and then
 * obtains an EngineContext, either locally, for a named host and port, or for a test run. It
 * registers task and export listeners by key so the engines can call back. Every method may throw
 * RemoteException because the caller can sit in another JVM.
 */
package jet.server.jrc.engine;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

import jet.server.intf.engine.EngineContext;
import jet.server.schedule.bursting.SubBurstingTaskController;

/**
 * The engines of a server, handed out to the tasks of this or another server ("EngineManager").
 */
public interface EngineManager extends Remote {
	public RemoteTaskListener createRemoteTaskListener(String key) throws RemoteException;

	public RemoteReportEngineListener createRemoteEngineListener(String key, String threadID) throws RemoteException;

	public boolean canRunReport() throws RemoteException;

	public EngineContext createEngineContext() throws RemoteException;

	public EngineContext createTestReportEngine() throws RemoteException;

	public EngineContext createEngineContext(String host, String port) throws RemoteException;

	public void afterLoadReport(EngineContext repEngineContext) throws RemoteException;

	public String getHost() throws RemoteException;

	public String getPort() throws RemoteException;

	public SubBurstingTaskController createBurstingSubTaskController(EngineContext context, Properties subDatabaseProp, String[] schemas, boolean isRemote) throws RemoteException;
}
