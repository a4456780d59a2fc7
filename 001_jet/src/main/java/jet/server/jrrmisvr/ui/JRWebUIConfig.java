/*
 * Wraps a remote web UI configuration, forwarding the virtual appliance welcome page flag over RMI
 * and logging any RemoteException rather than throwing it.
 */
package jet.server.jrrmisvr.ui;

import java.rmi.RemoteException;

import jet.server.api.rmi.ui.RemoteWebUIConfig;
import jet.server.api.ui.WebUIConfig;
import jet.server.jrrmisvr.ServiceLogger;

public class JRWebUIConfig implements WebUIConfig {

    private RemoteWebUIConfig config;

    public JRWebUIConfig(RemoteWebUIConfig config) {
        this.config = config;
    }

    public boolean getShowVirtualApplianceWelcomePage() {
        try {
            return config.getShowVirtualApplianceWelcomePage();
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
        // Reached only after a RemoteException, so an unreachable remote config reads as false.
        return false;
    }

    public void setShowVirtualApplianceWelcomePage(boolean show) {
        try {
            config.setShowVirtualApplianceWelcomePage(show);
        } catch (RemoteException e) {
            ServiceLogger.logError(e);
        }
    }
}
