package jet.server.jrc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;

import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ConnectionInfoProviderService;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.log.ServiceLogger;

/**
 * The connection settings the engines ask for by connection name, read from the report home's
 * bin/connectioninfo.properties as name.key=value (the keys of a database's settings: driver, url,
 * user, password). reloadFile reads the file again.
 */
public class JRConnectionInfoProviderService extends UnicastRemoteObject implements ConnectionInfoProvider, ConnectionInfoProviderService {
	private Properties info = new Properties();

	public JRConnectionInfoProviderService() throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		reloadFile();
	}

	/** False when the file is missing or unreadable; its settings are then empty. */
	public synchronized boolean reloadFile() {
		Properties p = new Properties();
		info = p;
		File f = new File(ReportEnv.binPath + "connectioninfo.properties");
		if (!f.isFile())
			return false;
		try {
			InputStream in = new FileInputStream(f);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			p.clear();
			ServiceLogger.logError(e);
			return false;
		}
	}

	/** Stores the settings of the named connection in the file (other names kept) and reads it again. */
	public synchronized void setConnectionInfo(String name, Properties settings) throws IOException {
		File f = new File(ReportEnv.binPath + "connectioninfo.properties");
		Properties p = new Properties();
		if (f.isFile())
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			}
		for (Enumeration e = settings.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			p.setProperty(name + "." + key, settings.getProperty(key));
		}
		try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
			p.store(out, null);
		}
		reloadFile();
	}

	/** The settings of the named connection without the name prefix; empty for an unknown name. */
	public synchronized Properties getConnectionInfo(String name) {
		Properties p = new Properties();
		String prefix = name + ".";
		for (Enumeration e = info.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(prefix))
				p.setProperty(key.substring(prefix.length()), info.getProperty(key));
		}
		return p;
	}
}
