package jet.server.api;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * The mail addresses kept for the users of a server (ServerEnv.mailList), by realm: of one user, of
 * the users of a group or a role, or of all users.
 */
public interface UserMailList extends Remote {
	Vector getAllMailAddresses(String realm) throws RemoteException;
	Vector getGroupMailAddresses(String realm, String group) throws RemoteException;
	String getMailAddress(String realm, String user) throws RemoteException;
	Vector getRoleMailAddresses(String realm, String role) throws RemoteException;
}
