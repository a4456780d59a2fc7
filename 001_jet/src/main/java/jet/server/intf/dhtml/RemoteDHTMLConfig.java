package jet.server.intf.dhtml;

import java.rmi.Remote;

/**
 * Remote form of the DHTML service's viewer settings (DHTMLConfig), as JRRemoteDHTMLClientService hands it out.
 * No remote caller uses a member of it yet.
 */
public interface RemoteDHTMLConfig extends Remote {
}
