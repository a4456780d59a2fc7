package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.admin.ConnectionInformation;
import jet.server.api.admin.ConnectionPoolManager;
import jet.server.api.rmi.admin.RemoteConnectionInformation;
import jet.server.api.rmi.admin.RemoteConnectionPoolManager;

/**
 * RMI implementation of the RemoteConnectionPoolManager interface.
 *
 * @see jet.server.api.rmi.admin.RemoteConnectionPoolManager
 */
public class JRRemoteConnectionPoolManager
  extends      UnicastRemoteObject
  implements   RemoteConnectionPoolManager
{

  private static final long serialVersionUID = -7023978520848750795L;
  /**
   * The underlying ConnectionPoolManager implementation.
   */
  private ConnectionPoolManager delegate;
  /**
   * The stubs handed out by the last getConnections(), each to its wrapper.
   */
  private Hashtable wrappers = new Hashtable();

  /**
   * Constructor, sets the underlying ConnectionPoolManager.
   *
   * @param  manager  a ConnectionPoolManager
   *
   * @throws java.rmi.RemoteException
   */
  public JRRemoteConnectionPoolManager( ConnectionPoolManager  manager )
    throws RemoteException
  {
    // Exports on the configured fixed RMI port; 0 lets RMI choose one.
    super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(),0));
    delegate = manager;
  }

  /**
   * Takes a wrapper, or its stub as an RMI client holds it, from the last getConnections(). A
   * null argument throws NullPointerException.
   */
  public void disconnect( RemoteConnectionInformation  information )
  {
    JRRemoteConnectionInformation  remoteInformation =
      information instanceof JRRemoteConnectionInformation ? (JRRemoteConnectionInformation)information
        : (JRRemoteConnectionInformation)wrappers.get( information );
    delegate.disconnect( remoteInformation.getService() );
  }

  public RemoteConnectionInformation[] getConnections()
    throws RemoteException
  {
    // A null array from the delegate throws NullPointerException below; an empty one yields an
    // empty result.
    ConnectionInformation[]  connections = delegate.getConnections();
    RemoteConnectionInformation[]  informations =
      new RemoteConnectionInformation[connections.length];
    // Order is kept, so informations[i] wraps connections[i]. Each call builds and exports new
    // wrappers, so repeated calls never return the same objects.
    Hashtable  table = new Hashtable();
    for ( int i = 0; i < connections.length; i++ )
    {
      informations[i] = new JRRemoteConnectionInformation( connections[i] );
      table.put( RemoteObject.toStub( informations[i] ), informations[i] );
    }
    wrappers = table;
    return informations;
  }

}
