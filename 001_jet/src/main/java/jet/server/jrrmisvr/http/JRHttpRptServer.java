/*
 * Adapts a remote report server for HTTP use by wrapping the remote server's user session manager
 * in an HTTP session manager bound to the given host and port. The manager is stored through the
 * superclass, so getHttpUserSessionManager and setHttpUserSessionManager must stay paired: the
 * getter reads only the superclass's stored manager.
 */
package jet.server.jrrmisvr.http;

import java.rmi.RemoteException;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.rmi.RemoteRptServer;
import jet.server.jrrmisvr.JRRptServer;
import jet.server.jrrmisvr.ServiceLogger;

/******************************************************************************
 * JRHttpRptServer class implementation
 *
 *****************************************************************************/
public class JRHttpRptServer extends JRRptServer implements HttpRptServer{
    //basic variables
    private HttpUserSessionManager httpUserSessionManager = null;

    /**
     * JRHttpRptServer constructor
     */
    public JRHttpRptServer(RemoteRptServer remoteRptServer, String remoteHost, String remotePort){
        super(remoteRptServer);
        try{
            // If fetching the remote session manager throws RemoteException, the error is only
            // logged, no HTTP session manager is set, and construction still finishes.
            setHttpUserSessionManager(new JRHttpUserSessionManager(remoteRptServer.getUserSessionManager(), remoteHost, remotePort));
        }catch(RemoteException e){
            ServiceLogger.logError(e);
        }
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
    }

    /**
     * Gets user session manager.
     *
     * @return HttpUserSessionManager user session manager instance.
     */
    @Override
    public HttpUserSessionManager getHttpUserSessionManager() {
        // The cast holds when the manager was stored through setHttpUserSessionManager; any other
        // manager type held by the superclass would raise ClassCastException here.
        return (HttpUserSessionManager)super.getUserSessionManager();
    }

    /**
     * Sets user session manager.
     *
     * @param httpUserSessionManager
     */
    public void setHttpUserSessionManager(HttpUserSessionManager httpUserSessionManager) {
        this.httpUserSessionManager = httpUserSessionManager;
        // This store is what the getter reads back, so skipping it would make
        // getHttpUserSessionManager ignore the new manager.
        this.setUserSessionManager(httpUserSessionManager);
    }

}
