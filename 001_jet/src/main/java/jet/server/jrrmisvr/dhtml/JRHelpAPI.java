/*
 * Forwards each path read to the remote help object and returns its content as chars or bytes;
 * when the remote call fails it logs and returns null.
 */
package jet.server.jrrmisvr.dhtml;

import java.io.IOException;
import java.rmi.RemoteException;

import jet.server.intf.dhtml.RemoteHelpAPI;
import jet.server.log.ServiceLogger;
import jet.web.dhtml.HelpAPI;

/**
 * <code>JRHelpAPI</code> is Java RMI proxy of the help API.
 */
public class JRHelpAPI implements HelpAPI {

	private RemoteHelpAPI remote = null;

	public JRHelpAPI(RemoteHelpAPI rmt) {
	  remote = rmt;
	}

	/**
	 * RemoteException extends IOException, so only that failure becomes null; any other
	 * IOException from the call still reaches the caller.
	 */
	public char[] copyText(String path) throws IOException {
		try {
			return remote.copyText(path);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	public byte[] copyOctet(String path) throws IOException {
		try {
			return remote.copyOctet(path);
		} catch(RemoteException e) {
			ServiceLogger.logError(e);
			return null;
		}
	}
}
