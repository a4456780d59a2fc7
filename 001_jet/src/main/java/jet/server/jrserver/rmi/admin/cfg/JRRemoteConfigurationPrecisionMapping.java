/*
 * Exposes a precision mapping configuration over RMI. The constructor exports this instance on the
 * server's RMI port and keeps the ConfigurationPrecisionMapping it receives. Each method forwards
 * its int or boolean arguments to that object and returns its result, so the rules linking a
 * format to its precision live entirely in the delegate.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationPrecisionMapping;

public class JRRemoteConfigurationPrecisionMapping extends UnicastRemoteObject 
		implements RemoteConfigurationPrecisionMapping {
	/**
	 * The only state held here; all seven methods read or write through it.
	 */
	private ConfigurationPrecisionMapping delegate;
	
	public JRRemoteConfigurationPrecisionMapping(ConfigurationPrecisionMapping mapping)throws RemoteException {
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.delegate=mapping;
	}

	public int getPrecision(int value) throws RemoteException {
		return this.delegate.getPrecision(value);
	}
	
	public int getCustomizedPrecision(int format) throws RemoteException{
		return this.delegate.getCustomizedPrecision(format);
	}
	
	public void setPrecision(int format,int value) throws RemoteException{
		this.delegate.setPrecision(format, value);
	}
	
	/**
	 * Takes only a boolean, while enableFormatCustomizedPrecision below also takes a format; both
	 * are forwarded unchanged.
	 */
	public void enableCustomizedPrecision(boolean value) throws RemoteException{
		this.delegate.enableCustomizedPrecision(value);
	}
	
	public void enableFormatCustomizedPrecision(int format,boolean value) throws RemoteException{
		this.delegate.enableFormatCustomizedPrecision(format, value);
	}
	
	public boolean isFormatPrecisionCustomized(int format) throws RemoteException{
		return this.delegate.isFormatPrecisionCustomized(format);
	}
	
	public boolean isPrecisionCustomized() throws RemoteException{
		return this.delegate.isPrecisionCustomized();
	}
}
