package jet.server.intf.dhtml;

import java.rmi.Remote;

/**
 * Remote form of the server's DHTMLClientService. Its members come with the service they wrap (a later round).
 */
public interface RemoteDHTMLClientService extends Remote {
}
