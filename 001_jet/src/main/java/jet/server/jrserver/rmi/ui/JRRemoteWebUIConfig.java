/*
 * Lets remote clients read and change whether the virtual appliance welcome page is shown, by
 * forwarding both calls to the wrapped WebUIConfig. Any saving or reloading happens in that
 * wrapped object, not here. The constructor exports this wrapper on the server's configured RMI
 * port.
 */
package jet.server.jrserver.rmi.ui;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.rmi.ui.RemoteWebUIConfig;
import jet.server.api.ui.WebUIConfig;

public class JRRemoteWebUIConfig extends UnicastRemoteObject implements RemoteWebUIConfig
{
	private WebUIConfig webUIConfig = null;
		
	public JRRemoteWebUIConfig(WebUIConfig webUIConfig) throws RemoteException
	{
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.webUIConfig = webUIConfig;		
	}

	public boolean getShowVirtualApplianceWelcomePage()
			throws RemoteException {
		return webUIConfig.getShowVirtualApplianceWelcomePage();
	}

	public void setShowVirtualApplianceWelcomePage(
			boolean isShowVirtualApplianceWelcomePage) throws RemoteException {
		webUIConfig.setShowVirtualApplianceWelcomePage(isShowVirtualApplianceWelcomePage);
	}

}
