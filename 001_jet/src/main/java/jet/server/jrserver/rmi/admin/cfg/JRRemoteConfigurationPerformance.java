/*
 * Forwards remote calls about preloading and I/O compression settings to a
 * ConfigurationPerformance given at construction. The constructor exports the instance as an RMI
 * remote object on the port read from the server environment. After that, each method passes its
 * argument to the delegate and returns its result, with no state or checks of its own.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationPerformance;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationPerformance;

public class JRRemoteConfigurationPerformance extends UnicastRemoteObject
		implements RemoteConfigurationPerformance {
	private static final long serialVersionUID = 977092863743553354L;
	/**
	 * Set once by the constructor; a null value fails only when the first call is forwarded.
	 */
	private ConfigurationPerformance delegate;

	public JRRemoteConfigurationPerformance(ConfigurationPerformance perform)
			throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate = perform;
	}

	public boolean getEnablePreloadFont() {
		return this.delegate.getEnablePreloadFont();
	}

	public boolean getPreloadCatalogClass() {
		return this.delegate.getPreloadCatalogClass();
	}

	/**
	 * Catalog and report name lists travel as Vectors. Over RMI a client gets a copy from the
	 * getters, and the setters give the delegate a deserialized copy of the client's list, so
	 * later edits on the client reach the server only through another set call.
	 */
	public Vector getPreloadCatalogsName() {
		return this.delegate.getPreloadCatalogsName();
	}

	public boolean getPreloadDsoClass() {
		return this.delegate.getPreloadDsoClass();
	}

	public boolean getPreloadEngineClass() {
		return this.delegate.getPreloadEngineClass();
	}

	public boolean getPreloadReportClass() {
		return this.delegate.getPreloadReportClass();
	}

	public Vector getPreloadReportsName() {
		return this.delegate.getPreloadReportsName();
	}

	public void loadProperties() {
		this.delegate.loadProperties();

	}

	public void setEnablePreloadFont(boolean enable) {
		this.delegate.setEnablePreloadFont(enable);

	}

	public void setPreloadCatalogClass(boolean preload) {
		this.delegate.setPreloadCatalogClass(preload);

	}

	public void setPreloadCatalogsName(Vector catalogNames) {
		this.delegate.setPreloadCatalogsName(catalogNames);

	}

	public void setPreloadDsoClass(boolean preload) {
		this.delegate.setPreloadDsoClass(preload);

	}

	public void setPreloadEngineClass(boolean preload) {
		this.delegate.setPreloadEngineClass(preload);

	}

	public void setPreloadReportClass(boolean preload) {
		this.delegate.setPreloadReportClass(preload);

	}

	public void setPreloadReportsName(Vector reportNames) {
		this.delegate.setPreloadReportsName(reportNames);

	}

	public void setCompressIO(boolean compress) {
		this.delegate.setCompressIO(compress);
	}

	public boolean getCompressIO() {
		return this.delegate.getCompressIO();
	}

}
