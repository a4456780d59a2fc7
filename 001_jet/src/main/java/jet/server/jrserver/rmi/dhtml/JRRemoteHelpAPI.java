/*
 * Publishes a help-content reader over RMI, passing each URL to the wrapped HelpAPI and returning
 * its result unchanged: copyText yields characters and copyOctet yields raw bytes. The constructor
 * exports the object on the server's configured fixed RMI port, as the other remote wrappers do.
 */
package jet.server.jrserver.rmi.dhtml;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.dhtml.RemoteHelpAPI;
import jet.web.dhtml.HelpAPI;

public class JRRemoteHelpAPI extends UnicastRemoteObject implements RemoteHelpAPI {

    private HelpAPI helpAPI = null;

    public JRRemoteHelpAPI(HelpAPI helpAPI) throws RemoteException {
        super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        this.helpAPI = helpAPI;
    }

    public char[] copyText(String url) throws IOException,
            RemoteException {
        return this.helpAPI.copyText(url);
    }

    public byte[] copyOctet(String url) throws IOException,
            RemoteException {
        return this.helpAPI.copyOctet(url);
    }

}
