/*
 * Lets an RMI client read and change the server's preload and I/O settings. These cover whether
 * fonts and the catalog, DSO, engine and report classes are preloaded, which catalogs and reports
 * are preloaded by name, and whether I/O is compressed. Setters and getters come in pairs, and
 * loadProperties is the only call that is neither. The name lists travel as Vectors, so their
 * elements must be serializable for the RMI call.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote form of ConfigurationPerformance; every call goes to the server's ConfigurationPerformance.
 */
public interface RemoteConfigurationPerformance extends Remote {
	boolean getEnablePreloadFont() throws RemoteException;
	boolean getPreloadCatalogClass() throws RemoteException;
	Vector getPreloadCatalogsName() throws RemoteException;
	boolean getPreloadDsoClass() throws RemoteException;
	boolean getPreloadEngineClass() throws RemoteException;
	boolean getPreloadReportClass() throws RemoteException;
	Vector getPreloadReportsName() throws RemoteException;
	void loadProperties() throws RemoteException;
	void setEnablePreloadFont(boolean enable) throws RemoteException;
	void setPreloadCatalogClass(boolean preload) throws RemoteException;
	void setPreloadCatalogsName(Vector catalogNames) throws RemoteException;
	void setPreloadDsoClass(boolean preload) throws RemoteException;
	void setPreloadEngineClass(boolean preload) throws RemoteException;
	void setPreloadReportClass(boolean preload) throws RemoteException;
	void setPreloadReportsName(Vector reportNames) throws RemoteException;
	void setCompressIO(boolean compress) throws RemoteException;
	boolean getCompressIO() throws RemoteException;
}
