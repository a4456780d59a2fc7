/*
 * Exposes an upload configuration object to RMI clients: the constructor exports this object, and
 * each method forwards its arguments to the wrapped delegate and returns the delegate's result
 * unchanged, so any validation or storage of file types and size limits lives in the delegate.
 */
package jet.server.jrserver.rmi.admin.cfg;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.rmi.admin.cfg.RemoteConfigurationAdhocUpload;

public class JRRemoteConfigurationAdhocUpload extends UnicastRemoteObject implements RemoteConfigurationAdhocUpload
{

	/*
	 * Configuration of upload file
	 */

	private ConfigurationAdhocUpload delegate;

	public JRRemoteConfigurationAdhocUpload(ConfigurationAdhocUpload delegate) throws RemoteException 
	{
		// The fixed RMI port setting is parsed with CSUtil.parseInt, with 0 as its second
		// argument; a result of 0 makes UnicastRemoteObject export on an anonymous port chosen by
		// the RMI runtime.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
		this.delegate = delegate;
	}
	
	
	public String[] getUploadEnableFileTypes() throws RemoteException
	{  
		return delegate.getUploadEnableFileTypes();
	}

	public int getUploadUpperSize() throws RemoteException
	{
		return delegate.getUploadUpperSize();
	}

	public boolean isUploadEnable(String fileType) throws RemoteException
	{
		return delegate.isUploadEnable(fileType);
	}

	public void setUploadEnable(String type, boolean enable) throws RemoteException
	{
		delegate.setUploadEnable(type, enable);
	} 

	public void setUploadUpperSize(int size) throws RemoteException
	{
		delegate.setUploadUpperSize(size);
	}
}
