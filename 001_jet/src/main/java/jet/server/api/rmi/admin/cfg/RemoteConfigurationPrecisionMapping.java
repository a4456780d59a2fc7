/*
 * Lets an RMI client read and set precision values per format and switch customized precision on
 * or off, both overall and per format. Matching is-methods read both switches back.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote form of ConfigurationPrecisionMapping; every call goes to the server's ConfigurationPrecisionMapping.
 */
public interface RemoteConfigurationPrecisionMapping extends Remote {
	int getPrecision(int value) throws RemoteException;
	int getCustomizedPrecision(int format) throws RemoteException;
	void setPrecision(int format,int value) throws RemoteException;
	void enableCustomizedPrecision(boolean value) throws RemoteException;
	void enableFormatCustomizedPrecision(int format,boolean value) throws RemoteException;
	boolean isFormatPrecisionCustomized(int format) throws RemoteException;
	boolean isPrecisionCustomized() throws RemoteException;
}
