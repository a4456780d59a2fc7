/*
 * The RMI form of PlsResultManager.getHtmlPage, which returns the page as a String instead of an
 * InputStream.
 */
package jet.server.intf.version;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemotePlsResultManager extends Remote {
	String getHtmlPage(String userName, String pccFilePath, int totalPageCount) throws Exception, RemoteException;
}
