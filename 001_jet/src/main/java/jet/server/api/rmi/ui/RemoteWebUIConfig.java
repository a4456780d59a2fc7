/*
 * Lets an RMI client read and set whether the virtual appliance welcome page is shown.
 */
package jet.server.api.rmi.ui;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteWebUIConfig extends Remote {
	boolean getShowVirtualApplianceWelcomePage() throws RemoteException;
	void setShowVirtualApplianceWelcomePage(boolean isShowVirtualApplianceWelcomePage) throws RemoteException;
}
