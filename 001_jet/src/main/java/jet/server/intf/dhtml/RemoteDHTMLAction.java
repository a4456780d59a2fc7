package jet.server.intf.dhtml;

import java.rmi.Remote;

/**
 * Remote form of the DHTML service's web actions (DHTMLWebAction), as JRRemoteDHTMLClientService hands it out.
 * No remote caller uses a member of it yet.
 */
public interface RemoteDHTMLAction extends Remote {
}
