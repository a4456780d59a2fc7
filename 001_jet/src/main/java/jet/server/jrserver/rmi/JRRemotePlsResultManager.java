/*
 * Exposes a PlsResultManager to RMI clients: the constructor exports the object on a port taken
 * from the server settings, and the single remote call forwards to the wrapped manager.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.intf.version.PlsResultManager;
import jet.server.intf.version.RemotePlsResultManager;

public class JRRemotePlsResultManager extends java.rmi.server.UnicastRemoteObject implements RemotePlsResultManager
{
    private static final long serialVersionUID = 2486662347030024696L;
    private PlsResultManager manager = null;
    
    public JRRemotePlsResultManager(PlsResultManager mgr) throws RemoteException
    {
    	// export on the configured fixed RMI port, or an anonymous port (0) if none is set
    	super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
        manager = mgr;
    }

	public String getHtmlPage(String rFile, String locale, int sheetIndex) throws Exception, RemoteException
	{
	    // Returns whatever getHtmlPageFileName gives for the file, locale and sheet, and lets any
	    // exception from the manager reach the caller unchanged.
	    return manager.getHtmlPageFileName(rFile, locale, sheetIndex);
	}
}
