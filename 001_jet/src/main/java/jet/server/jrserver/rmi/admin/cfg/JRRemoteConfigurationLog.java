/*
 * Publishes a log configuration object over RMI, exporting this instance on the server's RMI port
 * at construction. load and update are forwarded unchanged to the ConfigurationLog given to the
 * constructor. getLoggers is the one method that converts rather than forwards: it wraps each
 * local ConfigLogger in a JRRemoteConfigLogger before returning it.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationLog;
import jet.server.api.admin.cfg.logger.ConfigLogger;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationLog;
import jet.server.jrserver.rmi.admin.cfg.logger.JRRemoteConfigLogger;

public class JRRemoteConfigurationLog extends UnicastRemoteObject
		implements RemoteConfigurationLog {

	private static final long serialVersionUID = -1884872103455572117L;



	private ConfigurationLog delegate;
	
	public JRRemoteConfigurationLog(ConfigurationLog log)throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate=log;
	}

	public void load() {
		this.delegate.load();

	}

	public boolean update() {
		return this.delegate.update();
	}


	public Vector getLoggers() throws RemoteException {
		// Builds a new wrapper for every logger on each call and keeps the delegate's order. An
		// empty array yields an empty Vector, and a null array throws NullPointerException at
		// loggers.length.
		ConfigLogger[] loggers=this.delegate.getLoggers();
		Vector all=new Vector();
		for(int i=0;i<loggers.length;i++){
			ConfigLogger logger=loggers[i];
			all.addElement(new JRRemoteConfigLogger(logger));
		}
		return all;
	}


}
