package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConfigurationAdhocUpload; every call goes to the server's ConfigurationAdhocUpload.
 */
public interface RemoteConfigurationAdhocUpload extends Remote {
	String[] getUploadEnableFileTypes() throws RemoteException;
	int getUploadUpperSize() throws RemoteException;
	boolean isUploadEnable(String fileType) throws RemoteException;
	void setUploadEnable(String type, boolean enable) throws RemoteException;
	void setUploadUpperSize(int size) throws RemoteException;
}
