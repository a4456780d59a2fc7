/*
 * Lets an RMI client read and change the server's mail settings: the mail server, port and
 * mailbox, authentication, compression, size and page limits, the split value and the mail format.
 * Each setter has a matching getter, but the format is set with setMailFormat and read back
 * through getDefaultMailFormat. getMailFormats lists the formats. Every call can throw
 * RemoteException when the remote call fails.
 */
package jet.server.api.rmi.admin.cfg;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote form of ConfigurationMail; every call goes to the server's ConfigurationMail.
 */
public interface RemoteConfigurationMail extends Remote {
	boolean getAuthentication() throws RemoteException;
	int getDefaultMailFormat() throws RemoteException;
	boolean getEnableCompress() throws RemoteException;
	String getMailBox() throws RemoteException;
	Vector getMailFormats() throws RemoteException;
	int getMailPort() throws RemoteException;
	String getMailServer() throws RemoteException;
	int getMaxMailSize() throws RemoteException;
	void setAuthentication(boolean authentication) throws RemoteException;
	void setEnableCompress(boolean compress) throws RemoteException;
	void setMailBox(String mailBox) throws RemoteException;
	void setMailFormat(int format) throws RemoteException;
	void setMailPort(int port) throws RemoteException;
	void setMailServer(String server) throws RemoteException;
	void setMaxMailSize(int size) throws RemoteException;
	void setMaxMailPage(int pages) throws RemoteException;
	int getMaxMailPage() throws RemoteException;
	void setSplitBy(int row2page) throws RemoteException;
	int getSplitBy() throws RemoteException;
}
