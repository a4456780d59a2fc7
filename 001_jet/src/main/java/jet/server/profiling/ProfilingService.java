package jet.server.profiling;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The profiling service over RMI: performance counters by category and the profiling reports.
 */
public interface ProfilingService extends Remote {
	public PerformanceCounter getPerformanceCounter(String category, String name) throws RemoteException;

	public PerformanceCounter[] getPerformanceCounters(String category) throws RemoteException;

	public String[] getCategories() throws RemoteException;

	public String[] getProfileNames() throws RemoteException;

	public String runReport(String className, Properties properties) throws RemoteException;
}
