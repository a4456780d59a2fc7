package jet.server.jrserver.rmi.admin;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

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
   * A null argument passes the cast and then throws NullPointerException. Any other
   * RemoteConnectionInformation implementation throws ClassCastException.
   */
  public void disconnect( RemoteConnectionInformation  information )
  {
    // Only wrappers created by getConnections() are expected here.
    JRRemoteConnectionInformation  remoteInformation =
      (JRRemoteConnectionInformation)information;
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
    for ( int i = 0; i < connections.length; i++ )
      informations[i] = new JRRemoteConnectionInformation( connections[i] );
    return informations;
  }

}
