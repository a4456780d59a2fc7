package jet.server.rmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.server.log.ServiceLogger;

/**
 * The server's RMI registry on server.rmi.port: binds the server's remote objects under their
 * names and looks up those of other servers. An auth file (server.rmi.auth_file, relative to the
 * home path unless absolute) lists, one per line, the client hosts the registry accepts; without
 * it every host is accepted.
 */
public class RemoteObjectFactory {
	private static Registry registry;
	private static int registryPort;
	private static String authFile;
	private static Set allowedHosts;
	private static final Vector names = new Vector();
	private static final Vector exported = new Vector();

	public static synchronized void setAuthFile(String file) {
		authFile = file;
	}

	public static synchronized void initAuthInfo(String homePath) {
		allowedHosts = null;
		if (authFile == null)
			return;
		File f = new File(authFile);
		if (!f.isAbsolute())
			f = new File(homePath, authFile);
		Properties hosts = new Properties();
		try {
			InputStream in = new FileInputStream(f);
			try {
				hosts.load(in);
			} finally {
				in.close();
			}
			Set addrs = new HashSet();
			for (Enumeration e = hosts.propertyNames(); e.hasMoreElements();) {
				InetAddress[] all;
				try {
					all = InetAddress.getAllByName((String) e.nextElement());
				} catch (UnknownHostException ex) {
					// a host that does not resolve is left out; the others stay admitted
					ServiceLogger.logError(ex);
					continue;
				}
				for (int i = 0; i < all.length; i++)
					addrs.add(all[i].getHostAddress());
			}
			allowedHosts = addrs;
		} catch (IOException e) {
			// an auth file that cannot be read admits no host rather than every host
			ServiceLogger.logError(e);
			allowedHosts = new HashSet();
		}
	}

	/** Starts (or joins, when this JVM has it already) the registry on the port. */
	public static synchronized void init(int port, String homePath) {
		if (registry != null && registryPort == port)
			return;
		quit();
		try {
			registry = LocateRegistry.createRegistry(port, null,
					allowedHosts == null ? null : new HostFilter(allowedHosts));
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
			registry = null;
			return;
		}
		registryPort = port;
	}

	/** Exports the object unless it is exported already, and binds it under the name. */
	public static synchronized void register(String name, Remote obj) {
		if (registry == null) {
			ServiceLogger.logError(new RemoteException("No RMI registry to bind " + name));
			return;
		}
		try {
			registry.rebind(name, export(obj));
			if (!names.contains(name))
				names.addElement(name);
			if (!exported.contains(obj))
				exported.addElement(obj);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}

	/** The stub of the object, exported unless it is exported already. */
	public static Remote export(Remote obj) throws RemoteException {
		try {
			return RemoteObject.toStub(obj);
		} catch (NoSuchObjectException e) {
			return UnicastRemoteObject.exportObject(obj, 0);
		}
	}

	/** Unbinds the name and unexports the object bound under it. */
	public static synchronized void unregister(String name) {
		if (registry == null || !names.contains(name))
			return;
		try {
			Remote stub = registry.lookup(name);
			registry.unbind(name);
			for (int i = 0; i < exported.size(); i++) {
				Remote obj = (Remote) exported.elementAt(i);
				if (RemoteObject.toStub(obj).equals(stub)) {
					UnicastRemoteObject.unexportObject(obj, true);
					exported.removeElementAt(i);
					break;
				}
			}
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		names.removeElement(name);
	}

	public static Remote getRemoteObject(String host, int port, String name)
			throws RemoteException, MalformedURLException, NotBoundException {
		return Naming.lookup("//" + host + ":" + port + "/" + name);
	}

	/** Unbinds and unexports everything registered, and closes the registry. */
	public static synchronized void quit() {
		if (registry == null)
			return;
		for (int i = 0; i < names.size(); i++) {
			try {
				registry.unbind((String) names.elementAt(i));
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}
		}
		for (int i = 0; i < exported.size(); i++) {
			try {
				UnicastRemoteObject.unexportObject((Remote) exported.elementAt(i), true);
			} catch (NoSuchObjectException e) {
			}
		}
		names.removeAllElements();
		exported.removeAllElements();
		try {
			UnicastRemoteObject.unexportObject(registry, true);
		} catch (NoSuchObjectException e) {
		}
		registry = null;
	}

	private static class HostFilter implements RMIServerSocketFactory {
		private final Set hosts;

		HostFilter(Set hosts) {
			this.hosts = hosts;
		}

		public ServerSocket createServerSocket(int port) throws IOException {
			return new ServerSocket(port) {
				public Socket accept() throws IOException {
					while (true) {
						Socket s = super.accept();
						if (hosts.contains(s.getInetAddress().getHostAddress()))
							return s;
						s.close();
					}
				}
			};
		}

		public boolean equals(Object o) {
			return o instanceof HostFilter && ((HostFilter) o).hosts.equals(hosts);
		}

		public int hashCode() {
			return hosts.hashCode();
		}
	}
}
