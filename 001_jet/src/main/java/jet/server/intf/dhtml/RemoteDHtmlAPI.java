package jet.server.intf.dhtml;

import java.rmi.Remote;

/**
 * Remote form of the server's DHtmlAPI. Its members come with the service they wrap (a later round).
 */
public interface RemoteDHtmlAPI extends Remote {
}
