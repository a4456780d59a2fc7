/*
 * Copies what a URL points to over RMI, either as characters or as bytes.
 */
package jet.server.intf.dhtml;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteHelpAPI extends Remote {
	char[] copyText(String url) throws RemoteException, IOException;
	byte[] copyOctet(String url) throws RemoteException, IOException;
}
